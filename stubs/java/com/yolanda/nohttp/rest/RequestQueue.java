/*
 * Stand-in for NoHttp's RequestQueue (see NoHttp.java): runs requests off the main thread and
 * delivers their answers on it; a canceled request gets no answer.
 */
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.cache.DBCacheStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                deliver(what, request, listener, execute(request));
            }
        });
    }

    private <T> Response<T> execute(Request<T> request) {
        DBCacheStore cache = request.getCacheKey() == null ? null : NoHttp.getConfig().getCacheStore();
        CacheMode mode = request.getCacheMode();
        if (cache != null && mode == CacheMode.NONE_CACHE_REQUEST_NETWORK) {
            String cached = cache.get(request.getCacheKey());
            if (cached != null) {
                return parse(request, cached);
            }
        }
        try {
            String body = read(request.url());
            Response<T> response = parse(request, body);
            if (cache != null && response.getException() == null) {
                cache.replace(request.getCacheKey(), body);
            }
            return response;
        } catch (Exception e) {
            String cached = cache != null && mode == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
                    ? cache.get(request.getCacheKey()) : null;
            return cached != null ? parse(request, cached) : new Response<T>(null, e);
        }
    }

    private static String read(String url) throws IOException {
        HttpURLConnection connection = NoHttp.getConfig().open(url);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    private static <T> Response<T> parse(Request<T> request, String body) {
        try {
            return new Response<>(request.parse(body), null);
        } catch (Exception e) {
            return new Response<>(null, e);
        }
    }

    private <T> void deliver(final int what, final Request<T> request, final OnResponseListener<T> listener,
                             final Response<T> response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (request.isCanceled()) {
                    return;
                }
                if (response.getException() == null) {
                    listener.onSucceed(what, response);
                } else {
                    listener.onFailed(what, response);
                }
            }
        });
    }
}
