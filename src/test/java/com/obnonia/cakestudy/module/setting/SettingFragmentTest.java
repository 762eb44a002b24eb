/*
 * Drives the settings tab of the main screen through Robolectric. Each test signs in with home,
 * taps the settings radio button, opens sub-screens from the rows and hands their results back
 * with back. Account changes made here persist on the server, so the order of steps inside a test
 * matters. Rows are read through content and the shown fragment through current.
 */
package com.obnonia.cakestudy.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.ServerTestCase;
import com.obnonia.cakestudy.common.datasource.PrefStore;
import com.obnonia.cakestudy.common.ui.widget.SectionTextView;
import com.obnonia.cakestudy.module.SplashActivity;
import com.obnonia.cakestudy.module.grade.GradeSelectionActivity;
import com.obnonia.cakestudy.module.login.LoginActivity;
import com.obnonia.cakestudy.module.portal.HomeFragment;
import com.obnonia.cakestudy.module.portal.MainActivity;
import com.obnonia.cakestudy.module.product.ProductSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SettingFragmentTest extends ServerTestCase {

    @Test
    public void rowsShowTheStoredUser() {
        // The grade argument is passed to home. The rows then come from the stored profile of the
        // seeded account, and the password row shows a mask rather than the password.
        MainActivity main = openSettings("student", 2);
        assertEquals("张小明", content(main, R.id.tv_account));
        assertEquals("******", content(main, R.id.tv_pwd));
        assertEquals("海淀实验中学", content(main, R.id.tv_school));
        assertEquals("高中", content(main, R.id.tv_grade));
        assertEquals("高中数学 · 同步精讲", content(main, R.id.tv_product));
        assertEquals("高一(3)班", content(main, R.id.tv_grade_class));
        assertEquals("1.0", content(main, R.id.stv_about));
    }

    @Test
    public void passwordChangeChecksTheOldOneThenLogsOut() {
        MainActivity main = openSettings("student", 1);
        // 两次输入的新密码不一致：提示，不返回
        ChangePwdActivity change = changePwd(main, "123456", "abcdef", "abcdeg");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // The mismatch is caught on the client: the toast is read without waiting, and changePwd
        // left the screen open because the click did not finish it.
        assertFalse(change.isFinishing());

        changePwd(main, "654321", "abcdef", "abcdef");
        // A wrong old password is detected by the server, so this toast is awaited. It runs before
        // the real change, because after that change 123456 is no longer the old password.
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        changePwd(main, "123456", "abcdef", "abcdef");
        // 加载框也是 AlertDialog：等的是成功提示
        AlertDialog dialog = prompt("密码已修改，请重新登录");
        // Confirming the success prompt must start the login screen.
        assertEquals(LoginActivity.class.getName(), started(main,
                () -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()).getComponent().getClassName());

        // The old password now fails and the new one signs in, which proves the change reached the
        // server.
        signIn("student", "123456");
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        openSettings("student", "abcdef", 2);
    }

    @Test
    public void gradeOrProductChangeComesBackToHome() {
        MainActivity main = openSettings("student", 2);
        // The grade change goes through grade selection, the junior level, then product selection.
        // pickProduct finishes the product screen, and delivering its result must also finish the
        // grade screen.
        GradeSelectionActivity grade = openFrom(main, R.id.tv_grade, GradeSelectionActivity.class);
        back(grade, pickProduct(openFrom(grade, R.id.iv_junior, ProductSelectActivity.class)));
        assertTrue(grade.isFinishing());
        back(main, grade);
        // Idling the main looper lets the posted switch run before the fragment in id_content and
        // the pager's three pages are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(main) instanceof HomeFragment);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter().getCount());

        // Re-entering settings shows the new grade. A product change made straight from settings
        // must also land on home.
        tap(main, R.id.rb_setting);
        assertEquals("初中", content(main, R.id.tv_grade));
        back(main, pickProduct(openFrom(main, R.id.tv_product, ProductSelectActivity.class)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(main) instanceof HomeFragment);
    }

    @Test
    public void classChangeIsStoredThroughTheServer() {
        MainActivity main = openSettings("newbie", 2);
        ClassActivity classScreen = openFrom(main, R.id.tv_grade_class, ClassActivity.class);
        classScreen.findViewById(R.id.action_finish).performClick();
        // An empty class name is refused on the client, synchronously.
        assertEquals("请输入班级！", ShadowToast.getTextOfLatestToast());

        type(classScreen, R.id.edit_name, "初二(5)班");
        classScreen.findViewById(R.id.action_finish).performClick();
        // Saving goes through the server, so the test waits for the screen to finish before
        // delivering its result.
        waitFor(classScreen::isFinishing);
        back(main, classScreen);
        assertEquals("初二(5)班", content(main, R.id.tv_grade_class));
        // Once set, the class row no longer takes taps, and the same value is in the stored login
        // info.
        assertFalse(main.findViewById(R.id.tv_grade_class).isClickable());
        assertEquals("初二(5)班", PrefStore.getInstance().getLoginUserInfo().getGradeClass());

        // 服务器也记下了：重新登录后仍是这个班级
        assertEquals("初二(5)班", content(openSettings("newbie", 2), R.id.tv_grade_class));
    }

    @Test
    public void logoutOpensLoginAndTheNextLaunchFindsItExpired() {
        MainActivity main = openSettings("student", 2);
        assertEquals(LoginActivity.class.getName(),
                started(main, () -> main.findViewById(R.id.btn_logout).performClick()).getComponent().getClassName());

        // On a fresh splash screen paged to its second page, the enter button appears once ready.
        // After logout it must lead to login rather than home.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((ViewPager) splash.findViewById(R.id.view_pager)).setCurrentItem(1);
        View enter = splash.findViewById(R.id.btn_enter);
        waitFor(() -> enter.getVisibility() == View.VISIBLE);
        assertEquals(LoginActivity.class.getName(), started(splash, enter::performClick).getComponent().getClassName());
    }

    private MainActivity openSettings(String account, int grade) {
        // Uses the seeded password 123456; call the three-argument form after changing it.
        return openSettings(account, "123456", grade);
    }

    private MainActivity openSettings(String account, String pwd, int grade) {
        MainActivity main = home(account, pwd, grade);
        tap(main, R.id.rb_setting);
        return main;
    }

    private static ChangePwdActivity changePwd(MainActivity main, String oldPwd, String pwd, String confirm) {
        // back runs only when the click already finished the screen. A refused change therefore
        // returns the still-open screen for the test to check.
        ChangePwdActivity change = openFrom(main, R.id.tv_pwd, ChangePwdActivity.class);
        type(change, R.id.edit_old_pwd, oldPwd);
        type(change, R.id.edit_pwd, pwd);
        type(change, R.id.edit_confirm_pwd, confirm);
        change.findViewById(R.id.action_finish).performClick();
        if (change.isFinishing()) {
            back(main, change);
        }
        return change;
    }

    /** Product selection opened from settings: the first usable product, no new main screen. */
    private static Activity pickProduct(ProductSelectActivity product) {
        productList(product);
        // Clearing first makes the null check below see only what chooseProduct started.
        shadowOf(product).clearNextStartedActivities();
        chooseProduct(product, 0);
        assertTrue(product.isFinishing());
        assertNull(shadowOf(product).getNextStartedActivity());
        return product;
    }

    private static Object current(MainActivity main) {
        return main.getFragmentManager().findFragmentById(R.id.id_content);
    }

    private static String content(MainActivity main, int id) {
        // Throws ClassCastException if the id is not a SectionTextView row.
        return ((SectionTextView) main.findViewById(id)).getContent();
    }
}
