/*
 * Stand-in for Bugly's CrashReport (see Bugly.java): holds the strategy that Bugly.init is given.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static class UserStrategy {
        private String appChannel;
        private String appVersion;
        private String appPackageName;
        private String deviceID;

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String appChannel) {
            this.appChannel = appChannel;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
        }

        public void setDeviceID(String deviceID) {
            this.deviceID = deviceID;
        }

        @Override
        public String toString() {
            return appPackageName + " " + appVersion + " channel " + appChannel + " device " + deviceID;
        }
    }
}
