package com.obnonia.cakestudy.module.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.ServerTestCase;
import com.obnonia.cakestudy.common.ui.widget.JtwyLoginEditText;
import com.obnonia.cakestudy.model.ProductModel;
import com.obnonia.cakestudy.model.QuestionPackageModel;
import com.obnonia.cakestudy.module.grade.GradeSelectionActivity;
import com.obnonia.cakestudy.module.login.LoginActivity;
import com.obnonia.cakestudy.module.portal.MainActivity;
import com.obnonia.cakestudy.module.product.ProductSelectActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The question jobs as a user reaches them: log in as student, pick the grade and a product, then Home.
 */
public abstract class QuestionTestSupport extends ServerTestCase {

    /** Logs in, picks the grade (1 junior, 2 senior) and the product, and returns Home. */
    protected MainActivity home(int grade, String productId) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((JtwyLoginEditText) login.findViewById(R.id.text_account)).setInputText("student");
        ((JtwyLoginEditText) login.findViewById(R.id.text_password)).setInputText("123456");
        login.findViewById(R.id.sign_in_button).performClick();
        GradeSelectionActivity gradeScreen = next(login, GradeSelectionActivity.class);
        gradeScreen.findViewById(grade == 1 ? R.id.iv_junior : R.id.iv_senior).performClick();
        ProductSelectActivity productScreen = next(gradeScreen, ProductSelectActivity.class);
        ListView products = (ListView) productScreen.findViewById(R.id.lv_subjects);
        waitFor(() -> products.getAdapter().getCount() > 0);
        for (int i = 0; i < products.getAdapter().getCount(); i++) {
            if (productId.equals(((ProductModel) products.getAdapter().getItem(i)).getId())) {
                products.performItemClick(null, i, i);
            }
        }
        return next(productScreen, MainActivity.class);
    }

    /** The intent QuestionPackageActivity opens a package with, the package as the server lists it. */
    protected static Intent packageIntent(String id, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonQuestionActivity.class);
        intent.putExtra("QUESTION_PACKAGE", new Gson().fromJson("{\"id\":\"" + id + "\",\"name\":\"" + name + "\"}",
                QuestionPackageModel.class));
        intent.putExtra("STRATEGY_TYPE", 1);
        return intent;
    }

    /** Opens a package and waits for its first question. */
    protected static CommonQuestionActivity openPackage(String id, String name) {
        CommonQuestionActivity activity = Robolectric.buildActivity(CommonQuestionActivity.class, packageIntent(id, name))
                .setup().get();
        shownQuestion(activity);
        return activity;
    }

    /**
     * What the page shows: finishes loading Question.html where the WebView would (it runs no script here), then
     * reads the JSON that QuestionView last handed to setQuestionData.
     */
    protected static JsonObject shownQuestion(CommonQuestionActivity activity) {
        QuestionView view = (QuestionView) activity.findViewById(R.id.wv_content);
        waitFor(() -> shadowOf(view).getLastLoadedUrl() != null);
        if ("file:///android_asset/Question.html".equals(shadowOf(view).getLastLoadedUrl())) {
            shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
        }
        String url = shadowOf(view).getLastLoadedUrl();
        String call = "javascript:setQuestionData(";
        assertTrue(url, url.startsWith(call) && url.endsWith(");"));
        return JsonParser.parseString(url.substring(call.length(), url.length() - 2)).getAsJsonObject();
    }

    /** The id of the question the page shows. */
    protected static String shownId(CommonQuestionActivity activity) {
        return shownQuestion(activity).getAsJsonObject("question").get("id").getAsString();
    }

    /** The text a list shows in the row at the position (chapter groups show theirs in tv_group). */
    protected static String row(AbsListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        View view = list.getChildAt(position - list.getFirstVisiblePosition());
        TextView text = (TextView) (view instanceof TextView ? view : view.findViewById(R.id.tv_group));
        return text.getText().toString();
    }

    /** Waits for a dialog with the message (the progress dialog of a request comes first) and presses its OK. */
    protected static void pressOkOn(String message) {
        AlertDialog[] dialog = new AlertDialog[1];
        waitFor(() -> (dialog[0] = ShadowAlertDialog.getLatestAlertDialog()) != null
                && message.equals(String.valueOf(shadowOf(dialog[0]).getMessage())));
        dialog[0].getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title a BackActivity shows in its bar. */
    protected static String title(Activity activity) {
        return ((TextView) activity.getActionBar().getCustomView().findViewById(R.id.bar_title)).getText().toString();
    }

    /** Waits for the screen `from` starts next, checks its class and brings it up. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }
}
