/*
 * Runs BCoreHttp against a local HTTP server to check signing, methods and headers, URL fallback
 * and failure answers, plus how BCoreUrls derives its order and notify URLs. setUp starts a fresh
 * server before every test and tearDown stops it; its /json context records each request and
 * answers status 1, while /text answers a body that is not JSON. The send helper waits for the
 * asynchronous callback by polling, so a test can spend about five seconds before it sees null.
 */
package com.elvano.bcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvano.bcore.base.BCoreCode;
import com.elvano.bcore.base.BCoreHttp;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.utils.EncryptUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BCoreHttpTest {

    private HttpServer server;
    /**
     * Raw request bodies and "method query header" lines as the /json handler saw them, in arrival
     * order; JUnit builds a new instance per test, so they start empty each time.
     */
    private final List<String> bodies = new ArrayList<String>();
    private final List<String> requests = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; url() reads it back from the server's address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/json", exchange -> {
            bodies.add(read(exchange.getRequestBody()));
            // getRawQuery is null when the request has no query, which appears as the text "null"
            // in the record.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                    + exchange.getRequestHeaders().getFirst("X-Game"));
            answer(exchange, "{\"status\":1}");
        });
        server.createContext("/text", exchange -> answer(exchange, "not json"));
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void signKeyIsReplacedByTheSignOfTheSortedParameters() throws Exception {
        // Insertion order b, sign_key, a is not sorted, so a matching sign proves the parameters
        // are sorted by key before signing.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("b", "2");
        params.put("sign_key", "secret");
        params.put("a", "1");
        String answer = send(new String[] {url("/json")}, params);
        assertEquals(1, JSON.parseObject(answer).getIntValue("status"));
        String body = URLDecoder.decode(bodies.get(0), "UTF-8");
        // The signed text is the sorted pairs a=1&b=2 joined by & with the sign_key value appended
        // straight after, then hashed with MD5.
        assertTrue(body, body.contains("sign=" + EncryptUtils.MD5("a=1&b=2secret")));
        // The sign_key parameter itself must not be sent.
        assertFalse(body.contains("sign_key"));
    }

    @Test
    public void theGivenMethodAndHeadersAreSentByEachOneUrlForm() throws Exception {
        Map<String, String> params = Collections.singletonMap("a", "1");
        Map<String, String> headers = Collections.singletonMap("X-Game", "bingo");
        final String[] result = new String[1];
        new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.GET, url("/json"), headers, params, r -> result[0] = r);
        // Polls up to 100 times: sleeps 50 ms for the background request and advances the main
        // looper by 50 ms so a callback queued on it can run.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // sendSync needs no polling: its request is already recorded when the assertion below
        // runs.
        new BCoreHttp().sendSync(BCoreHttp.BCoreHttpMethod.POST, url("/json"), headers, params);
        // GET carries the parameters in the query, POST has no query, and the header reaches the
        // server both ways.
        assertEquals(Arrays.asList("GET a=1 bingo", "POST null bingo"), requests);
    }

    @Test
    public void aFailedUrlIsRetriedOnTheNextOne() throws Exception {
        // The first URL refuses the connection, so status 1 can only come from the retry on the
        // second URL.
        String answer = send(new String[] {deadUrl(), url("/json")}, new LinkedHashMap<String, String>());
        assertEquals(1, JSON.parseObject(answer).getIntValue("status"));
    }

    @Test
    public void failuresAnswerTheHttpFailureStatus() throws Exception {
        // null params are accepted; both a refused connection and a body that is not JSON come
        // back as a JSON answer with status BCORE_HTTP_FAILURE rather than as an exception.
        JSONObject dead = JSON.parseObject(send(new String[] {deadUrl()}, null));
        JSONObject text = JSON.parseObject(send(new String[] {url("/text")}, null));
        assertEquals(BCoreCode.BCORE_HTTP_FAILURE, dead.getIntValue("status"));
        assertEquals(BCoreCode.BCORE_HTTP_FAILURE, text.getIntValue("status"));
    }

    @Test
    public void onlyAnOrderIdUrlSetsTheServerOfLaterCalls() {
        BCoreUrls.getInstance().setLastUrl("https://a.test/Api/GetOrderId");
        BCoreUrls.getInstance().setLastUrl("https://b.test/Api/Other");
        assertEquals("https://a.test/Api/Order", BCoreUrls.getInstance().getOrderUrl());
        assertEquals("https://a.test/Api/Notify/", BCoreUrls.getInstance().getNotifyUrl());
    }

    /**
     * Sends a POST to the URL list and returns the callback's string, or null if none arrived
     * within about five seconds of polling.
     */
    private static String send(String[] urls, Map<String, String> params) throws Exception {
        final String[] result = new String[1];
        new BCoreHttp().send(BCoreHttp.BCoreHttpMethod.POST, urls, params, r -> result[0] = r);
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return result[0];
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Binds a free port and closes it at once, so nothing listens there when the URL is used.
     */
    private static String deadUrl() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/json";
        }
    }

    /**
     * Reads the whole request body as UTF-8 text.
     */
    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * Answers 200 with the exact byte length; closing the stream ends the exchange.
     */
    private static void answer(com.sun.net.httpserver.HttpExchange exchange, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
