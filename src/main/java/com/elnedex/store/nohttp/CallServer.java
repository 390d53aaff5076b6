/*
 * Routes NoHttp traffic through shared queues that are created lazily: getRequestInstance wraps
 * one RequestQueue and getDownloadInstance hands out one DownloadQueue. Callers pass each request
 * to add, which can show a WaitDialog, then forwards the answer to their HttpListener after
 * closing that dialog on both success and failure.
 */
package com.elnedex.store.nohttp;

import android.content.Context;
import android.content.DialogInterface;

import com.elnedex.store.dialog.WaitDialog;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

/**
 * The app's one request queue and one download queue.
 */
public class CallServer {

    /**
     * Both singletons are built on first use inside synchronized static methods that share the
     * class lock, so concurrent first calls still end up with one instance each.
     */
    private static CallServer callServer;
    private static DownloadQueue downloadQueue;

    private RequestQueue requestQueue;

    private CallServer() {
        requestQueue = NoHttp.newRequestQueue();
    }

    public synchronized static CallServer getRequestInstance() {
        if (callServer == null) {
            callServer = new CallServer();
        }
        return callServer;
    }

    public synchronized static DownloadQueue getDownloadInstance() {
        if (downloadQueue == null) {
            downloadQueue = NoHttp.newDownloadQueue();
        }
        return downloadQueue;
    }

    /**
     * Sends the request and hands its answer to the listener. While isLoading and a context is
     * given, a WaitDialog shows until the answer; when canCancel, cancelling the dialog cancels the
     * request.
     */
    public <T> void add(Context context, int what, final Request<T> request, final HttpListener<T> listener,
                        boolean canCancel, boolean isLoading) {
        // Stays null when there is no context or isLoading is false; dismiss accepts null, so the
        // response path needs no separate branch.
        WaitDialog dialog = null;
        if (context != null && isLoading) {
            dialog = new WaitDialog(context);
            dialog.setCancelable(canCancel);
            // Registered even when canCancel is false: a non-cancelable dialog ignores the back
            // key, but an explicit cancel() call on it still runs this listener and cancels the
            // request.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    request.cancel();
                }
            });
            dialog.show();
        }
        // Copied into a final local because the anonymous listener below may capture only
        // effectively final variables, and dialog is assigned more than once.
        final WaitDialog waitDialog = dialog;
        requestQueue.add(what, request, new OnResponseListener<T>() {
            @Override
            public void onSucceed(int what, Response<T> response) {
                // Closing the dialog before the caller's handler runs means it closes even if that
                // handler throws.
                dismiss(waitDialog);
                listener.onSucceed(what, response);
            }

            @Override
            public void onFailed(int what, Response<T> response) {
                dismiss(waitDialog);
                listener.onFailed(what, response);
            }
        });
    }

    /**
     * The isShowing check skips a dialog that has already closed, for example one the user
     * cancelled.
     */
    private static void dismiss(WaitDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
