package com.obnonia.cakestudy.common.datasource;

import com.obnonia.cakestudy.app.CakeStudyApplication;

public abstract class UserDataSource {
	protected static UserDataSource me;

	public static UserDataSource getInstance() {
		if (me == null) {
			// make sure the application has set up the data source before using it
			CakeStudyApplication.getInstance().initDataSource();
			me = DataSource.getInstance();
		}

		return me;
	}

	public abstract UserPrefStore getPrefStore();

	public abstract DbStore getDbStore();

	public abstract UserMemStore getMemStore();

	public abstract void clearAuthInfo();

	public abstract void clearAllUserData();

	public abstract void clearUserCache();
}
