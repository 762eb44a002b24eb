/*
 * Tests MainActivity's bottom tabs and its double-back exit. Each tab button puts its fragment in
 * the content container and sets the title. The screen finishes only when a second back press
 * comes within two seconds of the previous one.
 */
package com.obnonia.cakestudy.module.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.ServerTestCase;
import com.obnonia.cakestudy.module.dynamic.StudyDynamicFragment;
import com.obnonia.cakestudy.module.report.StudyReportFragment;
import com.obnonia.cakestudy.module.setting.SettingFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class MainActivityTest extends ServerTestCase {

    @Test
    public void eachTabShowsItsFragmentAndTitle() {
        // Level 2 is used here; the tabs behave the same for both levels.
        MainActivity main = home("student", "123456", 2);
        assertTab(main, HomeFragment.class, "首页");
        tap(main, R.id.rb_study_dynamic);
        assertTab(main, StudyDynamicFragment.class, "学习动态");
        tap(main, R.id.rb_study_report);
        assertTab(main, StudyReportFragment.class, "学习报告");
        tap(main, R.id.rb_setting);
        assertTab(main, SettingFragment.class, "设置");
        tap(main, R.id.rb_home);
        assertTab(main, HomeFragment.class, "首页");
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = home("student", "123456", 1);
        // The first press only shows the warning toast.
        pressBack(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // 两秒之后再按一次：只是再次提示
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ShadowToast.reset();
        pressBack(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // 1500 ms after the second press is inside the window, so the window counts from the
        // latest press, not the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        pressBack(main);
        assertTrue(main.isFinishing());
    }

    private static void assertTab(MainActivity main, Class<?> fragment, String title) {
        // The fragment is looked up by its container id and compared by class.
        assertEquals(fragment, main.getFragmentManager().findFragmentById(R.id.id_content).getClass());
        assertEquals(title, main.getTitle().toString());
    }

    /**
     * A full key press is sent, down then up, as the hardware key would send it.
     */
    private static void pressBack(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
