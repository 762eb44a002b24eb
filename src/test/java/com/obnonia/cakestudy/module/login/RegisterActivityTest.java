/*
 * Walks registration from the login screen: the mobile number and code request, the profile rows
 * on RegisterActivity, then region, school and class chosen in UserInfoCompleteActivity. A wrong
 * code is submitted first, so the test also checks that going back to correct it keeps the entered
 * profile. The corrected submission must end in a success dialog, a return to login, and a working
 * sign-in for the new account with its stored region, school and class. A second test checks that
 * a refused code request shows the server's message.
 */
package com.obnonia.cakestudy.module.login;

import static com.obnonia.cakestudy.AccountScreens.choose;
import static com.obnonia.cakestudy.AccountScreens.enter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.ServerTestCase;
import com.obnonia.cakestudy.common.data.UserLoginInfo;
import com.obnonia.cakestudy.common.datasource.PrefStore;
import com.obnonia.cakestudy.common.ui.widget.SectionTextView;
import com.obnonia.cakestudy.module.grade.GradeSelectionActivity;
import com.obnonia.cakestudy.stub.Server;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends ServerTestCase {

    /**
     * Server.lastCode is keyed by this number to read back the code issued for it.
     */
    private static final String MOBILE = "13900000009";

    @Test
    public void registrationThroughEveryRowWithTheIssuedCodeThenTheNewAccountLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterMobileActivity mobile = openFrom(login, R.id.tv_register);
        tap(mobile, R.id.btn_submit);
        assertEquals(mobile.getString(R.string.prompt_please_input_mobile), ShadowToast.getTextOfLatestToast());
        type(mobile, R.id.edit_mobile_number, MOBILE);
        tap(mobile, R.id.btn_get_verify_code);
        // The code request is asynchronous; focus moves to the code field only when a code was
        // issued, as the refused-request test shows.
        waitFor(() -> Server.lastCode(MOBILE) != null && mobile.findViewById(R.id.edit_verify_code).hasFocus());
        String code = Server.lastCode(MOBILE);

        // 先填错验证码
        type(mobile, R.id.edit_verify_code, code.equals("000000") ? "111111" : "000000");
        // The code typed just before differs from the issued one: 000000, or 111111 when the
        // issued code is itself 000000. The mobile screen still opens RegisterActivity, and the
        // code is checked only on the final submit.
        RegisterActivity register = openFrom(mobile, R.id.btn_submit);
        tap(register, R.id.btn_submit);
        // With every row empty, submit is rejected locally with the complete-info prompt.
        assertEquals(register.getString(R.string.prompt_complete_user_info), ShadowToast.getTextOfLatestToast());
        enter(register, R.id.tv_account, R.id.action_finish, R.id.edit_account, "xiaohua");
        enter(register, R.id.tv_name, R.id.action_finish, R.id.edit_name, "王小华");
        // The password row takes two fields, the password and its confirmation, set to the same
        // value.
        enter(register, R.id.tv_pwd, R.id.action_finish, R.id.edit_pwd, "abc123", R.id.edit_confirm_pwd, "abc123");
        // The school row opens UserInfoCompleteActivity, where the region must be chosen before
        // the school.
        UserInfoCompleteActivity profile = openFrom(register, R.id.tv_school);
        choose(profile, R.id.tv_region, R.id.lv_cities, "滨江", "滨江区");
        // An empty keyword leaves the school list unfiltered, and the named school is picked from
        // it.
        choose(profile, R.id.tv_school, R.id.lv_schools, "", "滨江高级中学");
        enter(profile, R.id.tv_grade_class, R.id.action_finish, R.id.edit_name, "高一(2)班");
        tap(profile, R.id.btn_finish);
        // After the profile screen finishes, its school and class appear as the contents of the
        // register rows.
        back(register, profile);
        assertEquals("滨江高级中学", ((SectionTextView) register.findViewById(R.id.tv_school)).getContent());
        assertEquals("高一(2)班", ((SectionTextView) register.findViewById(R.id.tv_grade_class)).getContent());

        tap(register, R.id.btn_submit);
        // The wrong code is reported by the server, so the toast is awaited.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // 返回上一步改正验证码，其余资料仍在
        register.onBackPressed();
        // Back returns to the same RegisterMobileActivity instance. The correct code is typed
        // there, and the second RegisterActivity submits without the profile being entered again.
        type(mobile, R.id.edit_verify_code, code);
        RegisterActivity again = openFrom(mobile, R.id.bar_next_button);
        tap(again, R.id.btn_submit);
        // Success is shown in a dialog; its positive button finishes the screen and starts
        // LoginActivity.
        AlertDialog success = prompt();
        assertEquals(again.getString(R.string.title_reg_success), shadowOf(success).getTitle().toString());
        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(again::isFinishing);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // Signing in with the new credentials proves the server stored the account.
        LoginActivity newLogin = signedIn("xiaohua", "abc123");
        assertEquals(GradeSelectionActivity.class, next(newLogin).getClass());
        UserLoginInfo stored = PrefStore.getInstance().getLoginUserInfo();
        assertEquals("330108", stored.getRegionId());
        assertEquals("滨江高级中学", stored.getSchool().getName());
        assertEquals("高一(2)班", stored.getGradeClass());
    }

    @Test
    public void aRefusedCodeRequestShowsTheServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RegisterMobileActivity mobile = openFrom(login, R.id.tv_register);
        type(mobile, R.id.edit_mobile_number, "12345");
        tap(mobile, R.id.btn_get_verify_code);
        waitFor(() -> "手机号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(mobile.findViewById(R.id.edit_verify_code).hasFocus());
    }
}
