/*
 * Shows two tabbed lists of mastery percentages, each row a name and a ratio coloured by band,
 * filled by two server requests made one after the other. setupView builds the tabs and both
 * adapters over the two model lists, then calls loadData. The first request's callbacks refill the
 * first list and chain into loadEsotericaData, whose success callback refills the second. The
 * adapters read the lists live, so every refill must be followed by notifyDataSetChanged on the
 * matching adapter. Both requests are built from the login info held by UserLogic and are run
 * through the hosting BaseActivity.
 */
package com.obnonia.cakestudy.module.report;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.base.BaseActivity;
import com.obnonia.cakestudy.base.BaseFragment;
import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.logic.UserLogic;
import com.obnonia.cakestudy.model.MasterDegreeModel;
import com.obnonia.cakestudy.netapi.GetEsotericaMasterDegreeApi;
import com.obnonia.cakestudy.netapi.GetFamousTeacherMasterDegreeApi;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.util.AppUtils;
import com.obnonia.cakestudy.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class StudyReportFragment extends BaseFragment {

    /**
     * Backing data for the first tab's adapter. The list object is kept and refilled in place,
     * never replaced, because the adapter reads it by reference.
     */
    private List<MasterDegreeModel> famousTeacherMasterDegrees = new ArrayList<>();
    /**
     * Backing data for the second tab, refilled in place by onGetEsotericaMasterDegreeSuccess.
     */
    private List<MasterDegreeModel> esotericaMasterDegrees = new ArrayList<>();
    /**
     * Set in setupView and used by both adapters' getView, so no row can be built before setupView
     * has run.
     */
    private LayoutInflater inflater;

    private ListView famousTeacherListView;
    private BaseAdapter famousTeacherAdapter;
    private ListView esotericaListView;
    private BaseAdapter esotericaAdapter;

    @Override
    protected int getTitleResource() {
        return R.string.label_study_report;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_study_report;
    }

    @Override
    protected void setupView(View contentView) {
        inflater =
                (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        famousTeacherListView = (ListView) contentView.findViewById(R.id.lv_famous_teacher);
        esotericaListView = (ListView) contentView.findViewById(R.id.lv_esoterica);

        TabHost tabHost = (TabHost) contentView.findViewById(R.id.tabhost);
        // setup() must run before addTab when the TabHost comes from a layout rather than a
        // TabActivity. Each tab's content is the id of a list view already in the layout, so
        // switching tabs only changes which list is visible.
        tabHost.setup();

        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("知识掌握度")
                .setContent(R.id.lv_famous_teacher));
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("考试适应度")
                .setContent(R.id.lv_esoterica));

        // Adapter for the first tab. Rows with pid "0" are shown as large headers with no
        // percentage; all other rows are indented and show a coloured ratio.
        famousTeacherAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return famousTeacherMasterDegrees.size();
            }

            @Override
            public Object getItem(int position) {
                return famousTeacherMasterDegrees.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view;
                ViewHolder holder;
                // A new row is inflated only when no convertView is offered, and the ViewHolder
                // tagged on it saves repeated findViewById calls when the row is reused.
                if (convertView == null) {
                    view = inflater.inflate(R.layout.view_master_degree_item, null);
                    holder = new ViewHolder();
                    view.setTag(holder);

                    holder.tvName = (TextView) view.findViewById(R.id.tv_name);
                    holder.tvDegree = (TextView) view.findViewById(R.id.tv_degree);
                } else {
                    view = convertView;
                    holder = (ViewHolder) view.getTag();
                }

                MasterDegreeModel masterDegree = famousTeacherMasterDegrees.get(position);
                // pid "0" marks a top-level group header
                if (masterDegree.getPid().equals("0")) {
                    // Text size is set on every bind, in both branches, because a recycled row may
                    // have been a header or a child before.
                    UIUtils.setTextSizeBySp(holder.tvName, 20);
                    holder.tvName.setText(masterDegree.getName());
                    holder.tvDegree.setText("");
                } else {
                    UIUtils.setTextSizeBySp(holder.tvName, 14);
                    // Four leading spaces indent child rows under their header.
                    holder.tvName.setText("    " + masterDegree.getName());
                    holder.tvDegree
                            .setText(!TextUtils.isEmpty(masterDegree.getRatio()) ? (masterDegree
                                    .getRatio() + "%") : "");
                    // An empty or null ratio leaves the percentage blank and skips colouring. A
                    // ratio that is not a number makes Float.parseFloat throw
                    // NumberFormatException.
                    if (!TextUtils.isEmpty(masterDegree.getRatio())) {
                        float fRatio = Float.parseFloat(masterDegree.getRatio());
                        // round up to the next whole percent
                        int iRatio = (int) (fRatio * 10) / 10;
                        // Only the tenths digit is checked. 72.5 gives 725, so iRatio is 72 and
                        // the remainder 5 bumps it to 73. 72.05 gives 720, remainder 0, and stays
                        // 72.
                        if ((int) (fRatio * 10) % 10 > 0)
                            iRatio++;
                        Resources res = getActivity().getResources();
                        // Bands: 80 and above is green, below 30 is red, 30 to 79 is yellow. The
                        // band uses the rounded value, so 79.5 becomes 80 and shows green while
                        // its text still reads 79.5%.
                        if (iRatio >= 80)
                            holder.tvDegree.setTextColor(res.getColor(R.color.text_green));
                        else if (iRatio < 30)
                            holder.tvDegree.setTextColor(res.getColor(R.color.text_red));
                        else if (iRatio >= 30 && iRatio < 80)
                            holder.tvDegree.setTextColor(res.getColor(R.color.text_yellow));
                    }
                }

                return view;
            }
        };
        // Adapter for the second tab. It uses the same row layout and colouring as the first, but
        // has no header/child split, so every row shows its name unindented at the layout's own
        // text size.
        esotericaAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return esotericaMasterDegrees.size();
            }

            @Override
            public Object getItem(int position) {
                return esotericaMasterDegrees.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view;
                ViewHolder holder;
                if (convertView == null) {
                    view = inflater.inflate(R.layout.view_master_degree_item, null);
                    holder = new ViewHolder();
                    view.setTag(holder);

                    holder.tvName = (TextView) view.findViewById(R.id.tv_name);
                    holder.tvDegree = (TextView) view.findViewById(R.id.tv_degree);
                } else {
                    view = convertView;
                    holder = (ViewHolder) view.getTag();
                }
                MasterDegreeModel masterDegree = esotericaMasterDegrees.get(position);

                holder.tvName.setText(masterDegree.getName());
                holder.tvDegree
                        .setText(!TextUtils.isEmpty(masterDegree.getRatio()) ? (masterDegree
                                .getRatio() + "%") : "");
                if (!TextUtils.isEmpty(masterDegree.getRatio())) {
                    float fRatio = Float.parseFloat(masterDegree.getRatio());
                    // round up to the next whole percent
                    int iRatio = (int) (fRatio * 10) / 10;
                    // Same rounding as the first adapter: 79.5 gives 795, which becomes 80 and is
                    // coloured green.
                    if ((int) (fRatio * 10) % 10 > 0)
                        iRatio++;
                    Resources res = getActivity().getResources();
                    if (iRatio >= 80)
                        holder.tvDegree.setTextColor(res.getColor(R.color.text_green));
                    else if (iRatio < 30)
                        holder.tvDegree.setTextColor(res.getColor(R.color.text_red));
                    else if (iRatio >= 30 && iRatio < 80)
                        holder.tvDegree.setTextColor(res.getColor(R.color.text_yellow));
                }
                return view;
            }
        };

        // Adapters are attached while both lists are still empty. Rows appear once the callbacks
        // refill the lists and notify.
        famousTeacherListView.setAdapter(famousTeacherAdapter);
        esotericaListView.setAdapter(esotericaAdapter);

        loadData();
    }

    /**
     * Sends the first request with uid, access_token and grade from the logged-in user. The second
     * request is started from this request's callbacks, never here, so the two never run at once.
     */
    private void loadData() {
        BaseForm form = new BaseForm();
        form.addParam("uid", UserLogic.getInstance().getLoginUserInfo().getUserId());
        form.addParam("access_token",
                UserLogic.getInstance().getLoginUserInfo().getAccessToken());
        form.addParam("grade", UserLogic.getInstance().getLoginUserInfo().getGrade());
        GetFamousTeacherMasterDegreeApi api =
                new GetFamousTeacherMasterDegreeApi(form,
                        new BaseApiCallback<ApiResultObject<List<MasterDegreeModel>>>() {
                            @Override
                            public void onSuccess(
                                    ApiResultObject<List<MasterDegreeModel>> listApiResultObject) {
                                onGetFamousTeacherMasterDegreeSuccess(listApiResultObject);
                            }

                            @Override
                            public void onFailure(ApiException exception) {
                                onGetFamousTeacherMasterDegreeFailed(exception);
                            }
                        });
        // The cast requires the fragment to be attached to a BaseActivity, or a ClassCastException
        // is thrown.
        api.call((BaseActivity) getActivity());
    }

    private void onGetFamousTeacherMasterDegreeSuccess(
            ApiResultObject<List<MasterDegreeModel>> listResult) {
        // When the server marks the response unsuccessful, only its message is shown. The old list
        // stays, and on this path the second request is not sent, unlike the failure path below.
        if (!listResult.isSuccess()) {
            AppUtils.toastMsg(getActivity(), listResult.getMsg());
        } else {
            // Cleared before adding so a reload replaces the rows rather than appending. Null data
            // leaves the tab empty.
            famousTeacherMasterDegrees.clear();
            List<MasterDegreeModel> masterDegrees = listResult.getData();
            if (masterDegrees != null) {
                famousTeacherMasterDegrees.addAll(masterDegrees);
            }
            famousTeacherAdapter.notifyDataSetChanged();
            loadEsotericaData();
        }
    }

    /**
     * On a failed request the message is shown and the second request still goes ahead.
     */
    private void onGetFamousTeacherMasterDegreeFailed(ApiException exc) {
        AppUtils.toastMsg(getActivity(), exc.getMessage());
        loadEsotericaData();
    }

    /**
     * The second request is keyed by the current product's productid instead of grade. Its failure
     * ends the chain with a toast.
     */
    private void loadEsotericaData() {
        BaseForm form = new BaseForm();
        form.addParam("uid", UserLogic.getInstance().getLoginUserInfo().getUserId());
        form.addParam("access_token",
                UserLogic.getInstance().getLoginUserInfo().getAccessToken());
        form.addParam("productid", UserLogic.getInstance().getProduct().getId());

        GetEsotericaMasterDegreeApi api =
                new GetEsotericaMasterDegreeApi(form,
                        new BaseApiCallback<ApiResultObject<List<MasterDegreeModel>>>() {
                            @Override
                            public void onSuccess(
                                    ApiResultObject<List<MasterDegreeModel>> listApiResultObject) {
                                onGetEsotericaMasterDegreeSuccess(listApiResultObject);
                            }

                            @Override
                            public void onFailure(ApiException exception) {
                                onApiFailed(exception);
                            }
                        });
        api.call((BaseActivity) getActivity());
    }

    private void onGetEsotericaMasterDegreeSuccess(
            ApiResultObject<List<MasterDegreeModel>> listResult) {

        // As with the first list, an unsuccessful response keeps the old rows and only shows the
        // message.
        if (!listResult.isSuccess()) {
            AppUtils.toastMsg(getActivity(), listResult.getMsg());
        } else {
            esotericaMasterDegrees.clear();
            List<MasterDegreeModel> masterDegrees = listResult.getData();
            if (masterDegrees != null) {
                esotericaMasterDegrees.addAll(masterDegrees);
            }

            esotericaAdapter.notifyDataSetChanged();
        }
    }

    private void onApiFailed(ApiException exc) {
        AppUtils.toastMsg(getActivity(), exc.getMessage());
    }

    /**
     * Per-row cache stored with setTag, used by both adapters since they inflate the same row
     * layout.
     */
    class ViewHolder {
        public TextView tvName;

        public TextView tvDegree;
    }
}
