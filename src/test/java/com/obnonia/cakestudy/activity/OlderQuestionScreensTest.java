/*
 * Drives the older question screens against the test server after signing in as student with the
 * senior grade. QuestionActivity writes each question to a file that its WebView loads, so shown
 * reads that file back to check the content; SelfTaughtActivity puts its text in a TextView. The
 * tests cover answering, analysis, next and skip, the answer paper and scratch pad, submitting
 * again after an offline or refused submit, and a camera result without a photo.
 */
package com.obnonia.cakestudy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.common.data.UserLoginInfo;
import com.obnonia.cakestudy.logic.UserLogic;
import com.obnonia.cakestudy.module.portal.MainActivity;
import com.obnonia.cakestudy.module.question.QuestionTestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Q10: the older question screens, started by intent. */
public class OlderQuestionScreensTest extends QuestionTestSupport {

    /** The page the screen's WebView loaded last (a file it wrote). */
    private static String shown(Activity activity) {
        String url = shadowOf((android.webkit.WebView) activity.findViewById(R.id.wv_content)).getLastLoadedUrl();
        try {
            return url == null ? "" : new String(Files.readAllBytes(Paths.get(url.substring("file://".length()))),
                    StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void questionIsAnsweredAnalyzedAndNextAndSkipLoadOthers() {
        MainActivity home = home("student", "123456", 2);
        QuestionActivity question = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        // The screen fetches its question after setup, so the test waits for the page text.
        waitFor(() -> shown(question).contains("设集合A={1,2,3}"));
        assertTrue(shown(question).contains("<span>B.</span>{2,3}"));
        assertEquals("容易", ((TextView) question.findViewById(R.id.tv_level)).getText().toString());
        assertFalse(question.findViewById(R.id.btn_submit).isEnabled());
        // 选错了：B 才对
        question.findViewById(R.id.cb_a).performClick();
        question.findViewById(R.id.btn_submit).performClick();
        // Analysis appears only once the server has accepted the answer.
        waitFor(() -> visible(question, R.id.btn_analyze));
        question.findViewById(R.id.btn_analyze).performClick();
        QuestionAnalyzeActivity analyze = next(question, QuestionAnalyzeActivity.class);
        assertTrue(shown(analyze).contains("参考答案：</span>B</div>"));
        assertTrue(shown(analyze).contains("A与B的公共元素为2和3"));

        question.findViewById(R.id.btn_next).performClick();
        waitFor(() -> visible(question, R.id.btn_answer_paper));
        // The second question has no choices, so it is answered on the answer paper.
        assertTrue(shown(question).contains("x²-3x+2=0"));
        assertFalse(visible(question, R.id.layout_choices));
        // 关掉答题纸：什么也不提交
        question.findViewById(R.id.btn_answer_paper).performClick();
        // Takes the for-result start that the paper button made, so the canceled result goes back
        // to the same request.
        ShadowActivity.IntentForResult closed = shadowOf(question).getNextStartedActivityForResult();
        shadowOf(question).receiveResult(closed.intent, Activity.RESULT_CANCELED, null);
        assertFalse(visible(question, R.id.btn_analyze));
        // A second tap opens the scratch pad; finishing it returns RESULT_OK, and handing that
        // back submits the paper.
        question.findViewById(R.id.btn_answer_paper).performClick();
        ScratchActivity pad = next(question, ScratchActivity.class);
        pad.findViewById(R.id.btn_finish).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        back(question, pad);
        waitFor(() -> visible(question, R.id.btn_analyze));

        // Keeps a snapshot of the answered page, so skipping is proven by the page changing rather
        // than by specific text.
        String answered = shown(question);
        ((View) question.findViewById(R.id.tv_skip)).performClick();
        waitFor(() -> !shown(question).equals(answered));

        // The wrong choice A on the first question put its knowledge point at the top of the
        // grade-2 error book.
        assertEquals("集合的交集", rowText(errorBook(home, 2), 0, R.id.tv_item));
    }

    @Test
    public void selfTaughtShowsChoicesOnlyForChoiceQuestions() {
        home("student", "123456", 2);
        SelfTaughtActivity selfTaught = Robolectric.buildActivity(SelfTaughtActivity.class).setup().get();
        TextView content = (TextView) selfTaught.findViewById(R.id.tv_content);
        waitFor(() -> content.getText().toString().contains("设集合A={1,2,3}"));
        assertTrue(visible(selfTaught, R.id.layout_choices));
        selfTaught.findViewById(R.id.btn_next).performClick();
        waitFor(() -> content.getText().toString().contains("集合{a,b}的子集个数"));
        assertTrue(visible(selfTaught, R.id.layout_choices));
        selfTaught.findViewById(R.id.tv_skip).performClick();
        waitFor(() -> content.getText().toString().contains("x²-3x+2=0"));
        // The two choice questions show choices; the third, an equation, hides them and shows a
        // medium level.
        assertFalse(visible(selfTaught, R.id.layout_choices));
        assertEquals("中等", ((TextView) selfTaught.findViewById(R.id.tv_level)).getText().toString());
    }

    @Test
    public void anAnswerTheServerDidNotTakeCanBeSubmittedAgain() {
        home("student", "123456", 2);
        QuestionActivity question = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        waitFor(() -> shown(question).contains("设集合A={1,2,3}"));
        question.findViewById(R.id.cb_b).performClick();
        // 断网：没交上，还能再交
        offline(() -> question.findViewById(R.id.btn_submit).performClick());
        assertTrue(question.findViewById(R.id.btn_submit).isEnabled());
        assertTrue(question.findViewById(R.id.cb_a).isEnabled());
        // 登录已过期：服务器拒收，还能再交
        UserLoginInfo login = UserLogic.getInstance().getLoginUserInfo();
        String token = login.getAccessToken();
        // The server rejects this token; its message, wrapped in prompt_submit_answer_failed,
        // arrives as a toast and leaves submitting possible.
        login.setAccessToken("expired");
        question.findViewById(R.id.btn_submit).performClick();
        String refused = question.getString(R.string.prompt_submit_answer_failed, "登录已过期，请重新登录");
        waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(question.findViewById(R.id.btn_submit).isEnabled());
        assertTrue(question.findViewById(R.id.cb_d).isEnabled());
        // With the real token restored the third submit succeeds, and afterwards submit is
        // disabled.
        login.setAccessToken(token);
        question.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> visible(question, R.id.btn_analyze));
        assertFalse(question.findViewById(R.id.btn_submit).isEnabled());

        // 答题纸：断网没交上，可以再画一次
        question.findViewById(R.id.btn_next).performClick();
        waitFor(() -> visible(question, R.id.btn_answer_paper));
        question.findViewById(R.id.btn_answer_paper).performClick();
        ScratchActivity pad = next(question, ScratchActivity.class);
        pad.findViewById(R.id.btn_finish).performClick();
        // Handing the pad's result back is what uploads the paper, so doing it offline leaves the
        // paper button enabled and shows no analysis.
        offline(() -> back(question, pad));
        assertTrue(question.findViewById(R.id.btn_answer_paper).isEnabled());
        assertFalse(question.findViewById(R.id.btn_submit).isEnabled());
        assertFalse(visible(question, R.id.btn_analyze));
    }

    @Test
    public void aCameraResultWithoutAPhotoStartsNoCrop() {
        MainActivity home = home("student", "123456", 2);
        // Saves four answers as (question id, answer, result) triples, 1003 without an answer,
        // before the screen opens; the screen then shows the y=|x-1| question.
        saveAnswers(home, "1001", "B", "021001", "1002", "D", "021001", "1003", null, "021004", "1004", "B", "021001");
        QuestionActivity question = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        waitFor(() -> shown(question).contains("y=|x-1|"));
        // For this question the paper button starts the camera instead of the scratch pad.
        question.findViewById(R.id.btn_answer_paper).performClick();
        Intent camera = shadowOf(question).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A RESULT_OK whose data carries only an orientation and no photo must not start a crop
        // screen.
        shadowOf(question).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("orientation", 0));
        assertNull(shadowOf(question).getNextStartedActivity());
    }
}
