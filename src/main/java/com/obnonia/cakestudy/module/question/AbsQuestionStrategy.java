/*
 * Base for the strategies that run a question session: they load exercises, build the answer form
 * and report results through a delegate held by a weak reference. init stores the delegate before
 * handing the intent to doInitWithIntent. firstLoadQuestions builds the base form, lets the
 * subclass add its fields and then loads. submitAnswer builds a plain form or a file-upload form
 * for the current exercise and calls the submit API. Its success and failure callbacks reach the
 * UI only while the delegate is still alive.
 */
package com.obnonia.cakestudy.module.question;

import android.content.Intent;
import android.widget.FrameLayout;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.base.BaseActivity;
import com.obnonia.cakestudy.common.data.UserLoginInfo;
import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.logic.ExerciseLogic;
import com.obnonia.cakestudy.logic.UserLogic;
import com.obnonia.cakestudy.model.ChoiceQuestionAnswer;
import com.obnonia.cakestudy.model.ExerciseData;
import com.obnonia.cakestudy.model.ExerciseModel;
import com.obnonia.cakestudy.model.QuestionStatus;
import com.obnonia.cakestudy.model.SubmitAnswerResult;
import com.obnonia.cakestudy.netapi.SubmitAnswerApi;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.network.form.FileForm;
import com.obnonia.cakestudy.util.AppUtils;
import com.obnonia.cakestudy.util.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public abstract class AbsQuestionStrategy {
    /**
     * Weak, so a pending API callback does not keep the activity alive. getDelegate can therefore
     * return null once the activity is collected, which both callbacks check first.
     */
    protected WeakReference<QuestionStrategyDelegate> delegate;

    /**
     * The delegate is stored before doInitWithIntent runs, so subclasses can already use it. A
     * false result is what makes the hosting activity finish.
     */
    public boolean init(QuestionStrategyDelegate delegate, Intent activityData) {
        this.delegate = new WeakReference<QuestionStrategyDelegate>(delegate);

        return doInitWithIntent(activityData);
    }

    public boolean isSingleQuestion() {
        return false;
    }

    protected abstract boolean doInitWithIntent(Intent activityData);

    public abstract String getTitle();

    public abstract void buttonBarUpdate(FrameLayout buttonBar);

    public abstract void goNext();

    public abstract void goPrevious();

    public abstract void setCurrentExerciseSubmitted();

    protected abstract ExerciseModel getCurrentExercise();

    public abstract String getCompleteMessage();

    public abstract void addExtraParam(BaseForm form);

    /**
     * The order matters: base parameters first, then subclass extras through addExtraParam, then
     * the subclass's own loading.
     */
    public void firstLoadQuestions() {
        BaseForm form = getLoadingParameter();
        addExtraParam(form);
        doLoadQuestions(form);
    }


    protected abstract void doLoadQuestions(BaseForm form);

    protected BaseForm getLoadingParameter()
    {
        BaseForm bf = new BaseForm();
        // Token, user id and current subject come from UserLogic on each call, so the form
        // reflects whoever is logged in at load time.
        bf.addParam("access_token", UserLogic.getInstance().getLoginUserInfo().getAccessToken());
        bf.addParam("uid", UserLogic.getInstance().getLoginUserInfo().getUserId());
        bf.addParam("subject", UserLogic.getInstance().getCurrentSubject().getId());

        return bf;
    }



    public void submitAnswer(String path, String prompt) {
        BaseForm parameter = makeForm(path);
        SubmitAnswerApi api = new SubmitAnswerApi(parameter, new BaseApiCallback<ApiResultObject<SubmitAnswerResult>>() {
            @Override
            public void onSuccess(ApiResultObject<SubmitAnswerResult> jsonObject) {
                onSubmitAnswerSuccess(jsonObject);
            }

            @Override
            public void onFailure(ApiException exception) {
                AbsQuestionStrategy.this.onApiFailed(exception);
            }
        });
        // The prompt is passed with the activity to the API call. The outcome arrives later
        // through one of the two callbacks above.
        api.call(getDelegate().getActivity(), prompt);
    }

    public QuestionStrategyDelegate getDelegate() {
        return delegate.get();
    }

    /**
     * A null or empty path gives a plain BaseForm. Any other path gives a FileForm with uploadflag
     * "1" and the file under "filedata". Both carry the same answer, questionid and result, taken
     * from the current exercise. addExtraParam runs last on either form.
     */
    protected BaseForm makeForm(String answerFile) {
        ExerciseLogic exerciseLogic = new ExerciseLogic(getCurrentExercise());
        UserLoginInfo loginUserInfo = UserLogic.getInstance().getLoginUserInfo();
        BaseForm parameter;
        if (StringUtils.isEmpty(answerFile)) {
            parameter = new BaseForm();
            parameter.addParam("access_token", loginUserInfo.getAccessToken());
            parameter.addParam("uid", loginUserInfo.getUserId());
            parameter.addParam("answer", exerciseLogic.getAnswer());
            parameter.addParam("questionid", exerciseLogic.getQuestionId());
            parameter.addParam("result", exerciseLogic.getAnswerResult());
        } else {
            FileForm f = new FileForm();
            f.addParam("access_token", loginUserInfo.getAccessToken());
            f.addParam("uid", loginUserInfo.getUserId());
            f.addParam("uploadflag", "1");

            // Existence is not checked here; the activity only passes paths it has just written or
            // checked.
            File file = new File(answerFile);
            f.addFile("filedata", file);
            f.addParam("answer", exerciseLogic.getAnswer());
            f.addParam("questionid", exerciseLogic.getQuestionId());
            f.addParam("result", exerciseLogic.getAnswerResult());
            parameter = f;
        }
        addExtraParam(parameter);

        return parameter;
    }

    /**
     * A response that is not successful only shows the server message, and the exercise stays
     * unsubmitted. A response that comes after the delegate is gone is dropped.
     */
    protected void onSubmitAnswerSuccess(ApiResultObject<SubmitAnswerResult> jsonObject) {
        if (getDelegate() == null) {
            return;
        }
        if (!jsonObject.isSuccess())
        {
            BaseActivity context = getDelegate().getActivity();
            AppUtils.toastMsg(context, context.getString(R.string.prompt_submit_answer_failed, jsonObject.getMsg()));
        }
        else {
            ExerciseModel currentExercise = getCurrentExercise();
            // The server's url is stored on the exercise before it is marked submitted, so the
            // submitted state already carries the uploaded image url.
            currentExercise.setImgurl(jsonObject.getData().getUrl());
            setCurrentExerciseSubmitted();
        }
}

    protected void onApiFailed(ApiException exception) {
        // Nobody is left to tell once the delegate is gone.
        if (getDelegate() == null) {
            return;
        }
        AppUtils.toastMsg(getDelegate().getActivity(), exception.getMessage());
    }

    /**
     * Callbacks through which a strategy drives the screen: load results, exercise setup, answer
     * input modes, analysis and the choice sheet.
     */
    public interface QuestionStrategyDelegate {
        BaseActivity getActivity();

        boolean onLoadSuccess(ApiResultObject<List<ExerciseModel>> jsonObject);

        void onExerciseComplete();

        void setupExercise(ExerciseModel exercise, int currentExerciseIndex, int total, QuestionStatus status);

        void showAnswerPaper(String modus);

        void showAnalyze(ExerciseData data);

        void showChoiceAnswerSheet(boolean visible, ChoiceQuestionAnswer selAnswer, boolean enable);
    }

    public abstract void setCurrentAnswer(String answer, boolean isFinished);

    public abstract String getHtmlTemplateFile();

}
