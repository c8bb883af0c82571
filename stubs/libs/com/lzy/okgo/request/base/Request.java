// Stand-in for OkGo 3.0.x com.lzy.okgo.request.base.Request: one HTTP request sent through the
// OkGo client. Methods without a body send the params in the query string, the others as a form body.
package com.lzy.okgo.request.base;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;

public abstract class Request<T, R extends Request> {

    private final String method;
    private final String url;
    private final boolean hasBody;
    private final HttpHeaders headers = new HttpHeaders();
    private final LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();
    private final int retryCount;

    protected Request(String method, String url, boolean hasBody) {
        this.method = method;
        this.url = url;
        this.hasBody = hasBody;
        // The common headers as they are now; later changes reach only later requests.
        headers.put(OkGo.getInstance().getCommonHeaders());
        retryCount = OkGo.getInstance().getRetryCount();
    }

    /** Accepted; no cache is kept, so the request always goes to the network. */
    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        return (R) this;
    }

    /**
     * Adds the params; a null map, null names and null values are skipped. With isReplace false a
     * value is added beside the ones already set under that name.
     */
    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params, boolean... isReplace) {
        boolean replace = isReplace.length == 0 || isReplace[0];
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                List<String> values = this.params.get(entry.getKey());
                if (values == null || replace) {
                    values = new ArrayList<>();
                    this.params.put(entry.getKey(), values);
                }
                values.add(entry.getValue());
            }
        }
        return (R) this;
    }

    /** Sends the request now; the callback hears of it on the main thread. */
    public void execute(final AbsCallback<T> callback) {
        // A null callback is not checked here and fails later on the main thread; real OkGo's
        // execute throws at once on null.
        final Handler delivery = OkGo.getInstance().getDelivery();
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
            }
        });
        OkGo.getInstance().getOkHttpClient().newCall(buildRequest()).enqueue(new Callback() {
            private int retried;

            @Override
            public void onFailure(Call call, IOException e) {
                if (e instanceof SocketTimeoutException && retried < retryCount) {
                    retried++;
                    call.clone().enqueue(this);
                    return;
                }
                deliver(delivery, callback, Response.<T>error(e, null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                int code = rawResponse.code();
                if (code == 404 || code >= 500) {
                    rawResponse.close();
                    deliver(delivery, callback, Response.<T>error(
                            new IOException("HTTP " + code + " from " + url), rawResponse));
                    return;
                }
                Response<T> response;
                try {
                    response = Response.success(callback.convertResponse(rawResponse), rawResponse);
                } catch (Throwable t) {
                    response = Response.error(t, rawResponse);
                } finally {
                    rawResponse.close();
                }
                deliver(delivery, callback, response);
            }
        });
    }

    private okhttp3.Request buildRequest() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        for (String name : headers.getNames()) {
            builder.header(name, headers.get(name));
        }
        if (hasBody) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> entry : params.entrySet()) {
                for (String value : entry.getValue()) {
                    form.add(entry.getKey(), value);
                }
            }
            return builder.url(url).method(method, form.build()).build();
        }
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            for (String value : entry.getValue()) {
                urlBuilder.addQueryParameter(entry.getKey(), value);
            }
        }
        return builder.url(urlBuilder.build()).method(method, null).build();
    }

    private void deliver(Handler delivery, final AbsCallback<T> callback, final Response<T> response) {
        delivery.post(new Runnable() {
            @Override
            public void run() {
                if (response.getException() == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
                callback.onFinish();
            }
        });
    }
}
