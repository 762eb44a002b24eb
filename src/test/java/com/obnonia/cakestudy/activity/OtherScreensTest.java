/*
 * Starts five screens through Robolectric's full lifecycle and checks the title each shows, read
 * with the title helper from ServerTestCase. It then checks that the first-run screen does not
 * finish itself as soon as setup completes.
 */
package com.obnonia.cakestudy.activity;

import static com.obnonia.cakestudy.ServerTestCase.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Test
    public void screensOpenWithTheirTitles() {
        // Each row pairs a screen class with the exact title text that screen is expected to show.
        Object[][] screens = {{ArenaActivity.class, "擂台"}, {DictionaryActivity.class, "词典"},
                {GooverActivity.class, "复习"}, {RankingListActivity.class, "排行榜"}, {TopicDiscussActivity.class, "话题讨论"}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();
            assertEquals(screen[1], title(activity));
        }
        assertFalse(Robolectric.buildActivity(FirstRunActivity.class).setup().get().isFinishing());
    }
}
