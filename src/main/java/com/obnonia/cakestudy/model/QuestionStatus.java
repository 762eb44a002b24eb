/*
 * Maps question answer states Normal, Done and Submitted to the codes 0, 1 and 2.
 */
package com.obnonia.cakestudy.model;

/**********
 * 试题答案状态枚举常量
 *
 */
public enum QuestionStatus {
	
	Normal(0),
	
	Done(1),
	
	Submitted(2);
	
	
	private int value =0;
	
	private QuestionStatus(int val) {
		this.value =val;
	}
	
	/**
	 * An unknown code gives null rather than a default constant, so callers must check for null;
	 * valueOf(3) returns null.
	 */
	public static QuestionStatus valueOf(int value) {
		QuestionStatus ret;
		switch(value) {
		case 0:
			ret = Normal;
			break;
		case 1:
			ret = Done;
			break;
		case 2:
			ret = Submitted;
			break;
		default:
			ret = null;
			break;
		}
		return ret;
	}

	public int value() {
		return this.value;
	}
	
}
