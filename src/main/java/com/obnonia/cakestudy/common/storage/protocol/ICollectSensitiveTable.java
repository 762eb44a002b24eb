package com.obnonia.cakestudy.common.storage.protocol;

/**
 * 规定实现表类对于卡片收藏改变的反应
 * 
 */
public interface ICollectSensitiveTable extends ITable {

	/**
	 * 卡片收藏改变的反应
	 * 
	 * @param cardId
	 *            卡片id
	 * @param isCollect
	 *            是否收藏
	 */
	public void onCollectUpdate(int cardId, int isCollect);

}
