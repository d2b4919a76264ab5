/*
 * Loads the "url" extra into a WebView with JavaScript and zoom turned on, and keeps every
 * followed link inside that same view. The progress dialog is shown only when there is a URL to
 * load, and onPageFinished dismisses it. The page's own title replaces the header text once the
 * WebChromeClient reports it. Subclasses change only the layout through layoutId, which onCreate
 * calls before looking up back_str, title_str and webview, so a subclass layout must hold all
 * three ids.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;

/**
 * Shows the page of the "url" extra (MainActivity's module and quick tile 99, and banners with an
 * h5url). Links open inside the view, and back steps back through the page history first.
 */
public class WebViewActivity extends BaseActivity {
	private TextView back_str;
	private TextView title_str;
	private WebView webView;
	/**
	 * Stays empty when the extra is missing; an empty value skips loading, which leaves a blank
	 * page.
	 */
	private String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(layoutId());
			Bundle bundle = getIntent().getExtras();
			if (bundle != null && bundle.getString("url") != null) {
				url = bundle.getString("url");
			}
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			title_str = (TextView) findViewById(R.id.title_str);
			webView = (WebView) findViewById(R.id.webview);
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSupportZoom(true);
			webSettings.setBuiltInZoomControls(true);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loading the link here and returning true keeps navigation in this activity
					// instead of handing the URL to another app.
					view.loadUrl(url);
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					// Also runs for pages reached through followed links, where this class shows
					// no dialog beforehand.
					dismissProgressDialog();
				}
			});
			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onReceivedTitle(WebView view, String title) {
					title_str.setText(title);
				}
			});
			if (url.length() > 0) {
				showProgressDialog();
				webView.loadUrl(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The layout, with back_str, title_str and webview; WebViewActivity2 has its own. */
	protected int layoutId() {
		return R.layout.activity_web_view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// webView is null if onCreate failed before reaching it; in that case, or with no history
		// left, back falls through to the default handling, which closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
