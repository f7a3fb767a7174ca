package com.elvano.pushUtils.exception;

import java.io.IOException;

/**
 * A response the push library can't use.
 */
public class HttpException extends IOException {

    /**
     * Extends IOException, so callers that catch IOException also handle this.
     */
    public HttpException(String message) {
        super(message);
    }
}
