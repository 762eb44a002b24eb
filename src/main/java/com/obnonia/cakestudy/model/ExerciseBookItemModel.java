/*
 * One exercise book entry, Serializable so it can be stored or passed whole; it has only getters.
 */
package com.obnonia.cakestudy.model;

import java.io.Serializable;

/**习题册模型*/
public class ExerciseBookItemModel implements Serializable {

	private static final long serialVersionUID = -3058788307337272479L;

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
