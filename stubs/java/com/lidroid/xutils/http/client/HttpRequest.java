// Stand-in for xUtils 2's HttpRequest (not served by any registry): only its HttpMethod, of which
// the app uses POST.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		POST
	}
}
