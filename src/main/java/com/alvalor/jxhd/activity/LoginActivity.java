/*
 * Runs the login screen and the app-update check. onCreate loads saved preferences, fills in the
 * fields when a name, password and rant were all saved, stores the installed version in
 * MyApplication and then starts an update request in the background. Pressing login validates the
 * fields and checks the network, and logging in also needs the notice checkbox to be ticked.
 * MyLoginAsyncTask then posts the credentials with cookies attached, and a "0" reply saves the
 * preferences and opens MyActivity. The update path runs checkUpdate, then the updateApp dialog,
 * then downloadApk, then setUpApp, which starts the installer only for an APK signed like the
 * installed app.
 */
package com.alvalor.jxhd.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.baidu.mobstat.StatService;
import com.alvalor.jxhd.bean.AppVersion;
import com.alvalor.jxhd.util.AppUrl;
import com.alvalor.jxhd.util.AsyHttpUtil;
import com.alvalor.jxhd.util.DES;
import com.alvalor.jxhd.util.HttpUtil;
import com.alvalor.jxhd.util.JsonUtil;
import com.alvalor.jxhd.util.ParamsMapUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

public class LoginActivity extends SherlockFragmentActivity {

	private final String TAG = "LoginActivity";
	private ProgressDialog pd;
	private ProgressDialog firstRequestPwdPD;
	private CheckBox remPassword;
	private CheckBox noticeCbox;
	private EditText username;
	private EditText password;
	private Button login;
	private ImageView pwdIcon;
	/**
	 * Becomes true when login is pressed with the remember box ticked, and decides in
	 * onPostExecute whether the credentials stay saved.
	 */
	private boolean savePwd = false;
	private SharedPreferences sp;
	private boolean mDisplayPwdFlag;
	private TelephonyManager telephonyManager;
	private String name;
	private String pwd;
	private String rant;
	private ActionBar bar;
	private LinearLayout headLayout;
	private RelativeLayout rLayout;
	/**
	 * "1" means the notice was accepted at a past successful login; it is read into the noticeCbox
	 * state in initViews.
	 */
	String note_wifi;
	
	
	private String new_appcode;//新版本号
	private String teacherName; //老师姓名
	private String schName;		//学校名称
	private String apk_url; //下载路径
	private AppVersion version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		// Runs before initViews because initViews reads note_wifi, and the prefill check below
		// reads name, pwd and rant.
		getDataFromSP();
		setContentView(R.layout.login);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
		initViews();
		// Prefills only when all three values are non-empty, so a saved name without a saved rant
		// leaves the fields blank.
		if(!name.equals("")&&!pwd.equals("")&&!rant.equals("")) {
			username.setText(name);
			password.setText(pwd);
			remPassword.setChecked(true);
		}
		// These are assigned after initViews, which works because their listeners only fire on
		// later user action.
		headLayout = (LinearLayout) findViewById(R.id.head_ll);
		rLayout = (RelativeLayout) findViewById(R.id.tm_rl);
		
		// Stores the installed versionName in MyApplication.appCode, which checkUpdate's response
		// handler compares against.
		checkAppCode();
		checkUpdate();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	
	private void getDataFromSP() {
		// Each value defaults to "", so the equals calls in onCreate and initViews never see null.
		sp = getSharedPreferences("llt_loginfile", Context.MODE_PRIVATE);
		name = sp.getString("USER_NAME", "");
		pwd = sp.getString("PASSWORD", "");
		rant = sp.getString("TEACHERRANT", "");
		note_wifi = sp.getString("WIFI_NOTE", "");
	}
	
