/*
 * Shows the signed-in user's profile (avatar, name, school) and lets the user edit a text
 * introduction and replace the avatar. loadIntro fetches the introduction on create, and editIntro
 * saves it when the edit toggle is pressed a second time. An avatar change runs as a chain of
 * activity results: the bottom dialog starts either the camera (TAKE_PHOTO, then a crop request)
 * or a gallery pick-and-crop (CORP_IMAGE). Both write to picFile, and a successful CORP_IMAGE
 * result displays and uploads that file. picFile and photoUri are the state shared across these
 * steps and are kept across recreation through the saved instance state.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Selection;
import android.text.Spannable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.utils.ImageLoaderOption;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutMeActivity extends BaseActivity {
	/**
	 * Result code sent back to the caller. It is set in onCreate and again after a successful
	 * avatar upload, so the caller receives it even when nothing was changed.
	 */
	public static int MY_RESULT_OK = 101;
	
	private TextView back_str, edit_str, name_str, stu_str, class_str, grjs_str;
	private ImageView headImage;
	private ImageLoader imageLoader;
	private EditText edit_et;

	private Uri photoUri;
	/**
	 * Request codes matched in onActivityResult. Only a successful CORP_IMAGE result leads to
	 * display and upload; TAKE_PHOTO only starts a crop.
	 */
	private static final int CORP_IMAGE = 1006;
	private static final int TAKE_PHOTO = 1007;
	/**
	 * Target file for camera and crop output. It must still be set when the crop result arrives,
	 * possibly in a recreated activity.
	 */
	private File picFile;
	private static final String TAG = "AboutMeActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending target when the system recreated the activity while the camera or
		// picker was open. Without this, picFile would be null on return and callbackFromActivity
		// would skip the upload.
		if (savedInstanceState != null && savedInstanceState.getString("picFile") != null) {
			picFile = new File(savedInstanceState.getString("picFile"));
			photoUri = Uri.fromFile(picFile);
		}
		setContentView(R.layout.activity_about_me);
		imageLoader = ImageLoader.getInstance();

		back_str = (TextView) findViewById(R.id.back_str);
		back_str.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		headImage = (ImageView) findViewById(R.id.headImage);
		headImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPhoto();
			}
		});

		name_str = (TextView) findViewById(R.id.name_str);
		stu_str = (TextView) findViewById(R.id.stu_str);
		class_str = (TextView) findViewById(R.id.class_str);
		grjs_str = (TextView) findViewById(R.id.grjs_str);

		// Avatar, name and school come from user data already held by myApp; no request is made
		// for them.
		imageLoader.displayImage(myApp.getUser_2().getUserimg(), headImage,
				ImageLoaderOption.getOption());
		name_str.setText(myApp.getUser_2().getUsername());
		stu_str.setText(myApp.getUserSchool().getSchname());

		edit_et = (EditText) findViewById(R.id.edit_et);
		edit_str = (TextView) findViewById(R.id.edit_str);
		// Toggles between editing the introduction and saving it
		edit_str.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button label acts as the mode flag: the edit label means read-only, and any
				// other text means editing. Changing either label string breaks the toggle.
				if (edit_str.getText().toString().trim().equals("编辑")) {
					edit_str.setText("完成");
					edit_et.setEnabled(true);
					openKeyboard();
					// Re-setting the trimmed text and then selecting at its length puts the cursor
					// at the end; for 12 characters, the cursor lands at index 12.
					edit_et.setText(edit_et.getText().toString().trim());
					CharSequence text = edit_et.getText();
					if (text instanceof Spannable) {
						Spannable spanText = (Spannable) text;
						Selection.setSelection(spanText, text.length());
					}
				} else {
					edit_et.setEnabled(false);
					// Empty or whitespace-only text is never sent. The field is re-enabled while
					// the label still reads done, so the user stays in edit mode.
					if(!edit_et.getText().toString().trim().isEmpty()){
						editIntro(edit_et.getText().toString().trim());
					}else{
						Toast.makeText(AboutMeActivity.this, "介绍内容不能为空", Toast.LENGTH_LONG).show();
						edit_et.setEnabled(true);
					}
				}
			}
		});
		loadIntro();
		// Set unconditionally, so the caller gets MY_RESULT_OK on any normal finish, even without
		// edits.
		Intent resultIntent = new Intent();
		resultIntent.putExtra("result", "OK");
		setResult(MY_RESULT_OK, resultIntent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved only once a capture or pick has started; onCreate reads this same key back.
		if (picFile != null) {
			outState.putString("picFile", picFile.getAbsolutePath());
		}
	}

	private void showPhoto() {
		int width = getWindowManager().getDefaultDisplay().getWidth();
		int height = getWindowManager().getDefaultDisplay().getHeight();
		View view = LayoutInflater.from(AboutMeActivity.this).inflate(
				R.layout.alert_dialog, null);

		// Not cancelable by the back key, so it closes only through its buttons or a touch above
		// the panel.
		final AlertDialog dialog = new AlertDialog.Builder(AboutMeActivity.this).setCancelable(false).show();
		// Full-screen sizing makes touches above the bottom panel land on the inflated root view,
		// where the listener below can close the dialog.
		dialog.getWindow().setLayout(width, height);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setWindowAnimations(R.style.mystyle);
		dialog.getWindow().setContentView(view);
		
		// Dismiss when touching above the popup panel
		view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int popTop = view.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				int action = event.getAction();
				if (action == MotionEvent.ACTION_UP) {
					// y and getTop are both relative to the root view: with the panel top at 800,
					// a release at y=100 dismisses. Returning true keeps the root view receiving
					// the gesture up to ACTION_UP.
					if (y < popTop) {
						dialog.dismiss();
					}
				}
				return true;
			}
		});

		Button btn_take_photo = (Button) view.findViewById(R.id.btn_take_photo);
		btn_take_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doTakePhoto();
				dialog.cancel();

			}
		});
		Button btn_pick_photo = (Button) view.findViewById(R.id.btn_pick_photo);
		btn_pick_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doCropPhoto();
				dialog.cancel();
			}
		});
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	private void loadIntro() {
		showProgressDialog();
		new Api(AboutMeActivity.this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test", "intro_response = " + response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					JSONArray jsonArray;
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						jsonArray = jsonObject.getJSONArray("reObj");
						// Only the first element of reObj is read. An empty array throws
						// JSONException, which is caught and leaves the field unchanged.
						JSONObject jObject = jsonArray.getJSONObject(0);
						if (jObject.has("remark")) {
							edit_et.setText(""
									+ jObject.getString("remark"));
						}
					} 
				} catch (JSONException e) {
					dismissProgressDialog();
					
				}
			}
				

			@Override
			public void onFailure(String message) {
				Log.i("test", "intro_message = " + message);
				dismissProgressDialog();			
			}
		}).getIntro(USERSCHOOL.getTeacherid(),
				USERSCHOOL.getAreaid(),ISCMCC(AboutMeActivity.this, myApp.getUserSchool().getMobtype()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A non-OK result code, such as a user cancel, ends the chain with no upload.
		switch (requestCode) {
		case CORP_IMAGE:
			if (resultCode == RESULT_OK) {
				callbackFromActivity();
			}
			break;

		case TAKE_PHOTO:
			if (resultCode == RESULT_OK) {
				cropImageUriByTakePhoto();
			}
			break;

		default:
			break;
		}
	}

	protected void doTakePhoto() {
		try {
			File uploadFileDir = new File(getUploadMediaPath());
			Intent cameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// A millisecond timestamp gives each capture its own name, such as
			// upload_<millis>.jpeg. An empty file is then created so the target at photoUri
			// exists.
			picFile = new File(uploadFileDir, "upload_"
					+ System.currentTimeMillis() + ".jpeg");
			if (picFile.exists()) {
				picFile.delete();
			}
			if (!picFile.exists()) {
				picFile.createNewFile();
			}
			photoUri = Uri.fromFile(picFile);
			// The camera writes the full image to photoUri instead of returning a thumbnail. The
			// TAKE_PHOTO result then crops that same file.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(cameraIntent, TAKE_PHOTO);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void doCropPhoto() {
		try {
			File pictureFileDir = new File(getUploadMediaPath());
			picFile = new File(pictureFileDir, "upload_"
					+ System.currentTimeMillis() + ".jpeg");
			if (picFile.exists()) {
				picFile.delete();
			}
			if (!picFile.exists()) {
				picFile.createNewFile();
			}
			photoUri = Uri.fromFile(picFile);
			Intent intent = getCropImageIntent();
			startActivityForResult(intent, CORP_IMAGE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getUploadMediaPath() {
		// Creates eschool/uploadMedia on external storage on demand. The mkdirs result is not
		// checked, so a failure surfaces when createNewFile throws and the caller catches it.
		File f = new File(Environment.getExternalStorageDirectory() + "/"
				+ "eschool/" + "uploadMedia/");
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}

	public Intent getCropImageIntent() {
		// Pick with crop extras: a square 1:1 region scaled to 75 by 75 pixels and written as JPEG
		// to photoUri. It is not returned in the intent, because return-data is false.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 75);
		intent.putExtra("outputY", 75);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		return intent;
	}

	public void cropImageUriByTakePhoto() {
		// Crops the camera file in place, using photoUri as both input and output. The result
		// comes back as CORP_IMAGE, joining the gallery path.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 75);
		intent.putExtra("outputY", 75);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, CORP_IMAGE);
	}

	public void callbackFromActivity() {
		try {
			// picFile is null only when no capture was started in this or a restored instance; the
			// result is then ignored.
			if (picFile != null) {
				String filePath = picFile.getAbsolutePath();
				imageLoader.displayImage("file://" + filePath, headImage,
						ImageLoaderOption.getOption());
				uploadPhoto(filePath);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void uploadPhoto(String picturePath) {
		showProgressDialog();
		new Api(AboutMeActivity.this, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				dismissProgressDialog();
				Log.i("test", "RequestCallBack = " + responseInfo.result);
				try {

					JSONObject json = new JSONObject(responseInfo.result);
					// Only reCode 0 counts as success. Any other code, a missing key or
					// unparseable text all show the same failure toast.
					if (json.has("reCode") && json.getInt("reCode") == 0) {
						Toast.makeText(AboutMeActivity.this, "修改头像成功",
								Toast.LENGTH_SHORT).show();
						// Runs only after a confirmed change, so a failed upload never reaches
						// this call.
						addIntegral("12", myApp.getUserSchool().getAreaid(),
								myApp.getUserSchool().getTeacherid(), "", "",
								myApp.getUserSchool().getSchid(),
								myApp.getUserSchool().getIsbzr(), "",
								ISCMCC(AboutMeActivity.this,
										myApp.getUserSchool().getMobtype()));
						Intent resultIntent = new Intent();
						resultIntent.putExtra("result", "OK");
						setResult(MY_RESULT_OK, resultIntent);
					} else {
						Toast.makeText(AboutMeActivity.this, "修改头像失败，请重试",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(AboutMeActivity.this, "修改头像失败，请重试",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(HttpException exception, String message) {
				dismissProgressDialog();
				Toast.makeText(AboutMeActivity.this, "修改头像失败，请重试",
						Toast.LENGTH_SHORT).show();
			}

		}).editMyImage(USERSCHOOL.getTeacherid(), picturePath, ISCMCC(AboutMeActivity.this, myApp.getUserSchool().getMobtype()));
	}

	private void editIntro(String remark) {
		showProgressDialog();
		new Api(AboutMeActivity.this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);

					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						Toast.makeText(AboutMeActivity.this, "编辑成功",
								Toast.LENGTH_SHORT).show();
						addIntegral("12", myApp.getUserSchool().getAreaid(),
								myApp.getUserSchool().getTeacherid(), "", "",
								myApp.getUserSchool().getSchid(),
								myApp.getUserSchool().getIsbzr(), "",
								ISCMCC(AboutMeActivity.this,
										myApp.getUserSchool().getMobtype()));

						// peekDecorView returns null if the window has no view yet; the keyboard
						// is hidden only when a window token exists.
						View view = getWindow().peekDecorView();
						if (view != null) {
							InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							inputmanger.hideSoftInputFromWindow(
									view.getWindowToken(), 0);
						}
						// Restores the read-only label; edit_et was already disabled when the save
						// began.
						edit_str.setText("编辑");
						edit_et.setText(edit_et.getText().toString().trim());
					} else {
						// On a server or parse failure, the field is re-enabled while the label
						// still reads done, so pressing it again retries the save.
						edit_et.setEnabled(true);
						Toast.makeText(AboutMeActivity.this, "编辑失败，请重试",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					edit_et.setEnabled(true);
					Toast.makeText(AboutMeActivity.this, "编辑失败，请重试",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				// Network failure leaves the same retry state as a rejected save.
				edit_et.setEnabled(true);
				dismissProgressDialog();
				Toast.makeText(AboutMeActivity.this, "编辑失败，请重试",
						Toast.LENGTH_SHORT).show();
			}
		}).editIntro(USERSCHOOL.getTeacherid(),
				USERSCHOOL.getAreaid(),remark,ISCMCC(AboutMeActivity.this, myApp.getUserSchool().getMobtype()));
	}
}
