/*
 * Shows the activity_ewm layout and closes the screen when back_str is tapped.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;

public class EWMActivity extends BaseActivity{

	
	private TextView back_str;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ewm);
		
		back_str=(TextView) findViewById(R.id.back_str);
		// finish() returns to whichever activity opened this screen.
		back_str.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
	}

}
