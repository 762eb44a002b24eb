package com.obnonia.cakestudy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obnonia.cakestudy.common.datasource.DataSource;
import com.obnonia.cakestudy.common.datasource.PrefStore;
import com.obnonia.cakestudy.stub.Server;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * A test against the backend stand-in, started in-process on a free port; the app's server root points at it.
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
}