	private void initViews() {
		login = (Button) findViewById(R.id.login_button);
		username = (EditText) findViewById(R.id.username_edit);
		password = (EditText) findViewById(R.id.password_edit);
		remPassword = (CheckBox) findViewById(R.id.remember_code);

		login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The int result is turned into a string to compare, so a return of 2 becomes "2".
				// The username is checked first, so if both fields are empty only the username
				// message is shown.
				if ("1".equals(checkLoginIfEmpty() + "")) {
					Toast.makeText(LoginActivity.this,
							R.string.login_param_username_cannot_be_empty,
							Toast.LENGTH_SHORT).show();
					return;
				} else if ("2".equals(checkLoginIfEmpty() + "")) {
					Toast.makeText(LoginActivity.this,
							R.string.login_param_password_cannot_be_empty,
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (preCheckNetwork()) {
					if (remPassword.isChecked()) {
						savePwd = true;
						// Disabled while the request runs and enabled again in onPostExecute.
						remPassword.setEnabled(false);
					}
					// Without the notice box ticked no request is sent; both notice layouts are
					// shown instead, and ticking the box later hides rLayout.
					if(noticeCbox.isChecked()) {
						new MyLoginAsyncTask().execute(username.getText().toString(), 
								password.getText().toString());
					}else {
						headLayout.setVisibility(View.VISIBLE);
						rLayout.setVisibility(View.VISIBLE);
					}
				} else
					showGotoSystemNetworkSetting();
			}
		});
		
