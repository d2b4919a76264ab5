package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.UmengBaseIntentService;

/**
 * 友盟推送消息的处理（StartReceiver 注册）。Nothing in the app acts on a push message, so each
 * one is only logged.
 */
public class PushIntentService extends UmengBaseIntentService {

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i("PushIntentService", "message = " + intent.getExtras());
	}
}
