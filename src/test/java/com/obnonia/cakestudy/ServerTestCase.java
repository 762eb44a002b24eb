package com.obnonia.cakestudy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obnonia.cakestudy.base.BaseActivity;
import com.obnonia.cakestudy.common.datasource.DataSource;
import com.obnonia.cakestudy.common.datasource.PrefStore;
import com.obnonia.cakestudy.common.ui.widget.JtwyEditText;
import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.logic.UserLogic;
import com.obnonia.cakestudy.model.ProductModel;
import com.obnonia.cakestudy.model.SubmitAnswerResult;
import com.obnonia.cakestudy.module.grade.GradeSelectionActivity;
import com.obnonia.cakestudy.module.login.LoginActivity;
import com.obnonia.cakestudy.module.portal.MainActivity;
import com.obnonia.cakestudy.module.product.ProductSelectActivity;
import com.obnonia.cakestudy.netapi.SubmitAnswerApi;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.stub.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * A test against the backend stand-in, started in-process on a free port; the app's server root points at it.
 * The static helpers do what a user does: open the screen another one started, type, tap, read a screen, come back
 * with a child screen's result, and reach Home through login, grade and product selection.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {
    protected Server server;

    @Before
    public void startServer() throws Exception {
        server = Server.start(0);
        PrefStore.getInstance().setHost(server.getRootUrl());
        DataSource.getInstance().clearAuthInfo();
        PrefStore.getInstance().setLoginUserInfo(null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds: loopj posts its answers back there. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not reached in time");
    }

    /** Builds and shows the screen the intent names. */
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

    /** Waits for an activity to be started (maybe after a server reply) and gives the intent started last. */
    public static Intent started(Activity from) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Runs the action, waits for it to start an activity and returns the intent. */
    public static Intent started(Activity activity, Runnable action) {
        // 已启动的记录是全局的：先清掉之前的
        shadowOf(activity).clearNextStartedActivities();
        action.run();
        return started(activity);
    }

    /** The screen the activity started last (for a result or not), opened. */
    public static <T extends Activity> T next(Activity from) {
        return open(started(from));
    }

    /** The screen the activity started last, its class checked, opened. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = started(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    /** Taps the view and opens the screen it starts. */
    public static <T extends Activity> T openFrom(Activity screen, int id) {
        tap(screen, id);
        return next(screen);
    }

    public static <T extends Activity> T openFrom(Activity screen, int id, Class<T> type) {
        tap(screen, id);
        return next(screen, type);
    }

    /** Hands the result the child screen finished with back to the screen that started it. */
    public static void back(Activity parent, Activity child) {
        ShadowActivity shadow = shadowOf(child);
        shadowOf(parent).receiveResult(child.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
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

    /** Waits for a prompt (a showing alert that is no progress dialog) and gives it. */
    public static AlertDialog prompt() {
        return prompt(null);
    }

    /** Waits for a prompt with the message (a request's progress dialog comes first) and gives it. */
    public static AlertDialog prompt(String message) {
        waitFor(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing()
                    && (message == null || message.equals(String.valueOf(shadowOf(dialog).getMessage())));
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The title a BackActivity shows in its bar. */
    public static String title(Activity activity) {
        return ((TextView) activity.getActionBar().getCustomView().findViewById(R.id.bar_title)).getText().toString();
    }

    /** The text of one view in a row of the list, as the list's adapter draws it. */
    public static String rowText(AbsListView list, int position, int textViewId) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(textViewId)).getText().toString();
    }

    public static void clickRow(AbsListView list, int position) {
        list.performItemClick(null, position, position);
    }

    /** Taps the "more" footer, the last row of the list. */
    public static void more(AbsListView list) {
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.findViewById(R.id.btn_list_add_more).performClick();
    }

    /** Fills in the login screen and taps sign in; the answer comes later (waitFor). */
    public static LoginActivity signIn(String account, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.text_account, account);
        type(login, R.id.text_password, pwd);
        tap(login, R.id.sign_in_button);
        return login;
    }

    /** Signs in and waits for the login screen to close (it has started grade selection). */
    public static LoginActivity signedIn(String account, String pwd) {
        LoginActivity login = signIn(account, pwd);
        waitFor(login::isFinishing);
        return login;
    }

    /** Logs in, picks the grade (1 junior, 2 senior) and waits for the grade's products. */
    public static ProductSelectActivity products(String account, String pwd, int grade) {
        GradeSelectionActivity gradeScreen = next(signedIn(account, pwd), GradeSelectionActivity.class);
        tap(gradeScreen, grade == 1 ? R.id.iv_junior : R.id.iv_senior);
        ProductSelectActivity products = next(gradeScreen, ProductSelectActivity.class);
        productList(products);
        return products;
    }

    /** The product list, once the products have come. */
    public static ListView productList(Activity products) {
        ListView list = (ListView) products.findViewById(R.id.lv_subjects);
        waitFor(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    /** Taps the product at the position and gives it. */
    public static ProductModel chooseProduct(ProductSelectActivity products, int position) {
        ListView list = (ListView) products.findViewById(R.id.lv_subjects);
        ProductModel product = (ProductModel) list.getAdapter().getItem(position);
        clickRow(list, position);
        return product;
    }

    /**
     * Logs in, picks the grade and its first product (usable ones come first: 11 junior, 21 senior for the seed
     * accounts) and returns Home.
     */
    public static MainActivity home(String account, String pwd, int grade) {
        ProductSelectActivity products = products(account, pwd, grade);
        chooseProduct(products, 0);
        return next(products, MainActivity.class);
    }

    /** Saves (question, answer, result) triples in turn, as the question strategies do (exercise/saveAnswer). */
    public static void saveAnswers(BaseActivity activity, String... answers) {
        for (int i = 0; i < answers.length; i += 3) {
            BaseForm form = new BaseForm();
            form.addParam("access_token", UserLogic.getInstance().getLoginUserInfo().getAccessToken());
            form.addParam("uid", UserLogic.getInstance().getLoginUserInfo().getUserId());
            form.addParam("answer", answers[i + 1]);
            form.addParam("questionid", answers[i]);
            form.addParam("result", answers[i + 2]);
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
}
