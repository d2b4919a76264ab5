/*
 * Checks the server for a newer app version and downloads an installer package to external
 * storage. checkUpdate builds the version-query parameters through ParamsMapUtil, posts them to
 * ParamsMapUtil.com_page and stores the parsed AppVersion in the version field from the response
 * callback. downloadApk fetches a given URL with FinalHttp into the xxt folder and hands the saved
 * file's path to setUpApp. Every Toast is shown through the Context passed to the constructor.
 */
package com.alvalor.jxhd.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.bean.AppVersion;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 更新新版本使用的类 (后台下载)
 */
public class UpdateUtil {
	private AppVersion version;
	private Context context;
	private static String new_appcode;	
	private static String apk_url;
	
	public UpdateUtil(Context context) {
		this.context = context;
		
	}
	
	/**
	 * 获取服务器上新版本号  返回 AppVersion 对象
	 *
	 * @return
	 */
	public  AppVersion checkUpdate ( ){

			try {
				// The login user name is DES-encoded before being passed, together with type "2"
				// and an empty versionnum; if encoding throws, the outer catch prints the
				// exception and no request is sent.
				Map<String, String> paraMap = ParamsMapUtil.getAppCodeParams(DES.encode("DES_KEY_PLACEHOLDER", MyApplication.LoginUserName), "2", "");
				RequestParams paramMap = new RequestParams(paraMap);
				AsyHttpUtil.post(ParamsMapUtil.com_page, paramMap, new AsyncHttpResponseHandler(){
					
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						System.out.println("---"+arg1);
						Toast.makeText(context, "检查更新失败，请重试", Toast.LENGTH_LONG).show();
						super.onFailure(arg0, arg1);
					}
					
					@Override
					public void onSuccess(String response) {
						String recode;
						try {
							recode = JsonUtil.getReCodeFromJson(response);
							Log.i("upd", "--->" +response);
							// Only a return code of "0" replaces version; any other code leaves
							// the field unchanged and shows no message.
							if(recode.equals("0")){//成功
								
								version = JsonUtil.getAppUrl(response);
								
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(context, "检查更新失败，请重试", Toast.LENGTH_LONG).show();
						}
						super.onSuccess(response);
					}
				} );
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		
		// Returns whatever version holds at this moment; it is assigned only inside onSuccess, so
		// the result depends on whether that callback has already run.
		return version;
	}
	

	/* 下载更新的应用程序*/
	public void downloadApk(String apkURL){
		FinalHttp finalHttp = new FinalHttp();
		// Without mounted external storage the method only shows a Toast and starts no download.
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			Toast.makeText(context, "请插入SD卡", Toast.LENGTH_LONG).show();
			
		}else{
			Toast.makeText(context, "开始下载新版本---", Toast.LENGTH_LONG).show();
			final String filepath = Environment.getExternalStorageDirectory().toString()+"/xxt";
			File file = new File(filepath);
			// mkdirs creates the xxt folder and any missing parents before the download writes
			// into it.
			if(!file.exists()){
				file.mkdirs();
			}
					// The target file name is fixed, so each download writes to the same
					// xxt_setup.apk path.
					finalHttp.download(apkURL,	filepath+"/xxt_setup.apk",
					new AjaxCallBack<File>(){

						@Override
						public void onLoading(long count, long current) {
							Log.i("hh", "下载进度："+current+"/"+count);
						}

						@Override
						public void onSuccess(File downloadedFile) {
							String setupPath = downloadedFile.getAbsolutePath();
							Log.i("appCode", "setup-->"+setupPath);
							Toast.makeText(context, "下载完成---", Toast.LENGTH_LONG).show();
							
							setUpApp(setupPath);
						}

						public void onFailure(Throwable t, String strMsg) {
							Log.i("hh", "下载失败："+strMsg);
							Toast.makeText(context, "下载失败---", Toast.LENGTH_LONG).show();
						}
					
					}
					);		
			
		}	
		
	}
	
	public void setUpApp (String filePath){
		File file = new File(filePath);
		
	}
	
}
