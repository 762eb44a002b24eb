/*
 * Holds a question stem, four choice strings, the answers string and an analysis. With only
 * getters, every field comes from JSON parsing, and a choice missing from the JSON stays null.
 */
package com.obnonia.cakestudy.model;

/**题目内容模型, 由 ExerciseModel.data 解析而来*/
public class ExerciseData {

	private String ask;
	private String choice1;
	private String choice2;
	private String choice3;
	private String choice4;
	private String answers;
	private String analyze;

	public String getAsk() {
		return ask;
	}

	public String getChoice1() {
		return choice1;
	}

	public String getChoice2() {
		return choice2;
	}

	public String getChoice3() {
		return choice3;
	}

	public String getChoice4() {
		return choice4;
	}

	public String getAnswers() {
		return answers;
	}

	public String getAnalyze() {
		return analyze;
	}

}
