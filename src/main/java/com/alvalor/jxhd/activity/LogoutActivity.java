/*
 * Activity that starts the login screen with FLAG_ACTIVITY_CLEAR_TOP and then finishes itself, so
 * no screen of its own stays on the stack.
 */
package com.alvalor.jxhd.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 注销：回到登录页
 */
public class LogoutActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent mIntent = new Intent(this, LoginActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mIntent);
		finish();
	}
}
