/*
 * Shows one question reached from a scanned QR code, together with a bar of analyze, answer-paper
 * and strengthen buttons. The intent supplies the question id. firstLoadQuestions sends it with
 * the user's credentials and current product id, and the first exercise in the reply becomes the
 * shown exercise. The submitted flag is set from the loaded answer or image URL and later by the
 * submit callbacks, and it decides which buttons are visible. buttonBarUpdate must have filled the
 * buttons list before a load result or submit arrives, because updateButtonsStatus reads it by
 * index. The strengthen button opens CommonQuestionActivity with this question's pack and id.
 */
package com.obnonia.cakestudy.module.qrcode;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.base.BaseActivity;
import com.obnonia.cakestudy.common.data.UserLoginInfo;
import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.logic.ExerciseLogic;
import com.obnonia.cakestudy.logic.UserLogic;
import com.obnonia.cakestudy.model.ChoiceQuestionAnswer;
import com.obnonia.cakestudy.model.ExerciseModel;
import com.obnonia.cakestudy.model.QuestionStatus;
import com.obnonia.cakestudy.module.question.AbsQuestionStrategy;
import com.obnonia.cakestudy.module.question.CommonQuestionActivity;
import com.obnonia.cakestudy.netapi.GetQRcodeQuestionApi;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.network.form.FileForm;
import com.obnonia.cakestudy.util.AppUtils;
import com.obnonia.cakestudy.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QRCodeQuestionStrategy extends AbsQuestionStrategy {
    /**
     * Read from the "EXERCISE_ID" extra. It is used as the question id in the load request, in the
     * not-found dialog and as QUESTION_ID for the strengthen screen.
     */
    private String qrCodeId;
    /**
     * Null until a load succeeds. makeForm, updateButtonsStatus and the button handlers all read
     * it, so they rely on a loaded exercise.
     */
    private ExerciseModel exercise;
    private boolean submitted = false;

    /**
     * Filled by buttonBarUpdate in the order analyze, answer paper, strengthen.
     * updateButtonsStatus depends on indexes 0 and 1 keeping that order.
     */
    private List<Button> buttons = new ArrayList<>();

    @Override
    public String getHtmlTemplateFile() {
        return "file:///android_asset/Question.html";
    }

    @Override
    protected boolean doInitWithIntent(Intent intent) {
        qrCodeId = intent.getStringExtra("EXERCISE_ID");
        // A missing or empty id makes initialization report false.
        return !TextUtils.isEmpty(qrCodeId);
    }

    @Override
    protected void doLoadQuestions(BaseForm form) {
        GetQRcodeQuestionApi qrcodeCaller = new GetQRcodeQuestionApi(form, new BaseApiCallback<ApiResultObject<List<ExerciseModel>>>() {
            @Override
            public void onSuccess(ApiResultObject<List<ExerciseModel>> result) {
                onLoadSuccess(result);
            }

            @Override
            public void onFailure(ApiException error) {
                onApiFailed(error);
            }
        });
        qrcodeCaller.call(getDelegate().getActivity());
    }

    @Override
    public void addExtraParam(BaseForm form) {
    }

    @Override
    public void firstLoadQuestions() {
        UserLoginInfo user = UserLogic.getInstance().getLoginUserInfo();
        BaseForm form = new BaseForm();
        form.addParam("access_token", user.getAccessToken());
        form.addParam("uid", user.getUserId());
        form.addParam("questionid", qrCodeId);
        // The product id comes from the product stored with UserLogic, such as the one saved on
        // the product selection screen.
        form.addParam("productid", UserLogic.getInstance().getProduct().getId());
        doLoadQuestions(form);
    }

    @Override
    public void goNext() {

    }

    @Override
    public void goPrevious() {

    }

    @Override
    protected ExerciseModel getCurrentExercise() {
        return exercise;
    }

    @Override
    public String getCompleteMessage() {
        return null;
    }

    @Override
    public String getTitle() {
        return getDelegate().getActivity().getString(R.string.title_activity_qrscan_result);
    }


    @Override
    public void setCurrentExerciseSubmitted() {
        submitted = true;
        // After a submit, the exercise is set up again as item 1 of 1 and the choice answer sheet
        // is hidden. The button refresh then shows analyze and hides the answer-paper button.
        getDelegate().setupExercise(exercise, 1, 1, QuestionStatus.Submitted);
        getDelegate().showChoiceAnswerSheet(false, ChoiceQuestionAnswer.None, false);

        updateButtonsStatus();
    }

    @Override
    public void setCurrentAnswer(String answer, boolean done) {
        exercise.setAnswer(answer);
        // The done flag alone sets submitted. The buttons are not refreshed here.
        submitted = done;
    }

    @Override
    protected BaseForm makeForm(String fileName) {
        UserLoginInfo user = UserLogic.getInstance().getLoginUserInfo();
        ExerciseLogic exerciseLogic = new ExerciseLogic(exercise);

        BaseForm form;
        // No file means a plain form. A file path means a multipart FileForm with uploadflag "1"
        // and the file under "filedata". Both carry answer, questionid and result, and add packid
        // only when the exercise has a non-empty one.
        if (StringUtils.isEmpty(fileName)) {
            form = new BaseForm();
            form.addParam("access_token", user.getAccessToken());
            form.addParam("uid", user.getUserId());
            form.addParam("answer", exerciseLogic.getAnswer());
            form.addParam("questionid", exerciseLogic.getQuestionId());
            form.addParam("result", exerciseLogic.getAnswerResult());
            String packId = exerciseLogic.getPackId();
            if (!TextUtils.isEmpty(packId)) {
                form.addParam("packid", packId);
            }
        } else {
            FileForm fileForm = new FileForm();
            fileForm.addParam("access_token", user.getAccessToken());
            fileForm.addParam("uid", user.getUserId());
            fileForm.addParam("uploadflag", "1");
            fileForm.addFile("filedata", new File(fileName));
            fileForm.addParam("answer", exerciseLogic.getAnswer());
            fileForm.addParam("questionid", exerciseLogic.getQuestionId());
            fileForm.addParam("result", exerciseLogic.getAnswerResult());
            String packId = exerciseLogic.getPackId();
            if (!TextUtils.isEmpty(packId)) {
                fileForm.addParam("packid", packId);
            }
            form = fileForm;
        }

        return form;
    }

    private void onLoadSuccess(ApiResultObject<List<ExerciseModel>> result) {
        final BaseActivity activity = getDelegate().getActivity();
        // A server-side failure shows the message and closes the activity at once.
        if (!result.isSuccess()) {
            AppUtils.toastMsg(activity, result.getMsg());
            activity.finish();
        } else {
            List<ExerciseModel> exercises = result.getData();
            // A null or empty list shows the scanned id in a dialog. The activity closes only when
            // the user taps OK.
            if (exercises == null || exercises.isEmpty()) {
                new AlertDialog.Builder(activity)
                        .setMessage("未发现题目信息: " + qrCodeId)
                        .setNegativeButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.finish();
                            }
                        }).show();
            } else {
                // Only the first exercise is used; any further ones in the reply are ignored.
                exercise = exercises.get(0);
                ExerciseLogic logic = new ExerciseLogic(exercise);

                // modus "001" is a choice question
                boolean choiceType = "001".equals(logic.getModus());
                // A choice question counts as submitted when it already has an answer. Any other
                // modus counts as submitted when its image URL is non-empty.
                if ("001".equals(logic.getModus())) {
                    submitted = !TextUtils.isEmpty(logic.getAnswer());
                } else {
                    submitted = !TextUtils.isEmpty(exercise.getImgurl());
                }

                // Set up as item 0 of 0 with status Submitted whatever the flag says. The choice
                // sheet is shown only for choice questions.
                getDelegate().setupExercise(exercise, 0, 0, QuestionStatus.Submitted);
                getDelegate().showChoiceAnswerSheet(choiceType, ChoiceQuestionAnswer.None, choiceType);
                updateButtonsStatus();
            }
        }
    }


    /**
     * Analyze is visible only when submitted. The answer-paper button is visible only when not
     * submitted and not a choice question. Strengthen is never changed here. For example, modus
     * "002" with no image URL hides analyze and shows the answer paper.
     */
    protected void updateButtonsStatus() {
        ExerciseLogic logic = new ExerciseLogic(exercise);

        buttons.get(0).setVisibility(submitted ? View.VISIBLE : View.GONE);
        buttons.get(1).setVisibility((submitted || "001".equals(logic.getModus())) ?
                View.GONE : View.VISIBLE);
    }

    @Override
    public void buttonBarUpdate(FrameLayout barLayout) {
        // The bar layout is inflated and added to fill the given barLayout.
        ViewGroup v = (ViewGroup)getDelegate().getActivity().getLayoutInflater().inflate(R.layout.view_qrcode_button_bar, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        barLayout.addView(v, params);

        Button btn = (Button) v.findViewById(R.id.btn_analyze);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAnalyze();
            }
        });
        buttons.add(btn);

        btn = (Button) v.findViewById(R.id.btn_answer_paper);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAnswerPaper();
            }
        });
        buttons.add(btn);

        btn = (Button) v.findViewById(R.id.btn_strengthen);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStrength();
            }
        });
        buttons.add(btn);
    }

    private void onAnswerPaper() {
        ExerciseLogic logic = new ExerciseLogic(exercise);
        getDelegate().showAnswerPaper(logic.getModus());
    }

    private void onAnalyze() {
        // Reads the same exercise field through getCurrentExercise, so a load must have succeeded
        // first.
        ExerciseLogic logic = new ExerciseLogic(getCurrentExercise());
        getDelegate().showAnalyze(logic.getExerciseData());
    }

    private void onStrength() {
        BaseActivity activity = getDelegate().getActivity();
        Intent intent = new Intent(activity, CommonQuestionActivity.class);
        // These extras carry the pack id and scanned question id under the keys that
        // QRCodeStrengthenStrategy reads.
        intent.putExtra("QUESTION_PACKAGE", exercise.getPackid());
        intent.putExtra("QUESTION_ID", qrCodeId);
        intent.putExtra("STRATEGY_TYPE", 6);
        activity.startActivity(intent);
    }
}
