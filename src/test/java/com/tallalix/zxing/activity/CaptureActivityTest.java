/*
 * Follows a QR scan from the home screen. The self-study button starts CaptureActivity for a
 * result, frames are pushed in through the shadow camera's preview callback, and the scanner's
 * result is delivered back to the main activity. A frame without a code followed by Back must
 * start nothing. A frame showing 1004 must finish the scanner with that text and make home open
 * the question.
 */
package com.tallalix.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.ServerTestCase;
import com.obnonia.cakestudy.module.portal.MainActivity;
import com.obnonia.cakestudy.module.question.CommonQuestionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

public class CaptureActivityTest extends ServerTestCase {

    @Test
    public void scannedCodeOpensItsQuestionFromHome() throws Exception {
        MainActivity main = home("student", "123456", 2);
        // 没有二维码的一帧：不返回，接着取下一帧；用户按返回键：首页什么也不打开
        ShadowActivity.IntentForResult scan = scan(main);
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup();
        CaptureActivity capture = controller.get();
        // NV21 size for 640 by 480 is 307200 luminance bytes plus 153600 chroma bytes, 460800 in
        // all. 0x80 everywhere gives a flat gray frame with nothing to decode.
        byte[] blank = new byte[640 * 480 * 3 / 2];
        Arrays.fill(blank, (byte) 0x80);
        feed(capture, blank);
        assertFalse(capture.isFinishing());
        capture.onBackPressed();
        controller.pause().stop().destroy();
        // Clearing before the result is delivered makes the null check see only what the cancelled
        // scan caused home to start.
        shadowOf(main).clearNextStartedActivities();
        shadowOf(main).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertNull(shadowOf(main).getNextStartedActivity());

        scan = scan(main);
        capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        feed(capture, nv21("1004", 640, 480));
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent result = shadowOf(capture).getResultIntent();
        assertEquals("1004", result.getStringExtra("result"));

        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, result);
        Intent question = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonQuestionActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("1004", question.getStringExtra("EXERCISE_ID"));
        // 0 is the default value, so a missing extra fails the assertion instead of matching.
        assertEquals(4, question.getIntExtra("STRATEGY_TYPE", 0));
    }

    private static ShadowActivity.IntentForResult scan(MainActivity main) {
        main.findViewById(R.id.btn_self_study).performClick();
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /** Hands the frame to the camera's preview callback, lets the decode thread finish, then the main thread. */
    private static void feed(CaptureActivity capture, byte[] frame) {
        // Reads the private fields mCamera and mDecodeHandler by name, so renaming them in
        // CaptureActivity breaks this helper.
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        Handler decoder = ReflectionHelpers.getField(capture, "mDecodeHandler");
        shadowOf(camera).invokePreviewCallback(frame);
        // Decoding runs on the decode handler's own looper, so that looper is idled first. The
        // result it posts is handled when the main looper is idled next.
        shadowOf(decoder.getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A camera frame (NV21: the luminance plane, then the chroma plane) showing a QR code of the text. */
    private static byte[] nv21(String text, int width, int height) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height);
        // Holds luminance for every pixel, then chroma at half size. 0x80 is neutral chroma, and
        // the luminance part is overwritten below.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 0x80);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The index is row-major, y * width + x, while BitMatrix.get takes x then y. A set
                // module becomes black (0) and an unset one white (255); for 640 by 480, pixel
                // (10, 2) is byte 1290.
                frame[y * width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }
}
