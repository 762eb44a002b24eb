/*
 * Walks the exercise book as a senior student. The pack list pages in, and a pack opens its
 * questions in a question screen. A wrong choice shows the analysis and reaches the error book. A
 * failed load-more page is requested again. The second test serves its own HTTP handler through
 * answering and stops it in finally, whatever the outcome.
 */
package com.obnonia.cakestudy.module.exercisebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.common.datasource.PrefStore;
import com.obnonia.cakestudy.module.portal.MainActivity;
import com.obnonia.cakestudy.module.question.CommonQuestionActivity;
import com.obnonia.cakestudy.module.question.QuestionTestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ExerciseBookTest extends QuestionTestSupport {

    @Test
    public void packsPageInAndAPackOpensItsQuestions() {
        MainActivity home = home("student", "123456", 2);
        ExerciseBookActivity books = openFrom(home, R.id.btn_exercise_book, ExerciseBookActivity.class);
        ListView list = (ListView) books.findViewById(R.id.lv_questions);
        ListAdapter adapter = list.getAdapter();
        // The first page holds two packs plus the load-more row. After loading more, the count
        // drops to 2 as that row goes.
        waitFor(() -> adapter.getCount() == 3);
        assertEquals("高一数学周练（二）", rowText(list, 1, R.id.tv_item));
        more(list);
        waitFor(() -> adapter.getCount() == 2);

        list.performItemClick(null, 0, 0);
        CommonQuestionActivity pack = next(books, CommonQuestionActivity.class);
        assertEquals(books.getString(R.string.title_activity_exercise_book_question, "高一数学周练（一）"), title(pack));
        waitFor(() -> String.valueOf(page(pack)).contains("\"id\":\"1011\""));
        // This is the first of two questions, so previous is disabled.
        assertTrue(page(pack).contains("\"order\":1,\"total\":2"));
        assertFalse(pack.findViewById(R.id.btn_prev).isEnabled());
        // 选错了：C 才对
        pack.findViewById(R.id.cb_a).performClick();
        waitFor(() -> page(pack).contains("\"status\":2"));
        assertEquals(View.VISIBLE, pack.findViewById(R.id.btn_analyze).getVisibility());
        pack.findViewById(R.id.btn_next).performClick();
        assertTrue(page(pack).contains("\"id\":\"1012\""));
        // On the last question, the answer paper button shows and next is disabled.
        assertEquals(View.VISIBLE, pack.findViewById(R.id.btn_answer_paper).getVisibility());
        assertFalse(pack.findViewById(R.id.btn_next).isEnabled());

        // The wrong answer just given now heads the error book.
        assertEquals("函数求值", rowText(errorBook(home, 2), 0, R.id.tv_item));
    }

    @Test
    public void aMorePageThatFailedIsAskedForAgain() throws Exception {
        MainActivity home = home("student", "123456", 2);
        // 每页一个题包，以它所在的页命名；第二页来自断网或被拒之后
        boolean[] refuse = {false};
        HttpServer books = answering(form -> {
            // Takes the page index out of the request form. For example, a form holding
            // pageindex=2 yields "2", so the pack is named for its page.
            String page = form.replaceAll(".*pageindex=(\\d+).*", "$1");
            return refuse[0] ? "{\"success\":false,\"msg\":\"登录已过期，请重新登录\",\"data\":null}"
                    : "{\"success\":true,\"msg\":\"\",\"data\":{\"pageindex\":" + page
                    + ",\"packs\":[{\"id\":\"" + page + "\",\"name\":\"第" + page + "页\"}]}}";
        });
        try {
            ExerciseBookActivity screen = openFrom(home, R.id.btn_exercise_book, ExerciseBookActivity.class);
            ListView list = (ListView) screen.findViewById(R.id.lv_questions);
            waitFor(() -> list.getAdapter().getCount() == 2);
            // The host is read before going offline and set back afterwards, so the later requests
            // reach this handler again.
            String root = PrefStore.getInstance().getHost();
            offline(() -> more(list));
            PrefStore.getInstance().setHost(root);
            // The handler now answers with a failure carrying the expired-login message, which the
            // screen shows in its failure toast.
            refuse[0] = true;
            more(list);
            String refused = screen.getString(R.string.prompt_error_book_failed, "登录已过期，请重新登录");
            waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
            refuse[0] = false;
            more(list);
            // One more pack, named for page 2, shows that page 2 was neither lost nor added twice.
            waitFor(() -> list.getAdapter().getCount() == 3);
            assertEquals("第2页", rowText(list, 1, R.id.tv_item));
        } finally {
            books.stop(0);
        }
    }
}
