/*
 * Extends Gallery to keep the home banner in step with MainActivity. A change of selection picks a
 * dot through ImageAdapter's real image count. Touches write MainActivity's timeCondition and
 * timeFlag fields directly. Neither works until setImageActivity is called, and the adapter must
 * be an ImageAdapter when a selection happens.
 */
package com.alvalor.tschoolforandroidmobile.swithcer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.alvalor.tschoolforandroidmobile.activity.MainActivity;

/**
 * 首页轮播图片墙：选中的图变了就让首页换高亮的圆点；
 * 手指按住时暂停首页的自动轮播（timeCondition），松开后由首页的计时线程恢复（timeFlag）。
 */
public class GuideGallery extends Gallery {

    private MainActivity imageActivity;

    public GuideGallery(Context context) {
        super(context);
    }

    public GuideGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageActivity(MainActivity activity) {
        this.imageActivity = activity;
        setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter reports Integer.MAX_VALUE items, so the position is folded back onto
                // the real images. With 4 images, position 10 selects dot 10 % 4 = 2.
                imageActivity.changePointView(position % ((ImageAdapter) getAdapter()).getImageCount());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until setImageActivity runs, touches only scroll the gallery and leave the timer flags
        // alone.
        if (imageActivity != null) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                imageActivity.timeCondition = false;
                imageActivity.timeFlag = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                imageActivity.timeFlag = false;
                break;
            }
        }
        // The event still goes to Gallery, so dragging and flinging work while the carousel is
        // paused.
        return super.onTouchEvent(event);
    }
}
