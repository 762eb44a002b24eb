/*
 * Turns a click on any view into a back press on the Activity it was built with. It holds that
 * context only weakly, so the listener does not keep the Activity alive; once the context is gone
 * or is not an Activity, clicks do nothing.
 */
package com.obnonia.cakestudy.common.ui.listener;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * 点击后退按钮
 */
public class OnBackClickListener implements View.OnClickListener {
    WeakReference<Context> contextRef;

    public OnBackClickListener(Context context) {
        contextRef = new WeakReference<Context>(context);
    }

    @Override
    public void onClick(View v) {
        Context context = contextRef.get();
        if (context != null && context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    }
}
