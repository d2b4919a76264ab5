/*
 * Hosts the app's main screen inside a sliding-menu activity: the menu panel holds a Menufragment,
 * and the content frame swaps fragments through switchContent or switchContentNoOpen. On create it
 * hides the action bar, builds the menu, opens the menu after a one-second background delay,
 * registers a receiver that offers network settings, fetches the ad image list and posts a device
 * log entry. On each resume it reloads the saved login name, password and rank into
 * MyApplication's static fields when the name is empty, and rebuilds login cookies when the shared
 * cookie store is missing or empty. The update check compares a server version string with the
 * installed version name, downloads the APK to external storage and launches the installer only if
 * the APK's signatures match the installed package. Ad images are downloaded when the server's ad
 * version differs from the one saved in the "jxllt_gg_file" preferences, which also record each
 * image's local path by index.
 */
package com.alvalor.jxhd.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.alvalor.jxhd.bean.AppVersion;
import com.alvalor.jxhd.bean.GGpic;
import com.alvalor.jxhd.fragment.FragmentBase;
import com.alvalor.jxhd.fragment.Menufragment;
import com.alvalor.jxhd.fragment.MyClassFragment;
import com.alvalor.jxhd.util.AsyHttpUtil;
import com.alvalor.jxhd.util.DES;
import com.alvalor.jxhd.util.HttpUtil;
import com.alvalor.jxhd.util.JsonUtil;
import com.alvalor.jxhd.util.ParamsMapUtil;
import com.alvalor.jxhd.util.UpdateUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

public class MyActivity extends SlidingFragmentActivity{

	public static final String TAG = "MainActivity";
	public static ViewPager mPager;
	/**
	 * Set in initSlideMenu to this activity's support fragment manager and exposed as a static
	 * field.
	 */
	public static FragmentManager manager;
	
	private FragmentBase myClass;
	private FragmentBase classPostMsg;
	private FragmentBase notificationMsg;
	private FragmentBase inbox;
	private FragmentBase outbox;
	private List<FragmentBase> allFragments;
	private RadioGroup group;
	private ActionBar bar;
	private AppVersion version;
	private String rant;
	private int appCode;// 当前应用的版本号
	private String new_appcode;// 从服务器更新下来的版本号
	private String apk_url;// APK下载地址
	private String downLoadPath = null;
	/* 自定义的广播接收者 */
	private BroadcastReceiver connectReceiver;
	private BroadcastReceiver closeApp;
	private IntentFilter filter;
	/**
	 * loginUserName and pwd are filled from the login preferences in onResume right before
	 * storeCookie reads them.
	 */
	UpdateUtil updateUtil;
	String loginUserName;
	String pwd;
	SharedPreferences sp;
	
	/**
	 * Created during field initialisation on the UI thread, so messages sent from the delay thread
	 * in onCreate are handled on the main thread, where toggling the sliding menu is allowed; any
	 * message toggles, whatever its contents.
	 */
	private Handler handler = new Handler() {                                                  
		public void handleMessage(Message msg) {
			MyActivity.this.toggle();  
			super.handleMessage(msg);	
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_slidemenu_layout);
		// 初始化并隐藏ActionBar
		initActionBar();
		initSlideMenu();
		
		
		// 延迟发送消息展开侧滑菜单
		new Thread() {
			public void run() {
				try {
					// The message is sent only after a full 1000 ms sleep; if the thread is
					// interrupted, the catch skips sendEmptyMessage and the menu stays closed.
					Thread.sleep(1000);
					//打开侧滑菜单
					handler.sendEmptyMessage(0);
				} catch (InterruptedException e) {
				}
			}

		}.start();
		
		// Registered here and unregistered in onDestroy, so the receiver's lifetime matches the
		// activity's.
		initBroadcastReceiver();
		
		loadgg();
		
		//日志认证
		up_log_rz();
		
	}

