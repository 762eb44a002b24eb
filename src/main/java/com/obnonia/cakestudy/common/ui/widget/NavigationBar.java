/*
 * Base bar that places up to three views, found by resource id, at the left, right and center of a
 * relative layout. initAttrs settles each id from XML or, when that is 0, from the subclass
 * getters, along with three visibility flags. init pads the bar, inflates the subclass layout and
 * locates the views. onFinishInflate locates any that are still missing and then calls
 * afterInflate, where subclasses wire the views. The accessors return null for a view whose id was
 * 0 or was not found.
 */
package com.obnonia.cakestudy.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.common.ui.container.JtwyRelativeLayout;
import com.obnonia.cakestudy.util.UIUtils;

public abstract class NavigationBar extends JtwyRelativeLayout {
    /**
     * Horizontal padding of 6 dip, applied to both sides in init while the top and bottom padding
     * are kept.
     */
    public static final int PADDING_H = UIUtils.dip2pix(6);
    protected View leftView;
    protected View rightView;
    protected boolean leftVisible;
    protected boolean rightVisible;
    protected boolean titleVisible;
    private int leftId;
    private int rightId;
    protected int titleId;
    protected View titleView;

    public NavigationBar(Context context) {
        super(context);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Each pass picks up whichever of the left, right and title views it can newly find.
    private void initViews() {
        // The null checks on the fields make a repeat call leave already-found views untouched.
        if (leftId != 0 && findViewById(leftId) != null && leftView == null) {
            leftView = findViewById(leftId);
            // The cast requires the found view's parent to give it RelativeLayout params;
            // otherwise the alignment rules could not be added.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftView.getLayoutParams();
            params.addRule(ALIGN_PARENT_LEFT, TRUE);
            params.addRule(CENTER_VERTICAL, TRUE);
            leftView.setLayoutParams(params);
            // A false flag leaves the view at whatever visibility the layout gave it; only true
            // forces VISIBLE.
            if (leftVisible) {
                leftView.setVisibility(VISIBLE);
            }
        }
        if (rightId != 0 && findViewById(rightId) != null && rightView == null) {
            rightView = findViewById(rightId);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightView.getLayoutParams();
            params.addRule(ALIGN_PARENT_RIGHT, TRUE);
            params.addRule(CENTER_VERTICAL, TRUE);
            rightView.setLayoutParams(params);
            if (rightVisible) {
                rightView.setVisibility(VISIBLE);
            }
        }
        if (titleId != 0 && findViewById(titleId) != null && titleView == null) {
            titleView = findViewById(titleId);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
            // The title gets only horizontal centering, with no vertical rule.
            params.addRule(CENTER_HORIZONTAL, TRUE);
            titleView.setLayoutParams(params);
            if (titleVisible) {
                titleView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Hook run after onFinishInflate has located the views, so overrides can use any view whose id
     * resolved.
     */
    protected void afterInflate() {
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        setBackgroundResource(R.color.color_action_bar);
    }

    protected int getLeftId() {
        return 0;
    }

    protected int getRightId() {
        return 0;
    }

    protected int getTitleId() {
        return 0;
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        setPadding(PADDING_H, getPaddingTop(), PADDING_H, getPaddingBottom());
        inflater.inflate(layoutId(), this, true);
        // First lookup, made right after the subclass layout is inflated into the bar.
        initViews();
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NavigationBar, 0, 0);
        // Passing the current id as the default keeps 0 when the attribute is missing, and the
        // visibility flags default to true. Example: with no left id in XML this gives 0, and the
        // line below then takes getLeftId(), which is title_bar_left in TitleBar.
        leftId = typedArray.getResourceId(0, leftId);
        rightId = typedArray.getResourceId(1, rightId);
        titleId = typedArray.getResourceId(2, titleId);
        leftVisible = typedArray.getBoolean(3, true);
        rightVisible = typedArray.getBoolean(4, true);
        titleVisible = typedArray.getBoolean(5, true);
        typedArray.recycle();
        leftId = leftId == 0 ? getLeftId() : leftId;
        rightId = rightId == 0 ? getRightId() : rightId;
        titleId = titleId == 0 ? getTitleId() : titleId;
    }

    protected abstract int layoutId();

    public View leftView() {
        return leftView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Second lookup, which catches views declared as XML children of the bar; those exist only
        // once this view's own inflation has finished.
        initViews();
        afterInflate();
    }

    public View rightView() {
        return rightView;
    }

    public View titleView() {
        return titleView;
    }
}
