package com.weldelin.smi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

/**
 * The backend as a test sees it: a local HTTP server on a free port that the app reaches through
 * the "smi.api" property. Each endpoint answers what the test gives it, computed from the form
 * fields of the request if the test wishes, and every request is kept so that a test can check
 * what the app sent.
 */
public class TestBackend implements AutoCloseable {

    /** One request the app made: the endpoint ("login.aspx") and its form fields. */
    public static class Request {
        public final String endpoint;
        public final Map<String, String> fields;

        Request(String endpoint, Map<String, String> fields) {
            this.endpoint = endpoint;
            this.fields = fields;
        }
    }

    private final HttpServer server;
    private final Map<String, Function<Map<String, String>, String>> answers = new ConcurrentHashMap<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public TestBackend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String endpoint = exchange.getRequestURI().getPath().substring(1);
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> fields = parse(body);
            requests.add(new Request(endpoint, fields));
            Function<Map<String, String>, String> answer = answers.get(endpoint);
            byte[] file = files.get(endpoint);
            byte[] bytes = file != null ? file : answer == null ? new byte[0] : answer.apply(fields).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(answer == null && file == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.setProperty("smi.api", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** The endpoint answers this JSON to every request. */
    public TestBackend on(String endpoint, String json) {
        return on(endpoint, fields -> json);
    }

    /** The endpoint answers what the function makes of the request's form fields. */
    public TestBackend on(String endpoint, Function<Map<String, String>, String> answer) {
        answers.put(endpoint, answer);
        return this;
    }

    /** The endpoint answers 404 again, as a server does for what it does not serve. */
    public TestBackend off(String endpoint) {
        answers.remove(endpoint);
        return this;
    }

    /** The path ("media/1.png") answers these bytes: the media a media URL points at. */
    public TestBackend serve(String path, byte[] body) {
        files.put(path, body);
        return this;
    }

    /** The base URL that media links should use to reach this server. */
    public String url() {
        return System.getProperty("smi.api");
    }

    /** The requests made to one endpoint, oldest first. */
    public List<Map<String, String>> requests(String endpoint) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Request request : requests) {
            if (request.endpoint.equals(endpoint)) {
                found.add(request.fields);
            }
        }
        return found;
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the endpoint has been asked the given number of times. */
    public void idleUntilAsked(String endpoint, int times) {
        idleUntil(() -> requests(endpoint).size() >= times);
        // the answer is posted to the main looper after the request is seen
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private static Map<String, String> parse(String body) throws UnsupportedEncodingException {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            fields.put(key, value);
        }
        return fields;
    }
}