	@Override
	protected void onResume() {

		// The static login fields are empty whenever the process was recreated, so they are reread
		// from llt_loginfile; the empty-string defaults keep them non-null even if nothing was
		// saved.
		if(MyApplication.LoginUserName==null || MyApplication.LoginUserName.equals("")){
			sp = getSharedPreferences("llt_loginfile", Context.MODE_PRIVATE);  
			loginUserName = sp.getString("USER_NAME_TEMP", "");
			pwd = sp.getString("PASSWORD_TEMP", "");
			rant=sp.getString("TEACHERRANT", "");
			MyApplication.LoginUserName = loginUserName;
			MyApplication.LoginPassword = pwd;
			MyApplication.rant=rant;
		}
		
		// Cookies are rebuilt when the store is null or holds zero cookies; a store whose
		// getCookies() returns null is left untouched. loginUserName and pwd must be read first
		// because storeCookie builds the cookies from those fields.
		if(MyApplication.cookies==null){
			sp = getSharedPreferences("llt_loginfile", Context.MODE_PRIVATE);  
			loginUserName = sp.getString("USER_NAME_TEMP", "");
			pwd = sp.getString("PASSWORD_TEMP", "");
			storeCookie();
		}else{
			if(MyApplication.cookies.getCookies()!=null){
				
				if(MyApplication.cookies.getCookies().size()==0){
					sp = getSharedPreferences("llt_loginfile", Context.MODE_PRIVATE);  
					loginUserName = sp.getString("USER_NAME_TEMP", "");
					pwd = sp.getString("PASSWORD_TEMP", "");
					storeCookie();
				}
				
			}
		}
		
		// super.onResume and the statistics call run only after the login state above has been
		// restored.
		super.onResume();
		StatService.onResume(this);//百度mstat
	}
	
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);//百度mstat
	}
	
	/**
	 * 初始化侧滑菜单
	 * */
	private void initSlideMenu() {

		// Fixes the menu on the left, lets a swipe start anywhere on the screen, and with scroll
		// scale 0 keeps the menu panel still while the content slides over it.
		setBehindContentView(R.layout.menu_frame);
		SlidingMenu sm = getSlidingMenu(); 
		sm.setMode(SlidingMenu.LEFT);
		 // 启用滑动
        sm.setSlidingEnabled(true); 
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		// 设置阴影图片
		sm.setShadowDrawable(R.drawable.shadow);
		// 设置侧滑菜单滑动时的滚动比例
		sm.setBehindScrollScale(0);
		// 设置菜单的渐变程度
		sm.setFadeDegree(0.25f);
		// 设置触摸屏幕的模式,这里设置为全屏  
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);	
	
		// 设置要显示的menu，side菜单
        manager = this.getSupportFragmentManager();
        // The content frame then gets MyClassFragment through switchContent, whose 50 ms
        // showContent runs well before the 1000 ms toggle in onCreate, so the screen ends with the
        // menu open.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.menu_frame, new Menufragment()).commit();
        
		//设置默认显示的班级发送
		switchContent(new MyClassFragment("班级发送"));

	}

	/**
	 * 初始化ACtionbar
	 * */
	public void initActionBar() {
		// The action bar is hidden for the whole activity; navigation goes through the sliding
		// menu instead.
		bar = getSupportActionBar();
		bar.hide();
		
	}

	// 代码切换frament
	public void switchContent(Fragment fragmentModel) {
		// Replaces whatever fragment is in content_frame, then closes the menu 50 ms later through
		// a Handler bound to the calling thread's looper, so this must be called from the UI
		// thread.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, fragmentModel).commit();// **********************需要用getSupportFragmentManager()，不能用getFragmentManager();

		// 用一个handler做一个延时显示效果
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				getSlidingMenu().showContent();
			}
		}, 50);
	}

	// 代码切换frament，不展开内容
		public void switchContentNoOpen(Fragment fragmentModel) {
			// Same replacement as switchContent but leaves the menu open or closed as it was.
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, fragmentModel).commit();// **********************需要用getSupportFragmentManager()，不能用getFragmentManager();
		}
	
	/**
	 * Shows a confirmation dialog; OK finishes the activity and kills the process, while cancel
	 * only dismisses it and closes the menu, matching onKeyUp, which calls this only while the
	 * menu is showing.
	 */
	public void exitApp(){
		final Dialog idialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		idialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		idialog.setContentView(R.layout.exit_dialog);
		
		TextView info = (TextView) idialog.findViewById(R.id.exit_title);
		info.setText("您确定要退出应用吗？");
		
		Button ok = (Button) idialog.findViewById(R.id.exit_ok);
		Button cancel = (Button) idialog.findViewById(R.id.exit_cancel);
		
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				idialog.dismiss();
				getSlidingMenu().showContent();
			}
		});
		idialog.show();
	}
	
	/**
	 * Reuses the exit dialog layout with relabelled buttons; OK downloads from apk_url, which
	 * checkUpdate sets before it calls this method.
	 */
	public void updateApp(){
		final Dialog idialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		idialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		idialog.setContentView(R.layout.exit_dialog);
		
		TextView info = (TextView) idialog.findViewById(R.id.exit_title);
		info.setText("检查到有新的版本,是否立即更新？");
		
		Button ok = (Button) idialog.findViewById(R.id.exit_ok);
		ok.setText("是");
		Button cancel = (Button) idialog.findViewById(R.id.exit_cancel);
		cancel.setText("否");
		
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				idialog.dismiss();
				downloadApk(apk_url);
				Log.i("uu", "    "+apk_url);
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
	
	
	/**
	 * Returns the installed versionName, or "" if the package lookup fails. MyApplication.appCode
	 * and appNum are published only for a non-empty name, and checkUpdate compares the server
	 * version against MyApplication.appCode.
	 */
	public String checkAppCode() {
		PackageManager manager = getPackageManager();
		String appCode = "";
		int appNum = 1;
		PackageInfo info;
		try {
			info = manager.getPackageInfo(getPackageName(), 0);
			appNum = info.versionCode;
			appCode = info.versionName;
			Log.i("appNum", "appNum-->"+appNum);
			Log.i("appCode", "appCode-->"+appCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if(!appCode.equals("")){
			MyApplication.appCode = appCode;
			MyApplication.appNum = appNum;
		}
		return appCode;
	}
	
	/**
	 * Adds three cookies, for the login user, the user name and the password, to the store from
	 * MyApplication.getCookie after getCookieInstanse. Each expires 24*3600*1000 = 86,400,000 ms,
	 * one day, after creation; domain and path are set to empty strings.
	 */
	private void storeCookie(){		
		
		MyApplication appCookie=(MyApplication)getApplicationContext();
		appCookie.getCookieInstanse();
		CookieStore cs = appCookie.getCookie(); 
		
		BasicClientCookie cookie1 = new BasicClientCookie("LOGINUSER", loginUserName);
		BasicClientCookie cookie3 = new BasicClientCookie("userpwd", pwd);
		BasicClientCookie cookie2 = new BasicClientCookie("username", loginUserName);
		
		cookie1.setDomain("");
		cookie1.setPath("");
		cookie1.setSecure(false);
		cookie1.setExpiryDate(new Date(new Date().getTime()+24*3600*1000));
		cookie2.setDomain("");
		cookie2.setPath("");
		cookie2.setSecure(false);
		cookie2.setExpiryDate(new Date(new Date().getTime()+24*3600*1000));
		cookie3.setDomain("");
		cookie3.setPath("");
		cookie3.setSecure(false);
		cookie3.setExpiryDate(new Date(new Date().getTime()+24*3600*1000));
		cs.addCookie(cookie1);
		cs.addCookie(cookie2);
		cs.addCookie(cookie3);
	}
	
	//使用finalhttp下载新版本APK
	public void downloadApk(String apkURL) {
		// Needs mounted external storage; otherwise it only shows a toast. The APK is saved as
		// xxt_setup.apk in the xxt directory at the storage root, which is created first if
		// absent.
		FinalHttp finalHttp = new FinalHttp();
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 没有SD卡
			Toast.makeText(MyActivity.this, "请插入SD卡", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(MyActivity.this, "开始下载新版本---", Toast.LENGTH_LONG).show();
			String filepath = Environment.getExternalStorageDirectory()
					.toString() + "/xxt";
			final File file = new File(filepath);
			if (!file.exists()) {
				file.mkdirs();
			}
			finalHttp.download(apkURL, filepath + "/xxt_setup.apk",
					new AjaxCallBack<File>() {

				@Override
				public void onLoading(long count, long current) {
					Log.i("hh", "下载进度：" + current + "/" + count);
				}

				@Override
				public void onSuccess(File file) {
					// The downloaded file's absolute path goes straight to setUpApp, which decides
					// whether the installer is started.
					String setupPath = file.getAbsolutePath();
					Log.i("appCode", "setup-->" + setupPath);
					Toast.makeText(MyActivity.this, "下载完成---",
							Toast.LENGTH_LONG).show();
					setUpApp(setupPath);
				}

				public void onFailure(Throwable t, String strMsg) {
					Log.i("hh", "下载失败：" + strMsg);
					Toast.makeText(MyActivity.this, "下载失败---", Toast.LENGTH_LONG)
							.show();;
				}
			});
		}
	}
	 /**
	  * Starts the system installer with FLAG_ACTIVITY_NEW_TASK only when the file exists and
	  * passes isSignedLikeThisApp; otherwise nothing happens and the user gets no message.
	  */
	 public void setUpApp(String filePath) { 
		    File file = new File(filePath);
		    if (file.exists() && isSignedLikeThisApp(filePath)) {
		        File mFile = new File(filePath);  
		        Intent install  = new Intent();
		        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        install.setAction(Intent.ACTION_VIEW);
		        install.setDataAndType(Uri.fromFile(mFile),"application/vnd.android.package-archive");
		        startActivity(install);
		    }
	} 

	/**
	 * Returns false if the archive cannot be parsed, carries no signatures, or declares a
	 * different package name. Otherwise it compares the whole signature arrays of the installed
	 * app and the archive with Arrays.equals, which needs the same length, order and elements.
	 */
	private boolean isSignedLikeThisApp(String filePath) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * 检查应用版本
	 */
	public void checkUpdate() {
		try {
			// The login name is DES-encoded with the given key before being sent as the app-code
			// request parameters.
			Map<String, String> paraMap = ParamsMapUtil.getAppCodeParams(DES.encode("12345678", MyApplication.LoginUserName), "2","");
			RequestParams paramMap = new RequestParams(paraMap);

			AsyHttpUtil.post(ParamsMapUtil.com_page, paramMap,
					new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							System.out.println("---" + arg1);
							super.onFailure(arg0, arg1);
						}

						@SuppressWarnings("unused")
						@Override
						public void onSuccess(String response) {
							try {
								String recode = JsonUtil
										.getReCodeFromJson(response);
								Log.i("upd", "--->" + response);
								// Only recode "0" is processed. For example, varsionnum "15"
								// becomes "2.3.15"; against an installed name "2.3.14" the strings
								// differ, so with a non-empty URL the update dialog appears. Any
								// difference, older or newer, leads to the prompt. A non-numeric
								// varsionnum throws NumberFormatException, which the catch
								// absorbs, so no dialog is shown.
								if (recode.equals("0")) {
									version = JsonUtil.getAppUrl(response);
									if (version != null) {
										int new_num = Integer.parseInt(version
												.getVarsionnum());
										new_appcode ="2.3."+new_num;
										apk_url = version.getUrl();
										Log.i("uuu",new_appcode+"---"+MyApplication.appCode);
										// 如果当前更新的版本和应用的版本一致，则不更新
										if (new_appcode.equals(MyApplication.appCode)) {
											Toast.makeText(MyActivity.this,
													"当前已是最新版本", Toast.LENGTH_LONG)
													.show();
										} else if(!apk_url.equals("")){
											// 执行更新操作
											updateApp();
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
	
	public void update(){
		
	}

	/**
	 * 显示自定义toast
	 * */
	public void showToast(String text){
		
		// Inflates the mytoast layout into a long-duration toast placed with NO_GRAVITY at offset
		// 0,0.
		View myToast = this.getLayoutInflater().inflate(R.layout.mytoast, null);  
		Toast toast = new Toast(getApplicationContext());
		toast.setView(myToast);
		TextView tView = (TextView) myToast.findViewById(R.id.toast_tv);
		tView.setText(text);
		toast.setGravity(Gravity.NO_GRAVITY, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
		
		
	}
	
	/**注册自定义广播，提示用户设置网络连接*/
	public void initBroadcastReceiver() {

		// Any broadcast with the custom CONNECT_INTERNET action opens the network-settings dialog.
		connectReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				showGotoSystemNetworkSetting();
			}
		};
		filter = new IntentFilter();
		filter.addAction("com.alvalor.jxhd.CONNECT_INTERNET");
		registerReceiver(connectReceiver, filter);
	}

	/***
	 * 检测网络环境
	 */
	public boolean preCheckNetwork() {
		// Returns false when there is no active network, otherwise that network's isAvailable
		// value.
		boolean isNetAvailable = false;
		ConnectivityManager conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			isNetAvailable = networkInfo.isAvailable();
		}
		return isNetAvailable;
	}

	/***
	 * 进入系统设置界面
	 */
	private void showGotoSystemNetworkSetting() {
		// The neutral button opens the system Wi-Fi settings; the negative button only closes the
		// dialog.
		new AlertDialog.Builder(this).setTitle(R.string.dialog_title_msg)
				.setMessage(R.string.network_not_aviable_then_confirm)
				.setNeutralButton(R.string.wifi_setting,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intentToNetwork = new Intent(
										android.provider.Settings.ACTION_WIFI_SETTINGS);
								startActivity(intentToNetwork);
								dialog.dismiss();
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
	}
	
	/** 广告栏字段 */
	String gg_version;
	
	/** 广告储存 */
	SharedPreferences gg_sp;
	
	private List<GGpic> pics = new ArrayList<GGpic>();
	
	/**
	 * Runs on the main thread after loadgg has filled pics with at least one entry, so pics.get(0)
	 * exists; only the first entry's version and image URLs are used.
	 */
	private Handler gghandler = new Handler() {                                                  
		public void handleMessage(Message msg) {
			getGGDataFromSP();
			// A changed version empties the jxllt_temp directory (files directly inside it),
			// stores the new version, then downloads each image URL prefixed with
			// ParamsMapUtil.ggpic, passing its position as the index.
			if(!gg_version.equals(pics.get(0).getVersion())){
				//先去清除对应目录的文件
				String filepath = Environment.getExternalStorageDirectory()
						.toString() + "/jxllt_temp";
				File file = new File(filepath);
				if (!file.exists()) {
					file.mkdirs();;
				}else{
					
					if(file.isDirectory()){
						String[] filelist=file.list();
						
						for(int a=0;a<filelist.length;a++){
							File readfile=new File(file, filelist[a]);
							if(readfile.exists()){
								readfile.delete();
							}
						}
					}
				}
				gg_sp = getSharedPreferences("jxllt_gg_file", Context.MODE_PRIVATE);
				gg_sp.edit().putString("VERSION", pics.get(0).getVersion()).commit();
				
				for(int aa=0;aa<pics.get(0).getImgurls().size();aa++){
					downloadPics(ParamsMapUtil.ggpic+pics.get(0).getImgurls().get(aa),aa);
				}
			}else{
				Log.i("mm", gg_version+"---"+pics.get(0).getVersion());
			}
			
			super.handleMessage(msg);	
		}
	};
	
	/**
	 * 获取广告图片列表
	 * */
	public void loadgg() {

		// On recode "0" it replaces pics with the parsed list and signals gghandler only when the
		// list is non-empty; failures and other codes leave the stored images as they are.
		Map<String, String> paraMap = ParamsMapUtil.getGuangGaoParams();
		AjaxParams ajaxParams = new AjaxParams(paraMap);

		HttpUtil.sendHttp(ParamsMapUtil.com_page, ajaxParams,
				new AjaxCallBack<String>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String result) {
						try {
							String recode = JsonUtil
									.getReCodeFromJson(result);
							if (recode.equals("0")) {
								List<GGpic> temp = JsonUtil.getGGList(result);
								pics.clear();
								pics.addAll(temp);

								if (pics.size() > 0) {
									gghandler.sendEmptyMessage(0);
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						super.onSuccess(result);
					}
				});
	}

	/**
	 * The "" default means a first run always differs from any non-empty server version.
	 */
	private void getGGDataFromSP(){
		gg_sp = getSharedPreferences("jxllt_gg_file", Context.MODE_PRIVATE);
		gg_version = gg_sp.getString("VERSION", "");
	}
	
	//使用finalhttp下载广告图片
		public void downloadPics(String picURL,final int pic_turn) {
			// Does not create jxllt_temp itself; gghandler creates the directory before starting
			// these downloads. On success, the image's absolute path is saved under key "GG" plus
			// the index, such as GG0 and GG1.
			FinalHttp finalHttp = new FinalHttp();
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// 没有SD卡
				Toast.makeText(MyActivity.this, "请插入SD卡", Toast.LENGTH_LONG).show();
			} else {
				String filepath = Environment.getExternalStorageDirectory()
						.toString() + "/jxllt_temp";
				final File file = new File(filepath);
				finalHttp.download(picURL, filepath + getPhotoFileName(pic_turn),
						new AjaxCallBack<File>() {

					@Override
					public void onLoading(long count, long current) {
						Log.i("hh", "下载进度：" + current + "/" + count);
					}

					@Override
					public void onSuccess(File file) {
						String picPath = file.getAbsolutePath();
						gg_sp = getSharedPreferences("jxllt_gg_file", Context.MODE_PRIVATE);
						gg_sp.edit().putString("GG"+pic_turn, picPath).commit();
						
						Log.i("success---", "ggpic-->" + picPath);
					}

					public void onFailure(Throwable t, String strMsg) {
						Log.i("failed---", "下载失败：" + strMsg);
					}
				});
			}
		}
		
		/**
		 * Builds "/IMG_" followed by the date and time to the second, the index and ".jpg";
		 * appending the index keeps names distinct for downloads started in the same second.
		 */
		private String getPhotoFileName(int pic_turn) {
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
			return "/"+dateFormat.format(date)+pic_turn + ".jpg";
		}
		
		/**
		 * Posts the device model, OS release, phone line number (or "" when unavailable) and the
		 * current login name; the response is only logged.
		 */
		public void up_log_rz(){
			TelephonyManager mTm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String mtype = android.os.Build.MODEL; // 手机型号  
			String system = android.os.Build.VERSION.RELEASE;
			String numer = mTm.getLine1Number();
			
			System.out.println(mtype+"   "+system+"  "+numer);
			RequestParams paramMap = new RequestParams();
			
				paramMap.put("method", "PT_LOGIN_LOG_INFOBK");
				paramMap.put("infomation", "手机名称:"+mtype+",系统版本:"+system);
				if(numer==null){
					numer="";
				}
				paramMap.put("phone", numer);
				paramMap.put("appname", "家校路路通");
				paramMap.put("jxtcode", MyApplication.LoginUserName);
				
			

			AsyHttpUtil.post(ParamsMapUtil.com_page, paramMap,
					new AsyncHttpResponseHandler() {

						@Override
						public void onFailure(Throwable arg0, String arg1) {
							System.out.println("log_rz---" + arg1);
							super.onFailure(arg0, arg1);
						}

						@Override
						public void onSuccess(String response) {
							Log.i("log_rz", "登录信息--------"+response);
							super.onSuccess(response);
						}
					});
			
		
		
		}
		
		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			
			  // Back toggles between two states: with the menu open it asks to exit, otherwise it
			  // opens the menu. Every key-up returns true, so all key-up events are consumed here.
			  if(keyCode == KeyEvent.KEYCODE_BACK ){

				  if(getSlidingMenu().isMenuShowing()){
					  exitApp();  
				  }else{
					  getSlidingMenu().showMenu();
				  }
				  
				  return true ;  
			  }
		
			return true;
		}
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data){
			
			super.onActivityResult(requestCode, resultCode, data);
		}
	
		 protected void onDestroy() {  
		        // Matches the registration in initBroadcastReceiver; closeApp is never registered,
		        // so only connectReceiver is removed.
		        unregisterReceiver(connectReceiver); 
		        super.onDestroy();  
		    }  
		 
		 /**
		  * FLAG_ACTIVITY_CLEAR_TOP brings LoginActivity forward, removing activities above it if
		  * it is already on the stack, and this activity finishes itself.
		  */
		 public void logout(){
			 Intent mIntent = new Intent(MyActivity.this, LoginActivity.class);  
			 mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);  
			 startActivity(mIntent);
			 MyActivity.this.finish();
		 } 
		 
		 /**
		  * Confirmation dialog built like exitApp; only OK leads to logout.
		  */
		 public void rep_login(){
			 final Dialog idialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
				idialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				idialog.setContentView(R.layout.exit_dialog);
				
				TextView info = (TextView) idialog.findViewById(R.id.exit_title);
				info.setText("您确定要注销账户吗？");
				
				Button ok = (Button) idialog.findViewById(R.id.exit_ok);
				ok.setText("是");
				Button cancel = (Button) idialog.findViewById(R.id.exit_cancel);
				cancel.setText("否");
				
				ok.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						idialog.dismiss();
						logout();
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
}
