/*
 * Follows the famous-teacher chapter tree for a senior student. It expands a chapter, opens a
 * section's package list and then a package's questions, and opens a section with no packages,
 * which prompts and then closes. A second test serves its own outline, in which a child comes
 * before its parent and one child's parent is absent. That test checks that the tree is still
 * built under the parent that is present.
 */
package com.obnonia.cakestudy.module.famousteacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ExpandableListView;
import android.widget.ListView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.module.portal.MainActivity;
import com.obnonia.cakestudy.module.question.CommonQuestionActivity;
import com.obnonia.cakestudy.module.question.QuestionPackageActivity;
import com.obnonia.cakestudy.module.question.QuestionTestSupport;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

public class FamousTeacherActivityTest extends QuestionTestSupport {

    @Test
    public void childChapterOpensItsPackagesAndAPackageItsQuestions() {
        MainActivity home = home("student", "123456", 2);
        FamousTeacherActivity screen = openFrom(home, R.id.btn_famous_teacher, FamousTeacherActivity.class);
        ExpandableListView tree = (ExpandableListView) screen.findViewById(R.id.lv_chapters);
        // There are two top-level chapters, and the second holds two sections.
        waitFor(() -> tree.getExpandableListAdapter().getGroupCount() == 2);
        assertEquals(2, tree.getExpandableListAdapter().getChildrenCount(1));

        // 第一章展开后点它的第二节：1.2 函数及其表示
        assertEquals("第二章 基本初等函数", rowText(tree, 1, R.id.tv_group));
        // Clicking flat position 0 expands the first chapter. Its second section then sits at flat
        // position 2.
        tree.performItemClick(null, 0, 0);
        assertTrue(tree.isGroupExpanded(0));
        assertEquals("1.2 函数及其表示", rowText(tree, 2, R.id.tv_item));
        tree.performItemClick(null, 2, 0);
        QuestionPackageActivity packs = next(screen, QuestionPackageActivity.class);
        assertEquals("1.2 函数及其表示", title(packs));
        ListView list = (ListView) packs.findViewById(R.id.lv_questions);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("函数的概念", rowText(list, 0, R.id.tv_item));
        list.performItemClick(null, 0, 0);
        CommonQuestionActivity questions = next(packs, CommonQuestionActivity.class);
        assertEquals("函数的概念", title(questions));
        assertEquals("1004", shownId(questions));
        // The package holds two questions, with 1004 shown first.
        assertEquals(2, shownQuestion(questions).get("total").getAsInt());

        // 第二章的 2.2 对数函数 没有题包：提示，确定后离开
        tree.performItemClick(null, 3, 0);
        tree.performItemClick(null, 5, 0);
        QuestionPackageActivity empty = next(screen, QuestionPackageActivity.class);
        assertEquals("2.2 对数函数", title(empty));
        // An empty package list shows the no-package prompt, and pressing OK finishes the screen.
        pressOkOn(empty.getString(R.string.prompt_not_question_pack));
        assertTrue(empty.isFinishing());
    }

    @Test
    public void aChapterListedBeforeItsParentStillShowsUnderIt() throws Exception {
        MainActivity home = home("student", "123456", 2);
        // 子章节排在父章节前面；2.1 的父章节没有来
        HttpServer outline = answering(form -> "{\"success\":true,\"msg\":\"\",\"data\":["
                + "{\"id\":\"2101\",\"pid\":\"2100\",\"name\":\"1.1 集合\"},"
                + "{\"id\":\"2100\",\"pid\":\"0\",\"name\":\"第一章 集合与函数概念\"},"
                + "{\"id\":\"2102\",\"pid\":\"2100\",\"name\":\"1.2 函数及其表示\"},"
                + "{\"id\":\"2111\",\"pid\":\"2110\",\"name\":\"2.1 指数函数\"}]}");
        try {
            FamousTeacherActivity screen = openFrom(home, R.id.btn_famous_teacher, FamousTeacherActivity.class);
            ExpandableListView tree = (ExpandableListView) screen.findViewById(R.id.lv_chapters);
            // Only 2100 becomes a group and 2111 is left out. Sections 1.1 and 1.2 both sit under
            // 2100 in the order they were listed.
            waitFor(() -> tree.getExpandableListAdapter().getGroupCount() == 1);
            assertEquals(2, tree.getExpandableListAdapter().getChildrenCount(0));
            tree.performItemClick(null, 0, 0);
            assertEquals("1.1 集合", rowText(tree, 1, R.id.tv_item));
            assertEquals("1.2 函数及其表示", rowText(tree, 2, R.id.tv_item));
        } finally {
            // The handler is stopped with no delay, even when an assertion fails.
            outline.stop(0);
        }
    }
}
