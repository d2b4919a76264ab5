/*
 * Handles incoming SMS broadcasts. It joins every PDU of the broadcast into one message body,
 * searches that body for a password after "密码", and passes the password to the listener set
 * through setOnReceivedMessageListener. The listener has to be set before a matching message
 * arrives.
 */
package com.alvalor.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 接收短信广播(android.provider.Telephony.SMS_RECEIVED): 从找回密码的短信中取出密码交给监听者.
 * 正文中没有"密码"后跟字母数字的短信不通知监听者.
 */
public class SMSReceiver extends BroadcastReceiver {
	/**
	 * Group 1 is the first run of letters and digits after "密码", with any other characters between
	 * them skipped. For example, "密码：ab12。" gives "ab12".
	 */
	private static final Pattern PASSWORD = Pattern.compile("密码[^A-Za-z0-9]*([A-Za-z0-9]+)");

	private MessageListener messageListener;

	public interface MessageListener {
		void OnReceived(String message);
	}

	public void setOnReceivedMessageListener(MessageListener messageListener) {
		this.messageListener = messageListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Object[] pdus = bundle == null ? null : (Object[]) bundle.get("pdus");
		if (pdus == null) {
			return;
		}
		// 长短信分成几段, 按顺序拼成一条正文
		String format = intent.getStringExtra("format");
		StringBuilder body = new StringBuilder();
		for (Object pdu : pdus) {
			// From API 23 each PDU is decoded with the format string the broadcast carries. Older
			// releases use the one-argument overload.
			SmsMessage sms = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? SmsMessage.createFromPdu((byte[]) pdu, format)
					: SmsMessage.createFromPdu((byte[]) pdu);
			body.append(sms.getMessageBody());
		}
		Matcher m = PASSWORD.matcher(body);
		// Only the first match in the joined body is reported.
		if (m.find()) {
			messageListener.OnReceived(m.group(1));
		}
	}
}
