package com.elvano.pushUtils.utils;

public class StringUtils {

    /**
     * null gives "", anything else its toString.
     */
    public static String toString(Object obj) {
        return obj == null ? "" : obj.toString();
    }
}
