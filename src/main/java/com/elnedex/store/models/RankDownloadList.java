/*
 * Holds a ranking answer as a list of named groups, where each group pairs a rankName with its own
 * AppInfo list.
 */
package com.elnedex.store.models;

import java.util.List;

/**
 * The server's answer to getRank: under data, each rankName with its apps.
 */
public class RankDownloadList {
    private List<RankDownloadSubList> data;

    public List<RankDownloadSubList> getData() {
        return data;
    }

    public void setData(List<RankDownloadSubList> data) {
        this.data = data;
    }

    /**
     * Nested static, so a group can exist on its own without an enclosing RankDownloadList; its
     * appList stays null until set.
     */
    public static class RankDownloadSubList {
        private String rankName;
        private List<AppInfo> appList;

        public String getRankName() {
            return rankName;
        }

        public void setRankName(String rankName) {
            this.rankName = rankName;
        }

        public List<AppInfo> getAppList() {
            return appList;
        }

        public void setAppList(List<AppInfo> appList) {
            this.appList = appList;
        }
    }
}
