/*
 * Builds the request JSON by hand. Namespace and session get defaults when they were never set,
 * and the q value is delegated to Query.
 */
package com.gartenix.aafoundation.packet;

import com.gartenix.aafoundation.model.Query;

import org.json.JSONObject;

/** \ingroup Packet
 * 网络请求基类
 * <p>写成 {"n": 命名空间, "s": session, "t": 最新时间, "q": 查询信息}; 命名空间默认是类名去掉Request
 */
public abstract class Request implements AAValueToDictionary {
	protected String nameSpace;
	protected String session;
	protected String timestampLatest;
	protected Query query = new Query();

	public String getNameSpace() {
		if (nameSpace == null) {
			// For example EventListRequest yields EventList; a class name not ending in Request is
			// used whole.
			String name = getClass().getSimpleName();
			return name.endsWith("Request") ? name.substring(0, name.length() - "Request".length()) : name;
		}
		return nameSpace;
	}

	public void setNameSpace(String nameSpace) {
		this.nameSpace = nameSpace;
	}

	/**
	 * 没有设置时用当前的session
	 */
	public String getSession() {
		// Reads the shared value at call time, so a session set later in ComomnUtil still reaches
		// requests created earlier.
		return session != null ? session : ComomnUtil.session_id;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public String getTimestampLatest() {
		return timestampLatest;
	}

	public void setTimestampLatest(String timestampLatest) {
		this.timestampLatest = timestampLatest;
	}

	public Query getQuery() {
		return query;
	}

	public void setQuery(Query query) {
		this.query = query;
	}

	@Override
	public String valueToDictionary(Object instance) throws Exception {
		Request request = (Request) instance;
		StringBuffer sb = new StringBuffer("{");
		sb.append("\"n\":").append(JSONObject.quote(request.getNameSpace()));
		// s is always written, as an empty string when neither session is set; t and q are left
		// out when null.
		sb.append(",\"s\":").append(JSONObject.quote(request.getSession() == null ? "" : request.getSession()));
		if (request.getTimestampLatest() != null) {
			sb.append(",\"t\":").append(JSONObject.quote(request.getTimestampLatest()));
		}
		if (request.getQuery() != null) {
			// The nested query text is appended raw, not quoted, so it must already be valid JSON.
			sb.append(",\"q\":").append(request.getQuery().valueToDictionary(request.getQuery()));
		}
		sb.append("}");
		return sb.toString();
	}
}
