/*
 * Pairs two strings, position and createTime, with no other logic; both stay null until they are
 * set.
 */
package com.elnedex.store.models;

public class PositionInfo {
    private String position;
    private String createTime;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
