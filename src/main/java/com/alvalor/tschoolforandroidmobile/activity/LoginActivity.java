/*
 * Runs the login screen. The user signs in with a phone number or a teacher number, and the
 * credentials are kept in shared preferences with a DES-encoded password, plus a local account
 * table that feeds a dropdown of saved accounts. The login button either reuses a cached server
 * response from the last day or calls the login API. On success, init fills the inherited USER
 * object, and getUpdate decides between an update dialog and getXiaoXiList. getXiaoXiList then
 * opens MainActivity with the message list and finishes this activity. A Handler serializes the
 * later steps and, when the activity is opened from the password recovery screen, registers an SMS
 * receiver that types the received text into the password field.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.client.FileCallBack;
import com.alvalor.client.SMSReceiver;
import com.alvalor.client.SMSReceiver.MessageListener;
import com.alvalor.jxhd.activity.R;
import com.alvalor.sqlite.AccountOptions;
import com.alvalor.tschoolforandroidmobile.adapter.PopAdapter;
import com.alvalor.tschoolforandroidmobile.vo.MyApplication;
import com.alvalor.tschoolforandroidmobile.vo.UserSchool;
import com.alvalor.tschoolforandroidmobile.vo.XiaoxiInfo;
import com.alvalor.utils.DES;
import com.alvalor.utils.JSONUtils;

import java.io.File;
import java.util.ArrayList;

import net.tsz.afinal.http.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity's state is shared across many anonymous listeners and API callbacks, which all read
 * the two input fields at the moment they run rather than capturing the values when the request is
 * sent.
 */
public class LoginActivity extends BaseActivity {
	private RelativeLayout nameRelative;
	/**
	 * Follows the remember-password checkbox, and is written to preferences only by
	 * setAccountInSharedPreference after a successful fresh login.
	 */
	private Boolean isRemember = true;
	private LinearLayout loginExpand;
	private ImageView loginExpandImg;
	private PopupWindow popupWindow;
	InputMethodManager manager;
	private PopAdapter popAdapter;
	/**
	 * popList and pwdList are parallel lists filled from the account table in onCreate, so index i
	 * in both refers to the same saved account.
	 */
	private ArrayList<String> popList;
	private ArrayList<String> pwdList;
	private ListView popListView;
	private EditText user_pw_edit;
	private EditText user_phone_edit;
	private CheckBox remember_pw;
	private Button login_button;
	private TextView getPW_str;
	/**
	 * sp holds username, encoded userpwd, isRemember, isUserName and one flag entry keyed by each
	 * username; sp2 holds loginTimes, the last successful login response and login_type.
	 */
	private SharedPreferences sp;
	private SharedPreferences sp2;

	/**
	 * Millisecond timestamp of the last fresh login; it is persisted to sp2 and later compared
	 * against the one-day window.
	 */
	private long loginTimes;
	/**
	 * "1" selects phone-number login and "0" selects teacher-number login, matching the hints set
	 * in initLoginTypeRadios; the value is sent with every login call.
	 */
	private String loginType = "1";

	/**
	 * Non-null only while registered, so code that unregisters first checks for null and then
	 * clears the field.
	 */
	private SMSReceiver smsReceiver;

	private AccountOptions ao;
	/**
	 * Horizontal progress dialog used only for the APK download; it is separate from the
	 * show/dismissProgressDialog spinner used for requests.
	 */
	private ProgressDialog m_pDialog;
	/**
	 * Kept so the download dialog's cancel button can abort a running download.
	 */
	private HttpHandler<File> httpHandler;
	private String filePath;
	/**
	 * Created on the first call to showdialog and reused on later calls; its child views are
	 * looked up only once.
	 */
	private Dialog tishi;
	private ImageView img_close, img_update, img_updateno;
	private View view1;

