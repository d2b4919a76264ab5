/*
 * Builds Android intents for picking and cropping images, and turns content or file Uris into
 * bitmaps or file paths. The path lookups query the content resolver for the image's file column,
 * then pass that path to the ZIPImage field's zipImage and return what it returns. startPhotoCrop
 * first works out a "_duplicate" path and, for rotated images, writes the EXIF orientation tag of
 * the source file back. It then sends the original Uri under IMAGE_URI in an intent with a custom
 * action, and readCropImage later reads a result Uri stored under CROP_IMAGE_URI. The static
 * helpers work on plain path strings, and most failures here are logged and reported as null.
 */
package com.example.mypanel;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class CutImageUtil {
    
    /**
     * Shared compressor: decodeUriAsPath and decodeUriAsPath2 both hand their resolved path to its
     * zipImage and return its result unchanged.
     */
    ZIPImage ZIPImage = new ZIPImage();

    /**
     * 裁剪
     * 
     * @param uri
     * @return
     */
    public Intent startPhotoZoom(Uri uri, boolean isAspect) {
        // Only an activity that handles this action reads these extras, and the aspectX/aspectY
        // pair of 1 is added only when isAspect is true.
        Intent intent = new Intent("com.android.camera.action.CROP");
        // 设置数据地址和类型
        intent.setDataAndType(uri, "image/*");
        // 设置crop=true 有这句才能出来裁剪页面
        intent.putExtra("crop", "true");
        // 设置X方向和Y方向的比例
        if (isAspect) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }

        //是否返回头像
        intent.putExtra("return-data", false);
        return intent;
    }

    /**
     * 选择
     * 
     * @param uri
     * @return
     */
    public Intent choosePhoto(Uri uri, boolean isAspect) {
        // 调用android的图库
        Intent intent = new Intent(Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        if (isAspect) {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        return intent;
    }
    
    
    /**
     * 解码出 bitmap
     * 
     * @param uri
     * @param context
     * @return
     */
    public Bitmap decodeUriAsBitmap(Uri uri, Context context) {
        // Returns null when the Uri cannot be opened or the stream is not a decodable image; an
        // error while closing is ignored and does not change the result.
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            bitmap = null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }

        return bitmap;
    }

    /**
     * Reads the DATA column of the first row the query returns and compresses that file; the path
     * is returned only through zipImage. Any exception, such as a null cursor or an empty result,
     * is logged and leaves null.
     */
    public String decodeUriAsPath(Uri uri, Context context) {
        String imgPath = null;
        Cursor cursor = null;

        try {
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(uri,
                filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            //对图片进行压缩
            imgPath = ZIPImage.zipImage(picturePath);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return imgPath;
    }
    
    
    /**
     * Same as decodeUriAsPath but skips the query: the string goes straight to zipImage as a file
     * path, and any exception gives null.
     */
    public String decodeUriAsPath2(String uri) {
        String imgPath = null;

        try {
           //对图片进行压缩
            imgPath = ZIPImage.zipImage(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imgPath;
    }
    
    
    /**
     * Action of the intent built by startPhotoCrop; only an activity whose intent filter declares
     * this string will resolve it.
     */
    private String ACTION_CROP_IMAGE = "android.intent.action.CROPDD";

    /**
     * Extra key under which startPhotoCrop stores the source Uri; the receiving side has to read
     * the same string.
     */
    private String IMAGE_URI = "iamge_uri";

    /**
     * 启动裁剪 url
     * 
     * @param uri
     * @param duplicatePath
     *            为 null 时由 uri 查出图片路径；处理图片角度的问题
     * 
     * @return
     */
    public Intent startPhotoCrop(Uri uri, String duplicatePath, Context context) {

        // A failure in preCrop is only logged, so the intent below is still built, and it carries
        // the original uri, not the Uri preCrop returns.
        try {
            preCrop(uri, duplicatePath, context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent i=null;
        try {
             i = new Intent(ACTION_CROP_IMAGE);
            i.putExtra(IMAGE_URI, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Falls back to an ACTION_GET_CONTENT intent only if building the ACTION_PICK one throws;
     * returns null if both fail.
     */
    private Intent getLocalImage() {
        Intent i = null;
        try {
            i = new Intent(Intent.ACTION_PICK, null);
            i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                "image/*");
        } catch (Exception e) {
            try {
                i = new Intent();
                i.setType("image/*");
                i.setAction(Intent.ACTION_GET_CONTENT);
            } catch (Exception e2) {
                i = null;
            }
        }

        return i;
    }

    /**
     * With no duplicatePath, the file path is looked up from the Uri through getUriString;
     * otherwise duplicatePath itself is the path that gets its orientation handled and gets
     * renamed.
     */
    private Uri preCrop(Uri cropedUri, String duplicatePath, Context context) {
        if (duplicatePath == null) {
            cropedUri = getDuplicateUri(cropedUri, context);
        } else {
            cropedUri = getDuplicateUri(cropedUri, duplicatePath);
        }

        return cropedUri;
    }

    private Uri getDuplicateUri(Uri cropedUri, Context context) {
        String path = getUriString(cropedUri, context);
        return getDuplicateUri(cropedUri, path);
    }

    /**
     * Every '.' in the path becomes '_duplicate.', so /sdcard/a.jpg gives /sdcard/a_duplicate.jpg
     * and /sdcard/x.y/a.jpg gives /sdcard/x_duplicate.y/a_duplicate.jpg. The orientation step
     * works on the original path, and a null path throws NullPointerException at replace.
     */
    private Uri getDuplicateUri(Uri cropedUri, String path) {
        String duplicatePath = path.replace(".", "_duplicate.");

        // ---------处理图片角度旋转的问题

        rotateImage(path);

        // ---------

        cropedUri = Uri.fromFile(new File(duplicatePath));

        return cropedUri;
    }

    /**
     * 
     * @param path
     */
    private void rotateImage(String path) {
        // Reads the EXIF orientation, which defaults to ORIENTATION_NORMAL when the tag is absent.
        // The tag is written and saved only for the 90, 180 or 270 rotation codes, and an
        // IOException from reading or saving is only logged.
        try {
            ExifInterface exif = new ExifInterface(path);
            int angle = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);

            int newAngle = ExifInterface.ORIENTATION_NORMAL;

            switch (angle) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    newAngle = ExifInterface.ORIENTATION_ROTATE_90;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    newAngle = ExifInterface.ORIENTATION_ROTATE_180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_270:
                    newAngle = ExifInterface.ORIENTATION_ROTATE_270;
                    break;
            }

            if (angle == ExifInterface.ORIENTATION_ROTATE_90
                || angle == ExifInterface.ORIENTATION_ROTATE_180
                || angle == ExifInterface.ORIENTATION_ROTATE_270) {
                String value = String.valueOf(newAngle);
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, value);

                // saveAttributes rewrites the EXIF data in the file itself, so path must name a
                // writable file on disk.
                exif.saveAttributes();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据url，找到图片path
     * 
     * @param uri
     * @param context
     * @return
     */
    public String getUriString(Uri uri, Context context) {
        String imgPath = null;
        if (uri != null) {
            String str = uri.toString();
            if (str.startsWith("file")) {
                imgPath = str.substring(7, str.length());
                 Log.i("问价路径=====AAAAAAA", "imgPath==" + imgPath);
                return imgPath;
            }

            ContentResolver cr = context.getContentResolver();
            // The column is picked by position, not by name, so the result depends on the column
            // order the provider returns.
            Cursor cursor = cr.query(uri, null, null, null, null);
            try {
                cursor.moveToFirst();
                imgPath = cursor.getString(1); // 图片文件路径
            } finally {
                cursor.close();
            }
        }
         Log.i("问价路径=====BBBBBBB", "imgPath==" + imgPath);
        return imgPath;
    }
    /**
     * 获取裁剪图片的uri
     * 
     * @param data
     * @return
     */
    public Uri readCropImage(Intent data) {
        // Returns the Uri stored under CROP_IMAGE_URI, or null when the intent is null or has no
        // such extra.
        Uri cropedUri = null;
        if (data == null) {
            return null;
        } else {
            cropedUri = (Uri) data
                .getParcelableExtra(CROP_IMAGE_URI);
            Log.d("lzc", "uri=========================>" + cropedUri);
        }
        return cropedUri;
    }

    /**
     * Extra key readCropImage takes the cropped image Uri from; whatever sends back the result has
     * to use the same string.
     */
    private String CROP_IMAGE_URI = "crop_image_uri";

    /**
     * Decodes whatever stream getInputStream opens; an IOException is logged and leaves bmp null,
     * and an error on close is ignored.
     */
    private Bitmap getBitmap(Uri uri, Context context) {
        Bitmap bmp = null;
        InputStream is = null;
        try {
            is = getInputStream(uri, context);
            bmp = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
        return bmp;
    }

    /**
     * A Uri with the file scheme is opened as a FileInputStream on its path, and any other scheme
     * goes through the content resolver; a FileNotFoundException is swallowed and null is
     * returned.
     */
    private InputStream getInputStream(Uri mUri, Context context)
        throws IOException {
        InputStream is = null;
        try {
            is = mUri.getScheme().equals("file") ? new FileInputStream(mUri
                .getPath()) : context.getContentResolver().openInputStream(mUri);
        } catch (FileNotFoundException ex) {

        }
        return is;
    }
    
    
    /**
     * Takes the text after the last '/' as the file name, so a/b/c.png gives c.png, and reports
     * whether a file of that name sits directly under FileUtils.getSDCardPath(). A string with no
     * '/' is used whole.
     */
    public static boolean fileIsExit(String fielUrl) { 
    	String[] whstring = fielUrl.split("/");
		String fileName =whstring[whstring.length - 1];
		File file = new File(FileUtils.getSDCardPath() + "/" + fileName);
		boolean fileIsExit = false;
		if (file.exists()) {
			fileIsExit = true;
		} 
    	
		return fileIsExit;
	}
	
	/**
	 * Uses the same last-segment rule: x/y/z.jpg gives z.jpg. String.split drops trailing empty
	 * pieces, so a/b/ gives b.
	 */
	public static String getFileName(String fileUrl) {
		String[] whstring = fileUrl.split("/");
		String fileName = whstring[whstring.length - 1];
		return fileName;
	}
	
	 /**
	  * inSampleSize 2 halves each dimension, so a 2000x1000 file decodes to 1000x500, a quarter of
	  * the pixels; the decoder gets a 32 KB scratch buffer. BitmapFactory.decodeFile returns null
	  * when the file cannot be decoded.
	  */
	 public static Bitmap setImageView(String url){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
        options.inPurgeable = true;
        options.inTempStorage = new byte[32 * 1024];
        options.inSampleSize = 2;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Log.i("问题图片路径",  "url=="+url);
        return BitmapFactory.decodeFile(url, options);
    }

}
