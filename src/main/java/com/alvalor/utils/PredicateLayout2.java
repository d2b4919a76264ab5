/*
 * Adds nothing to PredicateLayout; it wraps children in rows exactly as the parent class does,
 * only under another class name.
 */
package com.alvalor.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 相册按日期分组的缩略图行用的流式布局，排法同 PredicateLayout
 */
public class PredicateLayout2 extends PredicateLayout {

    public PredicateLayout2(Context context) {
        super(context);
    }

    public PredicateLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
