/*
 * Base for a labelled row. init inflates the subclass layout into this vertically centered linear
 * layout, binds annotated fields through AnnoParser and reads the section attributes from XML into
 * the protected fields. It then calls initView and initControls so subclasses can render those
 * values. applyTheme runs once per construction, after the superclass constructor returns.
 */
package com.obnonia.cakestudy.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.annotation.AnnoParser;
import com.obnonia.cakestudy.common.ui.container.JtwyLinearLayout;

public abstract class JtwySectionView extends JtwyLinearLayout {

    protected String label;
    protected String contentHint;
    protected boolean enterable;
    protected boolean divider;
    protected boolean fullLine;
    protected int dividerTextColor;

    public JtwySectionView(Context context) {
        super(context);
        applyTheme();
    }

    public JtwySectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTheme();
    }

    public JtwySectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTheme();
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(getLayoutId(), this, true);
        AnnoParser.parse(this, this);
        setGravity(Gravity.CENTER_VERTICAL);
        // Attributes are read by position in the JtwySectionView styleable. Unset ones fall back
        // to no label or hint, not enterable, divider shown, not full line, and a divider color of
        // 0, which SectionTextView takes to mean keep the layout's color.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.JtwySectionView, 0, 0);
        label = typedArray.getString(0);
        contentHint = typedArray.getString(1);
        enterable = typedArray.getBoolean(2, false);
        divider = typedArray.getBoolean(3, true);
        fullLine = typedArray.getBoolean(4, false);
        dividerTextColor = typedArray.getResourceId(5, 0);
        typedArray.recycle();
        // initView runs only after the fields above are filled, and initControls runs last.
        initView();
        initControls();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected void initControls() {
    }

    public void applyTheme() {
    }
}
