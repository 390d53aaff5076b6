/*
 * Stand-in for NoHttp's DBCookieStore (see NoHttp.java). The app turns it off, and this
 * replacement keeps no cookies.
 */
package com.yolanda.nohttp.cookie;

import android.content.Context;

public class DBCookieStore {

    private boolean enable = true;

    public DBCookieStore(Context context) {
    }

    public DBCookieStore setEnable(boolean enable) {
        this.enable = enable;
        return this;
    }
}
