/*
 * A page of exercise books; packs holds the entries and is null if the response omits it.
 */
package com.obnonia.cakestudy.model;

import java.util.List;

/**习题册列表读取模型*/
public class ExerciseBookModel {

	private int pageindex;
	private List<ExerciseBookItemModel> packs;

	public int getPageindex() {
		return pageindex;
	}

	public List<ExerciseBookItemModel> getPacks() {
		return packs;
	}

}
