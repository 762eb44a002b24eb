/*
 * Turns a forest of keypoints into a flat tree of integer node ids for a tree list view, and maps
 * each id back to its keypoint. Rendering rebuilds the id map with a depth-first walk. It then
 * either collapses everything or hands the adapter to KeypointLogic to restore a saved expansion.
 * Expansion state goes in and out as keypoint ids, not node ids: getExpandedKeypoints reports
 * them, expandTree takes them back, and keypointMap translates between the two. Row clicks are
 * forwarded with the resolved keypoint to an optional delegate.
 */
package com.obnonia.cakestudy.common.ui.adapter;

import android.content.Context;

import com.obnonia.cakestudy.common.data.BaseKeypoint;
import com.obnonia.cakestudy.common.ui.widget.treelistview.BaseTreeViewAdapter;
import com.obnonia.cakestudy.common.ui.widget.treelistview.InMemoryTreeStateManager;
import com.obnonia.cakestudy.common.ui.widget.treelistview.TreeBuilder;
import com.obnonia.cakestudy.logic.KeypointLogic;
import com.obnonia.cakestudy.util.CollectionUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class BaseKeypointTreeAdapter<K extends BaseKeypoint<K>>
		extends BaseTreeViewAdapter<Integer> {

	/**
	 * Maps node id to keypoint. Ids run from 0 to size-1 in depth-first order, so while building,
	 * the map size is the next free id.
	 */
	protected final Map<Integer, K> keypointMap = new HashMap<Integer, K>();

	private BaseKeypointTreeAdapterDelegate<K> delegate;

	protected BaseKeypointTreeAdapter(Context context, int numberOfLevels) {
		super(context, new InMemoryTreeStateManager<Integer>(), numberOfLevels);
	}

	/**
	 * Each node is numbered before its children are visited, which gives preorder ids. Roots A
	 * (children B, C) and D become A=0, B=1, C=2, D=3 at levels 0, 1, 1, 0. The level is also
	 * written into the keypoint itself.
	 */
	private void addTreeNodeInDepth(TreeBuilder<Integer> treeBuilder, K keyPoint, int level) {
		keyPoint.setLevel(level);

		treeBuilder.sequentiallyAddNextNode(keypointMap.size(), level);
		keypointMap.put(keypointMap.size(), keyPoint);

		if (!CollectionUtils.isEmpty(keyPoint.getChildren())) {
			for (K k : keyPoint.getChildren()) {
				addTreeNodeInDepth(treeBuilder, k, level + 1);
			}
		}
	}

	private void buildTree(List<K> keyPoints) {
		keypointMap.clear();
		TreeBuilder<Integer> treeBuilder = new TreeBuilder<Integer>(getManager());
		for (K keyPoint : keyPoints) {
			addTreeNodeInDepth(treeBuilder, keyPoint, 0);
		}
	}

	/**
	 * Descends only through nodes whose keypoint id is in the set, expanding their direct
	 * children. A node that is reached but not in the set has its children collapsed.
	 */
	private void expandTreeNode(List<Integer> keyPointIds, HashSet<Integer> visibleKeyPoints) {
		for (Integer keyPointId : keyPointIds) {
			if (visibleKeyPoints.contains(getKeypointId(keyPointId))) {
				getManager().expandDirectChildren(keyPointId);
				expandTreeNode(getManager().getChildren(keyPointId), visibleKeyPoints);
			} else {
				getManager().collapseChildren(keyPointId);
			}
		}
	}

	private int getKeypointId(int nodeId) {
		return keypointMap.get(nodeId).getId();
	}

	public void collapseAllChildren() {
		getManager().collapseChildren(null);
	}

	public void expandTree(HashSet<Integer> visibleKeyPointIds) {
		expandTreeNode(getManager().getChildren(null), visibleKeyPointIds);
	}

	public List<Integer> getExpandedKeypoints() {
		LinkedList<Integer> expandedKeyPoints = new LinkedList<Integer>();
		for (Integer keyPointId : getManager().getVisibleList()) {
			if (getManager().getNodeInfo(keyPointId).isExpanded()) {
				expandedKeyPoints.add(getKeypointId(keyPointId));
			}
		}
		return expandedKeyPoints;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	protected void onItemClick(Integer nodeId, boolean isCollapseOrExpanding) {
		if (delegate != null) {
			delegate.onItemClick(nodeId, keypointMap.get(nodeId), isCollapseOrExpanding);
		}
	}

	public void renderTreeView(List<K> keyPoints) {
		buildTree(keyPoints);
		// Null stands for the top of the tree here, as in expandTree, so every level starts
		// collapsed.
		getManager().collapseChildren(null);
	}

	public void renderTreeViewAndRestoreTreeExpansion(List<K> keyPoints, String userId) {
		buildTree(keyPoints);
		KeypointLogic.getInstance().restoreTreeExpansion(userId, this);
	}

	public void setDelegate(BaseKeypointTreeAdapterDelegate<K> delegate) {
		this.delegate = delegate;
	}

	public static abstract class BaseKeypointTreeAdapterDelegate<K extends BaseKeypoint<K>>
			extends BaseTreeViewAdapter.BaseTreeViewAdapterDelegate {

		public void delegate(BaseKeypointTreeAdapter<K> adapter) {
			adapter.setDelegate(this);
		}

		@Override
		public void onCollapse() {
		}

		@Override
		public void onExpand() {
		}

		public abstract void onItemClick(Integer nodeId, K keypoint,
										 boolean isCollapseOrExpanding);
	}
}
