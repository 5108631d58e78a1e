/*
 * Contract for writing an instance out as a JSON string.
 */
package com.gartenix.aafoundation.packet;

/**
 * 把对象的属性写成JSON字符串
 */
public interface AAValueToDictionary {
	String valueToDictionary(Object instance) throws Exception;
}
