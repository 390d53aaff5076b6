/*
 * Stand-in for Bugly, a crash-report service that no registry serves: it takes the app's settings
 * and sends nothing.
 */
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;

public class Bugly {

    public static void init(Context context, String appId, boolean isDebug, CrashReport.UserStrategy strategy) {
        Log.d("Bugly", "crash reporting is not sent from this build: " + strategy);
    }
}
