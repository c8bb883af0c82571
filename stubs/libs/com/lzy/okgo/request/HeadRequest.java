// Stand-in for OkGo 3.0.x com.lzy.okgo.request.HeadRequest: an HTTP HEAD request with the params in the query string.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class HeadRequest<T> extends Request<T, HeadRequest<T>> {

    public HeadRequest(String url) {
        super("HEAD", url, false);
    }
}
