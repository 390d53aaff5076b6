/*
 * Describes one package installed on the device: its name, package, version, icon and size. Unlike
 * AppInfo it is not Serializable, so passing it to SharePreferenceUtil.setObjectValue fails, and
 * that failure is only logged.
 */
package com.elnedex.store.models;

import android.graphics.drawable.Drawable;

public class InstalledAppInfo {
    private String appName;
    private String packageName;
    private String versionName;
    /**
     * An int here but a String in AppInfo, so a match between the two needs a parse.
     */
    private int versionCode;
    private Drawable appIcon;
    /**
     * An int holds at most 2147483647 bytes, roughly 2 GB; it widens to long directly for
     * Sizetransition.FormetFileSize.
     */
    private int size;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
