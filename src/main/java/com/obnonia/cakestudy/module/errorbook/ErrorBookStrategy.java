/*
 * Shows one error-book exercise read-only, already in Submitted state, with Analyze and Strengthen
 * buttons. doInitWithIntent takes the exercise from the intent and firstLoadQuestions displays it.
 * No server load happens, and the navigation and answer hooks do nothing. Analyze shows the
 * exercise's analysis through the delegate. Strengthen opens CommonQuestionActivity with
 * STRATEGY_TYPE 5 and the exercise id as ORIGIN_QUESTION_ID, the key ErrorBookStrengthenStrategy
 * reads.
 */
package com.obnonia.cakestudy.module.errorbook;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.base.BaseActivity;
import com.obnonia.cakestudy.logic.ExerciseLogic;
import com.obnonia.cakestudy.model.ChoiceQuestionAnswer;
import com.obnonia.cakestudy.model.ExerciseModel;
import com.obnonia.cakestudy.model.QuestionStatus;
import com.obnonia.cakestudy.module.question.AbsQuestionStrategy;
import com.obnonia.cakestudy.module.question.CommonQuestionActivity;
import com.obnonia.cakestudy.network.form.BaseForm;

/**
 * 错题练习模式策略
 */
public class ErrorBookStrategy extends AbsQuestionStrategy {
    private ExerciseModel exercise;

    @Override
    public void buttonBarUpdate(FrameLayout barLayout) {
        // The bar is inflated without a parent, so explicit MATCH_PARENT layout params are
        // supplied when adding it, which makes it fill the bar layout.
        ViewGroup v = (ViewGroup) getDelegate().getActivity().getLayoutInflater().inflate(R.layout.view_errorbook_button_bar, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        barLayout.addView(v, params);

        Button btn = (Button) v.findViewById(R.id.btn_analyze);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAnalyze();
            }
        });

        Button btn1 = (Button) v.findViewById(R.id.btn_strengthen);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStrength();
            }
        });

    }

    @Override
    protected void doLoadQuestions(BaseForm fm) {
        //已经从intent获得了题目
    }

    @Override
    protected ExerciseModel getCurrentExercise() {
        return exercise;
    }

    @Override
    public void firstLoadQuestions() {
        // The exercise is set up directly as Submitted, so it is shown as already answered rather
        // than open for answering.
        getDelegate().setupExercise(exercise, 0, 0, QuestionStatus.Submitted);
        getDelegate().showChoiceAnswerSheet(false,ChoiceQuestionAnswer.None,false);
    }

    @Override
    public void goNext() {
    }

    @Override
    public void goPrevious() {
    }

    @Override
    public String getCompleteMessage() {
        // No completion message is given for a single-exercise review.
        return null;
    }

    @Override
    public void setCurrentExerciseSubmitted(){
        //错题本、强化练习 无此接口
    }

    @Override
    public void setCurrentAnswer(String answer, boolean submitted) {
        //错题本、强化练习 无此接口
    }

    @Override
    public void addExtraParam(BaseForm fm) {
    }

    @Override
    public String getTitle() {
        return getDelegate().getActivity().getString(R.string.title_activity_errorbook_question);
    }

    @Override
    public String getHtmlTemplateFile(){
        return "file:///android_asset/Question.html";
    }

    @Override
    protected boolean doInitWithIntent(Intent intent) {
        // Always returns true, whether or not the extra is present.
        exercise = (ExerciseModel) intent.getSerializableExtra("EXERCISE_DATA");
        return true;
    }

    /**
     * 分析点击处理
     */
    private void onAnalyze(){
        // Wraps the shown exercise in ExerciseLogic and hands its exercise data to the delegate
        // for display.
        ExerciseLogic logic = new ExerciseLogic(getCurrentExercise());
        getDelegate().showAnalyze(logic.getExerciseData());
    }

    /**
     * 强化点击处理
     */
    private void onStrength(){
        BaseActivity activity = getDelegate().getActivity();
        Intent intent = new Intent(activity, CommonQuestionActivity.class);
        // The current exercise id becomes the parent question that the strengthen screen searches
        // from.
        intent.putExtra("ORIGIN_QUESTION_ID", exercise.getId());
        intent.putExtra("STRATEGY_TYPE", 5);
        activity.startActivity(intent);
    }

}
