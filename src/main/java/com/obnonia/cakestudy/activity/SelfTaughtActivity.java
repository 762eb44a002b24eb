/*
 * Shows one exercise at a time for quick practice. loadExercise requests an exercise for the
 * logged-in user, and onFindOneExercise takes the first item returned, parses its JSON data into
 * ExerciseData and sets the title, difficulty and choice area. The question HTML is then rendered
 * off the main thread by an AsyncTask that also downloads its images and posts the result to
 * mHandler, which puts it into tvContent. Next and skip both just load another exercise.
 */
package com.obnonia.cakestudy.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.base.BackActivity;
import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.exception.JsonException;
import com.obnonia.cakestudy.json.JsonWrapper;
import com.obnonia.cakestudy.logic.ExerciseLogic;
import com.obnonia.cakestudy.logic.UserLogic;
import com.obnonia.cakestudy.model.ExerciseData;
import com.obnonia.cakestudy.model.ExerciseModel;
import com.obnonia.cakestudy.netapi.FindOneExerciseApi;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.util.AppUtils;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.List;

/**
 * 自主学习，快速刷题
 *
 */
public class SelfTaughtActivity extends BackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_taught);
        setTitle(getString(R.string.title_activity_self_taught));
        tvTitle = (TextView)findViewById(R.id.tv_title);
        tvDifficulty = (TextView)findViewById(R.id.tv_level);
        tvContent = (TextView) findViewById(R.id.tv_content);
        layoutChoices = (LinearLayout)findViewById(R.id.layout_choices);
        Button btn = (Button)findViewById(R.id.btn_next);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextExercise();
            }
        });
        btnAnswer = (Button)findViewById(R.id.btn_answer);
        btnAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAnswerClick();
            }
        });
        TextView tv = (TextView)findViewById(R.id.tv_skip);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkip();
            }
        });
        // An exercise is requested as soon as the screen opens.
        loadExercise();
    }

    /**
     * to get a exercise.
     */
    private void loadExercise() {
        BaseForm form = new BaseForm();
        // Requires a logged-in user, since the token and the id are read from it.
        form.addParam("access_token", UserLogic.getInstance().getLoginUserInfo().getAccessToken());
        form.addParam("uid", UserLogic.getInstance().getLoginUserInfo().getUserId());
        FindOneExerciseApi api = new FindOneExerciseApi(form, new BaseApiCallback<ApiResultObject<List<ExerciseModel>>>() {
            @Override
            public void onSuccess(ApiResultObject<List<ExerciseModel>> exerciseModelApiResultObject) {
                onFindOneExercise(exerciseModelApiResultObject);
            }

            @Override
            public void onFailure(ApiException exception) {
                onFindFailed(exception);
            }
        });
        api.call(this);
    }

    /**
     * get a exercise.
     * @param obj
     */
    private void onFindOneExercise(ApiResultObject<List<ExerciseModel>> obj) {
        // A null or empty list only shows a prompt, and the screen keeps whatever it showed
        // before.
        if (obj.getData() == null || obj.getData().size() == 0) {
            AppUtils.toastMsg(this, R.string.prompt_no_exercise_found);
        } else {
            ExerciseModel exercise = obj.getData().get(0);
            String data = exercise.getData();
            ExerciseData eObj = null;
            try {
                // The TypeToken captures the target type for the JSON parser.
                Type t = new TypeToken<ExerciseData>(){}.getType();
                eObj = JsonWrapper.jsonToObject(data, t);
            } catch (JsonException e) {
                AppUtils.toastMsg(this, e.getMessage());
                // On a parse error the UI is left as it was, so a bad exercise never partly
                // replaces the one shown.
                return;
            }
            setupUI(exercise);
            // The ask part of the parsed data is the HTML rendered into tvContent.
            loadExerciseContent(eObj.getAsk());
        }
    }

    private void setupUI(ExerciseModel exercise) {
        tvTitle.setText(getString(R.string.templ_exercise_title, "38", "80%"));
        final String difficulty = exercise.getDifficulty();
        final int resId;
        // Codes are compared exactly, and any other value shows the optional-difficulty text.
        if ("018001".compareTo(difficulty) == 0) {
            resId = R.string.difficulty_easy;
        } else if ("018002".compareTo(difficulty) == 0) {
            resId = R.string.difficulty_normal;
        } else if ("018003".compareTo(difficulty) == 0) {
            resId = R.string.difficulty_difficult;
        } else {
            resId = R.string.difficulty_optional;
        }
        if (resId != 0) {
            tvDifficulty.setText(getString(resId));
        }
        // The mode code decides the choice area: "001" shows it, "002" and "003" hide it, and any
        // other code leaves it as it was.
        String modus = new ExerciseLogic(exercise).getModus();
        if ("001".compareTo(modus) == 0) {
            layoutChoices.setVisibility(View.VISIBLE);
        } else if ("002".compareTo(modus) == 0) {
            layoutChoices.setVisibility(View.GONE);
        } else if ("003".compareTo(modus) == 0) {
            layoutChoices.setVisibility(View.GONE);
        }
    }

    private void onFindFailed(ApiException e) {
        AppUtils.toastMsg(this, e.toString());
    }

    private void loadExerciseContent(final String htmlQuestion) {
        final SelfTaughtActivity activity = this;
        // onPreExecute and onPostExecute run on the main thread and doInBackground on a worker
        // thread, so the dialog is shown and dismissed on the main thread while the HTML and its
        // images load in the background.
        AsyncTask<String, Integer, Integer> task = new AsyncTask<String, Integer, Integer>() {

            private CharSequence mResult;

            private ProgressDialog mLoadingDialog;

            @Override
            protected void onPreExecute() {
                beforeHandlingHtml();
            }

            @Override
            protected void onPostExecute(Integer integer) {
                handleHtmlFinished();
            }

            @Override
            protected Integer doInBackground(String... htmlSource) {
                String html = htmlSource[0];
                // Html.fromHtml calls the ImageGetter for each img tag, here on the worker thread,
                // so each image is downloaded before parsing goes on.
                mResult = Html.fromHtml(html, new Html.ImageGetter() {

                    @Override
                    public Drawable getDrawable(String source) {

                        Drawable d = null;
                        try {
                            URL url = new URL(source);
                            InputStream in = url.openStream();
                            try {
                                d = Drawable.createFromStream(in, "");
                            } finally {
                                in.close();
                            }
                            // The image is scaled by 1.2; for example, 100x50 is drawn at 120x60.
                            d.setBounds(0, 0, (int) (d.getIntrinsicWidth()*1.2), (int) (d.getIntrinsicHeight()*1.2));
                        } catch (Exception e) {
                            return null;
                        }
                        return d;
                    }
                }, null);
                // The return value is not read; the rendered text travels in mResult.
                return 0;
            }

            private void beforeHandlingHtml() {
                mLoadingDialog = new ProgressDialog(activity);
                // Not cancelable, so the user cannot dismiss it while parsing runs.
                mLoadingDialog.setCancelable(false);
                mLoadingDialog.setCanceledOnTouchOutside(false);
                mLoadingDialog.setMessage(getString(R.string.prompt_parsing_exercise));
                mLoadingDialog.show();
            }

            /**
             * to display in tvContent
             */
            private void handleHtmlFinished() {
                // What code 1 is the only one handleMessage acts on, and the text goes in obj.
                Message msg = mHandler.obtainMessage(1);
                msg.obj = mResult;
                mHandler.sendMessage(msg);

                // Once the activity is destroyed (left or rotated) the system has taken the dialog's
                // window away (its view has no parent then), and dismissing it would throw.
                if (mLoadingDialog.getWindow().getDecorView().getParent() != null) {
                    mLoadingDialog.dismiss();
                }
                mLoadingDialog = null;
            }

        };
        // execute passes the HTML in as htmlSource[0].
        task.execute(htmlQuestion);
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and can update
     * tvContent.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                tvContent.setText((CharSequence)msg.obj);
            }
        }
    };

    /**
     * Next and skip both send the same request for a fresh exercise.
     */
    private void onNextExercise() {
        loadExercise();
    }

    private void onSkip() {
        loadExercise();
    }

    private void onAnswerClick() {

    }

    private TextView tvTitle;

    private TextView tvDifficulty;

    private TextView tvContent;

    private LinearLayout layoutChoices;

    private Button btnAnswer;

}
