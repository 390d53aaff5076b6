package com.elnedex.store.eventbus;

/**
 * Posted by DownloadAppManager when a download or install state changes. isInstalled is 0 for a
 * download change, 1 when the package was installed and 2 when it was removed.
 */
public class UpdateViewEvent {
    String packageName;
    int isInstalled;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getIsInstalled() {
        return isInstalled;
    }

    public void setIsInstalled(int isInstalled) {
        this.isInstalled = isInstalled;
    }
}
