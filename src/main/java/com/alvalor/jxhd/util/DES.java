package com.alvalor.jxhd.util;

/**
 * DES of the class-space app: encode(key, text) is the one of com.alvalor.utils.DES; desEncode
 * encodes with the key of the famapi interfaces (as com.alvalor.client.Api.desEncode does).
 */
public class DES extends com.alvalor.utils.DES {

	/** 加密，失败时返回 "" */
	public static String desEncode(String src) {
		String secret = "";
		try {
			secret = encode("YOUR_DES_KEY", src);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return secret;
	}
}
