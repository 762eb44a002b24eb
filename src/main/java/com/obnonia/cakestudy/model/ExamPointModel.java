/*
 * Serializable and filled only by deserialization; videocount stays 0 when the response omits it,
 * because Gson leaves a missing int field at its default.
 */
package com.obnonia.cakestudy.model;

import java.io.Serializable;

/**考点模型*/
public class ExamPointModel implements Serializable {

	private static final long serialVersionUID = 1001016421294103094L;

	private String id;
	private String name;
	private int videocount;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getVideocount() {
		return videocount;
	}

}
