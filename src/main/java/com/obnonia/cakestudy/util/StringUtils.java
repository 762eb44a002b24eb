/*
 * Emptiness checks that accept null: empty means null or zero length, and blank also covers
 * strings that trim() reduces to nothing.
 */
package com.obnonia.cakestudy.util;

/**
 * 字符串工具类
 */
public class StringUtils {

	/**
	 * null或长度为0
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * null、长度为0或只含空白字符
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}
}
