/*
 * Shows the activity_hdzq_detail layout, whose back_str text closes the screen.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;

public class HDZQDetailActivity extends Activity {
	private TextView back_str;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hdzq_detail);
		
		back_str = (TextView) findViewById(R.id.back_str);
		// Tapping back_str only finishes, which returns to whichever activity started this one.
		back_str.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
