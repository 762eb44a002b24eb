/*
 * Shows the chapters of the user's current product as a two-level expandable list and opens the
 * question package screen for a tapped sub-chapter. onCreate sets up the list and then requests
 * the chapter list for the logged-in user. A successful response rebuilds the two shared
 * collections and tells the adapter to redraw; the adapter has no data of its own and reads those
 * collections on every call. Tapping a top-level row only expands or collapses it, while tapping a
 * child row starts QuestionPackageActivity with that chapter as the "chapter" extra.
 */
package com.obnonia.cakestudy.module.famousteacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名师课堂
 *
 */
public class FamousTeacherActivity extends BackActivity {

    /**
     * Created in initListView and kept so onApiSuccess can call notifyDataSetChanged after the
     * collections change.
     */
    private BaseExpandableListAdapter mAdapter;

    /**
     * Top-level chapters in response order; a group's position here is its position in the list.
     */
    private List<ChapterModel> parentChapterList=new ArrayList<>();
    /**
     * Children keyed by parent chapter id; every id in parentChapterList has an entry here,
     * possibly empty, which the adapter relies on when it looks up children.
     */
    private Map<String,List<ChapterModel>> childChapters=new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_famous_teacher);
        setTitle(getString(R.string.title_activity_famous_teacher));

        // The list is wired before loadChapters runs, so the adapter exists when the response
        // calls notifyDataSetChanged.
        ExpandableListView lv = (ExpandableListView)findViewById(R.id.lv_chapters);
        initListView(lv);

        loadChapters();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //初始化展开列表
    private void initListView(ExpandableListView lv) {
        // Every method resolves a child through the parent's id in parentChapterList and then the
        // list in childChapters, so both must be updated together before notifying.
        mAdapter = new BaseExpandableListAdapter() {
            class ParentViewHolder {
                public TextView textView;
                public ImageView imageView;
            }

            class ChildViewHolder {
                public TextView textView;
            }

            // Obtained once when the adapter is created and reused for every row inflated.
            private LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);

            @Override
            public int getGroupCount() {
                return parentChapterList.size();
            }

            @Override
            public int getChildrenCount(int groupPosition) {
                String id=parentChapterList.get(groupPosition).getId();
                // Never null for a shown group, because onApiSuccess puts a list for each
                // top-level chapter it adds.
                return childChapters.get(id).size();
            }

            @Override
            public Object getGroup(int groupPosition) {
                return parentChapterList.get(groupPosition);
            }

            @Override
            public Object getChild(int groupPosition, int childPosition) {
                String id=parentChapterList.get(groupPosition).getId();
                return childChapters.get(id).get(childPosition);
            }

            @Override
            public long getGroupId(int groupPosition) {
                // Ids are plain positions, which is why hasStableIds reports false.
                return groupPosition;
            }

            @Override
            public long getChildId(int groupPosition, int childPosition) {
                // Packs the group into the high 32 bits and the child into the low ones, e.g.
                // group 2, child 5 gives 2·2^32 + 5 = 8589934597. The long cast must come before
                // the shift: an int shift by 32 leaves the value unchanged, so 2 << 32 would be 2.
                return (long)groupPosition << 32 | childPosition;
            }

            @Override
            public boolean hasStableIds() {
                // Positions shift whenever the list is reloaded, so the ids cannot be treated as
                // stable.
                return false;
            }

            @Override
            public View getGroupView(int groupPosition, boolean isExpanded,
                                     View convertView, ViewGroup parent) {
                View view = convertView;
                ParentViewHolder holder = null;
                // A fresh row gets its holder stored as the tag; a recycled row reuses it,
                // skipping findViewById.
                if (view == null) {
                    view = inflater.inflate(R.layout.view_chapter_parent_list_item, null);
                    holder = new ParentViewHolder();
                    view.setTag(holder);
                    holder.textView = (TextView)view.findViewById(R.id.tv_group);
                    holder.imageView = (ImageView)view.findViewById(R.id.iv_group);
                }else {
                    holder = (ParentViewHolder)view.getTag();
                }

                ChapterModel model=parentChapterList.get(groupPosition);
                holder.textView.setText(model.getName());
                // Set on every bind because a recycled row still shows the arrow of the group it
                // last displayed.
                holder.imageView.setImageResource(isExpanded ? R.mipmap.down_arrow : R.mipmap.expand_right_arrow);
                return view;
            }

            @Override
            public View getChildView(int groupPosition, int childPosition,
                                     boolean isLastChild, View convertView, ViewGroup parent) {
                View view = convertView;
                ChildViewHolder holder = null;
                if (view == null) {
                    view = inflater.inflate(R.layout.view_chapter_child_list_item, null);
                    holder = new ChildViewHolder();
                    view.setTag(holder);
                    holder.textView = (TextView)view.findViewById(R.id.tv_item);
                }else {
                    holder = (ChildViewHolder)view.getTag();
                }

                String id=parentChapterList.get(groupPosition).getId();
                ChapterModel model=childChapters.get(id).get(childPosition);
                holder.textView.setText(model.getName());

                return view;
            }

            @Override
            public boolean isChildSelectable(int groupPosition, int childPosition) {
                return true;
            }
        };
        lv.setAdapter(mAdapter);
        lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Passing -1 means onClickChapterItem does nothing for groups; returning false
                // lets the list run its normal expand/collapse.
                onClickChapterItem(groupPosition,-1);
                return false;
            }
        });

        lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                onClickChapterItem(groupPosition,childPosition);
                // Returning true marks the tap as handled.
                return true;
            }
        });
    }

    //加载知识点列表
    private void loadChapters(){
        // Requires a logged-in user and a selected product, since the token, user id and product
        // id are read from UserLogic here.
        BaseForm form = new BaseForm();
        form.addParam("access_token", UserLogic.getInstance().getLoginUserInfo().getAccessToken());
        form.addParam("uid", UserLogic.getInstance().getLoginUserInfo().getUserId());
        form.addParam("productid", UserLogic.getInstance().getProduct().getId());
        form.addParam("tp", "028001");

        // Both outcomes are sent to methods of this activity, so the list is changed only in
        // onApiSuccess.
        new GetChaptersApi(form, new BaseApiCallback<ApiResultObject<List<ChapterModel>>>() {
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

    //填充科目与知识点对应map，刷新展开列表
    private void onApiSuccess(ApiResultObject<List<ChapterModel>> apiResult) {
        // A response flagged as not successful only shows its message; the current list stays as
        // it is.
        if (!apiResult.isSuccess()) {
            AppUtils.toastMsg(this, apiResult.getMsg());
        } else {
            List<ChapterModel> chapters = apiResult.getData();
            // With null data nothing is cleared or redrawn. Otherwise both collections are emptied
            // first, so a new response replaces the old chapters instead of adding to them.
            if (chapters!=null){
                parentChapterList.clear();
                childChapters.clear();
                for (ChapterModel item:chapters){
                    // A pid of "0" marks a top-level chapter. A child is appended to its parent's
                    // list, which is made by whichever of the two comes first in the response; a
                    // child whose parent never comes is not shown.
                    if (item.getPid().equals("0")){
                        parentChapterList.add(item);
                        // A child that came earlier may already have made this parent's list, and
                        // replacing it would lose that child.
                        if (!childChapters.containsKey(item.getId())) {
                            childChapters.put(item.getId(), new ArrayList<ChapterModel>());
                        }
                    }else{
                        List<ChapterModel> children=childChapters.get(item.getPid());
                        if (children == null) {
                            children = new ArrayList<ChapterModel>();
                            childChapters.put(item.getPid(), children);
                        }
                        children.add(item);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only shows the message; the list keeps whatever it held before.
     */
    private void onApiFailed(ApiException e) {
        AppUtils.toastMsg(this, e.getMessage());
    }

    private void onClickChapterItem(int groupPosition,int childPosition) {
        // Group taps arrive with -1 and open nothing.
        if (childPosition!=-1){
            String pid=parentChapterList.get(groupPosition).getId();
            ChapterModel model=childChapters.get(pid).get(childPosition);
            Intent intent=new Intent(this, QuestionPackageActivity.class);
            intent.putExtra("chapter", model);
            startActivity(intent);
        }
    }
}
