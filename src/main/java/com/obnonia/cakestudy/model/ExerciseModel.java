/*
 * A Serializable question record whose identifying fields are read-only. answer, imgurl and result
 * can be set after parsing, so values added later travel on the same object. result has a setter
 * but no getter in this class.
 */
package com.obnonia.cakestudy.model;

import java.io.Serializable;

/**题目数据模型, data 为题目内容的 json 字符串 (见 ExerciseData)*/
public class ExerciseModel implements Serializable {

	private static final long serialVersionUID = 1615659596466767352L;

	private String id;
	private String name;
	private String modus;
	private String difficulty;
	private String data;
	private String answer;
	private String imgurl;
	private String packid;
	private String result;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getModus() {
		return modus;
	}

	public String getDifficulty() {
		return difficulty;
	}

	public String getData() {
		return data;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getPackid() {
		return packid;
	}

	public void setResult(String result) {
		this.result = result;
	}

}
