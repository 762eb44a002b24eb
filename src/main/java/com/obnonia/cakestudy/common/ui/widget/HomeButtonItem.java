/*
 * Home screen button: inflates an icon-and-label layout into itself and binds the annotated view
 * fields with AnnoParser. It then sets the icon and text from the HomeButtonItem XML attributes,
 * and setLabel can change the text afterwards.
 */
package com.obnonia.cakestudy.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.annotation.AnnoParser;
import com.obnonia.cakestudy.annotation.FieldId;
import com.obnonia.cakestudy.common.ui.container.JtwyLinearLayout;

/**
 * 主页面按钮项
 */
public class HomeButtonItem extends JtwyLinearLayout {
    private int iconRes;
    /**
     * AnnoParser.parse runs in init right after the inflate, so the ids named here are already in
     * the view tree when it runs.
     */
    @FieldId(R.id.text_label)
    private TextView textView;
    @FieldId(R.id.image_icon)
    private ImageView imageView;
    private String label;

    public HomeButtonItem(Context context) {
        super(context);
    }

    public HomeButtonItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeButtonItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Keeps the field and the shown text in step.
     */
    public void setLabel(String label) {
        this.label = label;
        textView.setText(label);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.obnonia.cakestudy.common.ui.container.JtwyLinearLayout#init(android
     * .content.Context, android.view.LayoutInflater, android.util.AttributeSet)
     */
    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);

        inflater.inflate(R.layout.view_home_button, this, true);
        AnnoParser.parse(this, this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeButtonItem,
                0, 0);
        // Index 0 is the icon resource and index 1 the label. A missing icon gives 0, which
        // initView treats as no icon, so the layout's own image stays.
        this.iconRes = typedArray.getResourceId(0, 0);
        this.label = typedArray.getString(1);
        typedArray.recycle();

        initView();
    }

    private void initView() {

        if (iconRes != 0) {
            imageView.setImageResource(iconRes);
        }

        // A null label from a missing attribute shows as empty text.
        textView.setText(label);
    }
}
