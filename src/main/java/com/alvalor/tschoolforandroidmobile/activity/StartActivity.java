/*
 * Runs the launch screen's startup sequence. Two seconds after creation a timer posts message 4 to
 * the main-thread handler, which checks the network and then asks the server for the latest
 * version code. From there the handler's message codes drive the rest: 1 opens the login screen, 3
 * reuses a login response cached under 24 hours or logs in again, and 2 asks whether an update
 * notice must be shown before opening the main screen. Stored credentials come from one
 * preferences file, and the cached response and its timestamp come from a second one. Update
 * downloads go to a fixed APK path and reach the installer only when their signing certificates
 * match this app's.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.client.FileCallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.MyApplication;
import com.alvalor.tschoolforandroidmobile.vo.UserSchool;
import com.alvalor.tschoolforandroidmobile.vo.XiaoxiInfo;
import com.alvalor.utils.DES;
import com.alvalor.utils.JSONUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends BaseActivity {

	private Timer timer;
	private SharedPreferences sp;
	private SharedPreferences sp2;
	/**
	 * Wall-clock time captured once in onCreate. Message 3 measures the cached login's age against
	 * it, so a later pass through onRestart still measures from this creation time.
	 */
	private long nowTimes;
	private long loginTimes;
	/**
	 * Filled only by getXiaoXiList and handed to MainActivity as a serializable extra.
	 */
	private ArrayList<XiaoxiInfo> xiaoxiInfos;
	private String userName;
	/**
	 * Plain-text password decoded in onCreate. If it is empty, checkVersion routes startup to the
	 * login screen.
	 */
	private String password;
	/**
	 * Update notice dialog, built by showdialog on first use and reused on later calls.
	 */
	private Dialog tishi;
	private ImageView img_update;
	private ImageView img_updateno;
	private View view1;
	private ImageView img_close;
	/**
	 * Path of the most recent APK download; the downloaded file is checked and opened through it.
	 */
	private String filePath;
	private ProgressDialog m_pDialog;
	/**
	 * Handle of the running APK download, kept so the progress dialog's cancel button can abort
	 * it. It is null until the first download starts.
	 */
	private HttpHandler<File> httpHandler;

	/**
	 * Created without an explicit Looper, so it is bound to the thread that builds the activity.
	 * Timer and callback code post message codes here to move the startup flow forward on that
	 * thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 登录
			case 1: {
				// Code 1 is where failures and missing credentials end: it replaces this screen
				// with the login screen.
				startActivity(new Intent(StartActivity.this,
						LoginActivity.class));
				finish();
			}
				break;
			// 成功后
			case 2: {
				// Code 2 asks the server whether an update notice applies. MainActivity opens
				// after retCode 0 with ret "0", a non-zero retCode, a parse error or a failed
				// request. A non-zero ret shows the notice instead, and a response with no retCode
				// opens nothing.
				new Api(StartActivity.this, new CallBack() {
					public void onSuccess(String response) {
						Log.i("test", "response="+response);
						try {
							JSONObject json = new JSONObject(response);
							if (json.has("retCode")) {
								int retCode = json.getInt("retCode");
								if (retCode == 0) {
									// Only the first entry of retObj is read.
									JSONObject obj = json.getJSONArray("retObj").optJSONObject(0);
									if (obj.optString("ret").equals("0")) {// 不更新
										startActivity(new Intent(StartActivity.this, MainActivity.class));
										finish();
									} else {//更新
										//ret==>  是否更新   0：否，1：是;  ret1===是否关闭提示窗口;   ret2===更新或升级的详细内容;  ret3===是否升级
										showdialog(obj.optString("ret1"),obj.optString("ret2"),obj.optString("ret3"));
									}
								}else {
									Toast.makeText(StartActivity.this, "解析错误", Toast.LENGTH_SHORT).show();
									startActivity(new Intent(StartActivity.this, MainActivity.class));
									finish();
								}
							}
						} catch (JSONException e) {
							Toast.makeText(StartActivity.this, "解析失败", Toast.LENGTH_SHORT).show();
							startActivity(new Intent(StartActivity.this, MainActivity.class));
							finish();
						}
						

					}

					public void onFailure(String message) {
						Toast.makeText(StartActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
						startActivity(new Intent(StartActivity.this, MainActivity.class));
						finish();
					}
				}).mobile_update(userName, password);

			}
				break;
			// 本地保存1天内
			case 3: {
				// 判断时间是否超过1天;
				long timeOut = nowTimes - sp2.getLong("loginTimes", 0);
				// 24 * 60 * 60 * 1000 = 86,400,000 ms. For example, a response cached 23 hours ago
				// is reused, and one cached 25 hours ago falls through to login().
				if (timeOut <= 24 * 60 * 60 * 1000l) {
					try {
						Log.i("ppppppppppppppppppp", sp2
								.getString("response", ""));
						JSONObject json = new JSONObject(sp2.getString(
								"response", ""));
						if(json.has("retCode")&&json.getInt("retCode")==0){
							// 判断是否第一次登陆过或者登陆的手机号与保存的手机号是否一致;
							if ("".equals(sp.getString(
									sp.getString("username", ""), ""))) {
								sp.edit().putString(
										sp.getString("username", ""), "1")
										.commit();
								sp.edit().putBoolean("isUserName", false)
										.commit();
							} else {
								sp.edit().putBoolean("isUserName", true)
										.commit();
							}
							// Copies the cached response into the shared user object before code 2
							// runs, so later screens see the same data as after a network login.
							init(json);
							Message message = new Message();
							message.what = 2;
							handler.sendMessage(message);
						}else if(json.has("retCode")&&json.getInt("retCode")==2005){
							Toast.makeText(StartActivity.this, "手机号未登记，请重新确认！",
									Toast.LENGTH_SHORT).show();
							// 去登录
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}else if(json.has("retCode")&&json.getInt("retCode")==2006){
							Toast.makeText(StartActivity.this, "用户名或密码错误！",
									Toast.LENGTH_SHORT).show();
							// 去登录
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}else if(json.has("retCode")&&json.getInt("retCode")==2004){
							Toast.makeText(StartActivity.this, "登录失败，请稍后再试！",
									Toast.LENGTH_SHORT).show();
							// 去登录
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}else {
							dismissProgressDialog();
							Toast.makeText(StartActivity.this,
									json.getString("retMsg"), Toast.LENGTH_LONG)
									.show();
							// 登陆
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}

					} catch (JSONException e) {
						// A cached response that does not parse, or lacks a field read above,
						// sends the user to login.
						Log.e("test", e.getMessage());
						Toast.makeText(StartActivity.this, "登录失败，请稍候重试！",
								Toast.LENGTH_LONG).show();
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
				} else {
					login();
				}
			}
				break;
			case 4://网络
				// Code 4 is sent by the timer from onCreate. Without a network, the dialog offers
				// Wi-Fi settings or closes the activity, and it cannot be dismissed any other way.
				if (isOpenNetwork()) {
					checkVersion();
				} else {
					new AlertDialog.Builder(StartActivity.this)
							.setTitle("提示")
							.setMessage("网络不给力，请检查网络！")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											startActivity(new Intent(
													Settings.ACTION_WIFI_SETTINGS));
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											finish();// 结束程序
										}
									}).setCancelable(false).setIcon(0).show();
				}
				break;
			}

			super.handleMessage(msg);
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// All setup sits in one try block, so a failure in any step skips the remaining ones,
			// including the timer that starts the flow.
			setContentView(R.layout.activity_start);
			sp = getSharedPreferences("JXLLT_LOGININFO", Context.MODE_PRIVATE);
			sp2 = getSharedPreferences("JXLLT_RESPONSE", Context.MODE_PRIVATE);
			nowTimes = System.currentTimeMillis();
			
			// Screen size is read only to be logged.
			int width = getWindowManager().getDefaultDisplay().getWidth();  
			int height = getWindowManager().getDefaultDisplay().getHeight();
			Log.i("分辨率=", "width="+width+",height="+height);
			
			xiaoxiInfos = new ArrayList<XiaoxiInfo>();
			// An absent username yields an empty string, which checkVersion treats as having no
			// stored credentials.
			userName = sp.getString("username", "");
			String pwd = sp.getString("userpwd", "");
			// The stored password is kept encoded; it is decoded once here and held for all later
			// requests.
			password = DES.decodeValue("12345678",
					pwd);
			
			// One progress dialog serves every APK download. It ignores the back key and is closed
			// only by its cancel button or by the download callbacks.
			m_pDialog = new ProgressDialog(this);
			m_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			m_pDialog.setTitle("下载进度");
			m_pDialog.setProgress(0);
			m_pDialog.setIndeterminate(false); 
			m_pDialog.setCancelable(false);
			m_pDialog.setButton("取消", new DialogInterface.OnClickListener() {						
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (httpHandler!=null) {
						httpHandler.cancel(true);
					}
				}
			});
			
			// 2秒后发一个消息提示网络是否畅通
			timer = new Timer(true);
			// Runs on a daemon timer thread, so it only posts code 4 and leaves all view work to
			// the handler.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = 4;
					handler.sendMessage(message);
				}
			}, 2000);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setUser() {
		sp.edit().putString("username", "13800000000").commit();
		try {
			String encodePwd = DES.encode("12345678", "12345678");
			sp.edit().putString("userpwd", encodePwd).commit();
		} catch (Exception e) {
		}
	}

	/**
	 * Shows the update notice for code 2. A ret1 of "0" hides the close icon but keeps its space
	 * (INVISIBLE). A ret3 of "0" removes the decline icon and view1 from the layout (GONE). Close
	 * and decline both lead to MainActivity.
	 */
	private void showdialog(String ret1, String ret2, String ret3) {
		if (tishi==null) {
			tishi = new Dialog(this, R.style.dialog);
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
		// Listeners are reassigned on each call; the views belong to the reused dialog, so the
		// latest assignment wins.
		img_close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tishi.dismiss();
				startActivity(new Intent(StartActivity.this,
						MainActivity.class));
				finish();
			}
		});
		img_updateno.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tishi.dismiss();
				startActivity(new Intent(StartActivity.this,
						MainActivity.class));
				finish();
			}
		});
		img_update.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				tishi.dismiss();
				// This path uses a fixed address, while checkVersion reads the address from the
				// server response.
				String downloadUrl = "http://apps.example/app/v2.2.0_prod_20161215_edu_suzhou_jiagu_sign.apk";
				Log.i("test", "message=="+downloadUrl);
				File file = new File(getUploadMediaPath());  
				if (!file.exists()) {
					file.mkdirs();
				}
				// Every download writes the same file name, so a new download replaces any earlier
				// one.
				filePath = file.getAbsolutePath()+"/"+"eschool.apk";
				Log.i("test", filePath);

				m_pDialog.show();//显示进度条对话框
				
				httpHandler = new Api(StartActivity.this, new FileCallBack() {

					@Override
					public void onSuccess(String response) {
				        if (m_pDialog.isShowing()) {
				        	m_pDialog.dismiss();
						}
						Log.i("test", "response="+response);
						// A download whose signing certificates differ from this app's is deleted
						// and reported as a failed download.
						if (!isSignedLikeThisApp(filePath)) {
							new File(filePath).delete();
							Toast.makeText(StartActivity.this, "下载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
							startActivity(new Intent(StartActivity.this, MainActivity.class));
							finish();
							return;
						}
						// Hands the file URI to the package installer and closes this screen.
						Intent intent = new Intent(Intent.ACTION_VIEW);  
				          intent.setDataAndType(Uri.fromFile(new File(filePath)),   
				                  "application/vnd.android.package-archive"); 
				          startActivity(intent);
				          finish();
					}
				
					public void onLoading(long count, long current) {
						Log.i("test", String.valueOf(current));
		                // Percentage of bytes received: 512 of 2048 gives 0.25 * 100 = 25.
		                int progress = (int)   
		                        (((float) current / count) * 100);//计算进度条的比例位置
		                m_pDialog.setProgress(progress);//设置进度条的进度
					}

					@Override
					public void onFailure(String message) {
						Log.i("test", "message="+message);
						Toast.makeText(StartActivity.this, "下载失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
						if (m_pDialog.isShowing()) {
							m_pDialog.dismiss();
						}
						startActivity(new Intent(StartActivity.this, MainActivity.class));
						finish();
					}
				}).downLoadAPK(downloadUrl, filePath);
				
			}
		});

	}

	/**
	 * 判断下载的安装包与当前应用的签名是否一致
	 */
	private boolean isSignedLikeThisApp(String apkPath) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// An archive the package manager cannot read, or one with no signatures, counts as a
			// mismatch; so does any exception below.
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null) {
				return false;
			}
			// Compares certificate sets, so order and duplicates are ignored and both sides must
			// hold exactly the same certificates.
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onRestart() {
		// Returning to this screen reruns the version check without the network test of code 4.
		checkVersion();
		super.onRestart();
	}

	/**
	 * 检查版本
	 */
	public void checkVersion() {
		// The version reply uses the keys reCode and reObj, not the retCode and retObj of the
		// other calls.
		new Api(this, new CallBack() {
			public void onSuccess(String response) {
				Log.i("test", response);
				try {
					JSONObject json = new JSONObject(response);
					int reCode = json.getInt("reCode");
					// Any reCode other than 0 ends here with no dialog and no handler message.
					if (reCode == 0) {// 获取当前版本号
						// If the server sends no varsionnum, -1 is compared, so the app counts as
						// current unless its version code is below -1.
						int varsionnum = -1;
						if (json.getJSONArray("reObj").length() > 0
								&& json.getJSONArray("reObj").getJSONObject(0)
										.has("varsionnum")) {
							varsionnum = json.getJSONArray("reObj")
									.getJSONObject(0).getInt("varsionnum");
						}

						// Example: installed code 21 against server 21 counts as current, and
						// against 22 enters the update branch. A current app goes to code 3 when
						// both credentials are stored, else to code 1.
						if (getVersionCode(StartActivity.this) >= varsionnum) {
							if (userName != null && !"".equals(userName)
									&& password != null && !"".equals(password)) {
								Message message = new Message();
								message.what = 3;
								handler.sendMessage(message);
							} else {
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							}
						} else {
							// 更新
							if (json.getJSONArray("reObj").length() > 0
									&& json.getJSONArray("reObj")
											.getJSONObject(0).has("status")) {
								int status = json.getJSONArray("reObj")
										.getJSONObject(0).getInt("status");
								// Status 0 is an optional update where declining continues
								// startup; status 1 below is mandatory, and declining exits the
								// process. Any other status, or a missing one, shows nothing.
								if (status == 0) {
									new AlertDialog.Builder(
											StartActivity.this)
											.setTitle("软件更新")
											.setMessage("检测到新版本，点击下载")
											.setPositiveButton(
													"下载新版本",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															try {
																// json is read again when the button is tapped; a
																// missing url aborts the download with a toast.
																String downloadUrl = json.getJSONArray("reObj").getJSONObject(0).getString("url");
																//获取后台新下载路径
																Log.i("test", downloadUrl);
																File file = new File(getUploadMediaPath());  
																if (!file.exists()) {
																	file.mkdirs();
																}
																filePath = file.getAbsolutePath()+"/"+"eschool.apk";
																Log.i("test", filePath);

																m_pDialog.show();//显示进度条对话框
																
																httpHandler = new Api(StartActivity.this, new FileCallBack() {
		

																	@Override
																	public void onSuccess(String response) {
																        if (m_pDialog.isShowing()) {
																        	m_pDialog.dismiss();
																		}
																		Log.i("test", "response="+response);
																		if (!isSignedLikeThisApp(filePath)) {
																			new File(filePath).delete();
																			Toast.makeText(StartActivity.this, "下载失败，请检查网络后重试", Toast.LENGTH_LONG).show();
																			// After a rejected download the optional flow
																			// resumes: code 3 when both credentials are stored,
																			// else code 1.
																			handler.sendEmptyMessage(userName != null && !"".equals(userName) && password != null && !"".equals(password) ? 3 : 1);
																			return;
																		}
																		Intent intent = new Intent(Intent.ACTION_VIEW);  
																        intent.setDataAndType(Uri.fromFile(new File(filePath)),   
																                "application/vnd.android.package-archive"); 
																		startActivity(intent);
																        finish();
																        // System.exit ends the process after the APK is
																        // handed to the installer.
																        System.exit(0);
																	}
																
																	public void onLoading(long count, long current) {
		
																		
																		Log.i("test", String.valueOf(current));
														                int progress = (int)   
														                        (((float) current / count) * 100);//计算进度条的比例位置
														                m_pDialog.setProgress(progress);//设置进度条的进度
		
																	}
		
																	@Override
																	public void onFailure(String message) {
																		Log.i("test", "message="+message);
																		Toast.makeText(StartActivity.this, "下载失败，请检查网络后重试", Toast.LENGTH_LONG).show();
																		if (m_pDialog.isShowing()) {
																			m_pDialog.dismiss();
																		}
																		handler.sendEmptyMessage(userName != null && !"".equals(userName) && password != null && !"".equals(password) ? 3 : 1);
		
																	}
																}).downLoadAPK(downloadUrl, filePath);
															} catch (JSONException e) {
																
																Toast.makeText(StartActivity.this, "下载失败，请检查网络后重试", Toast.LENGTH_LONG).show();
															}
														}
													})
											.setNegativeButton(
													"取消",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															if (userName != null && !"".equals(userName) && password != null && !"".equals(password)) {
																Message message = new Message();
																message.what = 3;
																handler.sendMessage(message);
															}else {
																Message message = new Message();
																message.what = 1;
																handler.sendMessage(message);
															}
														}
													}).setCancelable(false).show();
								}
								if (status == 1) {
									new AlertDialog.Builder(StartActivity.this)
											.setTitle("软件更新")
											.setMessage("检测到重要版本更新，请先下载更新！")
											.setPositiveButton(
													"下载新版本",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															try {
																String downloadUrl = json.getJSONArray("reObj").getJSONObject(0).getString("url");
																//获取后台新下载路径
																Log.i("test", downloadUrl);
																File file = new File(getUploadMediaPath());  
																if (!file.exists()) {
																	file.mkdirs();
																}
																filePath = file.getAbsolutePath()+"/"+"eschool.apk";
																Log.i("test", filePath);

																m_pDialog.show();//显示进度条对话框
																
																httpHandler = new Api(StartActivity.this, new FileCallBack() {
		

																	@Override
																	public void onSuccess(String response) {
																        if (m_pDialog.isShowing()) {
																        	m_pDialog.dismiss();
																		}
																		Log.i("test", "response="+response);
																		if (!isSignedLikeThisApp(filePath)) {
																			new File(filePath).delete();
																			Toast.makeText(StartActivity.this, "下载失败，请检查网络后重试", Toast.LENGTH_LONG).show();
																			// Unlike the optional branch, a rejected or failed
																			// download here sends no handler message.
																			return;
																		}
																		Intent intent = new Intent(Intent.ACTION_VIEW);  
																        intent.setDataAndType(Uri.fromFile(new File(filePath)),   
																                "application/vnd.android.package-archive"); 
																        startActivity(intent);
																        finish();
																        System.exit(0);
																	}
																													
																	public void onLoading(long count, long current) {
		
																		
																		Log.i("test", String.valueOf(current));
														                int progress = (int)   
														                        (((float) current / count) * 100);//计算进度条的比例位置
														                m_pDialog.setProgress(progress);//设置进度条的进度
		
																	}
		
																	@Override
																	public void onFailure(String message) {
																		Log.i("test", "message="+message);
																		Toast.makeText(StartActivity.this, "下载失败，请检查网络后重试", Toast.LENGTH_LONG).show();
																		if (m_pDialog.isShowing()) {
																			m_pDialog.dismiss();
																		}
		
																	}
																}).downLoadAPK(downloadUrl, filePath);
															} catch (JSONException e) {
																
																Toast.makeText(StartActivity.this, "下载失败，请检查网络后重试", Toast.LENGTH_LONG).show();
															}
														}
													})
											.setNegativeButton(
													"退出",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															// Declining a mandatory update ends the process.
															finish();
															System.exit(0);
														}
													}).setCancelable(false).show();
								}
							}
						}
					}
				} catch (JSONException e) {
					// A parse error in the version reply skips the update check and continues as
					// if the app were current.
					handler.sendEmptyMessage(userName != null && !"".equals(userName) && password != null && !"".equals(password) ? 3 : 1);
				}

			}

			@Override
			public void onFailure(String message) {
				Toast.makeText(StartActivity.this, "获取数据失败，请检查网络", Toast.LENGTH_LONG).show();
				// After 4000 ms the login screen is started from the timer thread; this activity
				// is not finished.
				Timer t = new Timer(true);
				t.schedule(new TimerTask() {
					@Override
					public void run() {
						Intent intent = new Intent();
						intent.setClass(StartActivity.this, LoginActivity.class);
						startActivity(intent);
					}
				}, 4000);
			}
		}).getAppInfo();
	}

	/**
	 * Logs in over the network with the stored credentials. On retCode 0 it saves the time and the
	 * raw response in the second preferences file, which code 3 reuses for up to 24 hours, and
	 * then fills the user object and sends code 2.
	 */
	private void login() {
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("lsadmin", response);
				dismissProgressDialog();
				try {
					JSONObject json = new JSONObject(response);
					if (json.has("retCode") && json.getInt("retCode") == 0) {
						loginTimes = System.currentTimeMillis();
						Log.e("loginTimes", String.valueOf(loginTimes));
						sp2.edit().putLong("loginTimes", loginTimes).commit();
						sp2.edit().putString("response", response).commit();
						if ("".equals(sp.getString(sp.getString("username", ""),""))) {// 没有登录过的用户
							sp.edit().putString(sp.getString("username", ""), "1").commit();
							sp.edit().putBoolean("isUserName", false).commit();
						} else {
							sp.edit().putBoolean("isUserName", true).commit();
						}
						init(json);
						
						Message message = new Message();
						message.what = 2;
						handler.sendMessage(message);
						
					} else if (json.has("retCode") && json.getInt("retCode") == 2005) {
						// For codes 2005, 2006 and 2004, login opens LoginActivity directly and
						// does not finish this screen, whereas code 3 routes the same cases
						// through handler code 1.
						Toast.makeText(StartActivity.this, "手机号未登记，请重新确认！",Toast.LENGTH_SHORT).show();
						startActivity(new Intent(StartActivity.this,LoginActivity.class));
					} else if (json.has("retCode") && json.getInt("retCode") == 2006) {
						Toast.makeText(StartActivity.this, "用户名或密码错误！", Toast.LENGTH_SHORT).show();
						startActivity(new Intent(StartActivity.this, LoginActivity.class));

					} else if (json.has("retCode") && json.getInt("retCode") == 2004) {
						Toast.makeText(StartActivity.this, "登录失败，请稍后再试！", Toast.LENGTH_SHORT).show();
						startActivity(new Intent(StartActivity.this, LoginActivity.class));

					} else {
						Toast.makeText(StartActivity.this, json.getString("retMsg"), Toast.LENGTH_LONG).show();
						Message message = new Message();
						message.what = 1;
						handler.sendMessage(message);
					}
				} catch (JSONException e) {
					Log.e("test", e.getMessage());
					Toast.makeText(StartActivity.this, "登录失败,请稍候重试", Toast.LENGTH_LONG).show();
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message="+message);
				dismissProgressDialog();
				Toast.makeText(StartActivity.this, "登录失败,请稍候重试", Toast.LENGTH_LONG).show();
				Message message1 = new Message();
				message1.what = 1;
				handler.sendMessage(message1);
			}
		}).login(userName, password, "1", true);
	}

	/**
	 * Expects retObj to be an array of two arrays: the first holds one object of user flags, the
	 * second one object per school. Each field is copied only when present, but a missing first or
	 * second array throws JSONException to the caller. The finished user object is stored on the
	 * application for other screens.
	 */
	private void init(JSONObject json) throws JSONException {
		// 学校数据处理
		JSONArray jsonArray = json.getJSONArray("retObj");
		JSONArray firstArray = jsonArray.getJSONArray(0);
		JSONObject firstJson = firstArray.getJSONObject(0);
		USER.setUser_phone(userName);
		USER.setUser_pw(password);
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
		
		JSONArray secondArray = jsonArray.getJSONArray(1);
		ArrayList<UserSchool> list = new ArrayList<UserSchool>();
		// Each school object becomes one UserSchool in the same order; for example, two entries
		// give a two-element list.
		for (int i = 0; i < secondArray.length(); i++) {
			JSONObject jObject = secondArray.getJSONObject(i);
			UserSchool uClass = new UserSchool();
			if (jObject.has("areaid")) {
				uClass.setAreaid(jObject.getString("areaid"));
			}
			if (jObject.has("areaname")) {
				uClass.setAreaname(jObject.getString("areaname"));
			}
			if (jObject.has("schid")) {
				uClass.setSchid(jObject.getString("schid"));
			}
			if (jObject.has("schname")) {
				uClass.setSchname(jObject.getString("schname"));
			}
			if (jObject.has("teacherid")) {
				uClass.setTeacherid(jObject.getString("teacherid"));
			}
			if (jObject.has("teachername")) {
				uClass.setTeachername(jObject.getString("teachername"));
			}
			if (jObject.has("mobile")) {
				uClass.setMobile(jObject.getString("mobile"));
			}
			if (jObject.has("PwDistin")) {
				uClass.setPwDistin(jObject.getString("PwDistin"));
			}
			if (jObject.has("mobtype")) {
				uClass.setMobtype(jObject.getString("mobtype"));
			}
			if (jObject.has("isbzr")) {
				uClass.setIsbzr(jObject.getString("isbzr"));
			}
			if (jObject.has("isleader")) {
				uClass.setIsleader(jObject.getString("isleader"));
			}
			list.add(uClass);
		}
		USER.setSchoolList(list);

		MyApplication myApp = (MyApplication) getApplication(); // 获得application对象

		myApp.setUser(USER);
		Log.i("test", "USER="+USER.toString());

	}

	/**
	 * Requires at least one school in the user's list, since the request uses the first school's
	 * teacher and area ids. Success, a parse error and failure all open MainActivity with whatever
	 * entries were collected.
	 */
	private void getXiaoXiList() {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				// Cleared first so a repeated call does not append to earlier results.
				xiaoxiInfos.clear();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")&& jsonObject.getInt("retCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("retObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jObject = jsonArray.getJSONObject(i);
							if (jObject.has("ishavemsg")&& jObject.getInt("ishavemsg") == 0
									&& jObject.has("menuname")
									&& !"hdzx".equals(jObject.getString("menuname"))) {// 筛选有数据且不为活动中心的数据
								// The entry is read back as JSON text and converted by JSONUtils
								// into a XiaoxiInfo.
								String nxstr = jsonArray.getString(i);
								xiaoxiInfos.add(JSONUtils.fromJson(nxstr,XiaoxiInfo.class));
							}
						}
					}
				} catch (JSONException e) {
				}
				Intent intent = new Intent(StartActivity.this, MainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("xiaoxilist", xiaoxiInfos);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = "+message);
				dismissProgressDialog();
				Intent intent = new Intent(StartActivity.this, MainActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("xiaoxilist", xiaoxiInfos);
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
			}
		}).getXiaoXiList(USER.getSchoolList().get(0).getTeacherid(), USER.getUser_pw(), USER.getSchoolList().get(0).getAreaid(), false);

	}
	
	/**
     * 获取文件保存路径
     */
	public String getUploadMediaPath() {
		// Points to the preschool directory under external storage and creates it if missing, so
		// the download paths that call mkdirs again find it already there.
		File f = new File(Environment.getExternalStorageDirectory()
				+ "/preschool/");// 为 sd 卡实例化一个文件（即创建一个文件夹）
		if (!f.exists()) {
			f.mkdirs();// 创建该文件夹
		}
		return f.getAbsolutePath();
	}
	

	/**
	 * 屏幕密度dp转px
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static float dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adds 0.5 as a rounding offset but returns the float unrounded: 10 dp at density 2.0
		// gives 20.5.
		return dpValue * scale + 0.5f;
	}

	/**
	 * 屏幕密度px转dp
	 * @param context
	 * @param pxValue
	 * @return
	 */
	public static float px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Applies the same offset: 30 px at density 2.0 gives 15.5.
		return pxValue / scale + 0.5f;
	}

}
