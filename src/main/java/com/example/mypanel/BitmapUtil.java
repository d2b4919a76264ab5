package com.example.mypanel;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Mutable copies of bitmaps for the sketch pads. Every copy is remembered until setFree, which the
 * marking screens call in onDestroy to recycle them all at once.
 */
public class BitmapUtil {

	private static ArrayList<Bitmap> copies = new ArrayList<Bitmap>();

	/**
	 * Returns a mutable ARGB_8888 copy of bmp, or null when bmp is null or recycled.
	 */
	public static Bitmap duplicateBitmap(Bitmap bmp) {
		if (bmp == null || bmp.isRecycled()) {
			return null;
		}
		Bitmap copy = bmp.copy(Bitmap.Config.ARGB_8888, true);
		if (copy != null) {
			copies.add(copy);
		}
		return copy;
	}

	/**
	 * Recycles every copy made since the last call.
	 */
	public static void setFree() {
		for (Bitmap bmp : copies) {
			if (!bmp.isRecycled()) {
				bmp.recycle();
			}
		}
		copies.clear();
	}
}
