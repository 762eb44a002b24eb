/*
 * Reads column 0 of the current row as an int, such as a COUNT(*) result.
 */
package com.obnonia.cakestudy.common.storage.base;

import android.database.Cursor;

/**
 * Cursor的整形数据辅助映射器，例如数量－COUNT(*)－统计的结果集为单整形数
 * 
 */
public class IntegerRowMapper implements RowMapper<Integer> {

	@Override
	public Integer mapRow(Cursor cursor) throws Exception {
		return cursor.getInt(0);
	}

}
