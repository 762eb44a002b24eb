/*
 * Shows the videos of one exam point passed in the launching intent under "examPointItem".
 * onCreate reads that item, puts its name in the header, attaches the adapter and calls
 * loadVideoList. loadVideoList sends the login token, user id and exam point id through
 * VideoListApi. The callback hands the result to onLoadVideoListSuccess or onLoadVideoListFailed:
 * a result the server marks successful replaces the adapter rows, and any other outcome only shows
 * a toast. The adapter's private list is the only state these callbacks change.
 */
package com.obnonia.cakestudy.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.base.BackActivity;
import com.obnonia.cakestudy.common.data.UserLoginInfo;
import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.logic.UserLogic;
import com.obnonia.cakestudy.model.ExamPointModel;
import com.obnonia.cakestudy.model.VideoInfoModel;
import com.obnonia.cakestudy.netapi.VideoListApi;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoListActivity extends BackActivity {
	private ListView listView;
	private ListViewAdapter mAdapter;
	private ExamPointModel examPoint;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_micro_video_list);
		
		setTitle(getString(R.string.title_activity_micro_video_list));
		
		// When the extra is absent, examPoint stays null, so the header text is left as laid out,
		// loadVideoList sends nothing and the list stays empty.
		examPoint = (ExamPointModel) getIntent().getSerializableExtra("examPointItem");
		
		TextView tv = (TextView) findViewById(R.id.tv_title);
		if (examPoint != null) {
			tv.setText(examPoint.getName());
		}
		listView = (ListView) findViewById(R.id.lv_videos);
		mAdapter = new ListViewAdapter(VideoListActivity.this);
		listView.setAdapter(mAdapter);
		
		loadVideoList();
	}
	
	private void loadVideoList() {
		if (examPoint != null) {
			// The request is made for the currently logged-in user, whose token and id go into the
			// form next to the exam point id.
			UserLoginInfo user = UserLogic.getInstance().getLoginUserInfo();
			
			BaseForm form = new BaseForm();
			form.addParam("access_token", user.getAccessToken());
			form.addParam("uid", user.getUserId());
			// The server names the exam point id "outlineid", so the id of the item passed in is
			// sent under that key.
			form.addParam("outlineid", examPoint.getId());
			
			new VideoListApi(form, new BaseApiCallback<ApiResultObject<List<VideoInfoModel>>>() {
				
				@Override
				public void onSuccess(ApiResultObject<List<VideoInfoModel>> t) {
					onLoadVideoListSuccess(t);
				}
				
				@Override
				public void onFailure(ApiException exception) {
					onLoadVideoListFailed(exception);
				}
			}).call(this);
		}
	}
	
	private void onLoadVideoListSuccess(ApiResultObject<List<VideoInfoModel>> result) {
		// A response can arrive yet carry a failure flag; then the toast joins the local prompt,
		// ": " and the server's message, and the rows already shown stay unchanged.
		if (!result.isSuccess()) {
			AppUtils.toastMsg(VideoListActivity.this, 
					getString(R.string.prompt_exam_point_video_list_failed) + ": " + result.getMsg());
		} else {
			mAdapter.resetData(result.getData());
		}
	}
	
	/**
	 * Reached when the call itself fails rather than the server rejecting it; only the exception
	 * message is shown.
	 */
	private void onLoadVideoListFailed(ApiException exc) {
		AppUtils.toastMsg(VideoListActivity.this, exc.getMessage());
	}
	
	private class ListViewAdapter extends BaseAdapter {

		/**
		 * The adapter keeps its own list and copies the elements in on each reset, so later
		 * changes to the list the caller passed do not reach the rows.
		 */
		private List<VideoInfoModel> videoList = new ArrayList<VideoInfoModel>();
		private Context context;
		
		public ListViewAdapter(Context ctx) {
			context = ctx;
		}
		
		/**
		 * Passing null empties the list, for example a successful result with no data clears every
		 * row; notifyDataSetChanged then makes the ListView redraw.
		 */
		public void resetData(List<VideoInfoModel> data) {
			videoList.clear();
			if (data != null) {
				videoList.addAll(data);
			}
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return videoList.size();
		}

		@Override
		public Object getItem(int position) {
			return videoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id, so ids are not stable across resets.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view = convertView;
			// Rows are recycled: a new row is inflated only when no old view is offered, and its
			// ViewHolder is stored as the tag so later rebinds skip the findViewById lookups.
			if (view == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater
						.inflate(R.layout.view_video_info_item, null);

				holder = new ViewHolder();
				view.setTag(holder);
				holder.tvName = (TextView) view.findViewById(R.id.tv_name);
				holder.tvSpeaker = (TextView) view.findViewById(R.id.tv_speaker);
				holder.tvTimeLen = (TextView) view.findViewById(R.id.tv_time_length);
				holder.tvClickCount = (TextView) view.findViewById(R.id.tv_click_times);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			VideoInfoModel item = videoList.get(position);
			holder.tvName.setText(item.getName());
			// 这几个字段都是没有，用假数据填充
			holder.tvSpeaker.setText(context.getString(R.string.templ_video_speaker, "纪晓岚"));
			holder.tvTimeLen.setText(context.getString(R.string.templ_video_time_length, "5:01"));
			// The view count from the model is formatted into the click-times template string.
			holder.tvClickCount.setText(context.getString(R.string.templ_video_click_times, item.getViewcount()));

			return view;
		}
		
		/**
		 * Caches the four text views of one row so getView can rebind them directly.
		 */
		class ViewHolder {
			public TextView tvName;
			
			public TextView tvSpeaker;
			
			public TextView tvTimeLen;
			
			public TextView tvClickCount;
		}
	}
}
