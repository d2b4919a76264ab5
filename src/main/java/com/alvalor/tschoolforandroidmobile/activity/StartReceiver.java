/*
 * On each broadcast it receives, gets the push agent for the context, reports an app start and
 * sets PushIntentService as the class that handles incoming push messages.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.PushAgent;

/**
 * 开机启动
 */
public class StartReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("StartReceiver", "开机启动楼~~~~");
    	PushAgent mPushAgent = PushAgent.getInstance(context);
    	mPushAgent.onAppStart();
    	mPushAgent.setPushIntentServiceClass(PushIntentService.class);
    	mPushAgent.getMessageHandler();
    }
}
