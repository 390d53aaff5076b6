/*
 * Carries one listed app. Each server field is kept as a String, while downloadStatus and position
 * are plain ints that start at 0 until set. The class is Serializable with no declared
 * serialVersionUID, so the id is computed from the class shape: adding, removing or retyping a
 * field changes it, and objects written before the change then fail to read back
 * (SharePreferenceUtil.getObjectValue returns null in that case).
 */
package com.elnedex.store.models;

import java.io.Serializable;

/**
 * An app as the store's server lists it; downloadStatus and position are kept by the screens.
 */
public class AppInfo implements Serializable {
    private String id;
    private String name;
    private String icon;
    private String package_name;
    private String size_format;
    private String url;
    private String version;
    /**
     * Text, whereas InstalledAppInfo.versionCode is an int, so comparing a listed version with an
     * installed one needs a parse first.
     */
    private String version_code;
    /**
     * Held as text, not a number; any count formatting has to parse it before use.
     */
    private String virtual_download_times;
    private String one_word_comment;
    /**
     * Starts at 0 unless set; the values it takes are decided by the screens that set it.
     */
    private int downloadStatus;
    private int position;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getSize_format() {
        return size_format;
    }

    public void setSize_format(String size_format) {
        this.size_format = size_format;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }

    public String getVirtual_download_times() {
        return virtual_download_times;
    }

    public void setVirtual_download_times(String virtual_download_times) {
        this.virtual_download_times = virtual_download_times;
    }

    public String getOne_word_comment() {
        return one_word_comment;
    }

    public void setOne_word_comment(String one_word_comment) {
        this.one_word_comment = one_word_comment;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
