/*
 * Builds the screen for writing and posting a topic with a title, body text, photos, two date
 * fields and a hold-to-talk voice note. Photos from the camera or the multi-chooser go into
 * photoPathList, which the grid shows; the other image slots each hold one path in an imageUrl
 * field. Sending checks the input, reverses the grid's paths and posts them with the title and
 * body through Api, then returns a result intent to the caller. Recording runs from the button's
 * touch events, and playback animates its icon through a Timer that posts to the handler. The
 * proximity sensor switches the audio mode between normal and in-call.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.PhotoGridviewAdapter;
import com.alvalor.tschoolforandroidmobile.vo.MyLinearLayout;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.utils.ImageLoaderOption;
import com.king.simplephotochoose.activity.PhotoFolderAndChooserActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 发布帖子主题
 */
public class FBFMPDZTActivity extends BaseActivity implements SensorEventListener {
	private LinearLayout begin_layout;
	private LinearLayout end_layout;
	private String imageUrlTemp;
	//插图
	private static int RESULT_LEFT_LOAD_IMAGE = 1001;
	private static int RESULT_LEFT_TAKE_IMAGE = 1002;
	private static int RESULT_MID_LOAD_IMAGE = 2001;
	private static int RESULT_MID_TAKE_IMAGE = 2002;
	private static int RESULT_RIGHT_LOAD_IMAGE = 3001;
	private static int RESULT_RIGHT_TAKE_IMAGE = 3002;
	//评论-底部
	private static int RESULT_LEFT_LOAD_IMAGE2 = 1101;
	private static int RESULT_LEFT_TAKE_IMAGE2 = 1102;
	private static int RESULT_MID_LOAD_IMAGE2 = 2101;
	private static int RESULT_MID_TAKE_IMAGE2 = 2102;
	private String q_gradeid;//班级id
	private TextView begin_str, send_str;
	private TextView back_str;
	private TextView end_str;
	private EditText titleEdit;
	private EditText contentEdit;
	private ImageView leftAddImageButton;
	private ImageView midAddImageButton;
	private ImageView rightAddImageButton;
	private ImageView leftAddImageButton2;
	private ImageView midAddImageButton2;
	private GridView gridView;
	/**
	 * Paths shown in the grid. Every change to it is followed by pga.notifyDataSetChanged(), and
	 * pga was built with this list. Its size also decides whether leftAddImageButton is shown.
	 */
	private ArrayList<String> photoPathList = new ArrayList<String>();
	private ImageButton cancelButton;
	private ImageButton sendButton;
	/**
	 * Each field holds the path chosen for one single-image slot. Setting it back to "" makes the
	 * next click on that slot open the picker instead of clearing it.
	 */
	private String imageUrl1 = "";
	private String imageUrl2 = "";
	private String imageUrl3 = "";
	private String imageUrl4 = "";
	private String imageUrl5 = "";
	private PhotoGridviewAdapter pga;
	public static int FMPDZT_RESULT_OK=101;
	private MyLinearLayout play_layout;
	private TextView sound_second;//录音时长
	private ImageView sound;
	/**
	 * startTime is set on ACTION_DOWN. pressMillis is the measured length of the press that
	 * stopVoice displays.
	 */
	private long startTime, pressMillis;
	// 语音部分
	private static final String LOG_TAG = "AudioRecordTest";
	private static final String PATH = "/sdcard/MyVoiceForder/Record/";
	private String mFileName = null;// mp3格式
	private MediaPlayer mPlayer = null;
	private MediaRecorder mRecorder = null;
	private AudioManager audioManager;
	private Sensor mSensor;
	private SensorManager mSensorManager;
	/**
	 * The Y position at ACTION_DOWN and the latest ACTION_MOVE. Their difference decides whether
	 * the swipe-up cancel applies.
	 */
	private int mCurryY, mLastDownY;
	/**
	 * Set by a swipe up or by ACTION_CANCEL and cleared on each new press. stopVoice reads it to
	 * choose between discarding the recording and keeping it.
	 */
	private boolean isCancle = false;
	private Button recording_button;
	private String typeFB; //区分  留堂、家庭教育

	/**
	 * The icon that the handler animates. playSound sets it before the timer starts, so the
	 * handler never reads it before playback begins.
	 */
	private ImageView playView;// 当前播放的声音
	private String classid;
	private String classname;
	private String themeid = "";// 留言mainid
	private String id;

