/*
 * Checks that both HttpApi.post overloads send POST requests to the given URL, and that the
 * overload taking RequestParams puts them in the body, not the query. A loopback HttpServer on a
 * free port records each request as method, raw query and body, and answers with a fixed JSON
 * array. The test waits until each answer is counted before sending the next request.
 */
package com.obnonia.cakestudy.network;

import static org.junit.Assert.assertEquals;

import com.obnonia.cakestudy.ServerTestCase;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.Header;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** The request helpers, against a local server that notes the method, query and body of each request. */
@RunWith(RobolectricTestRunner.class)
public class HttpApiTest {
    private HttpServer http;
    /**
     * Written by the server's handler thread and read by the test thread, hence a concurrent list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private String url;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and the URL is built from the port actually
        // bound.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[256];
                for (int n; (n = in.read(buffer)) > 0; )
                    body.write(buffer, 0, n);
            }
            // A request with no query logs null for the raw query, and an empty body leaves
            // nothing after the last space.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " " + body);
            byte[] answer = "[\"a\",\"b\"]".getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort() + "/home/test";
    }

    @After
    public void stopServer() {
        // Stops at once, with no delay for open exchanges.
        http.stop(0);
    }

    /**
     * Counts success and failure alike, so the waits end on any answer; the status code is not
     * checked.
     */
    private static AsyncHttpResponseHandler counting(AtomicInteger answers) {
        return new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                answers.incrementAndGet();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                answers.incrementAndGet();
            }
        };
    }

    @Test
    public void thePostHelpersPost() {
        AtomicInteger answers = new AtomicInteger();
        HttpApi.post(url, counting(answers));
        ServerTestCase.waitFor(() -> answers.get() == 1);
        RequestParams params = new RequestParams();
        params.put("grade", "1");
        HttpApi.post(url, params, counting(answers));
        ServerTestCase.waitFor(() -> answers.get() == 2);

        // Sorting makes the checks independent of arrival order: "POST null " is a prefix of "POST
        // null grade=1", so it sorts first.
        Collections.sort(requests);
        assertEquals("POST null ", requests.get(0));
        assertEquals("POST null grade=1", requests.get(1));
    }
}
