/*
 * Stand-in for NoHttp's Logger (see NoHttp.java).
 */
package com.yolanda.nohttp;

import android.util.Log;

public class Logger {

    private static boolean sDebug;
    private static String sTag = "NoHttp";

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setTag(String tag) {
        sTag = tag;
    }

    static void d(String msg) {
        if (sDebug) {
            Log.d(sTag, msg);
        }
    }
}
