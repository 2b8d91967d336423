// Replacement of xUtils 2 ResponseInfo: the status code and body of a finished request.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final int statusCode;

    public final T result;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
