/*
 * Task model whose fields mix scalars with nested models: a publisher User, an Address, a Report
 * and a list of Image. NestedEntity writes each nested model as an object under its field name,
 * and the images as [{"image":{…}},…]. On reading it builds them with newInstance and fills them
 * recursively, accepting list elements with or without the "image" wrapper. Numeric fields start
 * at -1 and, as primitives, are never skipped as null when serialized.
 */
package com.gartenix.aafoundation.model;

import java.util.ArrayList;

/**
 * 任务/活动
 */
public class Task extends NestedEntity {
	/**
	 * User is nested as an object only if its class extends ModelBase; otherwise it takes the
	 * inherited scalar handling.
	 */
	private User user; // 发布者
	private int type = -1; // 1任务 2活动
	private String content; // 内容
	/**
	 * Must stay a parameterized list so NestedEntity can read Image as the element type.
	 */
	private ArrayList<Image> images; // 图片
	private Address address; // 地址
	private double reward = -1; // 酬劳
	/**
	 * Starts at -1, which differs from 0, so an unset task is not read as unlimited.
	 */
	private int limit = -1; // 需要人数, 0为不限
	/**
	 * Kept as a string; this class does not parse it.
	 */
	private String deadline; // 截止时间
	private double distance = -1; // 距离
	/**
	 * The status fields from here to complaintsStatus are separate ints, each starting at -1. None
	 * is derived from another here.
	 */
	private int status = -1; // 状态
	private int evaluateStatus = -1; // 评价状态
	private int selectedStatus = -1; // 选定状态
	private int joinStatus = -1; // 报名状态
	private int markStatus = -1; // 标记状态
	private int payStatus = -1; // 支付状态
	private int complaintsStatus = -1; // 投诉状态
	private String reason; // 关闭原因
	/**
	 * Nested as an object under "report". Report's own ints also start at -1.
	 */
	private Report report; // 投诉
	private int statJoin = -1; // 报名数
	private int statPraise = -1; // 点赞数
	private int statComment = -1; // 评论数
	private int statEvaluate = -1; // 评价数
	private int statSelected = -1; // 选定人数

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public ArrayList<Image> getImages() {
		return images;
	}

	/**
	 * Reading finds this setter by the field's declared type, so its parameter must stay
	 * ArrayList.
	 */
	public void setImages(ArrayList<Image> images) {
		this.images = images;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public double getReward() {
		return reward;
	}

	public void setReward(double reward) {
		this.reward = reward;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getEvaluateStatus() {
		return evaluateStatus;
	}

	public void setEvaluateStatus(int evaluateStatus) {
		this.evaluateStatus = evaluateStatus;
	}

	public int getSelectedStatus() {
		return selectedStatus;
	}

	public void setSelectedStatus(int selectedStatus) {
		this.selectedStatus = selectedStatus;
	}

	public int getJoinStatus() {
		return joinStatus;
	}

	public void setJoinStatus(int joinStatus) {
		this.joinStatus = joinStatus;
	}

	public int getMarkStatus() {
		return markStatus;
	}

	public void setMarkStatus(int markStatus) {
		this.markStatus = markStatus;
	}

	public int getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	public int getComplaintsStatus() {
		return complaintsStatus;
	}

	public void setComplaintsStatus(int complaintsStatus) {
		this.complaintsStatus = complaintsStatus;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public Report getReport() {
		return report;
	}

	public void setReport(Report report) {
		this.report = report;
	}

	public int getStatJoin() {
		return statJoin;
	}

	public void setStatJoin(int statJoin) {
		this.statJoin = statJoin;
	}

	public int getStatPraise() {
		return statPraise;
	}

	public void setStatPraise(int statPraise) {
		this.statPraise = statPraise;
	}

	public int getStatComment() {
		return statComment;
	}

	public void setStatComment(int statComment) {
		this.statComment = statComment;
	}

	public int getStatEvaluate() {
		return statEvaluate;
	}

	public void setStatEvaluate(int statEvaluate) {
		this.statEvaluate = statEvaluate;
	}

	public int getStatSelected() {
		return statSelected;
	}

	public void setStatSelected(int statSelected) {
		this.statSelected = statSelected;
	}
}
