/*
 * ViewPager subclass that overrides only touch interception; every other behaviour comes from
 * ViewPager.
 */
package com.alvalor.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看大图用的 ViewPager：PhotoView 缩放时多指触摸会让 ViewPager 的拦截抛 IllegalArgumentException，这里吞掉并不拦截
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Returning false leaves the event with the child view, so a gesture that raised the
            // exception keeps going to it instead of the pager.
            return false;
        }
    }
}
