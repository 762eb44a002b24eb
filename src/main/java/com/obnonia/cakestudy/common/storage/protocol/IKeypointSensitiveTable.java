package com.obnonia.cakestudy.common.storage.protocol;

/**
 * 规定实现表类对于卡片知识点改变的反应
 * 
 */
public interface IKeypointSensitiveTable extends IGlobalSensitiveTable {

	/**
	 * 卡片知识点改变的反应
	 * 
	 * @param cardId
	 *            改变的卡片id
	 * @param keypointIdList
	 *            卡片所拥有的知识点id列表
	 */
	public void onKeypointUpdate(int cardId, int[] keypointIdList);
}
