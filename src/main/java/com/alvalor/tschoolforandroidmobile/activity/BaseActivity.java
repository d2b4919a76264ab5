package com.alvalor.tschoolforandroidmobile.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.tschoolforandroidmobile.vo.MyApplication;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.tschoolforandroidmobile.vo.User;
import com.alvalor.tschoolforandroidmobile.vo.UserSchool;
import com.alvalor.utils.DES;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the teacher app's screens. USER is filled by the login (Start/Login init()), USERSCHOOL
 * is the school chosen in MainActivity's spinner, and myApp is the application, set in onCreate.
 */
public class BaseActivity extends FragmentActivity {

	/** 登录用户 */
	public static User USER = new User();
	/** 当前选中的学校身份 */
	public static UserSchool USERSCHOOL;
	/** 自定义的application类 */
	public static MyApplication myApp;

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApp = (MyApplication) getApplication();
	}

	/**
	 * One dialog per screen: calling it again while it shows changes nothing.
	 */
	public void showProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("正在加载…");
			progressDialog.setCancelable(true);
		}
		if (!progressDialog.isShowing() && !isFinishing()) {
			progressDialog.show();
		}
	}

	/**
	 * Safe to call when nothing shows; the callbacks call it on every path.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Picks the server family: false on Wi-Fi, otherwise true only when mobtype is "YD" or "LT"
	 * (移动、联通), ignoring case.
	 */
	public static boolean ISCMCC(Context mContext, String mobtype) {
		if (ISWIFI(mContext)) {
			return false;
		}
		return "YD".equals(mobtype.toUpperCase())
				|| "LT".equals(mobtype.toUpperCase());
	}

	/** 当前网络是否为WIFI */
	public static boolean ISWIFI(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** 是否有可用的网络 */
	public boolean isOpenNetwork() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetInfo != null && activeNetInfo.isAvailable();
	}

	/** 是否插有SIM卡 */
	public boolean hasSimCard() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		int simState = telephonyManager.getSimState();
		return simState != TelephonyManager.SIM_STATE_ABSENT
				&& simState != TelephonyManager.SIM_STATE_UNKNOWN;
	}

	/** 已安装应用的版本号，取不到时为0 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** 已安装应用的版本名，取不到时为"" */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 关闭软键盘 */
	public void closeKeyboard() {
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** 打开软键盘 */
	public void openKeyboard() {
		InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputmanger.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/** 把图片以JPEG存到filename */
	public void saveBitmap2file(Bitmap bmp, String filename) {
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(filename);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		} catch (IOException e) {
			Log.e("BaseActivity", "saveBitmap2file: " + e);
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * DES加密 (the key the teacher app's Start/Login and SCHDFragment use); "" when it fails.
	 */
	public String desEncode(String value) {
		String result = "";
		try {
			result = DES.encode("12345678", value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 加积分 (B_Intergral_Interf). The answer is only logged; MainActivity shows the sum.
	 */
	public void addIntegral(String intergralid, String areaid, String userid,
			String count, String arraycode, String schid, String utype,
			String classid, boolean isCMCC) {
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("addIntegral", "response = " + response);
			}

			@Override
			public void onFailure(String message) {
				Log.i("addIntegral", "message = " + message);
			}
		}).addIntegral(intergralid, areaid, userid, count, arraycode, schid,
				utype, classid, isCMCC);
	}

	/**
	 * The answer of a request that only says whether it worked (a like, a favourite, a delete, a
	 * save): the progress dialog is dismissed and, when the code under codeKey ("reCode" or
	 * "retCode") is 0, ok runs; otherwise, and when the request fails, "操作失败，请重试" is shown
	 * for toastLength.
	 */
	protected CallBack actionCallBack(final String codeKey, final int toastLength, final Runnable ok) {
		return new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has(codeKey) && jsonObject.getInt(codeKey) == 0) {
						ok.run();
					} else {
						Toast.makeText(BaseActivity.this, "操作失败，请重试", toastLength).show();
					}
				} catch (JSONException e) {
					Toast.makeText(BaseActivity.this, "操作失败，请重试", toastLength).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(BaseActivity.this, "操作失败，请重试", toastLength).show();
			}
		};
	}

	/** Opens ShowPictureActivity on the pictures of list (paths or URLs) at index count. */
	public static void openPictures(Context context, ArrayList<String> list, int count) {
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for (int j = 0; j < list.size(); j++) {
			photos.add(new Photo("", list.get(j), list.get(j), "", ""));
		}
		Intent intent = new Intent(context, ShowPictureActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("photoList", photos);
		b.putInt("count", count);
		intent.putExtras(b);
		context.startActivity(intent);
	}
}
