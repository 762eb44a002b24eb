/*
 * Holds only the url returned after an answer is submitted.
 */
package com.obnonia.cakestudy.model;

/**提交答案结果模型, url 为答题图片的地址*/
public class SubmitAnswerResult {

	private String url;

	public String getUrl() {
		return url;
	}

}
