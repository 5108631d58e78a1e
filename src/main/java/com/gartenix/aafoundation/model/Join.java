/*
 * A sign-up record with sign-in, selection, payment, scoring and evaluation status codes and a
 * nested User, added to Entity's id, name and timestamp. Its converters handle the user field as a
 * nested JSON object through User's own converters. Every other field, here or in Entity, goes
 * through Entity's per-field helpers.
 */
package com.gartenix.aafoundation.model;

import com.gartenix.aafoundation.packet.ComomnUtil;

import java.lang.reflect.Field;

import org.json.JSONObject;

/**
 * 报名
 * 
 * 
 */
public class Join extends Entity {

	/**
	 * All five status codes start at -1, meaning unset, and valueToDictionary omits them until
	 * they have a value. A status read from JSON as -1 is also omitted.
	 */
	private int sign = -1;// 签到状态
	private int selected = -1;// 选择状态
	private int payStatus = -1;// 支付状态
	private int markStatus = -1;// 评分状态
	private int evaluateStatus = -1;// 评价状态

	private User user;

	public int getPayStatus() {
		return payStatus;
	}

	public void setPayStatus(int payStatus) {
		this.payStatus = payStatus;
	}

	public int getSign() {
		return sign;
	}

	public void setSign(int sign) {
		this.sign = sign;
	}

	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	public int getMarkStatus() {
		return markStatus;
	}

	public void setMarkStatus(int markStatus) {
		this.markStatus = markStatus;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public int getEvaluateStatus() {
		return evaluateStatus;
	}

	public void setEvaluateStatus(int evaluateStatus) {
		this.evaluateStatus = evaluateStatus;
	}

	@Override
	public String valueToDictionary(Object model) throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append("{");

		Class<?> clazz = model.getClass();
		Field[] field = clazz.getDeclaredFields(); // 获取所有成员
		for (Field fie : field) {
			// Writing matches the name with exact case, but reading uses equalsIgnoreCase. A null
			// user adds nothing.
			if(fie.getName().equals("user")){
				 User user = (User) clazz.getMethod(ComomnUtil.getMethodName(fie.getName())).invoke(model);
				 if(user != null){
					 sb.append("\"").append(fie.getName()).append("\":").append(user.valueToDictionary(user)).append(",");
				 }
			}else{
				Object filedValue = clazz.getMethod(ComomnUtil.getMethodName(fie.getName())).invoke(model);
				if(filedValue == null){
					continue;
				}else{
					appendValueToJson(fie,filedValue,sb);
					
				}
			}
		}
		Class supClazz = clazz.getSuperclass();
		field = supClazz.getDeclaredFields();
		for (Field fie : field) {
			 Object filedValue = supClazz.getMethod(ComomnUtil.getMethodName(fie.getName())).invoke(model);
			 if(filedValue == null){
				continue;
			}else{
				appendValueToJson(fie,filedValue,sb);
			}
		}
		
		
		// Drops the comma after the last pair, so no comma comes before the closing brace.
		if(sb.toString().endsWith(",")){
			sb.deleteCharAt(sb.length()-1);
			
		}
		sb.append("}");
		return sb.toString();
	}

	@Override
	public Object valueFromDictionary(JSONObject jsonObject, Object xinst) throws Exception {
		Class<?> clazz = xinst.getClass();
		Field[] field = clazz.getDeclaredFields();

		for (Field fie : field) {
			if (jsonObject.has(fie.getName())) {
				if (fie.getName().equalsIgnoreCase("user")) {
					// The nested object is decoded into a fresh User. A value that is not an
					// object makes getJSONObject throw JSONException.
					JSONObject jsonObj = jsonObject.getJSONObject(fie.getName());
					this.user = new User();
					this.user.valueFromDictionary(jsonObj, this.user);

				} else {
					setValueToAttribute(fie, clazz, jsonObject, xinst);
				}

			}

		}
		
		Class supClazz = clazz.getSuperclass();
		field = supClazz.getDeclaredFields();
		for (Field fie : field) {
			if (jsonObject.has(fie.getName())) {
				setValueToAttribute(fie, supClazz, jsonObject, xinst);

			}

		}
		return xinst;
	}
}
