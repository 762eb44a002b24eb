/*
 * Opens the esoterica screen for a junior student and follows it to a package list and then to the
 * question screen. Each screen must be titled with the item chosen on the screen before, and the
 * package must open question 1105.
 */
package com.obnonia.cakestudy.module.esoterica;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.module.portal.MainActivity;
import com.obnonia.cakestudy.module.question.CommonQuestionActivity;
import com.obnonia.cakestudy.module.question.QuestionPackageActivity;
import com.obnonia.cakestudy.module.question.QuestionTestSupport;

import org.junit.Test;

public class EsotericaActivityTest extends QuestionTestSupport {

    @Test
    public void flatChapterListOpensPackagesAndQuestions() {
        // 初中：秘笈只有一章“几何辅助线”
        MainActivity home = home("student", "123456", 1);
        // Grade 1 gives a single flat chapter, with no groups to expand.
        EsotericaActivity screen = openFrom(home, R.id.btn_esoterica, EsotericaActivity.class);
        ListView chapters = (ListView) screen.findViewById(R.id.lv_chapters);
        waitFor(() -> chapters.getAdapter().getCount() == 1);
        assertEquals("几何辅助线", rowText(chapters, 0, R.id.tv_item));
        chapters.performItemClick(null, 0, 0);
        QuestionPackageActivity packs = next(screen, QuestionPackageActivity.class);
        assertEquals("几何辅助线", title(packs));
        ListView list = (ListView) packs.findViewById(R.id.lv_questions);
        // The package list loads in the background, so the test waits for its one row.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("中点模型", rowText(list, 0, R.id.tv_item));
        list.performItemClick(null, 0, 0);
        CommonQuestionActivity questions = next(packs, CommonQuestionActivity.class);
        assertEquals("中点模型", title(questions));
        assertEquals("1105", shownId(questions));
    }
}
