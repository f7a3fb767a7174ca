package com.elvano.android.framework.exception;

/**
 * A request that failed: no connection, an error status, or a body that could not be read as the
 * type asked for.
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying IO or parse error as the cause.
     */
    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
