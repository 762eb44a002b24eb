/*
 * Serializable model for one page of video results: a page index and a list of VideoItemModel.
 */
package com.obnonia.cakestudy.model;

import java.io.Serializable;
import java.util.List;

/**视频列表搜索读取模型*/
public class VideoListModel implements Serializable {

	
	private static final long serialVersionUID = -1853637141333364684L;
	
	/**
	 * Reads 0 until setPageindex is called.
	 */
	private int pageindex;
	private List<VideoItemModel> videos;
	public int getPageindex() {
		return pageindex;
	}
	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}
	public List<VideoItemModel> getVideos() {
		return videos;
	}
	public void setVideos(List<VideoItemModel> videos) {
		this.videos = videos;
	}
}
