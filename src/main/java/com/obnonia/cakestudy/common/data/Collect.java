/*
 * Records whether one question is collected; both fields default to 0 and false and are set only
 * through the two-argument constructor.
 */
package com.obnonia.cakestudy.common.data;

/**
 * 收藏
 */
public class Collect extends BaseData{
	private boolean collect = false;
	private int questionId = 0;

	public Collect() {

	}

	public Collect(int questionId, boolean collect) {
		this.questionId = questionId;
		this.collect = collect;
	}

	public int getQuestionId() {
		return questionId;
	}

	public boolean isCollect() {
		return collect;
	}
}
