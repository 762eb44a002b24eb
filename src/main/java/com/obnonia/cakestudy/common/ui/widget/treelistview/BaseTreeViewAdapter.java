package com.obnonia.cakestudy.common.ui.widget.treelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 树形列表的Adapter: one row per visible node of the manager. A click on a row with children
 * expands or collapses it. Rows for a level are recycled only for that level.
 */
public abstract class BaseTreeViewAdapter<T> extends BaseAdapter {

	private final Context context;
	private final InMemoryTreeStateManager<T> manager;
	private final int numberOfLevels;

	public BaseTreeViewAdapter(Context context, InMemoryTreeStateManager<T> manager, int numberOfLevels) {
		this.context = context;
		this.manager = manager;
		this.numberOfLevels = numberOfLevels;
		// Every change of the tree (build, expand, collapse) refreshes the list.
		manager.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}
		});
	}

	public InMemoryTreeStateManager<T> getManager() {
		return manager;
	}

	@Override
	public int getCount() {
		return manager.getVisibleList().size();
	}

	@Override
	public T getItem(int position) {
		return manager.getVisibleList().get(position);
	}

	@Override
	public int getViewTypeCount() {
		return numberOfLevels;
	}

	@Override
	public int getItemViewType(int position) {
		return manager.getNodeInfo(getItem(position)).getLevel();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final T nodeId = getItem(position);
		TreeNodeInfo<T> info = manager.getNodeInfo(nodeId);
		View view = convertView;
		if (view == null || view.getId() != getAdapterViewId()) {
			view = newView(context, parent, position);
		}
		view = bindView(view, nodeId, info.getLevel(), info.isExpanded(), info.hasChildren());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleItemClick(nodeId);
			}
		});
		return view;
	}

	private void handleItemClick(T nodeId) {
		TreeNodeInfo<T> info = manager.getNodeInfo(nodeId);
		if (info.hasChildren()) {
			if (info.isExpanded()) {
				manager.collapseChildren(nodeId);
			} else {
				manager.expandDirectChildren(nodeId);
			}
		}
		onItemClick(nodeId, info.hasChildren());
	}

	/**
	 * Called after a row was clicked; isCollapseOrExpanding is true when the click expanded or
	 * collapsed the node. Does nothing by default.
	 */
	protected void onItemClick(T nodeId, boolean isCollapseOrExpanding) {
	}

	protected abstract View bindView(View view, T nodeId, int level, boolean isExpanded, boolean hasChildren);

	/**
	 * The id of the views newView makes; a convertView with another id is not reused.
	 */
	protected abstract int getAdapterViewId();

	protected abstract View newView(Context context, ViewGroup parent, int position);

	public static abstract class BaseTreeViewAdapterDelegate {
		public abstract void onCollapse();

		public abstract void onExpand();
	}
}
