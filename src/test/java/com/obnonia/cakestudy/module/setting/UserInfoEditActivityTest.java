/*
 * Registers a new student through the user type selection and UserInfoEditActivity screens. Along
 * the way it checks that the school needs a city first and that Next is refused while city and
 * school are missing. It then signs in with the new account and checks the region and school ids
 * saved with it.
 */
package com.obnonia.cakestudy.module.setting;

import static com.obnonia.cakestudy.AccountScreens.choose;
import static com.obnonia.cakestudy.AccountScreens.enter;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.ServerTestCase;
import com.obnonia.cakestudy.activity.UserTypeSelectionActivity;
import com.obnonia.cakestudy.common.datasource.PrefStore;
import com.obnonia.cakestudy.common.ui.widget.SectionTextView;
import com.obnonia.cakestudy.module.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class UserInfoEditActivityTest extends ServerTestCase {

    @Test
    public void olderRegistrationScreensRegisterAStudent() {
        UserTypeSelectionActivity type = Robolectric.buildActivity(UserTypeSelectionActivity.class).setup().get();
        UserInfoEditActivity edit = openFrom(type, R.id.student_container);

        tap(edit, R.id.tv_school);
        // School lookup depends on the chosen city, so it is refused before one is set.
        assertEquals("请先设置城市", ShadowToast.getTextOfLatestToast());
        enter(edit, R.id.tv_account, R.id.action_finish, R.id.edit_account, "laoshi");
        enter(edit, R.id.tv_nick_name, R.id.action_finish, R.id.edit_nick_name, "小李");
        enter(edit, R.id.tv_pwd, R.id.action_finish, R.id.edit_pwd, "pw2024", R.id.edit_confirm_pwd, "pw2024");
        tap(edit, R.id.bar_next_button);
        // Account, nickname and password alone are not enough while city and school are still
        // unset.
        assertEquals(edit.getString(R.string.prompt_complete_user_info), ShadowToast.getTextOfLatestToast());

        choose(edit, R.id.tv_city, R.id.lv_cities, "东城", "东城区");
        choose(edit, R.id.tv_school, R.id.lv_schools, "实验", "东城实验学校");
        assertEquals("东城区", ((SectionTextView) edit.findViewById(R.id.tv_city)).getContent());
        assertEquals("东城实验学校", ((SectionTextView) edit.findViewById(R.id.tv_school)).getContent());

        tap(edit, R.id.bar_next_button);
        AlertDialog success = prompt();
        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), started(edit).getComponent().getClassName());

        signedIn("laoshi", "pw2024");
        // The ids kept for the chosen district and school, read from the profile that the login
        // stored.
        assertEquals("110101", PrefStore.getInstance().getLoginUserInfo().getRegionId());
        assertEquals("512", PrefStore.getInstance().getLoginUserInfo().getSchool().getId());
    }
}
