package com.obnonia.cakestudy.common.storage.base;

import android.database.Cursor;

/**
 * Cursor的行记录映射器，规定实现从行记录到目标数据的映射
 * 
 */
public interface RowMapper<T> {

	/**
	 * 每行记录的数据映射至结果对象
	 * @param cursor 游标
	 * @return 映射的目标对象
	 * @throws Exception 可能对游标的操作导致异常
	 */
	public T mapRow(Cursor cursor) throws Exception;
	
}
