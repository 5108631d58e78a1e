/*
 * Maps a reminder holding text, a description, a User and a Task to a JSON object string and back,
 * by reflection. Both directions scan this class's declared fields and then those of its direct
 * superclass. The user and task fields are handled as nested objects converted by their own
 * classes, and every other field goes to the inherited appendValueToJson or setValueToAttribute.
 * Output key order follows the order getDeclaredFields returns, which Java does not guarantee.
 */
package com.gartenix.aafoundation.model;

import com.gartenix.aafoundation.packet.ComomnUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 *提醒
 *
 */
public class Remind extends Entity {
	private String content;
	private User user;
	private Task task;
	private String description;
	
	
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
	public Task getTask() {
		return task;
	}
	public void setTask(Task task) {
		this.task = task;
	}
	
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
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
				Method method = cls.getMethod(ComomnUtil.getMethodName(fields[i].getName()));
				User result = (User) method.invoke(object);
				User users = result;
				// Null nested objects are skipped, so a reminder with no user simply has no user
				// key.
				if (users != null) {
					buffer.append("\"");
					buffer.append(fields[i].getName());
					buffer.append("\":");
					buffer.append(users.valueToDictionary(users));
					buffer.append(",");
				}
			}else if(fields[i].getName().equals("task")){
				Method method = cls.getMethod(ComomnUtil.getMethodName(fields[i].getName()));
				Task result = (Task) method.invoke(object);
				Task tasks = result;
				if (tasks != null) {
					buffer.append("\"");
					buffer.append(fields[i].getName());
					buffer.append("\":");
					// The Task writes its own braces, giving for example "task":{...} inside this
					// object.
					buffer.append(tasks.valueToDictionary(tasks));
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
		// Reaches one level up only; inherited fields must also have public getters on that
		// superclass.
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
				// Names are matched case-insensitively here but exactly in valueToDictionary; for
				// the declared lowercase names both agree.
				if(field.getName().equalsIgnoreCase("user")){
					JSONObject subJSONObject = jsonObject.getJSONObject(field.getName());
					this.user = new User();
					this.user.valueFromDictionary(subJSONObject, this.user);
				}else if(field.getName().equalsIgnoreCase("task")){
					JSONObject subJSONObject = jsonObject.getJSONObject(field.getName());
					// Any previous task is discarded; the new Task is built only from the nested
					// JSON object, so keys absent there are left unset on it.
					this.task = new Task();
					this.task.valueFromDictionary(subJSONObject, this.task);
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
		// Returns the same instance that was passed in, now populated.
		return object;
	}
	
}
