/*
 * Checks the study report tab. saveAnswers stores results for chosen questions. The tab's two
 * lists then show each section's ratio of right answers, coloured green, yellow or red. rows
 * renders every adapter row and turns its degree colour into a word, so a whole list compares as
 * one string. The second test logs out through LogoutApi first, and then expects the server's
 * expired-login toast and an empty first list.
 */
package com.obnonia.cakestudy.module.report;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.ServerTestCase;
import com.obnonia.cakestudy.common.data.UserLoginInfo;
import com.obnonia.cakestudy.exception.ApiException;
import com.obnonia.cakestudy.logic.UserLogic;
import com.obnonia.cakestudy.module.portal.MainActivity;
import com.obnonia.cakestudy.netapi.LogoutApi;
import com.obnonia.cakestudy.network.api.callback.BaseApiCallback;
import com.obnonia.cakestudy.network.form.BaseForm;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class StudyReportFragmentTest extends ServerTestCase {
    /**
     * saveAnswers takes triples of question id, answer and one of these result codes.
     */
    private static final String RIGHT = "021001";
    private static final String WRONG = "021002";

    @Test
    public void listsShowEachChaptersRatioInItsColour() {
        MainActivity main = home("student", "123456", 2);
        // 名师讲堂：1.1 一对一错，1.2 对，2.1 错；考试秘籍：选择题速解对，函数压轴题错
        saveAnswers(main, "1001", "B", RIGHT, "1002", "A", WRONG, "1004", "A", RIGHT, "1006", "B", WRONG,
                "1008", "C", RIGHT, "1009", "A", WRONG);
        tap(main, R.id.rb_study_report);
        ListView mastery = (ListView) main.findViewById(R.id.lv_famous_teacher);
        ListView fitness = (ListView) main.findViewById(R.id.lv_esoterica);
        // The report loads asynchronously, so the test waits until the second list has rows before
        // reading both.
        waitFor(() -> fitness.getAdapter().getCount() > 0);

        // 1.1 has one right and one wrong, giving 50.0% yellow. 1.2 is all right, giving 100.0%
        // green, and 2.1 is all wrong, giving 0.0% red. 2.2 has no answers, so like the chapter
        // headings it has no ratio and no colour.
        assertEquals("[第一章 集合与函数概念 , "
                        + "    1.1 集合 50.0% yellow, "
                        + "    1.2 函数及其表示 100.0% green, "
                        + "第二章 基本初等函数 , "
                        + "    2.1 指数函数 0.0% red, "
                        + "    2.2 对数函数 ]",
                rows(main, mastery).toString());
        assertEquals("[选择题速解 100.0% green, 函数压轴题 0.0% red]", rows(main, fitness).toString());
    }

    @Test
    public void expiredLoginShowsTheServersMessage() {
        MainActivity main = home("student", "123456", 1);
        UserLoginInfo info = UserLogic.getInstance().getLoginUserInfo();
        BaseForm form = new BaseForm();
        form.addParam("uid", info.getUserId());
        form.addParam("access_token", info.getAccessToken());
        Replies<JSONObject> logout = new Replies<>();
        new LogoutApi(form, logout).call(main, false);
        // The test waits for the logout reply before opening the tab, so the report request goes
        // out with a token the server no longer accepts.
        waitFor(() -> logout.successes == 1);

        main.findViewById(R.id.rb_study_report).performClick();
        waitFor(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) main.findViewById(R.id.lv_famous_teacher)).getAdapter().getCount());
    }

    /** Counts the successful replies of a call. */
    private static class Replies<T> extends BaseApiCallback<T> {
        /**
         * Read by waitFor on the test thread while the callback increments it.
         */
        int successes;

        @Override
        public void onSuccess(T result) {
            successes++;
        }

        @Override
        public void onFailure(ApiException e) {
            // Any failure fails the test at once, rather than leaving waitFor to time out.
            throw new AssertionError(e);
        }
    }

    /** Each row as the user sees it: name, ratio and the ratio's colour. */
    private static List<String> rows(MainActivity main, ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh row each time.
            android.view.View row = list.getAdapter().getView(i, null, list);
            TextView degree = (TextView) row.findViewById(R.id.tv_degree);
            String text = ((TextView) row.findViewById(R.id.tv_name)).getText() + " " + degree.getText();
            // Headings and unanswered sections have empty degree text and get no colour word.
            if (degree.length() > 0) {
                int colour = degree.getCurrentTextColor();
                // An unmatched colour becomes "?", so a wrong colour still shows up in the
                // compared string.
                text += colour == main.getResources().getColor(R.color.text_green) ? " green"
                        : colour == main.getResources().getColor(R.color.text_yellow) ? " yellow"
                        : colour == main.getResources().getColor(R.color.text_red) ? " red" : " ?";
            }
            rows.add(text);
        }
        return rows;
    }
}
