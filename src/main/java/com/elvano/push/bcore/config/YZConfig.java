package com.elvano.push.bcore.config;

/**
 * Process-wide static state for the push library; nothing here is synchronized.
 */
public class YZConfig {

    /** Id of the next notification the push library shows. */
    public static int notificationCount = 0;
}
