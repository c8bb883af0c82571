// Stand-in for OkGo 3.0.x com.lzy.okgo.interceptor.HttpLoggingInterceptor: an OkHttp interceptor
// that writes each request and response, with headers and bodies, to a java.util.logging Logger.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

public class HttpLoggingInterceptor implements Interceptor {

    /**
     * Only two levels here; the real enum also has BASIC and HEADERS.
     */
    public enum Level {
        NONE,
        BODY
    }

    /**
     * Bodies are always read as UTF-8 here, and binary ones are written out too; the real
     * interceptor uses the content type's charset and writes only plain-text bodies.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Logger logger;
    private volatile Level printLevel = Level.NONE;
    private volatile java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    /** The logging level the lines are written at. */
    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) {
            return chain.proceed(request);
        }
        StringBuilder out = new StringBuilder("--> ").append(request.method()).append(' ')
                .append(request.url()).append('\n').append(request.headers());
        RequestBody body = request.body();
        if (body != null) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            out.append(buffer.readString(UTF8)).append('\n');
        }
        logger.log(colorLevel, out.append("--> END ").append(request.method()).toString());

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log(colorLevel, "<-- HTTP FAILED: " + e);
            throw e;
        }
        long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        out = new StringBuilder("<-- ").append(response.code()).append(' ').append(response.message())
                .append(' ').append(response.request().url()).append(" (").append(ms).append("ms)\n")
                .append(response.headers());
        if (response.body() != null) {
            out.append(response.peekBody(Long.MAX_VALUE).string()).append('\n');
        }
        logger.log(colorLevel, out.append("<-- END HTTP").toString());
        return response;
    }
}
