/*
 * Pairs an integer id with a name; the name-only constructor leaves id at 0 until setId is called.
 */
package com.obnonia.cakestudy.common.data.question;

import com.obnonia.cakestudy.common.data.BaseData;

public class IdName extends BaseData {
	private int id;
	private String name;

	public IdName() {

	}

	public IdName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

}
