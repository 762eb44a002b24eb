package com.obnonia.cakestudy.common.storage.protocol;

/**
 * 规定实现表类对于问题与动态改变的反应
 * 
 */
public interface IQuestionSensitiveTable extends IGlobalSensitiveTable {

	/**
	 * 问题与动态改变的反应
	 * 
	 * @param targetId
	 *            目标id，包括问题与动态
	 * @param keypointIdList
	 *            交流所拥有的知识点id列表
	 */
	public void onQuestionUpdate(int targetId, int[] keypointIdList);
	
}
