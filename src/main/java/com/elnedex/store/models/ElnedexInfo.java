/*
 * Plain data holder pairing a package name with an update time string, with a getter and a setter
 * for each field.
 */
package com.elnedex.store.models;

public class ElnedexInfo {
    private String packageName;
    private String update_time;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
