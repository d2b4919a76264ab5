package com.example.mypanel;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * A freehand stroke, its points smoothed into one path. A pen made with isbig gets unscaled page
 * coordinates of a zoomed pad, so the page overloads of draw scale its path for the zoom page
 * (1 = 1.5x, 2 = 2x, other = 1x, as CommonDef); a pen made without it (the live preview, which
 * gets screen coordinates) is drawn as given. The stroke width stays in screen pixels.
 */
public class SketchPadPen implements ISketchPadTool {
	private static final float TOUCH_TOLERANCE = 4;

	private float m_curX = 0f;
	private float m_curY = 0f;
	private boolean m_hasDrawn = false;
	private boolean isBig = false;

	private Path m_penPath = new Path();
	private Paint m_penPaint = new Paint();

	public SketchPadPen(int penSize, int penColor, boolean isbig) {
		m_penPaint.setAntiAlias(true);
		m_penPaint.setDither(true);
		m_penPaint.setColor(penColor);
		m_penPaint.setStrokeWidth(penSize);
		m_penPaint.setStyle(Paint.Style.STROKE);
		m_penPaint.setStrokeJoin(Paint.Join.ROUND);
		m_penPaint.setStrokeCap(Paint.Cap.ROUND);
		isBig = isbig;
	}

	/**
	 * The paint of the stroke, for SketchPadEraser.
	 */
	Paint getPaint() {
		return m_penPaint;
	}

	@Override
	public void touchDown(float x, float y) {
		m_penPath.reset();
		m_penPath.moveTo(x, y);
		m_curX = x;
		m_curY = y;
	}

	@Override
	public void touchMove(float x, float y) {
		float dx = Math.abs(x - m_curX);
		float dy = Math.abs(y - m_curY);
		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
			m_penPath.quadTo(m_curX, m_curY, (x + m_curX) / 2, (y + m_curY) / 2);
			m_curX = x;
			m_curY = y;
			m_hasDrawn = true;
		}
	}

	@Override
	public void touchUp(float x, float y) {
		m_penPath.lineTo(x, y);
	}

	@Override
	public void draw(Canvas canvas) {
		if (canvas != null) {
			canvas.drawPath(m_penPath, m_penPaint);
		}
	}

	@Override
	public void draw(Canvas canvas, int pageNum) {
		drawOnDrag(canvas, pageNum, 0, 0);
	}

	@Override
	public boolean hasDraw() {
		return m_hasDrawn;
	}

	/**
	 * Draws the path scaled for pageNum (pens made with isbig only) and then shifted by offx, offy.
	 */
	@Override
	public void drawOnDrag(Canvas canvas, int pageNum, int offx, int offy) {
		if (canvas != null) {
			float scale = isBig ? CommonDef.getScaleSzie(pageNum, 1f) : 1f;
			Matrix matrix = new Matrix();
			matrix.setScale(scale, scale);
			matrix.postTranslate(offx, offy);
			Path path = new Path();
			m_penPath.transform(matrix, path);
			canvas.drawPath(path, m_penPaint);
		}
	}

	@Override
	public void cleanAll() {
		m_penPath.reset();
	}

	/**
	 * Turns the stroke a quarter turn about the page centre and stretches it to the turned page,
	 * as CheckTest.Spin does with its mark (the third argument is not used).
	 */
	@Override
	public void Spin(int bg_w, int bg_h, int pageNum) {
		float scale = (float) bg_w / (float) bg_h;
		Matrix matrix = new Matrix();
		matrix.setRotate(90, bg_w / 2, bg_h / 2);
		matrix.postScale(scale, 1 / scale, bg_w / 2, bg_h / 2);
		m_penPath.transform(matrix);
	}
}
