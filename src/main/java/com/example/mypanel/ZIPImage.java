package com.example.mypanel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks a picture for marking and stores it in FileUtil's folder.
 */
public class ZIPImage {

	/**
	 * Longest side, in pixels, of the stored picture.
	 */
	private static final int MAX_SIDE = 1280;

	/**
	 * Decodes srcPath scaled down by a power of two until its longest side is at most 1280 px,
	 * writes it as a JPEG (quality 80) under FileUtil.getFileImage() and returns the new file's
	 * name (not its path). Throws IOException when the picture cannot be read or written.
	 */
	public String zipImage(String srcPath) throws IOException {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		int sample = 1;
		while (opts.outWidth / sample > MAX_SIDE || opts.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
		if (bitmap == null) {
			throw new IOException("cannot decode " + srcPath);
		}
		String name = FileUtil.getName(".jpg");
		FileOutputStream out = new FileOutputStream(FileUtil.getFileImage() + "/" + name);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} finally {
			out.close();
			bitmap.recycle();
		}
		return name;
	}
}
