/*
 * Carries one request or response: scalar parameters, single nested models such as user, task and
 * style, and lists such as ads, tasks and records, all mapped to JSON by NestedEntity. Only status
 * and description are renamed on the wire. Numeric fields start at -1 and, being primitives, are
 * never skipped as null. Object and list fields left null are omitted, and on reading only keys
 * that are present and non-null are set.
 */
package com.gartenix.aafoundation.model;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 查询信息: 请求的条件、分页和参数, 响应的状态(s)、描述(d)和数据
 */
public class Query extends NestedEntity {
	private int status = -1; // 响应状态, 0为成功
	private String description; // 响应描述
	private int total = -1; // 总条数
	/**
	 * Table and Where are nested as JSON objects when their classes extend ModelBase; otherwise
	 * they take the inherited scalar handling.
	 */
	private Table table;
	private Where where;
	private int action = -1;
	private int open = -1;
	private int type = -1;
	private long userId = -1;
	/**
	 * A String here, unlike Ad's int positionId, so it takes the scalar path.
	 */
	private String positionId; // 广告位
	private int lang = -1;
	private int deviceType = -1;
	private String model;
	private String version;
	private String screenSize;
	private String resolution;
	private String info;
	private String deviceToken;
	private String mobile;
	private String password;
	private String passwordNew;
	private String account;
	private String reason;
	private int smscodeId = -1;
	private double money = -1;
	private long transferNo = -1;
	private int statNewList = -1;
	private double latitude = -1;
	private double longitude = -1;
	private int executingOrders = -1; // 执行中的订单数
	private String newsListImagePath;
	/**
	 * Single nested models are written as an object under their field name and, when read, are
	 * built with newInstance and filled recursively. Task, Report, Message and Style extend
	 * NestedEntity; User, Weibo, Comment and Evaluate are nested only if they extend ModelBase.
	 */
	private User user;
	private Task task;
	private Weibo weibo;
	private Comment comment;
	private Evaluate evaluate;
	private Report report;
	private Message message;
	private Style style;
	/**
	 * Plain string list, written as a JSON array of strings; each element is read back with
	 * getString.
	 */
	private ArrayList<String> ids;
	/**
	 * Model lists wrap each element under its class name with a lowercase first letter, e.g. ads
	 * as [{"ad":{…}}] and news as [{"new":{…}}].
	 */
	private ArrayList<Ad> ads;
	private ArrayList<User> users;
	private ArrayList<Task> tasks;
	private ArrayList<Join> joins;
	private ArrayList<Comment> comments;
	private ArrayList<Evaluate> evaluates;
	private ArrayList<Operate> operates;
	private ArrayList<Remind> reminds;
	private ArrayList<Weibo> weibos;
	private ArrayList<Label> labels;
	/**
	 * File resolves to this package's model, not java.io.File, so elements are keyed "file".
	 */
	private ArrayList<File> files;
	private ArrayList<Letter> letters;
	private ArrayList<New> news;
	private ArrayList<Message> messages;
	private ArrayList<Event> events;
	private ArrayList<Record> records;

