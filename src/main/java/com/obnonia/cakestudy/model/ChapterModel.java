/*
 * Has only getters, so its fields are set by reflection during Gson or Java deserialization.
 */
package com.obnonia.cakestudy.model;

import java.io.Serializable;

/**章节模型, pid 为 "0" 时表示一级章节*/
public class ChapterModel implements Serializable {

	private static final long serialVersionUID = 2191575365069103949L;

	private String id;
	private String pid;
	private String name;

	public String getId() {
		return id;
	}

	public String getPid() {
		return pid;
	}

	public String getName() {
		return name;
	}

}
