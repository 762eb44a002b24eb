/*
 * Lists the logged-in user's exam points and opens the video list for the one tapped. onCreate
 * sets up an empty ListViewAdapter and then calls loadKnowledgePoints, which sends the user's
 * access token and uid through ExamPointListApi. The callback goes either to
 * onLoadKnowledgePointsSuccess, which replaces the adapter's contents, or to a toast on failure. A
 * row tap reads the model back from the adapter and starts VideoListActivity with it as the
 * "examPointItem" extra, unless the point has no videos.
 */
package com.obnonia.cakestudy.activity;

import android.content.Context;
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
import com.obnonia.cakestudy.model.ExamPointModel;
import com.obnonia.cakestudy.netapi.ExamPointListApi;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 微课程界面。
 * 
 */
public class MicroClassActivity extends BackActivity {

	private ListView knowledgeListView;
	private ListViewAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_micro_course);

		setTitle(getString(R.string.title_activity_micro_course));

		knowledgeListView = (ListView) findViewById(R.id.lv_knowledge_points);

		mAdapter = new ListViewAdapter(this);
		knowledgeListView.setAdapter(mAdapter);

		knowledgeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onExamPointItemClick(position);
			}
		});

		loadKnowledgePoints();
	}

	private void loadKnowledgePoints() {
		BaseForm form = new BaseForm();
		// Both parameters come from the current login info, so this screen relies on a user being
		// logged in when it is created.
		form.addParam("access_token", UserLogic.getInstance().getLoginUserInfo().getAccessToken());
		form.addParam("uid", UserLogic.getInstance().getLoginUserInfo().getUserId());

		ExamPointListApi api = new ExamPointListApi(form, new BaseApiCallback<ApiResultObject<List<ExamPointModel>>>() {
			@Override
			public void onSuccess(ApiResultObject<List<ExamPointModel>> jsonObject) {
				onLoadKnowledgePointsSuccess(jsonObject);
			}

			@Override
			public void onFailure(ApiException exception) {
				onLoadKnowledgePointsFailed(exception);
			}
		});
		api.call(this);
	}

	private void onLoadKnowledgePointsSuccess(ApiResultObject<List<ExamPointModel>> jsonResp) {
		if (!jsonResp.isSuccess()) {
			// A reply that arrives but reports failure leaves the current list unchanged and shows
			// the server message after a fixed prefix.
			AppUtils.toastMsg(this, getString(R.string.prompt_get_exam_points_failed) + ": " + jsonResp.getMsg());
			return;
		}

		// The adapter copies the items into its own list, so a null data field just empties the
		// list.
		mAdapter.resetData(jsonResp.getData());
	}

	private void onLoadKnowledgePointsFailed(ApiException e) {
		AppUtils.toastMsg(this, e.toString());
	}

	private class ListViewAdapter extends BaseAdapter {

		/**
		 * The adapter owns this list: resetData replaces its contents but keeps the same list
		 * object.
		 */
		private List<ExamPointModel> knowledgePointList = new ArrayList<ExamPointModel>();
		private Context context;

		public ListViewAdapter(Context ctx) {
			context = ctx;
		}

		@Override
		public int getCount() {
			return knowledgePointList.size();
		}

		@Override
		public Object getItem(int position) {
			return knowledgePointList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so the same id can point to a different item after the
			// data is reset.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View itemView = convertView;
			ViewHolder holder;

			// The holder stores the row's three TextViews in its tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// The row is inflated without a parent, so the layout_* attributes on the item
				// layout's root are not applied.
				itemView = inflater.inflate(R.layout.view_exam_point_item, null);
				holder = new ViewHolder();
				itemView.setTag(holder);

				holder.tvOrder = (TextView) itemView.findViewById(R.id.tv_order);
				holder.tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
				holder.tvVideoCount = (TextView) itemView.findViewById(R.id.tv_video_count);
			} else {
				holder = (ViewHolder) itemView.getTag();
			}

			ExamPointModel data = knowledgePointList.get(position);

			// Numbering starts at 1: position 0 shows "1.".
			holder.tvOrder.setText(position + 1 + ".");
			holder.tvTitle.setText(data.getName());
			// The video count is formatted into a string resource template rather than joined by
			// hand.
			holder.tvVideoCount.setText(context.getString(R.string.exam_video_count_templ, data.getVideocount()));

			return itemView;
		}

		public void resetData(List<ExamPointModel> data) {

			// Both branches clear the list first; only non-null data is then copied in, and in
			// either case the list view is told to redraw.
			if (data == null) {
				knowledgePointList.clear();
			} else {
				knowledgePointList.clear();
				knowledgePointList.addAll(data);
			}

			this.notifyDataSetChanged();
		}

		class ViewHolder {

			public TextView tvOrder;
			public TextView tvTitle;
			public TextView tvVideoCount;

		}
	}

	private void onExamPointItemClick(int position) {
		ExamPointModel model = (ExamPointModel) mAdapter.getItem(position);

		// A null entry in the server's list is ignored. A point with zero videos only shows a
		// prompt and does not open the video list.
		if (model != null) {
			// 跳转到视频列表界面
			if (model.getVideocount() == 0) {
				AppUtils.toastMsg(this, R.string.prompt_no_exam_point_video);
				return;
			}

			Intent intent = new Intent(this, VideoListActivity.class);
			// The model goes into the Intent as an extra, so ExamPointModel must be Serializable
			// or Parcelable for this call to compile.
			intent.putExtra("examPointItem", model);
			startActivity(intent);
		}
	}

}
