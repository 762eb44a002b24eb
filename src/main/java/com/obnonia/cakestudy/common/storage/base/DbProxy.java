/*
 * Wraps one SQLite database opened through SQLiteOpenHelper. Subclasses supply the create
 * statements, the table names and a version; the helper runs the creates on first open and drops
 * then recreates every named table on upgrade. Reads pass string arguments to rawQuery and hand
 * each cursor row to a RowMapper, while writes go through execSQL on the writable database.
 */
package com.obnonia.cakestudy.common.storage.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obnonia.cakestudy.app.CakeStudyApplication;
import com.obnonia.cakestudy.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 基本数据库代理抽象，本项目内部使用
 * <p>
 * 1.基本的CRUD操作
 * <p>
 * 2.规定继承实现类提供：创建所有表的SQL语句，所有表名，数据库版本号
 * 
 */
public abstract class DbProxy extends SQLiteOpenHelper {

	public static final String DB_NAME = "cakestudy_db";

	protected DbProxy(int dbVersion) {
		// Every subclass shares the file name DB_NAME and the application context, so the version
		// passed here alone decides when onUpgrade runs.
		super(CakeStudyApplication.getInstance(), DB_NAME, null, dbVersion);
	}

	/*-----------------------------------子类需实现的方法------------------------------------*/
	
	/**
	 * 提供所有需要创建的表的SQL建表语句，父类规定实现
	 * @return 所有需要创建的表的SQL建表语句
	 */
	protected abstract String[] getAllCreateTableStatement();

	
	/**
	 * 提供所有表名，父类规定实现
	 * @return 所有表名
	 */
	protected abstract String[] getAllTableName();
	
	public void clearTable(String table) {
		// The table name is joined into the SQL text, and the empty argument array matches the
		// statement having no placeholders.
		update("DELETE FROM " + table, new Object[0]);
	}
	
	/**
	 * 创建所有的表
	 */
	private void createAllTable(SQLiteDatabase db) {
		for (String statement : getAllCreateTableStatement()) {
			db.execSQL(statement);
		}
	}
	
	/**
	 * 删除所有的表
	 */
	private void dropAllTable(SQLiteDatabase db) {
		for (String table : getAllTableName()) {
			String dropSql = "DROP TABLE IF EXISTS " + table;
			db.execSQL(dropSql);
		}
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		createAllTable(db);
	}
	
	/**
	 * 工具，将Object[]转换为String[]，只转换类型，不会检查空元素
	 * @return 参数为空时返回null
	 */
	private String[] toStringArgs(Object[] arguments) {
		String[] result;
		if (ArrayUtils.isEmpty(arguments)) {
			// rawQuery takes null to mean no selection arguments.
			result = null;
		} else {
			result = new String[arguments.length];
			for (int i = 0; i < result.length; ++i) {
				result[i] = String.valueOf(arguments[i]);
			}
		}
		return result;
	}

	/**
	 * 将查询结果集映射成一个单对象
	 */
	public <T> T queryForObject(String sql, RowMapper<T> rowMapper, Object[] args) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		T t = null;
		try {
			cursor = db.rawQuery(sql, toStringArgs(args));
			// Only the first row is mapped; with no rows, or when the mapper throws, null is
			// returned, so callers cannot tell those cases apart.
			if (cursor.moveToFirst()) {
				try {
					t = rowMapper.mapRow(cursor);
				} catch (Exception e) {
					//ignore
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return t;
	}
	
	/**
	 * 将查询结果集映射成一个列表
	 */
	public <T> List<T> query(String sql, RowMapper<T> rowMapper, Object[] args) {
		Cursor cursor = null;
		ArrayList<T> result;
		try {
			result = new ArrayList<T>();
			SQLiteDatabase db = getReadableDatabase();
			cursor = db.rawQuery(sql, toStringArgs(args));
			if (cursor.moveToFirst()) {
				do {
					try {
						T data = rowMapper.mapRow(cursor);
						// A row whose mapping throws is skipped, so the list can be shorter than
						// the row count; no rows give an empty list, not null.
						result.add(data);
					} catch (Exception e) {
						//ignore
					}
				} while (cursor.moveToNext());
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
	
	/**
	 * 插入／更新／删除记录
	 */
	public void update(String sql, Object[] args) {
		getWritableDatabase().execSQL(sql, args);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each version increase drops and recreates all listed tables, so their stored rows are
		// lost.
		dropAllTable(db);
		createAllTable(db);
	}

}
