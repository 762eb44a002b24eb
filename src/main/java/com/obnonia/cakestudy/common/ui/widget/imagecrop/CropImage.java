/*
 * Crops an image given by Uri. onCreate decodes it at a reduced size and computes a fixed, centred
 * crop rectangle with centredCrop. It then shows CropView above Cancel and Save buttons. A missing
 * or undecodable image ends the activity at once with RESULT_CANCELED. The user cannot move the
 * crop; onSave cuts it from mBitmap and scales it if asked.
 */
package com.obnonia.cakestudy.common.ui.widget.imagecrop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.obnonia.cakestudy.base.BaseActivity;

import java.io.InputStream;

/**
 * 图片裁剪: takes the image Uri as intent data and the crop extras aspectX, aspectY, outputX and
 * outputY. The crop is the largest centred rectangle of aspectX:aspectY; Save returns it scaled to
 * outputX x outputY as the Bitmap extra "data", Cancel returns RESULT_CANCELED with no Intent.
 */
public class CropImage extends BaseActivity {

	/**
	 * Images are decoded at a reduced size, but no side below this many pixels.
	 */
	private static final int MIN_DECODE_SIDE = 1024;

	private Bitmap mBitmap;
	/**
	 * In mBitmap's pixel coordinates, so onSave passes it straight to createBitmap and CropView
	 * scales it for display.
	 */
	private Rect mCropRect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mBitmap = decode(intent.getData());
		// Returning here means no layout is built, so CropView never draws a null bitmap.
		if (mBitmap == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		mCropRect = centredCrop(mBitmap.getWidth(), mBitmap.getHeight(),
				intent.getIntExtra("aspectX", 0), intent.getIntExtra("aspectY", 0));

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(new CropView(this), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		LinearLayout buttons = new LinearLayout(this);
		Button cancel = new Button(this);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		Button save = new Button(this);
		save.setText("保存");
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSave();
			}
		});
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(save, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(buttons);
		setContentView(root);
	}

	private Bitmap decode(Uri uri) {
		if (uri == null) {
			return null;
		}
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions and allocates no pixels.
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			int sample = 1;
			// Doubles the sample size while halving both sides once more still leaves each at
			// least MIN_DECODE_SIDE. Example: for 4000x3000, sample 2 gives 2000x1500, but 4 would
			// give 1000x750, so it stops at 2. An image whose shorter side is under 2048 keeps
			// sample 1.
			while (options.outWidth / (sample * 2) >= MIN_DECODE_SIDE
					&& options.outHeight / (sample * 2) >= MIN_DECODE_SIDE) {
				sample *= 2;
			}
			// New options, so inJustDecodeBounds is false and this pass decodes the pixels; the
			// stream is reopened because the first pass used it up.
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The largest rectangle of aspectX:aspectY centred in the image; the whole image when either
	 * is not positive.
	 */
	private static Rect centredCrop(int width, int height, int aspectX, int aspectY) {
		int w = width;
		int h = height;
		if (aspectX > 0 && aspectY > 0) {
			// Compares the two ratios by cross-multiplying in long, to avoid int overflow. A wider
			// image keeps its full height and trims its width. Example: 1000x500 at 1:1 gives
			// w=500, left=250.
			if ((long) width * aspectY > (long) height * aspectX) {
				w = (int) ((long) height * aspectX / aspectY);
			} else {
				h = (int) ((long) width * aspectY / aspectX);
			}
		}
		// Halving the leftover centres the crop; with an odd leftover, the extra pixel goes to the
		// right or bottom.
		int left = (width - w) / 2;
		int top = (height - h) / 2;
		return new Rect(left, top, left + w, top + h);
	}

	private void onSave() {
		Intent intent = getIntent();
		Bitmap crop = Bitmap.createBitmap(mBitmap, mCropRect.left, mCropRect.top,
				mCropRect.width(), mCropRect.height());
		int outputX = intent.getIntExtra("outputX", 0);
		int outputY = intent.getIntExtra("outputY", 0);
		// Scaled only when both sizes are positive; otherwise the crop keeps its decoded size.
		if (outputX > 0 && outputY > 0) {
			crop = Bitmap.createScaledBitmap(crop, outputX, outputY, true);
		}
		setResult(RESULT_OK, new Intent().putExtra("data", crop));
		finish();
	}

	/**
	 * Shows the whole image fitted to the view, with the part outside the crop dimmed.
	 */
	private class CropView extends View {
		private final Paint mDimPaint = new Paint();
		private final Paint mFramePaint = new Paint();

		CropView(Context context) {
			super(context);
			mDimPaint.setColor(0x99000000);
			mFramePaint.setColor(Color.WHITE);
			mFramePaint.setStyle(Paint.Style.STROKE);
			mFramePaint.setStrokeWidth(2);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// Fits the whole image in the view with its ratio kept, then centres it with dx and
			// dy.
			float scale = Math.min((float) getWidth() / mBitmap.getWidth(),
					(float) getHeight() / mBitmap.getHeight());
			float dx = (getWidth() - mBitmap.getWidth() * scale) / 2;
			float dy = (getHeight() - mBitmap.getHeight() * scale) / 2;
			RectF image = new RectF(dx, dy, dx + mBitmap.getWidth() * scale, dy + mBitmap.getHeight() * scale);
			RectF crop = new RectF(dx + mCropRect.left * scale, dy + mCropRect.top * scale,
					dx + mCropRect.right * scale, dy + mCropRect.bottom * scale);
			canvas.drawBitmap(mBitmap, null, image, null);
			// Four bands, above, below, left and right of the crop, dim everything outside it.
			canvas.drawRect(image.left, image.top, image.right, crop.top, mDimPaint);
			canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, mDimPaint);
			canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, mDimPaint);
			canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, mDimPaint);
			canvas.drawRect(crop, mFramePaint);
		}
	}
}
