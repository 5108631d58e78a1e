/*
 * Holds one process-wide session value and small string helpers; session_id is the only state.
 */
package com.gartenix.aafoundation.packet;

import java.math.BigDecimal;

/**
 * 公共方法: 当前session, 属性的get/set方法名, 数字的JSON写法
 */
public class ComomnUtil {
	/**
	 * Mutable and shared; Request.getSession falls back to it.
	 */
	public static String session_id;

	/**
	 * For example "nickname" gives "getNickname"; an empty name throws
	 * StringIndexOutOfBoundsException.
	 */
	public static String getMethodName(String fieldName) {
		return "get" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
	}

	public static String SetMethodName(String fieldName) {
		return "set" + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
	}

	/**
	 * 数字写成普通的十进制形式, 如 1.0E7 写成 10000000
	 */
	public static String formatString(String number) {
		try {
			return new BigDecimal(number).toPlainString();
		} catch (NumberFormatException e) {
			// Text that is not a number comes back unchanged.
			return number;
		}
	}
}
