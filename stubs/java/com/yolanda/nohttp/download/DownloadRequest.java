/*
 * Stand-in for NoHttp's DownloadRequest (see NoHttp.java): the url to save as folder/fileName.
 * isRange continues from the partial file fileName.nohttp; isDeleteOld downloads again over a
 * finished file instead of reporting it as done.
 */
package com.yolanda.nohttp.download;

public class DownloadRequest {

    final String url;
    final String folder;
    final String fileName;
    final boolean isRange;
    final boolean isDeleteOld;
    private volatile boolean canceled;

    public DownloadRequest(String url, String folder, String fileName, boolean isRange, boolean isDeleteOld) {
        this.url = url;
        this.folder = folder;
        this.fileName = fileName;
        this.isRange = isRange;
        this.isDeleteOld = isDeleteOld;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