	/**
	 * Every non-static field needs a public no-argument getter named by ComomnUtil.getMethodName,
	 * or serialization throws NoSuchMethodException.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public Table getTable() {
		return table;
	}

	public void setTable(Table table) {
		this.table = table;
	}

	public Where getWhere() {
		return where;
	}

	public void setWhere(Where where) {
		this.where = where;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public int getOpen() {
		return open;
	}

	public void setOpen(int open) {
		this.open = open;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getPositionId() {
		return positionId;
	}

	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}

	public int getLang() {
		return lang;
	}

	public void setLang(int lang) {
		this.lang = lang;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getScreenSize() {
		return screenSize;
	}

	public void setScreenSize(String screenSize) {
		this.screenSize = screenSize;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPasswordNew() {
		return passwordNew;
	}

	public void setPasswordNew(String passwordNew) {
		this.passwordNew = passwordNew;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public int getSmscodeId() {
		return smscodeId;
	}

	public void setSmscodeId(int smscodeId) {
		this.smscodeId = smscodeId;
	}

	public double getMoney() {
		return money;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public long getTransferNo() {
		return transferNo;
	}

	public void setTransferNo(long transferNo) {
		this.transferNo = transferNo;
	}

	public int getStatNewList() {
		return statNewList;
	}

	public void setStatNewList(int statNewList) {
		this.statNewList = statNewList;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getExecutingOrders() {
		return executingOrders;
	}

	public void setExecutingOrders(int executingOrders) {
		this.executingOrders = executingOrders;
	}

	public String getNewsListImagePath() {
		return newsListImagePath;
	}

	public void setNewsListImagePath(String newsListImagePath) {
		this.newsListImagePath = newsListImagePath;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Task getTask() {
		return task;
	}

	public void setTask(Task task) {
		this.task = task;
	}

	public Weibo getWeibo() {
		return weibo;
	}

	public void setWeibo(Weibo weibo) {
		this.weibo = weibo;
	}

	public Comment getComment() {
		return comment;
	}

	public void setComment(Comment comment) {
		this.comment = comment;
	}

	public Evaluate getEvaluate() {
		return evaluate;
	}

	public void setEvaluate(Evaluate evaluate) {
		this.evaluate = evaluate;
	}

	public Report getReport() {
		return report;
	}

	public void setReport(Report report) {
		this.report = report;
	}

	public Message getMessage() {
		return message;
	}

	public void setMessage(Message message) {
		this.message = message;
	}

	public Style getStyle() {
		return style;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	public ArrayList<String> getIds() {
		return ids;
	}

	/**
	 * Reading finds each list setter with the field's declared type, so its parameter must stay
	 * ArrayList.
	 */
	public void setIds(ArrayList<String> ids) {
		this.ids = ids;
	}

	public ArrayList<Ad> getAds() {
		return ads;
	}

	public void setAds(ArrayList<Ad> ads) {
		this.ads = ads;
	}

	public ArrayList<User> getUsers() {
		return users;
	}

	public void setUsers(ArrayList<User> users) {
		this.users = users;
	}

	public ArrayList<Task> getTasks() {
		return tasks;
	}

	public void setTasks(ArrayList<Task> tasks) {
		this.tasks = tasks;
	}

	public ArrayList<Join> getJoins() {
		return joins;
	}

	public void setJoins(ArrayList<Join> joins) {
		this.joins = joins;
	}

	public ArrayList<Comment> getComments() {
		return comments;
	}

	public void setComments(ArrayList<Comment> comments) {
		this.comments = comments;
	}

	public ArrayList<Evaluate> getEvaluates() {
		return evaluates;
	}

	public void setEvaluates(ArrayList<Evaluate> evaluates) {
		this.evaluates = evaluates;
	}

	public ArrayList<Operate> getOperates() {
		return operates;
	}

	public void setOperates(ArrayList<Operate> operates) {
		this.operates = operates;
	}

	public ArrayList<Remind> getReminds() {
		return reminds;
	}

	public void setReminds(ArrayList<Remind> reminds) {
		this.reminds = reminds;
	}

	public ArrayList<Weibo> getWeibos() {
		return weibos;
	}

	public void setWeibos(ArrayList<Weibo> weibos) {
		this.weibos = weibos;
	}

	public ArrayList<Label> getLabels() {
		return labels;
	}

	public void setLabels(ArrayList<Label> labels) {
		this.labels = labels;
	}

	public ArrayList<File> getFiles() {
		return files;
	}

	public void setFiles(ArrayList<File> files) {
		this.files = files;
	}

	public ArrayList<Letter> getLetters() {
		return letters;
	}

	public void setLetters(ArrayList<Letter> letters) {
		this.letters = letters;
	}

	public ArrayList<New> getNews() {
		return news;
	}

	public void setNews(ArrayList<New> news) {
		this.news = news;
	}

	public ArrayList<Message> getMessages() {
		return messages;
	}

	public void setMessages(ArrayList<Message> messages) {
		this.messages = messages;
	}

	public ArrayList<Event> getEvents() {
		return events;
	}

	public void setEvents(ArrayList<Event> events) {
		this.events = events;
	}

	public ArrayList<Record> getRecords() {
		return records;
	}

	public void setRecords(ArrayList<Record> records) {
		this.records = records;
	}

	/**
	 * 响应的状态和描述在JSON里是 s 和 d
	 */
	@Override
	protected String jsonKey(Field field) {
		// Used in both directions: valueToDictionary writes the value under this key, and
		// valueFromDictionary looks it up here and hands it on under the Java name.
		if (field.getName().equals("status")) {
			return "s";
		} else if (field.getName().equals("description")) {
			return "d";
		}
		return field.getName();
	}

}
