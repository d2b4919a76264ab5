// Stand-in for xUtils 2's BitmapLoadCallBack (not served by any registry): given to
// BitmapUtils.display, it is called on the main thread instead of the bitmap being set, so the
// app shows the bitmap itself.
package com.lidroid.xutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

public abstract class BitmapLoadCallBack<T extends View> {

	public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
			BitmapLoadFrom from);

	/** drawable is null: no failure image is configured. */
	public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
