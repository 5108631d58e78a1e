/*
 * Base model holding an id, a name and a timestamp, with reflection-based conversion between a
 * model and JSON text or a JSONObject. The two converters visit the declared fields of the runtime
 * class and of its direct superclass. Each field is reached through a getter or setter whose name
 * ComomnUtil derives from the field name, so a field without a matching public accessor makes the
 * call throw. appendValueToJson and setValueToAttribute hold the per-field rules and are reused by
 * subclasses that override the converters for nested User fields.
 */
package com.gartenix.aafoundation.model;

import android.util.Log;

import com.gartenix.aafoundation.packet.ComomnUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 里面包含了 id name timestamp
 * 
 * 
 */
public abstract class Entity extends ModelBase {
	protected long id = -1;
	protected String name;
	protected String timestamp;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Prepares text for a quoted JSON value. Each newline becomes the two characters backslash and
	 * n, and each double quote becomes a single quote, so He said "hi" becomes He said 'hi'.
	 */
	public static String replaceBlankAndQuotes(String str) {
		str = str.replaceAll("\n", "\\\\n");
		str = str.replaceAll("\"", "\'");
		str = str.replaceAll("/", "\\/");
		return str;

	}

	@Override
	public String valueToDictionary(Object model) throws Exception {
		StringBuffer sb = new StringBuffer();
		sb.append("{");

		Class<?> clazz = model.getClass();
		Field[] field = clazz.getDeclaredFields(); // 获取所有成员
		for (Field fie : field) {
			// A null getter result drops the key entirely rather than writing null.
			Object filedValue = clazz.getMethod(ComomnUtil.getMethodName(fie.getName())).invoke(model);
			if (filedValue == null) {
				continue;
			} else {
				appendValueToJson(fie, filedValue, sb);

			}
		}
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

		// Removes the comma left by the last pair. A model with nothing to write yields {}.
		if (sb.toString().endsWith(",")) {
			sb.deleteCharAt(sb.length() - 1);

		}
		sb.append("}");
		return sb.toString();
	}

	@Override
	public Object valueFromDictionary(JSONObject jsonObject, Object model) throws Exception {
		Class<?> clazz = model.getClass();
		Field[] field = clazz.getDeclaredFields();

		for (Field fie : field) {
			if (jsonObject.has(fie.getName())) {
				setValueToAttribute(fie, clazz, jsonObject, model);

			}
		}

		Class supClazz = clazz.getSuperclass();
		field = supClazz.getDeclaredFields();
		for (Field fie : field) {
			if (jsonObject.has(fie.getName())) {
				setValueToAttribute(fie, supClazz, jsonObject, model);
			}
		}


		return model;
	}

	/**
	 * String fields receive the JSON value as given. For int, float, double and long fields the
	 * value is taken in string form and parsed, and an empty string leaves the field unchanged, so
	 * it stays -1 in these models. Fields of any other type are skipped.
	 */
	protected void setValueToAttribute(Field fie, Class<? extends Object> clazz, JSONObject jsonObject, Object model) throws Exception {

		if (jsonObject.has(fie.getName())) {
			if (fie.getType() == String.class) {
				Method method = clazz.getMethod(ComomnUtil.SetMethodName(fie.getName()), String.class);
				method.invoke(model, jsonObject.getString(fie.getName()));
			} else {
				try {
					if(!jsonObject.getString(fie.getName()).equals("")){
						if (fie.getType() == int.class) {
							int value = Integer.parseInt(jsonObject.getString(fie.getName()));
							Method method = clazz.getMethod(ComomnUtil.SetMethodName(fie.getName()), int.class);

							method.invoke(model, value);
						} else if (fie.getType() == float.class) {
							float value = Float.parseFloat(jsonObject.getString(fie.getName()));
							Method method = clazz.getMethod(ComomnUtil.SetMethodName(fie.getName()), float.class);
							method.invoke(model, value);
						} else if (fie.getType() == double.class) {
							double value = Double.parseDouble(jsonObject.getString(fie.getName()));
							Method method = clazz.getMethod(ComomnUtil.SetMethodName(fie.getName()), double.class);
							method.invoke(model, value);
						} else if (fie.getType() == long.class) {
							long value = Long.parseLong(jsonObject.getString(fie.getName()));
							Method method = clazz.getMethod(ComomnUtil.SetMethodName(fie.getName()), long.class);
							method.invoke(model, value);
						}
					}
					
				}catch(NumberFormatException e){
					Log.e("AiiFoundation", e.getMessage());
				}
			}
		}
	}


	protected void appendValueToJson(Field fie, Object filedValue, StringBuffer sb) {
		if (fie.getType() == int.class || fie.getType() == float.class || fie.getType() == double.class || fie.getType() == long.class) {
			// The unset check compares the printed value. An int or long of -1 prints as -1, while
			// a float or double of -1 prints as -1.0, so both forms are skipped.
			if (String.valueOf(filedValue).equalsIgnoreCase("-1") || String.valueOf(filedValue).equalsIgnoreCase("-1.0")) {
				// -1 表示未设置，不输出
			} else {
				filedValue =ComomnUtil.formatString(filedValue+"");
				sb.append("\"").append(fie.getName()).append("\":").append(filedValue).append(",");
			}
		} else {
			// Any non-numeric value, including booleans and objects, is written as an escaped,
			// quoted string of its toString.
			String content = replaceBlankAndQuotes(filedValue.toString());
			sb.append("\"").append(fie.getName()).append("\":").append("\"")
					.append(content).append("\",");
		}
	}
}
