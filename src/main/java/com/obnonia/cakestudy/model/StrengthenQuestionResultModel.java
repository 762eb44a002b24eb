/*
 * Serializable model that holds an oldquestionid string and a single ExerciseModel question, each
 * read and written through plain accessors.
 */
package com.obnonia.cakestudy.model;

import java.io.Serializable;

/**强化练习题目结果数据模型*/
public class StrengthenQuestionResultModel implements Serializable {

	private static final long serialVersionUID = 8524702976645221251L;

	private String oldquestionid;
	/**
	 * Both fields start as null, so the getters return null until the matching setters are called.
	 */
	private ExerciseModel question;

	public String getOldquestionid() {
		return oldquestionid;
	}

	public void setOldquestionid(String oldquestionid) {
		this.oldquestionid = oldquestionid;
	}

	public ExerciseModel getQuestion() {
		return question;
	}

	public void setQuestion(ExerciseModel question) {
		this.question = question;
	}

}
