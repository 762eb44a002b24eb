/*
 * Drives shared widgets directly on the application context under Robolectric. It covers the home
 * report's number fields, the animated integer view, the layout rules of a title bar built in
 * code, and how the refresh list handles rows of several view types. Animations are moved forward
 * by idling the main looper for a given number of milliseconds, so timing checks run without real
 * waiting. The list test measures and lays the view out at a fixed 480 by 800 after each data
 * change, so its child rows exist to inspect.
 */
package com.obnonia.cakestudy.common.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.common.data.SimpleUserReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The shared widgets that no screen shows yet, driven as a screen would. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * The widgets are built on the application context alone, with no activity behind them.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idleFor(long millis) {
        // Advances the main looper's clock by the interval, running the animation frames and
        // delayed tasks that fall due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void homeReportShowsTheExerciseDaysAndTheAnswerCountItIsGiven() {
        HomeReportView view = new HomeReportView(context);
        SimpleUserReport report = new Gson().fromJson("{\"exerciseDay\":12,\"answerCount\":30}", SimpleUserReport.class);
        // The report holds an answer count of 30, yet the view must show 45, the count passed as
        // an argument. The 100 is passed but not checked here.
        view.renderUserReport(report, 45, 100);
        assertEquals("12", text(view, R.id.text_exercise_days_without_countdown));
        assertEquals("45", text(view, R.id.text_answer_count_without_countdown));
    }

    @Test
    public void aNumberSetWithoutAnimationStaysAndAnEarlierOneCanComeBack() {
        AniIntView view = new AniIntView(context);
        view.render(100);
        // Two seconds of looper time is allowed for the counting animation to finish.
        idleFor(2000);
        view.renderWithoutMagic(5);
        // After a direct set to 5, rendering the earlier 100 again must count back up to 100
        // rather than be ignored as a repeat.
        view.render(100);
        idleFor(2000);
        assertEquals("100", view.getText().toString());

        // 计数进行中改为直接显示
        view.render(50);
        idleFor(200);
        // Setting 1 directly 200 ms into a count toward 50 must stop that count, or its later
        // frames would overwrite the 1.
        view.renderWithoutMagic(1);
        idleFor(2000);
        assertEquals("1", view.getText().toString());
    }

    @Test
    public void aTitleBarMadeInCodePlacesItsRightButtonAndTitle() {
        TitleBar bar = new TitleBar(context);
        bar.setTitle("错题本");
        assertEquals("错题本", bar.titleView().getText().toString());
        // getRules returns an array indexed by rule verb, in which TRUE marks a rule that is set.
        int[] rules = ((RelativeLayout.LayoutParams) bar.rightView().getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_VERTICAL]);
    }

    /**
     * A list of two view types (0: text, 1: image) that is empty when the adapter is set, then
     * holds two; the two rows then swap types: each row must get a view of its type.
     */
    private List<View> rowsAfterTheTypesSwap() {
        // The anonymous adapter reads this list directly, so changing its contents changes what
        // the adapter reports without setting a new adapter.
        List<Integer> types = new ArrayList<Integer>();
        RefreshListView list = new RefreshListView(context);
        list.setViewAdapter(new AbsRefreshListViewAdapter() {
            @Override
            public int getItemsCount() {
                return types.size();
            }

            @Override
            public Object getItem(int position) {
                return types.get(position);
            }

            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                return types.get(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Any offered view is returned as it is, with no type check. A row therefore only
                // ends up with the right class if the list offers it a recycled view of the same
                // type.
                if (convertView != null) {
                    return convertView;
                }
                return types.get(position) == 0 ? new TextView(parent.getContext()) : new ImageView(parent.getContext());
            }
        });
        // The first notify and layout build a TextView for row 0 and an ImageView for row 1. After
        // the swap, the assertions need an ImageView in row 0 and a TextView in row 1, which fails
        // if views are handed back by position rather than by type.
        types.clear();
        types.addAll(Arrays.asList(0, 1));
        list.notifyDataSetChanged(false);
        layout(list);
        types.clear();
        types.addAll(Arrays.asList(1, 0));
        list.notifyDataSetChanged(false);
        layout(list);
        return Arrays.asList(list.getChildAt(0), list.getChildAt(1));
    }

    private static void layout(View view) {
        // Exact specs make the list take 480 by 800 whatever its content, so both rows fit and are
        // laid out as children.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    @Test
    public void rowsOfSeveralTypesGetViewsOfTheirOwnType() {
        // The expected classes are the reverse of those built by the first layout.
        List<View> rows = rowsAfterTheTypesSwap();
        assertTrue(rows.get(0) instanceof ImageView);
        assertTrue(rows.get(1) instanceof TextView);
    }
}
