/*
 * Drives the splash screen against the stub server from ServerTestCase. The tests cover the intro
 * pager, the Enter and Exit buttons, routing by stored login, the update prompt and its download,
 * and the error prompt shown when the server cannot be reached. Enter only becomes visible once
 * the screen's background checks are done, so the tests wait for it before tapping. The screen
 * that Enter opens is read from the splash activity's next started intent.
 */
package com.obnonia.cakestudy.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.ServerTestCase;
import com.obnonia.cakestudy.common.datasource.PrefStore;
import com.obnonia.cakestudy.module.grade.GradeSelectionActivity;
import com.obnonia.cakestudy.module.login.LoginActivity;
import com.obnonia.cakestudy.module.product.ProductSelectActivity;
import com.obnonia.cakestudy.network.HttpApi;
import com.obnonia.cakestudy.stub.Server;

import org.junit.Test;

import java.io.File;
import java.io.FileInputStream;

public class SplashActivityTest extends ServerTestCase {

    @Test
    public void introPagesThenEnterOpensLoginAndExitCloses() {
        SplashActivity splash = launch();
        ViewPager pager = (ViewPager) splash.findViewById(R.id.view_pager);
        View actions = splash.findViewById(R.id.layout_action);
        View enter = splash.findViewById(R.id.btn_enter);
        // There are two intro pages, and the action buttons stay hidden until the last one is
        // shown.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.GONE, actions.getVisibility());

        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, actions.getVisibility());
        // 服务器上没有更新的版本，也没有保存的登录：进入登录界面
        waitFor(() -> enter.getVisibility() == View.VISIBLE);
        tap(splash, R.id.btn_enter);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Opening the next screen also finishes the splash.
        assertTrue(splash.isFinishing());

        SplashActivity again = launch();
        ((ViewPager) again.findViewById(R.id.view_pager)).setCurrentItem(1);
        tap(again, R.id.btn_exit);
        assertTrue(again.isFinishing());
    }

    @Test
    public void storedLoginEntersGradeThenProductSelectionUntilItExpires() throws Exception {
        // Signing in stores a login, so the next launch goes past the login screen to grade
        // selection.
        LoginActivity login = signedIn("student", "123456");
        assertEquals(GradeSelectionActivity.class.getName(), enterAfterLaunch());

        GradeSelectionActivity grade = next(login);
        // Choosing the senior grade makes the next launch go to product selection instead.
        tap(grade, R.id.iv_senior);
        assertEquals(ProductSelectActivity.class.getName(), enterAfterLaunch());

        // 服务器重启后原来的令牌不再有效
        server.stop();
        server = Server.start(0);
        PrefStore.getInstance().setHost(server.getRootUrl());
        assertEquals(LoginActivity.class.getName(), enterAfterLaunch());
    }

    /** Launches, waits for Enter and taps it: the name of the screen it opens. */
    private String enterAfterLaunch() {
        SplashActivity splash = launch();
        waitFor(() -> splash.findViewById(R.id.btn_enter).getVisibility() == View.VISIBLE);
        tap(splash, R.id.btn_enter);
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void newerVersionAskedAndYesHandsThePackageToTheInstaller() throws Exception {
        // Registers a newer version "1.1" on the stub server, so launching shows the update prompt
        // naming it.
        Server.addVersion(2, "1.1");
        SplashActivity splash = launch();
        AlertDialog prompt = prompt();
        assertTrue(shadowOf(prompt).getMessage().toString().contains("1.1"));

        // Accepting the prompt downloads the package, finishes the splash, and starts a view
        // intent carrying the Android package MIME type and the path of the downloaded file.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(splash::isFinishing);
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The first two bytes of the file must read "PK", the ZIP signature an APK starts with.
        // ISO-8859-1 maps each byte to exactly one character.
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(new File(install.getData().getPath()))) {
            in.read(head);
        }
        assertEquals("PK", new String(head, "ISO-8859-1"));
    }

    @Test
    public void failedCheckShowsTheErrorPromptThenCloses() {
        // The host is pointed at a port whose server has been stopped, so the version check cannot
        // connect.
        PrefStore.getInstance().setHost("http://127.0.0.1:" + closedPort() + "/");
        // Zero retries keep the failure quick. The finally block restores 5 retries with the same
        // 1500 timeout for later tests.
        HttpApi.getClient().setMaxRetriesAndTimeout(0, 1500);
        try {
            SplashActivity splash = launch();
            AlertDialog prompt = prompt();
            assertEquals(splash.getString(R.string.prompt_connect_to_server_error),
                    shadowOf(prompt).getMessage().toString());
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(splash::isFinishing);
        } finally {
            HttpApi.getClient().setMaxRetriesAndTimeout(5, 1500);
        }
    }

    /**
     * Returns the running server's port after stopping it, so nothing is listening there.
     */
    private int closedPort() {
        int port = server.getPort();
        server.stop();
        return port;
    }
}
