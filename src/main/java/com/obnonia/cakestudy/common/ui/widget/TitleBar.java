/*
 * Navigation bar with left and right checkable buttons and a title, found by fixed ids in the
 * view_title_bar layout. initAttrs reads the button backgrounds and title text from the TitleBar
 * attributes. It also stops a button without a background from being forced visible. afterInflate
 * applies these values and routes both button clicks to the single TitleBarDelegate. The delegate
 * is looked up at click time, so it can be set later.
 */
package com.obnonia.cakestudy.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.obnonia.cakestudy.R;

public class TitleBar extends NavigationBar {
    private TitleBarDelegate delegate;
    private int leftDrawableId;
    private int rightDrawableId;
    private String titleText;

    public TitleBar(Context context) {
        super(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void afterInflate() {
        super.afterInflate();
        // Only non-zero ids are applied; otherwise the layout's own backgrounds stay.
        if (leftDrawableId != 0) {
            leftView().setBackgroundResource(leftDrawableId);
        }
        if (rightDrawableId != 0) {
            rightView().setBackgroundResource(rightDrawableId);
        }
        if (!TextUtils.isEmpty(titleText)) {
            titleView().setText(titleText);
        }
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click made before any delegate is set is ignored.
                if (delegate != null) {
                    delegate.onLeftClick(leftView());
                }
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate != null) {
                    delegate.onRightClick(rightView());
                }
            }
        });
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Unlike afterInflate, this applies ids of 0 too, which clears the background.
        leftView.setBackgroundResource(leftDrawableId);
        rightView.setBackgroundResource(rightDrawableId);
    }

    @Override
    protected int getLeftId() {
        return R.id.title_bar_left;
    }

    @Override
    protected int getRightId() {
        return R.id.title_bar_right;
    }

    @Override
    protected int getTitleId() {
        return R.id.title_bar_title;
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBar, 0, 0);
        // Reads indices 1 to 3 of the TitleBar styleable. Index 3 is read as text here, whereas
        // WizardBar reads it as a resource id.
        leftDrawableId = typedArray.getResourceId(1, 0);
        rightDrawableId = typedArray.getResourceId(2, 0);
        titleText = typedArray.getString(3);
        typedArray.recycle();
        // Runs after super.initAttrs, so it overrides the XML flag: with no drawable, initViews
        // never forces the button visible.
        leftVisible = leftDrawableId == 0 ? false : leftVisible;
        rightVisible = rightDrawableId == 0 ? false : rightVisible;
    }

    @Override
    protected int layoutId() {
        return R.layout.view_title_bar;
    }

    @Override
    public CheckedTextView leftView() {
        // These casts require the layout's left and right views to be CheckedTextViews and its
        // title to be a TextView.
        return (CheckedTextView) leftView;
    }

    public void renderRight(boolean enabled, boolean checked) {
        rightView().setEnabled(enabled);
        rightView().setChecked(checked);
    }

    @Override
    public CheckedTextView rightView() {
        return (CheckedTextView) rightView;
    }

    public void setDelegate(TitleBarDelegate titleBarDelegate) {
        // Only one delegate is held; a new one replaces the old.
        delegate = titleBarDelegate;
    }

    public void setTitle(int resourceId) {
        ((TextView) titleView).setText(resourceId);
    }

    public void setTitle(CharSequence title) {
        titleView().setText(title);
    }

    @Override
    public TextView titleView() {
        return (TextView) titleView;
    }

    public static abstract class TitleBarDelegate {
        public void delegate(TitleBar titleBar) {
            titleBar.setDelegate(this);
        }

        public abstract void onLeftClick(CheckedTextView leftView);

        public abstract void onRightClick(CheckedTextView rightView);
    }
}
