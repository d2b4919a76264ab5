// Stand-in for afinal's AjaxCallBack (not served by any registry): the callbacks of a FinalHttp
// request, all delivered on the main thread. Only the methods the app overrides or calls.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** Before the request is sent. */
	public void onStart() {
	}

	/** Download progress: the total size in bytes (-1 when the server does not say) and the bytes written so far. */
	public void onLoading(long count, long current) {
	}

	/** The answer: the body as a String, or the written File for a download. */
	public void onSuccess(T t) {
	}

	/**
	 * A failure: errorNo is the HTTP status of a non-2xx answer, 0 when no answer came. Passes on to
	 * the two-argument form, which some callers override instead.
	 */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
		onFailure(t, strMsg);
	}

	public void onFailure(Throwable t, String strMsg) {
	}
}