		pwdIcon = (ImageView) findViewById(R.id.password_iv);
		pwdIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleShowPwd();
			}
		});
		
		noticeCbox = (CheckBox) findViewById(R.id.i_know);
		// setChecked is called before the listener below is attached, so it cannot run the
		// listener while headLayout is still null.
		if(note_wifi.equals("1")) {
			noticeCbox.setChecked(true);
		}else {
			noticeCbox.setChecked(false);
		}
		noticeCbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only ticking the box changes the layout; unticking it leaves the layout as it
				// is.
				if(isChecked) {
					headLayout.setVisibility(View.VISIBLE);
					rLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 判断登录信息是否为空
	 * */
	private int checkLoginIfEmpty() {

		// 用户名不能为空
		if ("".equals(username.getText().toString().trim()))
			return 1;

		// 密码不能为空
		if ("".equals(password.getText().toString().trim()))
			return 2;

		return 0;
	}
	
	//切换密码明码与密文显示
	private void toggleShowPwd() {
		// The flag starts false with the password masked, so the first tap shows plain text and
		// the next tap masks it again.
		if (!mDisplayPwdFlag) {
			password.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		} else {
			password.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
		// The flag flips after the change, so it always matches what is now on screen.
		mDisplayPwdFlag = !mDisplayPwdFlag;
		password.postInvalidate();
	}
	
	class MyLoginAsyncTask extends AsyncTask<String, String, String>{
		/**
		 * Hides the activity's rant field. doInBackground fills it from the reply, and
		 * onPostExecute, which AsyncTask runs after the background work, copies it into
		 * MyApplication and the preferences.
		 */
		private String rant;

		@Override
		protected void onPreExecute() {
			// One dialog is created lazily and reused for every later login attempt.
			if (pd == null) {
				pd = new ProgressDialog(LoginActivity.this);
			}
			pd.setMessage(getResources().getString(R.string.now_loading));
			// Not cancelable, so the user cannot dismiss it while the request is still running.
			pd.setCancelable(false);
			pd.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("username", params[0]);
			paramMap.put("userpwd", params[1]);
			paramMap.put("logintype", "0");
			paramMap.put("version", getAppVersion());
			paramMap.put("deviceid", getMobile());
			paramMap.put("noticeid", "0");
			paramMap.put("stcode", "android mobile");
			paramMap.put("dtcode", "android post util");
			String path = AppUrl.loginPage;
			
			// The cookies are added to the application's cookie store before the POST, so the
			// cookie-aware request below carries them.
			storeCookie();
			// "failed" is the sentinel returned for any exception; otherwise the code parsed from
			// the JSON reply is returned.
			String resultCode = "failed";
			try {
				String result = HttpUtil.sendHttpClientPOSTRequestAndGetResponseWithCookie((MyApplication)getApplicationContext(), path, paramMap, "UTF-8");
				Log.i("login", result);
				resultCode = JsonUtil.getRetCodeFromLoginJson(result);
				rant = JsonUtil.getRetRantFromLoginJson(result);
				
			} catch (Exception e) {
				e.printStackTrace();
				resultCode = "failed";
			}
			
			return resultCode;
		}

		@Override
		protected void onPostExecute(String result) {
			pd.cancel();
			remPassword.setEnabled(true);
			// Only the "failed" sentinel shows a message; any code other than "0" just ends with
			// the dialog closed and the box enabled again.
			if ("failed".equals(result)) {
				showToast("登录失败，请检查账号密码是否正确");
				return;
			}
			
			if ("0".equals(result)) {
				// The credentials and rant are kept in MyApplication static fields for the screens
				// opened after login.
				MyApplication.LoginUserName = username.getText().toString();
				MyApplication.LoginPassword = password.getText().toString();
				MyApplication.rant = rant;
				try {
					DES.encode("12345678", password.getText()
							.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}

				sp = getSharedPreferences("llt_loginfile", Context.MODE_PRIVATE);
				// When remember was not chosen, the saved name and password are removed, so the
				// next launch does not prefill them.
				if (savePwd) {
					sp.edit()
							.putString("USER_NAME",
									username.getText().toString().trim())
							.commit();
					sp.edit()
							.putString("PASSWORD",
									password.getText().toString().trim())
							.commit();
				} else {
					sp.edit().remove("USER_NAME").remove("PASSWORD").commit();
				}
				
				// Written on every success. Together with the saved name and password, it is what
				// makes the onCreate prefill check pass.
				sp.edit().putString("TEACHERRANT", rant).commit();
				
				// The _TEMP keys are written whatever the remember box says.
				sp.edit()
				.putString("USER_NAME_TEMP",
						username.getText().toString())
				.commit();
				sp.edit()
				.putString("PASSWORD_TEMP",
						password.getText().toString())
				.commit();
				// Makes the next launch start with the notice box ticked; onDestroy writes "0"
				// again if the box is unticked when the screen closes.
				sp.edit().putString("WIFI_NOTE", "1").commit();
				
				loginSuccess();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 请求登录成功后执行页面跳转
	 * */
	private void loginSuccess() {
		Intent mIntent = new Intent(this, MyActivity.class);
		// CLEAR_TOP removes any activities above an existing MyActivity in the task instead of
		// stacking a new copy on top.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mIntent);
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
		// Finishing here means Back from MyActivity does not return to the login screen.
		finish();
	}
	
	private boolean preCheckNetwork() {
		ConnectivityManager conManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network, which is treated as
		// unavailable.
		return networkInfo != null ? networkInfo.isAvailable() : false;
	}
	
	private String getAppVersion() {
		PackageManager manager = getPackageManager();
		// Stays "" if the package lookup fails, and that empty value is then sent as the "version"
		// parameter.
		String appVersion = "";
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			appVersion = info.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return appVersion;
	}
	
	/**
	 * 登录前设置cookie，供登录时使用
	 */
	private void storeCookie() {
		MyApplication appCookie = (MyApplication) getApplicationContext();
		appCookie.getCookieInstanse();
		CookieStore cs = appCookie.getCookie();
		BasicClientCookie cookie1 = new BasicClientCookie("LOGINUSER", username.getText().toString());
		BasicClientCookie cookie3 = new BasicClientCookie("userpwd", password.getText().toString());
		BasicClientCookie cookie2 = new BasicClientCookie("username", username.getText().toString());
		cookie1.setDomain("");
		cookie1.setPath("");
		cookie1.setSecure(false);
		// 86400000 ms is 24 hours, so each cookie expires one day after the login attempt.
		cookie1.setExpiryDate(new Date(new Date().getTime() + 86400000));
		cookie2.setDomain("");
		cookie2.setPath("");
		cookie2.setSecure(false);
		cookie2.setExpiryDate(new Date(new Date().getTime() + 86400000));
		cookie3.setDomain("");
		cookie3.setPath("");
		cookie3.setSecure(false);
		cookie3.setExpiryDate(new Date(new Date().getTime() + 86400000));
		cs.addCookie(cookie1);
		cs.addCookie(cookie2);
		cs.addCookie(cookie3);
	}
	
	private String getMobile() {
		telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));
		String nativePhoneNumber = telephonyManager.getLine1Number();
		Log.i(TAG, "num->" + nativePhoneNumber);
		// A null line number is turned into "", so the "deviceid" parameter is never null.
		if(nativePhoneNumber == null || "".equals(nativePhoneNumber))
			nativePhoneNumber = "";
		return nativePhoneNumber;
	}
	
	/**
	 * 当网络不可达时，显示对话框询问并跳转到网络连接设置界面
	 */
	private void showGotoSystemNetworkSetting() {
		new AlertDialog.Builder(LoginActivity.this)
		.setTitle(R.string.dialog_title_msg)
		.setMessage(R.string.network_not_aviable_then_confirm)
		.setNeutralButton(R.string.wifi_setting, new Dialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intentToNetwork = new Intent(Settings.ACTION_WIFI_SETTINGS);
				startActivity(intentToNetwork);
				dialog.dismiss();
			}
		}).setNegativeButton(R.string.cancel, new Dialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}
	
	public void showToast(String text) {
		// A custom layout is inflated so the text is shown in toast_tv instead of the standard
		// toast view.
		View myToast = getLayoutInflater().inflate(R.layout.mytoast, null);
		Toast toast = new Toast(getApplicationContext());
		toast.setView(myToast);
		TextView tView = (TextView) myToast.findViewById(R.id.toast_tv);
		tView.setText(text);
		toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
	
	//检查版本，系统升级
	/**
	 * 检查版本号
	 */
	public String checkAppCode(){
		PackageManager manager = getPackageManager();
		// Defaults of 1 and "" stay in place when the package lookup throws.
		int appNum = 1;
		String appCode = "";
		try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			appNum = info.versionCode;	//获取版本号   数字
			appCode = info.versionName;		//获取版本名   字符串
			Log.i("appNum","appNum-->"+appNum);
			Log.i("appCode","appCode-->"+appCode);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// MyApplication is only updated when a real version name was found; otherwise its earlier
		// values remain.
		if(!appCode.equals("")){
			MyApplication.appCode = appCode;
			MyApplication.appNum = appNum;
		}
		return appCode;
	}
	/**
	 * 下载新版本
	 *  @param  apkURL: 下载链接
	 *  下载成功后默认打开安装页面
	 */
	public void downloadApk(String apkURL) {
		FinalHttp finalHttp = new FinalHttp();
		// 调用download方法，apkURL下载链接
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(LoginActivity.this, "请插入SD卡", Toast.LENGTH_LONG).show();
		}
		else{
			Toast.makeText(LoginActivity.this, "开始下载新版本---", Toast.LENGTH_LONG).show();
			String filepath = Environment.getExternalStorageDirectory().toString() + "/xxt";// 设置下载位置
			File file = new File(filepath);
			// mkdirs creates the xxt folder and any missing parents before the download writes
			// into it.
			if (!file.exists()) {// 判断是否有此目录，没有则创建
				file.mkdirs();
			}
	   
			finalHttp.download(apkURL, filepath + "/xxt_setup.apk",
					new AjaxCallBack<File>() {
						@Override
						public void onLoading(long count, long current) {
							Log.i("hh", "下载进度："+current+"/"+count);
						}
						@Override
						public void onSuccess(File t) {
							// The absolute path of the downloaded file goes straight to setUpApp,
							// which checks it before installing.
							String setup = t.getAbsolutePath();
							Log.i("appCode","setup-->"+setup);
							Toast.makeText(LoginActivity.this, "下载完成---", Toast.LENGTH_LONG).show();
							setUpApp(setup);
						}
						public void onFailure(Throwable t, String strMsg) {
							Log.i("hh","下载失败："+strMsg);
							Toast.makeText(LoginActivity.this, "下载失败---", Toast.LENGTH_LONG).show();
						}
					});
		}//else结束
	}
	/**
	 * 安装新版本应用
	 */
	public void setUpApp(String filePath) {
		File file = new File(filePath);
		// The installer starts only if the file exists and passes the package name and signature
		// check.
		if (file.exists() && hasSameSignatureAsThisApp(filePath)) {
			File mFile = new File(filePath);
			Intent install = new Intent();
			
			// NEW_TASK lets the package installer run in its own task.
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			install.setAction(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(mFile),
					"application/vnd.android.package-archive");
			startActivity(install);
		}
	}

	/**
	 * 校验安装包与当前应用的包名和签名是否一致
	 */
	private boolean hasSameSignatureAsThisApp(String apkPath) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
		// Rejects the archive when it cannot be parsed, carries no signatures, or declares a
		// package name different from this app's.
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the two arrays element by element in order, so both the
			// number of signatures and each signature must match.
			return installed.signatures != null
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 请求网络，检查系统是否有更新
	 * */
	public void checkUpdate() {
		Map<String, String> paraMap;
		try {
			// Uses the username saved in MyApplication, which is static and so may come from an
			// earlier login in the same process.
			paraMap = ParamsMapUtil.getAppCodeParams(DES.encode("12345678", MyApplication.LoginUserName), "2","");
			RequestParams paramMap = new RequestParams(paraMap);
			AsyHttpUtil.post(ParamsMapUtil.com_page,paramMap,new AsyncHttpResponseHandler() {
				@Override
				public void onFailure(Throwable arg0, String arg1) {
					System.out.println("---"+arg1);
					super.onFailure(arg0, arg1);
				}

				@Override
				public void onSuccess(String response) {
					try {
						String recode = JsonUtil.getReCodeFromJson(response);
						Log.i("upd", "--->"+response);
						if (recode.equals("0")) {
							version = JsonUtil.getAppUrl(response);
							if(!(version==null)){
								// A non-numeric version number makes parseInt throw; the catch
								// below then skips the update. For example, "5" becomes "2.3.5".
								int new_num = Integer.parseInt(version.getVarsionnum());
								new_appcode="2.3."+new_num;
								apk_url = version.getUrl();	
								Log.i("uuu", new_appcode+"---"+MyApplication.appCode);
								// This is a plain string comparison with the installed
								// versionName, so any difference at all leads to the update
								// dialog.
								if(new_appcode.equals(MyApplication.appCode)){
									Toast.makeText(LoginActivity.this, "当前已是最新版本", Toast.LENGTH_LONG).show();
								}else{
									// The dialog is offered only when the server gave a non-empty
									// download URL.
									if(!apk_url.equals("")){
										updateApp();
									}
								}
							}
						} 
					} catch (Exception e) {
						e.printStackTrace();
					}
					super.onSuccess(response);
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * 自定义更新dialog
	 */
	public void updateApp() {
		 // Reuses the exit_dialog layout and relabels its title and buttons for the update prompt.
		 final Dialog idialog = new Dialog(LoginActivity.this,android.R.style.Theme_Translucent_NoTitleBar);
		 idialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 idialog.setContentView(R.layout.exit_dialog);
		 
		 TextView titleText= (TextView)idialog.findViewById(R.id.exit_title);
		 titleText.setText("检查到有新的版本,是否立即更新？");
		 Button ok = (Button)idialog.findViewById(R.id.exit_ok);
		 ok.setText("是");
		 Button cancel = (Button)idialog.findViewById(R.id.exit_cancel);
		 cancel.setText("否");
		 ok.setOnClickListener( new View.OnClickListener() {
			 public void onClick(View v) {
				 idialog.dismiss();
				 // The dialog is dismissed before the download starts; the download then reports
				 // its progress only through toasts and logs.
				 downloadApk(apk_url);//下载
				 Log.i("uu", "    "+apk_url);
			 } 
		 });
		 cancel.setOnClickListener( new View.OnClickListener() {
			 public void onClick(View v) {
				 idialog.dismiss();
			 } 
		 });
		 
		 idialog.show();
	}
	
	@Override
	protected void onDestroy() {
		
		// initViews always sets noticeCbox in onCreate, so it is not null here. An unticked box
		// resets WIFI_NOTE so the next launch starts with it unticked.
		if (!noticeCbox.isChecked()) {
			sp.edit().putString("WIFI_NOTE", "0").commit();
		}
		super.onDestroy();
	}
}
