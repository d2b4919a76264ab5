/*
 * Shows the installed version next to the latest server version and lets the user download and
 * open the installer for a newer build. On view creation, when MyApplication.appCode is non-empty
 * and a network is available, CheckAppCodeAsyncTask fetches the server's version and stores it in
 * new_appcode and apk_url. The update button compares appCode with new_appcode. When they differ
 * and a URL is known, downloadApk saves the package to external storage with FinalHttp and
 * setUpApp opens it with the package installer. Wherever no network is found, a CONNECT_INTERNET
 * broadcast is sent instead.
 */
package com.alvalor.jxhd.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.jxhd.activity.MyActivity;
import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.AppVersion;
import com.alvalor.jxhd.util.DES;
import com.alvalor.jxhd.util.HttpUtil;
import com.alvalor.jxhd.util.JsonUtil;
import com.alvalor.jxhd.util.ParamsMapUtil;

import java.io.File;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class UpdateFragment extends Fragment {
	private ImageView mLeftIcon;

	private TextView now_code,new_code;
	
	/**
	 * Numeric build number reported by the server, from which new_appcode is built.
	 */
	private int new_num=1;
	
	/**
	 * apk_url starts empty, so the update button does nothing until the check task stores a URL.
	 */
	private String title,new_appcode,apk_url="";
	
	private ProgressBar progressBar;
	
	private Button upButton;
	
	public UpdateFragment() {
	}

	public UpdateFragment(String title) {
		this.title = title;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View fView = inflater.inflate(R.layout.update, container, false);

		mLeftIcon = (ImageView) fView.findViewById(R.id.iv_left_icon);

		mLeftIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getActivity() != null) {
					((MyActivity) getActivity()).toggle();
				}

			}
		});
		
		
		now_code=(TextView)fView.findViewById(R.id.now_code);
		new_code=(TextView)fView.findViewById(R.id.new_code);
		progressBar=(ProgressBar)fView.findViewById(R.id.progressBar1);
		
		String nowcode=MyApplication.appCode;//获取本地版本
		
		now_code.setText(nowcode);
		
		Log.i("code", "---"+nowcode);
		
		// With an empty local version no check runs, so new_appcode stays null and apk_url empty,
		// and the update button has no effect.
		if(!nowcode.equals("")){
			
			try {//从网络获取版本信息
				
				if(preCheckNetwork()){
					// Arguments are the encoded user id, type "2" and an empty field, in the order
					// getAppCodeParams takes them.
					new CheckAppCodeAsyncTask().execute(
							DES.encode("12345678", MyApplication.LoginUserName),//userid
							"2",
							"");
				}else{
					// 发送广播请求连接网络
					Intent net_intent = new Intent(
							"com.alvalor.jxhd.CONNECT_INTERNET");
					if(getActivity()!=null){
						getActivity().sendBroadcast(net_intent);
					}	
				}
				
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
		}

		
		upButton=(Button)fView.findViewById(R.id.update_ok);
		upButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(preCheckNetwork()){
					// There are three outcomes when online. Equal versions show a toast. Differing
					// versions with a known URL start the download. Differing versions with no URL
					// yet, because the check is still running or failed, do nothing.
					if(MyApplication.appCode.equals(new_appcode)){
						if(getActivity() != null){
							Toast.makeText(getActivity(), "当前已是最新版本", Toast.LENGTH_LONG).show();
						}
					}else{
						if(!apk_url.equals("")){
							downloadApk(apk_url);
							Log.i("uu", "    "+apk_url);
						}
					}
					
				}else{
					// 发送广播请求连接网络
					Intent net_intent = new Intent(
							"com.alvalor.jxhd.CONNECT_INTERNET");
					if(getActivity()!=null){
						getActivity().sendBroadcast(net_intent);
					}
				}
				
			}
		});
		return fView;
	}
	
	@Override
	public void onResume() {
		if (!preCheckNetwork()) {
			// 发送广播请求连接网络
			Intent net_intent = new Intent("com.alvalor.jxhd.CONNECT_INTERNET");
			if(getActivity()==null){
				return;
			}
			getActivity().sendBroadcast(net_intent);
		}
		super.onResume();
		StatService.onResume(this);
		
		
		
	}
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	// 判断网络是否连接
	private boolean preCheckNetwork() {
		
			ConnectivityManager conManager = (ConnectivityManager) getActivity()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
			if (networkInfo != null) { // 当前网络是连接的
				return networkInfo.isAvailable(); // 当前所连接的网络可用
			}
		
		return false;
	}
	
	
	
	/**
	 * Needs mounted external storage, and otherwise only shows a toast. The package goes to the
	 * xxt folder under external storage as xxt_setup.apk, and the folder is created first if it is
	 * absent.
	 */
	public void downloadApk(String apkURL) {

		
		FinalHttp finalHttp = new FinalHttp();

		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			 Toast.makeText(getActivity(), "请插入SD卡", Toast.LENGTH_LONG).show();
			
		} else {
			Toast.makeText(getActivity(), "开始下载新版本---",
					Toast.LENGTH_LONG).show();
			String filepath = Environment.getExternalStorageDirectory()
					.toString() + "/xxt";
			File file = new File(filepath);
			if (!file.exists()) {
				file.mkdirs();
			}
			finalHttp.download(apkURL, filepath + "/xxt_setup.apk",
					new AjaxCallBack<File>() {
						

						@Override
						public void onLoading(long count, long current) {
							// 显示当前下载到第几个字节
							Log.i("hh", "下载进度：" + current + "/" + count);
						}

						@Override
						public void onSuccess(File file) {
							// 下载成功之后的操作
							String setupPath = file.getAbsolutePath();
							Log.i("appCode", "setup-->" + setupPath);
							if(getActivity()!=null) {
							Toast.makeText(getActivity(), "下载完成---",
									Toast.LENGTH_LONG).show();
							setUpApp(setupPath);
							}
						}

						// A failed download is only logged, with no message to the user.
						public void onFailure(Throwable t, String strMsg) {
							// 下载失败
							Log.i("hh", "下载失败：" + strMsg);
						}

					});
		}
	}

	
	/**
	 * Opens the system installer on the file URI with the package-archive MIME type. If the file
	 * no longer exists, nothing happens.
	 */
	public void setUpApp(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {

			File mFile = new File(filePath);
			Intent install = new Intent();
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			install.setAction(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(mFile),
					"application/vnd.android.package-archive");
			startActivity(install);
		}
	}
	
	/**
	 * Any nonzero recode or exception becomes "failed". In that case onPostExecute leaves the
	 * progress bar spinning and new_code unchanged.
	 */
	class CheckAppCodeAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			Map<String, String> paraMap = ParamsMapUtil.getAppCodeParams(
					params[0], params[1], params[2]);
			String com_page = ParamsMapUtil.com_page;
			String responseString = null;
			try {
				responseString = HttpUtil.sendHttpRequestByPOST(com_page,
						paraMap, "UTF-8");

				Log.i("upd", "--->" + responseString);

				String recode = JsonUtil.getReCodeFromJson(responseString);

				if (!("0".equals(recode))) {
					responseString = "failed";

				}

			} catch (Exception e) {
				e.printStackTrace();
				responseString = "failed";
			}
			return responseString;
		}

		@Override
		protected void onPostExecute(String result) {

			
			if (!("failed".equals(result))) {

				try {

					AppVersion version=JsonUtil.getAppUrl(result);
					
					if(version!=null){
						// The server number fills only the last part of the display string: "7"
						// becomes new_num 7 and new_appcode "2.3.7", which must equal
						// MyApplication.appCode exactly for the button to report the app as
						// current. A non-numeric value throws, and the catch below leaves
						// new_appcode and apk_url as they were.
						new_num=Integer.parseInt(version.getVarsionnum());
						new_appcode="2.3."+new_num;

						new_code.setText(new_appcode);

						progressBar.setVisibility(View.GONE);

						
							apk_url=version.getUrl();
						
					}else{//如果获取不到更新url，则为当前版本号
						// An empty new_appcode matches appCode only when that is empty too, and
						// new_code falls back to showing the local version.
						new_appcode="";
						new_code.setText(MyApplication.appCode);
						progressBar.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onPostExecute(result);
			}
		}

	}
}
