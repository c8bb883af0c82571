// Stand-in for OkGo 3.0.x com.lzy.okgo.cache.CacheMode. No cache is kept, so both modes read from
// the network and nothing is ever delivered as cached.
package com.lzy.okgo.cache;

/**
 * Only two of OkGo's cache modes are declared.
 */
public enum CacheMode {
    NO_CACHE,
    FIRST_CACHE_THEN_REQUEST
}
