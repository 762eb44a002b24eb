/*
 * Supplies ViewPager pages built from a list of drawables, each shown in a new ImageView stretched
 * to fill the page. Every created view is recorded in a map with its position, so one shared click
 * listener can report which page was tapped to the registered ImagePagerClickListener.
 */
package com.obnonia.cakestudy.common.ui.widget.autoscrollpager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImagePagerAdapter extends PagerAdapter {
	private List<Drawable> mImageList;
	private Context mContext;
	private ImagePagerClickListener mPagerListener;
	/**
	 * Holds only attached pages; destroyItem drops each entry, so clicks on unmapped views are
	 * ignored.
	 */
	private Map<Object, Integer> mMap = new HashMap<Object, Integer>();
	private View.OnClickListener mListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mPagerListener != null) {
				Integer index = mMap.get(v);
				if(index != null){
					mPagerListener.onClick(v, index.intValue());
				}
			}
		}
	};

	public ImagePagerAdapter(Context context, List<Drawable> list) {
		this.mContext = context;
		this.mImageList = list;
	}

	public void setOnItemClickListener(ImagePagerClickListener listener) {
		this.mPagerListener = listener;
	}

	@Override
	public int getCount() {
		// A null list counts as zero pages, so instantiateItem is never asked for a position.
		return mImageList == null ? 0 : mImageList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key object for a page is the ImageView itself, as returned by instantiateItem.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iv = new ImageView(mContext);
		iv.setImageDrawable(mImageList.get(position));
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		((ViewPager) container).addView(iv, 0);
		mMap.put(iv, position);
		iv.setOnClickListener(mListener);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		mMap.remove(object);
		((ViewPager) container).removeView((ImageView) object);
	}
	
	public interface ImagePagerClickListener {
		void onClick(View v, int position);
	}
}
