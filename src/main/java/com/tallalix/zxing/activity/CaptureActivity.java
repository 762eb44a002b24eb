/*
 * Scans QR codes from the camera preview one frame at a time. onResume starts a decode
 * HandlerThread and opens the camera, and the preview starts once both the camera and the surface
 * exist, whichever comes last. Each one-shot preview frame is posted to the decode thread, which
 * runs ZXing on the frame and reports to the main-thread handler. On success the activity finishes
 * with the text; on failure it asks for another frame. onPause ends the loop by releasing the
 * camera and quitting the decode looper.
 */
package com.tallalix.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tallalix.zxing.common.Const;

import java.io.IOException;

/**
 * 二维码扫描：相机预览帧(NV21)交给解码线程，解出文字后以 RESULT_OK 返回，extra "result" 为扫描到的文字；
 * 解不出时再取下一帧。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera mCamera;
	private int mPreviewWidth;
	private int mPreviewHeight;

	/** 预览界面，surface 存在时不为null */
	private SurfaceHolder mSurfaceHolder;

	private HandlerThread mDecodeThread;
	private Handler mDecodeHandler;

	/** 主线程：接收解码结果 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case Const.MSG_DECODE_SUCCEEDED:
					setResult(RESULT_OK, new Intent().putExtra("result", (String) msg.obj));
					finish();
					break;
				case Const.MSG_DECODE_FAILED:
					// A new frame is requested only after a failed decode, so at most one frame is
					// waiting and the decode thread never builds a backlog.
					requestPreviewFrame();
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SurfaceView surfaceView = new SurfaceView(this);
		surfaceView.getHolder().addCallback(this);
		setContentView(surfaceView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mDecodeThread = new HandlerThread("decode");
		mDecodeThread.start();
		mDecodeHandler = new Handler(mDecodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case Const.DECODE:
						decode((byte[]) msg.obj, msg.arg1, msg.arg2);
						break;
					case Const.QUIT:
						getLooper().quit();
						break;
				}
			}
		};

		try {
			mCamera = Camera.open();
		} catch (RuntimeException e) {
			mCamera = null;
		}
		if (mCamera == null) {
			// 没有可用的相机
			finish();
			return;
		}
		Camera.Size size = mCamera.getParameters().getPreviewSize();
		mPreviewWidth = size.width;
		mPreviewHeight = size.height;
		// If the surface already exists, for example when resuming after a pause, the preview
		// starts here; otherwise surfaceCreated starts it.
		if (mSurfaceHolder != null) {
			startPreview();
		}
		requestPreviewFrame();
	}

	@Override
	protected void onPause() {
		// Drops a pending retry so that no frame is requested while paused.
		mHandler.removeMessages(Const.MSG_DECODE_FAILED);
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		// QUIT is queued behind any pending DECODE, so a frame that was already posted is still
		// decoded before the looper stops.
		mDecodeHandler.sendEmptyMessage(Const.QUIT);
		mDecodeHandler = null;
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceHolder = holder;
		if (mCamera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceHolder = null;
	}

	private void startPreview() {
		try {
			mCamera.setPreviewDisplay(mSurfaceHolder);
			mCamera.startPreview();
		} catch (IOException e) {
			finish();
		}
	}

	/** 取下一帧预览画面 */
	private void requestPreviewFrame() {
		if (mCamera != null) {
			mCamera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (mDecodeHandler != null) {
			// This field is null after onPause, so a late frame is dropped instead of being posted
			// to a looper that is quitting.
			mDecodeHandler.obtainMessage(Const.DECODE, mPreviewWidth, mPreviewHeight, data).sendToTarget();
		}
	}

	/** 在解码线程中运行 */
	private void decode(byte[] data, int width, int height) {
		String text = null;
		try {
			// In NV21 the Y plane comes first, so the source reads width×height luminance bytes
			// and ignores chroma; the crop is the whole frame and is not mirrored.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
					width, height, false);
			text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (ReaderException | IllegalArgumentException e) {
			// 本帧中没有可识别的二维码
		}
		if (text != null) {
			mHandler.obtainMessage(Const.MSG_DECODE_SUCCEEDED, text).sendToTarget();
		} else {
			mHandler.sendEmptyMessage(Const.MSG_DECODE_FAILED);
		}
	}
}
