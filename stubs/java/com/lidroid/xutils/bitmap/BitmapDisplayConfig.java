// Stand-in for xUtils 2's BitmapDisplayConfig (not served by any registry): only the type, which
// BitmapLoadCallBack.onLoadCompleted receives; the app reads nothing from it.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
