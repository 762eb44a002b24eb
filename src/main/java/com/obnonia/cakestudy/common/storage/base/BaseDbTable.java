package com.obnonia.cakestudy.common.storage.base;

import java.util.List;

/**
 * 基库表抽象，本项目内部使用，规定不同的表类接口以及为表类辅助提供寄宿数据库
 * 
 */
public abstract class BaseDbTable {

	
	private DbProxy dbProxy;

	/**
	 * 构造
	 * @param dbProxy 寄宿的数据库，从而使查询/更新等操作成为可能
	 */
	public BaseDbTable(DbProxy dbProxy) {
		this.dbProxy = dbProxy;
	}
	
	/**
	 * 开始写的事务，注意必须成对使用调用使用
	 */
	public void beginWriteTransaction() {
		// Each call must be matched by exactly one endWriteTransaction on the same writable
		// database, or the transaction stays open.
		dbProxy.getWritableDatabase().beginTransaction();
	}
	
	/**
	 * 清空所有记录
	 * @param table 需要被清空的表
	 */
	public void clear(String table) {
		dbProxy.clearTable(table);
	}
	
	/**
	 * 结束写事务，注意必须成对使用调用使用
	 * @param success 事务是否执行成功
	 */
	public void endWriteTransaction(boolean success) {
		try {
			// Only a true success marks the transaction successful; without that mark,
			// endTransaction rolls back every write since beginWriteTransaction.
			if (success) {
				dbProxy.getWritableDatabase().setTransactionSuccessful();
			}
			dbProxy.getWritableDatabase().endTransaction();
		} catch (Exception e) {
		}
	}
	
	/**
	 * 执行一个SQL查询语句，并将结果集映射成列表
	 * @param sql SQL查询语句
	 * @param rowMapper 行映射器
	 * @param args SQL查询可能带有的参数
	 * @return 列表
	 */
	public <T> List<T> query(String sql, RowMapper<T> rowMapper, Object[] args) {
		return dbProxy.query(sql, rowMapper, args);
	}
	
	/**
	 * 执行一个SQL查询语句，并将结果集映射成单个对象
	 * @param sql SQL查询语句
	 * @param rowMapper 行映射器
	 * @param args SQL查询可能带有的参数
	 * @return 单对象，查询不到则返回null
	 */
	public <T> T queryForObject(String sql, RowMapper<T> rowMapper, Object[] args) {
		return dbProxy.queryForObject(sql, rowMapper, args);
	}
	
	/**
	 * 执行一个SQL插入/更新/删除语句
	 * @param sql SQL更新语句
	 * @param args SQL使用可能带有的参数
	 */
	public void update(String sql, Object[] args) {
		dbProxy.update(sql, args);
	}

}
