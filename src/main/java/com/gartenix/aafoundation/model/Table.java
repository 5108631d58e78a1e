/*
 * Serializes a paging and sorting request, with an optional Where condition, into a compact JSON
 * object string. Each known field is written under a short key: where as w, page as pa, limit as
 * li, orderBy as ob and orderType as ot. Any other field of this class or of its direct superclass
 * goes through the inherited appendValueToJson. Only the writing direction is overridden here.
 */
package com.gartenix.aafoundation.model;

import com.gartenix.aafoundation.packet.ComomnUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 封装了分页，排序，条件的表.
 * 
 * @see Where
 * 
 */
public class Table extends Entity {
	
	/** where对象	 */
	private Where where;
	/** 当前页	 */
	private int page = 1;
	/** 限定返回的数据条数	 */	
	private int limit = 10;
	/** 排序，按什么排序	 */	
	private int orderBy = 1;
	/** 排序方式	 */	
	private int orderType = 1;
	
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public int getLimit() {
		return limit;
	}
	public void setLimit(int limit) {
		this.limit = limit;
	}
	public int getOrderBy() {
		return orderBy;
	}
	public void setOrderBy(int orderBy) {
		this.orderBy = orderBy;
	}
	public int getOrderType() {
		return orderType;
	}
	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}
	public Where getWhere() {
		return where;
	}
	public void setWhere(Where where) {
		this.where = where;
	}
	
	@Override
	public String valueToDictionary(Object object) throws Exception {
		StringBuffer buffer = new StringBuffer();
		buffer.append("{");
		Class cls = object.getClass();
		Field[] fields = cls.getDeclaredFields();
		int length1 = fields.length;
		// These branches must stay in step with the declared field names, because an unmatched
		// name falls to the generic path and is written under its full name.
		for (int i = 0; i < length1; i++) {
			if(fields[i].getName().equals("where")){
				Method method = cls.getMethod(ComomnUtil.getMethodName(fields[i].getName()));
				// A null where is omitted, while the Where itself supplies the braces of its
				// nested object.
				Where result = (Where) method.invoke(object);
				Where wheres = result;
				if (wheres != null) {
					buffer.append("\"");
					buffer.append("w");
					buffer.append("\":");
					buffer.append(wheres.valueToDictionary(wheres));
					buffer.append(",");
				}
			}else if(fields[i].getName().equals("page")){
				// The int fields come back boxed, so the value is never null and is written
				// unquoted; with the defaults the output holds pa 1, li 10, ob 1 and ot 1.
				Method method = cls.getMethod(ComomnUtil.getMethodName(fields[i].getName()));
				Object value = method.invoke(object);
				buffer.append("\"");
				buffer.append("pa");
				buffer.append("\":");
				buffer.append(value);
				buffer.append(",");
			} else if(fields[i].getName().equals("orderType")){
				Method method = cls.getMethod(ComomnUtil.getMethodName(fields[i].getName()));
				Object value = method.invoke(object);
				buffer.append("\"");
				buffer.append("ot");
				buffer.append("\":");
				buffer.append(value);
				buffer.append(",");
			}
			 else if(fields[i].getName().equals("orderBy")){
				Method method = cls.getMethod(ComomnUtil.getMethodName(fields[i].getName()));
				Object value = method.invoke(object);
				buffer.append("\"");
				buffer.append("ob");
				buffer.append("\":");
				buffer.append(value);
				buffer.append(",");
			} 
			else if(fields[i].getName().equals("limit")){
				Method method = cls.getMethod(ComomnUtil.getMethodName(fields[i].getName()));
				Object value = method.invoke(object);
				buffer.append("\"");
				buffer.append("li");
				buffer.append("\":");
				buffer.append(value);
				buffer.append(",");
			} 
			else{
				Method method = cls.getMethod(ComomnUtil.getMethodName(fields[i].getName()));
				Object valueObj = method.invoke(object);
				if (valueObj != null) {
					appendValueToJson(fields[i], valueObj, buffer);
				}
			}
		}
		// Inherited fields are appended after the table's own and keep their full names.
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
		// Removes the comma after the last entry before closing the object.
		if (buffer.toString().endsWith(",")) {
			buffer.deleteCharAt(buffer.length() - 1);
		}
		buffer.append("}");
		return buffer.toString();
	}
	
}
