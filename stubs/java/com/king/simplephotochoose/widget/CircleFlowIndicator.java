// Stand-in for simplephotochoose's CircleFlowIndicator (not served by any registry): draws one
// dot per page of the ViewFlow it is given to, the current page's dot filled and the others
// as rings.
package com.king.simplephotochoose.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CircleFlowIndicator extends View {

    private int pages;
    private int current;
    private final float radius;
    private final float gap;
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleFlowIndicator(Context context) {
        this(context, null);
    }

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        // The attribute set goes only to View, so XML attributes for the dots' colours and radius
        // are ignored in this stub, unlike the public indicator, which reads them. Here every dot
        // is white with a 4 dp radius.
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        gap = 6 * density;
        activePaint.setColor(Color.WHITE);
        activePaint.setStyle(Paint.Style.FILL);
        inactivePaint.setColor(Color.WHITE);
        inactivePaint.setStyle(Paint.Style.STROKE);
        inactivePaint.setStrokeWidth(density);
    }

    /** Called by ViewFlow with the number of pages and the page shown. */
    void setPages(int pageCount, int currentPage) {
        boolean resize = pageCount != pages;
        pages = pageCount;
        current = currentPage;
        if (resize) {
            requestLayout();
        }
        invalidate();
    }

    private float dotsWidth() {
        return pages <= 0 ? 0 : pages * 2 * radius + (pages - 1) * gap;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) Math.ceil(dotsWidth()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft()
                + (getWidth() - getPaddingLeft() - getPaddingRight() - dotsWidth()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < pages; i++) {
            float cx = left + radius + i * (2 * radius + gap);
            canvas.drawCircle(cx, cy, radius, i == current ? activePaint : inactivePaint);
        }
    }
}
