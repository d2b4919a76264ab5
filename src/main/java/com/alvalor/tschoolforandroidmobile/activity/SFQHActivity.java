/*
 * Lets the user pick one school from USER.getSchoolList(). Tapping a row records its position,
 * refreshes the list and stores that school on myApp at once. Leaving by the back text or the back
 * key returns result code 1008 with a "result" extra and a "pos_select" extra. These are "cancle2"
 * and "0" if nothing was tapped, or "cancle" and the last tapped index as a string otherwise.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.ShoolSelectListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.UserSchool;

public class SFQHActivity extends BaseActivity {

	private static final String TAG = "SFQHActivity";
	
	private TextView back_str;
	private ListView body_list;
	
	private ShoolSelectListAdapter shoolListAdapter;
	
	/**
	 * -1 means no row has been tapped yet. Any tap replaces it with a position of 0 or more.
	 */
	private int pos_select = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sfqh);
		
		back_str = (TextView) findViewById(R.id.back_str);
		back_str.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no tap, the caller still receives "0" as pos_select, but the "cancle2"
				// result lets it tell that apart from a real tap on row 0.
				if(pos_select == -1) {
					Intent intent = new Intent();  
		        	intent.putExtra("result", "cancle2");
		        	intent.putExtra("pos_select", "0");
		        	setResult(1008, intent);
					finish();
				}
				else {
					Intent intent = new Intent();  
		        	intent.putExtra("result", "cancle");
		        	intent.putExtra("pos_select", String.valueOf(pos_select));
		        	setResult(1008, intent);
					finish();
				}
			}
		});
		
		body_list = (ListView) findViewById(R.id.body_list);
		shoolListAdapter = new ShoolSelectListAdapter(SFQHActivity.this, USER.getSchoolList());
		body_list.setAdapter(shoolListAdapter);
		body_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position is kept for the result extras, and the adapter is refreshed right
				// after.
				pos_select = position;
				((ShoolSelectListAdapter)parent.getAdapter()).notifyDataSetChanged();
				
				UserSchool userschool = (UserSchool) body_list.getItemAtPosition(position);
				// The chosen school is saved on tap, not on leaving, so it stays set even though
				// both exit paths report a cancel result.
				myApp.setUserSchool(userschool);
				myApp.setUser(USER);
			}
		});
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
        // Only the first back-key event is handled, so holding the key does not repeat it.
        // Returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	if(pos_select == -1) {
        		Intent intent = new Intent();  
	        	intent.putExtra("result", "cancle2");  
	        	intent.putExtra("pos_select", "0");
	        	setResult(1008, intent);
        		finish();
        	}
        	else {
                Intent intent = new Intent();  
            	intent.putExtra("result", "cancle");
            	intent.putExtra("pos_select", String.valueOf(pos_select));
            	setResult(1008, intent);
            	finish();
        	}
            flag = true;
        } else {
            // Every other key keeps the default handling.
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
	}
}
