/*
 * Extends BaseExercise with a sheet, counts, a quiz id, a version, a current time and a map of
 * UserAnswer objects under integer keys. The summary methods walk that map while holding its own
 * monitor. They therefore share one lock with any caller that synchronizes on the map returned by
 * getUserAnswers. Completion is judged only by each UserAnswer's isDone.
 */
package com.obnonia.cakestudy.common.data.question;

import com.obnonia.cakestudy.common.data.answer.UserAnswer;
import com.obnonia.cakestudy.common.data.interfaces.IExercise;

import java.util.HashMap;
import java.util.Map;

public class Exercise extends BaseExercise implements IExercise {
	private int correctCount;
	private int finishCount;
	private int quizId;
	private Sheet sheet;
	private int version;
	private long currentTime;
	private HashMap<Integer, UserAnswer> userAnswers = new HashMap<Integer, UserAnswer>();

	public int getCorrectCount() {
		// Only submitted exercises, with status above zero, expose a correct count; any other
		// status throws a RuntimeException.
		if (!isSubmitted()) {
			throw new RuntimeException("It is not a FinishedExerciseVO");
		}
		return correctCount;
	}

	public long getCurrentTime() {
		return currentTime;
	}

	public int getFinishCount() {
		return finishCount;
	}

	public int getQuizId() {
		return quizId;
	}

	@Override
	public Sheet getSheet() {
		return sheet;
	}

	public int getTotalTime() {
		int totalTime = 0;
		if (userAnswers == null) {
			return totalTime;
		}
		synchronized (userAnswers) {
			for (UserAnswer userAnswer : userAnswers.values()) {
				totalTime += userAnswer.getTime();
			}
		}
		return totalTime;
	}

	public Map<Integer, UserAnswer> getUserAnswers() {
		synchronized (userAnswers) {
			return userAnswers;
		}
	}

	public int getVersion() {
		return version;
	}
	
	@Override
	public boolean isAllQuestionsDone(int questionCount) {
		// questionCount is the number of questions: all are done once that many answers are done.
		int doneCount = 0;
		if (userAnswers != null) {
			synchronized (userAnswers) {
				for (UserAnswer userAnswer : userAnswers.values()) {
					if (userAnswer.isDone()) {
						doneCount++;
					}
				}
			}
		}
		// Compares the number of done answers with questionCount. With 5 questions and 5 of 6
		// answers done it returns true, and a questionCount of 0 is true even with no answers.
		return doneCount >= questionCount;
	}

	@Override
	public boolean isAnyQuestionDone() {
		if (userAnswers != null) {
			synchronized (userAnswers) {
				for (UserAnswer userAnswer : userAnswers.values()) {
					if (userAnswer.isDone()) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public void setCorrectCount(int correctCount) {
		this.correctCount = correctCount;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
