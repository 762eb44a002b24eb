/*
 * Exercises LoginActivity in Robolectric: a seed account signing in, the prompts for a blank or
 * wrong password and a blank account, the forgot-password path to the mobile verify screen, and
 * the account field's input type. Each test checks what the screens leave behind: the next started
 * intent, the latest toast, and the login record in PrefStore.
 */
package com.obnonia.cakestudy.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.ServerTestCase;
import com.obnonia.cakestudy.activity.FindPasswordActivity;
import com.obnonia.cakestudy.activity.FindPwdMobileVerifyActivity;
import com.obnonia.cakestudy.common.data.UserLoginInfo;
import com.obnonia.cakestudy.common.datasource.PrefStore;
import com.obnonia.cakestudy.common.ui.widget.JtwyEditText;
import com.obnonia.cakestudy.module.grade.GradeSelectionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ServerTestCase {

    @Test
    public void seedAccountLogsInStoresTheLoginAndOpensGradeSelection() {
        // The seed account's profile is expected back field by field in the UserLoginInfo that
        // PrefStore holds after sign-in.
        LoginActivity login = signedIn("student", "123456");

        assertEquals(GradeSelectionActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        UserLoginInfo stored = PrefStore.getInstance().getLoginUserInfo();
        assertEquals("1", stored.getUserId());
        assertEquals("110108", stored.getRegionId());
        assertEquals("海淀实验中学", stored.getSchool().getName());
        assertEquals("高一(3)班", stored.getGradeClass());
    }

    @Test
    public void emptyOrWrongPasswordIsToldAndNothingIsStored() {
        // A password made only of spaces is rejected locally with the same prompt as an empty one,
        // before any server answer is awaited.
        LoginActivity login = signIn("student", "  ");
        assertEquals(login.getString(R.string.prompt_input_pwd), ShadowToast.getTextOfLatestToast());

        type(login, R.id.text_password, "654321");
        tap(login, R.id.sign_in_button);
        // The wrong-password answer arrives asynchronously, so the test polls for the toast
        // instead of asserting at once.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // On a failed login the screen stays open and PrefStore still returns null for the login
        // record.
        assertFalse(login.isFinishing());
        assertEquals(null, PrefStore.getInstance().getLoginUserInfo());
    }

    @Test
    public void forgotPasswordTakesThePhoneNumberToTheVerifyScreen() {
        LoginActivity login = signIn("", "");
        // Account and password are both empty, but only the account prompt shows, so the account
        // is checked first.
        assertEquals(login.getString(R.string.prompt_input_account), ShadowToast.getTextOfLatestToast());
        tap(login, R.id.tv_forgot_password);
        FindPasswordActivity find = next(login);

        // Confirming with no mobile number only shows a prompt and starts nothing.
        tap(find, R.id.action_ok);
        assertEquals(find.getString(R.string.prompt_please_input_mobile), ShadowToast.getTextOfLatestToast());
        type(find, R.id.edit_mobile_number, "13800000000");
        tap(find, R.id.action_ok);
        Intent verify = shadowOf(find).getNextStartedActivity();
        assertEquals(FindPwdMobileVerifyActivity.class.getName(), verify.getComponent().getClassName());
        // The number travels under the "phone_num" extra, and the verify screen is then opened
        // from that intent.
        assertEquals("13800000000", verify.getStringExtra("phone_num"));
        open(verify);
    }

    @Test
    public void theAccountFieldTakesTextLikeAnEmailAddress() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        int type = ((JtwyEditText) login.findViewById(R.id.text_account)).getInputView().getInputType();
        // The exact OR of the class and variation flags is expected, so any extra flag, such as
        // password masking, would fail the check.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, type);
    }
}
