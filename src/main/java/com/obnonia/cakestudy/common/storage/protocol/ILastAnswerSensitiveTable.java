package com.obnonia.cakestudy.common.storage.protocol;

/**
 * 规定实现表类对于练习上次所选改变的反应
 * 
 */
public interface ILastAnswerSensitiveTable extends ITable {

	/**
	 * 练习上次所选改变的反应
	 * 
	 * @param cardId
	 *            卡片id
	 * @param selectId
	 *            上次所选
	 */
	public void onLastAnswerUpdate(int cardId, int selectId);

}
