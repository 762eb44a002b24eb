/*
 * Home report panel: inflates its layout, pads itself and binds the annotated fields. It then
 * shows the user's exercise days and answer count. renderUserReport switches to the container
 * without the countdown and sets both numbers at once, with no counting animation.
 */
package com.obnonia.cakestudy.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.annotation.AnnoParser;
import com.obnonia.cakestudy.annotation.FieldId;
import com.obnonia.cakestudy.common.constant.UIConst;
import com.obnonia.cakestudy.common.data.SimpleUserReport;
import com.obnonia.cakestudy.common.ui.container.JtwyLinearLayout;
import com.obnonia.cakestudy.util.UIUtils;

/**
 * 首页报告页面
 */
public class HomeReportView extends JtwyLinearLayout {
    private static final int PADDING = UIConst.MARGIN_NORMAL;
    @FieldId(R.id.text_exercise_days)
    private AniIntView exerciseDaysView;
    @FieldId(R.id.text_answer_count)
    private AniIntView answerCountView;
    @FieldId(R.id.text_label_countdown)
    private TextView countDownLabelView;
    @FieldId(R.id.text_countdown)
    private AniIntView countDownView;
    @FieldId(R.id.text_exercise_days_without_countdown)
    private AniIntView exerciseDaysNoCountDownView;
    @FieldId(R.id.text_answer_count_without_countdown)
    private AniIntView answerCountNoCountDownView;

    /**
     * 带有倒计时的container
     */
    @FieldId(R.id.container_with_countdown)
    private View containerWithCountDown;

    /**
     * 不带倒计时的contianer
     */
    @FieldId(R.id.container_without_countdown)
    private View containerNoCountDown;

    public HomeReportView(Context context) {
        super(context);
    }

    public HomeReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeReportView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.obnonia.cakestudy.common.ui.container.JtwyLinearLayout#init(android
     * .content.Context, android.view.LayoutInflater, android.util.AttributeSet)
     */
    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        inflater.inflate(R.layout.view_home_report, this, true);
        // Top padding is 8 dp turned into pixels; left, right and bottom use PADDING.
        setPadding(PADDING, UIUtils.dip2pix(8), PADDING, PADDING);
        // Binding must come before the setText below, which uses a bound field.
        AnnoParser.parse(this, this);
        countDownLabelView.setText(R.string.count_down_exam);
    }

    /**
     * report must not be null, because getExerciseDay is read from it. answerCount goes straight
     * to the view, where NUMBER_UNKNOWN (-1) shows "?".
     */
    public void renderUserReport(SimpleUserReport report, int answerCount, int countDownDays) {
        // Hides the countdown layout and shows the other one, so only the NoCountDown views change
        // here.
        containerWithCountDown.setVisibility(View.GONE);
        containerNoCountDown.setVisibility(View.VISIBLE);
        answerCountNoCountDownView.renderWithoutMagic(answerCount);
        exerciseDaysNoCountDownView.renderWithoutMagic(report.getExerciseDay());
    }

}
