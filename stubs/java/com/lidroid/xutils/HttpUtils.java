// Stand-in for xUtils 2's HttpUtils (not served by any registry): send() posts RequestParams over
// java.net.HttpURLConnection (so http.proxyHost/http.proxyPort route it) on a background thread and
// calls the RequestCallBack on the main thread; a non-2xx answer goes to onFailure with its status.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {
	private int timeout = 15000;

	/** Connect and read timeout in milliseconds, for the requests sent after this call. */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		HttpHandler<T> handler = new HttpHandler<T>(method.name(), url, params, timeout, callBack);
		handler.start();
		return handler;
	}
}
