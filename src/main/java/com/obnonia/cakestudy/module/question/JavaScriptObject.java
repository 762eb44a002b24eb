/*
 * Exposes only toString, which returns "qObject", to page script; the context argument is ignored.
 */
package com.obnonia.cakestudy.module.question;

import android.content.Context;
import android.webkit.JavascriptInterface;

class JavaScriptObject {
    public JavaScriptObject(Context context) {

    }

    @Override
    @JavascriptInterface
    public String toString() {
        return "qObject";
    }
}
