/*
 * Stand-in for NoHttp's URLConnectionNetworkExecutor (see NoHttp.java). When the system property
 * nohttp.server is set (for example http://127.0.0.1:8080), every request and download goes to
 * that server: the url's scheme, host and port are replaced, its path and query kept.
 */
package com.yolanda.nohttp;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class URLConnectionNetworkExecutor {

    public static final String SERVER_PROPERTY = "nohttp.server";

    public HttpURLConnection open(String url) throws IOException {
        URL target = new URL(url);
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null && !server.isEmpty()) {
            target = new URL(new URL(server), target.getFile());
        }
        Logger.d("open " + target);
        return (HttpURLConnection) target.openConnection();
    }
}
