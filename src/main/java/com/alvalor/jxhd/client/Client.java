/*
 * Static helpers send GET and POST requests through one shared FinalHttp instance and pass each
 * response to the caller's AjaxCallBack. Every method sets a timeout of 10000 on that shared
 * instance before sending, so the setting also stays in place for later calls.
 */
package com.alvalor.jxhd.client;

import android.content.Context;
import android.util.Log;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class Client {
	private static final String TAG = "Client";
	
	private static FinalHttp fh = new FinalHttp();
	 
	public static void get(Context context, String url, AjaxCallBack ajaxCallBack){
		fh.configTimeout(10000);
		fh.get(url,ajaxCallBack);
	}
	public static void get(Context context,String url,AjaxParams params,AjaxCallBack ajaxCallBack){
		fh.configTimeout(10000);
		// Logs the full address with the query parameters appended, built the same way FinalHttp
		// builds it for the request.
		Log.i(TAG, "连接接口地址--->" + FinalHttp.getUrlWithQueryString(url, params));
		fh.get(url,params,ajaxCallBack);
	}
	
	 public static void post(Context context, String url, AjaxCallBack ajaxCallBack) {
		// Recreates the shared instance if it is null; the GET methods skip this step.
		if(fh==null){
			fh = new FinalHttp();
		}
		fh.configTimeout(10000);
		fh.post(url, ajaxCallBack);
	 }
	 
	 public static void post(Context context,String url, AjaxParams params,AjaxCallBack ajaxCallBack){
		if(fh==null){
			fh = new FinalHttp();
		}
		fh.configTimeout(10000);
		fh.post(url,params, ajaxCallBack);
	 }
	 
	 public static void post2(Context context,String url, AjaxParams params,AjaxCallBack ajaxCallBack){
			if(fh==null){
				fh = new FinalHttp();
			}
			fh.configTimeout(10000);
			fh.post(url,params, ajaxCallBack);
		 }
}
