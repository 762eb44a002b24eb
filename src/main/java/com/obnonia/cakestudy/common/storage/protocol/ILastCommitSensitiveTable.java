package com.obnonia.cakestudy.common.storage.protocol;

/**
 * 模拟考试最后一次提交反馈改变的反应
 * 
 */
public interface ILastCommitSensitiveTable extends ITable {

	/**
	 * 最后一次提交反馈改变的反应
	 * 
	 * @param cardId
	 *            卡片id
	 * @param feedbackId
	 *            反馈id
	 */
	public void onLastCommitUpdate(int cardId, int feedbackId);
	
}
