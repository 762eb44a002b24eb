/*
 * School id and display name, filled by Gson from a response.
 */
package com.obnonia.cakestudy.model;

/**学校模型*/
public class SchoolInfoModel {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
