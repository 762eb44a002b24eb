/*
 * Serializable holder for one page of exercise-book questions: a page index and a list of
 * ExerciseModel, read and written through plain accessors.
 */
package com.obnonia.cakestudy.model;

import java.io.Serializable;
import java.util.List;

public class QuestionResultModel implements Serializable {

	/**
	 * 习题册读取模型
	 */
	private static final long serialVersionUID = 5965186837729522539L;

	private int pageindex;
	
	private List<ExerciseModel> questions;

	public int getPageindex() {
		return pageindex;
	}

	public void setPageindex(int pageindex) {
		this.pageindex = pageindex;
	}

	/**
	 * Returns the stored list itself, which stays null until setQuestions is called.
	 */
	public List<ExerciseModel> getQuestions() {
		return questions;
	}

	public void setQuestions(List<ExerciseModel> questions) {
		this.questions = questions;
	}
	
	
	
}
