/*
 * Plays one lesson video and lets the user jump to its timed sections. onCreate reads the
 * VideoItemModel passed in the "video" extra and picks one of two paths. A scanned local file (id
 * "-1", or no url) plays straight from its uri. Otherwise the section times are requested, then
 * the mp4 is played from a local copy or first downloaded on DownloadThread. That thread shares
 * the progress, mSavePath and mVideoFile fields with the UI and reports through mHandler, whose
 * messages end in closeDownload. Section taps seek only once mVideoFile points at an existing
 * file.
 */
package com.obnonia.cakestudy.module.microclass;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.base.BackActivity;
import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.logic.UserLogic;
import com.obnonia.cakestudy.model.VideoItemModel;
import com.obnonia.cakestudy.model.VideoTimeModel;
import com.obnonia.cakestudy.netapi.GetVideoTimeListApi;
import com.obnonia.cakestudy.network.ApiResultObject;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;
import com.obnonia.cakestudy.util.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * mp4 播放
 */
public class VideoActivity extends BackActivity{

	private VideoView mVideoView;
	private MediaController mMediaController;
	
	/**
	 * Set only when onPause stopped a video that was playing, so onResume restarts playback the
	 * user had running and leaves a video the user paused alone.
	 */
	private boolean playingPaused = false;

	// 下载显示
	private ProgressBar mProgress;
	private ViewGroup mDownloadLayout; 

	private VideoItemModel videoInfo;
	
	/**
	 * Written by DownloadThread and read by mHandler on each DOWNLOAD message, as a percentage of
	 * the reported content length.
	 */
	private int progress;
	
	/**
	 * Message codes DownloadThread sends to mHandler.
	 */
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	private static final int DOWNLOAD_CANCELLED = 3;
	private static final int DOWNLOAD_ERROR = 4;

	// 保存路径
	private String mSavePath;
	
	// 下载文件
	private File mVideoFile;
	
	// 离开界面时停止下载
	private volatile boolean mDownloadCancelled = false;
	
	private SectionListViewAdapter mSectionsAdapter;
	private BaseAdapter mQuestionsAdapter;
	
	/**
	 * Assigned in onCreate only when a video was passed, and used by
	 * SectionListViewAdapter.getView to build rows.
	 */
	private LayoutInflater inflater;
	
	/**
	 * This handler runs on the thread that created the activity, so DownloadThread sends messages
	 * here instead of touching views itself. Finish and cancel both start playback; only an error
	 * shows the failure message. Once the screen is destroyed, messages are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mDownloadCancelled) {
				return;
			}
			switch (msg.what) {
			case DOWNLOAD:
				mProgress.setProgress(progress);
				break;
			case DOWNLOAD_FINISH:
				closeDownload(false);
				break;
			case DOWNLOAD_CANCELLED:
				closeDownload(false);
				break;
			case DOWNLOAD_ERROR:
				closeDownload(true);
				break;
			default:
				break;
			}
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		// Keeps the display on while this screen is shown, so it does not sleep during playback or
		// a download.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		((TextView)findViewById(R.id.bar_title)).setText(getString(R.string.title_activity_video));
		findViewById(R.id.bar_back_button).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
			    onBackPressed();	
			}
		});
		
		// The key matches the one VideoListActivity.onVideoItemClick puts.
		videoInfo = (VideoItemModel)getIntent().getSerializableExtra("video");
		
		if (videoInfo == null) {
			finish();
		} else {
			inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			// 标题
			TextView tv = (TextView)findViewById(R.id.tv_video_title);
			tv.setText(videoInfo.getName());
			
			// 章节
			ListView lv = (ListView)findViewById(R.id.lv_sections);
			initSectionsListView(lv);
			
			// 播放器
			mVideoView = (VideoView)findViewById(R.id.view_player);
			mMediaController = new MediaController(this);
			mVideoView.setMediaController(mMediaController);
			mMediaController.setMediaPlayer(mVideoView);
			
			// 下载
			mDownloadLayout = (LinearLayout)findViewById(R.id.layout_download);
			mProgress = (ProgressBar)findViewById(R.id.progress_download);
			
			// VideoListActivity gives scanned local files the id "-1" and a file uri, so these
			// skip the section request and the download and play the uri directly.
			if (videoInfo.getId().equals("-1") || TextUtils.isEmpty(videoInfo.getUrl())) {
				playLocalVideoFile(Uri.parse(videoInfo.getUri()));
			} else {
				loadVideoDetails();
			}
		}
	}
	
	@Override
	public void applyTheme() {
		ActionBar actionBar = getActionBar();
		if(actionBar != null)
			actionBar.hide();
	}

	@Override
	protected void onPause() {
		if (mVideoView.isPlaying()) {
			mVideoView.pause();
			playingPaused = true;
		}
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// videoInfo is null only after onCreate chose finish, in which case the player was never
		// set up.
		if (videoInfo != null && playingPaused) {
			mVideoView.start();
			playingPaused = false;
		}
	}
	
	/**
	 * A download still running stops at its next read, and what it sends is no longer handled.
	 */
	@Override
	protected void onDestroy() {
		mDownloadCancelled = true;
		super.onDestroy();
	}
	
