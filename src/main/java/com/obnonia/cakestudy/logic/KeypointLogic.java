/*
 * Restores a keypoint tree's expanded nodes from a list of string tokens. The list is stored in
 * the common data table under a key the caller gives, and the work goes through a shared instance
 * created on first use.
 */
package com.obnonia.cakestudy.logic;

import com.google.gson.reflect.TypeToken;
import com.obnonia.cakestudy.common.datasource.DataSource;
import com.obnonia.cakestudy.common.ui.adapter.BaseKeypointTreeAdapter;
import com.obnonia.cakestudy.logic.base.BaseLogic;

import java.util.HashSet;
import java.util.List;

public class KeypointLogic extends BaseLogic {
    private static KeypointLogic me;
    
    public static KeypointLogic getInstance() {
        if (me == null)
            me = new KeypointLogic();
        return me;
    }
    
    public void restoreTreeExpansion(String key, BaseKeypointTreeAdapter adapter) {
        List<String> expandedToken = DataSource.getInstance().getCommonDataTable().getListData(key,
                new TypeToken<List<String>>() {
                });
        
        // With no saved list, every node is collapsed. Otherwise the tokens go into a set before
        // expanding, so a repeated token expands only once.
        if (expandedToken == null) {
            adapter.collapseAllChildren();
        } else {
            adapter.expandTree(new HashSet<String>(expandedToken));
        }
    }
    
	private final static int LOCK_SCREEN_CONTENT_LENGTH_LIMIT = 300;
	public final static String HOME_TREE_POS_KEY = "home_keypoint_tree_position";
}
