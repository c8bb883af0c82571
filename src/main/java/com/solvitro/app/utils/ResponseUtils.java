/*
 * Reads one header from an OkGo response, returning null when the response, its headers or the
 * named header is absent.
 */
package com.solvitro.app.utils;

import com.lzy.okgo.model.Response;

import okhttp3.Headers;

public class ResponseUtils {

    public static String getResponseHeaderData(Response response, String headName) {
        String strData = null;
        if (response != null) {
            Headers resHeaders = response.headers();
            if (resHeaders != null) {
                strData = resHeaders.get(headName);
            }
        }

        return strData;
    }

}
