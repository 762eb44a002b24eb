/*
 * Stores JSON text in a table keyed by the hash code of a caller's parameter string, and reads it
 * back as an array or list through JsonWrapper. Each method turns the parameter into the id the
 * same way, so a row written under one string is found, read or deleted by passing that same
 * string.
 */
package com.obnonia.cakestudy.common.storage;

import android.database.Cursor;

import com.google.gson.reflect.TypeToken;
import com.obnonia.cakestudy.common.storage.base.RowMapper;
import com.obnonia.cakestudy.json.JsonWrapper;

import java.util.List;

public class DataTable extends UniDbTable {

	private static final String TABLE_CREATE_STMT = "CREATE TABLE IF NOT EXISTS %s "
			+ " (id INT NOT NULL, json TEXT, "
			+ " PRIMARY KEY(id))";

	/**
	 * Reads column 0, which is the json column selected by the queries below.
	 */
	public static class StringRowMapper implements RowMapper<String> {
		@Override
		public String mapRow(Cursor cursor) throws Exception {
			return cursor.getString(0);
		}
	}

	public DataTable(String tableName, int version) {
		// The table name fills the %s, e.g. "notes" gives "CREATE TABLE IF NOT EXISTS notes (id
		// INT NOT NULL, ...)".
		super(tableName, String.format(TABLE_CREATE_STMT, tableName), version);
	}

	public void delete(String parameter) {
		String sql = "DELETE FROM " + tableName() + " WHERE id=?";
		Object[] whereArgs = new Object[] { parameter.hashCode() };
		update(sql, whereArgs);
	}

	public <T> T getArrayData(String parameter, Class<T> resultClass) {
		String sql = "SELECT json FROM " + tableName() + " WHERE id=?";
		StringRowMapper wrapper = new StringRowMapper();
		Object[] selectionArgs = new Object[] { parameter.hashCode() };
		return JsonWrapper.jsonToArray(queryForObject(sql, wrapper, selectionArgs), resultClass);
	}

	public <T> List<T> getListData(String parameter,
			TypeToken<List<T>> typeToken) {
		String sql = "SELECT json FROM " + tableName() + " WHERE id=?";
		StringRowMapper wrapper = new StringRowMapper();
		Object[] selectionArgs = new Object[] { parameter.hashCode() };
		return JsonWrapper.jsonToList(queryForObject(sql, wrapper, selectionArgs), typeToken);
	}

}
