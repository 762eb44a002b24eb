/*
 * Stand-in for the app's backend (stubs/server), not part of the app: a small HTTP server on 127.0.0.1 that
 * answers every path the app posts to (url-encoded or multipart forms) with {"success","msg","data"}, and serves
 * the files whose URLs it hands out. The work of each path is in Store; the seed data is seed.json.
 */
package com.obnonia.cakestudy.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Server {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

    /** The server started last; the static helpers for tests act on it. */
    private static volatile Server current;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final int port;

    private Server(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.port = http.getAddress().getPort();
        store = new Store(getRootUrl());
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    /** Starts a server with fresh seed data on the port (0: a free one). */
    public static Server start(int port) throws IOException {
        Server server = new Server(port);
        server.http.start();
        current = server;
        return server;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        if (current == this) {
            current = null;
        }
    }

    public int getPort() {
        return port;
    }

    /** The server root as the app wants it, ending in "/". */
    public String getRootUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    /** The last SMS code issued for the mobile number by the running server, or null. */
    public static String lastCode(String mobile) {
        Server server = current;
        return server == null ? null : server.store.lastCode(mobile);
    }

    /** Adds a version to the running server; home/getLastVersion answers the newest. */
    public static void addVersion(int versionCode, String versionName) {
        current.store.addVersion(versionCode, versionName);
    }

    public static void main(String[] args) throws IOException {
        Server server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("CakeStudy 后台替身已启动: " + server.getRootUrl());
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            if ("GET".equals(exchange.getRequestMethod()) && Store.isFilePath(path)) {
                byte[] file = store.file(path);
                if (file == null) {
                    send(exchange, 404, "text/plain; charset=utf-8", "文件不存在".getBytes(UTF8));
                } else {
                    send(exchange, 200, Store.contentType(path), file);
                }
                return;
            }
            Map<String, String> params = new HashMap<String, String>();
            Map<String, byte[]> files = new HashMap<String, byte[]>();
            parseUrlEncoded(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, contentType, params, files);
            } else {
                parseUrlEncoded(new String(body, UTF8), params);
            }
            Map<String, Object> reply = store.handle(path, params, files.get("filedata"));
            send(exchange, 200, "application/json; charset=utf-8", Store.GSON.toJson(reply).getBytes(UTF8));
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, Object> reply = new LinkedHashMap<String, Object>();
            reply.put("success", false);
            reply.put("msg", "服务器内部错误");
            reply.put("data", null);
            send(exchange, 200, "application/json; charset=utf-8", Store.GSON.toJson(reply).getBytes(UTF8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void parseUrlEncoded(String text, Map<String, String> params) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    /** Text parts go to params, parts with a filename to files (by part name). */
    private static void parseMultipart(byte[] body, String contentType, Map<String, String> params,
                                       Map<String, byte[]> files) {
        String boundary = contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delimiter = ("\r\n--" + boundary).getBytes(LATIN1);
        // The first delimiter has no leading CRLF.
        int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
        if (pos < 0) {
            return;
        }
        pos += delimiter.length - 2;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            pos += 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(LATIN1), pos);
            int next = headerEnd < 0 ? -1 : indexOf(body, delimiter, headerEnd + 4);
            if (next < 0) {
                return;
            }
            String headers = new String(body, pos, headerEnd - pos, UTF8);
            byte[] data = Arrays.copyOfRange(body, headerEnd + 4, next);
            Matcher name = NAME.matcher(headers);
            if (name.find()) {
                if (FILENAME.matcher(headers).find()) {
                    files.put(name.group(1), data);
                } else {
                    params.put(name.group(1), new String(data, UTF8));
                }
            }
            pos = next + delimiter.length;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
