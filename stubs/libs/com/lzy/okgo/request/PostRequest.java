// Stand-in for OkGo 3.0.x com.lzy.okgo.request.PostRequest: an HTTP POST request with the params as a form body.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super("POST", url, true);
    }
}
