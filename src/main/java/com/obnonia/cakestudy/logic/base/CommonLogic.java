/*
 * Keeps a time delta in the memory store inherited from Logic, not in this object.
 */
package com.obnonia.cakestudy.logic.base;

/**
 * 公共业务逻辑
 * 
 */
public class CommonLogic extends Logic {
	protected static CommonLogic me;// 单例

	/**
	 * 获取时间差
	 */
	public long getTimeDelta() {
		return getMemStore().getTimeDelta();
	}

	public void setTimeDelta(long timeDelta) {
		getMemStore().setTimeDelta(timeDelta);
	}
}
