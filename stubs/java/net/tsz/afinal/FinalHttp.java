// Stand-in for afinal's FinalHttp (not served by any registry): GET, form POST (UTF-8) and file
// download over java.net.HttpURLConnection, so the JVM properties http.proxyHost/http.proxyPort
// route them. Each request runs on a background thread (see HttpHandler) and its AjaxCallBack is
// called on the main thread; a non-2xx answer goes to onFailure with the status code.
package net.tsz.afinal;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;
import java.nio.charset.StandardCharsets;

public class FinalHttp {
	private int timeout = 30000;

	/** Connect and read timeout in milliseconds, for the requests sent after this call. */
	public void configTimeout(int timeout) {
		this.timeout = timeout;
	}

	public <T> void get(String url, AjaxCallBack<T> callBack) {
		get(url, null, callBack);
	}

	public <T> void get(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		new HttpHandler<T>("GET", getUrlWithQueryString(url, params), null, null, timeout, callBack).start();
	}

	public <T> void post(String url, AjaxCallBack<T> callBack) {
		post(url, null, callBack);
	}

	public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
		byte[] body = (params == null ? "" : params.toString()).getBytes(StandardCharsets.UTF_8);
		new HttpHandler<T>("POST", url, body, null, timeout, callBack).start();
	}

	/** Writes the answer to the file at target, calling onLoading as it goes, then onSuccess(file). */
	public HttpHandler<File> download(String url, String target, AjaxCallBack<File> callBack) {
		HttpHandler<File> handler = new HttpHandler<File>("GET", url, null, target, timeout, callBack);
		handler.start();
		return handler;
	}

	public static String getUrlWithQueryString(String url, AjaxParams params) {
		String query = params == null ? "" : params.toString();
		if (url == null || query.length() == 0) {
			return url;
		}
		return url + (url.indexOf('?') < 0 ? "?" : "&") + query;
	}
}
