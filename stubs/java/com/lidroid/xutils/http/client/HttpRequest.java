// Replacement of xUtils 2 HttpRequest: only the request method names.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        /**
         * xUtils also lists DELETE, HEAD and further methods.
         */
        GET, POST, PUT
    }
}
