/*
 * A drawing pad: single-finger touches on the container become smoothed Path strokes, kept in
 * three parallel lists of paths, point lists and bounding boxes that a ScratchView reads through a
 * delegate in order to draw. nextStroke counts the strokes in use; when it is below the list size,
 * a new stroke or a clear overwrites that index and cuts the lists after it. Clear adds an empty
 * entry instead of removing strokes. Finish saves the view as a PNG under the temp path and
 * returns that path as "BMP_RESULT", while close returns RESULT_CANCELED.
 */
package com.obnonia.cakestudy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.annotation.AnnoParser;
import com.obnonia.cakestudy.annotation.FieldId;
import com.obnonia.cakestudy.base.BackActivity;
import com.obnonia.cakestudy.common.data.question.ScratchPath;
import com.obnonia.cakestudy.common.ui.widget.ScratchView;
import com.obnonia.cakestudy.util.AppUtils;
import com.obnonia.cakestudy.util.CollectionUtils;
import com.obnonia.cakestudy.util.ScreenShotUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * 涂鸦画板
 * 
 */
public class ScratchActivity extends BackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scratch);
		// The buttons and the container used below are @FieldId fields and are not assigned
		// anywhere else in this class, so this call has to come before they are used.
		AnnoParser.parse(this, this);
		
		btnClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		btnClear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				empty();
			}
		});
		btnFinish.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				drawFinish();
			}
		});
		initView();
	}

	private void initView() {
		scratchView = new ScratchView(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		scratchView.setLayoutParams(params);
		viewContainer.addView(scratchView);
		// The delegate gives ScratchView live access to paths, nextStroke, the paint and the
		// stroke in progress, so changes made here show on its next redraw.
		scratchViewDelegate.delegate(scratchView);
		viewContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;
				float x = event.getX();
				float y = event.getY();
				// Masking drops the pointer index bits so multi-touch actions match the constants
				// below.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_CANCEL:
					// Only the stroke in progress is dropped; the next one goes after those drawn.
					resetPath();
					nextStroke = paths.size();
					result = true;
					break;
				case MotionEvent.ACTION_DOWN:
					// Mode 1 lets the MOVE and UP cases below extend and then close the stroke.
					mode = 1;
					touchStart(x, y);
					invalidate();
					result = true;
					break;
				case MotionEvent.ACTION_MOVE:
					if (mode == 1) {
						touchMove(x, y);
						invalidate();
					}
					result = true;
					break;
				case MotionEvent.ACTION_UP:
					if (mode == 1) {
						touchUp();
						invalidate();
					}
					// touchSlop starts at 0 and becomes 1 after the first UP or any extra-pointer
					// event, so from then on a move has to cover at least one pixel on one axis to
					// add a point.
					touchSlop = 1;
					result = true;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
				case MotionEvent.ACTION_POINTER_UP:
				case MotionEvent.ACTION_OUTSIDE:
					touchSlop = 1;
					break;
				}

				// The extra-pointer cases return false.
				return result;
			}
		});

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setDither(true);
		mPaint.setColor(getResources().getColor(R.color.text_scratch));
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		// Round caps and joins with a 4-pixel stroke in the scratch text color; ScratchView gets
		// this paint through getPaint.
		mPaint.setStrokeWidth(4);
	}

	private void invalidate() {
		scratchView.invalidate();
	}

	private void resetPath() {
		mPath = null;
		mPointList = null;
	}

	/**
	 * A clear is stored as a stroke of its own: an empty path, an empty point list and an empty
	 * box at nextStroke. Example: with 3 strokes and nextStroke 3 it appends a fourth, empty entry
	 * and nextStroke becomes 4; with nextStroke 1 it overwrites index 1 and the lists are cut to
	 * 2.
	 */
	private void empty() {
		if(nextStroke < paths.size()) {
			paths.set(nextStroke, ScratchActivity.EMPTY_PATH);
			lists.set(nextStroke, ScratchActivity.EMPTY_LIST);
			pathOutermost.set(nextStroke, new float[0]);
			nextStroke++;
			// subList returns a view backed by the former list, not a copy, so later adds go
			// through this view.
			paths = paths.subList(0, nextStroke);
			lists = lists.subList(0, nextStroke);
			pathOutermost = pathOutermost.subList(0, nextStroke);
		} else if(nextStroke == paths.size()) {
			paths.add(EMPTY_PATH);
			lists.add(EMPTY_LIST);
			pathOutermost.add(new float[0]);
			nextStroke++;
		} else {
			paths.add(EMPTY_PATH);
			lists.add(EMPTY_LIST);
			pathOutermost.add(new float[0]);
			nextStroke = paths.size();
		}
		scratchView.invalidate();
	}
	
	private void drawFinish(){
		String sdcardPath = AppUtils.getTmpPath() + "/scratch.png";
		File scratchFile = new File(sdcardPath);
		// The old file is deleted first so that the exists check after saving reflects only this
		// save; if no file results, the activity stays open.
		if(scratchFile.exists()){
			scratchFile.delete();
		}
		Bitmap bmp = ScreenShotUtil.getViewBitmap(scratchView);
		ScreenShotUtil.savePicPNG(bmp, sdcardPath);
		if(scratchFile.exists()){
			Intent intent = new Intent();
			intent.putExtra("BMP_RESULT", sdcardPath);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private void touchMove(float x, float y) {
		float dx = Math.abs(x - mLastX);
		float dy = Math.abs(y - mLastY);
		if (dx >= touchSlop || dy >= touchSlop) {
			// A move with no stroke begun, such as after a cancel or a dropped short stroke,
			// starts one here so mPath is never null below.
			if (mPath == null || CollectionUtils.isEmpty(mPointList)) {
				touchStart(x, y);
			}
			// A quadratic curve with the last point as control and the midpoint as end smooths the
			// line; for example, last (0,0) and touch (10,4) end the segment at (5,2).
			mPath.quadTo(mLastX, mLastY, (mLastX + x) / 2, (mLastY + y) / 2);
			float[] pt = {(mLastX + x) / 2, (mLastY + y) / 2};
			mPointList.add(pt);
			mLastX = x;
			mLastY = y;
			minX = Math.min(minX, (mLastX + x) / 2);
			minY = Math.min(minY, (mLastY + y) / 2);
			maxX = Math.max(maxX, (mLastX + x) / 2);
			maxY = Math.max(maxY, (mLastY + y) / 2);
		}
	}

	private void touchStart(float x, float y) {
		mPath = new Path();
		mPath.moveTo(x, y);
		mPointList = new LinkedList<float[]>();
		mPointList.add(new float[]{x, y});
		mLastX = x;
		mLastY = y;
		minX = x;
		maxX = x;
		minY = y;
		maxY = y;
	}

	private void touchUp() {
		if(mPath == null || mPointList == null){
			return;
		}
		mPath.lineTo(mLastX, mLastY);
		float[] pt = {mLastX, mLastY};
		mPointList.add(pt);
		// The final point gives at least 2 entries; strokes of fewer than 3 points, such as a DOWN
		// straight followed by UP, are dropped and not stored.
		if (mPointList.size() < 3) {
			resetPath();
			return;
		}

		// Same placement rule as empty(): overwrite at nextStroke and cut the lists after it, or
		// else append.
		if(nextStroke < paths.size()) {
			paths.set(nextStroke, mPath);
			lists.set(nextStroke, mPointList);
			pathOutermost.set(nextStroke, new float[]{minX, minY, maxX, maxY});
			nextStroke++;
			paths = paths.subList(0, nextStroke);
			lists = lists.subList(0, nextStroke);
			pathOutermost = pathOutermost.subList(0, nextStroke);
		} else if(nextStroke == paths.size()) {
			paths.add(mPath);
			lists.add(mPointList);
			pathOutermost.add(new float[]{minX, minY, maxX, maxY});
			nextStroke++;
		} else {
			paths.add(mPath);
			lists.add(mPointList);
			pathOutermost.add(new float[]{minX, minY, maxX, maxY});
			nextStroke = paths.size();
		}
		// getCurrentPath then returns null until the next touch starts a stroke.
		resetPath();
	}

	@FieldId(R.id.layout_container)
	private FrameLayout viewContainer;

	private boolean isFirstLoad = true;

	private boolean isFirstShow = true;

	private Paint mPaint;
	private Path mPath;
	private List<float[]> mPointList;
	private ScratchView scratchView;
	private Pair<Pair<Integer, Integer>, Pair<ScratchPath[], Integer>> result;

	private float mLastX;
	private float mLastY;

	@FieldId(R.id.btn_close)
	private ImageButton btnClose;
	@FieldId(R.id.btn_clear)
	private ImageButton btnClear;
	@FieldId(R.id.btn_finish)
	private ImageButton btnFinish;
	
	private List<List<float[]>> lists = new LinkedList<List<float[]>>();
	// 记录每个笔画外接矩形的minX minY maxX maxY 四个值
	private List<float[]> pathOutermost = new LinkedList<float[]>();
	private List<Path> paths = new LinkedList<Path>();

	// 落点的最值坐标
	private float minX;
	private float maxX;
	private float minY;
	private float maxY;

	private int touchSlop;

	private int mode = 0; // 0，无效，1，单指操作

	// 下一个笔画
	private int nextStroke = 0;
	
	private ScratchView.ScratchViewDelegate scratchViewDelegate = new ScratchView.ScratchViewDelegate() {
		
		@Override
		public int getNextStroke() {
			return nextStroke;
		}
		
		@Override
		public List<Path> getPaths() {
			return paths;
		}
		
		@Override
		public Paint getPaint() {
			return mPaint;
		}
		
		@Override
		public Path getCurrentPath() {
			return mPath;
		}

		@Override
		public int getContainerHeight() {
			// Measured height, which is 0 until the container has been laid out.
			return viewContainer.getMeasuredHeight();
		}

	};
	
	/**
	 * Shared single instances: every clear stores these same objects, so they must not be changed.
	 */
	public final static List<float[]> EMPTY_LIST = new LinkedList<float[]>();
	public final static Path EMPTY_PATH = new Path();
	
}
