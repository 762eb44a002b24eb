/*
 * Describes one sheet of questions as a mutable record: name, type code, time, difficulty,
 * keypoint id, chapters, question ids, and a request type and number. The ISheet methods
 * getChapter and getChapterCount read straight from the chapters array. setChapters must therefore
 * run before either is used, because with chapters unset both throw NullPointerException.
 * questionCount is a separate field, not derived from questionIds, so the two can disagree unless
 * the code filling the sheet keeps them in step.
 */
package com.obnonia.cakestudy.common.data.question;

import com.obnonia.cakestudy.common.data.BaseData;
import com.obnonia.cakestudy.common.data.interfaces.ISheet;

public class Sheet extends BaseData implements ISheet {
	/**
	 * Sheet type codes fall into two groups, 1 to 4 and 51 to 53. setType accepts any int without
	 * checking it against them.
	 */
	public static final int TEMPLATE_SHEET = 2;
	public static final int PAPER_SHEET = 1;
	public static final int KEYPOINT_SHEET = 3;
	public static final int ERROR_SHEET = 4;

	public static final int SPRINT_PAPER_SHEET = 51;
	public static final int SPRINT_KEYPOINT_SHEET = 52;
	public static final int SPRINT_PAPER_PRACTICE_SHEET = 53;

	private int id;
	private String name;
	private int questionCount;
	private int time;
	private int type;
	private double difficulty;
	private int keypointId;
	private Chapter[] chapters;
	private int[] questionIds;
	private int requestType;
	private int requestNum;

	@Override
	public Chapter getChapter(int idx) {
		// An idx outside 0 to length-1 throws ArrayIndexOutOfBoundsException; with three chapters,
		// for example, getChapter(3) fails.
		return getChapters()[idx];
	}

	@Override
	public int getChapterCount() {
		// Counts the chapters from the array length, independently of questionCount.
		return getChapters().length;
	}

	/**
	 * @return the chapters
	 */
	public Chapter[] getChapters() {
		return chapters;
	}

	public double getDifficulty() {
		return difficulty;
	}

	public int getId() {
		return id;
	}

	public int getKeypointId() {
		return keypointId;
	}

	public String getName() {
		return name;
	}

	@Override
	public int getQuestionCount() {
		return questionCount;
	}

	/**
	 * @return the questionIds
	 */
	public int[] getQuestionIds() {
		return questionIds;
	}

	public int getRequestNum() {
		return requestNum;
	}

	/**
	 * @return the requestType
	 */
	public int getRequestType() {
		return requestType;
	}

	public int getTime() {
		return time;
	}

	public int getType() {
		return type;
	}

	/**
	 * @param chapters the chapters to set
	 */
	public void setChapters(Chapter[] chapters) {
		this.chapters = chapters;
	}

	public void setDifficulty(double difficulty) {
		this.difficulty = difficulty;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setKeypointId(int keypointId) {
		this.keypointId = keypointId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setQuestionCount(int questionCount) {
		this.questionCount = questionCount;
	}

	/**
	 * @param questionIds the questionIds to set
	 */
	public void setQuestionIds(int[] questionIds) {
		this.questionIds = questionIds;
	}

	/**
	 * @param requestNum the requestNum to set
	 */
	public void setRequestNum(int requestNum) {
		this.requestNum = requestNum;
	}

	/**
	 * @param requestType the requestType to set
	 */
	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setType(int type) {
		this.type = type;
	}
}
