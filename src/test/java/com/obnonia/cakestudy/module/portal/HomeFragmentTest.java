/*
 * Tests the home tab of MainActivity as home builds it for the junior and senior levels. The tests
 * check the banner counts, the micro-class button label, whether the guide icon shows, and the
 * five-second banner rotation. They also check which screen each button starts and the intent the
 * guide icon sends, both normally and when only a browser that was added by the test can open the
 * help page.
 */
package com.obnonia.cakestudy.module.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.ServerTestCase;
import com.obnonia.cakestudy.module.errorbook.ErrorBookActivity;
import com.obnonia.cakestudy.module.esoterica.EsotericaActivity;
import com.obnonia.cakestudy.module.exercisebook.ExerciseBookActivity;
import com.obnonia.cakestudy.module.famousteacher.FamousTeacherActivity;
import com.obnonia.cakestudy.module.microclass.VideoListActivity;
import com.tallalix.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class HomeFragmentTest extends ServerTestCase {

    @Test
    public void juniorBannersTurnEveryFiveSeconds() {
        // The third argument chooses the level: 1 gives three banners, the junior label and no
        // guide icon.
        MainActivity main = home("student", "123456", 1);
        ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("答疑微课", ((TextView) main.findViewById(R.id.btn_micro_class).findViewById(R.id.text_label)).getText());
        assertEquals(View.GONE, main.findViewById(R.id.iv_user_guide).getVisibility());
        // The current page is sampled four times, five seconds apart, so it must read 0, 1, 2 and
        // then wrap to 0.
        int[] pages = new int[4];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = pager.getCurrentItem();
            // idleFor advances the main looper's clock, so delayed posts run without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        }
        assertEquals("[0, 1, 2, 0]", java.util.Arrays.toString(pages));
    }

    @Test
    public void seniorButtonsAndGuideStartTheirScreens() {
        MainActivity main = home("student", "123456", 2);
        assertEquals(2, ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter().getCount());
        assertEquals("微课堂", ((TextView) main.findViewById(R.id.btn_micro_class).findViewById(R.id.text_label)).getText());
        assertStarts(main, R.id.btn_micro_class, VideoListActivity.class);
        assertStarts(main, R.id.btn_famous_teacher, FamousTeacherActivity.class);
        assertStarts(main, R.id.btn_esoterica, EsotericaActivity.class);
        assertStarts(main, R.id.btn_error_book, ErrorBookActivity.class);
        assertStarts(main, R.id.btn_exercise_book, ExerciseBookActivity.class);
        // The scan screen is started for a result, so it is read with
        // getNextStartedActivityForResult instead of getNextStartedActivity.
        main.findViewById(R.id.btn_self_study).performClick();
        assertEquals(CaptureActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        main.findViewById(R.id.iv_user_guide).performClick();
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, guide.getAction());
        assertEquals("http://www.learning-site.example/home/mobilehelp", guide.getDataString());
    }

    @Test
    public void withoutTheStockBrowserTheGuideOpensInAnotherBrowser() {
        MainActivity main = home("student", "123456", 2);
        String help = "http://www.learning-site.example/home/mobilehelp";
        // A browser is registered for the help URI, and checkActivities makes starts fail when no
        // activity resolves.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.BrowserActivity";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(help)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        main.findViewById(R.id.iv_user_guide).performClick();
        Intent guide = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, guide.getAction());
        assertEquals(help, guide.getDataString());
        // The started intent names no component, so the added browser can resolve it.
        assertNull(guide.getComponent());
    }

    /**
     * Clicks the button and expects the next started intent to name the screen's class.
     */
    private static void assertStarts(MainActivity main, int button, Class<?> screen) {
        main.findViewById(button).performClick();
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
