/*
 * School record with a string id and name that is also Java Serializable.
 */
package com.obnonia.cakestudy.common.data;

import java.io.Serializable;

/**
 * 学校
 */

public class School extends BaseData implements Serializable {
	/**
	 * Shared fallback entry with id "-1". There is one static instance, so its setters change it
	 * for every user; copy() gives a separate object.
	 */
	public static final School DEFAULT_SCHOOL = new School("-1", "其他");
	private static final long serialVersionUID = 574466655949769197L;
	// 高中
	public static final int TYPE_HIGH_SCHOOL = 1;

	private String id;
	private String name;


	public School() {

	}

	public School(String id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * Builds a new School sharing the same id and name strings; strings are immutable, so the copy
	 * is independent.
	 */
	public School copy() {
		School meta = new School();
		meta.id = id;
		meta.name = name;
		return meta;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
}
