/*
 * Serializes and deserializes an operation record that holds one User, reading this class's
 * declared fields first and then the direct superclass's. The user field is nested as a JSON
 * object built by User's own converter. Other values go through the inherited appendValueToJson
 * and setValueToAttribute helpers.
 */
package com.gartenix.aafoundation.model;

import com.gartenix.aafoundation.packet.ComomnUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 
 * 操作对象
 *
 */
public class Operate extends Entity {
	private User user;
	
	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
	
	@Override
	public String valueToDictionary(Object object) throws Exception {
		StringBuffer buffer = new StringBuffer();
		buffer.append("{");
		Class cls = object.getClass();
		Field[] fields = cls.getDeclaredFields();
		int length1 = fields.length;
		for (int i = 0; i < length1; i++) {
			if(fields[i].getName().equals("user")){
				// The getter is looked up by the name ComomnUtil.getMethodName returns, so
				// renaming the field without renaming its public getter makes this throw.
				Method method = cls.getMethod(ComomnUtil.getMethodName(fields[i].getName()));
				User result = (User) method.invoke(object);
				User users = result;
				if (users != null) {
					buffer.append("\"");
					buffer.append(fields[i].getName());
					buffer.append("\":");
					buffer.append(users.valueToDictionary(users));
					buffer.append(",");
				}
			}
			else{
				Method method = cls.getMethod(ComomnUtil.getMethodName(fields[i].getName()));
				Object valueObj = method.invoke(object);
				if (valueObj != null) {
					appendValueToJson(fields[i], valueObj, buffer);
				}
			}
		}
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
		// Trims the comma left after the final entry; an object with no non-null values yields {}.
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
					// The nested value is read with getJSONObject, so a user that is JSON null or
					// a primitive makes this throw rather than being skipped.
					this.user = new User();
					this.user.valueFromDictionary(subJSONObject, this.user);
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
