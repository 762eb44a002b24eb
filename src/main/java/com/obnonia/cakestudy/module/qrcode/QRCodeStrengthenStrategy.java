/*
 * Loads and runs follow-up questions for the pack of a scanned question, on top of
 * CommonQuestionStrategy. The pack and scanned question ids come from the extras that
 * QRCodeQuestionStrategy sets. The load goes through GetQRCodeStrengthenQuestionApi and a success
 * is handed to the inherited onLoadSuccess. The parent hooks add the question id to the load form
 * and the pack id through addExtraParam.
 */
package com.obnonia.cakestudy.module.qrcode;

import android.content.Intent;
import android.text.TextUtils;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.model.ExerciseModel;
import com.obnonia.cakestudy.module.question.CommonQuestionStrategy;
import com.obnonia.cakestudy.netapi.GetQRCodeStrengthenQuestionApi;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;

import java.util.List;

public class QRCodeStrengthenStrategy extends CommonQuestionStrategy {
    private String packId;
    private String motherQuestionId;

    @Override
    protected boolean doInitWithIntent(Intent intent) {
        packId = intent.getStringExtra("QUESTION_PACKAGE");
        motherQuestionId = intent.getStringExtra("QUESTION_ID");
        // Only the pack id is required; a missing question id does not stop initialization.
        return !TextUtils.isEmpty(packId);
    }

    @Override
    protected void doLoadQuestions(BaseForm form) {
        GetQRCodeStrengthenQuestionApi getCaller = new GetQRCodeStrengthenQuestionApi(
                form, new BaseApiCallback<ApiResultObject<List<ExerciseModel>>>() {
            @Override
            public void onSuccess(ApiResultObject<List<ExerciseModel>> resultObject) {
                // The call is qualified so it reaches the strategy's inherited load handler from
                // inside the anonymous callback.
                QRCodeStrengthenStrategy.this.onLoadSuccess(resultObject);
            }

            @Override
            public void onFailure(ApiException error) {
                onApiFailed(error);
            }
        });
        getCaller.call(getDelegate().getActivity());
    }

    @Override
    public String getTitle() {
        return getDelegate().getActivity().getString(R.string.title_activity_strengthen);
    }

    @Override
    protected BaseForm getLoadingParameter() {
        // The scanned question's id goes only with the load, so the server can pick follow-up
        // questions for this pack and question; an answer keeps the id of the question answered.
        BaseForm form = super.getLoadingParameter();
        form.addParam("questionid", motherQuestionId);
        return form;
    }

    @Override
    public void addExtraParam(BaseForm form) {
        // The pack id is supplied through the addExtraParam hook of the parent strategy.
        form.addParam("packid", packId);
    }

    @Override
    public String getCompleteMessage() {
        return getDelegate().getActivity().getString(R.string.prompt_pack_questions_finished);
    }
}
