/*
 * Gson fills both fields; cities is null when the response lacks that key.
 */
package com.obnonia.cakestudy.model;

import java.util.List;

/**地区搜索列表读取模型*/
public class CityApiResultModel {

	private int pageindex;
	private List<CityInfoModel> cities;

	public int getPageindex() {
		return pageindex;
	}

	public List<CityInfoModel> getCities() {
		return cities;
	}

}
