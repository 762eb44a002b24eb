/*
 * Provides null-tolerant emptiness checks plus conversions between int arrays, Integer collections
 * and delimited strings; for plain integer lists, splitToInt and join undo each other.
 */
package com.obnonia.cakestudy.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 集合工具类
 */
public class CollectionUtils {

	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}

	public static boolean isEmpty(int[] array) {
		return array == null || array.length == 0;
	}

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	/**
	 * 按迭代顺序转为数组
	 */
	public static int[] toIntArray(Collection<Integer> collection) {
		int[] array = new int[collection.size()];
		int i = 0;
		for (Integer value : collection) {
			// Auto-unboxing throws NullPointerException if the collection holds a null.
			array[i++] = value;
		}
		return array;
	}

	/**
	 * 按分隔符拆分成整数，例如"1,3"得到{1,3}；空串得到空数组，不是整数的部分跳过
	 */
	public static int[] splitToInt(String str, String delimiter) {
		if (StringUtils.isBlank(str)) {
			return new int[0];
		}
		List<Integer> values = new ArrayList<Integer>();
		// Pattern.quote makes the delimiter literal, so "." or "|" split as written and not as a
		// regex.
		for (String part : str.split(java.util.regex.Pattern.quote(delimiter))) {
			try {
				// trim lets "1, 3" parse; for example, "1,x,3" gives {1,3} because x is skipped.
				values.add(Integer.parseInt(part.trim()));
			} catch (NumberFormatException e) {
			}
		}
		return toIntArray(values);
	}

	/**
	 * 例如{1,3}和","得到"1,3"，空数组得到""
	 */
	public static String join(int[] array, String delimiter) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < array.length; i++) {
			// The delimiter goes before every element but the first, so there is no trailing
			// delimiter.
			if (i > 0)
				builder.append(delimiter);
			builder.append(array[i]);
		}
		return builder.toString();
	}
}
