/*
 * Gives business logic classes the application singleton and the memory, database and preference
 * stores of the user data source. Each store getter calls getDatasource on every use. A subclass
 * that overrides getDatasource therefore redirects all three stores at once.
 */
package com.obnonia.cakestudy.logic.base;

import com.obnonia.cakestudy.app.CakeStudyApplication;
import com.obnonia.cakestudy.common.datasource.DbStore;
import com.obnonia.cakestudy.common.datasource.UserDataSource;
import com.obnonia.cakestudy.common.datasource.UserMemStore;
import com.obnonia.cakestudy.common.datasource.UserPrefStore;

/**业务逻辑类基类*/
public class Logic {
	/**
	 * 得到应用程序全局应用Application上下文
	 */
	protected CakeStudyApplication getApp() {
		return CakeStudyApplication.getInstance();
	}

	protected UserMemStore getMemStore() {
		return getDatasource().getMemStore();
	}

	protected UserDataSource getDatasource() {
		return UserDataSource.getInstance();
	}

	protected DbStore getDbStore() {
		return getDatasource().getDbStore();
	}

	protected UserPrefStore getPrefStore() {
		return getDatasource().getPrefStore();
	}
}
