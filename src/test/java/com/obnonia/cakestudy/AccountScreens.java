package com.obnonia.cakestudy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obnonia.cakestudy.common.ui.widget.JtwyEditText;
import com.obnonia.cakestudy.module.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * What a user does on the account screens: open a screen from the intent another one started, type, tap, and come
 * back with the result a child screen set.
 */
public final class AccountScreens {

    private AccountScreens() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** What the launcher starts: the manifest's MAIN/LAUNCHER activity. */
    public static <T extends Activity> T launch() {
        Context app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Fills in the login screen and taps sign in; the answer comes later (ServerTestCase.waitFor). */
    public static LoginActivity signIn(String account, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.text_account, account);
        type(login, R.id.text_password, pwd);
        tap(login, R.id.sign_in_button);
        return login;
    }

    /** The screen the activity started last (for a result or not), opened. */
    public static <T extends Activity> T next(Activity from) {
        return open(shadowOf(from).getNextStartedActivity());
    }

    public static void type(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        if (view instanceof JtwyEditText) {
            ((JtwyEditText) view).setInputText(text);
        } else {
            ((EditText) view).setText(text);
        }
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row and opens the screen it starts. */
    public static <T extends Activity> T openFrom(Activity screen, int rowId) {
        tap(screen, rowId);
        return next(screen);
    }

    /** Opens the row's screen, types each (field id, text), taps done and hands its result back. */
    public static void enter(Activity parent, int rowId, int doneId, Object... fieldsAndTexts) {
        Activity child = openFrom(parent, rowId);
        for (int i = 0; i < fieldsAndTexts.length; i += 2) {
            type(child, (Integer) fieldsAndTexts[i], (String) fieldsAndTexts[i + 1]);
        }
        tap(child, doneId);
        back(parent, child);
    }

    /** Opens the row's search screen (city or school), types the keyword and taps search. */
    public static Activity search(Activity parent, int rowId, String keyword) {
        Activity search = openFrom(parent, rowId);
        type(search, R.id.edit_content, keyword);
        tap(search, R.id.btn_search);
        return search;
    }

    /** Waits for the row on the search screen, taps it and hands the choice back. */
    public static void pick(Activity parent, Activity search, int listId, String found) {
        ServerTestCase.waitFor(() -> rows(search, listId).contains(found));
        int position = rows(search, listId).indexOf(found);
        ((ListView) search.findViewById(listId)).performItemClick(null, position, position);
        back(parent, search);
    }

    public static void choose(Activity parent, int rowId, int listId, String keyword, String found) {
        pick(parent, search(parent, rowId, keyword), listId, found);
    }

    /** The texts of a search screen's rows; the "more" footer, when shown, is the last and reads null. */
    public static List<String> rows(Activity search, int listId) {
        ListView list = (ListView) search.findViewById(listId);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(row instanceof TextView ? ((TextView) row).getText().toString() : null);
        }
        return rows;
    }

    /** Taps the "more" footer of a search screen's list. */
    public static void tapMore(Activity search, int listId) {
        ListView list = (ListView) search.findViewById(listId);
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.findViewById(R.id.btn_list_add_more).performClick();
    }

    /** Waits for a prompt (a showing alert that is no progress dialog) and gives it. */
    public static AlertDialog prompt() {
        ServerTestCase.waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing();
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Hands the result the child screen finished with back to the screen that started it. */
    public static void back(Activity parent, Activity child) {
        ShadowActivity shadow = shadowOf(child);
        shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }
}
