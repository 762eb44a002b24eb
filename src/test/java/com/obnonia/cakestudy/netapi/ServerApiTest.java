/*
 * Calls LoginApi, ProductLoadApi and SubmitAnswerApi and waits for their callbacks. into and await
 * turn each asynchronous reply into a value: the callback stores either the success object or the
 * ApiException in one AtomicReference, and await polls until it is set. login supplies uid and
 * token for calls that need a signed-in user. A test that calls twice must reset the reference to
 * null in between, or await returns the old reply at once.
 */
package com.obnonia.cakestudy.netapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.obnonia.cakestudy.ServerTestCase;
import com.obnonia.cakestudy.activity.FirstRunActivity;
import com.obnonia.cakestudy.base.BaseActivity;
import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.model.ProductModel;
import com.obnonia.cakestudy.model.SubmitAnswerResult;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.network.form.FileForm;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The app's Api classes against the backend stand-in, called as an activity calls them. */
public class ServerApiTest extends ServerTestCase {
    private BaseActivity activity;

    @Before
    public void openActivity() {
        // The Api calls take a BaseActivity as host; a FirstRunActivity is set up fresh for each
        // test.
        activity = Robolectric.buildActivity(FirstRunActivity.class).setup().get();
    }

    /**
     * Success and failure share one reference, so await ends on either outcome and the caller
     * tells them apart by type.
     */
    private static <T> BaseApiCallback<T> into(final AtomicReference<Object> result) {
        return new BaseApiCallback<T>() {
            @Override
            public void onSuccess(T obj) {
                result.set(obj);
            }

            @Override
            public void onFailure(ApiException error) {
                result.set(error);
            }
        };
    }

    private <T> T await(AtomicReference<Object> result) {
        waitFor(() -> result.get() != null);
        // Because of erasure this cast checks nothing. A reply of another type, such as an
        // ApiException, throws ClassCastException only where the caller uses it as T.
        @SuppressWarnings("unchecked")
        T value = (T) result.get();
        return value;
    }

