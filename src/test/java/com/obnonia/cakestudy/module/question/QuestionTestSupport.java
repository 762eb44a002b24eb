package com.obnonia.cakestudy.module.question;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.ServerTestCase;
import com.obnonia.cakestudy.common.datasource.PrefStore;
import com.obnonia.cakestudy.model.QuestionPackageModel;
import com.obnonia.cakestudy.module.errorbook.ErrorBookActivity;
import com.obnonia.cakestudy.module.portal.MainActivity;
import com.obnonia.cakestudy.network.HttpApi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.Function;

/**
 * The question screens as a user reaches them from Home (ServerTestCase.home): what the question page was told,
 * the strategy's buttons, the error book.
 */
public abstract class QuestionTestSupport extends ServerTestCase {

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
     * What the question page was last told: the template loads first; the page, once loaded, receives the
     * question through javascript:setQuestionData(...). Plays the page's part by finishing the load (the WebView
     * runs no script here).
     */
    protected static String page(Activity activity) {
        QuestionView view = (QuestionView) activity.findViewById(R.id.wv_content);
        ShadowWebView web = shadowOf(view);
        if ("file:///android_asset/Question.html".equals(web.getLastLoadedUrl())) {
            web.getWebViewClient().onPageFinished(view, web.getLastLoadedUrl());
        }
        return web.getLastLoadedUrl();
    }

    /** What the page shows: the JSON that QuestionView last handed to setQuestionData. */
    protected static JsonObject shownQuestion(CommonQuestionActivity activity) {
        waitFor(() -> page(activity) != null);
        String url = page(activity);
        String call = "javascript:setQuestionData(";
        assertTrue(url, url.startsWith(call) && url.endsWith(");"));
        return JsonParser.parseString(url.substring(call.length(), url.length() - 2)).getAsJsonObject();
    }

    /** The id of the question the page shows. */
    protected static String shownId(CommonQuestionActivity activity) {
        return shownQuestion(activity).getAsJsonObject("question").get("id").getAsString();
    }

    protected static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Waits for a dialog with the message (the progress dialog of a request comes first) and presses its OK. */
    protected static void pressOkOn(String message) {
        prompt(message).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A button of the strategy's bar, which lies on top of (covers) whatever layout_buttons held before. */
    protected static View bar(Activity activity, int buttonId) {
        ViewGroup bar = (ViewGroup) activity.findViewById(R.id.layout_buttons);
        return bar.getChildAt(bar.getChildCount() - 1).findViewById(buttonId);
    }

    protected static void click(Activity activity, int buttonId) {
        bar(activity, buttonId).performClick();
    }

    /** Opens the error book from Home and waits for it to list that many rows; gives the list. */
    protected static ListView errorBook(MainActivity home, int rows) {
        ErrorBookActivity book = openFrom(home, R.id.btn_error_book, ErrorBookActivity.class);
        ListView list = (ListView) book.findViewById(R.id.lv_questions);
        waitFor(() -> list.getAdapter().getCount() == rows);
        return list;
    }

    /** Runs the action with the server out of reach and waits for the failure's toast. */
    protected void offline(Runnable action) {
        int toasts = ShadowToast.shownToastCount();
        HttpApi.getClient().setMaxRetriesAndTimeout(0, 0);
        PrefStore.getInstance().setHost("http://127.0.0.1:1/");
        try {
            action.run();
            waitFor(() -> ShadowToast.shownToastCount() > toasts);
        } finally {
            PrefStore.getInstance().setHost(server.getRootUrl());
            HttpApi.getClient().setMaxRetriesAndTimeout(5, 1500);
        }
    }

    /**
     * Points the app at a server of the test's own, for answers the stand-in's data cannot give: it answers every
     * request (its form body given) with the JSON reply. The caller stops it.
     */
    protected static HttpServer answering(Function<String, String> reply) throws IOException {
        HttpServer answering = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answering.createContext("/", exchange -> {
            Scanner in = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            byte[] body = reply.apply(in.hasNext() ? in.next() : "").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        answering.start();
        PrefStore.getInstance().setHost("http://127.0.0.1:" + answering.getAddress().getPort() + "/");
        return answering;
    }
}
