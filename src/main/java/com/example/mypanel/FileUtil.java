/*
 * Builds file names and paths under one fixed directory on external storage, and lists twenty head
 * images named head01 to head20. getFileImage creates that directory if it is missing before
 * returning it, so every method that builds a path here also makes sure the directory exists. The
 * array and the three lists share one order, so index i in each refers to the same head: a full
 * path, a file name ending in .jpg, or a bare name.
 */
package com.example.mypanel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FileUtil {

	/**
	 * Base directory for every path built in this class; getFileImage creates it when needed.
	 */
	public static final String file = "/sdcard/wstudy_szh/file";

	/**
	 * Joins a 14-digit timestamp, a random integer from 0 to 999 with no zero padding, and the
	 * given suffix: with ".jpg" the result is 14 digits, then 1 to 3 digits, then .jpg. Uniqueness
	 * rests only on the second plus the random part, and hh is the 12-hour field with no AM/PM
	 * marker.
	 */
	public static String getName(String outPutFormats) {
		String TimeName = TimeString("yyyyMMddhhmmss");
		return TimeName + (int) (Math.random() * 1000) + outPutFormats;
	}

	/**
	 * Creates a new SimpleDateFormat on each call and formats the current time in the default
	 * locale and time zone.
	 */
	public static String TimeString(String timeFormat) {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormate = new SimpleDateFormat(timeFormat);
		return dateFormate.format(date);
	}

	/**
	 * Calls makeRootDirectory on every call, so each call costs a filesystem existence check.
	 */
	public static String getFileImage() {
		makeRootDirectory(file);
		return file;
	}

	/**
	 * 新建目录
	 * 
	 * @param filePath
	 */
	public static void makeRootDirectory(String filePath) {
		File file = null;
		try {
			file = new File(filePath);
			if (!file.exists()) {
				// mkdirs also creates any missing parent folders. Any
				// failure is ignored.
				file.mkdirs();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Calls getFileImage once per element, twenty times in all; the order matches getSDHeadList.
	 */
	public static final String[] getSDHeadsArray() {
		String[] heads = { getFileImage() + "/" + "head01.jpg", getFileImage() + "/" + "head02.jpg", getFileImage() + "/" + "head03.jpg",
				getFileImage() + "/" + "head04.jpg", getFileImage() + "/" + "head05.jpg", getFileImage() + "/" + "head06.jpg",
				getFileImage() + "/" + "head07.jpg", getFileImage() + "/" + "head08.jpg", getFileImage() + "/" + "head09.jpg",
				getFileImage() + "/" + "head10.jpg", getFileImage() + "/" + "head11.jpg", getFileImage() + "/" + "head12.jpg",
				getFileImage() + "/" + "head13.jpg", getFileImage() + "/" + "head14.jpg", getFileImage() + "/" + "head15.jpg",
				getFileImage() + "/" + "head16.jpg", getFileImage() + "/" + "head17.jpg", getFileImage() + "/" + "head18.jpg",
				getFileImage() + "/" + "head19.jpg", getFileImage() + "/" + "head20.jpg" };
		return heads;
	}

	public final static List<String> getSDHeadList() {
		List<String> heads = new ArrayList<String>();
		heads.add(getFileImage() + "/" + "head01.jpg");
		heads.add(getFileImage() + "/" + "head02.jpg");
		heads.add(getFileImage() + "/" + "head03.jpg");
		heads.add(getFileImage() + "/" + "head04.jpg");
		heads.add(getFileImage() + "/" + "head05.jpg");
		heads.add(getFileImage() + "/" + "head06.jpg");
		heads.add(getFileImage() + "/" + "head07.jpg");
		heads.add(getFileImage() + "/" + "head08.jpg");
		heads.add(getFileImage() + "/" + "head09.jpg");
		heads.add(getFileImage() + "/" + "head10.jpg");
		heads.add(getFileImage() + "/" + "head11.jpg");
		heads.add(getFileImage() + "/" + "head12.jpg");
		heads.add(getFileImage() + "/" + "head13.jpg");
		heads.add(getFileImage() + "/" + "head14.jpg");
		heads.add(getFileImage() + "/" + "head15.jpg");
		heads.add(getFileImage() + "/" + "head16.jpg");
		heads.add(getFileImage() + "/" + "head17.jpg");
		heads.add(getFileImage() + "/" + "head18.jpg");
		heads.add(getFileImage() + "/" + "head19.jpg");
		heads.add(getFileImage() + "/" + "head20.jpg");
		return heads;
	}

	public final static List<String> getSDHeadNameList() {
		List<String> heads = new ArrayList<String>();
		heads.add("head01.jpg");
		heads.add("head02.jpg");
		heads.add("head03.jpg");
		heads.add("head04.jpg");
		heads.add("head05.jpg");
		heads.add("head06.jpg");
		heads.add("head07.jpg");
		heads.add("head08.jpg");
		heads.add("head09.jpg");
		heads.add("head10.jpg");
		heads.add("head11.jpg");
		heads.add("head12.jpg");
		heads.add("head13.jpg");
		heads.add("head14.jpg");
		heads.add("head15.jpg");
		heads.add("head16.jpg");
		heads.add("head17.jpg");
		heads.add("head18.jpg");
		heads.add("head19.jpg");
		heads.add("head20.jpg");
		return heads;
	}

	/**
	 * Bare names without .jpg, in the same order as getSDHeadNameList, so entries at the same
	 * index differ only by the extension.
	 */
	public final static List<String> getSDSourceNameList() {
		List<String> heads = new ArrayList<String>();
		heads.add("head01");
		heads.add("head02");
		heads.add("head03");
		heads.add("head04");
		heads.add("head05");
		heads.add("head06");
		heads.add("head07");
		heads.add("head08");
		heads.add("head09");
		heads.add("head10");
		heads.add("head11");
		heads.add("head12");
		heads.add("head13");
		heads.add("head14");
		heads.add("head15");
		heads.add("head16");
		heads.add("head17");
		heads.add("head18");
		heads.add("head19");
		heads.add("head20");
		return heads;
	}
}