	private String userName;
	private ArrayList<XiaoxiInfo> xiaoxiInfos;
	private static final String TAG = "LoginActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during view setup is printed and swallowed, and onCreate then continues
		// with the account loading below.
		try {
			setContentView(R.layout.activity_login);
			sp = getSharedPreferences("JXLLT_LOGININFO",
					Context.MODE_PRIVATE);
			sp2 = getSharedPreferences("JXLLT_RESPONSE",
					Context.MODE_PRIVATE);
			manager = ((InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE));
			userName = sp.getString("username", "");
			xiaoxiInfos = new ArrayList<XiaoxiInfo>();
			nameRelative = (RelativeLayout) findViewById(R.id.name_relative);
			loginExpandImg = (ImageView) findViewById(R.id.login_expand_image);
			remember_pw = (CheckBox) findViewById(R.id.remember_pw);
			// The listener is registered before setChecked so that a change caused by the saved
			// value also reaches isRemember.
			remember_pw
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							isRemember = isChecked;
						}
					});
			remember_pw.setChecked(sp.getBoolean("isRemember", true));
			user_phone_edit = (EditText) findViewById(R.id.user_phone_edit);
			Log.i("ischecked",
					sp.getBoolean("isRemember", true) + "");
			if (userName != null && !userName.isEmpty()) {
				// The saved username is set before the text watcher is attached, so this setText
				// does not trigger the watcher while popList is still null.
				user_phone_edit.setText(userName);
			}

			user_pw_edit = (EditText) findViewById(R.id.user_pw_edit);

			// Restores the stored password only when remembering is on; a missing entry decodes
			// from the empty default.
			if (remember_pw.isChecked()) {
				user_pw_edit.setText(DES.decodeValue("12345678",
						sp.getString("userpwd", "")));
			} else {
				user_pw_edit.setText("");
			}

			user_phone_edit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Under 11 characters the password is cleared. At 11 or more, every saved
					// account is scanned and the paired password is filled on an exact match. For
					// example, typing an 11-digit number stored at index 2 fills pwdList.get(2);
					// if the number is stored more than once, the last match wins.
					if (s.length() < 11) {
						user_pw_edit.setText("");
					} else {
						Log.i("username", s.toString());
						for (int i = 0; i < popList.size(); i++) {
							if (popList.get(i).equals(s.toString())) {
								Log.i("username",
										s + "/" + popList.get(i));
								user_pw_edit.setText(pwdList.get(i));
							}
						}
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
			// 获取登录类型
			initLoginTypeRadios();

			login_button = (Button) findViewById(R.id.login_button);
			login_button.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both fields must be non-blank after trimming before any network check or
					// request is made.
					if (user_phone_edit.getText().toString().trim()
							.isEmpty()) {
						Toast.makeText(LoginActivity.this, "请输入手机号码",
								Toast.LENGTH_SHORT).show();
					} else if (user_pw_edit.getText().toString().trim()
							.isEmpty()) {
						Toast.makeText(LoginActivity.this, "请输入密码",
								Toast.LENGTH_SHORT).show();
					} else {
						if (isOpenNetwork()) {
							// Chooses between reusing the cached login response, which makes no
							// login request, and sending a fresh login request.
							if (sp.getString("username", "") != null
									&& sp.getString("userpwd", "") != null
									&& sp.getString("userpwd", "").equals(
											user_phone_edit.getText()
													.toString().trim())) {
								// 如果会话未超时,直接获取用户信息发起请求.否则去登录.
								if ((System.currentTimeMillis() - sp2
										.getLong("loginTimes", 0)) <= 86400000) {// 判断登录是否在一天内
									try {
										// An empty cached response makes the JSONObject
										// constructor throw, which lands in the catch below.
										JSONObject json = new JSONObject(sp2
												.getString("response", ""));
										if (json.has("retCode")
												&& json.getInt("retCode") == 0) {
											// The first time a username is seen, "1" is stored
											// under a key equal to that username and isUserName is
											// set to false; later logins find the key and set
											// isUserName to true.
											if ("".equals(sp.getString(
													sp.getString("username", ""),
													""))) {
												sp.edit()
														.putString(
																sp.getString(
																		"username",
																		""), "1")
														.commit();
												sp.edit()
														.putBoolean(
																"isUserName",
																false)
														.commit();
											} else {
												sp.edit()
														.putBoolean(
																"isUserName",
																true)
														.commit();
											}
											// init must run before message 2, because
											// getXiaoXiList reads the teacher id and area id from
											// USER's first school.
											init(json);

											// Sending through the handler defers the message list
											// request until after this click handler returns.
											Message message = new Message();
											message.what = 2;
											handler.sendMessage(message);
										} else if (json.has("retCode")
												&& json.getInt("retCode") == 2005) {
											Toast.makeText(LoginActivity.this,
													"手机号未登记，请重新确认！",
													Toast.LENGTH_SHORT).show();
										} else if (json.has("retCode")
												&& json.getInt("retCode") == 2006) {
											Toast.makeText(LoginActivity.this,
													"用户名或密码错误！",
													Toast.LENGTH_SHORT).show();
										} else if (json.has("retCode")
												&& json.getInt("retCode") == 2004) {
											Toast.makeText(LoginActivity.this,
													"登录失败，请稍后再试！",
													Toast.LENGTH_SHORT).show();
										} else {
											dismissProgressDialog();
											Toast.makeText(LoginActivity.this,
													json.getString("retMsg"),
													Toast.LENGTH_LONG).show();
										}
									} catch (JSONException e) {
										dismissProgressDialog();
										Log.e("test", e.getMessage());
										Toast.makeText(LoginActivity.this,
												"登录失败，请稍候重试！",
												Toast.LENGTH_LONG).show();
									}
								} else {
									// Fresh login path used when the cache is older than one day;
									// the spinner is dismissed in both callbacks.
									showProgressDialog();
									new Api(LoginActivity.this, new CallBack() {

										@Override
										public void onSuccess(String response) {
											Log.i("test", "response="
													+ response);
											dismissProgressDialog();
											try {
												JSONObject json = new JSONObject(
														response);
												if (json.has("retCode")
														&& json.getInt("retCode") == 0) {
													// Saves the username and encoded password first, so
													// the per-username flag check below sees the entered
													// name.
													setAccountInSharedPreference(
															user_phone_edit
																	.getText()
																	.toString()
																	.trim(),
															user_pw_edit
																	.getText()
																	.toString()
																	.trim());
													if ("".equals(sp.getString(
															user_phone_edit
																	.getText()
																	.toString()
																	.trim(),
															""))) {
														sp.edit()
																.putString(
																		user_phone_edit
																				.getText()
																				.toString()
																				.trim(),
																		"1")
																.commit();
														sp.edit()
																.putBoolean(
																		"isUserName",
																		false)
																.commit();
													} else {
														sp.edit()
																.putBoolean(
																		"isUserName",
																		true)
																.commit();
													}

													// The timestamp, raw response and login type are
													// stored so that a later login within one day can
													// skip the request.
													loginTimes = System
															.currentTimeMillis();
													Log.e("loginTimes", String
															.valueOf(loginTimes));
													sp2.edit()
															.putLong(
																	"loginTimes",
																	loginTimes)
															.commit();
													sp2.edit()
															.putString(
																	"response",
																	response)
															.commit();
													sp2.edit()
															.putString(
																	"login_type",
																	loginType)
															.commit();
													// Adds the account to the local table, which feeds
													// the dropdown the next time the activity is
													// created.
													ao.open();
													ao.insertContact(
															user_phone_edit
																	.getText()
																	.toString()
																	.trim(),
															user_pw_edit
																	.getText()
																	.toString()
																	.trim());
													ao.close();
													// After init, getUpdate decides between the update
													// dialog and going straight to getXiaoXiList.
													init(json);
													getUpdate(user_phone_edit
															.getText()
															.toString().trim(),
															user_pw_edit
																	.getText()
																	.toString()
																	.trim());

												} else if (json.has("retCode")
														&& json.getInt("retCode") == 2005) {
													Toast.makeText(
															LoginActivity.this,
															"手机号未登记，请重新确认！",
															Toast.LENGTH_SHORT)
															.show();
												} else if (json.has("retCode")
														&& json.getInt("retCode") == 2006) {
													Toast.makeText(
															LoginActivity.this,
															"用户名或密码错误！",
															Toast.LENGTH_SHORT)
															.show();
												} else if (json.has("retCode")
														&& json.getInt("retCode") == 2004) {
													Toast.makeText(
															LoginActivity.this,
															"登录失败，请稍后再试！",
															Toast.LENGTH_SHORT)
															.show();
												} else {
													dismissProgressDialog();
													Toast.makeText(
															LoginActivity.this,
															json.getString("retMsg"),
															Toast.LENGTH_LONG)
															.show();
												}
											} catch (JSONException e) {
												Log.e("test", e.getMessage());
												Toast.makeText(
														LoginActivity.this,
														"登录失败，请稍候重试！",
														Toast.LENGTH_LONG)
														.show();
												// A response that fails to parse is reported through
												// loginAlarm just like a request failure.
												loginAlarm(user_phone_edit
														.getText().toString()
														.trim(),
														user_pw_edit.getText()
																.toString()
																.trim());
											}
										}

										@Override
										public void onFailure(String string) {
											Log.i("test", "message=" + string);
											dismissProgressDialog();
											Toast.makeText(LoginActivity.this,
													"登录失败，请稍候重试！",
													Toast.LENGTH_LONG).show();
											// A request failure sends the same credentials to the
											// alarm endpoint after the error toast.
											loginAlarm(user_phone_edit
													.getText().toString()
													.trim(), user_pw_edit
													.getText().toString()
													.trim());
										}
									}).login(
											user_phone_edit.getText()
													.toString().trim(),
											user_pw_edit.getText().toString()
													.trim(), loginType,
											true);
								}
							} else {
								// Fresh login taken when the cached-session check fails; its
								// handling matches the expired-session branch above.
								showProgressDialog();
								new Api(LoginActivity.this, new CallBack() {

									@Override
									public void onSuccess(String response) {
										Log.i("test", "response=" + response);
										dismissProgressDialog();
										try {
											JSONObject json = new JSONObject(
													response);
											if (json.has("retCode")
													&& json.getInt("retCode") == 0) {
												setAccountInSharedPreference(
														user_phone_edit
																.getText()
																.toString()
																.trim(),
														user_pw_edit.getText()
																.toString()
																.trim());
												if ("".equals(sp.getString(
														user_phone_edit
																.getText()
																.toString()
																.trim(), ""))) {
													sp.edit()
															.putString(
																	user_phone_edit
																			.getText()
																			.toString()
																			.trim(),
																	"1")
															.commit();
													sp.edit()
															.putBoolean(
																	"isUserName",
																	false)
															.commit();
												} else {
													sp.edit()
															.putBoolean(
																	"isUserName",
																	true)
															.commit();
												}
												loginTimes = System
														.currentTimeMillis();
												Log.e("loginTimes", String
														.valueOf(loginTimes));
												sp2.edit()
														.putLong("loginTimes",
																loginTimes)
														.commit();
												sp2.edit()
														.putString("response",
																response)
														.commit();
												sp2.edit()
														.putString(
																"login_type",
																loginType)
														.commit();
												ao.open();
												ao.insertContact(user_phone_edit
														.getText().toString()
														.trim(), user_pw_edit
														.getText().toString()
														.trim());
												ao.close();
												init(json);
												getUpdate(user_phone_edit
														.getText().toString()
														.trim(), user_pw_edit
														.getText().toString()
														.trim());

											} else if (json.has("retCode")
													&& json.getInt("retCode") == 2005) {
												Toast.makeText(
														LoginActivity.this,
														"手机号未登记，请重新确认！",
														Toast.LENGTH_SHORT)
														.show();
											} else if (json.has("retCode")
													&& json.getInt("retCode") == 2006) {
												Toast.makeText(
														LoginActivity.this,
														"用户名或密码错误！",
														Toast.LENGTH_SHORT)
														.show();
											} else if (json.has("retCode")
													&& json.getInt("retCode") == 2004) {
												Toast.makeText(
														LoginActivity.this,
														"登录失败，请稍后再试！",
														Toast.LENGTH_SHORT)
														.show();
											} else {
												dismissProgressDialog();
												Toast.makeText(
														LoginActivity.this,
														json.getString("retMsg"),
														Toast.LENGTH_LONG)
														.show();
											}
										} catch (JSONException e) {
											Log.e("test", e.getMessage());
											Toast.makeText(LoginActivity.this,
													"登录失败，请稍候重试！",
													Toast.LENGTH_LONG).show();
											loginAlarm(user_phone_edit
													.getText().toString()
													.trim(), user_pw_edit
													.getText().toString()
													.trim());
										}
									}

									@Override
									public void onFailure(String string) {
										Log.i("test", "message=" + string);
										dismissProgressDialog();
										Toast.makeText(LoginActivity.this,
												"登录失败，请稍候重试！",
												Toast.LENGTH_LONG).show();
										loginAlarm(user_phone_edit.getText()
												.toString().trim(),
												user_pw_edit.getText()
														.toString().trim());
									}
								}).login(
										user_phone_edit.getText().toString()
												.trim(), user_pw_edit.getText()
												.toString().trim(),
										loginType, true);
							}
						} else {
							Toast.makeText(LoginActivity.this, "网络不给力，请检查网络！",
									Toast.LENGTH_LONG).show();
						}
					}
				}
			});

			getPW_str = (TextView) findViewById(R.id.getPW_str);
			getPW_str.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(LoginActivity.this,
							GetPwdActivity.class);
					startActivity(intent);
				}
			});
			// Arriving from the password recovery screen with getpwd set sends message 3, which
			// registers the SMS receiver.
			if (getIntent().getBooleanExtra("getpwd", false)) {// 从找回密码来: 收到密码短信后填入密码
				handler.sendEmptyMessage(3);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Column 0 of each account row goes to popList and column 1 to pwdList; an empty cursor
		// leaves both lists empty.
		popList = new ArrayList<String>();
		pwdList = new ArrayList<String>();
		ao = new AccountOptions(this);
		ao.open();
		Cursor c = ao.getAllContacts();
		if (c.moveToFirst()) {
			do {
				popList.add(c.getString(0));
				pwdList.add(c.getString(1));
			} while (c.moveToNext());
		}
		c.close();
		ao.close();
		/* 初始化展开列表popuwindow–PopAdapter */
		loginExpand = (LinearLayout) findViewById(R.id.login_expand);
		// The first click builds the popup and shows it. Later clicks toggle between showing and
		// dismissing it, hiding the phone field cursor while it is open and swapping the arrow
		// image.
		loginExpand.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				/* 如果PopupWindow未被初始化–PopAdapter */
				if (popupWindow == null) {
					user_phone_edit.setCursorVisible(false);
					View v1 = LayoutInflater.from(LoginActivity.this).inflate(
							R.layout.popup_item, null);
					popListView = (ListView) v1.findViewById(R.id.popup_list);
					popAdapter = new PopAdapter(LoginActivity.this, popList,
							pwdList);
					popListView.setAdapter(popAdapter);
					// Row clicks do nothing here; filling the fields from a row goes through the
					// public setInfo.
					popListView.setOnItemClickListener(new OnItemClickListener() {
						@SuppressWarnings("rawtypes")
						@Override
						public void onItemClick(AdapterView<?> parent, View v2,
								int position, long id) {
						}
					});
					// Width matches nameRelative so the list lines up under the account row. A
					// non-focusable popup leaves input focus and the keyboard with the activity.
					popupWindow = new PopupWindow(v1,
							nameRelative.getWidth(), LayoutParams.WRAP_CONTENT,
							false);
					popupWindow.setFocusable(false);
					popupWindow.showAsDropDown(nameRelative);
					loginExpandImg
							.setBackgroundResource(R.drawable.login_expand2);
					// 点击其他地方消失
					popupWindow.setOutsideTouchable(true);
				} else {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
						user_phone_edit.setCursorVisible(true);
						loginExpandImg
								.setBackgroundResource(R.drawable.login_expand);
					} else {
						popupWindow.showAsDropDown(nameRelative);
						user_phone_edit.setCursorVisible(false);
						loginExpandImg
								.setBackgroundResource(R.drawable.login_expand2);
					}
				}
			}
		});

		// The download dialog is configured once here and shown only when the user accepts an
		// update in showdialog.
		m_pDialog = new ProgressDialog(this);
		// 设置进度条风格
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		m_pDialog.setTitle("下载进度"); // 设置标题
		m_pDialog.setProgress(0); // 设置当前进度
		m_pDialog.setIndeterminate(false); // 是否模糊
		m_pDialog.setCancelable(false); // 是否点击系统返回键不消失
		// Cancelling does nothing until a download has started and httpHandler has been set.
		m_pDialog.setButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				if (httpHandler != null) {
					httpHandler.cancel(true);
				}
			}
		});

	}

	// 控制登录类型
	private ImageView radioImage1;
	private ImageView radioImage2;
	private RelativeLayout radioLayout1;
	private RelativeLayout radioLayout2;

	/**
	 * Any saved value other than "0", including the missing default "1", shows the phone-number
	 * radio as checked.
	 */
	private void initLoginTypeRadios() {
		loginType = sp2.getString("login_type", "1");// 默认初始值为1，手机号登录
		radioImage1 = (ImageView) findViewById(R.id.radio_image1);
		radioImage2 = (ImageView) findViewById(R.id.radio_image2);
		radioLayout1 = (RelativeLayout) findViewById(R.id.radio_layout1);
		radioLayout2 = (RelativeLayout) findViewById(R.id.radio_layout2);
		if ("0".equals(loginType)) {
			radioImage1.setBackgroundResource(R.drawable.login_radio_unchecked);
			radioImage2.setBackgroundResource(R.drawable.login_radio_checked);
		} else {
			radioImage1.setBackgroundResource(R.drawable.login_radio_checked);
			radioImage2.setBackgroundResource(R.drawable.login_radio_unchecked);
		}
		radioLayout1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The choice is only held in memory; it is written to sp2 only after a successful
				// fresh login.
				loginType = "1";
				user_phone_edit.setHint("手机号码");
				radioImage1.setBackgroundResource(R.drawable.login_radio_checked);
				radioImage2
						.setBackgroundResource(R.drawable.login_radio_unchecked);
			}
		});
		radioLayout2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Teacher-number mode changes only the hint and loginType; the same input field
				// and validation are used.
				loginType = "0";
				user_phone_edit.setHint("教师编号");
				radioImage1
						.setBackgroundResource(R.drawable.login_radio_unchecked);
				radioImage2.setBackgroundResource(R.drawable.login_radio_checked);
			}
		});
	}

	/**
	 * 登录报警接口
	 */
	private void loginAlarm(String Username, String UserPwd) {
		// Fire-and-forget report of a failed login; both outcomes are only logged and never shown
		// to the user.
		new Api(LoginActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("LoginActivity", response);
			}

			@Override
			public void onFailure(String string) {
				Log.i("LoginActivity", string);
			}
		}).loginAlarm(Username, UserPwd);
	}

	/**
	 * Reads retObj[0][0] as the user record and retObj[1] as the school list. Missing optional
	 * keys are skipped, but missing arrays throw JSONException to the caller. The phone number and
	 * password come from the input fields, not from the response, and the filled USER is stored in
	 * MyApplication for other screens.
	 */
	private void init(JSONObject json) throws JSONException {
		JSONArray jsonArray = json.getJSONArray("retObj");
		JSONArray firstArray = jsonArray.getJSONArray(0);// 用户基本信息
		JSONObject firstJson = firstArray.getJSONObject(0);
		USER.setUser_phone(user_phone_edit.getText().toString().trim());
		USER.setUser_pw(user_pw_edit.getText().toString().trim());
		if (firstJson.has("isedusch")) {
			USER.setIsedusch(firstJson.getString("isedusch"));
		}
		if (firstJson.has("isadmin")) {
			USER.setIsadmin(firstJson.getString("isadmin"));
		}
		if (firstJson.has("rant")) {
			USER.setRant(firstJson.getString("rant"));
		}
		if (firstJson.has("formtitle")) {
			USER.setFormtitle(firstJson.getString("formtitle"));
		}
		JSONArray secondArray = jsonArray.getJSONArray(1);// 用户学校信息列表
		ArrayList<UserSchool> list = new ArrayList<UserSchool>();
		for (int i = 0; i < secondArray.length(); i++) {
			JSONObject jObject = secondArray.getJSONObject(i);
			UserSchool school = new UserSchool();
			if (jObject.has("areaid")) {
				school.setAreaid(jObject.getString("areaid"));
			}
			if (jObject.has("areaname")) {
				school.setAreaname(jObject.getString("areaname"));
			}
			if (jObject.has("schid")) {
				school.setSchid(jObject.getString("schid"));
			}
			if (jObject.has("schname")) {
				school.setSchname(jObject.getString("schname"));
			}
			if (jObject.has("teacherid")) {
				school.setTeacherid(jObject.getString("teacherid"));
			}
			if (jObject.has("teachername")) {
				school.setTeachername(jObject.getString("teachername"));
			}
			if (jObject.has("mobile")) {
				school.setMobile(jObject.getString("mobile"));
			}
			if (jObject.has("PwDistin")) {
				school.setPwDistin(jObject.getString("PwDistin"));
			}
			if (jObject.has("mobtype")) {
				school.setMobtype(jObject.getString("mobtype"));
			}
			if (jObject.has("isbzr")) {
				school.setIsbzr(jObject.getString("isbzr"));
			}
			if (jObject.has("isleader")) {
				school.setIsleader(jObject.getString("isleader"));
			}
			// Every entry adds a UserSchool, even if none of its keys are present, so the list
			// length equals the array length.
			list.add(school);
		}
		USER.setSchoolList(list);
		MyApplication myApp = (MyApplication) getApplication();
		myApp.setUser(USER);
		Log.i("test", "USER=" + USER.toString());
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 2:
				getXiaoXiList();
				break;
			case 3:
				Log.i("test", "33333333333333333333333");
				// Any earlier receiver is unregistered before being replaced, so repeated message
				// 3s never leave two receivers registered.
				if (smsReceiver != null) {
					LoginActivity.this.unregisterReceiver(smsReceiver);
				}
				smsReceiver = new SMSReceiver();
				smsReceiver
						.setOnReceivedMessageListener(new MessageListener() {

							@Override
							public void OnReceived(String message) {
								// The SMS text is passed back through message 4 so the field is
								// updated in the handler rather than inside the receiver callback.
								Message message_1 = new Message();
								message_1.what = 4;
								message_1.obj = message;
								handler.sendMessage(message_1);
							}
						});
				IntentFilter filter = new IntentFilter();
				filter.addAction("android.provider.Telephony.SMS_RECEIVED");
				LoginActivity.this.registerReceiver(smsReceiver, filter);
				break;
			case 4:
				// String concatenation turns a null obj into the text "null". The receiver is
				// removed after the first SMS, so only one message is ever filled in.
				user_pw_edit.setText("" + msg.obj);
				LoginActivity.this.unregisterReceiver(smsReceiver);
				smsReceiver = null;
				break;
			}

			super.handleMessage(msg);
		}
	};

	@Override
	protected void onDestroy() {
		// Unregisters a receiver still waiting for an SMS so it does not outlive the activity.
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
		super.onDestroy();
	}

	private void setAccountInSharedPreference(String username, String userpwd) {
		// The username is always saved. If DES encoding throws, neither the password nor
		// isRemember is written, and the old values remain.
		sp.edit().putString("username", username).commit();
		try {
			String encodePwd = DES.encode("12345678", userpwd);
			sp.edit().putString("userpwd", encodePwd).commit();
			sp.edit().putBoolean("isRemember", isRemember).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getXiaoXiList() {
		// Requires USER to have at least one school, because get(0) throws on an empty list.
		// Success and failure both open MainActivity and finish this activity, so the user always
		// leaves the login screen.
		showProgressDialog();
		new Api(LoginActivity.this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response + "");
				dismissProgressDialog();
				// The list is cleared only on success; the failure path passes along whatever the
				// list already holds.
				xiaoxiInfos.clear();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")
							&& jsonObject.getInt("retCode") == 0) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("retObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jObject = jsonArray.getJSONObject(i);
							// Keeps entries whose ishavemsg is 0, that have a menuname, and whose
							// menuname is not "hdzx". A JSON error stops the loop and keeps the
							// entries added so far.
							if (jObject.has("ishavemsg")
									&& jObject.getInt("ishavemsg") == 0) {
								if (jObject.has("menuname")) {
									if (!"hdzx".equals(jObject
											.getString("menuname"))) {
										xiaoxiInfos
												.add(JSONUtils
														.fromJson(
																jsonArray
																		.getString(i),
																XiaoxiInfo.class));
									}
								}
							}
						}
					}
				} catch (JSONException e) {
				}
				Intent intent = new Intent(LoginActivity.this,
						MainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("xiaoxilist", xiaoxiInfos);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}

			@Override
			public void onFailure(String string) {
				Log.i("test", "message = " + string);
				dismissProgressDialog();
				Intent intent = new Intent(LoginActivity.this,
						MainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("xiaoxilist", xiaoxiInfos);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		})
				.getXiaoXiList(
						USER.getSchoolList().get(0).getTeacherid(),
						USER.getUser_pw(),
						USER.getSchoolList().get(0).getAreaid(),
						false);
	}

	private void getUpdate(String user, String pwd) {
		// A ret value of "0" in the first retObj entry continues straight to the message list. Any
		// other value shows the update dialog with ret1 to ret3. A non-zero retCode, a parse error
		// or a failed request shows a toast and still continues to the message list.
		new Api(LoginActivity.this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test", "response=" + response);

				try {
					JSONObject json = new JSONObject(response);
					if (json.has("retCode")) {
						int retCode = json.getInt("retCode");
						if (retCode == 0) {
							JSONObject obj = json.getJSONArray("retObj")
									.optJSONObject(0);
							if (obj.optString("ret").equals("0")) {

								getXiaoXiList();
							} else {
								showdialog(obj.optString("ret1"), obj.optString("ret2"), obj.optString("ret3"));
							}
						} else {
							Toast.makeText(LoginActivity.this, "解析错误", Toast.LENGTH_SHORT).show();
							getXiaoXiList();
						}
					}
				} catch (JSONException e) {
					Toast.makeText(LoginActivity.this, "解析失败", Toast.LENGTH_SHORT).show();
					getXiaoXiList();
				}
			}

			@Override
			public void onFailure(String string) {
				Toast.makeText(LoginActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
				getXiaoXiList();
			}
		}).mobile_update(user, pwd);
	}

	/**
	 * ret1 "0" hides the close icon, and ret3 "0" hides the decline button and its view1 divider.
	 * When both are "0", only the update button remains. Listeners are reattached on every call.
	 */
	private void showdialog(String ret1, String ret2, String ret3) {
		if (tishi == null) {
			tishi = new Dialog(LoginActivity.this, R.style.dialog);
			tishi.setContentView(R.layout.dialog_update);
			tishi.setCancelable(false);
			tishi.setCanceledOnTouchOutside(false);
			img_close = (ImageView) tishi.findViewById(R.id.img_close);
			img_update = (ImageView) tishi.findViewById(R.id.img_update);
			img_updateno = (ImageView) tishi.findViewById(R.id.img_updateno);
			view1 = tishi.findViewById(R.id.view1);

		}
		if (ret1.equals("0")) {
			img_close.setVisibility(View.INVISIBLE);
		} else {
			img_close.setVisibility(View.VISIBLE);
		}
		if (ret3.equals("0")) {
			img_updateno.setVisibility(View.GONE);
			view1.setVisibility(View.GONE);
		} else {
			img_updateno.setVisibility(View.VISIBLE);
			view1.setVisibility(View.VISIBLE);
		}
		
		tishi.show();
		img_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tishi.dismiss();
				getXiaoXiList();
			}
		});
		img_updateno.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tishi.dismiss();
				getXiaoXiList();
			}
		});
		img_update.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Accepting the update downloads the APK as eschool.apk under the media directory.
				// Success opens the package installer and finishes this activity; failure falls
				// back to the message list.
				tishi.dismiss();
				// 下载完成后安装
				String downloadUrl = "http://download.example/app/v2.2.0_prod_20161215_edu_suzhou_jiagu_sign.apk";
				Log.i("test", downloadUrl);
				File file = new File(getUploadMediaPath());
				if (!file.exists()) {
					file.mkdirs();
				}
				filePath = file.getAbsolutePath() + "/eschool.apk";
				Log.i("test", filePath);
				m_pDialog.show();
				httpHandler = new Api(LoginActivity.this, new FileCallBack() {

					@Override
					public void onSuccess(String response) {
						if (m_pDialog.isShowing()) {
							m_pDialog.dismiss();
						}
						Log.i("test", "response=" + response);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(new File(filePath)),
								"application/vnd.android.package-archive");
						startActivity(intent);
						finish();
					}

					@Override
					public void onLoading(long count, long current) {
						Log.i("test", current + "");
						// The float cast avoids integer division; for example, 512 of 2048 bytes
						// gives 0.25 × 100 = 25, whereas long division would give 0 until the
						// download completes.
						int progress = (int) ((float) current / count * 100);
						m_pDialog.setProgress(progress);
					}

					@Override
					public void onFailure(String string) {
						Log.i("test", "message=" + string);
						Toast.makeText(LoginActivity.this, "下载失败，请检查网络后重试",
								Toast.LENGTH_SHORT).show();
						if (m_pDialog.isShowing()) {
							m_pDialog.dismiss();
						}
						getXiaoXiList();
					}
				}).downLoadAPK(downloadUrl, filePath);
			}
		});

	}

	/**
	 * Builds the eschool folder under external storage, creates it if absent and returns its
	 * absolute path.
	 */
	public String getUploadMediaPath() {
		File f = new File(Environment.getExternalStorageDirectory()
				+ "/eschool/");
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}

	/**
	 * Only touches that no child view consumes reach here. A press outside the fields closes the
	 * dropdown and hides the soft keyboard, and the event still passes to the default handling.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
			if (popupWindow != null) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
					user_phone_edit.setCursorVisible(true);
					loginExpandImg
							.setBackgroundResource(R.drawable.login_expand);
				}
			}
			if (getCurrentFocus() != null) {
				if (getCurrentFocus().getWindowToken() != null) {
					manager.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
		return super.onTouchEvent(event);
	}

	/* 点击展开列表后设置账号和密码输入框的内容 */
	public void setInfo(int position) {
		// position indexes both parallel lists, and popupWindow must already exist because it is
		// dereferenced without a null check.
		user_phone_edit.setText(popList.get(position));
		user_pw_edit.setText(pwdList.get(position));
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
			loginExpandImg.setBackgroundResource(R.drawable.login_expand);
			user_phone_edit.setCursorVisible(true);
		}
	}
}
