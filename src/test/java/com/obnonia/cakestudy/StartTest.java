package com.obnonia.cakestudy;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnonia.cakestudy.module.SplashActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's start here: the backend stand-in is started and the app pointed at it (ServerTestCase), the manifest's
 * launcher activity is launched under Robolectric (the app's host), the texts the screen shows are printed and a
 * screenshot of the window is written to target/start/. Run by itself: mvn -q test -Dtest=StartTest
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends ServerTestCase {

    @Test
    public void launcherComesUp() throws Exception {
        Activity activity = launch();
        Class<? extends Activity> launcher = activity.getClass();
        final View enter = activity.findViewById(R.id.btn_enter);
        waitFor(() -> enter.getVisibility() == View.VISIBLE);

        System.out.println("Server: " + server.getRootUrl() + "\nScreen: " + launcher.getName());
        View window = activity.getWindow().getDecorView();
        printTexts(window);
        File png = new File("target/start/" + launcher.getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());

        assertEquals(SplashActivity.class, launcher);
        // the first intro page shows; Exit and Enter wait for the last one
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_action).getVisibility());
    }

    private static void printTexts(View view) {
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
