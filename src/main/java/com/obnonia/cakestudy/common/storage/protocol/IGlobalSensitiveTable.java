package com.obnonia.cakestudy.common.storage.protocol;

/**
 * 规定实现表类对于全局知识点改变的反应
 * 
 */
public interface IGlobalSensitiveTable {

	/**
	 * 全局知识点改变的反应
	 * 
	 * @param keypointId
	 *            改变的知识点id
	 */
	public void onGlobalUpdate(int keypointId);
	
}
