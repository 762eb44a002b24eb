/*
 * Practises questions similar to one parent question, fetching them from the server one at a time.
 * doInitWithIntent takes the parent id from ORIGIN_QUESTION_ID. getLoadingParameter builds a
 * request that lists the ids already fetched, and doLoadQuestions sends it through
 * GetSameQuestionApi. onFindOneExercise appends each new exercise to the inherited exercises list
 * and makes it current. goNext walks forward through that list and fetches another exercise once
 * the last one is reached; goPrevious walks back. Answers are submitted with the form from
 * makeForm, which is plain or a file upload.
 */
package com.obnonia.cakestudy.module.errorbook;

import android.content.Intent;
import android.text.TextUtils;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.base.BaseActivity;
import com.obnonia.cakestudy.common.data.UserLoginInfo;
import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.logic.ExerciseLogic;
import com.obnonia.cakestudy.logic.UserLogic;
import com.obnonia.cakestudy.model.ExerciseModel;
import com.obnonia.cakestudy.model.QuestionStatus;
import com.obnonia.cakestudy.model.StrengthenQuestionResultModel;
import com.obnonia.cakestudy.module.question.CommonQuestionStrategy;
import com.obnonia.cakestudy.netapi.GetSameQuestionApi;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.network.form.FileForm;
import com.obnonia.cakestudy.util.AppUtils;
import com.obnonia.cakestudy.util.StringUtils;

import java.io.File;

/**
 * 错题本强化答题策略
 */
public class ErrorBookStrengthenStrategy extends CommonQuestionStrategy {
    private String originQuestionId;
    private String currentQuestionId;
    /**
     * Holds the latest successful search reply. Until one arrives, getCurrentExercise returns
     * null.
     */
    private StrengthenQuestionResultModel curStrengthenQuestion;

    @Override
    public String getTitle() {
        return getDelegate().getActivity().getString(R.string.title_activity_strengthen);
    }

    @Override
    public String getHtmlTemplateFile(){
        return "file:///android_asset/Question.html";
    }

    @Override
    public void addExtraParam(BaseForm fm) {
    }

    @Override
    protected boolean doInitWithIntent(Intent intent) {
        originQuestionId = intent.getStringExtra("ORIGIN_QUESTION_ID");

        // A missing or empty parent id shows a toast, and returning false stops initialisation.
        if(TextUtils.isEmpty(originQuestionId)){
            AppUtils.toastMsg(getDelegate().getActivity(), "请指定母题以便查找");

            return false;
        }

        return true;
    }

    @Override
    protected ExerciseModel getCurrentExercise(){
        // Returns the entry at currentIndex, not the latest reply's question, so after goPrevious
        // it is the earlier exercise.
        return curStrengthenQuestion == null ? null : exercises.get(currentIndex);
    }

    @Override
    protected BaseForm getLoadingParameter(){
        BaseForm loadForm = new BaseForm();
        loadForm.addParam("access_token", UserLogic.getInstance().getLoginUserInfo().getAccessToken());
        loadForm.addParam("uid", UserLogic.getInstance().getLoginUserInfo().getUserId());
        loadForm.addParam("questionid", originQuestionId);

        String ids = getExerciseIds(); //列表已经找到的题目
        // Example: fetched ids 12 and 15 are sent as "12,15". With nothing fetched yet, "0" is
        // sent.
        loadForm.addParam("currquestionid",ids);

        return loadForm;
    }

    @Override
    protected void doLoadQuestions(BaseForm fm){
        GetSameQuestionApi api = new GetSameQuestionApi(fm, new BaseApiCallback<ApiResultObject<StrengthenQuestionResultModel>>(){

            @Override
            public void onSuccess(ApiResultObject<StrengthenQuestionResultModel> exerciseModelApiResultObject) {
                onFindOneExercise(exerciseModelApiResultObject);
            }

            @Override
            public void onFailure(ApiException exception) {
                onApiFailed(exception);
            }
        });

        api.call(getDelegate().getActivity());
    }

    @Override
    public void goNext(){
        // On the last fetched exercise, this asks the server for a new one instead of moving. The
        // new one is appended and shown by onFindOneExercise.
        if(currentIndex >= exercises.size() - 1){
            firstLoadQuestions(); //题目不足则继续查找强化试题
        }
        else{
            ExerciseModel exercise = exercises.get(++currentIndex);
            // The displayed position is one-based: index 2 is shown as 3. Returning to an exercise
            // shows it as Normal.
            getDelegate().setupExercise(exercise, currentIndex + 1, 0, QuestionStatus.Normal);
            updateUI(exercise);
        }
    }

