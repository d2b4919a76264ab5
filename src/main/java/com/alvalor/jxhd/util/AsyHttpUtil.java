/*
 * Sends asynchronous POST requests through one shared AsyncHttpClient. The caller's handler is
 * wrapped in a dynamic proxy for ResponseHandlerInterface that forwards every call to it. The
 * handler stays strongly referenced in the waiting list from the moment the request is made until
 * sendFinishMessage has passed through the proxy.
 */
package com.alvalor.jxhd.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * 异步 POST 请求（android-async-http）
 */
public class AsyHttpUtil {

	/**
	 * One client for the whole app, so a proxy set on it stays in effect for later requests.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	/** 库在应答排入主线程后只弱引用 handler：在此持有，直到它的 finish 消息送达 */
	private static final List<AsyncHttpResponseHandler> waiting = Collections.synchronizedList(new ArrayList<AsyncHttpResponseHandler>());
	private static final Handler main = new Handler(Looper.getMainLooper());

	public static void post(String url, RequestParams params, final AsyncHttpResponseHandler handler) {
		// The http.proxyHost system property is applied on every call. The port falls back to 80
		// when http.proxyPort is missing or not an integer.
		String h = System.getProperty("http.proxyHost");
		if (h != null) client.setProxy(h, Integer.getInteger("http.proxyPort", 80));
		// The handler is added before the request starts, so it is already held when the first
		// callback arrives.
		waiting.add(handler);
		client.post(url, params, (ResponseHandlerInterface) Proxy.newProxyInstance(AsyHttpUtil.class.getClassLoader(),
				new Class<?>[] { ResponseHandlerInterface.class }, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				try {
					return method.invoke(handler, args);
				} catch (InvocationTargetException e) {
					// The reflective wrapper is removed, so the caller sees the handler's own
					// exception.
					throw e.getCause();
				} finally {
					// The removal is queued on the main looper instead of done here, so it runs
					// after messages already queued there.
					if (method.getName().equals("sendFinishMessage")) main.post(new Runnable() {
						@Override
						public void run() {
							waiting.remove(handler);
						}
					});
				}
			}
		}));
	}
}
