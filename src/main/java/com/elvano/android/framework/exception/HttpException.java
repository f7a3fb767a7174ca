package com.elvano.android.framework.exception;

/**
 * A request that failed: no connection, an error status, or a body that could not be read as the
 * type asked for. The status code is 0 when no answer arrived.
 */
public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