    @Override
    public void goPrevious(){
        // At index 0, or before the first exercise is shown, there is nothing to go back to, so
        // nothing happens.
        if(currentIndex > 0) {
            ExerciseModel exercise = exercises.get(--currentIndex);
            getDelegate().setupExercise(exercise, currentIndex + 1, 0, QuestionStatus.Normal);
            updateUI(exercise);
        }
    }

    @Override
    protected void updateButtonsStatus(){
        super.updateButtonsStatus();

        // Runs after the base update so that its result for the first button is overridden.
        buttons.get(0).setEnabled(true); //第一个按钮始终可用
    }

    @Override
    public void setCurrentExerciseSubmitted(){
        ExerciseModel q = getCurrentExercise();
        // Records the Submitted status under the exercise id and redraws it. A current exercise
        // must be loaded first, because q is dereferenced.
        answerStatusMap.put(q.getId(), QuestionStatus.Submitted);
        getDelegate().setupExercise(q, currentIndex + 1, 0, QuestionStatus.Submitted);

        updateUI(q);
    }

    @Override
    protected BaseForm makeForm(String filepath) {
        ExerciseLogic logic = new ExerciseLogic(getCurrentExercise());
        UserLoginInfo u = UserLogic.getInstance().getLoginUserInfo();
        BaseForm fm;

        // Without a file path, a plain form is built. Otherwise a FileForm carries the same answer
        // fields plus uploadflag "1" and the file under "filedata". In both, packid is added only
        // when non-empty.
        if(StringUtils.isEmpty(filepath)){
            fm = new BaseForm();

            fm.addParam("access_token", u.getAccessToken());
            fm.addParam("uid", u.getUserId());

            fm.addParam("answer", logic.getAnswer());
            fm.addParam("questionid", logic.getQuestionId());
            fm.addParam("result", logic.getAnswerResult());

            String packId = logic.getPackId();
            if(!TextUtils.isEmpty(packId))
                fm.addParam("packid", packId);
        }
        else{
            FileForm fmm = new FileForm();

            fmm.addParam("access_token", u.getAccessToken());
            fmm.addParam("uid", u.getUserId());
            fmm.addParam("uploadflag","1");

            fmm.addFile("filedata", new File(filepath));

            fmm.addParam("answer", logic.getAnswer());
            fmm.addParam("questionid", logic.getQuestionId());
            fmm.addParam("result", logic.getAnswerResult());

            String packId = logic.getPackId();
            if(!TextUtils.isEmpty(packId))
                fmm.addParam("packid", packId);

            fm = fmm;
        }

        return fm;
    }

    private void onFindOneExercise(ApiResultObject<StrengthenQuestionResultModel> obj){
        BaseActivity activity = getDelegate().getActivity();

        // Each of these three branches only shows a toast, so exercises, currentIndex and
        // curStrengthenQuestion keep their previous values.
        if(!obj.isSuccess()) {
            AppUtils.toastMsg(activity, activity.getString(R.string.prompt_no_exercise_found) + ": " + obj.getMsg());
        }
        else if(obj.getData() == null){
            AppUtils.toastMsg(activity, R.string.prompt_no_exercise_found);
        }
        else if(obj.getData().getQuestion() == null){
            AppUtils.toastMsg(activity, R.string.prompt_no_more_question_find);
        }
        else{
            curStrengthenQuestion = obj.getData();

            ExerciseModel exercise = curStrengthenQuestion.getQuestion();
            exercises.add(exercise);

            // The new exercise becomes current at the end of the list, starts in Normal status,
            // and is shown as number size.
            currentIndex = exercises.size() - 1;
            answerStatusMap.put(exercise.getId(), QuestionStatus.Normal);
            getDelegate().setupExercise(exercise, currentIndex + 1, 0,QuestionStatus.Normal);

            updateUI(exercise);
        }
    }

    /**
     * 获取已经存在的试题ID字符串（获取新的强化练习时过滤已经存在的试题）
     */
    private String getExerciseIds(){
        // Builds the id list by string concatenation, adding a comma before every id except the
        // first. If the list is empty, "0" is used so the parameter is never blank.
        String ids = "";

        for(int i = 0; i < exercises.size(); i ++){
            ExerciseModel q = exercises.get(i);
            ids += q.getId();
            if(i < exercises.size() - 1)
                ids += ",";
        }

        if(ids.isEmpty())
            ids = "0";

        return ids;
    }
}
