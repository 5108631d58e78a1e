/*
 * An evaluation record that adds a star rating, a target user id, text content and two nested User
 * objects, the author and the one evaluated, to Entity's id, name and timestamp. Both converters
 * single out user and userTo so they are written and read as nested JSON objects through User's
 * own converters. All other fields go through Entity's per-field helpers.
 */
package com.gartenix.aafoundation.model;

import com.gartenix.aafoundation.packet.ComomnUtil;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class Evaluate extends Entity {

	/**
	 * Because the field is a float, the -1 default prints as -1.0, which appendValueToJson also
	 * treats as unset. A rating such as 4.5 is written as a number.
	 */
	private float stars = -1;// 评星星
	private long userIdTo = -1;// 评价给哪个用户id;
	private String content; // 发表的内容
	private User user;
	private User userTo;

	public long getUserIdTo() {
		return userIdTo;
	}

	public void setUserIdTo(long userIdTo) {
		this.userIdTo = userIdTo;
	}

	public float getStars() {
		return stars;
	}

	public void setStars(float stars) {
		this.stars = stars;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public User getUserTo() {
		return userTo;
	}

	public void setUserTo(User userTo) {
		this.userTo = userTo;
	}

	@Override
	public String valueToDictionary(Object model) throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		Class<?> clazz = model.getClass();
		Field[] field = clazz.getDeclaredFields(); // 获取所有成员
		for (Field fie : field) {
			// user and userTo are matched separately; their lengths differ, so equalsIgnoreCase
			// cannot mix them up. Each is written unquoted as User's serialized object and is left
			// out when null.
			if (fie.getName().equalsIgnoreCase("user")) {
				User user = (User)clazz.getMethod(ComomnUtil.getMethodName(fie.getName())).invoke(model);
				if (user != null) {
					sb.append("\"").append(fie.getName()).append("\":").append(user.valueToDictionary(user)).append(",");
				}
			} else if (fie.getName().equalsIgnoreCase("userTo")) {
				User userTo = (User)clazz.getMethod(ComomnUtil.getMethodName(fie.getName())).invoke(model);
				if (userTo != null) {
					sb.append("\"").append(fie.getName()).append("\":").append(userTo.valueToDictionary(userTo)).append(",");
				}

			} else {
				Object filedValue = clazz.getMethod(ComomnUtil.getMethodName(fie.getName())).invoke(model);
				if (filedValue == null) {
					continue;
				} else {
					appendValueToJson(fie, filedValue, sb);
				}
			}
		}

		// Entity's id, name and timestamp follow, with nulls and a -1 id skipped.
		Class supClazz = clazz.getSuperclass();
		field = supClazz.getDeclaredFields();
		for (Field fie : field) {
			Object filedValue = supClazz.getMethod(ComomnUtil.getMethodName(fie.getName())).invoke(model);
			if (filedValue == null) {
				continue;
			} else {
				appendValueToJson(fie, filedValue, sb);
			}
		}

		if (sb.toString().endsWith(",")) {
			sb.deleteCharAt(sb.length() - 1);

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
				// Each nested object becomes a new User filled by User's valueFromDictionary.
				// getJSONObject throws JSONException if the value is not a JSON object.
				if (fie.getName().equalsIgnoreCase("user")) {
					JSONObject jsonObj1 = jsonObject.getJSONObject(fie.getName());
					this.user = new User();
					this.user.valueFromDictionary(jsonObj1, this.user);

				} else if (fie.getName().equalsIgnoreCase("userTo")) {
					JSONObject jsonObj1 = jsonObject.getJSONObject(fie.getName());
					this.userTo = new User();
					this.userTo.valueFromDictionary(jsonObj1, this.userTo);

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
