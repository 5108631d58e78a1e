/*
 * Push-notification settings: sound, vibration, a quiet period and three alert switches, mapped to
 * JSON through NestedEntity. Query carries one as its style field.
 */
package com.gartenix.aafoundation.model;

/**
 * 推送设置
 */
public class Style extends NestedEntity {
	/**
	 * Each int setting starts at -1, so an untouched value stays apart from any non-negative
	 * value.
	 */
	private int sound = -1; // 声音
	private int vibrate = -1; // 振动
	/**
	 * Both quiet times are kept as strings; this class neither parses nor compares them.
	 */
	private String quietStartTime; // 免打扰开始时间
	private String quietEndTime; // 免打扰结束时间
	private int alertActivities = -1; // 活动提醒
	private int alertTask = -1; // 任务提醒
	private int alertJoin = -1; // 报名提醒

	public int getSound() {
		return sound;
	}

	public void setSound(int sound) {
		this.sound = sound;
	}

	public int getVibrate() {
		return vibrate;
	}

	public void setVibrate(int vibrate) {
		this.vibrate = vibrate;
	}

	public String getQuietStartTime() {
		return quietStartTime;
	}

	public void setQuietStartTime(String quietStartTime) {
		this.quietStartTime = quietStartTime;
	}

	public String getQuietEndTime() {
		return quietEndTime;
	}

	public void setQuietEndTime(String quietEndTime) {
		this.quietEndTime = quietEndTime;
	}

	public int getAlertActivities() {
		return alertActivities;
	}

	public void setAlertActivities(int alertActivities) {
		this.alertActivities = alertActivities;
	}

	public int getAlertTask() {
		return alertTask;
	}

	public void setAlertTask(int alertTask) {
		this.alertTask = alertTask;
	}

	public int getAlertJoin() {
		return alertJoin;
	}

	public void setAlertJoin(int alertJoin) {
		this.alertJoin = alertJoin;
	}
}
