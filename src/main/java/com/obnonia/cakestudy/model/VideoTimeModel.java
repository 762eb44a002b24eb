/*
 * A titled segment of a video; begintime and endtime stay Strings and are not converted here.
 */
package com.obnonia.cakestudy.model;

/**视频分段模型, 时间为秒数文本*/
public class VideoTimeModel {

	private String title;
	private String begintime;
	private String endtime;

	public String getTitle() {
		return title;
	}

	public String getBegintime() {
		return begintime;
	}

	public String getEndtime() {
		return endtime;
	}

}
