/*
 * Draws the indent marker for one tree row: a top line, a bottom line and a toggle icon that shows
 * whether the node has children and, if so, whether it is expanded. init inflates the layout and
 * caches the three views, and render and applyTheme use those views, so both rely on init having
 * run first. render stores the child and expand flags, then sets the lines, the image level and
 * the icon. applyTheme later reapplies the line colours and redraws the icon from those stored
 * flags.
 */
package com.obnonia.cakestudy.common.ui.widget.treelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.common.theme.IThemable;
import com.obnonia.cakestudy.common.theme.ThemePlugin;
import com.obnonia.cakestudy.common.ui.container.JtwyRelativeLayout;

/**
 * 树形结构的缩进指示器
 */
public class TreeLevelIndicator extends JtwyRelativeLayout implements IThemable {

    private View lineTop; // 上部分线
    private View lineBtm; // 下部分线
    private ImageView imageToggle;
    private boolean hasChildren = false;
    private boolean isExpanded = false;

    public TreeLevelIndicator(Context context) {
        super(context);
    }

    public TreeLevelIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TreeLevelIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * With no children it returns the none icon whatever isExpand is. With children, true gives
     * expand and false gives fold, so (true, false) returns the fold drawable.
     */
    private int getToggleRes(boolean hasChild, boolean isExpand) {
        if (!hasChild) {
            return R.drawable.level_drawable_tree_indicator_none;
        } else {
            return isExpand ? R.drawable.level_drawable_tree_indicator_expand : R.drawable.level_drawable_tree_indicator_fold;
        }
    }

    /**
     * Uses the flags saved by the last render, so a theme change keeps the same icon. Before any
     * render both flags are false, which gives the none icon.
     */
    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyBackgroundColor(lineTop, R.color.line_keypoint_tree_indicator);
        getThemePlugin().applyBackgroundColor(lineBtm, R.color.line_keypoint_tree_indicator);
        getThemePlugin().applyImageResource(imageToggle,getToggleRes(hasChildren, isExpanded));
    }

    @Override
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    @Override
    public boolean isThemeEnable() {
        return false;
    }

    @Override
    protected void init(Context context, LayoutInflater layoutInflater, AttributeSet attributeSet) {
        layoutInflater.inflate(R.layout.view_tree_level_indicator,this);
        imageToggle = (ImageView) findViewById(R.id.image_toggle);
        lineTop = findViewById(R.id.line_top);
        lineBtm = findViewById(R.id.line_bottom);
    }

    public void render(int level, boolean haveChild, boolean isExpand, boolean showTopLine, boolean showBtmLine) {
        this.hasChildren = haveChild;
        this.isExpanded = isExpand;

        // Each line follows its own flag, so a reused row shows no lines from its last render.
        if (showTopLine) {
            lineTop.setVisibility(View.VISIBLE);
        } else {
            lineTop.setVisibility(View.INVISIBLE);
        }
        lineBtm.setVisibility(showBtmLine ? View.VISIBLE : View.INVISIBLE);
        // The level is set again on every call, so a reused row never keeps a level from an
        // earlier node.
        imageToggle.setImageLevel(level);
        getThemePlugin().applyImageResource(imageToggle,getToggleRes(haveChild, isExpand));
    }
}
