/*
 * Stand-in for NoHttp's DownloadQueue (see NoHttp.java): runs downloads off the main thread and
 * reports them on it.
 */
package com.yolanda.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadQueue {

    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(what, request, listener);
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadError(what, e);
                        }
                    });
                }
            }
        });
    }

    private void download(final int what, DownloadRequest request, final DownloadListener listener) throws IOException {
        final File file = new File(request.folder, request.fileName);
        File partial = new File(request.folder, request.fileName + ".nohttp");
        if (file.exists() && !request.isDeleteOld) {
            finish(what, file, listener);
            return;
        }
        file.delete();
        if (!request.isRange) {
            partial.delete();
        }
        final long before = partial.length();
        HttpURLConnection connection = NoHttp.getConfig().open(request.url);
        try {
            if (before > 0) {
                connection.setRequestProperty("Range", "bytes=" + before + "-");
            }
            int code = connection.getResponseCode();
            final boolean isResume = before > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            if (code != HttpURLConnection.HTTP_OK && !isResume) {
                throw new IOException("HTTP " + code + " for " + request.url);
            }
            final long saved = isResume ? before : 0;
            final long allCount = saved + connection.getContentLength();
            final Headers headers = new Headers(connection.getHeaderFields());
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(what, isResume, saved, headers, allCount);
                }
            });
            new File(request.folder).mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(partial, isResume);
            try {
                byte[] buffer = new byte[8192];
                long count = saved;
                int lastProgress = -1;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (request.isCanceled()) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onCancel(what);
                            }
                        });
                        return;
                    }
                    out.write(buffer, 0, n);
                    count += n;
                    final int progress = allCount > 0 ? (int) (count * 100 / allCount) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        final long fileCount = count;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onProgress(what, progress, fileCount);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
        if (!partial.renameTo(file)) {
            throw new IOException("cannot rename " + partial);
        }
        finish(what, file, listener);
    }

    private void finish(final int what, final File file, final DownloadListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(what, file.getAbsolutePath());
            }
        });
    }

    private void post(Runnable runnable) {
        handler.post(runnable);
    }
}
