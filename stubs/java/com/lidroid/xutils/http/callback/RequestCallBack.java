// Stand-in for xUtils 2's RequestCallBack (not served by any registry): the two callbacks of an
// HttpUtils request that the app overrides, both delivered on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	/** The answer; its result holds the body as a String. */
	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/** A non-2xx answer (error.getExceptionCode() is the status) or no answer at all. */
	public abstract void onFailure(HttpException error, String msg);
}
