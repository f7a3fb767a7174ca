/*
 * Tests the order upload and the order map that the Google channel builds. The first test points
 * the URL base at a local HttpServer that refuses every order, saves one order, sends it, and
 * counts the posts that reach /Api/Order. The second test checks which positional argument of
 * setParam lands under which key, and that the receipt is Base64 JSON holding the purchase data
 * and its signature.
 */
package com.selnovel.single.forgoogle;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvano.bcore.base.BCoreUrls;
import com.elvano.bcore.utils.EncryptUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class PayHandlerTest {

    @Test
    public void aRefusedOrderIsPostedSevenTimesThenDropped() throws Exception {
        final AtomicInteger posts = new AtomicInteger();
        // Port 0 lets the system pick a free port; the real one is read back from getAddress()
        // below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Api/Order", exchange -> {
            posts.incrementAndGet();
            // Every post is answered with status 0, so no attempt succeeds and the handler keeps
            // posting until it stops on its own.
            byte[] body = "{\"status\":0,\"msg\":\"refused\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            // The order posts reach the /Api/Order context on this server, although the URL set
            // here ends in GetOrderId.
            BCoreUrls.getInstance().setLastUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/Api/GetOrderId");
            PayHandler.getInstance().save("token-1", PluginBase.getInstance().setParam("{}", "sig", "u1", "s1", "", "6", "d1",
                    "r1", "Gems", "order-1", "0", "1000123", "0065002", "gem_60", "t1"));
            PayHandler.getInstance().send(RuntimeEnvironment.getApplication());
            // The loop waits at most 100 × 50 ms = 5 s for seven posts. The extra 500 ms
            // afterwards gives an eighth post the time to show up, so the test checks that posting
            // stops at exactly seven.
            for (int i = 0; i < 100 && posts.get() < 7; i++) {
                Thread.sleep(50);
            }
            Thread.sleep(500);
            assertEquals(7, posts.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void setParamBuildsTheOrderWithItsReceipt() {
        // Going by the asserts: the 10th argument becomes order_id, the 3rd user_id, the 15th
        // transaction_id, the 11th is_lose and the 13th payment_sdk_id.
        Map<String, String> order = PluginBase.getInstance().setParam("{\"productId\":\"gem_60\"}", "sig", "u1", "s1", "c1", "6", "d1",
                "r1", "Gems", "order-1", "1", "1000123", "0065002", "gem_60", "t1");
        assertEquals("order-1", order.get("order_id"));
        assertEquals("u1", order.get("user_id"));
        assertEquals("t1", order.get("transaction_id"));
        assertEquals("1", order.get("is_lose"));
        assertEquals("0065002", order.get("payment_sdk_id"));
        // The receipt decodes to JSON whose "data" is the first argument, kept as text, and whose
        // "sign" is the second.
        JSONObject receipt = JSON.parseObject(EncryptUtils.deBase64fromString(order.get("receipt")));
        assertEquals("{\"productId\":\"gem_60\"}", receipt.getString("data"));
        assertEquals("sig", receipt.getString("sign"));
    }
}
