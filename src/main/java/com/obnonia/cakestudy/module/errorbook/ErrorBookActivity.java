/*
 * Shows the user's error-book questions as a paged list and opens one for review when tapped.
 * onCreate wires the list, its adapter and footer, then requests page one. Each footer click
 * requests the next page. Responses arrive in onHttpSuccess or onLoadFailed, which share three
 * pieces of state with the request method: questionList, mCurPageIndex and mHasMoreResults. A
 * tapped row starts CommonQuestionActivity with that exercise and STRATEGY_TYPE 2.
 */
package com.obnonia.cakestudy.module.errorbook;

import android.content.Context;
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
import com.obnonia.cakestudy.model.ExerciseModel;
import com.obnonia.cakestudy.model.QuestionResultModel;
import com.obnonia.cakestudy.module.question.CommonQuestionActivity;
import com.obnonia.cakestudy.netapi.GetErrorQuestionsApi;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题本页面
 */
public class ErrorBookActivity extends BackActivity {
    /**
     * Holds every loaded page in order. The adapter reads from this list and row clicks index into
     * it, so a list position maps directly to an entry here.
     */
    private List<ExerciseModel> questionList = new ArrayList<ExerciseModel>();

    private RefreshListView mListView;
    private AbsRefreshListViewAdapter mAdapter;
    /**
     * Last requested page, counted from 1. The server's pageindex overwrites it on each successful
     * response; a failed request steps it back, so the next one asks for the same page again.
     */
    private int mCurPageIndex = 0;
    /**
     * Starts true and is set false only on an empty page or a response without data. Nothing shown
     * here sets it back, so once it is false every later request, even for page one, is refused
     * with a toast.
     */
    private boolean mHasMoreResults = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error_book);
        setTitle(getString(R.string.title_activity_error_book));
        mListView = ((RefreshListView) findViewById(R.id.lv_questions));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onQuestionItemClicked(position);
            }
        });

        mAdapter = new AbsRefreshListViewAdapter() {
            // The inflater is looked up once, when the adapter is built, and reused for every row.
            private LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            @Override
            public Object getItem(int position) {
                return questionList.get(position);
            }

            @Override
            public int getItemsCount() {
                return questionList.size();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return createViewFromResource(position, convertView, parent, R.layout.view_error_book_item);
            }

            private View createViewFromResource(int position, View convertView, ViewGroup parent,
                                                int resource) {
                View view;
                ViewHolder holder;

                // A new row is inflated and its TextView cached in a holder only when there is no
                // recycled view. A recycled view already carries its holder in the tag.
                if (convertView == null) {
                    view = mInflater.inflate(resource, parent, false);
                    holder = new ViewHolder();
                    holder.textView = (TextView) view.findViewById(R.id.tv_item);
                    view.setTag(holder);
                } else {
                    view = convertView;
                    holder = (ViewHolder) view.getTag();
                }

                ExerciseModel exercise = (ExerciseModel) getItem(position);
                holder.textView.setText(exercise.getName());

                return view;
            }

            class ViewHolder {
                public TextView textView;
            }
        };
        mListView.setViewAdapter(mAdapter);
        mListView.setOnFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The footer always asks for the following page; the reload path (true) is used
                // only at startup.
                getNextPageQuestions(false);
            }
        });
        getNextPageQuestions(true);
    }

    /**
     * 错题本请求成功，刷新列表
     */
    private void onHttpSuccess(ApiResultObject<QuestionResultModel> result) {
        // A server-side failure toasts the server message. The else-if branches then handle a
        // successful reply with or without question data.
        if (!result.isSuccess()) {
            AppUtils.toastMsg(this, getString(R.string.prompt_error_book_failed, result.getMsg()));
            // 下次“更多”重新请求这一页
            mCurPageIndex--;
        } else if(result.getData() != null && result.getData().getQuestions() != null) {
            List<ExerciseModel> questions = result.getData().getQuestions();
            // The index from the server replaces the local count. A reply for page 1 therefore
            // clears earlier rows, so a first-page load replaces the list instead of appending to
            // it.
            mCurPageIndex = result.getData().getPageindex() ;
            if(mCurPageIndex == 1) questionList.clear();
            questionList.addAll(questions);
            if(questions.isEmpty()){
                //没有数据了就更新标记为false
                mHasMoreResults = false;
            }
            // Refreshes the list, passing whether more pages are still expected.
            mListView.notifyDataSetChanged(mHasMoreResults);
        }else {
            // A successful reply with no data or no question list ends paging without touching the
            // list.
            mHasMoreResults = false;
        }
    }

    /**
     * 加载错题本列表失败的处理
     * @param exc 异常
     */
    private void onLoadFailed(ApiException exc) {
        // 下次“更多”重新请求这一页
        mCurPageIndex--;
        // Only the exception message is shown; questionList and mHasMoreResults stay unchanged.
        AppUtils.toastMsg(this, exc.getMessage());
    }

    /**
     * 获取下一页的试题数据
     * @param firstPage 是否第一页
     */
    private void getNextPageQuestions(boolean firstPage){
        // This guard runs before the page counter changes, so a refused request leaves
        // mCurPageIndex as it was.
        if(!mHasMoreResults){
            AppUtils.toastMsg(this, R.string.prompt_no_more_data);
            return;
        }
        BaseForm form = new BaseForm();
        // The form carries the logged-in user's token and id, the fixed page size and the current
        // product's subject. This assumes a user is logged in.
        form.addParam("access_token", UserLogic.getInstance().getLoginUserInfo().getAccessToken());
        form.addParam("uid", UserLogic.getInstance().getLoginUserInfo().getUserId());
        form.addParam("pagesize", UIConst.LIST_VIEW_PAGE_SIZE);
        form.addParam("subject", UserLogic.getInstance().getProduct().getSubject());
        if(firstPage){
            //第一页
            mCurPageIndex = 1;
            form.addParam("pageindex", mCurPageIndex);
        }else{
            //下一页的
            form.addParam("pageindex", ++mCurPageIndex);
        }
        GetErrorQuestionsApi api = new GetErrorQuestionsApi(form, new BaseApiCallback<ApiResultObject<QuestionResultModel>>() {
            @Override
            public void onSuccess(ApiResultObject<QuestionResultModel> listApiResultObject) {
                onHttpSuccess(listApiResultObject);
            }

            @Override
            public void onFailure(ApiException exception) {
                onLoadFailed(exception);
            }
        });

        // Runs the request with this activity. The callbacks hand the result to onHttpSuccess or
        // onLoadFailed.
        api.call(this);
    }

    private void onQuestionItemClicked(int index) {
        ExerciseModel q = questionList.get(index);

        Intent intent = new Intent(this, CommonQuestionActivity.class);
        // ErrorBookStrategy's doInitWithIntent reads the exercise back from the EXERCISE_DATA
        // extra.
        intent.putExtra("EXERCISE_DATA", q);
        intent.putExtra("STRATEGY_TYPE", 2);
        startActivity(intent);
    }
}
