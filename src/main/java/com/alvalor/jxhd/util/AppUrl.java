/*
 * Holds request addresses as mutable static Strings, several of them copies of pages defined in
 * InboxUtil and NotifyUtil. It also has a helper that keeps a TextView showing the character count
 * of an EditText.
 */
package com.alvalor.jxhd.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 接口地址
 */
public class AppUrl {

	public static String picPage = "http://picfile.example/";//图片地址前缀
	public static String loginPage = "http://10.10.12.18:8010/JxtMob/JxtMob/service/login/login.php?method=login&sv=login";//登录
	/**
	 * The value is copied once at class initialization, so a later reassignment of
	 * InboxUtil.inboxPage is not seen here.
	 */
	public static String inboxPage = InboxUtil.inboxPage;//收件箱
	public static String setReadpath = InboxUtil.setMsgPath;//设为已读
	public static String gettelpage = NotifyUtil.notifycationPage;//学生号码

	/**
	 * 输入框字数统计：numView 显示 editText 中已输入的字数
	 */
	public static void addListener(EditText editText, final TextView numView) {
		// The count is set before the watcher is added, so text already in the field is counted
		// before any edit.
		numView.setText(String.valueOf(editText.length()));
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// length() counts UTF-16 chars, so a character outside the BMP adds 2.
				numView.setText(String.valueOf(s.length()));
			}
		});
	}
}