	/**
	 * A tap highlights the row and then seeks, so the highlight moves even when there is no file
	 * to seek in.
	 */
	private void initSectionsListView(ListView lv) {
		mSectionsAdapter = new SectionListViewAdapter();
		lv.setAdapter(mSectionsAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mSectionsAdapter.setSelectedItem(position);
				
				onClickTimeSection(position);
			}
			
		});
	}
	
	/**
	 * The request carries the logged-in user's token and id with the video id, and both callbacks
	 * lead back into this activity.
	 */
	private void loadVideoDetails() {
		BaseForm form = new BaseForm();
		form.addParam("access_token", UserLogic.getInstance().getLoginUserInfo().getAccessToken());
		form.addParam("uid", UserLogic.getInstance().getLoginUserInfo().getUserId());
		form.addParam("videoid", videoInfo.getId());
		
		new GetVideoTimeListApi(form, new BaseApiCallback<ApiResultObject<List<VideoTimeModel>>>() {

			@Override
			public void onSuccess(ApiResultObject<List<VideoTimeModel>> apiResult) {
				onApiSuccess(apiResult);
			}

			@Override
			public void onFailure(ApiException exception) {
				onApiFailed(exception);
			}
			
		}).call(this);
	}
	
	/**
	 * When the server answers but rejects the request, only its message is shown and no download
	 * starts; when it accepts, any sections are appended and the download begins.
	 */
	private void onApiSuccess(ApiResultObject<List<VideoTimeModel>> apiResult) {
		if (!apiResult.isSuccess()) {
			AppUtils.toastMsg(this, apiResult.getMsg());
		} else {
			List<VideoTimeModel> times = apiResult.getData();
			if (times != null) {
				mSectionsAdapter.addData(times);
			}
			
			startDownloadVideo();
		}
	}

	/**
	 * A failed request leaves the section list empty, but the video is still fetched.
	 */
	private void onApiFailed(ApiException e) {
		AppUtils.toastMsg(this, e.getMessage());
		
		startDownloadVideo();
	}
	
	/**
	 * The local file is named after the last url segment, so ".../v/lesson1.mp4" maps to
	 * CakeStudy/videos/lesson1.mp4. Only the file's existence decides whether it is played without
	 * going to the network; the download writes to lesson1.mp4.tmp and renames it only once the
	 * whole file has come.
	 */
	private void startDownloadVideo() {
		// 获取SD卡路径 
		String sdpath = Environment.getExternalStorageDirectory() + "/";
		// The same folder is set again by DownloadThread, so both compute identical file paths.
		mSavePath = sdpath + "CakeStudy/videos";
		
		// 判断SD卡上是否有已经下载好的文件
		int pos = videoInfo.getUrl().lastIndexOf("/");
		// With no "/" in the url, lastIndexOf returns -1 and substring(0) keeps the whole url as
		// the file name.
		File vFile = new File(mSavePath, videoInfo.getUrl().substring(pos + 1));
		if (vFile.exists()) {
			mVideoFile = vFile;
			
			playVideoFile();
			
		} else {	
			// The bar is reset before it is shown, so a value from an earlier download does not
			// flash.
			mProgress.setProgress(0);
			mDownloadLayout.setVisibility(View.VISIBLE);
			
			// 开启线程下载
			new DownloadThread().start();
		}
	}
	
	/**
	 * Runs the HTTP transfer off the UI thread and touches no views, only the shared fields and
	 * mHandler.
	 */
	private class DownloadThread extends Thread {

		@Override
		public void run() {
			HttpURLConnection conn = null;
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				// 判断SD卡是否存在
				if (android.os.Environment.getExternalStorageState()
				.equals(android.os.Environment.MEDIA_MOUNTED)) {
					// 获取SD卡路径
					String sdpath = Environment.getExternalStorageDirectory() + "/";
					mSavePath = sdpath + "CakeStudy/videos";
					
					// 创建URL
					URL url = new URL(videoInfo.getUrl());
					// 创建连接
					conn = (HttpURLConnection) url.openConnection();
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					is = conn.getInputStream();
					
					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						file.mkdirs();
					}
					
					// 创建文件
					int pos = videoInfo.getUrl().lastIndexOf("/");
					File vFile = new File(mSavePath, videoInfo.getUrl().substring(pos + 1));
					// 先写入临时文件，下载完整后再改名
					File tmpFile = new File(mSavePath, vFile.getName() + ".tmp");
					// FileOutputStream truncates an existing file, so a .tmp left by an earlier
					// interrupted download is overwritten rather than appended to.
					fos = new FileOutputStream(tmpFile);
					
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					while (!mDownloadCancelled) {
						int numread = is.read(buf);
						// Progress is the share of the reported content length, as a percentage:
						// 512000 of 1024000 bytes gives 50. The -1 of the end of stream is no byte.
						count += Math.max(numread, 0);
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						mHandler.sendEmptyMessage(DOWNLOAD);
						
						// A read returns -1 at end of stream, so any count that is not positive
						// ends the loop. A stream that ends short of the reported length was cut
						// off: the temporary file is not renamed.
						if (numread > 0) {
							// 写入文件
							fos.write(buf, 0, numread);
						} else if (length > 0 && count < length) {
							// The cut-off case goes to closeDownload(true), which shows the
							// failure message instead of playing.
							mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
							
							break;
						} else {
							// 下载完成，先改名、记录文件再通知播放
							fos.close();
							tmpFile.renameTo(vFile);
							// Set before the message is sent, so playVideoFile, run from mHandler,
							// finds the renamed file.
							mVideoFile = vFile;
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							
							break;
						}
					}
				} else {
					// Without mounted external storage there is nowhere to save, so the download
					// is reported as failed.
					mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
			} catch (IOException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(DOWNLOAD_ERROR);
			} finally {
				// The file, the stream and the connection are closed however the download ends.
				try {
					if (fos != null) {
						fos.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
	}
	
	/**
	 * Called from mHandler for every end of a download: the progress layout is hidden first, then
	 * either the failure text is shown or playback starts.
	 */
	private void closeDownload(boolean error) {
		mDownloadLayout.setVisibility(View.GONE);
		
		if (error) {
			LinearLayout layout = (LinearLayout)findViewById(R.id.layout_msg);
			layout.setVisibility(View.VISIBLE);
			TextView tv = (TextView)layout.findViewById(R.id.tv_msg);
			tv.setText(getString(R.string.msg_video_download_failed));
		} else {
			playVideoFile();
		}
	}
	
	/**
	 * Unlike playVideoFile, no existence check is made; the uri comes straight from the scanned
	 * list.
	 */
	private void playLocalVideoFile(Uri fileUri) {
		// 播放器
		mVideoView.setVideoURI(fileUri);
		mVideoView.start();
		mVideoView.requestFocus();
	}
	
	private void playVideoFile() {
		// If the file is absent, nothing plays and no message is shown.
		if (mVideoFile.exists()) {
			// 播放器
			mVideoView.setVideoURI(Uri.fromFile(mVideoFile));
			mVideoView.start();
			mVideoView.requestFocus();
		}
	}
	
	private void onClickTimeSection(int position) {
		// For local-uri playback mVideoFile stays null, so a tap then only moves the highlight.
		if (mVideoFile != null && mVideoFile.exists()) {
			VideoTimeModel model = (VideoTimeModel)mSectionsAdapter.getItem(position);
			// Begin times are seconds held as text; "90" becomes seekTo(90000) because VideoView
			// seeks in milliseconds.
			int sec = Integer.parseInt(model.getBegintime());
			
			// 跳转到相应时间
			mVideoView.seekTo(sec * 1000);
		}
	}
	
	/**
	 * Lists the timed sections from the server and highlights the one last tapped.
	 */
	class SectionListViewAdapter extends BaseAdapter {

		private List<VideoTimeModel> sections = new ArrayList<VideoTimeModel>();
		/**
		 * -1 matches no position, so no row is highlighted until the first tap.
		 */
		private int selectedItem = -1;
		private int selBgColor = -1;

		public SectionListViewAdapter() {
			// Resolved once here instead of on every getView call.
			selBgColor = getResources().getColor(R.color.bg_video_time_section_sel); 
		}
		
		public void addData(List<VideoTimeModel> data) {
			sections.addAll(data);
			notifyDataSetChanged();
		}

		public void setSelectedItem(int pos) {
			selectedItem = pos;
			// Invalidating makes the list redraw each row, moving the highlight to the new
			// position.
			notifyDataSetInvalidated();
		}
		
		@Override
		public int getCount() {
			return sections.size();
		}

		@Override
		public Object getItem(int position) {
			return sections.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder holder = null;
			if (convertView == null) {
				// convertView is null only for a new row; rebuilt rows reuse the tagged ViewHolder
				// found in the else branch.
				view = inflater.inflate(R.layout.view_video_time_section_item, null);
				holder = new ViewHolder();
				view.setTag(holder);
				
				holder.layout = (RelativeLayout)view.findViewById(R.id.layout_container);
				holder.tvTitle = (TextView)view.findViewById(R.id.tv_title);
				holder.tvTime = (TextView)view.findViewById(R.id.tv_time);
			} else {
				view = convertView;
				holder = (ViewHolder)view.getTag();
			}
			
			VideoTimeModel s = sections.get(position);
			holder.tvTitle.setText(s.getTitle());
			
			int start = Integer.parseInt(s.getBegintime());
			int end = Integer.parseInt(s.getEndtime());
			// Seconds are shown as minutes and seconds, so 125 gives "02:05"; minutes are not
			// capped, so 3725 gives "62:05".
			holder.tvTime.setText(String.format("%02d:%02d", start / 60, start % 60));
			
			if (position == selectedItem) {
				holder.layout.setBackgroundColor(selBgColor);
			} else {
				holder.layout.setBackgroundColor(Color.TRANSPARENT);
			}
			
			return view;
		}

		class ViewHolder {
			public RelativeLayout layout;
			public TextView tvTitle;
			public TextView tvTime;
		}
	}
}
