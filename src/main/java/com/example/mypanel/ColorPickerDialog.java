/*
 * Shows a fixed-size colour ring view as the dialog's content. ACTION_DOWN and ACTION_MOVE outside
 * the centre disc set the disc to the ring colour at the finger's angle. ACTION_UP inside the disc
 * passes the disc colour to the listener and dismisses the dialog. The disc starts with
 * initialColor. Angles run clockwise from 3 o'clock in screen coordinates, matching the
 * SweepGradient drawn about the centre.
 */
package com.example.mypanel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

/**
 * Pen colour chooser: a hue ring around a disc of the chosen colour. Touching the ring picks the
 * colour under the finger; tapping the disc reports it to the listener and closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private final int initialColor;
	private final OnColorChangedListener listener;

	public ColorPickerDialog(Context context, int theme, int initialColor,
			OnColorChangedListener listener) {
		super(context, theme);
		this.initialColor = initialColor;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new ColorRingView(getContext()));
	}

	private class ColorRingView extends View {
		private final int[] ringColors = { Color.RED, Color.MAGENTA, Color.BLUE, Color.CYAN,
				Color.GREEN, Color.YELLOW, Color.RED };
		private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final int size;
		private final float ringWidth;

		ColorRingView(Context context) {
			super(context);
			float density = context.getResources().getDisplayMetrics().density;
			// A 240 dp square with a 32 dp ring, converted to pixels; at density 2 that is 480 and
			// 64 px.
			size = (int) (240 * density);
			ringWidth = 32 * density;
			ringPaint.setShader(new SweepGradient(0, 0, ringColors, null));
			ringPaint.setStyle(Paint.Style.STROKE);
			ringPaint.setStrokeWidth(ringWidth);
			centerPaint.setColor(initialColor);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			setMeasuredDimension(size, size);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float c = size / 2f;
			canvas.translate(c, c);
			// A stroke is centred on its circle, so a radius of c - ringWidth/2 puts the ring's
			// outer edge at the view's edge.
			canvas.drawCircle(0, 0, c - ringWidth / 2, ringPaint);
			// The disc leaves a gap of half a ring width inside the ring's inner edge.
			canvas.drawCircle(0, 0, c - ringWidth * 1.5f, centerPaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			float x = event.getX() - size / 2f;
			float y = event.getY() - size / 2f;
			// Uses the same radius as the drawn disc, so the gap, the ring and the view's corners
			// all count as outside.
			boolean inCenter = Math.sqrt(x * x + y * y) <= size / 2f - ringWidth * 1.5f;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if (!inCenter) {
					// atan2 gives a value from -π to π. Dividing by 2π and adding 1 to negatives
					// maps it to 0..1. For example, straight up (y < 0) gives -0.25, which becomes
					// 0.75.
					float unit = (float) (Math.atan2(y, x) / (2 * Math.PI));
					if (unit < 0) {
						unit += 1;
					}
					centerPaint.setColor(colorAt(unit));
					invalidate();
				}
				break;
			case MotionEvent.ACTION_UP:
				if (inCenter) {
					listener.colorChanged(centerPaint.getColor());
					dismiss();
				}
				break;
			}
			// Every event is consumed, so the view keeps getting the later moves and the up of a
			// gesture.
			return true;
		}

		/**
		 * The ring's colour at the fraction unit (0..1) of a clockwise turn from 3 o'clock.
		 */
		private int colorAt(float unit) {
			// Seven stops make six segments. For example, unit 0.25 gives p 1.5, halfway from
			// MAGENTA to BLUE, which is rgb(128, 0, 255).
			float p = unit * (ringColors.length - 1);
			// Clamps unit 1.0 (p 6) to the last segment so that i + 1 stays inside the array.
			int i = Math.min((int) p, ringColors.length - 2);
			float f = p - i;
			int c0 = ringColors[i];
			int c1 = ringColors[i + 1];
			return Color.rgb(mix(Color.red(c0), Color.red(c1), f),
					mix(Color.green(c0), Color.green(c1), f),
					mix(Color.blue(c0), Color.blue(c1), f));
		}

		private int mix(int a, int b, float f) {
			return a + Math.round(f * (b - a));
		}
	}
}