	/**
	 * Drives the three-frame playback animation. playcount cycles 1, 2, 3 and then back to 1 on
	 * each tick.
	 */
	private Timer timer;
	private int playcount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_fbfmpdzt);
			Bundle bundle = getIntent().getExtras();
			q_gradeid = bundle.getString("q_gradeid");
			typeFB = bundle.getString("typeFB");
			Log.i("test", "themeid = " + themeid);
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					finish();
				}
			});

			// Starts the grid empty on every creation. Photos are not restored from saved state;
			// only imageUrlTemp is.
			photoPathList.clear();

			// Sets a "CANCEL" result up front, so leaving through back_str or the back key still
			// reports to the caller. The result code is FMPDZT_RESULT_OK in both cases, so the
			// caller must read the "result" extra to tell cancel from success.
			Intent resultIntent = new Intent();
			resultIntent.putExtra("result", "CANCEL");
			setResult(FMPDZT_RESULT_OK, resultIntent);
			// Restores the camera target path. The activity can be recreated while the camera app
			// is in front, and the RESULT_*_TAKE_* branches read imageUrlTemp rather than the
			// returned intent.
			if (savedInstanceState != null) {
				imageUrlTemp = savedInstanceState.getString("imageUrlTemp");
			}

			// 播放器部分
			mPlayer = new MediaPlayer();
			// 左右喇叭切换
			audioManager = (AudioManager) this
					.getSystemService(AUDIO_SERVICE);
			mSensorManager = (SensorManager) this
					.getSystemService(SENSOR_SERVICE);
			mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

			play_layout = (MyLinearLayout) findViewById(R.id.play_layout);
			// A long press on the play bar discards the recorded note. It hides the bar, drops its
			// click handler and clears mFileName. Returning false lets the view continue with its
			// normal long-press handling.
			play_layout.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					play_layout.setVisibility(View.GONE);
					play_layout.setOnClickListener(null);
					sound_second.setText("");
					mFileName = null;

					return false;
				}
			});
			sound_second = (TextView) findViewById(R.id.sound_second);
			sound = (ImageView) findViewById(R.id.sound);

			gridView = (GridView) findViewById(R.id.gridview);
			pga = new PhotoGridviewAdapter(FBFMPDZTActivity.this, photoPathList);
			gridView.setAdapter(pga);
			//顶部插图的点击事件,查看大图
			gridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					ArrayList<Photo> photoList = getPhotoList();
					Intent i = new Intent();
					i.setClass(FBFMPDZTActivity.this, ShowPictureActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("photoList", photoList);
					b.putInt("count", position);
					i.putExtras(b);
					startActivity(i);
				}
			});
			//顶部插图的长按事件	
			gridView.setOnItemLongClickListener(new OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
											   int position, long id) {
					// A long press removes that photo. The add button is then re-shown, because
					// the list has just dropped below the limit of 5 that hides it.
					photoPathList.remove(position);
					pga.notifyDataSetChanged();
					if (photoPathList.size() >= 5) {
						leftAddImageButton.setVisibility(View.GONE);
					} else {
						leftAddImageButton.setVisibility(View.VISIBLE);
					}
					return true;
				}
			});
			//顶部-左-添加插图
			leftAddImageButton = (ImageView) findViewById(R.id.leftAddImageButton);
			leftAddImageButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Each slot button toggles. If a path is held, the click clears the image and
					// restores the add selector background. Otherwise it offers camera or gallery.
					// The three other slot handlers below follow the same pattern with their own
					// field and request codes.
					if (imageUrl1 != null & imageUrl1 != "") {
						imageUrl1 = "";
						ImageLoaderOption.imageLoader.displayImage("",
								leftAddImageButton, ImageLoaderOption.option);
						leftAddImageButton
								.setBackgroundResource(R.drawable.add_image_button_selector);
					} else {
						new AlertDialog.Builder(FBFMPDZTActivity.this)
								.setTitle("请选择")
								.setItems(new String[] { "拍照", "从相片中选择" },
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												switch (which) {
												case 0:
													doTakePhotoViaCamera(RESULT_LEFT_TAKE_IMAGE);
													break;
												case 1:
													// Choosing from the gallery opens the multi-photo
													// chooser rather than ACTION_GET_CONTENT. It passes
													// the current count so the chooser knows how many
													// photos are already picked. Results come back under
													// request code 202 and are appended to
													// photoPathList.
													Intent i = new Intent(
															FBFMPDZTActivity.this,
															PhotoFolderAndChooserActivity.class);
													Bundle b = new Bundle();
													b.putInt("count", photoPathList.size());
													i.putExtras(b);
													startActivityForResult(i,
															202);
													break;
												default:
													break;
												}
											}
										}).setNegativeButton("取消", null).show();
					}
				}
			});
			//评论-底部-左-添加插图
			leftAddImageButton2 = (ImageView) findViewById(R.id.leftAddImageButton2);
			leftAddImageButton2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (imageUrl4 != null & imageUrl4 != "") {
						imageUrl4 = "";
						ImageLoaderOption.imageLoader.displayImage("",
								leftAddImageButton2, ImageLoaderOption.option);
						leftAddImageButton2
								.setBackgroundResource(R.drawable.add_image_button_selector);
					} else {
						new AlertDialog.Builder(FBFMPDZTActivity.this)
								.setTitle("请选择")
								.setItems(new String[] { "拍照", "从相片中选择" },
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												switch (which) {
												case 0:
													doTakePhotoViaCamera(RESULT_LEFT_TAKE_IMAGE2);
													break;
												case 1:
													// Single-image gallery pick. onActivityResult
													// resolves the returned content Uri to a file path
													// through MediaStore.
													Intent openAlbumIntent = new Intent(
															Intent.ACTION_GET_CONTENT);
													openAlbumIntent
															.setType("image/*");
													openAlbumIntent
															.putExtra("return-data",
																	true);
													startActivityForResult(
															openAlbumIntent,
															RESULT_LEFT_LOAD_IMAGE2);
													break;
												default:
													break;
												}
											}
										}).setNegativeButton("取消", null).show();
					}
				}
			});

			//顶部-中-添加插图
			midAddImageButton = (ImageView) findViewById(R.id.midAddImageButton);
			midAddImageButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (imageUrl2 != null & imageUrl2 != "") {
						imageUrl2 = "";
						ImageLoaderOption.imageLoader.displayImage("",
								midAddImageButton, ImageLoaderOption.option);
						midAddImageButton
								.setBackgroundResource(R.drawable.add_image_button_selector);
					} else {
						new AlertDialog.Builder(FBFMPDZTActivity.this)
								.setTitle("请选择")
								.setItems(new String[] { "拍照", "从相片中选择" },
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												switch (which) {
												case 0:
													doTakePhotoViaCamera(RESULT_MID_TAKE_IMAGE);
													break;
												case 1:
													Intent openAlbumIntent = new Intent(
															Intent.ACTION_GET_CONTENT);
													openAlbumIntent
															.setType("image/*");
													openAlbumIntent
															.putExtra("return-data",
																	true);
													startActivityForResult(
															openAlbumIntent,
															RESULT_MID_LOAD_IMAGE);
													break;
												default:
													break;
												}
											}
										}).setNegativeButton("取消", null).show();
					}
				}

			});
			
			//评论-底部-中-添加插图
			midAddImageButton2 = (ImageView) findViewById(R.id.midAddImageButton2);
			midAddImageButton2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (imageUrl5 != null & imageUrl5 != "") {
						imageUrl5 = "";
						ImageLoaderOption.imageLoader.displayImage("",
								midAddImageButton2, ImageLoaderOption.option);
						midAddImageButton2
								.setBackgroundResource(R.drawable.add_image_button_selector);
					} else {
						new AlertDialog.Builder(FBFMPDZTActivity.this)
								.setTitle("请选择")
								.setItems(new String[] { "拍照", "从相片中选择" },
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												switch (which) {
												case 0:
													doTakePhotoViaCamera(RESULT_MID_TAKE_IMAGE2);
													break;
												case 1:
													Intent openAlbumIntent = new Intent(
															Intent.ACTION_GET_CONTENT);
													openAlbumIntent
															.setType("image/*");
													openAlbumIntent
															.putExtra("return-data",
																	true);
													startActivityForResult(
															openAlbumIntent,
															RESULT_MID_LOAD_IMAGE2);
													break;
												default:
													break;
												}
											}
										}).setNegativeButton("取消", null).show();
					}
				}

			});
			
			//顶部-右-添加插图
			rightAddImageButton = (ImageView) findViewById(R.id.rightAddImageButton);
			rightAddImageButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (imageUrl3 != null & imageUrl3 != "") {
						imageUrl3 = "";
						ImageLoaderOption.imageLoader.displayImage("",
								rightAddImageButton, ImageLoaderOption.option);
						rightAddImageButton
								.setBackgroundResource(R.drawable.add_image_button_selector);
					} else {
						new AlertDialog.Builder(FBFMPDZTActivity.this)
								.setTitle("请选择")
								.setItems(new String[] { "拍照", "从相片中选择" },
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												switch (which) {
												case 0:
													doTakePhotoViaCamera(RESULT_RIGHT_TAKE_IMAGE);
													break;
												case 1:
													Intent openAlbumIntent = new Intent(
															Intent.ACTION_GET_CONTENT);
													openAlbumIntent
															.setType("image/*");
													openAlbumIntent
															.putExtra("return-data",
																	true);
													startActivityForResult(
															openAlbumIntent,
															RESULT_RIGHT_LOAD_IMAGE);
													break;
												default:
													break;
												}
											}
										}).setNegativeButton("取消", null).show();
					}
				}

			});
			//内容
			contentEdit = (EditText) findViewById(R.id.contentEdit);
			titleEdit = (EditText) findViewById(R.id.titleEdit);
			begin_str = (TextView) findViewById(R.id.begin_str);
			end_str = (TextView) findViewById(R.id.end_str);
			begin_layout = (LinearLayout) findViewById(R.id.begin_layout);
			// Both date rows open a DatePickerFragment bound to their own TextView. The picked
			// date is written straight into that view as year-month-day.
			begin_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogFragment newFragment = new DatePickerFragment(
							FBFMPDZTActivity.this, begin_str);
					newFragment.show(getSupportFragmentManager(), "timePicker");
				}

			});
			end_layout = (LinearLayout) findViewById(R.id.end_layout);
			end_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogFragment newFragment = new DatePickerFragment(
							FBFMPDZTActivity.this, end_str);
					newFragment.show(getSupportFragmentManager(), "timePicker");
				}

			});

			recording_button = (Button) findViewById(R.id.recording_button);
			// Hold-to-talk: pressing starts recording and releasing stops it. Dragging more than
			// 300 px upward marks the recording as cancelled before release.
			recording_button.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						Log.i("test", "ACTION_DOWN");
						startTime = System.currentTimeMillis();
						isCancle = false;
						mLastDownY = (int) event.getY();
						recording_button.setText("松开发送");
						startVoice();
						break;
					// There is no break here on purpose. A cancelled gesture sets isCancle and
					// then runs the same stop path as ACTION_UP, so the recorder is always
					// released.
					case MotionEvent.ACTION_CANCEL:
						isCancle = true;
					case MotionEvent.ACTION_UP:
						// From here on pressMillis holds the press duration in milliseconds, not a
						// clock time; stopVoice turns it into whole seconds.
						pressMillis = System.currentTimeMillis() - startTime;
						stopVoice();
						Log.i("test", "ACTION_UP = " + pressMillis);
						break;
					case MotionEvent.ACTION_MOVE:
						Log.i("test", "ACTION_MOVE");
						mCurryY = (int) event.getY();
						// Screen Y grows downward, so an upward drag gives a negative difference.
						// For example, pressing at y=900 and moving to y=550 gives -350, which is
						// below -300 and sets the cancel flag. Moving back down does not clear it.
						if (mCurryY - mLastDownY < -300) {
							Log.i("test", "up");
							isCancle = true;
						}
						break;
					}
					// Returning false leaves the event to the Button's own touch handling.
					return false;
				}
			});

			send_str = (TextView) findViewById(R.id.send_str);
			send_str.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Validation before sending. The trimmed title must be non-empty, and either
					// the trimmed body or at least one grid photo must be present.
					if (titleEdit.getText().toString().trim().length() < 1) {
						Toast.makeText(FBFMPDZTActivity.this, "标题不能为空", Toast.LENGTH_LONG)
								.show();
					} else if (contentEdit.getText().toString().trim().length() < 1
							& photoPathList.size() < 1) {
						Toast.makeText(FBFMPDZTActivity.this, "内容、图片不能都为空", Toast.LENGTH_LONG)
								.show();
					}else{
						//倒序显示
						ArrayList<String> sendPhotoList = new ArrayList<String>();
						for(int i = photoPathList.size()-1; i >= 0; i--){
							sendPhotoList.add(photoPathList.get(i));
						}
						sendFMPDZT(titleEdit.getText().toString().trim(),
								contentEdit.getText().toString().trim(), sendPhotoList);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void sendFMPDZT(String title, String postcontent, ArrayList<String> photoList) {
		// The progress dialog is dismissed in both callbacks. The screen closes only when the
		// response JSON has retCode 0. Any other code, a missing retCode or unparseable text shows
		// the failure toast and keeps the form open.
		showProgressDialog();
		Api api = new Api(this, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("test", "ResponseInfo = " + responseInfo.result);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if (jsonObject.has("retCode")) {
						int retCode = jsonObject.getInt("retCode");
						if (retCode == 0) {
							//成功
							Toast.makeText(FBFMPDZTActivity.this, "帖子发布成功", Toast.LENGTH_SHORT)
									.show();

							Intent resultIntent = new Intent();
							resultIntent.putExtra("result", "OK");
							if ("lt".equals(typeFB)) {//留堂
								resultIntent.putExtra("typeFB", "lt");
							} else if ("jtjy".equals(typeFB)) {//家庭教育
								resultIntent.putExtra("typeFB", "jtjy");
							}
							setResult(FMPDZT_RESULT_OK, resultIntent);
							finish();
						} else {
							Toast.makeText(FBFMPDZTActivity.this, "操作失败，请重试",
									Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(FBFMPDZTActivity.this, "操作失败，请重试",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(FBFMPDZTActivity.this, "操作失败，请重试",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissProgressDialog();
				Toast.makeText(FBFMPDZTActivity.this, "操作失败，请重试", Toast.LENGTH_LONG)
						.show();
			}
		});
		// The ids come from BaseActivity state, and the grade id comes from the launching intent's
		// "q_gradeid" extra.
		api.sendFMPDZT(USERSCHOOL.getTeacherid(), USERSCHOOL.getAreaid(), q_gradeid,
				title, postcontent, photoList, ISCMCC(FBFMPDZTActivity.this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * True when no recording is kept. mFileName is null before any recording and after a long
	 * press on the play bar.
	 */
	protected boolean soundIsEmpty() {
		return mFileName == null || mFileName.isEmpty();
	}

	/**
	 * Builds a Photo for each grid path, passing the same path as both the second and third
	 * constructor arguments and leaving the other fields empty.
	 */
	private ArrayList<Photo> getPhotoList() {
		ArrayList<Photo> list = new ArrayList<Photo>();
		for (int i = 0; i < photoPathList.size(); i++) {
			Photo p = new Photo("", photoPathList.get(i), photoPathList.get(i),
					"", "");
			list.add(p);
		}
		return list;
	}

	/**
	 * Opens the camera, saving the photo to a temporary upload file
	 * 
	 * @param take_flag request code for the result
	 */
	private void doTakePhotoViaCamera(int take_flag) {
		// Makes sure the upload folder exists before pointing the camera at a file inside it.
		File file = new File(getUploadMediaPath());
		if (!file.exists()) {
			file.mkdirs();
		}
		// Uses a new file name each time, built from the current milliseconds, so a later capture
		// does not overwrite an earlier one.
		imageUrlTemp = file.getAbsolutePath() + "/tmp_upload_"
				+ System.currentTimeMillis() + ".jpg";

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// EXTRA_OUTPUT makes the camera write to this file. The result branches then use
		// imageUrlTemp instead of reading image data from the returned intent.
		Uri mImageCaptureUri = Uri.fromFile(new File(imageUrlTemp));

		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		Log.i("test", "imageUrlTemp=" + imageUrlTemp);
		startActivityForResult(intent, take_flag);
	}

	/**
	 * Returns the absolute path of the eschool/uploadMedia folder on external storage, creating it
	 * if it is missing.
	 */
	public String getUploadMediaPath() {
		File f = new File(Environment.getExternalStorageDirectory()
				+ "/eschool/uploadMedia/");
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each branch matches one request code and requires RESULT_OK. Gallery branches also need
		// a non-null intent. Top-left camera shots and chooser results (202) go into the grid;
		// every other result fills its single slot.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_LEFT_LOAD_IMAGE && resultCode == Activity.RESULT_OK &&
				null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			Log.i("test", "picturePath=" + picturePath);
			cursor.close();

			ImageLoaderOption.imageLoader.displayImage("file://" + picturePath,
					leftAddImageButton, ImageLoaderOption.option);
			imageUrl1 = picturePath;
			// Clearing the background removes the add-button art, so only the loaded image shows.
			// A later clearing click restores the selector.
			leftAddImageButton.setBackgroundResource(0);
		}
		// A top-left camera shot is appended to the grid, unlike the other camera codes, which
		// fill a single slot.
		if (requestCode == RESULT_LEFT_TAKE_IMAGE && resultCode == Activity.RESULT_OK) {
			Log.i("test", "RESULT_OK=" + imageUrlTemp);
			photoPathList.add(imageUrlTemp);
			pga.notifyDataSetChanged();
		}
		//评论-底部
		if (requestCode == RESULT_LEFT_LOAD_IMAGE2 && resultCode == Activity.RESULT_OK &&
				null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			Log.i("test", "picturePath=" + picturePath);
			cursor.close();

			ImageLoaderOption.imageLoader.displayImage("file://" + picturePath,
					leftAddImageButton2, ImageLoaderOption.option);
			imageUrl4 = picturePath;
			leftAddImageButton2.setBackgroundResource(0);
		}
		if (requestCode == RESULT_LEFT_TAKE_IMAGE2 && resultCode == Activity.RESULT_OK) {
			Log.i("test", "RESULT_OK=" + imageUrlTemp);
			ImageLoaderOption.imageLoader.displayImage("file://" + imageUrlTemp,
					leftAddImageButton2, ImageLoaderOption.option);
			imageUrl4 = imageUrlTemp;
			leftAddImageButton2.setBackgroundResource(0);
		}

		if (requestCode == RESULT_MID_LOAD_IMAGE && resultCode == Activity.RESULT_OK &&
				null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			Log.i("test", "picturePath=" + picturePath);
			cursor.close();

			ImageLoaderOption.imageLoader.displayImage("file://" + picturePath,
					midAddImageButton, ImageLoaderOption.option);
			imageUrl2 = picturePath;
			midAddImageButton.setBackgroundResource(0);
		}
		if (requestCode == RESULT_MID_TAKE_IMAGE && resultCode == Activity.RESULT_OK) {
			Log.i("test", "RESULT_OK=" + imageUrlTemp);
			ImageLoaderOption.imageLoader.displayImage("file://" + imageUrlTemp, midAddImageButton,
					ImageLoaderOption.option);
			imageUrl2 = imageUrlTemp;
			midAddImageButton.setBackgroundResource(0);
		}
		
		//评论-底部
		if (requestCode == RESULT_MID_LOAD_IMAGE2 && resultCode == Activity.RESULT_OK &&
				null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			Log.i("test", "picturePath=" + picturePath);
			cursor.close();

			ImageLoaderOption.imageLoader.displayImage("file://" + picturePath,
					midAddImageButton2, ImageLoaderOption.option);
			imageUrl5 = picturePath;
			midAddImageButton2.setBackgroundResource(0);
		}
		if (requestCode == RESULT_MID_TAKE_IMAGE2 && resultCode == Activity.RESULT_OK) {
			Log.i("test", "RESULT_OK=" + imageUrlTemp);
			ImageLoaderOption.imageLoader.displayImage("file://" + imageUrlTemp, midAddImageButton2,
					ImageLoaderOption.option);
			imageUrl5 = imageUrlTemp;
			midAddImageButton2.setBackgroundResource(0);
		}

		if (requestCode == RESULT_RIGHT_LOAD_IMAGE && resultCode == Activity.RESULT_OK &&
				null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			Log.i("test", "picturePath=" + picturePath);
			cursor.close();

			ImageLoaderOption.imageLoader.displayImage("file://" + picturePath,
					rightAddImageButton, ImageLoaderOption.option);
			imageUrl3 = picturePath;
			rightAddImageButton.setBackgroundResource(0);
		}
		if (requestCode == RESULT_RIGHT_TAKE_IMAGE && resultCode == Activity.RESULT_OK) {
			Log.i("test", "RESULT_OK=" + imageUrlTemp);
			ImageLoaderOption.imageLoader.displayImage("file://" + imageUrlTemp, rightAddImageButton,
					ImageLoaderOption.option);
			imageUrl3 = imageUrlTemp;
			rightAddImageButton.setBackgroundResource(0);
		}
		// The chooser returns its picked paths in the "addList" extra. They are appended after any
		// existing grid photos.
		if (requestCode == 202 && resultCode == Activity.RESULT_OK) {
			photoPathList.addAll(data.getStringArrayListExtra("addList"));
			pga.notifyDataSetChanged();
		}
		// Recomputed after every result, whatever the request code. With 5 or more grid photos the
		// top-left add button is hidden, and with fewer it is shown.
		if (photoPathList.size() >= 5) {
			leftAddImageButton.setVisibility(View.GONE);
		} else {
			leftAddImageButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Keeps the pending camera path across recreation. onCreate reads it back from the same
		// key.
		savedInstanceState.putString("imageUrlTemp", imageUrlTemp);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	// 语音部分
	@Override
	public void onResume() {
		super.onResume();
		// The proximity sensor is listened to only while the screen is in front. onPause
		// unregisters it and resets the audio mode.
		mSensorManager.registerListener(this, mSensor,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onPause() {
		super.onPause();
		mSensorManager.unregisterListener(this);
		audioManager.setMode(AudioManager.MODE_NORMAL);
		// Playback stops when the screen leaves the front; playSound always builds a new player,
		// so releasing this one is enough for the next play.
		if (mPlayer != null) {// 释放掉mPlayer
			mPlayer.release();
			mPlayer = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void startVoice() {
		// Each recording gets a random UUID name under PATH, so mFileName always refers to the
		// latest press.
		mFileName = PATH + UUID.randomUUID().toString() + ".mp3";
		String state = Environment.getExternalStorageState();
		// An unmounted card or a failure to create the folder is only logged. Recording still
		// proceeds, and any failure then surfaces in prepare.
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			Log.i(LOG_TAG,
					"SD Card is not mounted,It is  " + state + ".");
		}
		File directory = new File(mFileName).getParentFile();
		if (!directory.exists() && !directory.mkdirs()) {
			Log.i(LOG_TAG, "Path to file could not be created");
		}
		Toast.makeText(getApplicationContext(), "开始录音,向上滑动取消发送",
				Toast.LENGTH_SHORT).show();
		// Configures the recorder for microphone input and AAC encoding, writing to mFileName.
		// Setup must happen in this order before prepare().
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		mRecorder.setOutputFile(mFileName);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		// If prepare fails, the recorder is released and left null. stopVoice then handles the
		// null recorder on release.
		try {
			mRecorder.prepare();
		} catch (IOException e) {
			Log.e(LOG_TAG, "prepare() failed");
			mRecorder.release();
			mRecorder = null;
			return;
		}
		mRecorder.start();
	}

	private void stopVoice() {
		// A cancelled recording is stopped and released without showing the play bar. stop() may
		// throw, for example after a very short press, so it is caught to make sure release still
		// runs.
		if (isCancle) {
			if (mRecorder != null) {
				try {
					mRecorder.stop();
				} catch (Exception e) {
					Log.e(LOG_TAG, "stop() failed");
				}
				mRecorder.release();
				mRecorder = null;
			}
			Toast.makeText(getApplicationContext(), "录音取消",
					Toast.LENGTH_SHORT).show();
			recording_button.setText("按住说话");
		} else {
			// A normal release keeps the recording. Any exception here, including a null recorder
			// left by a failed prepare, releases what exists and returns without showing the play
			// bar.
			try {
				mRecorder.stop();
				mRecorder.release();
				mRecorder = null;
			} catch (Exception e) {
				if (mRecorder != null) {
					mRecorder.release();
				}
				mRecorder = null;
				return;
			}
			// Shows the play bar holding the file path with type 3. Its click handler plays the
			// content only when the type is 3.
			play_layout.setVisibility(View.VISIBLE);
			play_layout.setContent(mFileName);
			play_layout.setType(3);
			play_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MyLinearLayout ml = (MyLinearLayout) v;
					if (ml.getType() == 3) {
						playSound(ml.getContent(), sound, "other");
					}
				}
			});
			// The cast happens before the division, so whole seconds are truncated. For example,
			// 3450 ms displays as 3''.
			sound_second.setText(((int) pressMillis / 1000) + "''");
			recording_button.setText("按住说话");

		}
	}

	/**
	 * Replaces any earlier player, plays the file synchronously after prepare(), and starts the
	 * icon animation. The only call in this file passes "other", so the handler receives codes 4
	 * to 6.
	 */
	private void playSound(String path, ImageView iv, String type) {
		playView = iv;
		playcount = 1;
		try {
			sound = iv;
			// Releases the previous player before building a new one, so only one MediaPlayer
			// holds resources at a time.
			if (mPlayer != null) {
				mPlayer.release();
			}
			mPlayer = new MediaPlayer();
			mPlayer.reset();
			mPlayer.setDataSource(path);
			mPlayer.prepare();
			Log.i("test", "time=" + mPlayer.getDuration());
			mPlayer.start();

			if (timer != null) {
				timer.cancel();
			}
			// Cancels any previous animation timer so two timers never drive the same icon.
			timer = new Timer();
			// The first tick fires after 50 ms and then every 500 ms. Timer runs on its own
			// thread, so it posts messages to the handler instead of touching views directly.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {

					Message msg = new Message();

					// Maps the frame number to a message code: 1 to 3 for "me" and 4 to 6
					// otherwise. After frame 3, playcount returns to 1, so the frames loop until
					// completion.
					switch (playcount) {
					case 1:
						if (type.equals("me")) {
							Message m = new Message();
							m.what = 1;
							handler.sendMessage(m);
						} else {
							Message m = new Message();
							m.what = 4;
							handler.sendMessage(m);
						}
						playcount++;
						break;
					case 2:
						if (type.equals("me")) {
							Message m = new Message();
							m.what = 2;
							handler.sendMessage(m);
						} else {
							Message m = new Message();
							m.what = 5;
							handler.sendMessage(m);
						}
						playcount++;
						break;
					case 3:
						if (type.equals("me")) {
							Message m = new Message();
							m.what = 3;
							handler.sendMessage(m);
						} else {
							Message m = new Message();
							m.what = 6;
							handler.sendMessage(m);
						}
						playcount = 1;
						break;
					default:
						break;
					}
				}
			}, 50, 500);

			// When playback ends, the icon is set back to its static drawable and the animation
			// timer is stopped.
			mPlayer.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (type.equals("me")) {
						iv.setBackgroundResource(R.drawable.tbfmq_me_sound);
					} else {
						iv.setBackgroundResource(R.drawable.tbfmq_other_sound);
					}
					timer.cancel();
				}
			});

		} catch (IOException e) {
			Log.e(LOG_TAG, "播放失败");
		}
	}

	/**
	 * Runs on the thread that created the activity, which is the UI thread. It turns timer codes 1
	 * to 6 into the matching animation frame on playView.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:
				Log.i("test", "11111111");
				playView.setBackgroundResource(R.drawable.tbfmq_me_sound1);
				break;
			case 2:
				Log.i("test", "22222222");
				playView.setBackgroundResource(R.drawable.tbfmq_me_sound2);
				break;
			case 3:
				Log.i("test", "33333333");
				playView.setBackgroundResource(R.drawable.tbfmq_me_sound3);
				break;
			case 4:
				Log.i("test", "11111111");
				playView.setBackgroundResource(R.drawable.tbfmq_other_sound1);
				break;
			case 5:
				Log.i("test", "22222222");
				playView.setBackgroundResource(R.drawable.tbfmq_other_sound2);
				break;
			case 6:
				Log.i("test", "33333333");
				playView.setBackgroundResource(R.drawable.tbfmq_other_sound3);
				break;
			}
			super.handleMessage(msg);
		};
	};

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// values[0] is the measured distance. At the sensor's maximum range nothing is near, so
		// the normal mode is used; any closer reading switches to in-call mode.
		float range = event.values[0];
		if (range == mSensor.getMaximumRange()) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
		} else {
			audioManager.setMode(AudioManager.MODE_IN_CALL);
		}
	}

	/**
	 * A date dialog that writes the chosen date into a TextView. It also saves that view's id in
	 * its arguments, so it can find the view again after being recreated.
	 */
	public static class DatePickerFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {
		private View v;
		private Context context;

		/**
		 * The no-argument constructor lets the framework recreate the fragment. In that case the
		 * view is found by id in onDateSet.
		 */
		public DatePickerFragment() {
		}

		public DatePickerFragment(Context context, View v) {
			this.v = v;
			this.context = context;
			// Saves the target view's id in the arguments, which survive recreation while the v
			// field does not.
			Bundle args = new Bundle();
			args.putInt("viewId", v.getId());
			setArguments(args);
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			// Create a new instance of DatePickerDialog and return it
			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// Recovers the target view from the saved id when the fragment was rebuilt without the
			// two-argument constructor.
			if (v == null) {
				v = getActivity().findViewById(getArguments().getInt("viewId"));
			}
			// Do something with the date chosen by the user
			String monthStr = "" + (month + 1);
			String dayStr = "" + day;
			// DatePicker months are zero-based, so one is added before padding. Month and day are
			// zero-padded to two digits; for example, month 8 becomes "09" and day 5 becomes "05".
			if (month + 1 < 10) {
				monthStr = "0" + (month + 1);
			}
			if (day < 10) {
				dayStr = "0" + day;
			}
			((TextView) this.v).setText(year + "-" + monthStr + "-" + dayStr);
		}

	}

}
