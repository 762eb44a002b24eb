/*
 * Section row showing a label, a content text that falls back to a hint, an optional arrow and a
 * bottom divider. Its views are annotated fields bound during the parent's init. After that
 * binding, initView applies the label, enterable, divider and fullLine values read from XML. The
 * render methods each update one part later on; renderContent and renderLabel also store their
 * value, and setEnterable stores its flag before rendering.
 */
package com.obnonia.cakestudy.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.annotation.FieldId;
import com.obnonia.cakestudy.app.CakeStudyApplication;
import com.obnonia.cakestudy.util.StringUtils;

public class SectionTextView extends JtwySectionView {
    /**
     * Read once when the class loads, from the application instance's resources, so that instance
     * must exist by then.
     */
    private static final int MARGIN = CakeStudyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.margin_edge);

    @FieldId(R.id.text_label)
    protected TextView labelView;
    @FieldId(R.id.divider_label)
    protected TextView labelDivider;
    @FieldId(R.id.text_desc)
    private TextView descView;
    @FieldId(R.id.text_content)
    private TextView contentView;
    @FieldId(R.id.divider_section)
    private View sectionDivider;
    @FieldId(R.id.view_container)
    private View textContainer;
    @FieldId(R.id.image_arrow)
    private ImageView arrowView;
    private String content;

    public SectionTextView(Context context) {
        super(context);
    }

    public SectionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SectionTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
    }

    public TextView getDescView() {
        return descView;
    }

    public TextView getLabelView() {
        return labelView;
    }

    public void setContent(String content) {
        renderContent(content);
    }

    public String getContent() {
        // Reads back the shown text, trimmed, rather than the stored content field.
        return contentView.getText().toString().trim();
    }

    public void setEnterable(boolean enterable) {
        this.enterable = enterable;
        renderEnterable(enterable);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_section_text_view;
    }

    @Override
    protected void initView() {
        labelView.setText(label);
        // Shows the hint, or nothing, unless content was stored before this runs.
        renderContent(content);
        renderEnterable(enterable);
        renderDivider(divider);
        renderLabelDivider(true);
        // fullLine replaces the container's layout params with full width and wrapped height, and
        // sets MARGIN on the left, top and right with none below.
        if (fullLine) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(MARGIN, MARGIN, MARGIN, 0);
            textContainer.setLayoutParams(layoutParams);
        }
    }

    public void renderContent(String content) {
        this.content = content;
        // Blank content, as judged by StringUtils.isBlank, shows the hint in the hint color if
        // there is one. With no hint the text is emptied and keeps its current color.
        if (StringUtils.isBlank(content)) {
            if (StringUtils.isNotBlank(contentHint)) {
                contentView.setText(contentHint);
                contentView.setTextColor(getResources().getColor(R.color.text_edit_hint));
            } else {
                contentView.setText("");
            }
        } else {
            contentView.setText(content);
            contentView.setTextColor(getResources().getColor(R.color.text_content));
        }
    }

    public void renderDivider(boolean visible) {
        // INVISIBLE keeps the divider's space, unlike the GONE used for the arrow and the label
        // divider.
        sectionDivider.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void renderEnterable(boolean enterable) {
        arrowView.setVisibility(enterable ? VISIBLE : GONE);
    }

    public void renderLabel(String label) {
        this.label = label;
        labelView.setText(label);
    }

    public void renderLabelDivider(boolean visible) {
        labelDivider.setVisibility(visible ? VISIBLE : GONE);
        // A color id of 0, the XML default, keeps the layout's own color.
        if (dividerTextColor != 0) {
            labelDivider.setTextColor(getResources().getColor(dividerTextColor));
        }
    }

    public void renderLabelDrawableRight(int drawableId) {
        // Replaces all of the label's compound drawables with just this one on the right; an id of
        // 0 removes it.
        labelView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
    }
}
