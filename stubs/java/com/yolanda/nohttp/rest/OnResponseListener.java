/*
 * Stand-in for NoHttp's OnResponseListener (see NoHttp.java); called on the main thread.
 */
package com.yolanda.nohttp.rest;

public interface OnResponseListener<T> {
    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);
}
