/*
 * Turns emoji codes in a string into image spans for display. insertGif2 scans the text with FACE,
 * asks faceSpan for each code's picture and lays it over the code's characters, and insertGif sets
 * the result as the text. MyEditTextEx also uses faceSpan, so in both views an emoji is sized to
 * that view's own line height.
 */
package com.alvalor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 显示带表情的文字：文字中的表情码 "[N]"（N 为表情序号 1-105，见 MyEditTextEx）显示成 res/raw/aN 的图片
 */
public class MyTextViewEx extends TextView {

    /** 表情码，如 "[12]" 对应 R.raw.a12 */
    static final Pattern FACE = Pattern.compile("\\[(\\d+)\\]");

    public MyTextViewEx(Context context) {
        super(context);
    }

    public MyTextViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 显示 content，其中的表情码显示成表情图片 */
    public void insertGif(String content) {
        setText(insertGif2(content));
    }

    /** 把 content 中的表情码换成表情图片的 SpannableString（没有对应图片的码保持原文） */
    public SpannableString insertGif2(String content) {
        SpannableString ss = new SpannableString(content);
        Matcher m = FACE.matcher(content);
        // Each match gets its own span. For example, in "hi[12]" a span covers offsets 2 to 6 if
        // R.raw.a12 exists.
        while (m.find()) {
            ImageSpan span = faceSpan(this, m.group(1));
            if (span != null) {
                ss.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }

    /**
     * 表情 name（序号）的图片：res/raw/a{name} 的 GIF 首帧，缩放到 view 的行高；没有该资源时返回 null
     */
    static ImageSpan faceSpan(TextView view, String name) {
        Context context = view.getContext();
        // The resource is looked up by name at runtime, and getIdentifier returns 0 when no raw
        // resource named "a" + name exists.
        int resId = context.getResources().getIdentifier("a" + name, "raw", context.getPackageName());
        if (resId == 0) {
            return null;
        }
        InputStream in = context.getResources().openRawResource(resId);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        // decodeStream returns null for data it cannot decode, and the code then stays as plain
        // text.
        if (bitmap == null) {
            return null;
        }
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        // The picture is square, one line high. ALIGN_BOTTOM lines it up with the bottom of the
        // line instead of the text baseline.
        int size = view.getLineHeight();
        drawable.setBounds(0, 0, size, size);
        return new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
    }
}