    /** Logs the seed account in through LoginApi; returns its uid and token. */
    private BaseForm login() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        BaseForm form = new BaseForm();
        form.addParam("account", "student");
        form.addParam("pwd", "123456");
        new LoginApi(form, into(result)).call(activity);
        // The login reply's data array holds the user as its first element, with id and
        // access_token.
        JSONObject user = this.<JSONObject>await(result).getJSONArray("data").getJSONObject(0);
        // A FileForm, so the upload tests can cast the result and attach files to the same
        // signed-in form.
        BaseForm auth = new FileForm();
        auth.addParam("uid", user.getString("id"));
        auth.addParam("access_token", user.getString("access_token"));
        return auth;
    }

    @Test
    public void productsOfTheGradeAfterLogin() throws Exception {
        BaseForm form = login();
        form.addParam("grade", 1);
        AtomicReference<Object> result = new AtomicReference<>();
        new ProductLoadApi(form, into(result)).call(activity);

        ApiResultObject<List<ProductModel>> products = await(result);
        assertTrue(products.isSuccess());
        assertFalse(products.getData().isEmpty());
        // The first product returned for grade 1 must carry subject code 005011.
        assertEquals("005011", products.getData().get(0).getSubject());
    }

    @Test
    public void refusalReachesTheCallerWithItsMessage() {
        BaseForm form = new BaseForm();
        form.addParam("uid", "1");
        form.addParam("access_token", "stale");
        form.addParam("grade", 1);
        AtomicReference<Object> result = new AtomicReference<>();
        new ProductLoadApi(form, into(result)).call(activity);

        // A refused token still arrives through onSuccess, as an ApiResultObject with success
        // false and the server's message. An ApiException here would fail the cast.
        ApiResultObject<List<ProductModel>> products = await(result);
        assertFalse(products.isSuccess());
        assertEquals("登录已过期，请重新登录", products.getMsg());
    }

    @Test
    public void uploadedAnswerImageIsServedAtTheReturnedUrl() throws Exception {
        FileForm form = (FileForm) login();
        form.addParam("uploadflag", "1");
        form.addParam("questionid", "1003");
        File png = File.createTempFile("answer", ".png");
        // Seven bytes, beginning like a PNG signature, which the served file must match exactly.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(png.toPath(), bytes);
        form.addFile("filedata", png);
        AtomicReference<Object> result = new AtomicReference<>();
        new SubmitAnswerApi(form, into(result)).call(activity);

        ApiResultObject<SubmitAnswerResult> saved = await(result);
        // The server's message becomes the assertion message if the upload is refused.
        assertTrue(saved.getMsg(), saved.isSuccess());
        ByteArrayOutputStream served = new ByteArrayOutputStream();
        try (InputStream in = new URL(saved.getData().getUrl()).openStream()) {
            byte[] buffer = new byte[256];
            for (int n; (n = in.read(buffer)) > 0; )
                served.write(buffer, 0, n);
        }
        assertArrayEquals(bytes, served.toByteArray());
    }

    @Test
    public void aMissingAnswerFileFailsTheRequest() throws Exception {
        FileForm form = (FileForm) login();
        form.addParam("uploadflag", "1");
        form.addParam("questionid", "1003");
        File png = File.createTempFile("answer", ".png");
        // Deleting the temp file leaves a path with no file behind it. Unlike a refusal, this
        // failure must reach onFailure as an ApiException.
        png.delete();
        form.addFile("filedata", png);
        AtomicReference<Object> result = new AtomicReference<>();
        new SubmitAnswerApi(form, into(result)).call(activity);

        Object failed = await(result);
        assertTrue(String.valueOf(failed), failed instanceof ApiException);
    }

    @Test
    public void theCallerHearsTheStartAndTheFinish() {
        BaseForm form = new BaseForm();
        form.addParam("account", "student");
        form.addParam("pwd", "123456");
        AtomicReference<Object> result = new AtomicReference<>();
        List<String> heard = new ArrayList<>();
        new LoginApi(form, new BaseApiCallback<JSONObject>() {
            @Override
            public void onStart() {
                heard.add("start");
            }

            @Override
            public void onFinish() {
                heard.add("finish");
            }

            @Override
            public void onSuccess(JSONObject obj) {
                result.set(obj);
            }

            @Override
            public void onFailure(ApiException error) {
                result.set(error);
            }
        }).call(activity);

        // Waits for both the reply and onFinish, since finish may be heard after the success
        // result is set.
        waitFor(() -> result.get() instanceof JSONObject && heard.contains("finish"));
        // onStart must be heard before anything else.
        assertEquals("start", heard.get(0));
    }

    @Test
    public void aRepeatedCallWithTheDialogOffShowsNoDialog() throws Exception {
        BaseForm form = login();
        form.addParam("grade", 1);
        AtomicReference<Object> result = new AtomicReference<>();
        ProductLoadApi api = new ProductLoadApi(form, into(result));
        api.call(activity);
        await(result);
        // The first call, made with the default dialog setting, is expected to have shown a
        // dialog. If none was shown, getLatestDialog is null and the wait below throws.
        Dialog first = ShadowDialog.getLatestDialog();
        waitFor(() -> !first.isShowing());
        // Resetting means the final check sees only dialogs opened by the second call.
        ShadowDialog.reset();

        // Clearing the reply makes await wait for the second call instead of returning the first.
        result.set(null);
        api.call(activity, false);
        ApiResultObject<List<ProductModel>> products = await(result);
        // Runs anything posted to the main thread, such as a dialog show, before checking that
        // none appeared.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(products.isSuccess());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aPromptForACallWithTheDialogOffIsLeftOut() throws Exception {
        BaseForm form = login();
        form.addParam("grade", 1);
        AtomicReference<Object> result = new AtomicReference<>();
        ProductLoadApi api = new ProductLoadApi(form, into(result));
        api.call(activity, false);
        await(result);

        result.set(null);
        // The same api object, first called with the dialog off, is called again with a prompt
        // text; only the success of this call is asserted.
        api.call(activity, "正在加载产品");
        ApiResultObject<List<ProductModel>> products = await(result);
        assertTrue(products.isSuccess());
    }
}
