/*
 * Carries answer statistics for one question: answer count, a correct ratio, total and wrong
 * counts, and the wrong Answer recorded as the most frequent. Each value is set on its own, and
 * nothing here derives correctRatio from the counts or checks that they agree, so whoever fills
 * the object must keep them consistent. MemStore caches these per course and question.
 */
package com.obnonia.cakestudy.common.data.question;

import com.obnonia.cakestudy.common.data.BaseData;
import com.obnonia.cakestudy.common.data.answer.Answer;

public class QuestionMeta extends BaseData {
	private int id;
	private int answerCount;
	private double correctRatio;
	private int totalCount;
	private int wrongCount;
	private Answer mostWrongAnswer;

	public int getAnswerCount() {
		return answerCount;
	}

	public double getCorrectRatio() {
		return correctRatio;
	}

	public int getId() {
		return id;
	}

	public Answer getMostWrongAnswer() {
		return mostWrongAnswer;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getWrongCount() {
		return wrongCount;
	}

	public void setAnswerCount(int answerCount) {
		this.answerCount = answerCount;
	}

	public void setCorrectRatio(double correctRatio) {
		this.correctRatio = correctRatio;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMostWrongAnswer(Answer mostWrongAnswer) {
		this.mostWrongAnswer = mostWrongAnswer;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setWrongCount(int wrongCount) {
		this.wrongCount = wrongCount;
	}

}
