/*
 * Tests the question screen for a package. Choice answers are judged and submitted on click. Drawn
 * answers go through ScratchActivity, and photo answers through the camera and CropImage, before
 * upload. Reopening a package shows what the server kept. The screen is read through page and
 * shownQuestion, which parse the last javascript:setQuestionData call, so assertions check the
 * JSON the page would receive. Tests that decode real pixels run with native graphics. The rest
 * cover failures: a rejected token, a package that will not load, and navigation before any
 * question has arrived.
 */
package com.obnonia.cakestudy.module.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.activity.ScratchActivity;
import com.obnonia.cakestudy.common.data.UserLoginInfo;
import com.obnonia.cakestudy.common.ui.widget.ScratchView;
import com.obnonia.cakestudy.common.ui.widget.imagecrop.CropImage;
import com.obnonia.cakestudy.logic.UserLogic;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

public class CommonQuestionActivityTest extends QuestionTestSupport {

    @Test
    public void choiceAnswersAreJudgedSavedAndAnalyzed() {
        home("student", "123456", 2);
        // 存着的登录已失效：服务器拒收，提示原因，没有解析按钮
        UserLoginInfo login = UserLogic.getInstance().getLoginUserInfo();
        // The valid token is kept so it can be put back once the refusal is seen, because every
        // later step needs an accepted login.
        String token = login.getAccessToken();
        CommonQuestionActivity stale = openPackage("301", "集合的基本运算");
        // The token is swapped only after the package has loaded, so the submission fails but the
        // load does not.
        login.setAccessToken("expired");
        stale.findViewById(R.id.cb_c).performClick();
        String refused = stale.getString(R.string.prompt_submit_answer_failed, "登录已过期，请重新登录");
        // The toast joins the fixed failure text with the server's reason.
        waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(visible(stale, R.id.btn_analyze));
        login.setAccessToken(token);

        CommonQuestionActivity screen = openPackage("301", "集合的基本运算");
        // An empty answer on reopening shows that the refused submission left nothing on the
        // server.
        assertEquals("", shownQuestion(screen).getAsJsonObject("question").get("answer").getAsString());
        assertTrue(visible(screen, R.id.layout_choices));
        assertFalse(visible(screen, R.id.btn_analyze));
        assertFalse(screen.findViewById(R.id.btn_prev).isEnabled());

        // 1001 的答案是 B：选 C 判错
        screen.findViewById(R.id.cb_c).performClick();
        // Submission is asynchronous. The analyze button appearing marks the server's reply.
        waitFor(() -> visible(screen, R.id.btn_analyze));
        JsonObject page = shownQuestion(screen);
        assertEquals(2, page.get("status").getAsInt());
        // 021002 is the result for a wrong answer, and 021001 below is the result for a right one.
        assertEquals("021002", page.getAsJsonObject("question").get("result").getAsString());
        assertFalse(visible(screen, R.id.layout_choices));
        screen.findViewById(R.id.btn_analyze).performClick();
        // Analyze does not reload the question; it only calls the page's showQuestionAnalyze
        // script.
        assertEquals("javascript:showQuestionAnalyze();", page(screen));

        // 下一题 1002 的答案是 D：选 D 判对
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals("1002", shownId(screen));
        assertFalse(visible(screen, R.id.btn_analyze));
        screen.findViewById(R.id.cb_d).performClick();
        waitFor(() -> visible(screen, R.id.btn_analyze));
        assertEquals("021001", shownQuestion(screen).getAsJsonObject("question").get("result").getAsString());

        screen.findViewById(R.id.btn_prev).performClick();
        assertEquals("1001", shownId(screen));
        // Going back keeps 1001's submitted state, so analyze shows again.
        assertTrue(visible(screen, R.id.btn_analyze));

        // 服务器记下了两个答案：重新打开题包，两题都以已提交打开
        CommonQuestionActivity again = openPackage("301", "集合的基本运算");
        JsonObject first = shownQuestion(again).getAsJsonObject("question");
        assertEquals("C", first.get("answer").getAsString());
        assertEquals("021002", first.get("result").getAsString());
        assertTrue(visible(again, R.id.btn_analyze));
        again.findViewById(R.id.btn_next).performClick();
        assertEquals("D", shownQuestion(again).getAsJsonObject("question").get("answer").getAsString());
    }

