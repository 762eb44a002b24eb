package com.obnonia.cakestudy.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.common.datasource.PrefStore;
import com.obnonia.cakestudy.common.ui.widget.SectionTextView;
import com.obnonia.cakestudy.module.SplashActivity;
import com.obnonia.cakestudy.module.grade.GradeSelectionActivity;
import com.obnonia.cakestudy.module.login.LoginActivity;
import com.obnonia.cakestudy.module.portal.HomeFragment;
import com.obnonia.cakestudy.module.portal.MainActivity;
import com.obnonia.cakestudy.module.portal.MainScreenTestCase;
import com.obnonia.cakestudy.module.product.ProductSelectActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingFragmentTest extends MainScreenTestCase {

    @Test
    public void rowsShowTheStoredUser() {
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
        assertFalse(change.isFinishing());

        changePwd(main, "654321", "abcdef", "abcdef");
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        changePwd(main, "123456", "abcdef", "abcdef");
        // 加载框也是 AlertDialog：等的是成功提示
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "密码已修改，请重新登录".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(LoginActivity.class.getName(), started(main,
                () -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()).getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        input(login, R.id.text_account, "student");
        input(login, R.id.text_password, "123456");
        login.findViewById(R.id.sign_in_button).performClick();
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        openSettings("student", "abcdef", 2);
    }

    @Test
    public void gradeOrProductChangeComesBackToHome() {
        MainActivity main = openSettings("student", 2);
        main.findViewById(R.id.tv_grade).performClick();
        ShadowActivity.IntentForResult toGrade = shadowOf(main).getNextStartedActivityForResult();
        GradeSelectionActivity grade = Robolectric.buildActivity(GradeSelectionActivity.class, toGrade.intent).setup().get();
        grade.findViewById(R.id.iv_junior).performClick();
        ShadowActivity.IntentForResult toProduct = shadowOf(grade).getNextStartedActivityForResult();
        Activity product = pickProduct(toProduct.intent);
        shadowOf(grade).receiveResult(toProduct.intent, shadowOf(product).getResultCode(), null);
        assertTrue(grade.isFinishing());
        shadowOf(main).receiveResult(toGrade.intent, shadowOf(grade).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(main) instanceof HomeFragment);
        assertEquals(3, ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter().getCount());

        main.findViewById(R.id.rb_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("初中", content(main, R.id.tv_grade));
        main.findViewById(R.id.tv_product).performClick();
        ShadowActivity.IntentForResult toProduct2 = shadowOf(main).getNextStartedActivityForResult();
        product = pickProduct(toProduct2.intent);
        shadowOf(main).receiveResult(toProduct2.intent, shadowOf(product).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(main) instanceof HomeFragment);
    }

    @Test
    public void classChangeIsStoredThroughTheServer() {
        MainActivity main = openSettings("newbie", 2);
        main.findViewById(R.id.tv_grade_class).performClick();
        ShadowActivity.IntentForResult toClass = shadowOf(main).getNextStartedActivityForResult();
        ClassActivity classScreen = Robolectric.buildActivity(ClassActivity.class, toClass.intent).setup().get();
        classScreen.findViewById(R.id.action_finish).performClick();
        assertEquals("请输入班级！", ShadowToast.getTextOfLatestToast());

        input(classScreen, R.id.edit_name, "初二(5)班");
        classScreen.findViewById(R.id.action_finish).performClick();
        waitFor(classScreen::isFinishing);
        shadowOf(main).receiveResult(toClass.intent, shadowOf(classScreen).getResultCode(),
                shadowOf(classScreen).getResultIntent());
        assertEquals("初二(5)班", content(main, R.id.tv_grade_class));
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

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((ViewPager) splash.findViewById(R.id.view_pager)).setCurrentItem(1);
        View enter = splash.findViewById(R.id.btn_enter);
        waitFor(() -> enter.getVisibility() == View.VISIBLE);
        assertEquals(LoginActivity.class.getName(), started(splash, enter::performClick).getComponent().getClassName());
    }

    private MainActivity openSettings(String account, int grade) {
        return openSettings(account, "123456", grade);
    }

    private MainActivity openSettings(String account, String pwd, int grade) {
        MainActivity main = startMain(account, pwd, grade);
        main.findViewById(R.id.rb_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static ChangePwdActivity changePwd(MainActivity main, String oldPwd, String pwd, String confirm) {
        main.findViewById(R.id.tv_pwd).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class, started.intent).setup().get();
        input(change, R.id.edit_old_pwd, oldPwd);
        input(change, R.id.edit_pwd, pwd);
        input(change, R.id.edit_confirm_pwd, confirm);
        change.findViewById(R.id.action_finish).performClick();
        if (change.isFinishing()) {
            shadowOf(main).receiveResult(started.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        }
        return change;
    }

    /** Product selection opened from settings: the first usable product, no new main screen. */
    private static Activity pickProduct(Intent intent) {
        Activity product = Robolectric.buildActivity(ProductSelectActivity.class, intent).setup().get();
        ListView list = (ListView) product.findViewById(R.id.lv_subjects);
        waitFor(() -> list.getAdapter().getCount() > 0);
        shadowOf(product).clearNextStartedActivities();
        list.performItemClick(null, 0, 0);
        assertTrue(product.isFinishing());
        assertNull(shadowOf(product).getNextStartedActivity());
        return product;
    }

    private static Object current(MainActivity main) {
        return main.getFragmentManager().findFragmentById(R.id.id_content);
    }

    private static String content(MainActivity main, int id) {
        return ((SectionTextView) main.findViewById(id)).getContent();
    }
}
