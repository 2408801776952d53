/*
 * Adds nothing to AdCache; the constructor only passes the context and slot id up.
 */
package com.syletia.app.ad.preload;

import android.content.Context;

import com.syletia.app.ad.AdCache;

/**
 * 广告位的预加载，同 AdCache
 */
public class AdCacheImpl extends AdCache {

    public AdCacheImpl(Context context, String adId) {
        super(context, adId);
    }
}
