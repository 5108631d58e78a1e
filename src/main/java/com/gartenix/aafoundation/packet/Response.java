/*
 * Fills a response object from a JSON object by reflection. valueFromDictionary scans the fields
 * declared on the instance's runtime class, then on its direct superclass. Each field whose name
 * is a JSON key is passed to setValueToAttribute, which converts the value and calls the public
 * setter named by ComomnUtil.SetMethodName. Superclass fields with no same-named key fall back to
 * the short keys "q", "s", "n", "t" and "d".
 */
package com.gartenix.aafoundation.packet;

import android.util.Log;

import com.gartenix.aafoundation.model.Query;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/** \ingroup Packet
 * 网络响应基类
 * <p>定义所有网络通信响应都有的参数: 查询信息 session namespace
 */
@SuppressWarnings("unused")
public abstract class Response implements AAValueFromDictionary {
	// 接口返回的当前时间
	protected String timestamp;
	/**
	 * Without its own key, this is filled from "t", the same key timestamp uses.
	 */
	protected String timestampLatest;
	protected String namespace;
	protected String session;

	/**
	 * 接口返回数据的最新时间
	 */
	public String getTimestampLatest() {
		return timestampLatest;
	}

	public void setTimestampLatest(String timestampLatest) {
		this.timestampLatest = timestampLatest;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getNamespace() {
		return namespace;
	}
	
	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public String getSession() {
		return session;
	}
	
	public void setSession(String session) {
		this.session = session;
	}
	
	
	/**
	 * Starts as an empty Query, so getQuery returns null only after setQuery(null).
	 */
	protected Query query = new Query();
	
	/**
	 * @return 响应排序参数、分页信息、条件等信息
	 */
	public Query getQuery() {
		return query;
	}

	public void setQuery(Query query) {
		this.query = query;
	}
	
	@Override
	public Object valueFromDictionary (JSONObject jsonObject, Object instance) throws Exception
	{
		// The instance must be non-null; its runtime subclass, not Response, decides which fields
		// are scanned first.
		Class<? extends Object> cls = instance.getClass();
		Field[] fields = cls.getDeclaredFields();
		//设置当前类Fields
		for (Field field : fields) {
			if(jsonObject.has(field.getName())) {
				setValueToAttribute(field, cls, jsonObject, instance);
			}
		}
		// Only one superclass level is scanned. For SessionResponse that level is Response itself,
		// so timestamp, timestampLatest, namespace, session and query are reached here.
		cls = cls.getSuperclass();
		fields = cls.getDeclaredFields();
		//设置父类Fields
		for (Field field : fields) {
			if(jsonObject.has(field.getName())) {
				setValueToAttribute(field, cls, jsonObject, instance);
			}
			else {
				//由于需要根据json利用反射来给packet设置属性值,因此
				//各个对象的bean的变量名要和json字符串中的key相同
				if(field.getName().equals("query")){
					Object queryJsonString = null;
					if(jsonObject.has("q")){
						queryJsonString = jsonObject.getJSONObject("q");
						// A fresh Query is assigned to this object's own field before "q" is
						// parsed, so no values from an earlier parse remain.
						query = new Query();
						query.valueFromDictionary((JSONObject) queryJsonString, query);			
					}
				}
				else if(field.getName().equals("session")){
					Object sessionJsonString = null;
					if(jsonObject.has("s")){
						sessionJsonString = jsonObject.getString("s");
						// getMethod finds only public setters, so a missing or non-public setter
						// throws out of this method.
						Method method = cls.getMethod(ComomnUtil.SetMethodName(field.getName()), String.class);
						method.invoke(instance, sessionJsonString);
					}
				}
				else if(field.getName().equals("namespace")){
					Object namespaceJsonString = null;
					if(jsonObject.has("n")){
						namespaceJsonString = jsonObject.getString("n");
						Method method = cls.getMethod(ComomnUtil.SetMethodName(field.getName()), String.class);
						method.invoke(instance, namespaceJsonString);
					}
				}
				else if(field.getName().equals("timestamp")){
					Object timestampJsonString = null;
					if(jsonObject.has("t")){
						timestampJsonString = jsonObject.getString("t");
						Method method = cls.getMethod(ComomnUtil.SetMethodName(field.getName()), String.class);
						method.invoke(instance, timestampJsonString);
					}
				} else if(field.getName().equals("timestampLatest")){
					Object timestampJsonString = null;
					// When only "t" is present, timestamp and timestampLatest end up with the same
					// string.
					if(jsonObject.has("t")){
						timestampJsonString = jsonObject.getString("t");
						Method method = cls.getMethod(ComomnUtil.SetMethodName(field.getName()), String.class);
						method.invoke(instance, timestampJsonString);
					}
				} else  if(field.getName().equals("description")){
					Object descriptionJsonString = null;
					if(jsonObject.has("d")){
						descriptionJsonString = jsonObject.getString("d");
						Method method = cls.getMethod(ComomnUtil.SetMethodName(field.getName()), String.class);
						method.invoke(instance, descriptionJsonString);
					}
				}
			}
		}
		return instance;
	}
	
	protected void setValueToAttribute(Field field, Class<? extends Object> cls, JSONObject jsonObject, Object instance) throws Exception {
		if(jsonObject.has(field.getName())){
			// String fields take getString's text directly, with no check for an empty value.
			if(field.getType() == String.class){
				Method method = cls.getMethod(ComomnUtil.SetMethodName(field.getName()), String.class);
				method.invoke(instance,jsonObject.getString(field.getName()));
			}
			else {
				// An empty value leaves a non-String field at its current value.
				if (jsonObject.getString(field.getName()).equals("")){
					return;
				}
				try{
					// Only int, float, double and long are converted; other types are skipped
					// without error. For example, "count":"12" on an int field parses to 12 and
					// calls setCount(int) with 12.
					if(field.getType() == int.class){
							Integer intValue = Integer.parseInt(jsonObject.getString(field.getName()));
							Method method = cls.getMethod(ComomnUtil.SetMethodName(field.getName()), int.class);
							method.invoke(instance, intValue);
					} else if(field.getType() == float.class){
						float nodes_num= Float.parseFloat( jsonObject.getString(field.getName()));
						Method method = cls.getMethod(ComomnUtil.SetMethodName(field.getName()), float.class);
						method.invoke(instance,nodes_num);
					} else if(field.getType() == double.class){
						double nodes_num= Double.parseDouble( jsonObject.getString(field.getName()));
						Method method = cls.getMethod(ComomnUtil.SetMethodName(field.getName()), double.class);
						method.invoke(instance,nodes_num);
					} else if(field.getType() == long.class){
						long nodes_num= Long.parseLong( jsonObject.getString(field.getName()));
						Method method = cls.getMethod(ComomnUtil.SetMethodName(field.getName()), long.class);
						method.invoke(instance,nodes_num);
					}
				} catch (NumberFormatException e){
					// A malformed number such as "12a" is only logged, and the field keeps its
					// value. Reflection failures are not caught here.
					Log.e("AiiFoundation", e.getMessage());
				}
			}
		}
	}
}
