/*
 * Sends HTTP requests to the app's backend in three ways. A blocking Apache HttpClient POST can
 * run with or without the session cookie store kept in MyApplication. A blocking HttpURLConnection
 * fetch decodes bitmaps, and an asynchronous FinalHttp POST reports through a callback. Helpers
 * build the form maps for the version check and feedback requests, and checkNetwork reports
 * whether an active network is available. The blocking methods run on the calling thread, and
 * Android refuses network I/O on the main thread.
 */
package com.alvalor.jxhd.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.alvalor.jxhd.activity.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

    /**
     * sendHttpRequestByPOST sets this to its last successful response body. It is one static value
     * shared by every caller.
     */
    static String result = null;
    /**
     * One FinalHttp instance serves every sendHttp call, so its timeout setting is shared.
     */
    public static FinalHttp finalHttp = new FinalHttp();
    public static String appCodePath = "http://10.10.12.18:8010/JxtMob/JxtMob/service/version/version.php?method=getversion&sv=version";
    public static String feedbackPage = "http://10.10.12.18:8010/JxtMob/JxtMob/service/feedback/feedback.php?method=feedback_add&sv=feedback";
    
    /**
     * 读取输入流中的全部字节，流为空时返回null
     */
    public static byte[] read(InputStream in) throws Exception {
        // The loop reads in 1024-byte chunks until read returns -1, then closes both streams. A
        // null stream yields null, not an empty array.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[1024];
            int length = 0;
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            out.close();
            in.close();
            return out.toByteArray();
        }
        return null;
    }

    // 向指定 URL 发送POST方法的请求
    public static String sendHttpRequestByPOST(
            String url,
            Map<String, String> paramentMap,
            String requestCharacters)
                    throws Exception {
        // Form fields are always encoded as UTF-8, while requestCharacters only decodes the
        // response. Example: a map {a=1, b=x y} sends a body such as a=1&b=x+y, ordered by map
        // iteration.
        HttpPost request = new HttpPost(url);
        if (paramentMap != null) {
            List<NameValuePair> postparams = new ArrayList<NameValuePair>();
            Iterator it = paramentMap.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                postparams.add(new BasicNameValuePair(key, paramentMap.get(key)));
            }
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(postparams, "UTF-8");
            request.setEntity(entity);
        }
        HttpClient httpclient = new DefaultHttpClient();
        // If the http.proxyHost system property is set, the request goes through that proxy. The
        // port comes from http.proxyPort, or 80 when that is absent.
        String h = System.getProperty("http.proxyHost");
        if (h != null) httpclient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(h, Integer.getInteger("http.proxyPort", 80)));
        // This caps the wait for response data at 20000 ms.
        HttpConnectionParams.setSoTimeout(httpclient.getParams(), 20000);
        try {
            HttpResponse response = httpclient.execute(request);
            // 如果服务器成功地返回响应
            if (response.getStatusLine().getStatusCode() == 200) {
                String body = EntityUtils.toString(response.getEntity(), requestCharacters);
                result = body;
                return body;
            } else {
                return "failed";
            }
        } finally {
            // Shutting down the per-call client's connection manager in finally releases its
            // connections whether execute returned or threw.
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * 带cookie向指定 URL发送POST方法的请求
     */
    public static String sendHttpClientPOSTRequestAndGetResponseWithCookie(MyApplication app,
            String path,
            Map<String, String> params,
            String encoding)
                    throws Exception {
        // A null or empty map still sends a POST, with an empty form body in the given encoding.
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        if (params != null && !params.isEmpty()) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                param.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(param, encoding);
        HttpPost post = new HttpPost(path);
        post.setEntity(entity);
        DefaultHttpClient client = new DefaultHttpClient();
        String h = System.getProperty("http.proxyHost");
        if (h != null) client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(h, Integer.getInteger("http.proxyPort", 80)));
        // The cookie store saved by an earlier successful call is reused, so the server sees the
        // same session.
        if (app.getCookie() != null) {
            client.setCookieStore(app.getCookie());
        }
        client.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BROWSER_COMPATIBILITY);
        client.getConnectionManager().closeIdleConnections(30, TimeUnit.SECONDS);

        HttpConnectionParams.setSoTimeout(client.getParams(), 20000);
        try {
            HttpResponse response = client.execute(post);

            if (response.getStatusLine().getStatusCode() == 200) {
                // The cookie store is written back to the application only on status 200. Cookies
                // from other responses are not kept.
                app.setCookie(client.getCookieStore());
                Log.i("seesion", "cookies: " + client.getCookieStore().getCookies().size());
                // With no charset argument, EntityUtils uses the charset declared by the entity
                // and falls back to ISO-8859-1.
                return EntityUtils.toString(response.getEntity());
            } else
                return "failed";
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * 根据URL获取网络图片
     */
    public static Bitmap returnBitMap(String url) {
        // A malformed URL or an I/O error prints the stack trace and returns null. decodeStream
        // also returns null when the bytes are not a decodable image.
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (myFileUrl == null) {
            return bitmap;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 获取更新程序的参数
     */

    public static Map<String, String> getAppCodeParams(String appName, String version,
            String Token) {
        // The version argument is sent under the key appCode.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("appName", appName);
        paramsMap.put("appCode", version);
        paramsMap.put("token", Token);
        return paramsMap;
    }

    /**
     * 获取反馈的参数
     */

    public static Map<String, String> getFeedbackParams(String userId, String content, String Token) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("account", userId);
        paramsMap.put("msgcontent", content);
        paramsMap.put("token", Token);
        return paramsMap;
    }

    /**
     * The timeout is reset to 15000 ms on the shared client before each post. The result arrives
     * through callBack, not as a return value.
     */
    public static void sendHttp(String path, AjaxParams params, AjaxCallBack<String> callBack) {
        finalHttp.configTimeout(15000);
        finalHttp.post(path, params, callBack);
    }

    /**
     * 获取网络状态，判断是否有网络连接
     * 
     * @return true 可用 false 不可用
     */
    public static boolean checkNetwork(final Context context) {
        ConnectivityManager conManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that case gives false.
        // Otherwise isAvailable decides.
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            return networkInfo.isAvailable();
        }
        return false;
    }

}
