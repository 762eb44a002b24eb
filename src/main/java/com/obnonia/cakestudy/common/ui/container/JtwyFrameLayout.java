/*
 * FrameLayout base for custom views. Each constructor calls init and then applyTheme, so
 * subclasses inflate and bind children in init and style them in applyTheme. Both hooks run before
 * a subclass constructor body and its field initializers, so subclass fields that these hooks set
 * must be left without initializers.
 */
package com.obnonia.cakestudy.common.ui.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obnonia.cakestudy.common.theme.ThemePlugin;
import com.obnonia.cakestudy.common.theme.ThemeUtils;

public class JtwyFrameLayout extends FrameLayout {

    public JtwyFrameLayout(Context context) {
        super(context);
        init(context, LayoutInflater.from(context), null);
        applyTheme();
    }

    public JtwyFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, LayoutInflater.from(context), attrs);
        applyTheme();
    }

    public JtwyFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, LayoutInflater.from(context), attrs);
        applyTheme();
    }

    public void applyTheme() {
    }

    /**
     * Casts whatever view has the id, so a view of another type throws ClassCastException. The
     * setText helpers throw NullPointerException when no view has the id.
     */
    protected EditText editText(int id) {
        return (EditText) findViewById(id);
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
    }

    public boolean isThemeEnable() {
        return ThemeUtils.isThemeEnable(getContext());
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
