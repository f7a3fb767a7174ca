package com.elvano.push.bcore.entity;

/**
 * The push server's answer: status 1 is success.
 */
public class HttpBaseResEntity {

    /**
     * Filled by JSON parsing. A missing status stays 0, which is not success.
     */
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
