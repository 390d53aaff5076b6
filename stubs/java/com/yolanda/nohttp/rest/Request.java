/*
 * Stand-in for NoHttp's Request (see NoHttp.java): a GET of the url with the added parameters,
 * whose answer parse turns into T.
 */
package com.yolanda.nohttp.rest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Request<T> {

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();
    private String cacheKey;
    private CacheMode cacheMode = CacheMode.ONLY_REQUEST_NETWORK;
    private volatile boolean canceled;

    protected Request(String url) {
        this.url = url;
    }

    protected abstract T parse(String body) throws Exception;

    public void add(String key, String value) {
        params.put(key, value);
    }

    public void setCacheKey(String key) {
        cacheKey = key;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheMode(CacheMode mode) {
        cacheMode = mode;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** The url with the parameters as its query. */
    public String url() throws UnsupportedEncodingException {
        StringBuilder builder = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
            separator = '&';
        }
        return builder.toString();
    }
}
