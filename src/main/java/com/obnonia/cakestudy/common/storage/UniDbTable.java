/*
 * Base for tables that register themselves with the shared UniDbProxy when constructed and report
 * their name, create statement and schema version to it. The protected delete helpers run
 * parameterized DELETE statements that expect courseId and userId columns in the table.
 */
package com.obnonia.cakestudy.common.storage;

import com.obnonia.cakestudy.common.storage.base.BaseDbTable;
import com.obnonia.cakestudy.common.storage.protocol.ITable;

public abstract class UniDbTable extends BaseDbTable implements ITable {
	private String tableName;
	private int version;
	private String createTableStatement;

	public UniDbTable(String tableName, String createTableStatement, int version) {
		super(UniDbProxy.getInstance());
		// Registering on construction puts the table in the proxy's create, upgrade and event
		// passes without any further call.
		UniDbProxy.getInstance().registerTable(this);
		this.tableName = tableName;
		this.createTableStatement = createTableStatement;
		this.version = version;
	}

	@Override
	public void clear() {
		// Delegates to the base class clear with this table's own name.
		clear(tableName);
	}

	@Override
	public String createTableStatement() {
		return createTableStatement;
	}

	@Override
	public String tableName() {
		return tableName;
	}

	@Override
	public int version() {
		return version;
	}

	protected void deleteItems(int courseId, int userId) {
		String sql = "DELETE FROM " + tableName() + " WHERE courseId=?"
				+ " AND " + "userId=?";
		Object[] whereArgs = new Object[] { courseId, userId };
		update(sql, whereArgs);
	}

	protected void deleteItemsWithCourseId(int courseId) {
		String sql = "DELETE FROM " + tableName() + " WHERE courseId=?";
		Object[] whereArgs = new Object[] { courseId };
		update(sql, whereArgs);
	}

	protected void deleteItemsWithUserId(int userId) {
		String sql = "DELETE FROM " + tableName() + " WHERE userId=?";
		Object[] whereArgs = new Object[] { userId };
		update(sql, whereArgs);
	}

}
