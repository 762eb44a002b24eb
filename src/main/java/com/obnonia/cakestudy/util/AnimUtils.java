/*
 * Animation helpers in three groups. The activity transition overrides act on the transition
 * pending from the latest startActivity or finish. Collapse and expand animate a view's layout
 * height or width frame by frame through anonymous Animation subclasses that call requestLayout at
 * each step. The performView* pairs map small type codes to XML animations, load them through the
 * application context and start them on a view.
 */
package com.obnonia.cakestudy.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.app.CakeStudyApplication;

public class AnimUtils {
	
	public static void activityEnterAnimBottomUp(Activity activity) {
		activity.overridePendingTransition(R.anim.activity_in_bottom_up, android.R.anim.fade_out);
	}
	
	public static void activityExitAnimTopDown(Activity activity) {
		activity.overridePendingTransition(android.R.anim.fade_in, R.anim.activity_out_top_down);
	}
	
	public static void activityWithoutAnim(Activity activity) {
		// Zero for both resources means no animation on either side.
		activity.overridePendingTransition(0, 0);
	}
	
	public static void collapse(final View view, int duration) {
		// Uses the height from the last measure, so a view that has not been measured yet starts
		// from 0 and simply turns GONE.
		final int initialHeight = view.getMeasuredHeight();

		Animation collapseAnimation = new Animation() {

			@Override
			protected void applyTransformation(
					float interpolatedTime,
					Transformation transformation) {
				// On the last frame the view goes GONE instead of taking height 0; its layout
				// height keeps the previous frame's value until expand resets it.
				if (interpolatedTime == 1) {
					view.setVisibility(View.GONE);
				} else {
					// For example, initialHeight 200 at interpolatedTime 0.25 gives 200 - 50 =
					// 150.
					view.getLayoutParams().height = initialHeight
							- (int) (initialHeight * interpolatedTime);
					view.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				// Tells the framework that this animation changes the view's bounds.
				return true;
			}
		};

		collapseAnimation.setDuration(duration);
		view.startAnimation(collapseAnimation);
	}
	
	public static void collapseHorizontally(final View view, int duration) {
		final int initialWidth = view.getMeasuredWidth();

		Animation collapseHorizontalAnimation = new Animation() {

			@Override
			protected void applyTransformation(
					float interpolatedTime,
					Transformation transformation) {
				if (interpolatedTime == 1) {
					view.setVisibility(View.GONE);
				} else {
					view.getLayoutParams().width = initialWidth
							- (int) (initialWidth * interpolatedTime);
					view.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		
		collapseHorizontalAnimation.setDuration(duration);
		view.startAnimation(collapseHorizontalAnimation);
	}
	
	/**
	 * Starts at height 0 and VISIBLE, grows to the measured height and ends at WRAP_CONTENT.
	 */
	public static void expand(final View view, int duration) {
		view.measure(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		final int targetHeight = view.getMeasuredHeight();
		// Zeroing the height and showing the view before the animation starts makes it grow from
		// nothing instead of first appearing at full size.
		view.getLayoutParams().height = 0;
		view.setVisibility(View.VISIBLE);

		Animation expandAnimation = new Animation() {

			@Override
			protected void applyTransformation(
					float interpolatedTime,
					Transformation transformation) {
				// For example, targetHeight 300 at 0.5 gives 150; the last frame switches to
				// WRAP_CONTENT so the view can later follow its content.
				view.getLayoutParams().height = interpolatedTime == 1
						? ViewGroup.LayoutParams.WRAP_CONTENT
						: (int) (targetHeight * interpolatedTime);
				view.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		expandAnimation.setDuration(duration);
		view.startAnimation(expandAnimation);
	}
	
	public static void expandHorizontally(final View view, int duration) {
		view.measure(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		final int targetWidth = view.getMeasuredWidth();
		// Works like expand, but zeroes the width and grows it to the width taken from that
		// measure.
		view.getLayoutParams().width = 0;
		view.setVisibility(View.VISIBLE);

		Animation expandHorizontalAnimation = new Animation() {

			@Override
			protected void applyTransformation(
					float interpolatedTime,
					Transformation transformation) {
				view.getLayoutParams().width = interpolatedTime == 1
						? ViewGroup.LayoutParams.WRAP_CONTENT
						: (int) (targetWidth * interpolatedTime);
				view.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};

		expandHorizontalAnimation.setDuration(duration);
		view.startAnimation(expandHorizontalAnimation);
	}
	
	/**
	 * Animations are loaded with the application instance, so no view or activity context is
	 * needed.
	 */
	private static Context getContext() {
		return CakeStudyApplication.getInstance();
	}
	
	// type: 1 = bottom up, 3 = alpha, 5 = top down
	public static void performViewInAnimation(View view, int type) {
		int animation = 0;
		// In codes are odd and out codes are even, so passing an out code here throws.
		switch (type) {
		case 3:
			animation = R.anim.view_in_alpha;
			break;
			
		case 1:
			animation = R.anim.view_in_bottom_up;
			break;
			
		case 5:
			animation = R.anim.view_in_top_down;
			break;
			
		default:
			throw new IllegalArgumentException();
		}
		
		performViewInAnimation(view, AnimationUtils.loadAnimation(getContext(), animation));
	}
	
	public static void performViewInAnimation(View view, Animation animation) {
		view.startAnimation(animation);
		// Raises the view above its siblings so the entering view draws on top.
		view.bringToFront();
		view.setVisibility(View.VISIBLE);
	}
	
	// type: 2 = top down, 4 = alpha, 6 = bottom up
	public static void performViewOutAnimation(View view, int type) {
		int animation = 0;
		
		// Any value other than 2, 4 or 6, including an in code, throws.
		if (type == 2) animation = R.anim.view_out_top_down;
		else if (type == 4) animation = R.anim.view_out_alpha;
		else if (type == 6) animation = R.anim.view_out_bottom_up;
		else {
			throw new IllegalArgumentException();
		}
		
		performViewOutAnimation(view, AnimationUtils.loadAnimation(getContext(), animation));
	}
	
	public static void performViewOutAnimation(View view, Animation animation) {
		view.startAnimation(animation);
		// GONE is set right after the animation is started, not when it ends.
		view.setVisibility(View.GONE);
	}
}
