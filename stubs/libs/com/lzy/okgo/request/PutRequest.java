// Stand-in for OkGo 3.0.x com.lzy.okgo.request.PutRequest: an HTTP PUT request with the params as a form body.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class PutRequest<T> extends Request<T, PutRequest<T>> {

    public PutRequest(String url) {
        super("PUT", url, true);
    }
}
