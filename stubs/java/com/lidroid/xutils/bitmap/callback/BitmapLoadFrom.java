// Stand-in for xUtils 2's BitmapLoadFrom (not served by any registry): where a bitmap came from.
// BitmapUtils keeps no cache, so every bitmap comes from its uri.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
	URI
}
