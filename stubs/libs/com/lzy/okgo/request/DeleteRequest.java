// Stand-in for OkGo 3.0.x com.lzy.okgo.request.DeleteRequest: an HTTP DELETE request with the params as a form body.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class DeleteRequest<T> extends Request<T, DeleteRequest<T>> {

    public DeleteRequest(String url) {
        super("DELETE", url, true);
    }
}
