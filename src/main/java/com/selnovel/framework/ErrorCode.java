/*
 * Names the framework's BCoreCode results for the channels and server calls, with one value of its
 * own, NOTIFY_ERROR, not taken from BCoreCode.
 */
package com.selnovel.framework;

import com.elvano.bcore.base.BCoreCode;

/**
 * Result codes of the channels and the SDK's server calls. SUCCESS is 1, as the servers answer.
 */
public class ErrorCode {

    public static final int SUCCESS = BCoreCode.SUCCESS;

    public static final int ERROR_HTTP = BCoreCode.BCORE_HTTP_FAILURE;
    /**
     * Shares its value with BCoreCode's pay JSON error, so the two can't be told apart by code.
     */
    public static final int ERROR_HTTP_JSON = BCoreCode.PAY_JSON_ERROR;

    public static final int LOGIN_FAILED = BCoreCode.LOGIN_FAILURE;
    public static final int LOGIN_VERIFY_JSON_ERROR = BCoreCode.PLATFORM_LOGIN_VERIFY_JSON_ERROR;
    public static final int LOGOUT_FAILED = BCoreCode.LOGOUT_FAILURE;

    public static final int PAY_FAILED = BCoreCode.PAY_FAILURE;
    public static final int PAY_ERROR = BCoreCode.PAY_EXCEPTION;
    public static final int PAY_CANCEL = BCoreCode.PAY_CANCEL;
    public static final int GET_ORDER_ID_JSON_ERROR = BCoreCode.PLATFORM_GET_ORDER_ID_JSON_ERROR;

    public static final int NOTIFY_ERROR = -144;
}
