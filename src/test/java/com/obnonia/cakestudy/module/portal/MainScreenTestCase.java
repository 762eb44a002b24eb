package com.obnonia.cakestudy.module.portal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.ServerTestCase;
import com.obnonia.cakestudy.common.ui.widget.JtwyEditText;
import com.obnonia.cakestudy.module.grade.GradeSelectionActivity;
import com.obnonia.cakestudy.module.login.LoginActivity;
import com.obnonia.cakestudy.module.product.ProductSelectActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/**
 * A test of the main screen: it reaches MainActivity as a user does, login (against the server stand-in), grade,
 * then the grade's first usable product.
 */
public abstract class MainScreenTestCase extends ServerTestCase {

    /** Logs in with the account and password, picks the grade (1 junior, 2 senior) and a usable product. */
    protected MainActivity startMain(String account, String pwd, int grade) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        input(login, R.id.text_account, account);
        input(login, R.id.text_password, pwd);
        Intent toGrade = started(login, () -> login.findViewById(R.id.sign_in_button).performClick());
        assertEquals(GradeSelectionActivity.class.getName(), toGrade.getComponent().getClassName());

        GradeSelectionActivity gradeScreen = Robolectric.buildActivity(GradeSelectionActivity.class, toGrade).setup().get();
        gradeScreen.findViewById(grade == 1 ? R.id.iv_junior : R.id.iv_senior).performClick();
        Intent toProduct = shadowOf(gradeScreen).getNextStartedActivityForResult().intent;

        ProductSelectActivity productScreen = Robolectric.buildActivity(ProductSelectActivity.class, toProduct).setup().get();
        ListView products = (ListView) productScreen.findViewById(R.id.lv_subjects);
        waitFor(() -> products.getAdapter().getCount() > 0);
        // 可用的产品排在最前面
        Intent toMain = started(productScreen, () -> products.performItemClick(null, 0, 0));
        return Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
    }

    protected static void input(Activity activity, int id, String text) {
        ((JtwyEditText) activity.findViewById(id)).setInputText(text);
    }

    /** Runs the action, waits for it to start an activity (maybe after a server reply) and returns the intent. */
    protected static Intent started(Activity activity, Runnable action) {
        // 已启动的记录是全局的：先清掉之前的
        ShadowActivity shadow = shadowOf(activity);
        shadow.clearNextStartedActivities();
        action.run();
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }
}
