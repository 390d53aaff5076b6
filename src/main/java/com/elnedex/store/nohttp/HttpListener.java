/*
 * Callback for a network request's outcome, receiving the request's what id and its response.
 */
package com.elnedex.store.nohttp;

import com.yolanda.nohttp.rest.Response;

public interface HttpListener<T> {

    /**
     * 成功
     */
    void onSucceed(int what, Response<T> response);

    /**
     * fail
     */
    void onFailed(int what, Response<T> response);
}
