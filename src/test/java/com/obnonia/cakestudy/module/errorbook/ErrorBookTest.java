/*
 * Fills a senior student's error book through saved answers and then walks through it. It pages in
 * ten questions at a time with a load-more row, opens a wrong question for review, and moves
 * through the strengthening questions until none is left. A second test makes a load-more request
 * fail offline, then be refused for an expired token, before it succeeds. A third opens the
 * strengthen screen offline and presses previous. Helpers from QuestionTestSupport sign in, save
 * answers, open screens, and read the page script that the question screen sends.
 */
package com.obnonia.cakestudy.module.errorbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.common.data.UserLoginInfo;
import com.obnonia.cakestudy.logic.UserLogic;
import com.obnonia.cakestudy.module.portal.MainActivity;
import com.obnonia.cakestudy.module.question.CommonQuestionActivity;
import com.obnonia.cakestudy.module.question.QuestionTestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ErrorBookTest extends QuestionTestSupport {

    /** Every senior choice question with a wrong letter, the last one saved first in the book. */
    private static final String[][] WRONG = {{"1013", "A"}, {"1011", "A"}, {"1010", "A"}, {"1009", "A"},
            {"1008", "A"}, {"1007", "A"}, {"1006", "B"}, {"1004", "B"}, {"1002", "A"}, {"1001", "A"}};

    @Test
    public void wrongAnswersPageInOneIsReviewedAndStrengthenedUntilNoneIsLeft() {
        MainActivity home = home("student", "123456", 2);
        // Question 1003 is saved with no answer and result "021004" and must stay out of the book.
        // The ten wrong answers then fill exactly one page.
        saveAnswers(home, "1003", null, "021004");
        for (String[] wrong : WRONG) {
            saveAnswers(home, wrong[0], wrong[1], "021002");
        }
        ErrorBookActivity book = openFrom(home, R.id.btn_error_book, ErrorBookActivity.class);
        ListView list = (ListView) book.findViewById(R.id.lv_questions);
        ListAdapter adapter = list.getAdapter();
        // 一页10道错题，再加“加载更多”
        waitFor(() -> adapter.getCount() == 11);
        assertEquals("集合的交集", rowText(list, 0, R.id.tv_item));
        assertEquals("对数求值", rowText(list, 9, R.id.tv_item));
        // Loading more finds nothing further, so the count drops to 10 as the load-more row goes.
        more(list);
        waitFor(() -> adapter.getCount() == 10);

        list.performItemClick(null, 0, 0);
        CommonQuestionActivity review = next(book, CommonQuestionActivity.class);
        String data = page(review);
        // The review page must carry the saved answer A and status 2. The choice row is hidden on
        // this screen.
        assertTrue(data, data.startsWith("javascript:setQuestionData(") && data.contains("\"id\":\"1001\"")
                && data.contains("\"answer\":\"A\"") && data.contains("\"status\":2"));
        assertEquals(View.GONE, review.findViewById(R.id.layout_choices).getVisibility());
        click(review, R.id.btn_analyze);
        assertEquals("javascript:showQuestionAnalyze();", page(review));

        click(review, R.id.btn_strengthen);
        // Strengthen opens a new question screen, whose first question is 1002.
        CommonQuestionActivity strengthen = next(review, CommonQuestionActivity.class);
        waitFor(() -> String.valueOf(page(strengthen)).contains("\"id\":\"1002\""));
        // Picking D updates the page with that answer and status 2.
        strengthen.findViewById(R.id.cb_d).performClick();
        waitFor(() -> page(strengthen).contains("\"answer\":\"D\"") && page(strengthen).contains("\"status\":2"));
        click(strengthen, R.id.btn_next);
        waitFor(() -> page(strengthen).contains("\"id\":\"1003\""));
        assertEquals(View.VISIBLE, strengthen.findViewById(R.id.btn_answer_paper).getVisibility());
        // Pressing next past the last question only shows a toast saying none is left, and 1003
        // stays on the page.
        click(strengthen, R.id.btn_next);
        waitFor(() -> strengthen.getString(R.string.prompt_no_more_question_find).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page(strengthen).contains("\"id\":\"1003\""));
    }

    @Test
    public void aMorePageThatFailedIsAskedForAgain() {
        MainActivity home = home("student", "123456", 2);
        // 11道错题：第二页只有最早存的那道
        saveAnswers(home, "1012", "x>1", "021002");
        for (String[] wrong : WRONG) {
            saveAnswers(home, wrong[0], wrong[1], "021002");
        }
        ListView list = errorBook(home, 11);
        // 断网
        offline(() -> more(list));
        // 登录已过期：服务器拒绝
        UserLoginInfo login = UserLogic.getInstance().getLoginUserInfo();
        String token = login.getAccessToken();
        login.setAccessToken("expired");
        // With a forged token, the server refuses the request. The screen shows the server's
        // message inside the error-book failure prompt.
        more(list);
        String refused = home.getString(R.string.prompt_error_book_failed, "登录已过期，请重新登录");
        waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        // With the token restored, the same page is requested again. A count of 12 shows that
        // neither failure lost the page, and row 10 holds the earliest-saved wrong question.
        login.setAccessToken(token);
        more(list);
        waitFor(() -> list.getAdapter().getCount() == 12);
        assertEquals("解一元一次不等式", rowText(list, 10, R.id.tv_item));
    }

    @Test
    public void previousBeforeTheFirstStrengthenQuestionCameDoesNothing() {
        home("student", "123456", 2);
        // The activity is built straight from an intent naming question 1001 as the origin,
        // without going through the book.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonQuestionActivity.class)
                .putExtra("STRATEGY_TYPE", 5).putExtra("ORIGIN_QUESTION_ID", "1001");
        // The one-element array lets the lambda keep the activity it builds.
        CommonQuestionActivity[] strengthen = new CommonQuestionActivity[1];
        // 断网：强化题没找来
        offline(() -> strengthen[0] = Robolectric.buildActivity(CommonQuestionActivity.class, intent).setup().get());
        // Pressing previous with no question loaded must leave the page script unset and keep the
        // screen open.
        click(strengthen[0], R.id.btn_prev);
        assertNull(page(strengthen[0]));
        assertFalse(strengthen[0].isFinishing());
    }
}
