// Stand-in for OkGo 3.0.x com.lzy.okgo.callback.AbsCallback. Every method but convertResponse runs
// on the main thread, in the order onStart, then onSuccess or onError, then onFinish.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Lacks OkGo's cache and progress callbacks.
 */
public abstract class AbsCallback<T> {

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        Throwable exception = response.getException();
        if (exception != null) {
            exception.printStackTrace();
        }
    }

    public void onFinish() {
    }

    /** Runs on the network thread; a throw turns the response into an error. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}
