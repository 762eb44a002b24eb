/*
 * Base class that gives subclasses shortcuts to the application object, to the current
 * UserDataSource, and to that source's memory and preference stores. Each shortcut is looked up
 * again on every call.
 */
package com.obnonia.cakestudy.common.datasource;

import com.obnonia.cakestudy.app.CakeStudyApplication;

public class JtwyStore {
    protected CakeStudyApplication getApp() {
        return CakeStudyApplication.getInstance();
    }
    
    protected UserDataSource getDataSource() {
        return UserDataSource.getInstance();
    }

    protected UserMemStore getMemStore() {
        return getDataSource().getMemStore();
    }
    
    protected UserPrefStore getPrefStore() {
        return getDataSource().getPrefStore();
    }
}
