/*
 * Checks that the micro-class screen lists exam points from the server with their order, title and
 * video count. A point with no videos only shows a toast, and the other points open a video list
 * whose last row is checked.
 */
package com.obnonia.cakestudy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.module.microclass.MicroClassTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MicroClassActivityTest extends MicroClassTestCase {

    @Test
    public void examPointsListTheirVideosOrSayThereAreNone() {
        MicroClassActivity activity = Robolectric.buildActivity(MicroClassActivity.class).setup().get();
        ListView points = (ListView) activity.findViewById(R.id.lv_knowledge_points);
        // The list fills only after the server's reply reaches the main looper, so the test waits
        // for all three rows.
        waitFor(() -> points.getAdapter().getCount() == 3);
        assertEquals("1.", rowText(points, 0, R.id.tv_order));
        assertEquals("集合的运算", rowText(points, 0, R.id.tv_title));
        assertEquals("3个视频", rowText(points, 0, R.id.tv_video_count));
        assertEquals("0个视频", rowText(points, 2, R.id.tv_video_count));

        clickRow(points, 2);
        assertEquals("该考点暂无视频", ShadowToast.getTextOfLatestToast());
        // The toast must come without any screen being started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Each row holds the expected title, the video count, and the last video's name and play
        // count; the count gives the last index, for example 3 gives row 2.
        String[][] expected = {{"集合的运算", "3", "1.1 集合的基本运算", "播放：87次"}, {"函数的单调性", "1", "1.3 单调性与最大（小）值", "播放：60次"}};
        for (int i = 0; i < expected.length; i++) {
            clickRow(points, i);
            VideoListActivity videoList = next(activity, VideoListActivity.class);
            assertEquals(expected[i][0], ((TextView) videoList.findViewById(R.id.tv_title)).getText().toString());
            ListView videos = (ListView) videoList.findViewById(R.id.lv_videos);
            int last = Integer.parseInt(expected[i][1]) - 1;
            waitFor(() -> videos.getAdapter().getCount() == last + 1);
            assertEquals(expected[i][2], rowText(videos, last, R.id.tv_name));
            assertEquals(expected[i][3], rowText(videos, last, R.id.tv_click_times));
        }
    }
}
