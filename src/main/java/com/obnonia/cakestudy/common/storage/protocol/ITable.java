package com.obnonia.cakestudy.common.storage.protocol;

/**
 * 规定实现表的实体类
 * 
 */
public interface ITable {

	/**
	 * 表的创建SQL语句
	 * 
	 * @return SQL语句
	 */
	public String createTableStatement();

	/**
	 * 表的名称
	 * 
	 * @return 表名
	 */
	public String tableName();

	/**
	 * 表的版本
	 * 
	 * @return 版本号
	 */
	public int version();

	/**
	 * 数据的清除
	 */
	public void clear();

}
