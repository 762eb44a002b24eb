/*
 * Question package id and name, Serializable so it can be passed whole; it has only getters.
 */
package com.obnonia.cakestudy.model;

import java.io.Serializable;

/**题包模型*/
public class QuestionPackageModel implements Serializable {

	private static final long serialVersionUID = -4295500321478930739L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
