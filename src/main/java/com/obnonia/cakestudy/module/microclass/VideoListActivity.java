/*
 * Lists lesson videos: local files found in a CakeStudy folder on the removable SD card when there
 * are any, server pages otherwise. A background scan builds the local list and hands it to handler
 * as a message. Local files fill the list without the load-more footer. With none,
 * getNextPageVideos asks GetVideoListApi for page 1, and each footer click asks for the next page.
 * A tapped item is sent to VideoActivity in the "video" extra.
 */
package com.obnonia.cakestudy.module.microclass;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.base.BackActivity;
import com.obnonia.cakestudy.common.constant.UIConst;
import com.obnonia.cakestudy.common.ui.widget.AbsRefreshListViewAdapter;
import com.obnonia.cakestudy.common.ui.widget.RefreshListView;
import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.logic.UserLogic;
import com.obnonia.cakestudy.model.VideoItemModel;
import com.obnonia.cakestudy.model.VideoListModel;
import com.obnonia.cakestudy.netapi.GetVideoListApi;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.util.AppUtils;
import com.obnonia.cakestudy.util.DeviceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoListActivity extends BackActivity{
	
	private RefreshListView mVideoListView;
	
	/**
	 * The single backing list for the adapter and the click handler; the scan thread never touches
	 * it and passes its results to handler instead.
	 */
	private List<VideoItemModel> videos = new ArrayList<VideoItemModel>();
	
	private AbsRefreshListViewAdapter mAdapter;
	
	private LinearLayout mLayoutEmpty;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);
		
		setTitle(getString(R.string.label_home_qa_micro_course));
		
		mVideoListView = (RefreshListView)findViewById(R.id.lv_videos);
		mVideoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onVideoItemClick(position);
			}
		});
		mLayoutEmpty = (LinearLayout)findViewById(R.id.layout_empty);
		
		// The adapter is attached before the scan starts, so results arriving at handler have a
		// list to refresh.
		initAdapter();
		
		loadSdCardVideos();
	}
	
	private void initAdapter() {
		mAdapter = new AbsRefreshListViewAdapter(){

			private LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			@Override
			public Object getItem(int position) {
				return videos.get(position);
			}

			@Override
			public int getItemsCount() {
				return videos.size();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = null;
				ViewHolder holder = null;
				if (convertView == null) {
					view = inflater.inflate(R.layout.view_video_item, null);
					holder = new ViewHolder();
					view.setTag(holder);
					
					holder.tvName = (TextView) view.findViewById(R.id.tv_video);
				} else {
					view = convertView;
					holder = (ViewHolder) view.getTag();
				}
				
				VideoItemModel v = (VideoItemModel) getItem(position);
				holder.tvName.setText(v.getName());
				
				return view;
			}

			class ViewHolder {
				public TextView tvName;
			}
		};
		
		mVideoListView.setViewAdapter(mAdapter);
		mVideoListView.setOnFooterClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getNextPageVideos(false);
			}
		});
	}
	
	private static final int MSG_SCAN_VIDEO_SUCCESS = 1;
	private static final int MSG_SCAN_VIDEO_NO_VIDEO = 2;
	/**
	 * Messages from the scan thread arrive here. With files found, they are added to the list here
	 * on the UI thread and the list is refreshed without the load-more footer; with none, the first
	 * server page is fetched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_SCAN_VIDEO_SUCCESS:
				
				// msg.obj is the list the scan thread built, passed with obtainMessage.
				videos.addAll((List<VideoItemModel>)msg.obj);
				mVideoListView.notifyDataSetChanged(false);
				
				break;
				
			case MSG_SCAN_VIDEO_NO_VIDEO:
				
				// Without local files the screen falls back to the server list, starting at page
				// 1.
				getNextPageVideos(true);
				
				break;
				
			default:
				break;
			}
		};
	};
	
	private void loadSdCardVideos() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean found = false;
				List<VideoItemModel> scanned = new ArrayList<VideoItemModel>();
				
				// An empty path means no removable card was found; nothing is scanned and the
				// server list is used.
				String path = DeviceUtils.getExtSDCardPath();
				if (!TextUtils.isEmpty(path)) {
					File file = new File(path + "/" + "CakeStudy");
					// When the folder is missing, the last segment of the primary storage path is
					// replaced by the card path's last segment: "/a/b/0" and "/x/sdcard1" give
					// "/a/b/sdcard1/CakeStudy".
					if (!file.exists()) {
						String tmp = Environment.getExternalStorageDirectory().getAbsolutePath();
						int pos1= tmp.lastIndexOf("/");
						int pos2 = path.lastIndexOf("/");
						
						try {
							file = new File(tmp.substring(0, pos1+1) + path.substring(pos2+1) + "/" + "CakeStudy");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					if (file.exists() && file.isDirectory()) {
						// Only files directly in the folder are listed; subfolders are not
						// entered.
						File files[] = file.listFiles();
						if (files != null && files.length > 0) {
							for (File f : files) {
								if (f.isFile()) {
									String fileName = f.getName();
									VideoItemModel video = new VideoItemModel();
									// The name is the text before the first dot, so
									// "intro.part1.mp4" becomes "intro". A file whose text from
									// the first dot is exactly ".log" is no video: it is skipped
									// and does not count as found.
									int pos = fileName.indexOf('.');
									if (pos != -1) {
										if (!".log".equals(fileName.substring(pos))) {
											video.setName(fileName.substring(0, pos));
										} else {
											continue;
										}
									} else {
										video.setName(fileName);
									}
									// The "-1" id and the file uri make VideoActivity play the
									// file directly instead of downloading.
									video.setId("-1");
									video.setUri(Uri.fromFile(f).toString());
									
									// Every other regular file counts as found.
									if (!found) {
										found = true;
									}
									
									scanned.add(video);
								}
							}
						}
					}
				}
				
				// 列表只在UI线程中修改：扫描结果随消息交给handler
				Message msg = handler.obtainMessage(found ? MSG_SCAN_VIDEO_SUCCESS :  MSG_SCAN_VIDEO_NO_VIDEO, scanned);
				handler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * mCurPageIndex is the last page asked for, 0 before any request; mHasMoreResults decides
	 * whether another "more" click sends a request.
	 */
	private int mCurPageIndex = 0;
	private boolean mHasMoreResults = true;
	private void getNextPageVideos(boolean firstPage) {
		// With no more pages, a footer click only refreshes the list without the footer and sends
		// no request.
		if (!firstPage && !mHasMoreResults) {
			mVideoListView.notifyDataSetChanged(false);
			
			return;
		}
		
		BaseForm form = new BaseForm();
		form.addParam("access_token", UserLogic.getInstance().getLoginUserInfo().getAccessToken());
		form.addParam("uid", UserLogic.getInstance().getLoginUserInfo().getUserId());
		form.addParam("pagesize", UIConst.LIST_VIEW_PAGE_SIZE);
		form.addParam("productid", UserLogic.getInstance().getProduct().getId());
		if (firstPage) {
			// The first page always resets the index, so the requests go 1, then 2, 3 for each
			// "more" click.
			mCurPageIndex = 1;
			form.addParam("pageindex", mCurPageIndex);
		} else {
			// Incremented before sending so the form carries the new page; both failure paths step
			// it back.
			form.addParam("pageindex", ++mCurPageIndex);
		}
		
		new GetVideoListApi(form, new BaseApiCallback<ApiResultObject<VideoListModel>>() {

			@Override
			public void onSuccess(ApiResultObject<VideoListModel> apiResult) {
				onApiSuccess(apiResult);
			}

			@Override
			public void onFailure(ApiException exception) {
				onApiFailed(exception);
			}
			
		}).call(this);	
	}
	
	private void onApiSuccess(ApiResultObject<VideoListModel> apiResult) {
		if (!apiResult.isSuccess()) {
			// 下次“更多”重新请求这一页
			mCurPageIndex--;
			AppUtils.toastMsg(this, apiResult.getMsg());
		} else {
			List<VideoItemModel> videoList = apiResult.getData().getVideos();
			if (videoList == null || videoList.isEmpty()) {
				mHasMoreResults = false;
			} else {
				// A full page suggests more may follow: with a page size of 10, a page of 10 keeps
				// the footer and a page of 7 removes it.
				mHasMoreResults = videoList.size() >= UIConst.LIST_VIEW_PAGE_SIZE;
				videos.addAll(videoList);
			}
			
			mVideoListView.notifyDataSetChanged(mHasMoreResults);
			
			// Only when neither the scan nor the server gave any video is the list swapped for the
			// empty layout.
			if (videos.isEmpty()) {
				mVideoListView.setVisibility(View.GONE);
				mLayoutEmpty.setVisibility(View.VISIBLE);
			}
		}
	}

	private void onApiFailed(ApiException e) {
		// 下次“更多”重新请求这一页
		mCurPageIndex--;
		AppUtils.toastMsg(this, e.getMessage());
	}
	
	private void onVideoItemClick(int position) {
		VideoItemModel videoInfo = videos.get(position);
		
		Intent intent = new Intent(this, VideoActivity.class);
		intent.putExtra("video", videoInfo);
		startActivity(intent);
	}
}
