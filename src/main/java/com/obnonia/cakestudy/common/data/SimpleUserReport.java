/*
 * Extends the shared report figures with the user's answer, exercise and last-year numbers plus
 * trend points. The has methods decide whether a rank or score counts as present: rank indexes
 * must be positive and scores non-negative.
 */
package com.obnonia.cakestudy.common.data;

import com.obnonia.cakestudy.report.TrendPoint;

/**
 * 用户简要报告
 */

public class SimpleUserReport extends BaseUserReportData {
	private int answerCount;
	private int correctCount;
	private int exerciseCount;
	private int exerciseDay;
	private int exerciseId;
	private int exerciseTime;
	private double forecastScore;
	private int lastYearMaxQuestionCount;
	private double lastYearMaxScore;
	private String lastYearText;
	private String shareId;
	private TrendPoint[] trends;
	private long updatedTime;

	public int getAnswerCount() {
		return answerCount;
	}

	public int getCorrectCount() {
		return correctCount;
	}

	public int getExerciseCount() {
		return exerciseCount;
	}

	public int getExerciseDay() {
		return exerciseDay;
	}

	public int getExerciseId() {
		return exerciseId;
	}

	public int getExerciseTime() {
		return exerciseTime;
	}

	public double getForecastScore() {
		return forecastScore;
	}

	public int getLastYearMaxQuestionCount() {
		return lastYearMaxQuestionCount;
	}

	public double getLastYearMaxScore() {
		return lastYearMaxScore;
	}

	public String getLastYearText() {
		return lastYearText;
	}

	public String getShareId() {
		return shareId;
	}

	public TrendPoint[] getTrends() {
		return trends;
	}

	public long getUpdatedTime() {
		return updatedTime;
	}

	/**
	 * Needs both a positive rank and at least one answer; countRankIndex 3 with answerCount 0
	 * gives false.
	 */
	public boolean hasCountRankIndex() {
		return countRankIndex > 0 && getAnswerCount() > 0;
	}

    /**
     * 是否有预测分数
     *
     * 当没有预测分数的时候，该字段输出负数
     */
    public boolean hasForecastScore() {
        return forecastScore >= 0;
    }

    /**
     * Same negative-means-absent rule as hasForecastScore, applied to maxForecastScore; a score of
     * 0 counts as present.
     */
    public boolean hasMaxForecastScore() {
        return maxForecastScore >= 0;
    }

	/**
	 * Example: scoreRankIndex 5 with forecastScore -1 returns false, because the rank counts only
	 * when a forecast score exists.
	 */
	public boolean hasScoreRankIndex() {
		return scoreRankIndex > 0 && hasForecastScore();
	}
}
