/*
 * Drives a package-based question session: it reads a package from the launching intent, asks the
 * server for the package's exercises, and walks through them one at a time for the delegate's
 * screen. Navigation, the button bar and answer handling all share one exercise list and a
 * currentIndex that starts at -1. answerStatusMap records, per exercise id, whether that exercise
 * is Done or Submitted. The intent must initialise the strategy first, because the title, the
 * extra form parameter and the load all use the package. After a load, goNext moves to index 0,
 * and each navigation step and submission ends in updateUI, which refreshes the four bar buttons
 * and the answer sheet.
 */
package com.obnonia.cakestudy.module.question;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.logic.ExerciseLogic;
import com.obnonia.cakestudy.model.ChoiceQuestionAnswer;
import com.obnonia.cakestudy.model.ExerciseData;
import com.obnonia.cakestudy.model.ExerciseModel;
import com.obnonia.cakestudy.model.QuestionPackageModel;
import com.obnonia.cakestudy.model.QuestionStatus;
import com.obnonia.cakestudy.netapi.GetPackageQuestionsApi;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonQuestionStrategy extends AbsQuestionStrategy {
    /**
     * Set only by doInitWithIntent; getTitle and addExtraParam dereference it, so both need that
     * init to have returned true.
     */
    protected QuestionPackageModel questionPackage;
    protected List<ExerciseModel> exercises = new ArrayList<ExerciseModel>();
    /**
     * Stays -1 until the first goNext; the next/prev helpers pre-increment or pre-decrement it, so
     * after a successful move it indexes the exercise just set up.
     */
    protected int currentIndex = -1;
    /**
     * Filled in buttonBarUpdate in a fixed order (next, prev, answer paper, analyze), and
     * updateButtonsStatus reads them by positions 0 to 3.
     */
    protected List<Button> buttons = new ArrayList<>();
    /**
     * Keyed by exercise id; a missing key acts like Normal, so the exercise stays answerable and
     * the analyze button stays hidden.
     */
    protected Map<String, QuestionStatus> answerStatusMap = new HashMap<>();

    @Override
    public String getHtmlTemplateFile() {
        return "file:///android_asset/Question.html";
    }

    @Override
    public void buttonBarUpdate(FrameLayout barLayout) {
        // The bar is inflated fresh into the given layout, and its buttons are appended to the
        // list in the order updateButtonsStatus expects.
        barLayout.removeAllViews();
        ViewGroup v = (ViewGroup) getDelegate().getActivity().getLayoutInflater().inflate(R.layout.view_common_question_buttons, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        barLayout.addView(v, params);
        Button btn = (Button) v.findViewById(R.id.btn_next);
        // In single-question mode, next and prev are hidden and get no click listeners.
        if (isSingleQuestion()) {
            btn.setVisibility(View.GONE);
        }
        else {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNextExercise();
                }
            });
        }
        buttons.add(btn);

        btn = (Button) v.findViewById(R.id.btn_prev);
        if (isSingleQuestion()) {
            btn.setVisibility(View.GONE);
        }
        else {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPrevExercise();
                }
            });
        }
        buttons.add(btn);

        Button answerPaperButton = (Button) v.findViewById(R.id.btn_answer_paper);
        answerPaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAnswerPaperClick();
            }
        });
        buttons.add(answerPaperButton);

        btn = (Button) v.findViewById(R.id.btn_analyze);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAnalyzeClick();
            }
        });
        buttons.add(btn);
    }

    @Override
    protected boolean doInitWithIntent(Intent intent) {
        // QuestionPackageActivity puts the chosen package under this key; returning false signals
        // that it is missing.
        questionPackage = (QuestionPackageModel) intent.getSerializableExtra("QUESTION_PACKAGE");
        return null != questionPackage;
    }

    @Override
    protected void doLoadQuestions(BaseForm form) {
        // Both outcomes come back into this strategy: success goes to onLoadSuccess and failure to
        // the inherited onApiFailed.
        new GetPackageQuestionsApi(form, new BaseApiCallback<ApiResultObject<List<ExerciseModel>>>() {
            @Override
            public void onSuccess(ApiResultObject<List<ExerciseModel>> resultObject) {
                CommonQuestionStrategy.this.onLoadSuccess(resultObject);
            }

            @Override
            public void onFailure(ApiException exception) {
                CommonQuestionStrategy.this.onApiFailed(exception);
            }
        }).call(getDelegate().getActivity());
    }

    @Override
    public String getTitle() {
        return getDelegate().getActivity().getString(R.string.title_activity_package_question, questionPackage.getName());
    }

    @Override
    public void addExtraParam(BaseForm form) {
        // Names the package in the load form as "packid".
        form.addParam("packid", questionPackage.getId());
    }

    @Override
    public void goNext() {
        // getNextExercise has already advanced currentIndex, so currentIndex+1 is the 1-based
        // order of the exercise it returns.
        ExerciseModel exercise = getNextExercise();
        // Past the last exercise the index does not move: with 3 exercises at index 2, 2 < 2
        // fails, so the delegate is told the session is complete and the current exercise is
        // redrawn.
        if (exercise == null) {
            getDelegate().onExerciseComplete();
            updateUI(getCurrentExercise());
        }
        else {
            // From index -1, the first call shows exercises[0] as order 1 of size. Status is
            // always Normal here; updateUI takes the locked state from answerStatusMap instead.
            getDelegate().setupExercise(exercise, currentIndex+1, exercises.size(), QuestionStatus.Normal);
            updateUI(exercise);
        }
    }

    @Override
    public void goPrevious() {
        ExerciseModel exercise = getPrevExercise();
        // At index 0, or before any exercise is shown, nothing moves and only the current exercise
        // is redrawn.
        if (exercise == null) {
            updateUI(getCurrentExercise());
        }
        else {
            getDelegate().setupExercise(exercise, currentIndex+1, exercises.size(), QuestionStatus.Normal);
            updateUI(exercise);
        }
    }

    @Override
    public String getCompleteMessage() {
        return getDelegate().getActivity().getString(R.string.prompt_pack_questions_finished);
    }

    @Override
    public void setCurrentAnswer(String answer, boolean submit) {
        // Assumes an exercise is shown; getCurrentExercise returns null when currentIndex is out
        // of range.
        ExerciseModel exercise = getCurrentExercise();
        exercise.setAnswer(answer);
        ExerciseLogic logic = new ExerciseLogic(exercise);
        // Only modus "001" is graded here: an exact string match with the exercise data's answers
        // sets "021001", and anything else sets "021002".
        if ("001".equals(logic.getModus())) {
            ExerciseData data = logic.getExerciseData();
            if (answer.equals(data.getAnswers())) {
                exercise.setResult("021001");
            }
            else {
                exercise.setResult("021002");
            }
        }
        // Either status makes updateUI turn canDo off and show the analyze button, but this method
        // does not redraw anything itself.
        if (submit) {
            answerStatusMap.put(getCurrentExercise().getId(), QuestionStatus.Submitted);
        }
        else {
            answerStatusMap.put(getCurrentExercise().getId(), QuestionStatus.Done);
        }
    }

    @Override
    protected ExerciseModel getCurrentExercise() {
        // Returns null before the first goNext (index -1) or when the index is past the list.
        return ((exercises != null && currentIndex >= 0 && currentIndex < exercises.size()) ? exercises.get(currentIndex) : null);
    }

    @Override
    public void setCurrentExerciseSubmitted() {
        // Records Submitted and re-sets the exercise with that status before redrawing, so the
        // delegate gets Submitted and updateUI turns canDo off.
        ExerciseModel exercise = getCurrentExercise();
        answerStatusMap.put(exercise.getId(), QuestionStatus.Submitted);
        getDelegate().setupExercise(exercise, currentIndex+1, exercises.size(), QuestionStatus.Submitted);
        updateUI(exercise);
    }

    protected void updateUI(ExerciseModel exercise) {
        updateButtonsStatus();
        // Before the first exercise is shown there is no answer sheet to set.
        if (exercise == null) {
            return;
        }
        // canDo stays true unless the exercise is Done or Submitted; a missing or Normal status
        // leaves it answerable.
        boolean canDo = true;
        if (answerStatusMap.containsKey(exercise.getId())) {
            QuestionStatus status = answerStatusMap.get(exercise.getId());
            if (status == QuestionStatus.Submitted || status == QuestionStatus.Done) {
                canDo = false;
            }
        }
        ChoiceQuestionAnswer answer = ChoiceQuestionAnswer.None;
        ExerciseLogic logic = new ExerciseLogic(exercise);
        // Answers "A" to "D" map to the enum, and any other value, null included, stays None; for
        // example, answer "C" on an undone exercise gives showChoiceAnswerSheet(true, C, true).
        if ("001".equals(logic.getModus())) {
            if ("A".equals(exercise.getAnswer())) {
                answer = ChoiceQuestionAnswer.A;
            }
            else if ("B".equals(exercise.getAnswer())) {
                answer = ChoiceQuestionAnswer.B;
            }
            else if ("C".equals(exercise.getAnswer())) {
                answer = ChoiceQuestionAnswer.C;
            }
            else if ("D".equals(exercise.getAnswer())) {
                answer = ChoiceQuestionAnswer.D;
            }
            getDelegate().showChoiceAnswerSheet(canDo, answer, canDo);
        }
        else {
            // Any other modus gets the sheet with false first, no selection and true third,
            // whatever its status.
            getDelegate().showChoiceAnswerSheet(false, answer, true);
        }
    }

    protected void onLoadSuccess(ApiResultObject<List<ExerciseModel>> resultObject) {
        // When the data is null nothing is added, but the delegate is still notified below.
        if (null != resultObject.getData()) {
            exercises.addAll(resultObject.getData());

            // Exercises that already carry an answer or an answer image from the server open as
            // Submitted, so they are read-only and show the analyze button.
            for (ExerciseModel e : exercises) {
                if (!TextUtils.isEmpty(e.getAnswer()) || !TextUtils.isEmpty(e.getImgurl())) {
                    answerStatusMap.put(e.getId(), QuestionStatus.Submitted);
                }
            }
        }
        // The first exercise is shown through goNext (index -1 to 0) only when the delegate
        // accepts the result.
        if (getDelegate().onLoadSuccess(resultObject)) {
            goNext();
        }
    }

    protected ExerciseModel getNextExercise() {
        // Pre-increments currentIndex only when a next exercise exists; with 3 exercises, index 1
        // returns exercises[2] and becomes 2, while index 2 returns null and stays 2.
        return ((exercises != null && currentIndex < (exercises.size() - 1)) ? exercises.get(++currentIndex) : null);
    }

    /**
     * Changes currentIndex as a side effect. Returns null at index 0 and before the first exercise
     * is shown.
     */
    protected ExerciseModel getPrevExercise() {
        return ((exercises != null && currentIndex > 0) ? exercises.get(--currentIndex) : null);
    }

    protected void updateButtonsStatus() {
        // Next is enabled while a later exercise exists, and prev while currentIndex is above 0;
        // with an empty list and index -1, both are disabled.
        buttons.get(0).setEnabled(currentIndex < exercises.size() - 1);
        buttons.get(1).setEnabled(currentIndex > 0);

        ExerciseModel exercise = getCurrentExercise();
        if (null == exercise) {
            buttons.get(2).setVisibility(View.GONE);
            buttons.get(3).setVisibility(View.GONE);
        }
        else {
            ExerciseLogic logic = new ExerciseLogic(exercise);
            // The answer paper button shows only when the modus is not "001" and the exercise has
            // no answer image.
            buttons.get(2).setVisibility((!"001".equals(logic.getModus())
                    && TextUtils.isEmpty(exercise.getImgurl())) ? View.VISIBLE : View.GONE);
            QuestionStatus status = answerStatusMap.get(exercise.getId());
            // Analyze shows once the exercise has a recorded status other than Normal, including
            // those marked Submitted on load.
            buttons.get(3).setVisibility((status == null || status == QuestionStatus.Normal) ? View.GONE : View.VISIBLE);
        }
    }

    protected void onNextExercise() {
        goNext();
    }

    protected void onPrevExercise() {
        goPrevious();
    }

    protected void onAnswerPaperClick() {
        // Acts on the exercise currently shown and passes the delegate only its modus.
        ExerciseLogic logic = new ExerciseLogic(getCurrentExercise());
        getDelegate().showAnswerPaper(logic.getModus());
    }

    protected void onAnalyzeClick() {
        ExerciseLogic logic = new ExerciseLogic(getCurrentExercise());
        // The delegate receives the ExerciseData that ExerciseLogic builds from the current
        // exercise.
        getDelegate().showAnalyze(logic.getExerciseData());
    }
}
