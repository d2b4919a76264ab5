package com.alvalor.tschoolforandroidmobile.activity;

import com.alvalor.jxhd.activity.R;

/**
 * The page behind the advertising banners (MainActivity banner clicktype 100). The caller passes
 * no extras, so it shows the "url" extra only if one is given. It is WebViewActivity in its own
 * layout: links open inside the view, and back steps back through the page history first.
 */
public class WebViewActivity2 extends WebViewActivity {

	@Override
	protected int layoutId() {
		return R.layout.activity_web_view2;
	}
}
