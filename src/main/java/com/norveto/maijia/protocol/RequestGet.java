/*
 * Builds a BaseRequest whose method is always GET; the static method field is set when the class
 * loads, before either constructor passes it to super.
 */
package com.norveto.maijia.protocol;

import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;

/**
 * @ClassName: RequestGet
 * @Description: 组装get请求参数
 */

public class RequestGet extends BaseRequest {


    public RequestGet(String key, HashMap<String, String> map) {
        super(method, key, map);
    }

    public RequestGet(String key) {
        super(method, key);
    }

    private static HttpRequest.HttpMethod method = HttpRequest.HttpMethod.GET;


}
