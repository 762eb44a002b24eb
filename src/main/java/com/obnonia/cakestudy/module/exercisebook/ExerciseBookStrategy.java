/*
 * Loads the questions of one exercise-book pack for the shared CommonQuestionStrategy flow.
 * doInitWithIntent takes the pack that ExerciseBookActivity put under "EXERCISE_BOOK". getTitle
 * and addExtraParam both dereference that pack, so they rely on doInitWithIntent having returned
 * true. doLoadQuestions sends the given form through GetExerciseBookQuestionApi and hands the
 * result to the base class's onLoadSuccess or onApiFailed.
 */
package com.obnonia.cakestudy.module.exercisebook;

import android.content.Intent;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.base.BaseActivity;
import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.model.ExerciseBookItemModel;
import com.obnonia.cakestudy.model.ExerciseModel;
import com.obnonia.cakestudy.model.GetExerciseBookQuestionApi;
import com.obnonia.cakestudy.module.question.CommonQuestionStrategy;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;

import java.util.List;

public class ExerciseBookStrategy extends CommonQuestionStrategy {

    /**
     * Set only by doInitWithIntent and null until it succeeds.
     */
    private ExerciseBookItemModel exerciseBook;

    @Override
    protected boolean doInitWithIntent(Intent intent) {
        exerciseBook = (ExerciseBookItemModel) intent.getSerializableExtra("EXERCISE_BOOK");
        // Returns false when the extra is missing, which lets the base class refuse to go on
        // without a pack.
        return exerciseBook != null;
    }

    @Override
    protected void doLoadQuestions(BaseForm form) {
        new GetExerciseBookQuestionApi(form, new BaseApiCallback<ApiResultObject<List<ExerciseModel>>>() {
            @Override
            public void onSuccess(ApiResultObject<List<ExerciseModel>> resultObject) {
                onLoadSuccess(resultObject);
            }

            @Override
            public void onFailure(ApiException exception) {
                onApiFailed(exception);
            }
        }).call(getDelegate().getActivity());
    }

    @Override
    public String getTitle() {
        BaseActivity activity = getDelegate().getActivity();
        // The pack name is formatted into the title template.
        return activity.getString(R.string.title_activity_exercise_book_question, exerciseBook.getName());
    }

    @Override
    public void addExtraParam(BaseForm form) {
        // The pack's id is added to the request form as packid, which selects whose questions come
        // back.
        form.addParam("packid", exerciseBook.getId());
    }

    @Override
    public String getCompleteMessage() {
        return getDelegate().getActivity().getString(R.string.prompt_work_exercise_finished);
    }

}
