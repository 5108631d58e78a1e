/*
 * Contract for filling an instance from a JSONObject and returning it.
 */
package com.gartenix.aafoundation.packet;

import org.json.JSONObject;

/**
 * 从JSON读取对象的属性
 */
public interface AAValueFromDictionary {
	Object valueFromDictionary(JSONObject jsonObject, Object instance) throws Exception;
}
