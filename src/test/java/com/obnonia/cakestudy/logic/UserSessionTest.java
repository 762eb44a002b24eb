/*
 * Checks that a login saved to preferences is restored once the in-memory session is cleared. It
 * also checks that a stored login which no longer parses reads as none. Before each test, both the
 * in-memory auth info and the stored login are cleared, so no state carries over from an earlier
 * test.
 */
package com.obnonia.cakestudy.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.obnonia.cakestudy.app.CakeStudyApplication;
import com.obnonia.cakestudy.common.AppConfig;
import com.obnonia.cakestudy.common.data.UserLoginInfo;
import com.obnonia.cakestudy.common.datasource.DataSource;
import com.obnonia.cakestudy.common.datasource.PrefStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    @Before
    public void forgetSession() {
        DataSource.getInstance().clearAuthInfo();
        PrefStore.getInstance().setLoginUserInfo(null);
    }

    @Test
    public void storedLoginIsReadBackOnceMemoryIsGone() {
        UserLoginInfo info = new UserLoginInfo();
        info.setUserId("7");
        info.setAccessToken("token-7");
        info.setGrade(1);
        UserLogic.getInstance().saveLoginUserInfo(info);
        // The login is saved both in memory and in preferences. Clearing memory next leaves only
        // the stored copy to read from.
        PrefStore.getInstance().setLoginUserInfo(info);

        // 进程重启：内存中的登录信息没有了
        DataSource.getInstance().clearAuthInfo();

        // With memory empty, the login is read back from preferences. Grade 1 then sets the
        // current subject to "005011".
        UserLoginInfo read = UserLogic.getInstance().getLoginUserInfo();
        assertEquals("7", read.getUserId());
        assertEquals("token-7", read.getAccessToken());
        // 初中年级的当前学科是初中数学
        assertEquals("005011", AppConfig.getCurrentSubject().getId());
    }

    @Test
    public void storedLoginThatNoLongerParsesReadsAsNone() {
        // Writes truncated JSON straight under the login key, bypassing PrefStore.
        CakeStudyApplication.getInstance().getSharedPreferences("preference.user.info", Context.MODE_PRIVATE)
                .edit().putString("login.user.info", "{\"grade\":").commit();

        // The store reads the value as null, yet the logic still returns a login object, one with
        // no token. The current subject stays at "005002".
        assertNull(PrefStore.getInstance().getLoginUserInfo());
        UserLoginInfo read = UserLogic.getInstance().getLoginUserInfo();
        assertNull(read.getAccessToken());
        assertEquals("005002", AppConfig.getCurrentSubject().getId());
    }
}
