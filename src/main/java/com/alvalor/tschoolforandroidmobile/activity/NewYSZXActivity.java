/*
 * Runs a compose screen where a user enters a title and content, attaches photos, can record and
 * replay a short voice note, can pick start and end dates, and submits the post through Api. The
 * grid photos live in photoPathList and reach it in two ways. A camera capture goes to TAKE_PHOTO,
 * then to a crop step, then to callbackFromActivity. A multi-photo chooser returns its picks under
 * request 202. onActivityResult sorts every returned result by request code and then re-applies a
 * five-photo limit to the add button. Holding recording_button records through MediaRecorder.
 * Sliding up while holding cancels the note, and releasing shows a player that animates a speaker
 * icon from a Timer through the main-thread handler. The proximity sensor switches the audio mode
 * while the screen is resumed.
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
import android.graphics.Bitmap;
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

public class NewYSZXActivity extends BaseActivity implements SensorEventListener {
	/**
	 * Directory for voice recordings. startVoice appends a random UUID plus ".mp3" to it and
	 * creates the directory if it is missing.
	 */
	private static final String PATH = "/sdcard/MyVoiceForder/Record/";

	/**
	 * Each of the five imageUrl fields holds the local file path shown on one add-image view. An
	 * empty value means the slot is empty. A set value makes the next tap on that view clear the
	 * slot instead of opening the picker.
	 */
	private String imageUrl1 = "";
	private String imageUrl2 = "";
	private String imageUrl3 = "";
	private String imageUrl4 = "";
	private String imageUrl5 = "";
	private String classid, classname, id;
	/**
	 * Request codes that onActivityResult compares against requestCode. Each LOAD/TAKE pair
	 * decides which image view and which imageUrl field a returned picture fills.
	 */
	private static int RESULT_LEFT_LOAD_IMAGE = 1001;
	private static int RESULT_LEFT_TAKE_IMAGE = 1002;

	private static int RESULT_MID_LOAD_IMAGE = 2001;
	private static int RESULT_MID_TAKE_IMAGE = 2002;

	private static int RESULT_RIGHT_LOAD_IMAGE = 3001;
	private static int RESULT_RIGHT_TAKE_IMAGE = 3002;
	private static int RESULT_LEFT_LOAD_IMAGE2 = 1101;
	private static int RESULT_LEFT_TAKE_IMAGE2 = 1102;

	private static int RESULT_MID_LOAD_IMAGE2 = 2101;
	private static int RESULT_MID_TAKE_IMAGE2 = 2102;
	/**
	 * Backing list for the photo grid, passed to PhotoGridviewAdapter when the adapter is created.
	 * Every change here is followed by notifyDataSetChanged, and a size of five or more hides
	 * leftAddImageButton.
	 */
	private ArrayList<String> photoPathList = new ArrayList<String>();
	private EditText titleEdit, contentEdit;
	private TextView begin_str, end_str;
	private LinearLayout begin_layout, end_layout;
	/**
	 * Target file made by doTakePhoto for the camera. After a successful crop,
	 * callbackFromActivity adds its path to the grid, and onSaveInstanceState keeps it across
	 * recreation.
	 */
	private File picFile;
	/**
	 * A camera result under TAKE_PHOTO starts the crop step, and a crop result under CORP_IMAGE
	 * adds the captured file to the grid.
	 */
	private static final int CORP_IMAGE = 1006;
	private static final int TAKE_PHOTO = 1007;
	/**
	 * File Uri of picFile. It is given to the camera as its output and to the crop step as both
	 * input and output, so the crop rewrites the captured file in place.
	 */
	private Uri photoUri;
	private GridView gridView;
	/**
	 * Result code used for every outcome of this screen. The "result" extra, "CANCEL" or "OK",
	 * tells the caller what happened.
	 */
	public static int NEWYSZX_RESULT_OK = 101;
	private ImageButton cancelButton, sendButton;
	private ImageView leftAddImageButton, midAddImageButton, rightAddImageButton, leftAddImageButton2, midAddImageButton2;
	private PhotoGridviewAdapter pga;
	private TextView send_str;
	private TextView back_str;
	private Button recording_button;
	/**
	 * Touch Y positions in pixels. Moving more than 300 pixels above the press point marks the
	 * recording as cancelled.
	 */
	private int mCurryY, mLastDownY;
	/**
	 * startTime is the press timestamp. pressMillis is the press length that stopVoice turns into
	 * the seconds label.
	 */
	private long startTime, pressMillis;
	/**
	 * When true, stopVoice discards the recording instead of showing the player.
	 */
	private boolean isCancle = false;
	private static final String LOG_TAG = "AudioRecordTest";
	/**
	 * Path of the current recording. It is null when no voice note is attached, and a long press
	 * on the player sets it back to null.
	 */
	private String mFileName = null;
	private MediaPlayer mPlayer = null;
	private MediaRecorder mRecorder = null;
	private ImageView sound;
	private TextView sound_second;
	private MyLinearLayout play_layout;
	/**
	 * Drives the playback animation. Every 500 ms the timer posts the next frame, and playcount
	 * steps through 1, 2, 3 and then back to 1.
	 */
	private Timer timer;
	private int playcount;
	private String themeid = "";
	private String imageUrlTemp;
	private AudioManager audioManager;
	private SensorManager mSensorManager;
	private Sensor mSensor;
	/**
	 * Created during construction on the main thread, so the timer's background thread posts frame
	 * changes here instead of touching views. Values 1 to 3 of what select the "me" frames and
	 * values 4 to 6 select the "other" frames, all drawn on playView.
	 */
	Handler handler = new Handler() {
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
		}
	};
	/**
	 * View that the handler animates. playSound sets it before it starts the timer that sends
	 * frame messages.
	 */
	private ImageView playView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All view setup runs inside one try block. An exception here only prints a stack trace,
		// and any listeners after the failing line stay unwired.
		try {
			setContentView(R.layout.activity_new_yszx);
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			photoPathList.clear();
			// Sets the default result to "CANCEL" so that leaving by back_str or the system back
			// reports a cancel. Only a successful send replaces it with "OK".
			Intent i = new Intent();
			i.putExtra("result", "CANCEL");
			this.setResult(NEWYSZX_RESULT_OK, i);
			if (savedInstanceState != null) {
				// This restores the camera target paths saved before a possible recreation, so a
				// later camera result can still find the file.
				imageUrlTemp = savedInstanceState.getString("imageUrlTemp");
				String picPath = savedInstanceState.getString("picFile");
				if (picPath != null) {
					picFile = new File(picPath);
				}
				photoUri = savedInstanceState.getParcelable("photoUri");
			}
			// Created up front. onPause releases it and sets it to null, and playSound builds a
			// fresh player for each playback.
			mPlayer = new MediaPlayer();
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			// Proximity sensor. onResume registers this activity as its listener and onPause
			// unregisters it.
			mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			play_layout = (MyLinearLayout) findViewById(R.id.play_layout);
			// A long press discards the voice note: it hides the player, drops its click handler,
			// blanks the seconds label and clears mFileName. Returning false leaves the gesture
			// unconsumed, but the click listener is already gone, so any following click does not
			// replay the note.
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
			pga = new PhotoGridviewAdapter(NewYSZXActivity.this, photoPathList);
			gridView.setAdapter(pga);

			// Tapping a thumbnail opens ShowPictureActivity with every grid photo wrapped as a
			// Photo and the tapped index as "count". The indices line up because getPhotoList
			// keeps the grid order.
			gridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ArrayList<Photo> photoList = getPhotoList();
					Intent i = new Intent();
					i.setClass(NewYSZXActivity.this, ShowPictureActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("photoList", photoList);
					bundle.putInt("count", position);
					i.putExtras(bundle);
					startActivity(i);
				}

			});

			// A long press removes that photo and re-checks the limit. For example, removing one
			// of five photos leaves four, and the add button shows again.
			gridView.setOnItemLongClickListener(new OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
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
			leftAddImageButton = (ImageView) findViewById(R.id.leftAddImageButton);
			// When imageUrl1 is set, a tap clears it. Otherwise item 0 of the dialog starts the
			// camera, crop and grid path, and item 1 opens the multi-photo chooser under request
			// 202 with the current photo count passed as "count".
			leftAddImageButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if ((imageUrl1 != null) & (imageUrl1 != "")) {
						imageUrl1 = "";
						// Loading an empty Uri blanks the shown picture, and the selector
						// background restores the empty-slot look.
						ImageLoaderOption.imageLoader.displayImage("", leftAddImageButton, ImageLoaderOption.option);
						leftAddImageButton.setBackgroundResource(R.drawable.add_image_button_selector);
					} else {
						new AlertDialog.Builder(NewYSZXActivity.this).setTitle("请选择")
								.setItems(new String[] { "拍照", "从相片中选择" }, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which) {
										case 0:
											doTakePhoto();
											break;
										case 1:
											Intent i = new Intent(NewYSZXActivity.this, PhotoFolderAndChooserActivity.class);
											Bundle bundle = new Bundle();
											bundle.putInt("count", photoPathList.size());
											i.putExtras(bundle);
											startActivityForResult(i, 202);
											break;
										default:
											break;
										}
									}
								}).setNegativeButton("取消", null).show();
					}
				}
			});
			leftAddImageButton2 = (ImageView) findViewById(R.id.leftAddImageButton2);
			// Same clear-or-pick pattern for imageUrl4. A gallery pick returns under
			// RESULT_LEFT_LOAD_IMAGE2 and fills this view, while the camera option still goes
			// through doTakePhoto into the grid.
			leftAddImageButton2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if ((imageUrl4 != null) & (imageUrl4 != "")) {
						imageUrl4 = "";
						ImageLoaderOption.imageLoader.displayImage("", leftAddImageButton2, ImageLoaderOption.option);
						leftAddImageButton2.setBackgroundResource(R.drawable.add_image_button_selector);
					} else {
						new AlertDialog.Builder(NewYSZXActivity.this).setTitle("请选择")
								.setItems(new String[] { "拍照", "从相片中选择" }, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which) {
										case 0:
											doTakePhoto();
											break;
										case 1:
											Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
											openAlbumIntent.setType("image/*");
											openAlbumIntent.putExtra("return-data", true);
											startActivityForResult(openAlbumIntent, RESULT_LEFT_LOAD_IMAGE2);

											break;
										default:
											break;
										}
									}
								}).setNegativeButton("取消", null).show();
					}
				}
			});
			midAddImageButton = (ImageView) findViewById(R.id.midAddImageButton);
			// Same pattern for imageUrl2. A gallery pick returns under RESULT_MID_LOAD_IMAGE and
			// fills this view.
			midAddImageButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if ((imageUrl2 != null) & (imageUrl2 != "")) {
						imageUrl2 = "";
						ImageLoaderOption.imageLoader.displayImage("", midAddImageButton, ImageLoaderOption.option);
						midAddImageButton.setBackgroundResource(R.drawable.add_image_button_selector);

					} else {
						new AlertDialog.Builder(NewYSZXActivity.this).setTitle("请选择")
								.setItems(new String[] { "拍照", "从相片中选择" }, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which) {
										case 0:
											doTakePhoto();
											break;
										case 1:
											Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
											openAlbumIntent.setType("image/*");
											openAlbumIntent.putExtra("return-data", true);
											startActivityForResult(openAlbumIntent, RESULT_MID_LOAD_IMAGE);

											break;
										default:
											break;
										}
									}
								}).setNegativeButton("取消", null).show();
					}
				}

			});

			midAddImageButton2 = (ImageView) findViewById(R.id.midAddImageButton2);
			// Same pattern for imageUrl5. A gallery pick returns under RESULT_MID_LOAD_IMAGE2 and
			// fills this view.
			midAddImageButton2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if ((imageUrl5 != null) & (imageUrl5 != "")) {
						imageUrl5 = "";
						ImageLoaderOption.imageLoader.displayImage("", midAddImageButton2, ImageLoaderOption.option);
						midAddImageButton2.setBackgroundResource(R.drawable.add_image_button_selector);

					} else {
						new AlertDialog.Builder(NewYSZXActivity.this).setTitle("请选择")
								.setItems(new String[] { "拍照", "从相片中选择" }, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which) {
										case 0:
											doTakePhoto();
											break;
										case 1:
											Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
											openAlbumIntent.setType("image/*");
											openAlbumIntent.putExtra("return-data", true);
											startActivityForResult(openAlbumIntent, RESULT_MID_LOAD_IMAGE2);
											break;
										default:
											break;
										}
									}
								}).setNegativeButton("取消", null).show();
					}
				}

			});
			rightAddImageButton = (ImageView) findViewById(R.id.rightAddImageButton);
			// Same pattern for imageUrl3. A gallery pick returns under RESULT_RIGHT_LOAD_IMAGE and
			// fills this view.
			rightAddImageButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if ((imageUrl3 != null) & (imageUrl3 != "")) {
						imageUrl3 = "";
						ImageLoaderOption.imageLoader.displayImage("", rightAddImageButton, ImageLoaderOption.option);
						rightAddImageButton.setBackgroundResource(R.drawable.add_image_button_selector);

					} else {
						new AlertDialog.Builder(NewYSZXActivity.this).setTitle("请选择")
								.setItems(new String[] { "拍照", "从相片中选择" }, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which) {
										case 0:
											doTakePhoto();
											break;
										case 1:
											Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
											openAlbumIntent.setType("image/*");
											openAlbumIntent.putExtra("return-data", true);
											startActivityForResult(openAlbumIntent, RESULT_RIGHT_LOAD_IMAGE);

											break;
										default:
											break;
										}
									}
								}).setNegativeButton("取消", null).show();
					}
				}

			});

			contentEdit = (EditText) findViewById(R.id.contentEdit);
			titleEdit = (EditText) findViewById(R.id.titleEdit);
			// 开始发布时间选址栏
			begin_str = (TextView) findViewById(R.id.begin_str);
			end_str = (TextView) findViewById(R.id.end_str);
			begin_layout = (LinearLayout) findViewById(R.id.begin_layout);
			// Opens a date picker that writes the chosen date into begin_str as year-month-day
			// with zero-padded month and day.
			begin_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogFragment newFragment = new DatePickerFragment(NewYSZXActivity.this, begin_str);
					newFragment.show(getSupportFragmentManager(), "timePicker");

				}
			});
			end_layout = (LinearLayout) findViewById(R.id.end_layout);
			// Same picker for end_str. Both fragments are shown under the same tag.
			end_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogFragment newFragment = new DatePickerFragment(NewYSZXActivity.this, end_str);
					newFragment.show(getSupportFragmentManager(), "timePicker");
				}
			});
			recording_button = (Button) findViewById(R.id.recording_button);
			// Press-and-hold recording. Down starts recording, moving far enough up marks it as
			// cancelled, up stops it and keeps the note, and a system cancel discards it.
			recording_button.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						Log.i("test", "ACTION_DOWN");
						// Resetting isCancle here stops a cancel from the previous gesture from
						// discarding this new recording.
						startTime = System.currentTimeMillis();
						isCancle = false;
						mLastDownY = (int) event.getY();
						recording_button.setText("松开发送");
						startVoice();

					}
						break;
					case MotionEvent.ACTION_MOVE: {
						Log.i("test", "ACTION_MOVE");
						mCurryY = (int) event.getY();
						// Screen Y grows downward, so sliding up gives a negative difference. For
						// example, pressing at y=500 and moving to y=150 gives -350, which sets
						// the cancel flag. Moving back down does not clear it again.
						if (mCurryY - mLastDownY < -300) {
							Log.i("test", "up");
							isCancle = true;
						}
					}
						break;
					case MotionEvent.ACTION_UP: {
						// pressMillis holds the press duration in milliseconds, not a timestamp.
						// stopVoice turns it into the seconds label.
						pressMillis = (System.currentTimeMillis() - startTime);

						stopVoice();
						Log.i("test", "ACTION_UP = " + pressMillis);
					}
						break;
					// The framework sends ACTION_CANCEL when the gesture is taken away, for
					// example by a parent view. The recording is then discarded as if the user had
					// slid up.
					case MotionEvent.ACTION_CANCEL: {
						isCancle = true;
						stopVoice();
					}
						break;

					}
					// 如果我们自己处理了点击事件，要返回true
					// 如果我们自己没有处理点击事件，就返回false
					return false;
				}

			});

			send_str = (TextView) findViewById(R.id.send_str);
			send_str.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The title is required after trimming. Content and photos are each optional,
					// but at least one of them must be present.
					if (titleEdit.getText().toString().trim().length() < 1) {
						Toast.makeText(NewYSZXActivity.this, "标题不能为空", Toast.LENGTH_LONG).show();
					} else if ((contentEdit.getText().toString().trim().length() < 1) & (photoPathList.size() < 1)) {
						Toast.makeText(NewYSZXActivity.this, "内容、图片不能都为空", Toast.LENGTH_LONG).show();
					} else {
						// Sends a reversed copy, so the most recently added photo goes first: grid
						// [a, b, c] is sent as [c, b, a]. The title and content are sent
						// untrimmed.
						ArrayList<String> sendPhotoList = new ArrayList<String>();
						for (int i = (photoPathList.size() - 1); i >= 0; i--) {
							sendPhotoList.add(photoPathList.get(i));

						}
						sendYSZX(titleEdit.getText().toString(), contentEdit.getText().toString(), sendPhotoList);

					}

				}

			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a progress dialog and posts the title, content and photo paths through Api.addYSZX,
	 * together with the user's teacher, school and area ids and the ISCMCC flag. The call succeeds
	 * only when the JSON reply has reCode 0; the screen then sets the "OK" result and finishes. A
	 * non-zero reCode, a missing key, an unparsable body or a network failure all show the same
	 * failure toast and keep the screen open for another try.
	 */
	private void sendYSZX(String title, String content, ArrayList<String> photoList) {
		showProgressDialog();
		new Api(NewYSZXActivity.this, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissProgressDialog();
				Toast.makeText(NewYSZXActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("test", "ResponseInfo = " + responseInfo.result);
				dismissProgressDialog();

				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if (jsonObject.has("reCode")) {
						if (jsonObject.getInt("reCode") == 0) {
							Toast.makeText(NewYSZXActivity.this, "园所资讯发布成功", Toast.LENGTH_LONG).show();
							Intent i = new Intent();
							i.putExtra("result", "OK");
							NewYSZXActivity.this.setResult(NEWYSZX_RESULT_OK, i);
							finish();
						} else {
							Toast.makeText(NewYSZXActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(NewYSZXActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(NewYSZXActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				}

			}

		}).addYSZX(USERSCHOOL.getTeacherid(), USERSCHOOL.getSchid(), title, content, USERSCHOOL.getAreaid(), photoList, ISCMCC(NewYSZXActivity.this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Works like sendYSZX but calls Api.sendZT, which also takes classid and a start and end date.
	 * The result handling is the same: only reCode 0 finishes with "OK".
	 */
	private void sendDT(String title, String content, String date, String enddate, ArrayList<String> sendPhotoList) {
		showProgressDialog();
		new Api(NewYSZXActivity.this, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissProgressDialog();
				Toast.makeText(NewYSZXActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("test", "send_responseinfo = " + responseInfo.result);
				dismissProgressDialog();

				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if (jsonObject.has("reCode")) {
						if (jsonObject.getInt("reCode") == 0) {
							Toast.makeText(NewYSZXActivity.this, "主题发布成功", Toast.LENGTH_LONG).show();
							Intent i = new Intent();
							i.putExtra("result", "OK");
							NewYSZXActivity.this.setResult(NEWYSZX_RESULT_OK, i);
							finish();
						} else {
							Toast.makeText(NewYSZXActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(NewYSZXActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(NewYSZXActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				}

			}

		}).sendZT(USERSCHOOL.getTeacherid(), title, content, USERSCHOOL.getSchid(), classid, USERSCHOOL.getAreaid(), date, enddate, sendPhotoList, ISCMCC(NewYSZXActivity.this, myApp.getUserSchool().getMobtype()));
	}

	// 拍照
	protected void doTakePhoto() {
		// Prepares a timestamped file in the upload directory as the camera's output and keeps it
		// in picFile and photoUri for the crop step and for callbackFromActivity. If creating the
		// file throws, the stack trace is printed and the camera is not launched.
		try {
			File uploadFileDir = new File(getUploadMediaPath());
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			picFile = new File(uploadFileDir, "upload_" + System.currentTimeMillis() + ".jpeg");
			// Deleting and recreating the file gives the camera a fresh, empty target even if a
			// file with that name already exists.
			if (picFile.exists()) {
				picFile.delete();
			}
			if (!picFile.exists())
				picFile.createNewFile();
			photoUri = Uri.fromFile(picFile);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(cameraIntent, TAKE_PHOTO);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 判断设置语音是否为空
	protected boolean soundIsEmpty() {
		// Reports whether a voice note is attached: true when mFileName is null or empty.
		if (mFileName == null) {
			return true;
		}
		if (mFileName.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	private ArrayList<Photo> getPhotoList() {
		// Wraps each grid path as a Photo, with the path as both the second and third constructor
		// arguments and the other arguments empty. The list order matches the grid, so a tapped
		// position indexes the same photo.
		ArrayList<Photo> list = new ArrayList<Photo>();

		for (int i = 0; i < photoPathList.size(); i++) {
			Photo p = new Photo("", photoPathList.get(i), photoPathList.get(i), "", "");
			list.add(p);
		}

		return list;
	}

	private void doTakePhotoViaCamera(int result) {
		// Capture variant that keeps its target path in imageUrlTemp, named tmp_upload_ plus the
		// current milliseconds plus .jpg, instead of picFile. It starts the camera under
		// TAKE_PHOTO, and onSaveInstanceState preserves imageUrlTemp.
		File file = new File(getUploadMediaPath());
		if (!file.exists()) {
			file.mkdirs();
		}

		imageUrlTemp = file.getAbsolutePath() + "/tmp_upload_" + System.currentTimeMillis() + ".jpg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri mImageCaptureUri = Uri.fromFile(new File(imageUrlTemp));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		Log.i("test", "imageUrlTemp=" + imageUrlTemp);
		startActivityForResult(intent, TAKE_PHOTO);

	}

	public String getUploadMediaPath() {
		// Returns the upload directory under external storage, creating it if needed. The returned
		// path has no trailing separator, so callers add "/" or use the File(parent, child)
		// constructor.
		File f = new File(Environment.getExternalStorageDirectory() + "/eschool/uploadMedia/");
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == RESULT_LEFT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			Log.i("test", picturePath);
			cursor.close();
			ImageLoaderOption.imageLoader.displayImage("file://" + picturePath, leftAddImageButton, ImageLoaderOption.option);

			imageUrl1 = picturePath;
			leftAddImageButton.setBackgroundResource(0);
		}
		// Adds the camera output path held in imageUrlTemp to the grid, instead of filling a
		// single image view.
		if (requestCode == RESULT_LEFT_TAKE_IMAGE && resultCode == Activity.RESULT_OK) {

			Log.i("test", "RESULT_OK=" + imageUrlTemp);

			photoPathList.add(imageUrlTemp);
			pga.notifyDataSetChanged();
		}

		if (requestCode == RESULT_LEFT_LOAD_IMAGE2 && resultCode == Activity.RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			Log.i("test", "" + picturePath);
			cursor.close();
			ImageLoaderOption.imageLoader.displayImage("file://" + picturePath, leftAddImageButton2, ImageLoaderOption.option);

			imageUrl4 = picturePath;
			leftAddImageButton2.setBackgroundResource(0);
		}
		if (requestCode == RESULT_LEFT_TAKE_IMAGE2 && resultCode == Activity.RESULT_OK) {

			Log.i("test", "RESULT_OK=" + imageUrlTemp);

			ImageLoaderOption.imageLoader.displayImage("file://" + imageUrlTemp, leftAddImageButton2, ImageLoaderOption.option);

			imageUrl4 = imageUrlTemp;
			leftAddImageButton2.setBackgroundResource(0);
		}
		if (requestCode == RESULT_MID_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			Log.i("test", "" + picturePath);
			cursor.close();
			ImageLoaderOption.imageLoader.displayImage("file://" + picturePath, midAddImageButton, ImageLoaderOption.option);

			imageUrl2 = picturePath;
			midAddImageButton.setBackgroundResource(0);
		}
		if (requestCode == RESULT_MID_TAKE_IMAGE && resultCode == Activity.RESULT_OK) {
			Log.i("test", "RESULT_OK=" + imageUrlTemp);

			ImageLoaderOption.imageLoader.displayImage("file://" + imageUrlTemp, midAddImageButton, ImageLoaderOption.option);
			imageUrl2 = imageUrlTemp;
			midAddImageButton.setBackgroundResource(0);
		}

		if (requestCode == RESULT_MID_LOAD_IMAGE2 && resultCode == Activity.RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			Log.i("test", "" + picturePath);
			cursor.close();
			ImageLoaderOption.imageLoader.displayImage("file://" + picturePath, midAddImageButton2, ImageLoaderOption.option);

			imageUrl5 = picturePath;
			midAddImageButton2.setBackgroundResource(0);
		}
		if (requestCode == RESULT_MID_TAKE_IMAGE2 && resultCode == Activity.RESULT_OK) {
			Log.i("test", "RESULT_OK=" + imageUrlTemp);

			ImageLoaderOption.imageLoader.displayImage("file://" + imageUrlTemp, midAddImageButton2, ImageLoaderOption.option);
			imageUrl5 = imageUrlTemp;
			midAddImageButton2.setBackgroundResource(0);
		}

		if (requestCode == RESULT_RIGHT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			Log.i("test", "" + picturePath);
			cursor.close();
			ImageLoaderOption.imageLoader.displayImage("file://" + picturePath, rightAddImageButton, ImageLoaderOption.option);

			imageUrl3 = picturePath;
			rightAddImageButton.setBackgroundResource(0);
		}
		if (requestCode == RESULT_RIGHT_TAKE_IMAGE && resultCode == Activity.RESULT_OK) {
			Log.i("test", "RESULT_OK=" + imageUrlTemp);

			ImageLoaderOption.imageLoader.displayImage("file://" + imageUrlTemp, rightAddImageButton, ImageLoaderOption.option);
			imageUrl3 = imageUrlTemp;
			rightAddImageButton.setBackgroundResource(0);
		}

		// The multi-photo chooser returns the chosen paths in "addList", and they are appended
		// after the existing grid photos.
		if (requestCode == 202 && resultCode == Activity.RESULT_OK) {

			photoPathList.addAll(data.getStringArrayListExtra("addList"));
			pga.notifyDataSetChanged();
		}

		// A photo from doTakePhoto reaches the grid only after the crop also returns RESULT_OK. If
		// the crop is cancelled, the captured file stays on disk but is not added.
		if (requestCode == TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
			cropImageUriByTakePhoto();
		}

		if (requestCode == CORP_IMAGE && resultCode == Activity.RESULT_OK) {

			callbackFromActivity();
		}

		// Five photos is the limit for showing the add button. For example, four photos plus two
		// from the chooser makes six, and the button is hidden.
		if (photoPathList.size() >= 5) {
			leftAddImageButton.setVisibility(View.GONE);
		} else {
			leftAddImageButton.setVisibility(View.VISIBLE);
		}
	}

	public Intent getCropImageIntent() {
		// Builds, without starting, a gallery pick that asks for a 1:1 crop scaled to 75x75 and
		// written as a JPEG to photoUri instead of being returned as bitmap data.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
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
		// Asks for a square 75x75 JPEG crop of the captured photo, written back over the same
		// photoUri. The result comes back under CORP_IMAGE.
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
			if (picFile != null) {
				String filePath = picFile.getAbsolutePath();

				photoPathList.add(filePath);
				pga.notifyDataSetChanged();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Writes picFile only when it is set, matching the null check in onCreate that rebuilds
		// it.
		super.onSaveInstanceState(savedInstanceState);
		// This saves the pending camera paths; onCreate reads them back.
		savedInstanceState.putString("imageUrlTemp", imageUrlTemp);
		if (picFile != null) {
			savedInstanceState.putString("picFile", picFile.getAbsolutePath());
		}
		savedInstanceState.putParcelable("photoUri", photoUri);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onResume() {
		super.onResume();
		mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onPause() {
		super.onPause();
		mSensorManager.unregisterListener(this);
		audioManager.setMode(AudioManager.MODE_NORMAL);
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void startVoice() {

		mFileName = PATH + UUID.randomUUID().toString() + ".mp3";
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			Log.i(LOG_TAG, "SD Card is not mounted,It is  " + state + ".");
		}
		File directory = new File(mFileName).getParentFile();
		if (!directory.exists() && !directory.mkdirs()) {
			Log.i(LOG_TAG, "Path to file could not be created");
		}

		Toast.makeText(getApplicationContext(), "开始录音,向上滑动取消发送", Toast.LENGTH_SHORT).show();
		// MediaRecorder needs this order: the audio source before the output format, the output
		// file and encoder after the format, and prepare before start.
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		mRecorder.setOutputFile(mFileName);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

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
		// A null recorder means recording never started, for example because prepare failed, so
		// only the label is reset.
		if (mRecorder == null) {
			recording_button.setText("按住说话");
			return;
		}
		if (isCancle) {
			// stop can throw, for example when the press was too short to capture audio. The error
			// is logged and the recorder is still released.
			try {
				mRecorder.stop();
			} catch (Exception e) {
				Log.e(LOG_TAG, "stop() failed");
			}
			mRecorder.release();
			mRecorder = null;
			Toast.makeText(getApplicationContext(), "录音取消", Toast.LENGTH_SHORT).show();
			recording_button.setText("按住说话");
		} else {

			// If stop throws while keeping a note, the recorder is released and the method returns
			// without showing the player.
			try {
				mRecorder.stop();
				mRecorder.release();
				mRecorder = null;
			} catch (Exception e) {
				mRecorder.release();
				mRecorder = null;
				return;
			}
			play_layout.setVisibility(View.VISIBLE);
			// The player keeps the file path and type 3. Its click handler plays only when the
			// type is 3, using the "other" frames on the sound view.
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

			// Integer division truncates the label: a 2750 ms press shows as 2 seconds.
			sound_second.setText((int) pressMillis / 1000 + "''");

			recording_button.setText("按住说话");
		}
	}

	/**
	 * Replaces any current playback with a new player that is prepared synchronously on this
	 * thread and then started. It also restarts the animation timer, with the first frame after 50
	 * ms and a new one every 500 ms. An IOException from the data source or prepare is only
	 * logged.
	 */
	private void playSound(String soundPath, final ImageView iv, final String type) {
		playView = iv;
		playcount = 1;
		try {
			sound = iv;

			if (mPlayer != null) {
				mPlayer.release();
			}
			mPlayer = new MediaPlayer();
			mPlayer.reset();
			mPlayer.setDataSource(soundPath);
			mPlayer.prepare();
			Log.i("test", "time=" + mPlayer.getDuration());

			mPlayer.start();
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					android.os.Message message = new android.os.Message();
					// Runs on the timer's background thread. playcount 1, 2 and 3 post frames 1, 2
					// and 3 for "me" or 4, 5 and 6 otherwise, so one full icon cycle takes 1.5
					// seconds.
					switch (playcount) {
					case 1:
						if (type.equals("me")) {
							message = new android.os.Message();
							message.what = 1;
							handler.sendMessage(message);
						} else {
							message = new android.os.Message();
							message.what = 4;
							handler.sendMessage(message);
						}

						playcount++;
						break;
					case 2:
						if (type.equals("me")) {
							message = new android.os.Message();
							message.what = 2;
							handler.sendMessage(message);
						} else {
							message = new android.os.Message();
							message.what = 5;
							handler.sendMessage(message);
						}

						playcount++;
						break;
					case 3:
						if (type.equals("me")) {
							message = new android.os.Message();
							message.what = 3;
							handler.sendMessage(message);
						} else {
							message = new android.os.Message();
							message.what = 6;
							handler.sendMessage(message);

						}
						playcount = 1;
						break;

					}
				}
			}, 50, 500);
			mPlayer.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					// On completion the static icon for the type is restored, the timer is
					// cancelled and this player is released.
					if (type.equals("me")) {
						iv.setBackgroundResource(R.drawable.tbfmq_me_sound);
					} else {
						iv.setBackgroundResource(R.drawable.tbfmq_other_sound);
					}
					timer.cancel();
					mp.release();
					// mPlayer is cleared only if it still refers to this player, so a newer
					// playback started in the meantime keeps its player.
					if (mPlayer == mp) {
						mPlayer = null;
					}
				}
			});

		} catch (IOException e) {
			Log.e(LOG_TAG, "播放失败");
		}
	}

	/**
	 * Date dialog that starts on today's date and writes the pick into a target TextView. The
	 * view's id is kept in the arguments so the target can be found again when the fragment is
	 * recreated through the no-argument constructor and v is null.
	 */
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

		private View v;
		private Context context;

		public DatePickerFragment() {
		}

		public DatePickerFragment(Context context, View v) {
			this.v = v;
			this.context = context;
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
			if (v == null) {
				// After recreation v is null, so the view is looked up by id in the hosting
				// activity.
				v = getActivity().findViewById(getArguments().getInt("viewId"));
			}

			// DatePicker months are zero-based, so one is added before padding. For example, month
			// 2 becomes "03" and day 7 becomes "07".
			month = month + 1;
			String m = month + "";
			String d = day + "";
			if (month < 10) {
				m = "0" + month;
			}
			if (day < 10) {
				d = "0" + day;
			}
			((TextView) v).setText(year + "-" + m + "-" + d);

		}
	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float f[] = event.values;
		float range = f[0];
		if (range == mSensor.getMaximumRange()) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
		} else {
			audioManager.setMode(AudioManager.MODE_IN_CALL);
		}
	}

}
