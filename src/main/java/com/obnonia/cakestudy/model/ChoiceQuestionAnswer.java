/*
 * Maps multiple-choice options A to D to the codes 0 to 3, with None holding -1.
 */
package com.obnonia.cakestudy.model;

/********
 * 选择题答案枚举常量	 
 *
 */
public enum ChoiceQuestionAnswer {
	
	None(-1),
	/**选项 A*/
	A(0),
	/**选项 B*/
	B(1),
	/**选项 C*/
	C(2),
	/**选项 D*/
	D(3);
	
	private int value;
	
	private ChoiceQuestionAnswer(int val) {
		this.value = val;
	}
	
	
	public int value() {
		return this.value;
	}
	
	/**
	 * A code outside 0 to 3, including -1, gives None instead of throwing; valueOf(7) returns
	 * None.
	 */
	public static ChoiceQuestionAnswer valueOf(int value) {
		ChoiceQuestionAnswer ret;
		switch(value) {
		case 0:
			ret = A;
			break;
		case 1:
			ret = B;
			break;
		case 2:
			ret = C;
			break;
		case 3:
			ret = D;
			break;
		default:
			ret = None;
			break;
		}
		return ret;
	}

}
