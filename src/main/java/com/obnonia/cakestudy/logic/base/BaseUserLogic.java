package com.obnonia.cakestudy.logic.base;

/**
 * 用户业务逻辑基类
 * 
 */
public abstract class BaseUserLogic extends Logic {

	/**
	 * 用户登出
	 */
	public abstract void logout();

}
