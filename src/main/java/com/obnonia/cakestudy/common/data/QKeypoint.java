/*
 * Knowledge-point tree node that lists the ids of the questions filed under it, with its count
 * taken from that list.
 */
package com.obnonia.cakestudy.common.data;

public class QKeypoint extends BaseKeypoint<QKeypoint> {
	private QKeypoint[] children;
	private int level;
	private int[] questionIds;

	@Override
	public QKeypoint[] getChildren() {
		return children;
	}

	/**
	 * Counts the stored ids; questionIds must be set first, since a null array throws
	 * NullPointerException.
	 */
	public int getCount() {
		return questionIds.length;
	}

	@Override
	public int getLevel() {
		return level;
	}

	public int[] getQuestionIds() {
		return questionIds;
	}

	public void setChildren(QKeypoint[] children) {
		this.children = children;
	}
	
	@Override
	public void setLevel(int level) {
		this.level = level;
	}

	public void setQuestionIds(int[] questionIds) {
		this.questionIds = questionIds;
	}
}
