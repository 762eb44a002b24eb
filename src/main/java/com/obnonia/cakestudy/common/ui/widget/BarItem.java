/*
 * Bottom navigation bar item: an icon over a label, inflated into this layout and filled from the
 * BarItem XML attributes. It acts as a Checkable: its checked and enabled flags are added to its
 * drawable state and pushed to the icon, which shares parent state. When clicks are enabled, a tap
 * anywhere on the item is passed to the icon. The icon's handler then calls the listener given to
 * setOnClickListener, but only while the item is enabled.
 */
package com.obnonia.cakestudy.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.common.ui.container.JtwyLinearLayout;
import com.obnonia.cakestudy.util.UIUtils;

/**
 * 底部导航栏单项
 */
public class BarItem extends JtwyLinearLayout implements Checkable {
    /**
     * Single-state arrays merged into the drawable state in onCreateDrawableState.
     */
    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };
    private static final int[] ENABLE_STATE_SET = { android.R.attr.state_enabled };
    /**
     * Set by setOnClickListener and called from the icon's click handler; it is not registered on
     * this view itself.
     */
    private View.OnClickListener listener;
    private boolean mChecked = false;

    public BarItem(Context context) {
        super(context);
    }

    public BarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private ImageView iconView() {
        return (ImageView) findViewById(R.id.item_image);
    }

    private TextView textView() {
        return (TextView) findViewById(R.id.item_text);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.view_bar_item, this);
        setOrientation(LinearLayout.VERTICAL);
        UIUtils.setTextSizeById(textView(), R.dimen.text_small);
        // Lets the icon take on this item's states, so its selector follows the item.
        iconView().setDuplicateParentStateEnabled(true);

        // Read by index: 0 drawable, 1 label, 2 clickable flag (default true), 3 icon padding in
        // pixels (default 0).
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs,
                R.styleable.BarItem, 0, 0);
        Drawable image = typedArray.getDrawable(0);
        String label = typedArray.getString(1);
        boolean clickEnable = typedArray.getBoolean(2, true);
        int padding = typedArray.getDimensionPixelSize(3, 0);
        typedArray.recycle();

        // 设置padding
        if (padding != 0) {
            iconView().setPadding(padding, padding, padding, padding);
        }

        // 是否可以独立点击
        if (clickEnable) {
            // With the clickable attribute false, neither handler below is installed, so the
            // stored listener is not called from this class.
            iconView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && isEnabled()) {
                        listener.onClick(v);
                    }
                }
            });
            // super is used because this class's setOnClickListener only stores its argument. A
            // tap on the item is handed to UIUtils.clickView with the icon.
            super.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIUtils.clickView(iconView());
                }
            });
        }

        render(image, label);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    /**
     * Asks for one extra slot per added state, e.g. extraSpace + 2 when enabled and checked,
     * because mergeDrawableStates writes into that spare room.
     */
    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState;
        if (isEnabled() && isChecked()) {
            drawableState = super.onCreateDrawableState(extraSpace + 2);
            mergeDrawableStates(drawableState, ENABLE_STATE_SET);
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        else if (isEnabled()) {
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, ENABLE_STATE_SET);
        }
        else if (isChecked()) {
            drawableState = super.onCreateDrawableState(extraSpace + 1);
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        else {
            drawableState = super.onCreateDrawableState(extraSpace);
        }

        return drawableState;
    }

    /**
     * The icon is refreshed as well, so checked and enabled changes reach its drawable.
     */
    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        iconView().refreshDrawableState();
    }

    public void render(Drawable image, String label) {
        iconView().setImageDrawable(image);
        textView().setText(label);
    }

    @Override
    public void setChecked(boolean checked) {
        mChecked = checked;
        refreshDrawableState();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        refreshDrawableState();
    }

    /**
     * Keeps the listener for the icon handler instead of placing it on this view, so the item's
     * own click handler from init stays in place.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        this.listener = l;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }
}
