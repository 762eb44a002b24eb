/*
 * Holds one question as a plain mutable record: text content, attached Accessory objects, the
 * correct Answer, an integer type code, difficulty, a short source string, linked Material and a
 * creation timestamp. setType stores any int without checking it against the constants below, so
 * code comparing getType() with them must handle values that match none. Fields are reached
 * through the getters and setters. The one exception is correctAnswer, which subclasses can also
 * read and assign directly.
 */
package com.obnonia.cakestudy.common.data.question;

import com.obnonia.cakestudy.common.data.BaseData;
import com.obnonia.cakestudy.common.data.answer.Answer;
import com.obnonia.cakestudy.common.data.interfaces.IQuestion;

public class Question extends BaseData implements IQuestion {
	/**
	 * Type codes are not contiguous: 1 to 6 form one group, 11 to 16 form another declared out of
	 * numeric order, and 50 and 61 stand apart. Compare against the named constants; a range test
	 * or an array indexed by type would hit gaps.
	 */
	public static final int SINGLE_CHOICE = 1;
	public static final int MULTI_CHOICE = 2;
	public static final int UNCERTAIN_CHOICE = 3;
	public static final int CLOZE = 4;
	public static final int TRUE_OR_FALSE = 5;
	public static final int READING_COMPREHENSION_5_IN_7 = 6;

	public static final int CALCULATION = 13;
	public static final int ANALYSIS = 15;
	public static final int PROOF = 11;
	public static final int ESSAY = 12;
	public static final int READING_COMPREHENSION = 14;
	public static final int CORRECTION = 16;

    public static final int OTHER = 50;
    public static final int BLANK_FILLING = 61;

	private int id;
	private String content;
	private Accessory[] accessories;
	protected Answer correctAnswer;
	private int type;
	private int difficulty;
	private String shortSource;
	private Material material;
	private long createdTime;

	public Accessory[] getAccessories() {
		return accessories;
	}

	public String getContent() {
		return content;
	}

	public Answer getCorrectAnswer() {
		return correctAnswer;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public int getDifficulty() {
		return difficulty;
	}

	@Override
	public int getId() {
		return id;
	}

	public Material getMaterial() {
		return material;
	}

	public String getShortSource() {
		return shortSource;
	}

	public int getType() {
		return type;
	}

	public void setAccessories(Accessory[] accessories) {
		this.accessories = accessories;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCorrectAnswer(Answer correctAnswer) {
		this.correctAnswer = correctAnswer;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMaterial(Material material) {
		this.material = material;
	}

	public void setType(int type) {
		this.type = type;
	}
}
