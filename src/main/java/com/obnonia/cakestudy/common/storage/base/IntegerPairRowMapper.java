/*
 * Maps the current cursor row's first two columns, read as ints, into a Pair; a row (12, 3)
 * becomes Pair(12, 3).
 */
package com.obnonia.cakestudy.common.storage.base;

import android.database.Cursor;
import android.util.Pair;

/**
 * Cursor的整形二元对辅助映射器
 * <p>
 * 例如，记录集为卡片的各类知识点个数，由于卡片是未知的，因此必须将id与个数都提供返回
 * 
 */
public class IntegerPairRowMapper implements RowMapper<Pair<Integer, Integer>> {

	@Override
	public Pair<Integer, Integer> mapRow(Cursor cursor) throws Exception {
		return new Pair<Integer, Integer>(cursor.getInt(0), cursor.getInt(1));
	}

}
