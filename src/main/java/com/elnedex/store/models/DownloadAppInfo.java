package com.elnedex.store.models;

/**
 * A download task; DownloadAppManager keeps it in preferences, so it stays serializable.
 */
public class DownloadAppInfo extends AppInfo {
    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
