/*
 * Mastery entry under a pid; ratio is kept as a String, so nothing here converts it to a number.
 */
package com.obnonia.cakestudy.model;

/**掌握程度模型, ratio 为百分数文本*/
public class MasterDegreeModel {

	private String pid;
	private String name;
	private String ratio;

	public String getPid() {
		return pid;
	}

	public String getName() {
		return name;
	}

	public String getRatio() {
		return ratio;
	}

}
