package com.obnonia.cakestudy.module.microclass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.ServerTestCase;
import com.obnonia.cakestudy.common.ui.widget.JtwyLoginEditText;
import com.obnonia.cakestudy.logic.UserLogic;
import com.obnonia.cakestudy.model.ProductModel;
import com.obnonia.cakestudy.module.login.LoginActivity;

import org.junit.Before;
import org.robolectric.Robolectric;

/**
 * The micro-class tests: the seed student logs in through LoginActivity and has chosen product 21
 * (12 videos), kept as ProductSelectActivity keeps it.
 */
public abstract class MicroClassTestCase extends ServerTestCase {

    @Before
    public void logIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((JtwyLoginEditText) login.findViewById(R.id.text_account)).setInputText("student");
        ((JtwyLoginEditText) login.findViewById(R.id.text_password)).setInputText("123456");
        login.findViewById(R.id.sign_in_button).performClick();
        waitFor(login::isFinishing);
        shadowOf(login).getNextStartedActivity(); // 年级选择
        UserLogic.getInstance().saveProduct(new Gson().fromJson("{\"id\":\"21\",\"canuse\":\"1\"}", ProductModel.class));
    }

    /** Opens the screen the given one started last, with the intent it was given. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text of one view in a row of the list, as the list's adapter draws it. */
    public static String rowText(ListView list, int position, int textViewId) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(textViewId)).getText().toString();
    }

    public static void clickRow(ListView list, int position) {
        list.performItemClick(null, position, position);
    }
}
