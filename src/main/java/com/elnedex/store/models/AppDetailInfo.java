/*
 * Holds one app's detail answer: the wrapper keeps a single DetailInfo under data, and DetailInfo
 * adds a score, release time, developer, system need, description and photo list to the fields it
 * inherits from AppInfo.
 */
package com.elnedex.store.models;

import java.util.List;

/**
 * The server's answer to getDetail: one app's details under data.
 */
public class AppDetailInfo {
    private DetailInfo data;

    public DetailInfo getData() {
        return data;
    }

    public void setData(DetailInfo data) {
        this.data = data;
    }

    /**
     * Because it extends AppInfo, a detail is Serializable and can be passed anywhere an AppInfo
     * is expected.
     */
    public static class DetailInfo extends AppInfo {
        /**
         * Every field here is a String, so numeric values such as the score reach callers as text
         * and must be parsed where they are used.
         */
        private String scores;
        private String release_time;
        private String developer;
        private String system_need;
        private String desc;
        /**
         * Stays null until setPhoto is called, so code that walks the photos has to check for null
         * first.
         */
        private List<String> photo;

        public String getScores() {
            return scores;
        }

        public void setScores(String scores) {
            this.scores = scores;
        }

        public String getRelease_time() {
            return release_time;
        }

        public void setRelease_time(String release_time) {
            this.release_time = release_time;
        }

        public String getDeveloper() {
            return developer;
        }

        public void setDeveloper(String developer) {
            this.developer = developer;
        }

        public String getSystem_need() {
            return system_need;
        }

        public void setSystem_need(String system_need) {
            this.system_need = system_need;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public List<String> getPhoto() {
            return photo;
        }

        public void setPhoto(List<String> photo) {
            this.photo = photo;
        }
    }
}
