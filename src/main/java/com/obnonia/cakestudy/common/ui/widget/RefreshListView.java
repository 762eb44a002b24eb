/*
 * List view that wraps a caller's AbsRefreshListViewAdapter in an inner adapter that can append
 * one footer row with a load-more button. Callers pass their adapter through setViewAdapter,
 * toggle the footer with notifyDataSetChanged(boolean) and set the footer's click handler with
 * setOnFooterClickListener. The inner adapter keeps the last footer it built, so a listener set
 * later still reaches it.
 */
package com.obnonia.cakestudy.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class RefreshListView extends ListView {

	protected Context mContext;
	
	private InternalListViewAdapter mInternalAdapter = new InternalListViewAdapter();
	
	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RefreshListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	
	private void init(Context context){
		mContext = context;
		// The internal adapter is installed here and again by setViewAdapter. Callers supply
		// content through setViewAdapter, not setAdapter.
		setAdapter(mInternalAdapter);
	}
	
	public void setViewAdapter(AbsRefreshListViewAdapter adapter){
		mInternalAdapter.setViewAdapter(adapter);
		// Installed again so the list reads the wrapped adapter's view type count.
		setAdapter(mInternalAdapter);
	}
	
	public void notifyDataSetChanged(boolean enableGetNextBtn){
		// Gives exactly one notification per call, because enableGetNextBtn notifies by itself
		// when the flag flips. Example: with the flag false, a call with true flips it, notifies
		// inside and returns true. A second call with true returns false, so the notification is
		// sent here.
		boolean isChangeState = mInternalAdapter.enableGetNextBtn(enableGetNextBtn);
		if(!isChangeState){
			mInternalAdapter.notifyDataSetChanged();
		}
	}
	
	public void setOnFooterClickListener(View.OnClickListener listener){
		mInternalAdapter.setOnFooterClickListener(listener);
	}
	
	
	protected class InternalListViewAdapter extends BaseAdapter {

		private AbsRefreshListViewAdapter mAdapter;
		private boolean enableGetNextBtn = false;
		private View.OnClickListener mFooterClickListener = null;
		/**
		 * Latest footer row handed out by getView; null until a footer is first shown.
		 */
		private RefreshListViewFooter mFooter = null;
		
		public void setViewAdapter(AbsRefreshListViewAdapter adapter){
			mAdapter = adapter;
		}
		
		public boolean enableGetNextBtn(boolean enable){
			if(enableGetNextBtn != enable){
				enableGetNextBtn = enable;
				notifyDataSetChanged();
				return true;
			}else{
				return false;
			}
		}
		
		public void setOnFooterClickListener(View.OnClickListener listener){
			mFooterClickListener = listener;
			if(mFooter != null){
				mFooter.setFooterOnClickListener(mFooterClickListener);
			}
		}
		
		@Override
		public int getCount() {
			// A null adapter gives an empty list. With the footer on, one extra row follows the
			// items, so 10 items give 11 rows.
			return (mAdapter == null) ? 0 : (enableGetNextBtn ? mAdapter.getItemsCount()+1 : mAdapter.getItemsCount());
		}

		@Override
		public Object getItem(int position) {
			// The position serves as both item and id; the real data stays in the wrapped adapter.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rv = null;
			if(mAdapter != null){
				// The row kind comes from the wrapped adapter's getViewInternalType, so that
				// adapter decides which position is the footer.
				if(getItemViewType(position) == AbsRefreshListViewAdapter.FOOTER_TYPE){
					// To display add more button
					if(enableGetNextBtn){
						// A recycled view is reused only if it is already a footer; otherwise a
						// fresh footer is built and given the stored listener.
						if(convertView == null || !(convertView instanceof RefreshListViewFooter)){
							mFooter = new RefreshListViewFooter(parent.getContext());
							if(mFooterClickListener != null){
								mFooter.setFooterOnClickListener(mFooterClickListener);
							}
						}else{
							mFooter = (RefreshListViewFooter)convertView;
						}
						rv = mFooter;
					
					}
				}else{
					rv = mAdapter.getView(position, convertView, parent);
				}
			}
			return rv;
		}
		
		@Override
		public int getItemViewType(int position) {
			// Falls back to BaseAdapter's default when no adapter is wrapped.
			return (mAdapter == null) ? super.getItemViewType(position) : mAdapter.getViewInternalType(position);
		}
		
		@Override
		public int getViewTypeCount() {
			// The wrapped adapter's count plus one type for the footer, except when it has a
			// single type.
			return (mAdapter == null) 
					? super.getViewTypeCount() 
					: (mAdapter.getViewTypeCount() != 1 ? mAdapter.getViewTypeCount()+1 : super.getViewTypeCount());
		}
	}
}
