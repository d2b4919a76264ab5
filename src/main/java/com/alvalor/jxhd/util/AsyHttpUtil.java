package com.alvalor.jxhd.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 异步 POST 请求（android-async-http）
 */
public class AsyHttpUtil {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		String h = System.getProperty("http.proxyHost");
		if (h != null) client.setProxy(h, Integer.getInteger("http.proxyPort", 80));
		client.post(url, params, handler);
	}
}
