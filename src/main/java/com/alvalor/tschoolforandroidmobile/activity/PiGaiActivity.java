/*
 * Shows the detail screen for a corrected homework from its layout, where the back row closes the
 * activity.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alvalor.jxhd.activity.R;

/**
 *  批改作业详情：
 */
public class PiGaiActivity extends Activity {
	// 返回按钮
	private LinearLayout back_button_layout;
	// 显示图片
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// An exception during setup is only printed, and the activity stays open with whatever had
		// already been set up.
		try {
			setContentView(R.layout.activity_pi_gai);
			back_button_layout = (LinearLayout) findViewById(R.id.back_button_layout);
			back_button_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PiGaiActivity.this.finish();
				}
			});
			} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void webImage(){
		try {
			webView.loadUrl("http://files.example/jxtfile/jxtfamwebhtm5/uploadfile/homework/Wof9wM0K1C0=20141219161838i0.jpg");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
