/*
 * Fills a Response from the four top-level JSON keys, copying each one only when it is present.
 */
package com.gartenix.aafoundation.packet;

import com.gartenix.aafoundation.model.Query;

import org.json.JSONObject;

/** \ingroup Packet
 * 列表响应基类
 * <p>Response的反射只读到直接父类, 列表响应在它下面两层, 所以这里自己读 n s t q
 */
public abstract class ListResponse extends Response {

	@Override
	public Object valueFromDictionary(JSONObject jsonObject, Object instance) throws Exception {
		// The instance must be a Response; any other type throws ClassCastException.
		Response response = (Response) instance;
		if (jsonObject.has("n")) {
			response.setNamespace(jsonObject.getString("n"));
		}
		if (jsonObject.has("s")) {
			response.setSession(jsonObject.getString("s"));
		}
		if (jsonObject.has("t")) {
			// The single t value goes into both timestamp fields.
			response.setTimestamp(jsonObject.getString("t"));
			response.setTimestampLatest(jsonObject.getString("t"));
		}
		if (jsonObject.has("q")) {
			// q is parsed into a new Query that replaces any earlier one; absent keys leave
			// earlier values untouched.
			Query query = new Query();
			query.valueFromDictionary(jsonObject.getJSONObject("q"), query);
			response.setQuery(query);
		}
		return response;
	}
}
