// Stand-in for OkGo 3.0.x com.lzy.okgo.request.OptionsRequest: an HTTP OPTIONS request with the params as a form body.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class OptionsRequest<T> extends Request<T, OptionsRequest<T>> {

    public OptionsRequest(String url) {
        super("OPTIONS", url, true);
    }
}
