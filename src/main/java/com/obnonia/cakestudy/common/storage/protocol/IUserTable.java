package com.obnonia.cakestudy.common.storage.protocol;

/**
 * 用户相关表类的标记接口
 * 
 */
public interface IUserTable {
	
}
