/*
 * A menu screen whose rows open the send, receive and favourites boxes, plus QYLXActivity and
 * TJActivity. The send button picks a target screen from a flag stored in the "messageright"
 * SharedPreferences. getUserRight requests that flag when the screen is created and stores the
 * returned retCode string. The button reads the stored value at click time, so a tap before the
 * response arrives uses an earlier stored value or the default "0". With "0" a chooser offers two
 * send screens; any other value opens SendMessageActivity directly.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;

import org.json.JSONException;
import org.json.JSONObject;

public class JYHDDetailActivity extends BaseActivity {

	private TextView back_str, title_str;
	private ImageButton jyhd_coll_button, jyhd_recv_button, jyhd_send_button,
			jyhd_zxdx_button, jyhd_tj_button;
	private ImageButton send_button;
	private RelativeLayout fjx_layout;
	private RelativeLayout sjx_layout;
	private RelativeLayout scj_layout;
	private RelativeLayout qylx_layout;
	private RelativeLayout tj_layout;
	/**
	 * Holds the "messageright" flag that getUserRight writes and the send button reads.
	 */
	private SharedPreferences sp;
	private TextView countStr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_jyhd_detail);
			
			title_str = (TextView) findViewById(R.id.title_str);
			// Two specific area ids each replace the title; any other area keeps the title from
			// the layout.
			if ("110207".equals(USERSCHOOL.getAreaid())) {
				title_str.setText("信息发送");
			}
			Log.i("titlestr", USERSCHOOL.getAreaid());
			if ("110205".equals(USERSCHOOL.getAreaid())) {
				title_str.setText("信息发布");
			}
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					finish();
				}
			});
	
			// Opened in onCreate before any listener can read it, so the send button's check never
			// sees a null field.
			sp = getSharedPreferences("messageright", MODE_PRIVATE);
	
			countStr = (TextView) findViewById(R.id.new_count);
	
			fjx_layout = (RelativeLayout) findViewById(R.id.fjx_layout);
			fjx_layout.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					// The boxtype extra selects the box: "send" and "coll" both open JYHDActivity,
					// while "recv" opens InboxActivity.
					Intent jyhdInfosIntent = new Intent(JYHDDetailActivity.this, JYHDActivity.class);
					Bundle jyhdInfosBundle = new Bundle();
					jyhdInfosBundle.putString("boxtype", "send");
					jyhdInfosIntent.putExtras(jyhdInfosBundle);
					startActivity(jyhdInfosIntent);
				}
			});
	
			sjx_layout = (RelativeLayout) findViewById(R.id.sjx_layout);
			sjx_layout.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					Intent jyhdInfosIntent = new Intent(JYHDDetailActivity.this,	InboxActivity.class);
					Bundle jyhdInfosBundle = new Bundle();
					jyhdInfosBundle.putString("boxtype", "recv");
					jyhdInfosIntent.putExtras(jyhdInfosBundle);
					startActivity(jyhdInfosIntent);
				}
			});
	
			scj_layout = (RelativeLayout) findViewById(R.id.scj_layout);
			scj_layout.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					Intent jyhdInfosIntent = new Intent(JYHDDetailActivity.this, JYHDActivity.class);
					Bundle jyhdInfosBundle = new Bundle();
					jyhdInfosBundle.putString("boxtype", "coll");
					jyhdInfosIntent.putExtras(jyhdInfosBundle);
					startActivity(jyhdInfosIntent);
				}
			});
	
			qylx_layout = (RelativeLayout) findViewById(R.id.qylx_layout);
			qylx_layout.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					startActivity(new Intent(JYHDDetailActivity.this,QYLXActivity.class));
				}
			});
	
			tj_layout = (RelativeLayout) findViewById(R.id.tj_layout);
			tj_layout.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View v) {
					startActivity(new Intent(JYHDDetailActivity.this, TJActivity.class));
				}
			});
	
			send_button = (ImageButton) findViewById(R.id.send_button);
			send_button.setOnClickListener(new View.OnClickListener() {
	
				@Override
				public void onClick(View view) {
					// A missing entry counts as "0", so the chooser is shown until a stored value
					// says otherwise.
					if (sp.getString("messageright", "0").equals("0")) {
	
						AlertDialog.Builder builder = new AlertDialog.Builder(JYHDDetailActivity.this).setTitle("请选择")
								.setItems(new String[] { "校内通知", "班级发送" },
										new DialogInterface.OnClickListener() {
	
											@Override
											public void onClick(DialogInterface dialog, int which) {
												// which follows the order of the items array: 0 is
												// the first item and opens SendXNMessageActivity, 1
												// is the second and opens SendMessageActivity.
												switch (which) {
												case 0:
													startActivity(new Intent(JYHDDetailActivity.this, SendXNMessageActivity.class));
													break;
												case 1:
													startActivity(new Intent(JYHDDetailActivity.this, SendMessageActivity.class));
													break;
												default:
													break;
												}
											}
										}).setNegativeButton("取消", null);
						builder.show();
					} else {
						startActivity(new Intent(JYHDDetailActivity.this, SendMessageActivity.class));
					}
	
				}
			});
	
			// Runs after all listeners are set; the answer arrives asynchronously and only affects
			// later taps on the send button.
			getUserRight();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public void getUserRight() {
		Api api = new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("resonse", response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// A response without retCode throws here and the previously stored flag is
					// kept.
					String retCode = jsonObject.getString("retCode");
					// commit writes the flag synchronously, so the next tap reads the new value.
					sp.edit().putString("messageright", retCode).commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}
	
			}
	
			// On failure nothing is stored and the send button keeps using the old or default
			// flag.
			@Override
			public void onFailure(String message) {
	
			}
		});
		// Requests the "schnotice" right for the current teacher and area, sending the password
		// held by myApp.
		api.getUserRight(myApp.getUserSchool().getTeacherid(),myApp.getUser_2().getUser_pw(),myApp.getUserSchool().getAreaid(), "schnotice", ISCMCC(JYHDDetailActivity.this, myApp.getUserSchool().getMobtype()));
	}

}
