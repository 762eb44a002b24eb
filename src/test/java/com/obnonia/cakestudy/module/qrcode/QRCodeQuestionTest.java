package com.obnonia.cakestudy.module.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.module.errorbook.ErrorBookActivity;
import com.obnonia.cakestudy.module.errorbook.ErrorBookTestSupport;
import com.obnonia.cakestudy.module.portal.MainActivity;
import com.obnonia.cakestudy.module.question.CommonQuestionActivity;
import com.tallalix.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class QRCodeQuestionTest extends ErrorBookTestSupport {

    /** Home's self-study button opens the scanner; the scanned text comes back as its "result". */
    private static CommonQuestionActivity scan(MainActivity home, String text) {
        home.findViewById(R.id.btn_self_study).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), capture.intent.getComponent().getClassName());
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("result", text));
        return open(home, CommonQuestionActivity.class);
    }

    @Test
    public void scannedQuestionIsAnsweredAndStrengthenAnswersAreSavedAgainstThemselves() {
        MainActivity home = loginToHome(2);
        CommonQuestionActivity scanned = scan(home, "1001");
        waitFor(() -> String.valueOf(page(scanned)).contains("\"id\":\"1001\""));
        assertEquals(View.VISIBLE, scanned.findViewById(R.id.layout_choices).getVisibility());
        scanned.findViewById(R.id.cb_b).performClick();
        waitFor(() -> page(scanned).contains("\"answer\":\"B\"") && page(scanned).contains("\"status\":2"));
        assertEquals(View.GONE, scanned.findViewById(R.id.layout_choices).getVisibility());

        click(scanned, R.id.btn_strengthen);
        CommonQuestionActivity more = open(scanned, CommonQuestionActivity.class);
        waitFor(() -> String.valueOf(page(more)).contains("\"id\":\"1002\""));
        assertTrue(page(more).contains("\"order\":1,\"total\":2"));
        // 选错了：D 才对
        more.findViewById(R.id.cb_a).performClick();
        waitFor(() -> page(more).contains("\"status\":2"));
        more.findViewById(R.id.btn_next).performClick();
        assertTrue(page(more).contains("\"id\":\"1003\""));

        ErrorBookActivity errors = clickHome(home, R.id.btn_error_book, ErrorBookActivity.class);
        ListView wrong = (ListView) errors.findViewById(R.id.lv_questions);
        waitFor(() -> wrong.getAdapter().getCount() == 2);
        assertEquals("子集的个数", ((TextView) wrong.getAdapter().getView(0, null, wrong).findViewById(R.id.tv_item)).getText());
    }

    @Test
    public void anUnknownCodeShowsTheNotFoundDialog() {
        MainActivity home = loginToHome(2);
        CommonQuestionActivity scanned = scan(home, "9999");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("未发现题目信息: 9999", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(scanned::isFinishing);
    }
}
