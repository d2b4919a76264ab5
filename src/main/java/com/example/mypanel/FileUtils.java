package com.example.mypanel;

import android.os.Environment;

/**
 * SD card location used by CutImageUtil.fileIsExit.
 */
public class FileUtils {

	/**
	 * The root of external storage, as the marking screens' own getSDCardPath gives it.
	 */
	public static String getSDCardPath() {
		return Environment.getExternalStorageDirectory().toString();
	}
}
