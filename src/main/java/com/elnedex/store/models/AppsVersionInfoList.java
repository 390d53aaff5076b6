package com.elnedex.store.models;

import java.util.List;

/**
 * The server's answer to getAppsVersion: the latest version of each store app under data.
 */
public class AppsVersionInfoList {
    private List<AppsVersionInfo> data;

    public List<AppsVersionInfo> getData() {
        return data;
    }

    public void setData(List<AppsVersionInfo> data) {
        this.data = data;
    }

    public static class AppsVersionInfo extends AppInfo {
    }
}
