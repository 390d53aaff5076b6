/*
 * Holds the banner answer: a list of slides, each made of a picture address and a jumpType and
 * jumpValue pair, all kept as strings.
 */
package com.elnedex.store.models;

import java.util.List;

/**
 * The server's answer to getSlide: the banner slides under data.
 */
public class SlideInfoList {
    private List<SlideInfo> data;

    public List<SlideInfo> getData() {
        return data;
    }

    public void setData(List<SlideInfo> data) {
        this.data = data;
    }

    public static class SlideInfo {
        /**
         * Free text; nothing here checks that jumpType and jumpValue agree, so that check falls to
         * the code that reads them.
         */
        private String jumpType;
        private String jumpValue;
        private String picUrl;

        public String getJumpType() {
            return jumpType;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        public String getJumpValue() {
            return jumpValue;
        }

        public void setJumpValue(String jumpValue) {
            this.jumpValue = jumpValue;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }
    }
}
