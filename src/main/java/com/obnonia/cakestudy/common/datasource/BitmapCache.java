/*
 * Provides one lazily created BitmapCache instance and a callback interface through which image
 * loading reports either success, with the resulting Bitmap, or failure.
 */
package com.obnonia.cakestudy.common.datasource;

import android.graphics.Bitmap;

public class BitmapCache {
    
    private static BitmapCache me;
    
    public static BitmapCache getInstance() {
        if (me == null) {
            me = new BitmapCache();
        }
        return me;
    }
    
    public interface LoadImageCallback {
        public void onImageLoadSuccess(Bitmap bitmap);
        public void onImageLoadFail();
    }

    protected Bitmap getImageFromServer(String photoUrl, boolean shouldNotify) {
        return null;
    }
}
