package com.alvalor.tschoolforandroidmobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;

/**
 * The QYLX row of the home-school hub (JYHDDetailActivity qylx_layout). The caller passes nothing
 * and no server operation belongs to it, so the screen is a page with a back button.
 */
public class QYLXActivity extends BaseActivity {
	private TextView back_str;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_qylx);
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
