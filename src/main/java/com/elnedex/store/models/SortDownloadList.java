/*
 * Holds a category answer as a list of groups, where each group pairs a termName with its own
 * AppInfo list.
 */
package com.elnedex.store.models;

import java.util.List;

/**
 * The server's answer to getAppsList: under data, each termName with its apps.
 */
public class SortDownloadList {
    private List<SortDownloadSubList> data;

    public List<SortDownloadSubList> getData() {
        return data;
    }

    public void setData(List<SortDownloadSubList> data) {
        this.data = data;
    }

    /**
     * Nested static, so a group can exist without an enclosing SortDownloadList; its appList stays
     * null until set.
     */
    public static class SortDownloadSubList {
        private String termName;
        private List<AppInfo> appList;

        public String getTermName() {
            return termName;
        }

        public void setTermName(String termName) {
            this.termName = termName;
        }

        public List<AppInfo> getAppList() {
            return appList;
        }

        public void setAppList(List<AppInfo> appList) {
            this.appList = appList;
        }
    }
}
