/*
 * Converts a post-like model carrying a user, a Weibo, a type, text and an image path to and from
 * JSON by reflection over its declared fields. valueToDictionary walks this class's fields and
 * then the direct superclass's, calling each field's public no-argument getter. It nests the User
 * or Weibo as a JSON object and hands any other value to the inherited appendValueToJson.
 * valueFromDictionary makes the same two passes, rebuilding nested objects from sub-objects and
 * leaving plain fields to setValueToAttribute.
 */
package com.gartenix.aafoundation.model;

import com.gartenix.aafoundation.packet.ComomnUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class New extends Entity {
	private User user;
	private Weibo weibo;
	/**
	 * Being a primitive, the boxed value is never null, so serialization always emits it, the -1
	 * default included.
	 */
	private int type = -1; //类型:默认-1
	private String content;
	private String imagePath;
	
	public Weibo getWeibo() {
		return weibo;
	}
	public void setWeibo(Weibo weibo) {
		this.weibo = weibo;
	}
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
	public String getImagePath() {
		return imagePath;
	}
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	@Override
	public String valueToDictionary(Object object) throws Exception {
		StringBuffer buffer = new StringBuffer();
		buffer.append("{");
		// Fields come from the runtime class of object, so each needs a public getter named by
		// ComomnUtil.getMethodName; otherwise getMethod throws NoSuchMethodException and the whole
		// conversion fails.
		Class cls = object.getClass();
		Field[] fields = cls.getDeclaredFields();
		int length1 = fields.length;
		for (int i = 0; i < length1; i++) {
			if(fields[i].getName().equals("user")){
				Method method = cls.getMethod(ComomnUtil.getMethodName(fields[i].getName()));
				User result = (User) method.invoke(object);
				User users = result;
				// A null user is left out of the output rather than written as null.
				if (users != null) {
					buffer.append("\"");
					buffer.append(fields[i].getName());
					buffer.append("\":");
					buffer.append(users.valueToDictionary(users));
					buffer.append(",");
				}
			}
			else if(fields[i].getName().equals("weibo")){
				Method method = cls.getMethod(ComomnUtil.getMethodName(fields[i].getName()));
				Weibo result = (Weibo) method.invoke(object);
				Weibo weibos = result;
				if (weibos != null) {
					buffer.append("\"");
					buffer.append(fields[i].getName());
					buffer.append("\":");
					buffer.append(weibos.valueToDictionary(weibos));
					buffer.append(",");
				}
			}else{
				Method method = cls.getMethod(ComomnUtil.getMethodName(fields[i].getName()));
				Object valueObj = method.invoke(object);
				if (valueObj != null) {
					appendValueToJson(fields[i], valueObj, buffer);
				}
			}
		}
		// Only the immediate superclass is read; fields declared higher up are not serialized.
		Class parentClass = cls.getSuperclass();
		Field[] parentFields = parentClass.getDeclaredFields();
		int length = parentFields.length;
		for (int i = 0; i < length; i++) {
			Method method = parentClass.getMethod(ComomnUtil.getMethodName(parentFields[i].getName()));
			Object valueObj = method.invoke(object);
			if (valueObj != null) {
				appendValueToJson(parentFields[i], valueObj, buffer);
			}
		}
		// Every entry ends with a comma, so the last one is trimmed here; with no entries the
		// result is just {}.
		if (buffer.toString().endsWith(",")) {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		buffer.append("}");
		return buffer.toString();
	}
	@Override
	public Object valueFromDictionary(JSONObject jsonObject, Object object)
			throws Exception {
		Class cls = object.getClass();
		Field[] fields = cls.getDeclaredFields();
		for (Field field : fields) {
			// 判断json对象中有没有指定名称的属性
			if (jsonObject.has(field.getName())) {
				if(field.getName().equalsIgnoreCase("user")){
					JSONObject subJSONObject = jsonObject.getJSONObject(field.getName());
					// A new User replaces any existing one and is filled recursively from the
					// nested JSON object; getJSONObject throws if the value is not an object.
					this.user = new User();
					this.user.valueFromDictionary(subJSONObject, this.user);
				}
				else if(field.getName().equalsIgnoreCase("weibo")){
					JSONObject subJSONObject = jsonObject.getJSONObject(field.getName());
					this.weibo = new Weibo();
					this.weibo.valueFromDictionary(subJSONObject, this.weibo);
				}else{
					setValueToAttribute(field, cls, jsonObject, object);
				}
			}
		}
		Class parentClass = cls.getSuperclass();
		Field[] parentFields = parentClass.getDeclaredFields();
		for (Field field : parentFields) {
			// 判断json对象中有没有指定名称的属性
			if (jsonObject.has(field.getName())) {
				setValueToAttribute(field, parentClass, jsonObject, object);
			}
		}
		return object;
	}
}
