/*
 * Builds SpannableString values that carry one span each: a foreground color, an image, an icon, a
 * style, a text appearance or an underline. Resource ids pass through ThemeUtils' process methods
 * before they are resolved. Overloads without start and end cover the whole text, and the image
 * helpers insert literal placeholder text for the ImageSpan to replace when drawn.
 */
package com.obnonia.cakestudy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;

import com.obnonia.cakestudy.common.theme.ThemeUtils;

public class SpanUtils {

    public static SpannableString buildForegroundSpanWithColor(Context context, String text, int color) {
        // The whole-text range is 0 to text.length(), so text must be non-null.
        return buildForegroundSpanWithColor(context, text, color, 0, text.length());
    }

    public static SpannableString buildForegroundSpanWithColor(Context context, String text, int color, int start, int end) {
        SpannableString str = new SpannableString(text);
        // SPAN_INCLUSIVE_EXCLUSIVE means text inserted later at start takes the color, while text
        // inserted at end does not; start and end must lie within the text.
        str.setSpan(new ForegroundColorSpan(color), start, end, Spanned
                .SPAN_INCLUSIVE_EXCLUSIVE);
        return str;
    }

    public static SpannableString buildForegroundSpanWithColorId(Context context, String text, int colorId) {
        return buildForegroundSpanWithColorId(context, text, colorId, 0, text.length());
    }

    public static SpannableString buildForegroundSpanWithColorId(Context context, String text, int
            colorId, int start, int end) {
        // The color id is first mapped by ThemeUtils, then resolved to an ARGB value through the
        // context's resources.
        int resId = ThemeUtils.processColorResId(context, colorId);
        return buildForegroundSpanWithColor(context, text, context.getResources().getColor(resId), start, end);
    }

    public static SpannableString buildSpanWithImageTail(Context context, int drawableId, String text) {
        // The literal "image" is appended as a placeholder, and the ImageSpan covers only those
        // characters, so the drawable is drawn after the text; for "Hi" the string is "Hiimage"
        // and the span runs from 2 to 7.
        SpannableString spannableString = new SpannableString(text + "image");
        int resId = ThemeUtils.processDrawableResId(context, drawableId);
        ImageSpan imageSpan = new ImageSpan(context, resId);
        spannableString.setSpan(imageSpan, text.length(), spannableString.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString buildImageSpan(Context context, Bitmap bitmap) {
        // The whole placeholder string is replaced by the bitmap when drawn.
        SpannableString spannableString = new SpannableString("image");
        ImageSpan imageSpan = new ImageSpan(context, bitmap);
        spannableString.setSpan(imageSpan, 0, spannableString.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString buildIconSpan(Context context, int drawableId) {
        int resId = ThemeUtils.processDrawableResId(context, drawableId);
        SpannableString spannableString = new SpannableString("icon");
        // ALIGN_BOTTOM aligns the drawable with the bottom of the line, and the "icon"
        // placeholder, indexes 0 to 4, is what the span replaces.
        ImageSpan imageSpan = new ImageSpan(context, resId, ImageSpan.ALIGN_BOTTOM);
        spannableString.setSpan(imageSpan, 0, spannableString.length(), Spanned
                .SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString buildStyleSpan(Context context, String text, int style) {
        // style is a Typeface style constant such as Typeface.BOLD, applied to the entire text.
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new StyleSpan(style), 0, text.length(), Spanned
                .SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString buildTextAppearanceSpan(Context context, String text, int styleId) {
        return buildTextAppearanceSpan(context, text, styleId, 0, text.length());
    }

    public static SpannableString buildTextAppearanceSpan(Context context, String text, int
            styleId, int start, int end) {
        SpannableString spannableString = new SpannableString(text);
        // The style id is mapped through ThemeUtils.processStyleResId before TextAppearanceSpan
        // loads it. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge from taking
        // the appearance.
        spannableString.setSpan(new TextAppearanceSpan(context, ThemeUtils.processStyleResId
                (context, styleId)), start, end, Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString buildUnderlineSpan(String text) {
        SpannableString spannableString = new SpannableString(text);
        // The underline covers the whole text; unlike the other helpers, this one needs no
        // Context.
        spannableString.setSpan(new UnderlineSpan(), 0, text.length(), Spanned
                .SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
