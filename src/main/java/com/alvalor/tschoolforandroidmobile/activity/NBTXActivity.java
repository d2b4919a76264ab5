/*
 * Shows a placeholder screen that displays a "no data" toast when it opens and closes when the
 * back area is tapped. Any exception during setup is caught and printed, and the activity stays
 * open.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alvalor.jxhd.activity.R;

public class NBTXActivity extends BaseActivity {

	// 控件
	private LinearLayout back_button_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载界面
		try{
			setContentView(R.layout.activity_nbtx);

			Toast.makeText(this, "暂无数据", Toast.LENGTH_LONG).show();
	
			// 响应返回
			back_button_layout = (LinearLayout) findViewById(R.id.back_button_layout);
			back_button_layout.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					// 返回上级界面
					finish();
				}
			});
		} catch (Exception e){
			e.printStackTrace();
		}
	}

}
