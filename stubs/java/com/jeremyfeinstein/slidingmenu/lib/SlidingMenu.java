// Stand-in for SlidingMenu's SlidingMenu (not served by any registry): a ViewGroup holding a
// menu view behind a content view. Showing the menu slides the content to the right, leaving
// the behind offset of it on screen; a horizontal swipe (touch mode full screen) opens or
// closes the menu, and a tap on the visible part of the content closes it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends ViewGroup {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;

    public interface OnOpenedListener {
        void onOpened();
    }

    private final FrameLayout menuFrame;
    private final FrameLayout contentFrame;

    private boolean menuShowing;
    private int mode = LEFT;
    private boolean slidingEnabled = true;
    private int touchModeAbove = TOUCHMODE_FULLSCREEN;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadowDrawable;
    private float fadeDegree;
    private float behindScrollScale;
    private OnOpenedListener onOpenedListener;

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean tapToClose;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        menuFrame = new FrameLayout(context);
        contentFrame = new FrameLayout(context);
        menuFrame.setVisibility(INVISIBLE);
        addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    /** The frame that holds the content view, so a layout can be inflated with its params. */
    public FrameLayout getContentFrame() {
        return contentFrame;
    }

    /** The frame that holds the menu view. */
    public FrameLayout getMenuFrame() {
        return menuFrame;
    }

    public void setContent(View view) {
        contentFrame.removeAllViews();
        contentFrame.addView(view);
    }

    public void setMenu(View view) {
        menuFrame.removeAllViews();
        menuFrame.addView(view);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        requestLayout();
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    public void setBehindScrollScale(float scale) {
        behindScrollScale = scale;
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        onOpenedListener = listener;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        boolean wasShowing = menuShowing;
        menuShowing = true;
        moveContent(menuWidth());
        if (!wasShowing && onOpenedListener != null) {
            onOpenedListener.onOpened();
        }
    }

    public void showContent() {
        menuShowing = false;
        moveContent(0);
    }

    public void toggle() {
        if (menuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    private int menuWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    /** Places the content at the given distance from the left and shows the menu if it shows. */
    private void moveContent(float x) {
        contentFrame.setTranslationX(x);
        menuFrame.setVisibility(x > 0 || menuShowing ? VISIBLE : INVISIBLE);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int menuWidth = Math.max(0, width - behindOffset);
        menuFrame.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        contentFrame.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        menuFrame.layout(0, 0, menuFrame.getMeasuredWidth(), height);
        contentFrame.layout(0, 0, width, height);
        if (!dragging) {
            moveContent(menuShowing ? menuWidth() : 0);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float x = contentFrame.getTranslationX();
        if (x <= 0) {
            return;
        }
        int width = menuWidth();
        if (fadeDegree > 0 && width > 0) {
            // The menu darkens the further it is covered by the content.
            int alpha = (int) (255 * fadeDegree * (1f - x / width));
            if (alpha > 0) {
                canvas.save();
                canvas.clipRect(0, 0, x, getHeight());
                canvas.drawColor(Color.argb(alpha, 0, 0, 0));
                canvas.restore();
            }
        }
        if (shadowDrawable != null && shadowWidth > 0) {
            shadowDrawable.setBounds((int) x - shadowWidth, 0, (int) x, getHeight());
            shadowDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // A touch on the part of the content left on screen closes the menu.
                tapToClose = menuShowing && downX >= contentFrame.getTranslationX();
                return tapToClose;
            case MotionEvent.ACTION_MOVE:
                return startsDrag(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                tapToClose = menuShowing && downX >= contentFrame.getTranslationX();
                // Keep the gesture when nothing below took it, so a swipe can still slide.
                return slidingEnabled || tapToClose;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startsDrag(ev);
                }
                if (dragging) {
                    float start = menuShowing ? menuWidth() : 0;
                    float x = Math.max(0, Math.min(menuWidth(), start + ev.getX() - downX));
                    moveContent(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (contentFrame.getTranslationX() > menuWidth() / 2f) {
                        showMenu();
                    } else {
                        showContent();
                    }
                } else if (tapToClose && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    showContent();
                }
                tapToClose = false;
                return true;
            default:
                return true;
        }
    }

    /** Starts a drag on a horizontal move towards opening (closed) or closing (open) the menu. */
    private boolean startsDrag(MotionEvent ev) {
        if (!slidingEnabled || mode != LEFT) {
            return false;
        }
        if (!menuShowing && touchModeAbove != TOUCHMODE_FULLSCREEN) {
            return false;
        }
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                && (menuShowing ? dx < 0 : dx > 0)) {
            dragging = true;
            tapToClose = false;
            // Start from where the finger is now, so the content does not jump by the slop.
            downX = ev.getX();
            return true;
        }
        return false;
    }
}
