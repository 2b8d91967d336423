// Replacement of xUtils 2 HttpException: a failed request (I/O error or HTTP status >= 300).
package com.lidroid.xutils.exception;

/**
 * Keeps no status code, unlike the xUtils HttpException with its getExceptionCode; a bad status
 * appears only in the message.
 */
public class HttpException extends Exception {

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable throwable) {
        super(throwable.getMessage(), throwable);
    }
}
