package com.elnedex.store.models;

import java.util.List;

/**
 * The server's answer to getRecommendApps, getNewApps and search: the apps under data.
 */
public class RecommendDownloadList {
    private List<AppInfo> data;

    public List<AppInfo> getData() {
        return data;
    }

    public void setData(List<AppInfo> data) {
        this.data = data;
    }
}
