/*
 * Holds one result as code, message and data map; the constructor's errno, errmsg and extra become
 * code, msg and data.
 */
package com.elvano.push.bcore.entity;

import java.util.Map;

/**
 * A result for the game: {"code":..,"msg":..,"data":{..}}.
 */
public class BackGameEntity {

    private final int code;
    private final String msg;
    private final Map<String, Object> data;

    public BackGameEntity(int errno, String errmsg, Map<String, Object> extra) {
        this.code = errno;
        this.msg = errmsg;
        this.data = extra;
    }
}
