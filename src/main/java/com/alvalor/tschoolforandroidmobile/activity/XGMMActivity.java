/*
 * Lets the logged-in user change their password. The account field is prefilled with the stored
 * phone number. The submit handler checks the typed current password against the stored one and
 * validates the new password on the device; only then does modifyPasswd send the request. On
 * success the saved login password and remember flag are cleared, and the login screen is brought
 * up with CLEAR_TOP while this screen finishes.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;

import org.json.JSONException;
import org.json.JSONObject;

/**=============================
 * 修改密码页面
 * <p>Description: 修改密码页面</p>
 */
public class XGMMActivity extends BaseActivity {

	private static final String TAG = "XGMMActivity";

	private TextView back_str,submitBt;
	private EditText username_str, password_str, newpw_et, surepw_et;

	/**
	 * Assigned only in the success callback of modifyPasswd; it is null until a change succeeds.
	 */
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xgmm);

		back_str = (TextView) findViewById(R.id.back_str);
		back_str.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		username_str = (EditText) findViewById(R.id.current_account_edit);
		username_str.setText(myApp.getUser_2().getUser_phone());
		password_str = (EditText) findViewById(R.id.current_password_edit);
		newpw_et = (EditText) findViewById(R.id.new_password_edit);
		surepw_et = (EditText) findViewById(R.id.ensure_password_edit);

		submitBt = (TextView) findViewById(R.id.submitBt);
		submitBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The current password is checked on the device against the stored user password,
				// case-insensitively and with both sides trimmed; a mismatch shows a toast and
				// sends no request.
				if (password_str.getText().toString().trim().equalsIgnoreCase(myApp.getUser_2().getUser_pw().toString().trim())) {
					// Checks run in order: non-empty after trim, then untrimmed length 6 to 10 (5
					// characters is rejected, 10 is accepted), then an exact, case-sensitive match
					// with the confirmation field; only input passing all three reaches
					// modifyPasswd.
					if (newpw_et.getText().toString().trim()
							.equalsIgnoreCase("")) {
						Toast.makeText(XGMMActivity.this, "新密码不能为空",
								Toast.LENGTH_SHORT).show();
					} else if (newpw_et.getText().length() < 6
							| newpw_et.getText().length() > 10) {
						Toast.makeText(XGMMActivity.this, "新密码长度应为6-10个字符",
								Toast.LENGTH_SHORT).show();
					} else if (!surepw_et.getText().toString()
							.equals(newpw_et.getText().toString())) {
						Toast.makeText(XGMMActivity.this, "两次密码输入不一样",
								Toast.LENGTH_SHORT).show();
					} else {
						modifyPasswd();
					}
				} else {
					Toast.makeText(XGMMActivity.this, "当前密码输入不对", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 修改已登录用户密码
	 */
	private void modifyPasswd() {
		// The dialog stays up until one of the two callbacks below dismisses it.
		this.showProgressDialog();
		Api api = new Api(XGMMActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				XGMMActivity.this.dismissProgressDialog();
				Log.i(TAG, "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Only retCode 0 counts as success; retCode 1, any other value, a missing key
					// and a JSON parse error all end in the same failure toast.
					if (jsonObject.has("retCode")
							&& jsonObject.getInt("retCode") == 0) {
						Toast.makeText(XGMMActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
						sp = XGMMActivity.this.getSharedPreferences("JXLLT_LOGININFO",
								MODE_PRIVATE);
						// Clears the saved password and the remember flag under "JXLLT_LOGININFO";
						// each edit is committed separately and synchronously.
						sp.edit().putString("userpwd", "").commit();
						sp.edit().putBoolean("remember_pwd", false).commit();

						Intent intent = new Intent();
						intent.setClass(XGMMActivity.this, LoginActivity.class);
						// With CLEAR_TOP, if LoginActivity is already in the task, the activities
						// above it are removed rather than a second copy being stacked.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						XGMMActivity.this.startActivity(intent);
						XGMMActivity.this.finish();

					} else if (jsonObject.has("retCode")
							&& jsonObject.getInt("retCode") == 1) {
						Toast.makeText(XGMMActivity.this, "修改密码失败，请重试",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(XGMMActivity.this, "修改密码失败，请重试",
								Toast.LENGTH_SHORT).show();
					}

				} catch (JSONException e) {
					Toast.makeText(XGMMActivity.this, "修改密码失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				XGMMActivity.this.dismissProgressDialog();
				Toast.makeText(XGMMActivity.this, "密码修改失败，请重试",
						Toast.LENGTH_SHORT).show();
				Log.i(TAG, "failure=" + message);
			}
		});
		// The old password sent is the stored one, not the typed field, and the new password is
		// sent untrimmed; the last argument is ISCMCC's result for the school's mobtype.
		api.modifyPassword(myApp.getUserSchool().getTeacherid(), myApp.getUser_2().getUser_pw(),
				myApp.getUserSchool().getAreaid(), newpw_et.getText().toString(),(ISCMCC(this,myApp.getUserSchool().getMobtype())));
	}
}
