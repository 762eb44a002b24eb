/*
 * LinearLayout base with an init hook run from every constructor and an optional aspect ratio
 * applied during measuring. Unlike the frame and relative variants, it has no applyTheme step.
 */
package com.obnonia.cakestudy.common.ui.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnonia.cakestudy.common.ui.widget.AspectRatio;

public class JtwyLinearLayout extends LinearLayout {

    /**
     * Null by default, which leaves measuring unchanged.
     */
    private AspectRatio ratio;

    public JtwyLinearLayout(Context context) {
        super(context);
        init(context, LayoutInflater.from(context), null);
    }

    public JtwyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, LayoutInflater.from(context), attrs);
    }

    public JtwyLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, LayoutInflater.from(context), attrs);
    }

    protected EditText editText(int id) {
        return (EditText) findViewById(id);
    }

    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Measures normally first, so the ratio is handed an already measured view. It then
        // remeasures with the width and height specs the ratio returns in slots 0 and 1; without a
        // ratio, one pass is all that runs.
        super.onMeasure(widthSpec, heightSpec);
        if (ratio != null) {
            int[] specs = ratio.makeMeasureSpec(this);
            super.onMeasure(specs[0], specs[1]);
        }
    }

    public void setRatio(AspectRatio ratio) {
        this.ratio = ratio;
    }

    protected void setText(int id, int textRes) {
        textView(id).setText(textRes);
    }

    protected void setText(int id, String text) {
        textView(id).setText(text);
    }

    protected TextView textView(int id) {
        return (TextView) findViewById(id);
    }
}
