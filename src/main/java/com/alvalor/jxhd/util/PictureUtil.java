/*
 * Shrinks a picture and saves it. getSmallBitmap first decodes only the image bounds, then picks a
 * power-of-two sample size and decodes at that size. saveMyBitmap writes a bitmap as JPEG at
 * quality 80 to the external storage root.
 */
package com.alvalor.jxhd.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：上传前把大图缩小
 */
public class PictureUtil {

	/**
	 * 按 480x800 缩小采样读取图片
	 */
	public static Bitmap getSmallBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only outWidth and outHeight are filled in, and no pixel
		// memory is allocated.
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		// The sample size doubles while the next halving still leaves at least 480 by 800. For
		// 1920x3200, the size goes 1 to 2 to 4 and stops, because 1920/8 is 240, which is below
		// 480. The result is 480x800.
		while (options.outWidth / (inSampleSize * 2) >= 480
				&& options.outHeight / (inSampleSize * 2) >= 800) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * 把图片以 JPEG 存到 SD 卡根目录下的 fileName
	 */
	public static File saveMyBitmap(String fileName, Bitmap bitmap) {
		File file = new File(Environment.getExternalStorageDirectory(), fileName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			if (!ok) {
				// The File is returned in every case, so callers check exists() to know whether
				// the write succeeded.
				file.delete();
			}
		} catch (IOException e) {
			e.printStackTrace();
			file.delete();
		}
		return file;
	}
}
