/*
 * Subject with a settable id and name; name has no getter in this class.
 */
package com.obnonia.cakestudy.model;

/**科目模型*/
public class SubjectModel {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

}
