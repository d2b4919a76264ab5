/*
 * Inserts emoji codes at the cursor as text covered by an image span from MyTextViewEx.faceSpan,
 * so getText() still holds the plain code while the box shows the picture.
 */
package com.alvalor.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 可插入表情的输入框：表情以表情码 "[N]" 写入文字（发送出去的就是它），框里显示成表情图片
 */
public class MyEditTextEx extends EditText {

    public MyEditTextEx(Context context) {
        super(context);
    }

    public MyEditTextEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 在光标处插入序号为 name（"1".."105"）的表情 */
    public void insertGif(String name) {
        String code = "[" + name + "]";
        SpannableString ss = new SpannableString(code);
        ImageSpan span = MyTextViewEx.faceSpan(this, name);
        // If no raw resource exists for name, or it can't be decoded, the code is inserted as
        // plain visible text.
        if (span != null) {
            ss.setSpan(span, 0, code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Editable text = getText();
        int start = getSelectionStart();
        // getSelectionStart() is -1 when the box has no cursor, so the emoji is appended at the
        // end.
        if (start < 0) {
            start = text.length();
        }
        text.insert(start, ss);
    }
}
