/*
 * Maps user roles to fixed string codes and back.
 */
package com.obnonia.cakestudy.common.data;

/**
 * 用户类型
 *
 */
public enum UserType {

	/**
	 * 未知用户类型
	 */
	UNKNOWN(""),

	/**
	 * 老师用户
	 */
	TEACHER("004002"),


	/**
	 * 学生用户
	 */
	STUDENT("004003"),

	/**
	 * 家长用户
	 */
	PARENTS("004004");

	private final String val;

	UserType(String v) {
		val = v;
	}

	public String value() {
		return val;
	}

	/**
	 * Compares v against each role code in turn; any other string gives UNKNOWN, and a null v
	 * throws NullPointerException.
	 */
	public static UserType fromValue(String v) {
		return v.equals(TEACHER.val) ? TEACHER : v.equals(STUDENT.val) ? STUDENT : v.equals(PARENTS.val) ? PARENTS : UNKNOWN;
	}

}
