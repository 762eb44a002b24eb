package com.obnonia.cakestudy.common.storage.protocol;

/**
 * 规定实现表类对于卡片笔记改变的反应
 * 
 */
public interface INoteSensitiveTable extends ITable {

	/**
	 * 卡片笔记改变的反应
	 * 
	 * @param cardId
	 *            卡片id
	 * @param noteId
	 *            笔记id
	 * @param keypointIdList
	 *            笔记所拥有的知识点id列表
	 */
	public void onNoteUpdate(int cardId, int noteId, int[] keypointIdList);
	
}
