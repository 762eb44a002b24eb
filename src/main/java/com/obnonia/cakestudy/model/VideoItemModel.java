/*
 * Serializable video entry in which id, name and uri have setters but url is read-only. A local
 * path can therefore be attached to an item already parsed from a response.
 */
package com.obnonia.cakestudy.model;

import java.io.Serializable;

/**微课视频模型, url 为网络地址, uri 为本地文件地址*/
public class VideoItemModel implements Serializable {

	private static final long serialVersionUID = 2897019354774810385L;

	private String id;
	private String name;
	private String url;
	private String uri;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

}
