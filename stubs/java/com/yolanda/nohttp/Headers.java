/*
 * Stand-in for NoHttp's Headers (see NoHttp.java): the response headers of a download.
 */
package com.yolanda.nohttp;

import java.util.List;
import java.util.Map;

public class Headers {

    private final Map<String, List<String>> fields;

    public Headers(Map<String, List<String>> fields) {
        this.fields = fields;
    }

    @Override
    public String toString() {
        return String.valueOf(fields);
    }
}
