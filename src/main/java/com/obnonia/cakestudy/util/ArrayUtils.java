/*
 * Null-tolerant helpers for arrays: emptiness tests that treat null and zero length alike, linear
 * searches that return the first matching index or -1, and boxing conversions between int[] and
 * Integer[]. Each contains method is built on the matching indexOf, which returns -1 at once for
 * an empty array.
 */
package com.obnonia.cakestudy.util;

public class ArrayUtils {
	/**
	 * A zero-length array has no elements to change, so one instance can be shared.
	 */
	public static final int[] EMPTY_INT_ARRAY = new int[0];

	public static boolean contains(int[] array, int value) {
		return indexOf(array, value) >= 0;
	}

	public static boolean contains(Object[] array, Object value) {
		return indexOf(array, value) >= 0;
	}

	public static int indexOf(int[] array, int value) {
		if (isEmpty(array))
			return -1;

		for (int i = 0; i < array.length; i++)
			if (array[i] == value)
				return i;
		return -1;

	}

	/**
	 * Calls value.equals, so array elements may be null but a null value with a non-empty array
	 * throws NullPointerException.
	 */
	public static int indexOf(Object[] array, Object value) {
		if (isEmpty(array))
			return -1;

		for (int i = 0; i < array.length; i++)
			if (value.equals(array[i]))
				return i;
		return -1;
	}

	public static boolean isEmpty(byte[] array) {
		return (array == null) || (array.length == 0);

	}

	public static boolean isEmpty(char[] array) {
		return (array == null) || (array.length == 0);

	}

	public static boolean isEmpty(double[] array) {
		return (array == null) || (array.length == 0);

	}

	public static boolean isEmpty(float[] array) {
		return (array == null) || (array.length == 0);
	}

	public static boolean isEmpty(int[] array) {
		return (array == null) || (array.length == 0);
	}

	public static boolean isEmpty(long[] array) {
		return (array == null) || (array.length == 0);

	}

	public static boolean isEmpty(Object[] array) {
		return (array == null) || (array.length == 0);

	}

	public static boolean isEmpty(short[] array) {
		return (array == null) || (array.length == 0);
	}

	public static boolean isEmpty(boolean[] array) {
		return (array == null) || (array.length == 0);
	}

	/**
	 * Unboxing makes a null element throw NullPointerException; a null array throws too.
	 */
	public static int[] toIntArray(Integer[] elements) {
		int[] rv = new int[elements.length];
		for (int i = 0; i < elements.length; i++)
			rv[i] = elements[i];
		return rv;
	}

	public static Integer[] toIntegerArray(int[] elements) {
		Integer[] rv = new Integer[elements.length];
		for (int i = 0; i < elements.length; i++)
			rv[i] = elements[i];
		return rv;
	}
}
