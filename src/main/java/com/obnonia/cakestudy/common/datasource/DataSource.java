/*
 * Concrete data source that routes user and common data through three singletons (MemStore,
 * DbStore and PrefStore) plus the local image cache. init() must run before getInstance(), because
 * getInstance() casts the shared instance to DataSource. That cast succeeds only if the stored
 * object really is one. Each clear method resets in-memory state first and then the database table
 * or the preferences.
 */
package com.obnonia.cakestudy.common.datasource;

import com.obnonia.cakestudy.common.storage.DataTable;

public class DataSource extends UserDataSource {
    public static DataSource getInstance() {
        return (DataSource) UserDataSource.getInstance();
    }

    public static void init() {
        if (me == null) {
            me = new DataSource();
        }
    }

    @Override
    public void clearAllUserData() {
        // clearUserCache runs first, so the in-memory caches and the user table are emptied before
        // the version map and the preferences.
        clearUserCache();
        getMemStore().clearCacheVersionCache();
        getPrefStore().clearUser();
        getPrefStore().clearSettingInfo();
    }

    @Override
    public void clearAuthInfo() {
        getMemStore().setLoginUser(null);
        getMemStore().setLoginUserInfo(null);

        getPrefStore().clearAuthInfo();
    }


    @Override
    public void clearUserCache() {
        getMemStore().clearMemCache();
        getDbStore().getUserDataTable().clear();
    }

    public DataTable getCommonDataTable() {
        return getDbStore().getCommonDataTable();
    }

    @Override
    public DbStore getDbStore() {
        return DbStore.getInstance();
    }

    @Override
    public MemStore getMemStore() {
        return MemStore.getInstance();
    }

    @Override
    public PrefStore getPrefStore() {
        return PrefStore.getInstance();
    }

    public DataTable getUserDataTable() {
        return getDbStore().getUserDataTable();
    }

    public ImageLocalCache imageLocalCache() {
        return ImageLocalCache.getInstance();
    }
}
