/*
 * A themed keypoint row. init inflates the row layout and fills the annotated view fields,
 * applyTheme sets the arrow background and redraws the title, and render binds a keypoint. The
 * superclass constructor calls init and then applyTheme, so both run before this class's
 * constructor body. applyTheme must therefore cope with there being no keypoint yet.
 */
package com.obnonia.cakestudy.common.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.annotation.AnnoParser;
import com.obnonia.cakestudy.annotation.FieldId;
import com.obnonia.cakestudy.common.data.Keypoint;
import com.obnonia.cakestudy.common.ui.container.JtwyFrameLayout;
import com.obnonia.cakestudy.common.ui.widget.treelistview.TreeLevelIndicator;
import com.obnonia.cakestudy.util.KeypointUtils;
import com.obnonia.cakestudy.util.UIUtils;

public class KeypointExtensionItemView extends JtwyFrameLayout {

    private final static int DIVIDER_LEFT_MARGIN = UIUtils.dip2pix(10 + 30);

    /**
     * These fields are filled by AnnoParser during init, which runs inside the superclass
     * constructor. An initializer on any of them would overwrite the parsed view once that
     * constructor returns.
     */
    @FieldId(R.id.text_title)
    private TextView textTitle;
    @FieldId(R.id.image_arrow)
    private ImageView arrowRight;
    @FieldId(R.id.container_divider)
    private View dividerContainer;
    @FieldId(R.id.tree_level_indicator)
    private TreeLevelIndicator indicator;

    /**
     * Kept so applyTheme can redraw the title after a theme change; it is null until the first
     * render.
     */
    private Keypoint keypoint;

    public KeypointExtensionItemView(Context context) {
        super(context);
    }

    public KeypointExtensionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeypointExtensionItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void renderTitle(Keypoint keypoint) {
        KeypointUtils.setKeypointName(getContext(), textTitle, keypoint.getName(),
                keypoint.isOptional());
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyBackgroundDrawable(arrowRight, R.drawable.arrow_right);
        if (keypoint != null) {
            renderTitle(keypoint);
        }
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        // The layout is attached to this view itself, so the @FieldId lookups find its children.
        inflater.inflate(R.layout.view_adapter_keypoint_extension, this);
        AnnoParser.parse(this, this);
        setId(R.id.adapter_keypoint_extension);
    }

    /**
     * Every row shows its title; the rest only runs for expanded rows. When shouldHaveBottomMargin
     * is true the divider is indented by 40 dp; when false it runs flush to the left edge.
     */
    public void render(Keypoint keypoint, int level, boolean isExpanded, boolean hasChildren,
            boolean shouldHaveBottomMargin) {
        this.keypoint = keypoint;
        ImageView arrow = arrowRight;
        renderTitle(keypoint);
        if (isExpanded) {
            arrow.setVisibility(GONE);
            // Only root rows get the level indicator and divider padding; deeper expanded rows
            // only have their arrow hidden.
            if (level <= 0) {
                indicator.render(level, isExpanded, hasChildren, true, shouldHaveBottomMargin);
                if (!shouldHaveBottomMargin) {
                    dividerContainer.setPadding(0, 0, 0, 0);
                } else {
                    dividerContainer.setPadding(DIVIDER_LEFT_MARGIN, 0, 0, 0);
                }
            }
        }
    }
}
