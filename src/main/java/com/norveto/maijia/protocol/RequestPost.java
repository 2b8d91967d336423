/*
 * Builds a BaseRequest fixed to POST, passing the key and an optional parameter map to super.
 */
package com.norveto.maijia.protocol;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;

/**
 * @ClassName: RequestPost
 * @Description: 组装post请求参数
 */
public class RequestPost extends BaseRequest {

    public RequestPost(String key, HashMap<String, String> map ) {
        super(method, key,map);
    }
    private static HttpRequest.HttpMethod method = HttpRequest.HttpMethod.POST;

    public RequestPost(String key) {
        super(method, key);
    }

    /**
     * Replaces the inherited params object wholesale, e.g. with one that already holds file parts.
     */
    public void addParamFile(RequestParams params) {
        this.params = params;
    }
}
