/*
 * Lazily created single instance of the local image cache. getInstance is package-private, so
 * other packages obtain it through DataSource.imageLocalCache().
 */
package com.obnonia.cakestudy.common.datasource;

import com.obnonia.cakestudy.common.datasource.localcache.BaseImageLocalCache;

public class ImageLocalCache extends BaseImageLocalCache {
    private static ImageLocalCache me;

    static ImageLocalCache getInstance() {
        if (me == null) {
            me = new ImageLocalCache();
        }
        return me;
    }
}
