/*
 * Holds the score and rank figures shared by user reports, exposed through getters. The fields are
 * protected, so SimpleUserReport's checks read them directly, and set copies a whole block from
 * another instance in one call.
 */
package com.obnonia.cakestudy.common.data;

public class BaseUserReportData extends BaseData {
	protected double avgForecastScore;
	protected int countRankIndex;
	protected int fullMark;
	protected double maxForecastScore;
	protected int maxQuestionCount;
	protected int scoreRankIndex;
	protected double sigma;
	protected int totalUserCount;
	protected int userId;

	public double getAvgForecastScore() {
		return avgForecastScore;
	}

	public int getCountRankIndex() {
		return countRankIndex;
	}

	public int getFullMark() {
		return fullMark;
	}

	public double getMaxForecastScore() {
		return maxForecastScore;
	}

	public int getMaxQuestionCount() {
		return maxQuestionCount;
	}

    public int getScoreRankIndex() {
		return scoreRankIndex;
	}

	public double getSigma() {
		return sigma;
	}

	public int getTotalUserCount() {
		return totalUserCount;
	}

	public int getUserId() {
		return userId;
	}

	/**
	 * Copies all nine report fields from meta, overwriting userId too. meta must not be null, or
	 * the first getter call throws NullPointerException.
	 */
	public void set(BaseUserReportData meta) {
		userId = meta.getUserId();
		maxForecastScore = meta.getMaxForecastScore();
		avgForecastScore = meta.getAvgForecastScore();
		maxQuestionCount = meta.getMaxQuestionCount();
		totalUserCount = meta.getTotalUserCount();
		scoreRankIndex = meta.getScoreRankIndex();
		countRankIndex = meta.getCountRankIndex();
		sigma = meta.getSigma();
		fullMark = meta.getFullMark();
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}


}
