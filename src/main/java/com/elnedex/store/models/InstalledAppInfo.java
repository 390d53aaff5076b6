package com.elnedex.store.models;

import android.graphics.drawable.Drawable;

public class InstalledAppInfo {
    private String appName;
    private String packageName;
    private String ver;
    private int ver2;
    private Drawable appIcon;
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

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public int getVer2() {
        return ver2;
    }

    public void setVer2(int ver2) {
        this.ver2 = ver2;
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
