// Stand-in for simplephotochoose's ViewFlow (not served by any registry): shows one view of an
// Adapter at a time, pages to the next or previous one on a horizontal swipe, and pages forward
// by itself every few seconds once startAutoFlowTimer is called. The side buffer is the number of
// real pages (an adapter may repeat them); the flow indicator shows the page among those.
package com.king.simplephotochoose.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class ViewFlow extends FrameLayout {

    private static final long FLOW_INTERVAL_MS = 3000;

    private Adapter adapter;
    private int position;
    private int sideBuffer;
    private CircleFlowIndicator indicator;
    private View currentView;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoFlow;
    private boolean running;
    private boolean timerPosted;
    private final Runnable flowTask = new Runnable() {
        @Override
        public void run() {
            timerPosted = false;
            int count = count();
            if (count > 1) {
                show((position + 1) % count);
            }
            postTimer();
        }
    };

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            int count = count();
            show(count == 0 ? 0 : Math.min(position, count - 1));
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    private final int touchSlop;
    private float downX;
    private boolean swiping;

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        currentView = null;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        show(0);
    }

    public void setmSideBuffer(int buffer) {
        sideBuffer = buffer;
        updateIndicator();
    }

    public void setFlowIndicator(CircleFlowIndicator flowIndicator) {
        indicator = flowIndicator;
        updateIndicator();
    }

    public void startAutoFlowTimer() {
        autoFlow = true;
        postTimer();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private void show(int newPosition) {
        position = newPosition;
        removeAllViews();
        if (count() > 0) {
            // The view shown before is passed back for reuse, as a list would.
            currentView = adapter.getView(position, currentView, this);
            if (currentView != null) {
                if (currentView.getParent() != null) {
                    ((android.view.ViewGroup) currentView.getParent()).removeView(currentView);
                }
                addView(currentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        } else {
            currentView = null;
        }
        updateIndicator();
    }

    private void updateIndicator() {
        if (indicator == null) {
            return;
        }
        int pages = sideBuffer > 0 ? sideBuffer : count();
        indicator.setPages(pages, pages > 0 ? position % pages : 0);
    }

    private void postTimer() {
        if (autoFlow && !timerPosted && running) {
            timerPosted = true;
            handler.postDelayed(flowTask, FLOW_INTERVAL_MS);
        }
    }

    private void cancelTimer() {
        handler.removeCallbacks(flowTask);
        timerPosted = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        running = true;
        postTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        cancelTimer();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The pages turn by themselves while the view is attached, and stop while its window
        // is hidden.
        running = isAttachedToWindow() && visibility == VISIBLE;
        if (running) {
            postTimer();
        } else {
            cancelTimer();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            swiping = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > touchSlop) {
            swiping = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                int count = count();
                if (Math.abs(dx) > touchSlop && count > 1) {
                    // Swipe left shows the next page, swipe right the previous one; the timer
                    // starts its wait again from this page.
                    cancelTimer();
                    show(dx < 0 ? (position + 1) % count : (position - 1 + count) % count);
                    postTimer();
                }
                swiping = false;
                return true;
            default:
                return true;
        }
    }
}
