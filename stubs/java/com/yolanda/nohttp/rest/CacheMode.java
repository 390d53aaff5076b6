/*
 * Stand-in for NoHttp's CacheMode (see NoHttp.java).
 */
package com.yolanda.nohttp.rest;

public enum CacheMode {
    /** Network first; when it fails, the cached answer of the cacheKey. */
    REQUEST_NETWORK_FAILED_READ_CACHE,
    /** The cached answer when there is one, else the network. */
    NONE_CACHE_REQUEST_NETWORK,
    /** Only the network; the cache is never read. */
    ONLY_REQUEST_NETWORK
}
