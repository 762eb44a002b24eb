/*
 * Formats key-point names for display and puts a localized optional prefix in front of optional
 * ones. setKeypointName clears a TextView and hands off to appendKeypointName, which adds the
 * prefix as a span in a theme-processed colour. getKeypointName builds the same text as a plain
 * String. The class also relabels resource strings and decides from an error count whether another
 * practice round is allowed.
 */
package com.obnonia.cakestudy.util;

import android.content.Context;
import android.widget.TextView;

import com.obnonia.cakestudy.R;
import com.obnonia.cakestudy.app.CakeStudyApplication;
import com.obnonia.cakestudy.common.data.Keypoint;
import com.obnonia.cakestudy.common.theme.ThemeUtils;

public class KeypointUtils {

    /**
     * Read from the application instance when the class is initialized, so the application object
     * must exist before any member of this class is used.
     */
    public static final String OPTIONAL_TEXT = CakeStudyApplication.getInstance().getString(R.string.problem_optional);

    public static void appendKeypointName(Context context, TextView textView, String keypointName,
            boolean isOptional) {
        if (isOptional) {
            // Only the prefix gets the theme-processed colour; the name after it is appended as
            // plain text.
            int color = ThemeUtils.processColor(context, R.color.text_optional_keypoint);
            textView
                .append(SpanUtils.buildForegroundSpanWithColor(context, OPTIONAL_TEXT, color));
        }
        textView.append(keypointName);
    }

    public static boolean canPracticeAgain(int errorCount) {
        // True only for exactly 3 or 4 errors; 2 or 5 both give false.
        return errorCount == 3 || errorCount == 4;
    }

    public static String filterKeypointName(Context context, int resId) {
        String keypointName = context.getResources().getString(resId);
        // replaceAll takes a regex, but these characters are not special in one, so every
        // occurrence is replaced as literal text.
        return keypointName.replaceAll("章节", "考点");
    }

    /**
     * 可选考点在名称之前加上可选前缀
     */
    public static String getKeypointName(Keypoint keypoint) {
        String name = keypoint.isOptional() ? OPTIONAL_TEXT + keypoint.getName()
                : keypoint.getName();
        return name;
    }

    public static void setKeypointName(Context context, TextView textView, String keypointName,
            boolean isOptional) {
        // Clearing first stops repeated calls from stacking names in the same view.
        textView.setText("");
        appendKeypointName(context, textView, keypointName, isOptional);
    }

}
