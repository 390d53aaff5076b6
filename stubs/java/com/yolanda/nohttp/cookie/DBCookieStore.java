/*
 * Stand-in for NoHttp's DBCookieStore (see NoHttp.java). The app turns it off, and this
 * replacement keeps no cookies either way.
 */
package com.yolanda.nohttp.cookie;

import android.content.Context;

public class DBCookieStore {

    public DBCookieStore(Context context) {
    }

    public DBCookieStore setEnable(boolean enable) {
        return this;
    }
}
