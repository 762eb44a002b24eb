/*
 * Lists the question packages of one chapter and opens the chosen package for practice. onCreate
 * takes the chapter from the launching intent and closes at once if it is absent. Otherwise it
 * sets up the list and requests the chapter's packages with the logged-in user's token and id. A
 * successful response fills the packages list that backs the adapter, and an empty result shows a
 * dialog that leaves the screen. Tapping a row starts CommonQuestionActivity with that package and
 * strategy type 1, which QuestionStrategyFactory maps to CommonQuestionStrategy.
 */
package com.obnonia.cakestudy.module.question;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.base.BackActivity;
import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.logic.UserLogic;
import com.obnonia.cakestudy.model.ChapterModel;
import com.obnonia.cakestudy.model.QuestionPackageModel;
import com.obnonia.cakestudy.netapi.GetChapterQuestionPackApi;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class QuestionPackageActivity extends BackActivity {
    private BaseAdapter mAdapter;

    private ChapterModel chapter;
    /**
     * Backs both the adapter and the click handler, which index into it directly by list position.
     */
    private List<QuestionPackageModel> packages = new ArrayList<QuestionPackageModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_package);
        chapter = (ChapterModel) getIntent().getSerializableExtra("chapter");
        // Without a chapter there is nothing to load, so the activity finishes and skips list
        // setup and the request.
        if (null == chapter) {
            finish();
        }
        else {
            setTitle(chapter.getName());
            ListView lv = (ListView) findViewById(R.id.lv_questions);
            initListView(lv);
            loadQuestionPacks();
        }
    }

    private void initListView(ListView lv) {
        // getView reuses recycled rows: a new row stores a ViewHolder in its tag and a recycled
        // row reads it back, so findViewById runs once per row view.
        mAdapter = new BaseAdapter() {
            private LayoutInflater inflater = (LayoutInflater) QuestionPackageActivity.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            class ViewHolder {
                public TextView textView;
            }

            @Override
            public int getCount() {
                return packages.size();
            }

            @Override
            public Object getItem(int position) {
                return packages.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The position doubles as the item id; it is not a package id.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = null;
                ViewHolder holder = null;

                if (convertView == null) {
                    v = inflater.inflate(R.layout.view_question_pack_item, null);
                    holder = new ViewHolder();
                    v.setTag(holder);
                    holder.textView = (TextView) v.findViewById(R.id.tv_item);
                } else {
                    v = convertView;
                    holder = (ViewHolder) v.getTag();
                }

                QuestionPackageModel model = packages.get(position);
                holder.textView.setText(model.getName());
                return v;
            }
        };

        lv.setAdapter(mAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onClickPackItem(position);
            }
        });
    }

    private void loadQuestionPacks() {
        BaseForm form = new BaseForm();
        form.addParam("access_token", UserLogic.getInstance().getLoginUserInfo().getAccessToken());
        form.addParam("uid", UserLogic.getInstance().getLoginUserInfo().getUserId());
        // The chapter id is sent as "outlineid", next to the user credentials taken from
        // UserLogic.
        form.addParam("outlineid", chapter.getId());

        new GetChapterQuestionPackApi(form, new BaseApiCallback<ApiResultObject<List<QuestionPackageModel>>>() {
            @Override
            public void onSuccess(ApiResultObject<List<QuestionPackageModel>> listApiResultObject) {
                QuestionPackageActivity.this.onApiSuccess(listApiResultObject);
            }

            @Override
            public void onFailure(ApiException exception) {
                QuestionPackageActivity.this.onApiFailed(exception);
            }
        }).call(this);
    }

    private void onApiSuccess(ApiResultObject<List<QuestionPackageModel>> apiResult) {
        // When the API marks the response unsuccessful, its message is shown and the list is left
        // unchanged.
        if (!apiResult.isSuccess()) {
            AppUtils.toastMsg(this, apiResult.getMsg());
            return;
        }

        List<QuestionPackageModel> packs = apiResult.getData();
        // Null and empty data are treated alike: the dialog's OK button calls onBackPressed to
        // leave the screen.
        if (packs == null || packs.isEmpty()) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.prompt_not_question_pack)
                    .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed();
                        }
                    })
                    .show();
        }
        else {
            // Appends to the existing list, then notifies the adapter so the rows redraw.
            packages.addAll(packs);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void onApiFailed(ApiException e) {
        // Failures are only reported as a toast; the request is not repeated.
        AppUtils.toastMsg(this, e.getMessage());
    }

    private void onClickPackItem(int position) {
        QuestionPackageModel pack = packages.get(position);
        Intent intent = new Intent(this, CommonQuestionActivity.class);
        // CommonQuestionStrategy.doInitWithIntent reads this key, and type 1 selects that strategy
        // in QuestionStrategyFactory.
        intent.putExtra("QUESTION_PACKAGE", pack);
        intent.putExtra("STRATEGY_TYPE", 1);
        startActivity(intent);
    }
}
