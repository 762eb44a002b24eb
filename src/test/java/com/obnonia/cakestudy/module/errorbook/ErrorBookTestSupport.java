package com.obnonia.cakestudy.module.errorbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.ServerTestCase;
import com.obnonia.cakestudy.base.BaseActivity;
import com.obnonia.cakestudy.common.ui.widget.JtwyLoginEditText;
import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.logic.UserLogic;
import com.obnonia.cakestudy.model.SubmitAnswerResult;
import com.obnonia.cakestudy.module.grade.GradeSelectionActivity;
import com.obnonia.cakestudy.module.login.LoginActivity;
import com.obnonia.cakestudy.module.portal.MainActivity;
import com.obnonia.cakestudy.module.product.ProductSelectActivity;
import com.obnonia.cakestudy.module.question.QuestionView;
import com.obnonia.cakestudy.netapi.SubmitAnswerApi;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The question screens as a user reaches them: log in (student/123456), pick the grade and its first
 * (free) product, land on Home; then open what a Home button or a screen starts.
 */
public abstract class ErrorBookTestSupport extends ServerTestCase {

    /** Login, grade (1 junior, 2 senior) and product selection through their screens; returns Home. */
    protected MainActivity loginToHome(int grade) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((JtwyLoginEditText) login.findViewById(R.id.text_account)).setInputText("student");
        ((JtwyLoginEditText) login.findViewById(R.id.text_password)).setInputText("123456");
        login.findViewById(R.id.sign_in_button).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        GradeSelectionActivity gradeSelection = open(login, GradeSelectionActivity.class);
        gradeSelection.findViewById(grade == 1 ? R.id.iv_junior : R.id.iv_senior).performClick();
        Intent next = shadowOf(gradeSelection).getNextStartedActivityForResult().intent;
        ProductSelectActivity products = Robolectric.buildActivity(ProductSelectActivity.class, next).setup().get();
        ListView list = (ListView) products.findViewById(R.id.lv_subjects);
        waitFor(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        return open(products, MainActivity.class);
    }

    /** Builds and shows the activity that {@code from} started last, checking its class. */
    protected static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Clicks one of Home's buttons and opens what it starts. */
    protected static <T extends Activity> T clickHome(MainActivity home, int buttonId, Class<T> type) {
        home.findViewById(buttonId).performClick();
        return open(home, type);
    }

    /**
     * What the question page was last told: the template loads first; the page, once loaded, receives the
     * question through javascript:setQuestionData(...). Plays the page's part by finishing the load.
     */
    protected static String page(Activity activity) {
        QuestionView view = (QuestionView) activity.findViewById(R.id.wv_content);
        ShadowWebView web = shadowOf(view);
        if ("file:///android_asset/Question.html".equals(web.getLastLoadedUrl())) {
            web.getWebViewClient().onPageFinished(view, web.getLastLoadedUrl());
        }
        return web.getLastLoadedUrl();
    }

    /** The title the screen shows in its action bar. */
    protected static String title(Activity activity) {
        return ((TextView) activity.getActionBar().getCustomView().findViewById(R.id.bar_title)).getText().toString();
    }

    /** A button of the strategy's bar, which lies on top of (covers) whatever layout_buttons held before. */
    protected static View bar(Activity activity, int buttonId) {
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.layout_buttons);
        return bar.getChildAt(bar.getChildCount() - 1).findViewById(buttonId);
    }

    protected static void click(Activity activity, int buttonId) {
        bar(activity, buttonId).performClick();
    }

    /** Saves an answer as the question strategies do (exercise/saveAnswer). */
    protected static void saveAnswer(BaseActivity activity, String questionId, String answer, String result) {
        BaseForm form = new BaseForm();
        form.addParam("access_token", UserLogic.getInstance().getLoginUserInfo().getAccessToken());
        form.addParam("uid", UserLogic.getInstance().getLoginUserInfo().getUserId());
        form.addParam("answer", answer);
        form.addParam("questionid", questionId);
        form.addParam("result", result);
        AtomicBoolean saved = new AtomicBoolean();
        new SubmitAnswerApi(form, new BaseApiCallback<ApiResultObject<SubmitAnswerResult>>() {
            @Override
            public void onSuccess(ApiResultObject<SubmitAnswerResult> result) {
                assertTrue(result.getMsg(), result.isSuccess());
                saved.set(true);
            }

            @Override
            public void onFailure(ApiException exception) {
                throw new AssertionError(exception.getMessage());
            }
        }).call(activity);
        waitFor(saved::get);
    }
}
