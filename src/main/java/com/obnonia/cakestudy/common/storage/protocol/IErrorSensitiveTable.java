package com.obnonia.cakestudy.common.storage.protocol;

/**
 * 规定实现表类对于错题改变的反应
 * 
 */
public interface IErrorSensitiveTable extends ITable {

	/**
	 * 错题改变的反应
	 * 
	 * @param cardId
	 *            卡片id
	 * @param isError
	 *            是否为错题
	 */
	public void onErrorUpdate(int cardId, int isError);
}
