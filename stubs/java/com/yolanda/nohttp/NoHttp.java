/*
 * Stand-in for NoHttp (com.yolanda.nohttp), an HTTP client library that no registry serves: a
 * small replacement with only the members that the store app calls.
 */
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.cache.DBCacheStore;
import com.yolanda.nohttp.cookie.DBCookieStore;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;

public class NoHttp {

    private static Config sConfig = new Config();

    public static void initialize(Context context, Config config) {
        sConfig = config;
    }

    public static Config getConfig() {
        return sConfig;
    }

    public static Request<JSONObject> createJsonObjectRequest(String url) {
        return new Request<JSONObject>(url) {
            @Override
            protected JSONObject parse(String body) throws Exception {
                return new JSONObject(body);
            }
        };
    }

    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String fileName,
                                                        boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, fileFolder, fileName, isRange, isDeleteOld);
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }

    public static DownloadQueue newDownloadQueue() {
        return new DownloadQueue();
    }

    public static class Config {
        int connectTimeout = 10 * 1000;
        int readTimeout = 10 * 1000;
        DBCacheStore cacheStore;
        URLConnectionNetworkExecutor networkExecutor = new URLConnectionNetworkExecutor();

        public Config setConnectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        public Config setReadTimeout(int timeout) {
            readTimeout = timeout;
            return this;
        }

        public Config setCacheStore(DBCacheStore store) {
            cacheStore = store;
            return this;
        }

        /** Takes the app's cookie store, which keeps no cookies in this replacement. */
        public Config setCookieStore(DBCookieStore store) {
            return this;
        }

        public Config setNetworkExecutor(URLConnectionNetworkExecutor executor) {
            networkExecutor = executor;
            return this;
        }

        /** The cache store, or null when there is none or it is disabled. */
        public DBCacheStore getCacheStore() {
            return cacheStore != null && cacheStore.isEnable() ? cacheStore : null;
        }

        /** Opens a connection to url with the configured timeouts. */
        public HttpURLConnection open(String url) throws IOException {
            HttpURLConnection connection = networkExecutor.open(url);
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            return connection;
        }
    }
}
