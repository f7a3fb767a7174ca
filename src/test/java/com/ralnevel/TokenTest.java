/*
 * Checks the tokens that two AthenaComImpl classes build from a session string once
 * GameHost.start() has run. Each token is Base64 text of four '&'-separated fields: a Base64
 * encrypted session made of whole 256-byte blocks, the fixed values 1000123 and 10000, and a Unix
 * time in seconds within a minute of the test's clock.
 */
package com.ralnevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class TokenTest {

    @Test
    public void tokenHoldsTheEncryptedSessionConfigChannelAndTime() {
        GameHost.start();
        StringBuilder session = new StringBuilder();
        // Thirty pieces make 290 characters (ten pieces of 9 and twenty of 10), enough for the
        // encrypted part to span two blocks, where "short" fits in one.
        for (int i = 0; i < 30; i++) {
            session.append("session-").append(i);
        }
        assertToken(com.selnovel.framework.platform.AthenaComImpl.generateTokenEx(session.toString()), 2);
        assertToken(com.selnovel.operator.framework.platform.AthenaComImpl.generateTokenEx("short"), 1);
    }

    private static void assertToken(String token, int blocks) {
        String[] parts = new String(Base64.decode(token, Base64.DEFAULT), StandardCharsets.UTF_8).split("&");
        assertEquals(4, parts.length);
        assertEquals(256 * blocks, Base64.decode(parts[0], Base64.DEFAULT).length);
        assertEquals("1000123", parts[1]);
        assertEquals("10000", parts[2]);
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(parts[3])) < 60);
    }
}
