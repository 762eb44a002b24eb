/*
 * Three-level keypoint tree adapter whose rows are KeypointExtensionItemView instances, bound from
 * keypointMap by node id.
 */
package com.obnonia.cakestudy.common.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.common.data.Keypoint;

public class KeypointExtensionTreeAdapter extends BaseKeypointTreeAdapter<Keypoint> {

    private static final int NUMBER_OF_TREE_LEVELS = 3;

    public KeypointExtensionTreeAdapter(Context context) {
        super(context, NUMBER_OF_TREE_LEVELS);
    }

    @Override
    protected View bindView(View view, Integer nodeId, int level, boolean isExpanded,
                            boolean hasChildren) {
        boolean isTop = true;
        // Node ids map back to keypoints through the table built by the base class.
        Keypoint keypoint = keypointMap.get(nodeId);
        KeypointExtensionItemView itemView = (KeypointExtensionItemView) view;

        if (isExpanded && hasChildren) {
            boolean isLastDepth = false;

            // Root rows skip this look-ahead and pass false. For deeper rows the flag becomes true
            // when the next visible row is a root or is deeper. For example, a level-1 row
            // followed by its level-2 child gives 2 > 1, so the flag is true.
            if (!isLastDepth && level != 0) {
                Integer nextNodeId = getManager().getNextVisible(nodeId);
                if (nextNodeId != null && keypointMap.get(nextNodeId) == null) {
                }
                Integer nextLevel = keypointMap.get(nextNodeId).getLevel();
                if ((nextLevel == null) || (nextLevel == 0) || (nextLevel > level)) {
                    isLastDepth = true;
                }
            }

            itemView.render(keypoint, level, isExpanded, hasChildren, isLastDepth);

            if (keypoint.getCount() <= 0) {
            }
        } else {
            itemView.setEnabled(true);
            // A leaf or collapsed row shows its keypoint too; isTop is the default margin flag.
            itemView.render(keypoint, level, isExpanded, hasChildren, isTop);
        }
        return itemView;
    }

    @Override
    protected int getAdapterViewId() {
        return R.layout.view_adapter_keypoint_extension;
    }

    @Override
    protected View newView(Context context, ViewGroup parent, int position) {
        // Built directly; the view inflates the same layout that getAdapterViewId names during its
        // own construction.
        return new KeypointExtensionItemView(context);
    }
}
