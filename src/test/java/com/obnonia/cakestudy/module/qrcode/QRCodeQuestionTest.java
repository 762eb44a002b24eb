/*
 * Opens questions by scanning a code from Home's self-study button. The scanner never runs; its
 * result is injected with receiveResult, with the scanned text under "result". A known code opens
 * CommonQuestionActivity on that question. An unknown code shows a not-found dialog whose button
 * closes the screen. A cancelled or empty result starts nothing. The three-argument scan only
 * injects a result, while the two-argument one also collects the question screen that follows.
 */
package com.obnonia.cakestudy.module.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.activity.ScratchActivity;
import com.obnonia.cakestudy.module.portal.MainActivity;
import com.obnonia.cakestudy.module.question.CommonQuestionActivity;
import com.obnonia.cakestudy.module.question.QuestionTestSupport;
import com.tallalix.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class QRCodeQuestionTest extends QuestionTestSupport {

    /** Home's self-study button opens the scanner; the scanned text comes back as its "result". */
    private static void scan(MainActivity home, int resultCode, String text) {
        home.findViewById(R.id.btn_self_study).performClick();
        // This takes the recorded start-for-result, so each injection needs its own button click
        // first.
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
        // Passing the recorded intent lets Robolectric match the reply to the request code the
        // activity used.
        shadowOf(home).receiveResult(capture.intent, resultCode, new Intent().putExtra("result", text));
    }

    private static CommonQuestionActivity scan(MainActivity home, String text) {
        scan(home, Activity.RESULT_OK, text);
        return next(home, CommonQuestionActivity.class);
    }

    @Test
    public void scannedQuestionIsAnsweredAndStrengthenAnswersAreSavedAgainstThemselves() {
        MainActivity home = home("student", "123456", 2);
        CommonQuestionActivity scanned = scan(home, "1001");
        // The id appears only after page() has finished the template load and the question data
        // was sent.
        waitFor(() -> String.valueOf(page(scanned)).contains("\"id\":\"1001\""));
        assertEquals(View.VISIBLE, scanned.findViewById(R.id.layout_choices).getVisibility());
        scanned.findViewById(R.id.cb_b).performClick();
        // Status 2 marks a submitted answer. Once it is set, the choice row hides.
        waitFor(() -> page(scanned).contains("\"answer\":\"B\"") && page(scanned).contains("\"status\":2"));
        assertEquals(View.GONE, scanned.findViewById(R.id.layout_choices).getVisibility());

        click(scanned, R.id.btn_strengthen);
        // Strengthen opens a second question screen whose first question is 1002, shown as order 1
        // of total 2.
        CommonQuestionActivity more = next(scanned, CommonQuestionActivity.class);
        waitFor(() -> String.valueOf(page(more)).contains("\"id\":\"1002\""));
        assertTrue(page(more).contains("\"order\":1,\"total\":2"));
        // 选错了：D 才对
        more.findViewById(R.id.cb_a).performClick();
        waitFor(() -> page(more).contains("\"status\":2"));
        // Next moves to 1003 at once, with no wait.
        more.findViewById(R.id.btn_next).performClick();
        assertTrue(page(more).contains("\"id\":\"1003\""));

        // The error book must list two rows, and the first carries the given title.
        assertEquals("子集的个数", rowText(errorBook(home, 2), 0, R.id.tv_item));
    }

    @Test
    public void anUnknownCodeShowsTheNotFoundDialog() {
        MainActivity home = home("student", "123456", 2);
        CommonQuestionActivity scanned = scan(home, "9999");
        // prompt waits for a dialog with exactly this message, which names the unknown code.
        AlertDialog dialog = prompt("未发现题目信息: 9999");
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(scanned::isFinishing);
    }

    @Test
    public void aCancelledOrEmptyScanOpensNothing() {
        MainActivity home = home("student", "123456", 2);
        // Neither a cancelled result nor an OK result with empty text may start a question screen.
        scan(home, Activity.RESULT_CANCELED, "1001");
        scan(home, Activity.RESULT_OK, "");
        // 最后启动的仍是扫描界面
        assertEquals(CaptureActivity.class.getName(), shadowOf(home).peekNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aScannedHandwrittenQuestionIsAnsweredOnThePad() {
        MainActivity home = home("student", "123456", 2);
        CommonQuestionActivity scanned = scan(home, "1003");
        waitFor(() -> String.valueOf(page(scanned)).contains("\"id\":\"1003\""));
        // 1003 takes a drawn answer, so it has no choice row, and analyze stays hidden until an
        // answer is in.
        assertEquals(View.GONE, scanned.findViewById(R.id.layout_choices).getVisibility());
        assertEquals(View.GONE, bar(scanned, R.id.btn_analyze).getVisibility());
        click(scanned, R.id.btn_answer_paper);
        ScratchActivity scratch = next(scanned, ScratchActivity.class);
        scratch.findViewById(R.id.btn_finish).performClick();
        // back hands the pad's result to the question screen, which uploads the drawing. Only
        // after that does analyze appear and answer paper hide.
        back(scanned, scratch);
        waitFor(() -> bar(scanned, R.id.btn_analyze).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, bar(scanned, R.id.btn_answer_paper).getVisibility());
        // The saved imgurl must be a PNG under upload/ whose name holds the question id and ends
        // in digits.
        assertTrue(page(scanned).matches(".*\"imgurl\":\"http://[^\"]+/upload/answer-1-1003-\\d+\\.png\".*"));
    }
}
