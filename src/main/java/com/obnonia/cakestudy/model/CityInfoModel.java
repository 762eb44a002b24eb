/*
 * Id and display name of a region, filled by Gson.
 */
package com.obnonia.cakestudy.model;

/**地区模型*/
public class CityInfoModel {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
