/*
 * RelativeLayout base that runs init and then applyTheme from each constructor and can force an
 * aspect ratio while measuring. Attribute parsing goes through the initAttrs hook. That hook is
 * fed from init when the view is inflated with attributes, and from generateLayoutParams
 * otherwise.
 */
package com.obnonia.cakestudy.common.ui.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnonia.cakestudy.common.ui.widget.AspectRatio;

public class JtwyRelativeLayout extends RelativeLayout {

    private AspectRatio ratio;
    /**
     * Set only in init, when attributes were present. While it stays false, initAttrs receives
     * each child's attribute set every time layout params are generated from XML.
     */
    private boolean initAttrs = false;

    public JtwyRelativeLayout(Context context) {
        super(context);
        init(context, LayoutInflater.from(context), null);
        applyTheme();
    }

    public JtwyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, LayoutInflater.from(context), attrs);
        applyTheme();
    }

    public JtwyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, LayoutInflater.from(context), attrs);
        applyTheme();
    }

    public void applyTheme() {
    }

    protected EditText editText(int id) {
        return (EditText) findViewById(id);
    }

    @Override
    public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        if (!initAttrs)
            initAttrs(attrs);
        return super.generateLayoutParams(attrs);
    }

    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        if (attrs != null) {
            initAttrs = true;
            initAttrs(attrs);
        }
    }

    /**
     * Empty hook where subclasses read their custom attributes.
     */
    protected void initAttrs(AttributeSet attrs) {
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // The second pass uses the specs the ratio computes from the first measurement: width in
        // slot 0, height in slot 1.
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
