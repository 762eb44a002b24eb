/*
 * Extends Logic so that every store getter goes through the DataSource singleton instead of
 * UserDataSource, and adds lookups for the current activity and the logged-in user's id. Each
 * getter asks DataSource.getInstance() again on every call, so no store reference is kept in the
 * object.
 */
package com.obnonia.cakestudy.logic.base;

import com.obnonia.cakestudy.app.CakeStudyApplication;
import com.obnonia.cakestudy.base.BaseActivity;
import com.obnonia.cakestudy.common.datasource.DataSource;
import com.obnonia.cakestudy.common.datasource.DbStore;
import com.obnonia.cakestudy.common.datasource.MemStore;
import com.obnonia.cakestudy.common.datasource.PrefStore;
import com.obnonia.cakestudy.common.storage.DataTable;
import com.obnonia.cakestudy.exception.NotLoginException;
import com.obnonia.cakestudy.logic.UserLogic;

public class BaseLogic extends Logic {

	/**
	 * 得到应用程序Application上下文
	 * 
	 * @return
	 */
	protected CakeStudyApplication getApp() {
		return CakeStudyApplication.getInstance();
	}

	/**
	 * 得到当前的activity上下文
	 * 
	 * @return
	 */
	protected BaseActivity getCurrentActivity() {
		// Goes through getApp, so it returns whatever activity the application singleton holds as
		// current at the time of the call.
		return getApp().getCurrentActivity();
	}

	/**
	 * 获取当前登录用户ID如果未登录则返回0
	 * */
	protected int getCurrentUserId() {
		try {
			// A NotLoginException from UserLogic is turned into 0, so callers must read 0 as "no
			// logged-in user", not as a real id.
			return UserLogic.getInstance().getUserId();
		} catch (NotLoginException e) {
			return 0;
		}
	}

	/**
	 * 得到数据DataSource对象
	 * 
	 * @return
	 */
	@Override
	protected DataSource getDatasource() {
		// Narrowing the return type from Logic's UserDataSource compiles only because DataSource
		// is a subtype of it. The memory, preference, user table and database getters below all
		// reach their stores through this method.
		return DataSource.getInstance();
	}

	/**
	 * 内存存储
	 * 
	 * @return
	 */
	@Override
	protected MemStore getMemStore() {
		return getDatasource().getMemStore();
	}

	/**
	 * 获取Preferences 存储空间
	 * 
	 * @return
	 */
	@Override
	protected PrefStore getPrefStore() {
		return getDatasource().getPrefStore();
	}

	/**
	 * 获取当前用户缓存数据库
	 * 
	 * @return
	 */
	protected DataTable getUserDataTable() {
		return getDatasource().getUserDataTable();
	}

	/**
	 * 获取当前用户数据库
	 * 
	 * @return
	 */
	@Override
	protected DbStore getDbStore() {
		return getDatasource().getDbStore();
	}

}
