/*
 * Runs the teacher's main screen: a five-page ViewPager of FragmentBase pages, kept in step with a
 * bottom RadioGroup and an action bar whose title and menu change per page. onCreate builds the
 * parts in order: action bar, page list, pager, radio group, then a network receiver. Swiping or
 * tapping a tab moves through onPageSelected and changeRadio, and onPrepareOptionsMenu rebuilds
 * the menu each time. Refresh, select-all and back are handed to the page at
 * mPager.getCurrentItem(). Version checking, update download, feedback posting and the network
 * dialog run through AsyncTasks and Handlers that share the fields downLoadPath, newAppCode and
 * appCode.
 */
package com.alvalor.jxhd.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.alvalor.jxhd.fragment.FragmentBase;
import com.alvalor.jxhd.util.HttpUtil;
import com.alvalor.jxhd.util.JsonUtil;
import com.alvalor.jxhd.util.TrafficStatsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class MainActivity extends SherlockFragmentActivity {

	public static final String TAG = "MainActivity";

	/**
	 * Stored by onCreateOptionsMenu and reused by handler and by onPageSelected, which rebuilds
	 * the items for the new page.
	 */
	private Menu menu;
	private String rant;
	private BroadcastReceiver connectReceiver;
	private IntentFilter filter;
	/**
	 * Leading characters of Build.VERSION.RELEASE parsed as a number in initActionBar;
	 * initActionBar restyles the title only when this is 4 or more.
	 */
	double systemCode;// 操作系统版本
	private BroadcastReceiver closeApp;
	/**
	 * Installed versionCode, filled by checkAppCode; it is 0 when the package lookup fails, and
	 * the update dialog shows it as the current version.
	 */
	private int appCode;// 当前软件版本号
	/**
	 * Latest version text taken from the server's message field by CheckAppCodeFromServer, shown
	 * in the update dialog.
	 */
	private String newAppCode;
	/**
	 * Null until the server check returns a path ending in .apk; version_update opens the update
	 * dialog only when this is set, and updateHandler downloads from it.
	 */
	private String downLoadPath = null;

	/**
	 * Pages by pager position 0 to 4; the adapter, back handling, refresh and select-all all look
	 * up the current page here.
	 */
	private List<FragmentBase> allFragments;

	// initFragments()
	private FragmentBase inbox;// 收信箱
	private FragmentBase classPostMsg;// 班级群发
	private FragmentBase notificationMsg;// 校内通知
	private FragmentBase myClass;// 我的班级
	private FragmentBase outbox;// 发信箱
	private RadioGroup group;
	private OnCheckedChangeListener myCheckedChangeListener;
	private SharedPreferences sp;
	// initFragments() END

	private ActionBar bar;// actionbar
	/**
	 * Public and static, so it is reachable without an instance of this activity; assigned in
	 * initViewPager.
	 */
	public static ViewPager mPager;// viewpager

	/**
	 * Select-all toggle counter; each press increments it, and its parity picks select or cancel.
	 */
	private int i = 1;// 全选唯一一个全局变量

	/**
	 * When handler gets a message with this what, it clears the action view that
	 * onOptionsItemSelected put on the refresh item.
	 */
	public static final int CLOSE_REFRESH = 0x57;// 刷新条结束标志

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == CLOSE_REFRESH) {
				// Looked up again because the menu is cleared and refilled on every page change;
				// pages whose menu has no refresh item give null.
				MenuItem refresh = menu.findItem(R.id.menu_refresh);
				if (refresh != null) {
					refresh.setActionView(null);
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		sp = getSharedPreferences("loginfile", Context.MODE_PRIVATE);

		// initActionBar runs first because initViewPager and the page listener both call methods
		// on bar.
		initActionBar();
		initFragments();
		initViewPager();
		initRadio();
		initBroadcastReceiver();

		// 判断更新
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Five seconds after creation, reads the installed version code into appCode.
				checkAppCode();
			}
		}, 5000);

	}

	@Override
	protected void onDestroy() {
		// Undoes the registerReceiver call in initBroadcastReceiver so the receiver does not
		// outlive the activity.
		unregisterReceiver(connectReceiver);
		super.onDestroy();
	}

	// 读取当前版本号
	public int checkAppCode() {

		PackageManager manager = this.getPackageManager();
		// Reset before the lookup so a NameNotFoundException leaves the return value at 0.
		appCode = 0;

		try {
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			appCode = info.versionCode;
			Log.i("appCode", "-->" + appCode);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return appCode;
	}

	public void showHelp() {

		// Translucent, title-less dialog showing the help string; its button is relabelled and
		// only dismisses it.
		final Dialog lDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.help);

		String msg = getString(R.string.help_resource);

		TextView dialog_msg = (TextView) lDialog.findViewById(R.id.dialog_message);
		dialog_msg.setText(msg);

		((Button) lDialog.findViewById(R.id.iphone_only_ok)).setText("Ok");
		((Button) lDialog.findViewById(R.id.iphone_only_ok))
				.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						lDialog.dismiss();
					}
				});

		lDialog.show();
	}

	/**
	 * 下载新的应用程序apk
	 * 
	 * @param apkURL
	 *            更新包的url
	 */
	public void downloadApk(String apkURL) {

		FinalHttp finalHttp = new FinalHttp();

		// Without mounted external storage it stops with a toast before any request; otherwise the
		// file goes to jxhd/jxhd_Setup.apk under the storage root.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			showToast("请插入SD卡");
			return;
		} else {
			Log.i("appCode", Environment.getExternalStorageDirectory().toString());
			showToast("开始下载新版本---");
			finalHttp.download(apkURL, Environment.getExternalStorageDirectory().toString()
					+ "/jxhd/jxhd_Setup.apk", new AjaxCallBack<File>() {

				public void onFailure(Throwable t, String strMsg) {
				}

				@Override
				public void onLoading(long count, long current) {

					// Logs progress as current/count, for example 512/2048 a quarter of the way
					// through.
					Log.i("hh", "下载进度：" + current + "/" + count);
				}

				@Override
				public void onSuccess(File file) {
					String setupPath = file.getAbsolutePath();
					Log.i("appCode", "setup-->" + setupPath);
				}
			});
		}
	}

	/**
	 * 安装新的应用程序
	 * 
	 * @param filePath
	 *            需要安装文件的路径
	 */
	public void setUpApp(String filePath) {
		File file = new File(filePath);
		// Returns without starting anything when no file exists at the path.
		if (!file.exists()) {
			return;
		}

		File mFile = new File(filePath);

		Intent install = new Intent();
		// NEW_TASK starts the viewer in its own task, and the package-archive MIME type sends the
		// file URI to the system installer.
		install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		install.setAction(Intent.ACTION_VIEW);
		install.setDataAndType(Uri.fromFile(mFile), "application/vnd.android.package-archive");
		startActivity(install);
	}

	public void initActionBar() {

		bar = getSupportActionBar();
		bar.setHomeButtonEnabled(false);// 如果设true，就显示app图标
		bar.setBackgroundDrawable(getResources().getDrawable(R.drawable.i_bj));
		bar.setTitle("  " + MyApplication.TeacherName);
		// 改变title字体大小颜色
		// 得到系统版本
		if (Build.VERSION.RELEASE == null || Build.VERSION.RELEASE.equals("")) {
			return;
		}
		// Takes up to three characters, so "4.0.3" gives 4.0 and "10" gives 10.0.
		systemCode = Double.parseDouble(Build.VERSION.RELEASE.substring(0, Math.min(3, Build.VERSION.RELEASE.length())));
		if (systemCode >= 4) {
			// Finds the platform's action_bar_title view by resource name so the native title text
			// can be recoloured and resized.
			int titleId = Resources.getSystem().getIdentifier("action_bar_title", "id", "android");
			TextView titleTextView = (TextView) findViewById(titleId);
			Log.i("id", "-->" + titleId + "-->" + systemCode);

			// Newer action bars have no view with this id; their title keeps its own style.
			if (titleTextView != null) {
				titleTextView.setTextColor(Color.BLACK);
				titleTextView.setTextSize(17f);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		this.menu = menu;
		// The main menu inflated here is later replaced by onPrepareOptionsMenu with the menu for
		// the current page.
		getSupportMenuInflater().inflate(R.menu.activity_main, menu);

		return true;
	}

	// viewpager各个碎片类初始化,用来向碎片传所需信息集合
	private void initFragments() {

		// Insertion order fixes page positions: 0 inbox, 1 classPostMsg, 2 notificationMsg, 3
		// myClass, 4 outbox, the same order used by onPageSelected, changeRadio and
		// onPrepareOptionsMenu.
		allFragments = new ArrayList<FragmentBase>();
		allFragments.add(inbox);
		allFragments.add(classPostMsg);
		allFragments.add(notificationMsg);
		allFragments.add(myClass);
		allFragments.add(outbox);

	}

	// viewpager各个碎片类对应的初始化返回值
	private FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

		@Override
		public Fragment getItem(int position) {
			Log.i("llll", position + "  " + allFragments.size());
			return allFragments.get(position);

		}

		@Override
		public int getCount() {
			// Fixed at five, the same as the five entries in allFragments and the five radio
			// buttons.
			return 5;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);

		}
	};

	private ViewPager.SimpleOnPageChangeListener mPagerListener = new ViewPager.SimpleOnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {

			// Keeps the title and checked radio button in step after a swipe; group.check leads to
			// changeRadio asking for the page already shown, which ViewPager treats as no change,
			// so this does not loop.
			switch (position) {

			case 0:
				// Page 0 shows the teacher's name, the same title initActionBar sets.
				bar.setTitle("  " + MyApplication.TeacherName);
				group.check(R.id.inbox_radiobtn);

				break;
			case 1:
				bar.setTitle("班级群发");
				group.check(R.id.class_postmsg_radiobtn);

				break;
			case 2:
				bar.setTitle("校内通知");
				group.check(R.id.sys_notification_radiobtn);

				break;
			case 3:
				bar.setTitle("我的班级");
				group.check(R.id.myclass_radiobtn);

				break;
			case 4:
				bar.setTitle("发件箱");
				group.check(R.id.outbox_radiobtn);

				break;

			}
			// Refills the menu from the new page's resource.
			onPrepareOptionsMenu(menu);

			// The up arrow follows the current page's onBackPressedGetFlag result.
			if (allFragments.get(mPager.getCurrentItem()).onBackPressedGetFlag()) {
				bar.setDisplayHomeAsUpEnabled(true);

			} else {
				bar.setDisplayHomeAsUpEnabled(false);

			}

		}

		@Override
		public void onPageScrollStateChanged(int state) {
			super.onPageScrollStateChanged(state);

		}
	};

	private void initViewPager() {
		mPager = ((ViewPager) findViewById(R.id.pager));
		// A limit of 4 with five pages keeps every page alive once created, so switching tabs does
		// not recreate them.
		mPager.setOffscreenPageLimit(4);
		mPager.setPageMargin(1);
		mPager.setPageMarginDrawable(R.drawable.divider_vertical);
		mPager.setOnPageChangeListener(mPagerListener);
		mPager.setAdapter(mAdapter);
		mPager.setCurrentItem(0);
		bar.setDisplayShowTitleEnabled(true);
	}

	public Handler getHandler() {

		return handler;

	}

	// initRadio
	private void initRadio() {
		group = (RadioGroup) findViewById(R.id.tab_radioGroup);
		myCheckedChangeListener = new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Every checked change goes here, whether from a tap or from onPageSelected
				// calling group.check.
				changeRadio(checkedId);

			}
		};
		// 监听单选按钮
		group.setOnCheckedChangeListener(myCheckedChangeListener);
	}

	public void changeRadio(int flag) {
		// Maps a radio button id to its pager position with smooth scrolling; any other id does
		// nothing.
		switch (flag) {
		case R.id.inbox_radiobtn:
			mPager.setCurrentItem(0, true);
			bar.setDisplayShowTitleEnabled(true);

			break;

		case R.id.class_postmsg_radiobtn:
			bar.setDisplayShowTitleEnabled(true);
			mPager.setCurrentItem(1, true);

			break;

		case R.id.sys_notification_radiobtn:
			bar.setDisplayShowTitleEnabled(true);
			mPager.setCurrentItem(2, true);

			break;

		case R.id.myclass_radiobtn:
			bar.setDisplayShowTitleEnabled(true);
			mPager.setCurrentItem(3, true);

			break;

		case R.id.outbox_radiobtn:
			bar.setDisplayShowTitleEnabled(true);
			Log.i("aa", "" + flag);
			mPager.setCurrentItem(4, true);

			break;

		}

	}

	/**
	 * 更新menu
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Clears and refills the menu by position: 0 main menu, 1 class post, 2 notification, and
		// 3 and 4 both use fragment_outbox.
		int pos = mPager.getCurrentItem();
		if (menu != null) {
			menu.clear();
		}
		if (pos == 0) {
			getSupportMenuInflater().inflate(R.menu.activity_main, menu);
		}

		if (pos == 1) {
			getSupportMenuInflater().inflate(R.menu.fragment_classpostmsg, menu);
		}

		if (pos == 2) {
			getSupportMenuInflater().inflate(R.menu.fragment_notification, menu);
		}

		if (pos == 3) {
			getSupportMenuInflater().inflate(R.menu.fragment_outbox, menu);
		}

		if (pos == 4) {
			getSupportMenuInflater().inflate(R.menu.fragment_outbox, menu);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * 判断网络连接
	 * 
	 * @param context
	 * @return
	 */
	public boolean isConnectInternet(Context context) {
		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		// No active network gives false; otherwise the result is the network's isAvailable flag.
		return networkInfo != null ? networkInfo.isAvailable() : false;

	}

	/**
	 * 注册广播接收者，设置filter
	 */
	public void initBroadcastReceiver() {

		// 初始化 广播接收者
		connectReceiver = new BroadcastReceiver() {

			// Runs only for the custom CONNECT_INTERNET action registered below, and checks the
			// network itself instead of reading anything from the intent.
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.i("net", String.valueOf(isConnectInternet(context)));
				if (isConnectInternet(context)) {

					Toast.makeText(context, R.string.network_aviable, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, R.string.network_not_aviable, Toast.LENGTH_SHORT)
							.show();
					// With no network, offers mobile data settings, Wi-Fi settings or cancel.
					new AlertDialog.Builder(context)
							.setTitle(R.string.dialog_title_msg)
							.setMessage(R.string.data_receive_failed_info)
							.setPositiveButton(R.string.mobile_network_setting,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											Intent intentToNetwork = new Intent(
													Settings.ACTION_DATA_ROAMING_SETTINGS);
											// Sends the roaming-settings intent to the phone app's
											// Settings activity by explicit component name.
											ComponentName cName = new ComponentName(
													"com.android.phone",
													"com.android.phone.Settings");
											intentToNetwork.setComponent(cName);
											startActivity(intentToNetwork);
											dialog.dismiss();

										}
									})
							.setNeutralButton(R.string.wifi_setting,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											Intent intentToNetwork = new Intent(
													Settings.ACTION_WIFI_SETTINGS);
											startActivity(intentToNetwork);
											dialog.dismiss();

										}
									})
							.setNegativeButton(R.string.cancel,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {

											dialog.dismiss();

										}
									}).create().show();
				}
			}
		};

		// 注册广播接收者的filter，设置监听的广播属性，广播需要自己编写,当data需要改变的时候会接收到广播
		filter = new IntentFilter();
		// A custom action, so the receiver fires only when a broadcast with this exact name is
		// sent.
		filter.addAction("com.alvalor.jxhd.CONNECT_INTERNET");
		registerReceiver(connectReceiver, filter);
	}

	// 以下为各个menu item的按钮监听
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.menu_refresh:

			// The item shows the refresh layout until handler gets CLOSE_REFRESH; the current page
			// reloads through refreshData.
			item.setActionView(R.layout.refresh);

			allFragments.get(mPager.getCurrentItem()).refreshData();

			break;

		case R.id.feedback:
			feedback();
			break;
		case R.id.help:
			showHelp();
			break;
		case R.id.version_update:
			// Set only after the server check found an .apk, so without it the item just reports
			// that there is no new version.
			if (downLoadPath != null) {
				final Dialog lDialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
				lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				lDialog.setContentView(R.layout.update);

				Log.i("b23", appCode + "  " + newAppCode);

				TextView now_code = (TextView) lDialog.findViewById(R.id.now_code);
				now_code.setText("当前版本:" + appCode);

				TextView new_code = (TextView) lDialog.findViewById(R.id.new_code);
				new_code.setText("最新版本:" + newAppCode);

				Button update_ok = (Button) lDialog.findViewById(R.id.update_ok);

				update_ok.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						lDialog.dismiss();
						// Closes the dialog first, then starts the download through updateHandler.
						updateHandler.sendEmptyMessage(0);

					}
				});

				lDialog.show();
			} else {
				showToast("无新版本！");
			}
			break;
		case R.id.traffic:
			showTraffic();
			break;
		case R.id.logout:
			changeUser();
			break;

		case R.id.selectall_classpostmsg:

			// Starting from i = 1, the first press selects all and makes i 2, the second cancels
			// and makes it 3, and so on.
			switch (i % 2) {
			case 0:
				allFragments.get(mPager.getCurrentItem()).cancleAll();

				i++;

				break;
			case 1:
				allFragments.get(mPager.getCurrentItem()).selectAll();

				i++;

				break;

			}
			break;

		}
		// Every item, including those handled above, is also passed to the superclass.
		return super.onOptionsItemSelected(item);
	}

	private void showTraffic() {// 显示本应用的流量

		TrafficStatsUtil info = new TrafficStatsUtil(this);
		// Shows the traffic TrafficStatsUtil reports for this process's uid.
		showToast(info.getMyAppAll(Process.myUid()));

	}

	public void changeUser() {

		Intent intent = new Intent().setClass(this, LogoutActivity.class);
		// 关闭位于目标Activity之上的其他Activity
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);

		// Replaces the default transition with the left_in and left_out animations.
		overridePendingTransition(R.anim.left_in, R.anim.left_out);
	}

	private void feedback() {
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.idialog);

		final EditText editText = (EditText) dialog.findViewById(R.id.fankui_content);
		String editData = editText.getText().toString();
		Button tj = (Button) dialog.findViewById(R.id.fankui_ok);
		Button cancel = (Button) dialog.findViewById(R.id.fankui_cancle);
		LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.ll);
		ImageView xx = (ImageView) dialog.findViewById(R.id.fankui_xuxian);
		TextView thanks = (TextView) dialog.findViewById(R.id.fankui_thanks);

		// Blank text only shows a toast; other text is sent in the background. In both cases the
		// dialog then closes.
		tj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 这里实现非空判断 和 把信息提交到网络服务器
				if (editText.getText().toString().equals("")) {
					showToast("反馈信息不能为空");
				} else {

					// Passes the login account, the feedback text and an empty third parameter.
					new FankuiAsyncTask().execute(MyApplication.LoginUserName, editText.getText()
							.toString(), "");
				}

				dialog.dismiss();

			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Gets the success message that FankuiAsyncTask sends from its worker thread and shows the
	 * thanks toast on the main thread.
	 */
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showToast("thanks");
			super.handleMessage(msg);
		}
	};

	// 用于显示自定义的toast
	// 得到自定义的view
	public void showToast(String text) {
		// Builds the toast from the mytoast layout instead of Toast.makeText, with long duration
		// and no gravity offset.
		View myToast = getLayoutInflater().inflate(R.layout.mytoast, null);
		Toast toast = new Toast(getApplicationContext());
		toast.setView(myToast);
		TextView tView = (TextView) myToast.findViewById(R.id.toast_tv);
		tView.setText(text);
		toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	public void exitApp() {
		final Dialog idialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		idialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		idialog.setContentView(R.layout.exit_dialog);

		TextView exit_title = (TextView) idialog.findViewById(R.id.exit_title);
		exit_title.setText("您确定要退出应用吗？");

		Button ok = (Button) idialog.findViewById(R.id.exit_ok);
		Button cancel = (Button) idialog.findViewById(R.id.exit_cancel);

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishes only this activity.
				finish();

			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				idialog.dismiss();

			}
		});

		idialog.show();
	}

	@Override
	public void onBackPressed() {// 返回按钮事件

		// The current page handles back first; the exit dialog appears only when it returns false.
		if (!allFragments.get(mPager.getCurrentItem()).onBackPressed()) {
			exitApp();
		}
	}

	/**
	 * 向服务器查询最新版本
	 */
	class CheckAppCodeFromServer extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// 获取http工具类的参数
			Map<String, String> paramsmap = HttpUtil.getAppCodeParams(params[0], params[1],
					params[2]);

			String appCodePath = HttpUtil.appCodePath;
			String checkResult;
			try {
				// The result string carries the outcome: "noupdate" when retCode and message are
				// both "0", the apk path when the message holds a newer version, "failed" for any
				// other retCode, and null on any exception.
				String result = HttpUtil.sendHttpRequestByPOST(appCodePath, paramsmap, "UTF-8");
				Log.i("appCode", result);
				// 判断返回值
				if ("0".equals(JsonUtil.getRetCodeFromJson(result))) {

					// 检测是否有新版本
					if ("0".equals(JsonUtil.getRetMsgFromJson(result))) {
						checkResult = "noupdate";
					} else {
						checkResult = JsonUtil.getAppPathFromJson(result);// 返回apk路径
						newAppCode = JsonUtil.getRetMsgFromJson(result);// 缓存最新版本号
						Log.i("appCode", checkResult);
					}
				} else {
					checkResult = "failed";
				}

			} catch (Exception e) {
				e.printStackTrace();
				checkResult = null;// 捕捉到异常
			}

			return checkResult;
		}

		@Override
		protected void onPostExecute(String result) {

			// The toasts for "failed" and "noupdate" show directly; a result counts as an update
			// only if it ends with .apk, and null or any other string changes nothing.
			if ("failed".equals(result)) {// 服务器返回错误
				showToast("存在错误");
			}
			if ("noupdate".equals(result)) {// 没有更新
				showToast("当前已是最新版本");
			} else if (result != null && result.endsWith(".apk")) {
				// 发现更新
				downLoadPath = result;
				showToast("检测到有新版本，若要更新，请到设置菜单");

			}

			super.onPostExecute(result);
		}
	}

	/**
	 * 反馈发送
	 */
	class FankuiAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {// params[0]为帐号,params[1]为反馈信息
			// 获取http工具类的参数
			Map<String, String> paraMap = HttpUtil.getFeedbackParams(params[0], params[1],
					params[2]);

			String feedbackPage = HttpUtil.feedbackPage;

			try {
				String result = HttpUtil.sendHttpRequestByPOST(feedbackPage, paraMap, "UTF-8");
				Log.i("av", result);

				// A "failed" result is toasted through runOnUiThread, since this runs on a worker
				// thread; a JSON retCode of "0" instead notifies handler2.
				if ("failed".equals(result)) {// 网络异常

					// Toast只能在主线程显示
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast("网络异常");
						}
					});
				} else {

					if ("0".equals(JsonUtil.getRetCodeFromJson(result))) {
						handler2.sendEmptyMessage(1);
					}

				}

			} catch (Exception e) {
				e.printStackTrace();

			}

			// Always returns null; the outcome is reported only through the toast and handler2.
			return null;
		}
	}

	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {// handler接收到消息后就会执行此方法,在这里开启了下载的方法

			// Downloads from the cached downLoadPath; the message contents are not read.
			downloadApk(downLoadPath);
			super.handleMessage(msg);
		}
	};

}
