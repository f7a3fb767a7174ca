/*
 * Checks OkhttpHelper's retry on failure and its GET parameter building, and GsonUtils' null
 * answers for bad input. The shared callback records onBeforeRequest, failure and success in
 * events and keeps the parsed answer, and await polls the main looper until a given event appears
 * or about five seconds pass. Each test uses its own socket or server on a free local port.
 */
package com.elvano.pushUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elvano.push.bcore.entity.HttpBaseResEntity;
import com.elvano.pushUtils.callback.BaseHttpCallback;
import com.elvano.pushUtils.http.OkhttpHelper;
import com.elvano.pushUtils.utils.GsonUtils;
import com.squareup.okhttp.Request;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OkhttpHelperTest {

    /**
     * Callback events in call order, empty at the start of each test because JUnit builds a new
     * instance per test.
     */
    private final List<String> events = new ArrayList<String>();
    private HttpBaseResEntity answer;

    private final BaseHttpCallback<HttpBaseResEntity> callback = new BaseHttpCallback<HttpBaseResEntity>() {
        @Override
        public void onBeforeRequest(Request request) {
            events.add("request " + request.urlString());
        }

        @Override
        public void onRequestFailed(Exception e) {
            events.add("failed");
        }

        @Override
        public void onSuccess(HttpBaseResEntity response) {
            answer = response;
            events.add("success");
        }
    };

    @Test
    public void aFailedRequestIsTriedFourTimesThenReported() throws Exception {
        // A port that was bound and then released has no listener, so every attempt fails.
        String dead;
        try (ServerSocket socket = new ServerSocket(0)) {
            dead = "http://127.0.0.1:" + socket.getLocalPort() + "/Api/DataApi/SetToken";
        }
        OkhttpHelper.getInstance().post(dead, null, callback);
        await("failed");
        // Four request events and one failed: the first try plus three retries, each to the same
        // URL, then a single failure report.
        assertEquals(5, events.size());
        assertEquals("request " + dead, events.get(3));
    }

    @Test
    public void getAppendsItsParametersAndTheAnswerIsReadAsTheCallbacksType() throws Exception {
        final List<String> queries = new ArrayList<String>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/read", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            byte[] body = "{\"status\":1,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Map<String, Object> params = new LinkedHashMap<String, Object>();
            params.put("msg_id", "m1");
            // A null value is sent as an empty parameter and the note is percent-encoded, space as
            // %20, while the URL's own app_id query stays in front.
            params.put("lang", null);
            params.put("note", "a b&c=d");
            OkhttpHelper.getInstance().get("http://127.0.0.1:" + server.getAddress().getPort() + "/read?app_id=a1", params, callback);
            await("success");
            // Parameters follow in the map's insertion order.
            assertEquals("app_id=a1&msg_id=m1&lang=&note=a%20b%26c%3Dd", queries.get(0));
            // The JSON body is read into the callback's HttpBaseResEntity type.
            assertEquals(1, answer.getStatus());
            assertEquals("ok", answer.getMsg());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void gsonUtilsGivesNullForBadInput() {
        // Unparsable text, null, a JSON array and an empty string all give null rather than
        // throwing; only an object parses to a map.
        assertNull(GsonUtils.toBean("not json", HttpBaseResEntity.class));
        assertNull(GsonUtils.toBean(null, HttpBaseResEntity.class));
        assertNull(GsonUtils.toMaps("[1,2]"));
        assertNull(GsonUtils.toMaps(""));
        assertEquals("g1", GsonUtils.toMaps("{\"gift\":\"g1\"}").get("gift"));
    }

    /**
     * Returns after at most 100 rounds of 50 ms whether or not the event came; the caller's
     * assertions decide the outcome.
     */
    private void await(String last) throws InterruptedException {
        for (int i = 0; i < 100 && !events.contains(last); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
