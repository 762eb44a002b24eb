/*
 * Shows the chapters of the logged-in user's current product and opens the question packages of
 * the chapter the user taps. onCreate sets up the ListView and adapter first and then sends a
 * single GetChaptersApi request. The response callbacks refill chapterList in place and notify the
 * adapter. The adapter and the click handler both read that same list, so a list position is also
 * a chapterList index. A tap starts QuestionPackageActivity with the chosen ChapterModel under the
 * "chapter" extra.
 */
package com.obnonia.cakestudy.module.esoterica;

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
import com.obnonia.cakestudy.module.question.QuestionPackageActivity;
import com.obnonia.cakestudy.netapi.GetChaptersApi;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class EsotericaActivity extends BackActivity {

    /**
     * The adapter, the click handler and onApiSuccess all share this list, which is cleared and
     * refilled but never replaced, so the adapter always reads the current object.
     */
    private List<ChapterModel> chapterList = new ArrayList<>();
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esoterica);

        setTitle(getString(R.string.title_activity_esoterica));

        // initListView must run before loadChapters: onApiSuccess calls
        // mAdapter.notifyDataSetChanged, so mAdapter has to exist before any response can arrive.
        initListView((ListView) findViewById(R.id.lv_chapters));
        loadChapters();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initListView(ListView lv) {
        mAdapter = new BaseAdapter() {
            // The inflater is looked up once when the adapter is built and reused for every new
            // row.
            private LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            @Override
            public int getCount() {
                return chapterList.size();
            }

            @Override
            public Object getItem(int position) {
                return chapterList.get(position);
            }

            @Override
            public long getItemId(int position) {
                // The position doubles as the id, so ids only hold for the current contents of
                // chapterList.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ChildViewHolder holder = null;
                // A row is inflated and given a holder in its tag only when nothing is recycled. A
                // recycled row brings its holder back, so findViewById runs once per row view
                // rather than on every bind.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.view_chapter_child_list_item, null);
                    holder = new ChildViewHolder();
                    convertView.setTag(holder);
                    holder.textView = (TextView) convertView.findViewById(R.id.tv_item);
                } else {
                    holder = (ChildViewHolder) convertView.getTag();
                }

                ChapterModel chapter = chapterList.get(position);
                holder.textView.setText(chapter.getName());
                return convertView;
            }

            class ChildViewHolder {
                public TextView textView;
            }
        };

        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used as a chapterList index, which works because this list view
                // adds no header rows.
                onClickChapterItem(position);
            }
        });
    }

    private void loadChapters() {
        BaseForm reqForm = new BaseForm();
        // Every request value comes from the UserLogic singleton, and the login info and product
        // are dereferenced without checks. A logged-in user and a chosen product must therefore
        // exist before this activity starts.
        reqForm.addParam("access_token", UserLogic.getInstance().getLoginUserInfo().getAccessToken());
        reqForm.addParam("uid", UserLogic.getInstance().getLoginUserInfo().getUserId());
        reqForm.addParam("productid", UserLogic.getInstance().getProduct().getId());
        reqForm.addParam("tp", "028002");
        new GetChaptersApi(reqForm, new BaseApiCallback<ApiResultObject<List<ChapterModel>>>() {
            @Override
            public void onSuccess(ApiResultObject<List<ChapterModel>> listApiResultObject) {
                onApiSuccess(listApiResultObject);
            }

            @Override
            public void onFailure(ApiException exception) {
                onApiFailed(exception);
            }
        }).call(this);
    }

    private void onApiSuccess(ApiResultObject<List<ChapterModel>> apiResult) {
        // Here the server answered but flagged a failure: its message is toasted and the chapters
        // already shown stay as they were. Request-level errors take the onApiFailed path instead.
        if (!apiResult.isSuccess()) {
            AppUtils.toastMsg(this, apiResult.getMsg());
        } else {
            // Clearing first makes a reload replace the chapters instead of appending. A null data
            // list leaves the list empty, and the adapter is still notified so the view empties
            // too.
            chapterList.clear();
            List<ChapterModel> chapters = apiResult.getData();
            if (chapters != null) {
                chapterList.addAll(chapters);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private void onApiFailed(ApiException e) {
        AppUtils.toastMsg(this, e.getMessage());
    }

    /**
     * childPosition comes straight from the list view and indexes chapterList. The chapter is sent
     * under the "chapter" extra, the key the question package screen must read.
     */
    private void onClickChapterItem(int childPosition) {
        ChapterModel chapter = chapterList.get(childPosition);
        Intent intent = new Intent(this, QuestionPackageActivity.class);
        intent.putExtra("chapter", chapter);
        startActivity(intent);
    }

}
