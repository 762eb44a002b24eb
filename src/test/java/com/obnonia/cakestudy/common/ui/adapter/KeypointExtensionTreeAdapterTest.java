/*
 * Feeds a keypoint tree parsed from JSON into the tree adapter and reads the title shown on each
 * flattened row. At first only the two top-level nodes are rows. Expanding the first node through
 * the adapter's manager inserts its direct child between it and the next top-level node. Each row
 * is read through getView with a new ListView as its parent.
 */
package com.obnonia.cakestudy.common.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.common.data.Keypoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class KeypointExtensionTreeAdapterTest {

    /**
     * The tree has two top-level nodes. The first has one child, and that child has a leaf of its
     * own, so expanding only direct children adds exactly one row.
     */
    private static final String TREE = "[{\"id\":1,\"name\":\"函数\",\"children\":[{\"id\":2,\"name\":\"单调性\","
            + "\"children\":[{\"id\":3,\"name\":\"增函数\"}]}]},{\"id\":4,\"name\":\"集合\"}]";

    private static View row(KeypointExtensionTreeAdapter adapter, int position) {
        // No view is offered for reuse, so the title is read from the row this call builds for the
        // position.
        return adapter.getView(position, null, new ListView(RuntimeEnvironment.getApplication()));
    }

    private static String title(KeypointExtensionTreeAdapter adapter, int position) {
        return ((TextView) row(adapter, position).findViewById(R.id.text_title)).getText().toString();
    }

    @Test
    public void everyRowShowsItsKeypoint() {
        KeypointExtensionTreeAdapter adapter = new KeypointExtensionTreeAdapter(RuntimeEnvironment.getApplication());
        adapter.renderTreeView(Arrays.asList(new Gson().fromJson(TREE, Keypoint[].class)));
        assertEquals(2, adapter.getCount());
        assertEquals("函数", title(adapter, 0));
        assertEquals("集合", title(adapter, 1));

        // 展开第一章：未展开的小节和叶子照样显示名称
        adapter.getManager().expandDirectChildren(0);
        // The count goes from 2 to 3, not 4, because the grandchild stays hidden when only direct
        // children are expanded.
        assertEquals(3, adapter.getCount());
        assertEquals("函数", title(adapter, 0));
        assertEquals("单调性", title(adapter, 1));
        assertEquals("集合", title(adapter, 2));
    }
}
