/*
 * Name and view count; viewcount stays 0 when the JSON omits it.
 */
package com.obnonia.cakestudy.model;

/**考点视频模型*/
public class VideoInfoModel {

	private String name;
	private int viewcount;

	public String getName() {
		return name;
	}

	public int getViewcount() {
		return viewcount;
	}

}
