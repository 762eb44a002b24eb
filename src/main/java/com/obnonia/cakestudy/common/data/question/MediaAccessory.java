/*
 * Accessory for an audio item with a description and a URL; getType always returns MEDIA_TYPE.
 */
package com.obnonia.cakestudy.common.data.question;

public class MediaAccessory extends Accessory {
    private static final String SUFFIX_MP3 = "mp3";
    private static final String SUFFIX_M3U8 = "m3u8";
    private String desc;
    private String url;

    public String getDesc() {
        return desc;
    }

    @Override
    public int getType() {
        return Accessory.MEDIA_TYPE;
    }

    public String getUrl() {
        // Rewrites an m3u8 ending to mp3 and stores the result back, so "a/b.m3u8" becomes
        // "a/b.mp3".
        if (url.endsWith(SUFFIX_M3U8)) {
            url = url.substring(0, url.length() - SUFFIX_M3U8.length()) + SUFFIX_MP3;
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
