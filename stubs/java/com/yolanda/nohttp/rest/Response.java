/*
 * Stand-in for NoHttp's Response (see NoHttp.java): the parsed answer, or the exception of a
 * failed request.
 */
package com.yolanda.nohttp.rest;

public class Response<T> {

    private final T result;
    private final Exception exception;

    Response(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
