/*
 * Restyles the parent edit text for login screens: the two overrides supply unfocused and focused
 * divider colors, and initView blanks the label divider to spaces and swaps in login text and hint
 * colors.
 */
package com.obnonia.cakestudy.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.obnonia.cakestudy.R;

public class JtwyLoginEditText extends JtwyEditText {
    public JtwyLoginEditText(Context context) {
        super(context);
    }

    public JtwyLoginEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JtwyLoginEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int dividerColorFocusedId() {
        return R.color.login_editor_divider_focused;
    }

    @Override
    protected int dividerColorId() {
        return R.color.login_editor_divider;
    }

    @Override
    protected void initView() {
        // Runs the parent setup first, since the lines below change views that setup provides.
        super.initView();
        labelDivider.setText("   ");
        inputView.setHintTextColor(getResources().getColor(R.color.login_text_edit_hint));
        inputView.setTextColor(getResources().getColor(R.color.login_text_edit));
    }
}
