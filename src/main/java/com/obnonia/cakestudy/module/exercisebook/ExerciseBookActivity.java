/*
 * Shows the exercise-book packs for the logged-in user's subject one page at a time, and opens a
 * tapped pack in CommonQuestionActivity. onCreate wires the RefreshListView to an adapter over
 * exerciseBookItems and requests page 1. A footer click requests the next page.
 * getNextPageQuestions advances mCurPageIndex before each request. onHttpSuccess and onLoadFailed
 * then either adopt the server's page index or step back, and they clear mHasMoreResults when a
 * page comes back null or empty.
 */
package com.obnonia.cakestudy.module.exercisebook;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.base.BackActivity;
import com.obnonia.cakestudy.common.constant.UIConst;
import com.obnonia.cakestudy.common.ui.widget.AbsRefreshListViewAdapter;
import com.obnonia.cakestudy.common.ui.widget.RefreshListView;
import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.logic.UserLogic;
import com.obnonia.cakestudy.model.ExerciseBookItemModel;
import com.obnonia.cakestudy.model.ExerciseBookModel;
import com.obnonia.cakestudy.module.question.CommonQuestionActivity;
import com.obnonia.cakestudy.netapi.GetExerciseBookApi;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ExerciseBookActivity extends BackActivity {

    /**
     * Packs from every page loaded so far: a page-1 response clears it, and later pages append to
     * it.
     */
    private List<ExerciseBookItemModel> exerciseBookItems = new ArrayList<>();
    private AbsRefreshListViewAdapter mAdapter;

    private RefreshListView mListView;

    /**
     * 1-based index of the last page requested. A successful response overwrites it with the
     * server's pageindex; a failed request steps it back, so the next one asks for the same page.
     */
    private int mCurPageIndex = 0;
    /**
     * Set to false on a null response or an empty page and never set back to true here. After
     * that, every call to getNextPageQuestions, page 1 included, only shows the no-more-data
     * toast.
     */
    private boolean mHasMoreResults = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_book);

        setTitle(getString(R.string.title_activity_exercise_book));

        mListView = (RefreshListView)findViewById(R.id.lv_questions);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onQuestionItemClicked(position);
            }
        });

        mAdapter = new AbsRefreshListViewAdapter() {
            private LayoutInflater mInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
            @Override
            public Object getItem(int position) {
                return exerciseBookItems.get(position);
            }

            @Override
            public int getItemsCount() {
                return exerciseBookItems.size();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every row uses the same item layout.
                return createViewFromResource(position, convertView, parent, R.layout.view_error_book_item);
            }

            private View createViewFromResource(int position, View convertView, ViewGroup parent,
                                                int resource) {
                View view;
                ViewHolder holder;
                if (convertView == null) {
                    // Inflating against the parent without attaching gives the row its layout
                    // params from the list but leaves adding it to the ListView.
                    view = mInflater.inflate(resource, parent, false);
                    holder = new ViewHolder();
                    holder.textView = (TextView) view.findViewById(R.id.tv_item);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (ViewHolder) view.getTag();
                }

                ExerciseBookItemModel errorQuestionSet = (ExerciseBookItemModel) getItem(position);
                holder.textView.setText(errorQuestionSet.getName());
                return view;
            }

            class ViewHolder {
                public TextView textView;
            }
        };
        // The adapter is handed over through setViewAdapter on the custom list view, not through
        // setAdapter.
        mListView.setViewAdapter(mAdapter);

        mListView.setOnFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNextPageQuestions(false);
            }
        });

        // Initial load: isFirstPage resets the index to 1 whatever it held before.
        getNextPageQuestions(true);
    }

    private void onHttpSuccess(ApiResultObject<ExerciseBookModel> result) {
        // The server answered but refused the request. Its message is shown through the prompt
        // string, and the index is wound back as with a request failure.
        if (!result.isSuccess()) {
            AppUtils.toastMsg(this, getString(R.string.prompt_error_book_failed, result.getMsg()));
            // 下次“更多”重新请求这一页
            mCurPageIndex--;
        } else if (result.getData() == null || result.getData().getPacks() == null) { // no more data
            mHasMoreResults = false;
        } else {
            List<ExerciseBookItemModel> questions = result.getData().getPacks();

            // The server's pageindex is adopted as is. If a request for page 3 comes back labelled
            // 1, the list is cleared and the next footer click asks for page 2.
            mCurPageIndex = result.getData().getPageindex();
            // A page-1 response replaces the items instead of adding to them, so reloading the
            // first page never shows duplicate rows.
            if (mCurPageIndex == 1) {
                exerciseBookItems.clear();
            }
            exerciseBookItems.addAll(questions);
            // Only an empty page ends paging. A page shorter than the requested size still leaves
            // mHasMoreResults true, and the next click fetches an empty page to find out.
            if (questions.isEmpty()) { // no more data
                mHasMoreResults = false;
            }
            // The current more-results flag is passed along with the refresh, so the list view
            // learns when paging has ended.
            mListView.notifyDataSetChanged(mHasMoreResults);
        }
    }

    /**
     * The request itself failed, so no page was received.
     */
    private void onLoadFailed(ApiException exc) {
        // 下次“更多”重新请求这一页
        mCurPageIndex--;
        AppUtils.toastMsg(this, exc.getMessage());
    }

    private void getNextPageQuestions(boolean isFirstPage) {
        // Checked before the index is touched, so a refused call leaves mCurPageIndex unchanged.
        if (!mHasMoreResults) { // no more data
            AppUtils.toastMsg(this, R.string.prompt_no_more_data);
            return;
        }
        BaseForm form = new BaseForm();
        form.addParam("access_token", UserLogic.getInstance().getLoginUserInfo().getAccessToken());
        form.addParam("uid", UserLogic.getInstance().getLoginUserInfo().getUserId());
        form.addParam("pagesize", UIConst.LIST_VIEW_PAGE_SIZE);
        form.addParam("subject", UserLogic.getInstance().getProduct().getSubject());
        if (isFirstPage) {
            mCurPageIndex = 1;
            form.addParam("pageindex", mCurPageIndex);
        } else {
            // The index is pre-incremented before the response arrives. For example, after page 1
            // loads a click sends 2. If that fails, the index drops back to 1 and the next click
            // sends 2 again.
            form.addParam("pageindex", ++mCurPageIndex);
        }

        // 异步拉取错题本
        new GetExerciseBookApi(form, new BaseApiCallback<ApiResultObject<ExerciseBookModel>>() {
            @Override
            public void onSuccess(ApiResultObject<ExerciseBookModel> listApiResultObject) {
                onHttpSuccess(listApiResultObject);
            }

            @Override
            public void onFailure(ApiException exception) {
                onLoadFailed(exception);
            }
        }).call(this);
    }

    /**
     * The pack goes under "EXERCISE_BOOK", the key ExerciseBookStrategy reads in doInitWithIntent.
     * STRATEGY_TYPE is passed through as the fixed value 3.
     */
    private void onQuestionItemClicked(int questionIndex) {
        ExerciseBookItemModel exerciseBook = exerciseBookItems.get(questionIndex);
        Intent intent = new Intent(this, CommonQuestionActivity.class);
        intent.putExtra("EXERCISE_BOOK", exerciseBook);
        intent.putExtra("STRATEGY_TYPE", 3);
        startActivity(intent);
    }
}
