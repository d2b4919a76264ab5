/*
 * Static scale helpers for the DRAG and ZOOM page modes, plus a bitmap resize helper that recycles
 * the source when it makes a new one.
 */
package com.example.mypanel;

import android.graphics.Bitmap;

public class CommonDef {

	public final static int DRAG = 1;
	public final static int ZOOM = 2;
	public final static int NONE = 0;

	public static final int SMALL_PEN_WIDTH = 5;
	public static final int MIDDLE_PEN_WIDTH = 10;
	public static final int LARGE_PEN_WIDTH = 15;

	public static final int SMALL_ERASER_WIDTH = 5;
	public static final int MIDDLE_ERASER_WIDTH = 50;
	public static final int LARGE_ERASER_WIDTH = 20;

	/**
	 * Scales up by mode: DRAG multiplies by 1.5 and truncates (7 gives 10), ZOOM doubles, and any
	 * other mode returns size unchanged.
	 */
	public static int scaleSzie(int scalePage, int size) {
		switch (scalePage) {
		case DRAG:
			return (int) (((float) size) * 1.5f);
		case ZOOM:
			return size * 2;
		default:
			break;
		}

		return size;
	}

	/**
	 * Inverse of scaleSzie with integer truncation, so 7 in DRAG gives 4 and a round trip can lose
	 * pixels.
	 */
	public static int getScaleSzie(int scalePage, int size) {

		switch (scalePage) {
		case DRAG:
			return (int) (((float) size) / 1.5f);
		case ZOOM:
			return size / 2;
		default:
			break;
		}
		return size;
	}

	/**
	 * This float overload multiplies like scaleSzie rather than dividing like the int overload.
	 */
	public static float getScaleSzie(int scalePage, float size) {

		switch (scalePage) {
		case DRAG:
			return size * 1.5f;
		case ZOOM:
			return size * 2.0f;
		default:
			break;
		}
		return size;
	}

	public static Bitmap getImage(Bitmap src, int width, int height) {
		if (src == null) {
			return null;
		}
		synchronized (src) {
			Bitmap dest = null;
			try {
				// An exact size match returns src itself, neither copied nor recycled.
				if (src != null && src.getWidth() == width
						&& src.getHeight() == height) {

					return src;
				} else {
					dest = Bitmap.createScaledBitmap(src, width, height, true);
				}

				// Once a scaled copy exists, the source is recycled, so callers must stop using
				// src; on an exception, dest may be null.
				if (src != null && !src.isRecycled() && src != dest) {
					src.recycle();

					System.gc();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			src = null;
			return dest;
		}

	}
}