    /** A finger stroke across the pad from (x0, y) to (x1, y). */
    private static void stroke(View pad, float x0, float x1, float y) {
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y, 0));
        // Moves advance 10 pixels at a time from x0+10 while x ≤ x1. For 20 to 200 that is 18
        // moves, at 30 through 200, and then the up lands on x1.
        for (float x = x0 + 10; x <= x1; x += 10) {
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, y, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scratchPadDrawingIsUploadedAndItsImageOpens() throws Exception {
        home("student", "123456", 2);
        CommonQuestionActivity screen = openPackage("301", "集合的基本运算");
        screen.findViewById(R.id.btn_next).performClick();
        // Two nexts reach 1003, the last question of package 301: next is disabled there and there
        // are no choices.
        screen.findViewById(R.id.btn_next).performClick();
        assertEquals("1003", shownId(screen));
        assertFalse(screen.findViewById(R.id.btn_next).isEnabled());
        assertFalse(visible(screen, R.id.layout_choices));

        // 关闭画板：什么也不提交
        screen.findViewById(R.id.btn_answer_paper).performClick();
        ScratchActivity closed = next(screen, ScratchActivity.class);
        closed.findViewById(R.id.btn_close).performClick();
        // Closing the pad gives RESULT_CANCELED, and the screen still offers answer paper, so
        // nothing was submitted.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
        assertTrue(visible(screen, R.id.btn_answer_paper));

        // 画一笔，清除，再画一笔，完成
        screen.findViewById(R.id.btn_answer_paper).performClick();
        ScratchActivity pad = next(screen, ScratchActivity.class);
        View container = pad.findViewById(R.id.layout_container);
        stroke(container, 20, 200, 50);
        // Clearing drops the stroke at y=50, so only the stroke at y=150 should reach the image.
        pad.findViewById(R.id.btn_clear).performClick();
        stroke(container, 20, 200, 150);
        pad.findViewById(R.id.btn_finish).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        Intent result = shadowOf(pad).getResultIntent();
        // The pad returns a file path under BMP_RESULT, not a bitmap, so the PNG is read back from
        // disk.
        byte[] png = Files.readAllBytes(Paths.get(result.getStringExtra("BMP_RESULT")));
        Bitmap drawn = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(container.getWidth(), drawn.getWidth());
        // (100,150) lies on the kept stroke and must be drawn. (100,50) was on the cleared one and
        // must be fully transparent.
        assertTrue(Color.alpha(drawn.getPixel(100, 150)) > 0);
        assertEquals(0, Color.alpha(drawn.getPixel(100, 50)));

        back(screen, pad);
        waitFor(() -> visible(screen, R.id.btn_analyze));
        assertFalse(visible(screen, R.id.btn_answer_paper));
        String imageUrl = shownQuestion(screen).getAsJsonObject("question").get("imgurl").getAsString();
        // The URL also serves as the assertion message, so a failure shows where the upload went.
        assertTrue(imageUrl, imageUrl.startsWith(server.getRootUrl() + "upload/"));

        // 页面上“查看我的答案图片”的链接
        QuestionView page = (QuestionView) screen.findViewById(R.id.wv_content);
        // The link the page would follow is passed to the WebView client directly, because no
        // script runs here.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/showAnswerImage");
        QuestionImageActivity image = next(screen, QuestionImageActivity.class);
        assertEquals(imageUrl, image.getIntent().getStringExtra("imageUrl"));
        ImageView imageView = (ImageView) ((ViewGroup) image.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> imageView.getDrawable() != null);
        // Matching the drawing's width shows the image was fetched from the uploaded URL.
        assertEquals(drawn.getWidth(), imageView.getDrawable().getIntrinsicWidth());

        // 重新打开题包：画过的题以已提交打开，可看解析
        CommonQuestionActivity again = openPackage("301", "集合的基本运算");
        again.findViewById(R.id.btn_next).performClick();
        again.findViewById(R.id.btn_next).performClick();
        // After reopening, the third question keeps the uploaded URL and opens as submitted.
        assertEquals(imageUrl, shownQuestion(again).getAsJsonObject("question").get("imgurl").getAsString());
        assertFalse(visible(again, R.id.btn_answer_paper));
        assertTrue(visible(again, R.id.btn_analyze));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCancelledTouchKeepsTheStrokesDrawnBefore() throws Exception {
        ScratchActivity pad = Robolectric.buildActivity(ScratchActivity.class).setup().get();
        View container = pad.findViewById(R.id.layout_container);
        stroke(container, 20, 200, 40);
        stroke(container, 20, 200, 80);
        stroke(container, 20, 200, 120);
        // 系统取消了一次触摸，再画一笔
        container.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 100, 140, 0));
        stroke(container, 20, 200, 160);
        pad.findViewById(R.id.btn_finish).performClick();
        byte[] png = Files.readAllBytes(Paths.get(shadowOf(pad).getResultIntent().getStringExtra("BMP_RESULT")));
        Bitmap drawn = BitmapFactory.decodeByteArray(png, 0, png.length);
        // Checks x=100 at y 40, 80, 120 and 160: the three strokes before the cancel and the one
        // after must all remain.
        for (int y = 40; y <= 160; y += 40) {
            assertTrue("y " + y, Color.alpha(drawn.getPixel(100, y)) > 0);
        }
    }

    @Test
    public void aPadReportingAStrokePastItsPathsDrawsThem() {
        ScratchView view = new ScratchView(RuntimeEnvironment.getApplication());
        List<Path> paths = Arrays.asList(new Path(), new Path());
        // The delegate reports stroke 3 while holding only two paths and no current path. Drawing
        // must still finish without throwing, and that is the whole assertion.
        new ScratchView.ScratchViewDelegate() {
            public int getContainerHeight() {
                return 100;
            }

            public Path getCurrentPath() {
                return null;
            }

            public Paint getPaint() {
                return new Paint();
            }

            public List<Path> getPaths() {
                return paths;
            }

            public int getNextStroke() {
                return 3;
            }
        }.delegate(view);
        view.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoAnswerGoesThroughCropAndIsUploaded() throws Exception {
        home("student", "123456", 2);
        CommonQuestionActivity screen = openPackage("302", "函数的概念");
        screen.findViewById(R.id.btn_next).performClick();
        // 1005, the second question of package 302, takes a photographed answer.
        assertEquals("1005", shownId(screen));

        // 拍照取消：相机没写照片，什么也不提交
        screen.findViewById(R.id.btn_answer_paper).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(screen).receiveResult(camera, Activity.RESULT_CANCELED, null);
        // A cancelled camera result starts no crop screen.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // 相机返回的结果里没有照片：什么也不提交
        screen.findViewById(R.id.btn_answer_paper).performClick();
        camera = shadowOf(screen).getNextStartedActivity();
        // An OK result that carries only orientation, with no photo written, also starts nothing.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("orientation", 0));
        assertNull(shadowOf(screen).getNextStartedActivity());

        // 相机把照片写到 EXTRA_OUTPUT，返回空结果
        screen.findViewById(R.id.btn_answer_paper).performClick();
        camera = shadowOf(screen).getNextStartedActivity();
        // The test itself writes a 600×800 JPEG to the camera intent's output file, then returns a
        // null result intent.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        CropImage crop = next(screen, CropImage.class);
        // The save button is found by position: content, then its first child, then the second
        // child, then that child's second child.
        Button save = (Button) ((ViewGroup) ((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(1)).getChildAt(1);
        save.performClick();
        Intent cropped = shadowOf(crop).getResultIntent();
        // The cropped bitmap is 768 wide, wider than the 600-pixel photo.
        assertEquals(768, ((Bitmap) cropped.getParcelableExtra("data")).getWidth());

        back(screen, crop);
        waitFor(() -> visible(screen, R.id.btn_analyze));
        assertFalse(visible(screen, R.id.btn_answer_paper));
        String imageUrl = shownQuestion(screen).getAsJsonObject("question").get("imgurl").getAsString();
        // The upload is fetched back from its URL. 768×1024 keeps the photo's 3:4 ratio, 600×800
        // scaled by 1.28.
        try (InputStream in = new URL(imageUrl).openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            assertEquals(768, uploaded.getWidth());
            assertEquals(1024, uploaded.getHeight());
        }
    }

    @Test
    public void previousAndNextBeforeAnyQuestionCameLeaveTheScreenAsItIs() {
        home("student", "123456", 2);
        // A one-element array lets the lambda hand the activity out of offline.
        CommonQuestionActivity[] screen = new CommonQuestionActivity[1];
        // 断网：题包没加载出来
        offline(() -> screen[0] = Robolectric.buildActivity(CommonQuestionActivity.class,
                packageIntent("301", "集合的基本运算")).setup().get());
        // With no questions loaded, next and prev must not throw or finish the screen, and the
        // page never got a URL.
        click(screen[0], R.id.btn_next);
        click(screen[0], R.id.btn_prev);
        assertNull(page(screen[0]));
        assertFalse(screen[0].isFinishing());
    }

    @Test
    public void packageThatCannotBeLoadedShowsWhyAndLeaves() {
        home("student", "123456", 1);
        // 高中的题包不属于初中数学：没有题
        Intent intent = packageIntent("301", "集合的基本运算");
        // Package 301 has no questions for a grade-1 login, so the screen reports that and
        // finishes.
        CommonQuestionActivity other = Robolectric.buildActivity(CommonQuestionActivity.class, intent).setup().get();
        pressOkOn(other.getString(R.string.prompt_no_exercise_found));
        assertTrue(other.isFinishing());

        // 登录失效：服务器的原因
        UserLogic.getInstance().getLoginUserInfo().setAccessToken("expired");
        // Package 311 does load for grade 1, so here only the expired token fails it, with the
        // server's reason after a colon.
        intent = packageIntent("311", "正数和负数");
        CommonQuestionActivity expired = Robolectric.buildActivity(CommonQuestionActivity.class, intent).setup().get();
        pressOkOn(expired.getString(R.string.prompt_no_exercise_found) + ": 登录已过期，请重新登录");
        assertTrue(expired.isFinishing());

        // 没有题包的意图：直接关闭
        intent.removeExtra("QUESTION_PACKAGE");
        // Without QUESTION_PACKAGE the screen finishes during setup and shows no dialog.
        assertTrue(Robolectric.buildActivity(CommonQuestionActivity.class, intent).setup().get().isFinishing());
    }
}
