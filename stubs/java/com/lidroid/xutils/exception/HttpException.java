// Stand-in for xUtils 2's HttpException (not served by any registry): the failure handed to
// RequestCallBack.onFailure; its code is the HTTP status of a non-2xx answer, 0 when no answer came.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private final int exceptionCode;

	public HttpException(int exceptionCode, String msg) {
		super(msg);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause);
		this.exceptionCode = 0;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
