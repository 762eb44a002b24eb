/*
 * Navigation bar with a back button on the left and a title, using the view_wizard_bar layout. It
 * defines no right id, so rightView stays null unless XML supplies one. afterInflate sets the
 * title from a resource id and installs an OnBackClickListener on the left view.
 */
package com.obnonia.cakestudy.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.common.ui.listener.OnBackClickListener;

public class WizardBar extends NavigationBar {
    private int titleTextId;

    public WizardBar(Context context) {
        super(context);
    }

    public WizardBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WizardBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void afterInflate() {
        super.afterInflate();
        if (titleTextId != 0) {
            setTitle(titleTextId);
        }
        leftView.setOnClickListener(new OnBackClickListener(getContext()));
    }

    @Override
    protected int getLeftId() {
        return R.id.wizard_left;
    }

    @Override
    protected int getTitleId() {
        return R.id.wizard_title;
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBar, 0, 0);
        // Reads the TitleBar attribute at index 3 as a resource id; a literal string there gives
        // 0, and then no title is set.
        if (typedArray.hasValue(3)) {
            titleTextId = typedArray.getResourceId(3, 0);
        }
        typedArray.recycle();
    }

    @Override
    protected int layoutId() {
        return R.layout.view_wizard_bar;
    }

    /**
     * Both setTitle overloads cast the title view, so it must be a TextView.
     */
    public void setTitle(int resourceId) {
        ((TextView) titleView).setText(resourceId);
    }

    public void setTitle(String title) {
        ((TextView) titleView).setText(title);
    }
}
