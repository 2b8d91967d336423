/*
 * Builds a BaseRequest fixed to PUT; the static field is set when the class loads, so both
 * constructors pass PUT to super.
 */
package com.norveto.maijia.protocol;

import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;

/**
 * @ClassName: RequestPut
 */
public class RequestPut extends BaseRequest {

    public RequestPut(String key, HashMap<String, String> map) {

        super(method, key,map);
    }

    private static HttpRequest.HttpMethod method = HttpRequest.HttpMethod.PUT;

    public RequestPut(String key) {
        super(method, key);
    }
}
