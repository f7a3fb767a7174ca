package com.elvano.pushUtils.utils;

import com.elvano.bcore.utils.StringUtil;

public class StringUtils {

    /**
     * null gives "", anything else its toString.
     */
    public static String toString(Object obj) {
        // Callers rely on null becoming "", for example to read a missing flag as empty.
        return StringUtil.toString(obj);
    }
}
