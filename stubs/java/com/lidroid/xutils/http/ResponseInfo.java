// Stand-in for xUtils 2's ResponseInfo (not served by any registry): the answer handed to
// RequestCallBack.onSuccess; the app reads only its result.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	ResponseInfo(T result) {
		this.result = result;
	}
}
