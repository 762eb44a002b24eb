/*
 * Holds one trend point, a long time and a double score, both zero until set; BaseData makes it
 * serializable, hence the suppressed warning.
 */
package com.obnonia.cakestudy.report;

import com.obnonia.cakestudy.common.data.BaseData;

@SuppressWarnings("serial")
public class TrendPoint extends BaseData {

	private long time;
	private double score;

	public double getScore() {
		return score;
	}

	public long getTime() {
		return time;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
