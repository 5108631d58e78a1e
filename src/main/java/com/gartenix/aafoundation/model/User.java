/*
 * Holds one user's profile, login, verification and statistics values as a plain mutable bean,
 * with one getter and one setter per field and no logic between them. Numeric fields start at -1
 * instead of the language default 0, so a reader can tell a value that was never filled in from a
 * real zero. Object and list fields start as null. Setters store what they are given without
 * checks, and the list setters keep the caller's list itself, so later changes to that list show
 * through this object.
 */
package com.gartenix.aafoundation.model;

import java.util.ArrayList;

/**
 * 用户
 */
public class User extends NestedEntity {
	private String nickname; // 昵称
	private String imagePath; // 头像
	/**
	 * Defaults to -1, which is neither of the two coded values, so an unset sex is never mistaken
	 * for a real one.
	 */
	private int sex = -1; // 性别: 1男 2女
	private String mobile; // 手机号
	private String password; // 密码(md5)
	private String openId; // 第三方登录的openId
	/**
	 * Stored beside openId; -1 means no platform value has been set.
	 */
	private int partner = -1; // 第三方登录平台
	/**
	 * Starts at -1, which differs from the value 2 that marks a verified user and from any other
	 * status code.
	 */
	private int auditStatus = -1; // 认证状态: 2已认证
	private int schoolId = -1; // 学校
	private int professionalId = -1; // 专业
	private String entrance; // 入学年份
	private String department; // 院系
	private String association; // 社团
	private String description; // 个人简介
	private int starSign = -1; // 星座
	/**
	 * Held as a long rather than an int, so numbers beyond the int range fit; -1 still marks an
	 * unset value.
	 */
	private long qq = -1; // QQ号
	private int level = -1; // 等级
	private int score = -1;
	private int backgroundImage = -1; // 背景图编号
	private String idName; // 真实姓名
	private String idNumber; // 身份证号
	/**
	 * Pairs with idImagePath: this is the numeric id of the uploaded file and the path field holds
	 * where the image lives. The two are set independently.
	 */
	private int idImage = -1; // 身份证照片(上传文件id)
	private String idImagePath; // 身份证照片
	/**
	 * Same split as idImage: a numeric upload id here and a path in studentIdImagePath. This class
	 * does not keep the two in sync.
	 */
	private int studentIdImage = -1; // 学生证照片(上传文件id)
	private String studentIdImagePath; // 学生证照片
	private int attention = -1; // 关注状态
	private int praiseStatus = -1; // 点赞状态
	/**
	 * Null until setAddress is called, so callers reading it must handle null.
	 */
	private Address address; // 地址
	/**
	 * Both list fields start as null, not empty, so code iterating labels or images has to check
	 * for null first.
	 */
	private ArrayList<Label> labels; // 标签
	private ArrayList<Image> images; // 相册
	/**
	 * The stat fields are counters and balances copied in from outside; nothing in this class
	 * updates them when related data changes.
	 */
	private int statPoint = -1; // 应点
	/**
	 * The two balances are doubles and also default to -1, so -1.0 here means unset, not an
	 * amount.
	 */
	private double statMoney = -1; // 应币余额
	private double statMoneyFreeze = -1; // 冻结的应币
	private int statWbFans = -1; // 粉丝数
	private int statWbAttention = -1; // 关注数
	private int statWbMessage = -1; // 校园圈消息数
	private int statTask = -1; // 发布的任务数
	private int statTaskActivity = -1;
	private int statEvent = -1; // 发布的活动数
	private int statEventActivity = -1;
	private int statJoin = -1; // 报名的任务数
	private int statJoinEvent = -1; // 报名的活动数
	private int statActivity = -1;
	private int statUserPraise = -1; // 被赞数
	private int statMyUserPraise = -1; // 赞过的人数
	private int statReport = -1; // 投诉数
	private int statReferrer = -1; // 推荐的好友数

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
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

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public int getPartner() {
		return partner;
	}

	public void setPartner(int partner) {
		this.partner = partner;
	}

