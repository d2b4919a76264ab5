/*
 * Loads the "url" extra into a WebView with JavaScript and zoom turned on. The progress dialog is
 * shown only when there is a URL and is dismissed from onPageFinished. Unlike WebViewActivity, it
 * sets no title from the page and adds no back-key handling of its own. Because a WebViewClient is
 * set without overriding link loading, links still load inside the view.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;

/**
 * 资源预览: shows the teaching resource at the "url" extra (RESOURCEURL of a ZyResource row in
 * MXXTJActivity / XXTJActivity, which ask first when not on Wi-Fi).
 */
public class YuLanActivity extends BaseActivity {
	private TextView back_str;
	private WebView webView;
	private String url = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_yu_lan);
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
			webView = (WebView) findViewById(R.id.webview);
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSupportZoom(true);
			webSettings.setBuiltInZoomControls(true);
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					dismissProgressDialog();
				}
			});
			// An empty url leaves the view blank and shows no dialog.
			if (url.length() > 0) {
				showProgressDialog();
				webView.loadUrl(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
