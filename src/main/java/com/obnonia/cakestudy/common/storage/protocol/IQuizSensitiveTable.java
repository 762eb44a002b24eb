package com.obnonia.cakestudy.common.storage.protocol;

/**
 * 规定实现表类对于模拟考试改变的反应
 * 
 */
public interface IQuizSensitiveTable {

	/**
	 * 模拟考试改变的反应
	 * 
	 * @param quizId
	 *            改变的模拟考试的id
	 */
	public void onQuizUpdate(int quizId);
	
}