	public int getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(int auditStatus) {
		this.auditStatus = auditStatus;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public int getProfessionalId() {
		return professionalId;
	}

	public void setProfessionalId(int professionalId) {
		this.professionalId = professionalId;
	}

	public String getEntrance() {
		return entrance;
	}

	public void setEntrance(String entrance) {
		this.entrance = entrance;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getAssociation() {
		return association;
	}

	public void setAssociation(String association) {
		this.association = association;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getStarSign() {
		return starSign;
	}

	public void setStarSign(int starSign) {
		this.starSign = starSign;
	}

	public long getQq() {
		return qq;
	}

	/**
	 * Accepts any long; passing -1 returns the field to its unset default.
	 */
	public void setQq(long qq) {
		this.qq = qq;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getBackgroundImage() {
		return backgroundImage;
	}

	public void setBackgroundImage(int backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	public String getIdName() {
		return idName;
	}

	public void setIdName(String idName) {
		this.idName = idName;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public int getIdImage() {
		return idImage;
	}

	public void setIdImage(int idImage) {
		this.idImage = idImage;
	}

	public String getIdImagePath() {
		return idImagePath;
	}

	public void setIdImagePath(String idImagePath) {
		this.idImagePath = idImagePath;
	}

	public int getStudentIdImage() {
		return studentIdImage;
	}

	public void setStudentIdImage(int studentIdImage) {
		this.studentIdImage = studentIdImage;
	}

	public String getStudentIdImagePath() {
		return studentIdImagePath;
	}

	public void setStudentIdImagePath(String studentIdImagePath) {
		this.studentIdImagePath = studentIdImagePath;
	}

	public int getAttention() {
		return attention;
	}

	public void setAttention(int attention) {
		this.attention = attention;
	}

	public int getPraiseStatus() {
		return praiseStatus;
	}

	public void setPraiseStatus(int praiseStatus) {
		this.praiseStatus = praiseStatus;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it alter this user's
	 * labels.
	 */
	public ArrayList<Label> getLabels() {
		return labels;
	}

	/**
	 * Keeps the caller's list reference; passing null puts labels back in the unset state.
	 */
	public void setLabels(ArrayList<Label> labels) {
		this.labels = labels;
	}

	public ArrayList<Image> getImages() {
		return images;
	}

	/**
	 * Like setLabels, this keeps the caller's list and accepts null.
	 */
	public void setImages(ArrayList<Image> images) {
		this.images = images;
	}

	public int getStatPoint() {
		return statPoint;
	}

	/**
	 * Overwrites the counter as given with no range check, so any negative value other than -1 is
	 * stored too.
	 */
	public void setStatPoint(int statPoint) {
		this.statPoint = statPoint;
	}

	public double getStatMoney() {
		return statMoney;
	}

	/**
	 * Takes a double; a caller passing -1 puts the balance back into the unset state.
	 */
	public void setStatMoney(double statMoney) {
		this.statMoney = statMoney;
	}

	public double getStatMoneyFreeze() {
		return statMoneyFreeze;
	}

	public void setStatMoneyFreeze(double statMoneyFreeze) {
		this.statMoneyFreeze = statMoneyFreeze;
	}

	public int getStatWbFans() {
		return statWbFans;
	}

	public void setStatWbFans(int statWbFans) {
		this.statWbFans = statWbFans;
	}

	public int getStatWbAttention() {
		return statWbAttention;
	}

	public void setStatWbAttention(int statWbAttention) {
		this.statWbAttention = statWbAttention;
	}

	public int getStatWbMessage() {
		return statWbMessage;
	}

	public void setStatWbMessage(int statWbMessage) {
		this.statWbMessage = statWbMessage;
	}

	public int getStatTask() {
		return statTask;
	}

	public void setStatTask(int statTask) {
		this.statTask = statTask;
	}

	public int getStatTaskActivity() {
		return statTaskActivity;
	}

	public void setStatTaskActivity(int statTaskActivity) {
		this.statTaskActivity = statTaskActivity;
	}

	public int getStatEvent() {
		return statEvent;
	}

	public void setStatEvent(int statEvent) {
		this.statEvent = statEvent;
	}

	public int getStatEventActivity() {
		return statEventActivity;
	}

	public void setStatEventActivity(int statEventActivity) {
		this.statEventActivity = statEventActivity;
	}

	public int getStatJoin() {
		return statJoin;
	}

	public void setStatJoin(int statJoin) {
		this.statJoin = statJoin;
	}

	public int getStatJoinEvent() {
		return statJoinEvent;
	}

	public void setStatJoinEvent(int statJoinEvent) {
		this.statJoinEvent = statJoinEvent;
	}

	public int getStatActivity() {
		return statActivity;
	}

	public void setStatActivity(int statActivity) {
		this.statActivity = statActivity;
	}

	public int getStatUserPraise() {
		return statUserPraise;
	}

	public void setStatUserPraise(int statUserPraise) {
		this.statUserPraise = statUserPraise;
	}

	public int getStatMyUserPraise() {
		return statMyUserPraise;
	}

	public void setStatMyUserPraise(int statMyUserPraise) {
		this.statMyUserPraise = statMyUserPraise;
	}

	public int getStatReport() {
		return statReport;
	}

	public void setStatReport(int statReport) {
		this.statReport = statReport;
	}

	public int getStatReferrer() {
		return statReferrer;
	}

	/**
	 * Last of the statistic setters; like the rest, it overwrites the field and validates nothing.
	 */
	public void setStatReferrer(int statReferrer) {
		this.statReferrer = statReferrer;
	}
}
