/*
 * Runs a screen for composing and publishing a recipe post with a date, a title, text, a grid of
 * photos, single-image slots, a press-to-talk voice clip and a row of recipient classes. onCreate
 * wires every widget, and the send link checks the date, the title, and text or photos before
 * sendMZSP posts the title, text, date, school identifiers and reversed photo paths through Api.
 * Camera results come back through onActivityResult using the path kept in imageUrlTemp, which is
 * also saved across recreation. Recording runs from startVoice to stopVoice under a touch
 * listener, and playSound animates the play icon through a Timer feeding the main-thread handler.
 * The proximity sensor, registered in onResume and unregistered in onPause, switches the audio
 * mode.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.annotation.SuppressLint;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.ClassChooseListAdapter;
import com.alvalor.tschoolforandroidmobile.adapter.PhotoGridviewAdapter;
import com.alvalor.tschoolforandroidmobile.vo.MyLinearLayout;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.tschoolforandroidmobile.vo.UserClass;
import com.king.simplephotochoose.activity.PhotoFolderAndChooserActivity;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布食谱页面
 */
@SuppressLint("HandlerLeak")
public class FBSPActivity extends BaseActivity implements SensorEventListener {
	/**
	 * Log tag used by the recorder and player code.
	 */
	private static final String LOG_TAG = "AudioRecordTest";
	/**
	 * Request codes name an image slot and its source: 1xxx left, 2xxx middle, 3xxx right, ending
	 * in 1 for the gallery and 2 for the camera, with the 1101-2102 codes serving the slots whose
	 * names end in 2; onActivityResult compares requestCode against each one.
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
	 * Result code for both outcomes; the "result" extra tells them apart, "CANCEL" being set in
	 * onCreate and "OK" after a successful send.
	 */
	public static int DYNAMIC_RESULT_OK = 101;

	/**
	 * Local path shown in each single-image slot; "" marks an empty slot, and clicking a filled
	 * slot clears it instead of opening the picker.
	 */
	private String imageUrl1 = "";
	private String imageUrl2 = "";
	private String imageUrl3 = "";

	private String imageUrl4 = "";
	private String imageUrl5 = "";

	/**
	 * Paths shown in the photo grid, in the order they were added; the left add button is hidden
	 * once it holds 5 or more.
	 */
	private ArrayList<String> photoPathList = new ArrayList<String>();
	private TextView begin_str;// 开始时间
	private TextView end_str;
	private LinearLayout begin_layout;
	private TextView sound_second;// 录音时间
	private ImageView sound;// 录音按钮

	/**
	 * Target file for the camera app, chosen before the capture intent starts and read back when
	 * its result arrives; it is saved in the instance state because the activity can be recreated
	 * while the camera is in front.
	 */
	private String imageUrlTemp;

	private ImageView midAddImageButton2;
	private TextView back_str;
	private TextView send_str;
	private ImageView leftAddImageButton2;

	private Button recording_button;
	/**
	 * Set false on each touch-down and true by an upward drag or a cancelled gesture; stopVoice
	 * reads it to discard or keep the recording.
	 */
	private boolean isCancle = false;
	/**
	 * Path of the current recording, set by startVoice and set back to null when the play bubble
	 * is long-pressed.
	 */
	private String mFileName = null;
	private MediaPlayer mPlayer = null;
	private MediaRecorder mRecorder = null;
	private MyLinearLayout play_layout;
	private AudioManager audioManager;
	private SensorManager mSensorManager;
	private Sensor mSensor;
	private ImageView playView;// 播放录音的控件
	/**
	 * Drives the play-icon animation; replaced on every playback and cancelled in onPause.
	 */
	private Timer timer;
	/**
	 * Animation frame from 1 to 3, advanced on the timer thread.
	 */
	private int playcount;// 播放动画的帧计数

	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	private EditText contentEdit;// 内容
	private EditText titleEdit;

	private HorizontalScrollView recipientsHSV;

	private ImageButton addRecipientsButton;// 添加接收人按钮
	private ImageButton cancelButton;// 取消按钮
	private ImageButton sendButton;
	private ListView nm_list;
	private ClassChooseListAdapter chooseListAdapter;
	private GridView gridView;
	private PhotoGridviewAdapter pga;
	private String classname;
	private String classid;
	private LinearLayout hsv;

	private String id;
	private String themeid = "";
	/**
	 * Classes chosen as recipients; each one also has a chip in hsv, and a class already in the
	 * list is refused with a toast.
	 */
	private ArrayList<UserClass> recipients = new ArrayList<UserClass>();// 接收人

	/**
	 * Press length in milliseconds, from startTime at touch-down to the moment the finger lifts or
	 * the gesture is cancelled.
	 */
	private long pressMillis;
	private long startTime;
	private int mCurryY;
	/**
	 * Y coordinate at touch-down, compared with mCurryY on every move to detect the upward cancel
	 * drag.
	 */
	private int mLastDownY;

	private ImageView leftAddImageButton;
	private ImageView midAddImageButton;
	private ImageView rightAddImageButton;

	/**
	 * All setup runs inside one try; any exception while wiring the views shows a load-failure
	 * toast and closes the screen.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_fbsp);

			getIntent().getExtras();

			imageLoader = ImageLoader.getInstance();

			Log.i("test", "themeid = " + themeid);

			inflater = LayoutInflater.from(this);// 初始化
			back_str = (TextView) findViewById(R.id.back_str);// 完成
			back_str.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			// The CANCEL result is set in advance so that leaving by the back link or the system
			// back key reports a cancel; a successful send replaces it with OK.
			photoPathList.clear();
			Intent resultIntent = new Intent();
			resultIntent.putExtra("result", "CANCEL");
			setResult(DYNAMIC_RESULT_OK, resultIntent);
			// Restores the pending camera path so a capture result can still be placed after
			// recreation.
			if (savedInstanceState != null)

			{
				imageUrlTemp = savedInstanceState.getString("imageUrlTemp");
			}

			// Initial player; playSound releases and replaces it on each playback.
			mPlayer = new MediaPlayer();

			// 初始化添加接收人横向条
			recipientsHSV = (HorizontalScrollView) findViewById(R.id.recipientsHSV);
			hsv = (LinearLayout) findViewById(R.id.recipientsContentHSV);
			// Starts with no chips, matching the empty recipients list.
			hsv.removeAllViews();

			// 加载班级list
			nm_list = (ListView) findViewById(R.id.nm_list);
			// The adapter and the click handler both index MainActivity.CLASSLIST, so a clicked
			// position maps straight to a class.
			chooseListAdapter = new ClassChooseListAdapter(this, MainActivity.CLASSLIST);
			nm_list.setAdapter(chooseListAdapter);

			// 添加按钮的切换
			addRecipientsButton = (ImageButton) findViewById(R.id.addRecipientsButton);
			addRecipientsButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (nm_list.getVisibility() == View.GONE) {
						nm_list.setVisibility(View.VISIBLE);
					} else {
						nm_list.setVisibility(View.GONE);
					}
				}
			});// 添加接收人按钮

			// 班级列表的单击监听
			nm_list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

					// Duplicate check goes through the list's contains, so it depends on how
					// UserClass compares instances.
					if (recipients.contains(MainActivity.CLASSLIST.get(position))) {
						Toast.makeText(FBSPActivity.this, "发送班级已添加", Toast.LENGTH_SHORT).show();
					} else {
						if (nm_list.getVisibility() == View.VISIBLE) {
							nm_list.setVisibility(View.GONE);
						}
						recipients.add(MainActivity.CLASSLIST.get(position));

						View item = inflater.inflate(R.layout.recipients_content, null);
						final TextView t = (TextView) item.findViewById(R.id.recipientsContent);
						t.setText(MainActivity.CLASSLIST.get(position).getClassname());
						t.setClickable(true);

						// Tapping a chip removes its class and its view; position is captured, so
						// the chip removes the class that sat at that index of CLASSLIST when it
						// was added.
						t.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								recipients.remove(MainActivity.CLASSLIST.get(position));
								hsv.removeView(t);

								// Scrolling is posted so that it runs after the row has been laid
								// out again with its new width.
								recipientsHSV.post(new Runnable() {
									public void run() {
										recipientsHSV.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
									}
								});
							}
						});

						hsv.addView(t);
						// Posted for the same reason, so that the newly added chip is scrolled
						// into view at the right end.
						recipientsHSV.post(new Runnable() {
							public void run() {
								recipientsHSV.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
							}
						});
					}
				}
			});

			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

			play_layout = (MyLinearLayout) findViewById(R.id.play_layout);
			// Long press discards the clip: it hides the bubble, drops its click listener, clears
			// the seconds label and nulls mFileName; returning false leaves the long click
			// unconsumed.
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
			pga = new PhotoGridviewAdapter(this, photoPathList);
			gridView.setAdapter(pga);

			gridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Opens the viewer with every grid photo and the tapped index under "count".
					ArrayList<Photo> photoList = getPhotoList();
					Intent i = new Intent();
					i.setClass(FBSPActivity.this, ShowPictureActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("photoList", photoList);
					b.putInt("count", position);
					i.putExtras(b);
					startActivity(i);
				}
			});

			gridView.setOnItemLongClickListener(new OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					// Long press deletes that photo, then rechecks the limit of 5 so the add
					// button can appear again.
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

			/************************************* 添加图片 *********************************************/
			leftAddImageButton = (ImageView) findViewById(R.id.leftAddImageButton);
			leftAddImageButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A filled slot is emptied by this click: the path is reset, the image is
					// cleared and the add-button background returns.
					if ((imageUrl1 != null) & (imageUrl1 != "")) {
						imageUrl1 = "";
						BitmapUtils bu = new BitmapUtils(FBSPActivity.this);
						bu.display(leftAddImageButton, "");
						leftAddImageButton.setBackgroundResource(R.drawable.add_image_button_selector);
					} else {
						new AlertDialog.Builder(FBSPActivity.this).setTitle("请选择").setItems(new String[] { "拍照", "从相片中选择" }, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Choice 0 starts the camera, choice 1 a picker.
								switch (which) {
								case 0:// 拍照
									doTakePhotoViaCamera(RESULT_LEFT_TAKE_IMAGE);
									break;
								case 1:// 从相册中选择
									// Unlike the other slots, the left button feeds the grid: it
									// opens the photo chooser with request code 202 and the
									// current grid size as "count", and the chosen paths arrive as
									// "addList".
									Intent i = new Intent(FBSPActivity.this, PhotoFolderAndChooserActivity.class);
									Bundle b = new Bundle();
									b.putInt("count", photoPathList.size());
									i.putExtras(b);
									startActivityForResult(i, 202);
									break;
								}
							}
						}).setNegativeButton("取消", null).show();
					}
				}
			});

			leftAddImageButton2 = (ImageView) findViewById(R.id.leftAddImageButton2);
			leftAddImageButton2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if ((imageUrl4 != null) & (imageUrl4 != "")) {
						imageUrl4 = "";
						BitmapUtils bu = new BitmapUtils(FBSPActivity.this);
						bu.display(leftAddImageButton2, "");
						leftAddImageButton2.setBackgroundResource(R.drawable.add_image_button_selector);
					} else {
						new AlertDialog.Builder(FBSPActivity.this).setTitle("请选择").setItems(new String[] { "拍照", "从相片中选择" }, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case 0:// 拍照
									doTakePhotoViaCamera(RESULT_LEFT_TAKE_IMAGE2);
									break;
								case 1:// 从相册中选择
									// The other slots use the system content picker; the returned
									// Uri is turned into a file path by queryImagePath.
									Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
									openAlbumIntent.setType("image/*");
									openAlbumIntent.putExtra("return-data", true);
									startActivityForResult(openAlbumIntent, RESULT_LEFT_LOAD_IMAGE2);
									break;
								}
							}
						}).setNegativeButton("取消", null).show();
					}
				}
			});

			midAddImageButton = (ImageView) findViewById(R.id.midAddImageButton);
			midAddImageButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if ((imageUrl2 != null) & (imageUrl2 != "")) {
						imageUrl2 = "";
						BitmapUtils bu = new BitmapUtils(FBSPActivity.this);
						bu.display(midAddImageButton, "");
						midAddImageButton.setBackgroundResource(R.drawable.add_image_button_selector);
					} else {
						new AlertDialog.Builder(FBSPActivity.this).setTitle("请选择").setItems(new String[] { "拍照", "从相片中选择" }, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case 0:// 拍照
									doTakePhotoViaCamera(RESULT_MID_TAKE_IMAGE);
									break;
								case 1:// 从相册中选择
									Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
									openAlbumIntent.setType("image/*");
									openAlbumIntent.putExtra("return-data", true);
									startActivityForResult(openAlbumIntent, RESULT_MID_LOAD_IMAGE);
									break;
								}
							}
						}).setNegativeButton("取消", null).show();
					}
				}
			});

			midAddImageButton2 = (ImageView) findViewById(R.id.midAddImageButton2);
			midAddImageButton2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if ((imageUrl5 != null) & (imageUrl5 != "")) {
						imageUrl5 = "";
						BitmapUtils bu = new BitmapUtils(FBSPActivity.this);
						bu.display(midAddImageButton2, "");
						midAddImageButton2.setBackgroundResource(R.drawable.add_image_button_selector);
					} else {
						new AlertDialog.Builder(FBSPActivity.this).setTitle("请选择").setItems(new String[] { "拍照", "从相片中选择" }, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case 0:// 拍照
									doTakePhotoViaCamera(RESULT_MID_TAKE_IMAGE2);
									break;
								case 1:// 从相册中选择
									Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
									openAlbumIntent.setType("image/*");
									openAlbumIntent.putExtra("return-data", true);
									startActivityForResult(openAlbumIntent, RESULT_MID_LOAD_IMAGE2);
									break;
								}
							}
						}).setNegativeButton("取消", null).show();
					}
				}
			});

			rightAddImageButton = (ImageView) findViewById(R.id.rightAddImageButton);
			rightAddImageButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if ((imageUrl3 != null) & (imageUrl3 != "")) {
						imageUrl3 = "";
						BitmapUtils bu = new BitmapUtils(FBSPActivity.this);
						bu.display(rightAddImageButton, "");
						rightAddImageButton.setBackgroundResource(R.drawable.add_image_button_selector);
					} else {
						new AlertDialog.Builder(FBSPActivity.this).setTitle("请选择").setItems(new String[] { "拍照", "从相片中选择" }, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
								case 0:// 拍照
									doTakePhotoViaCamera(RESULT_RIGHT_TAKE_IMAGE);
									break;
								case 1:// 从相册中选择
									Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
									openAlbumIntent.setType("image/*");
									openAlbumIntent.putExtra("return-data", true);
									startActivityForResult(openAlbumIntent, RESULT_RIGHT_LOAD_IMAGE);
									break;
								}
							}
						}).setNegativeButton("取消", null).show();
					}
				}
			});// 插入图片
				/************************************* 添加图片 *********************************************/

			contentEdit = (EditText) findViewById(R.id.contentEdit);
			titleEdit = (EditText) findViewById(R.id.titleEdit);

			begin_str = (TextView) findViewById(R.id.begin_str);
			end_str = (TextView) findViewById(R.id.end_str);
			begin_layout = (LinearLayout) findViewById(R.id.begin_layout);

			// 选择时间
			final View.OnClickListener but_start_click = new Button.OnClickListener() {
				public void onClick(View v) {
					DialogFragment newFragment = new DatePickerFragment(FBSPActivity.this, FBSPActivity.this.begin_str);
					newFragment.show(getSupportFragmentManager(), "timePicker");
				}
			};

			begin_layout.setOnClickListener(but_start_click);

			recording_button = (Button) findViewById(R.id.recording_button);
			recording_button.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Touch-down starts a recording, moves watch for the cancel drag, and lifting
					// the finger or a cancelled gesture ends it.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: // 按下
						Log.i("test", "ACTION_DOWN");
						// 记录录音开始时刻
						startTime = System.currentTimeMillis();
						isCancle = false;
						// 取出录音时手指坐标
						mLastDownY = (int) event.getY();
						recording_button.setText("松开发送");
						startVoice();
						break;
					case MotionEvent.ACTION_MOVE:
						Log.i("test", "ACTION_MOVE");
						mCurryY = (int) event.getY();
						// Y grows downward, so an upward drag is negative: down at 800 and a move
						// to 450 gives -350, below -300, which marks the clip cancelled until the
						// next touch-down.
						int delta = (mCurryY - mLastDownY);
						if (delta < -300) {
							Log.i("test", "up");
							isCancle = true;
						}
						break;
					case MotionEvent.ACTION_CANCEL: // A cancelled gesture discards the recording.
						isCancle = true;
					case MotionEvent.ACTION_UP: // 放开
						// pressMillis holds a duration in milliseconds, not a clock time. For example,
						// a 3450 ms press is shown as 3'' by stopVoice.
						pressMillis = System.currentTimeMillis() - startTime;
						stopVoice();
						Log.i("test", "ACTION_UP = " + pressMillis);

						break;
					}
					// Returning false leaves the Button's own touch handling in place; because a
					// Button consumes the down event, this listener still receives the later move
					// and up events.
					return false;
				}
			});

			send_str = (TextView) findViewById(R.id.send_str);
			send_str.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Checks run in order, date, then title, then text or photos, and only the
					// first failure is shown.
					if (begin_str.getText().toString().trim().isEmpty()) {
						Toast.makeText(FBSPActivity.this, "请先选择日期", Toast.LENGTH_LONG).show();
					} else if (titleEdit.getText().toString().trim().length() < 1) {
						Toast.makeText(FBSPActivity.this, "标题不能为空", Toast.LENGTH_LONG).show();
					} else if (contentEdit.getText().toString().trim().length() < 1 & photoPathList.size() < 1) {
						Toast.makeText(FBSPActivity.this, "内容、图片不能都为空", Toast.LENGTH_LONG).show();
					} else {
						ArrayList<String> sendPhotoList = new ArrayList<String>();
						// Builds a reversed copy, so a grid of [a, b, c] is sent as [c, b, a];
						// photoPathList itself keeps its order.
						for(int i = photoPathList.size() - 1;i >= 0 ;i--){
							sendPhotoList.add(photoPathList.get(i));
						}
						sendMZSP(titleEdit.getText().toString().trim(), contentEdit.getText().toString().trim(), sendPhotoList);
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(FBSPActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
			finish();
		}

	}

	/**
	 * Shows a progress dialog and posts the recipe; both callbacks dismiss it first. Only a reply
	 * whose JSON has retCode 0 sets the OK result and closes the screen; any other code,
	 * unparsable JSON or a network failure shows a retry toast and leaves the form filled.
	 */
	private void sendMZSP(String title, String content, ArrayList<String> sendPhotoList) {
		showProgressDialog();
		Api api = new Api(this, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("test", "send_responseinfo = " + responseInfo.result);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
						Toast.makeText(FBSPActivity.this, "食谱发布成功", Toast.LENGTH_LONG).show();
						Intent resultIntent = new Intent();
						resultIntent.putExtra("result", "OK");
						setResult(DYNAMIC_RESULT_OK, resultIntent);
						finish();
					} else {
						Toast.makeText(FBSPActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					Toast.makeText(FBSPActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissProgressDialog();
				Toast.makeText(FBSPActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
			}
		});
		// The date is read from begin_str again at send time rather than passed in by the caller.
		api.sendMZSP(USERSCHOOL.getTeacherid(), USERSCHOOL.getSchid(), USERSCHOOL.getAreaid(), begin_str.getText().toString().trim(), title, content, sendPhotoList, ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * True when no recording is held, whether mFileName is null or empty.
	 */
	protected boolean soundIsEmpty() {
		return mFileName == null || mFileName.isEmpty();
	}

	/**
	 * Wraps each grid path in a Photo for the viewer, passing the same path as both the second and
	 * third argument and "" for the rest.
	 */
	private ArrayList<Photo> getPhotoList() {
		ArrayList<Photo> list = new ArrayList<Photo>();
		for (int i = 0; i < photoPathList.size(); i++) {
			Photo p = new Photo("", photoPathList.get(i), photoPathList.get(i), "", "");
			list.add(p);
		}
		return list;
	}

	/**
	 * Returns the first row's value of filePathColumn[0], or null when the resolver gives no
	 * cursor or no rows; the cursor is closed on every path through the try.
	 */
	private String queryImagePath(Uri uri, String[] filePathColumn) {
		Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(filePathColumn[0])) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Creates the upload directory if needed, names the capture tmp_upload_<current millis>.jpg
	 * inside it, and asks the camera to write there; the result branches read imageUrlTemp instead
	 * of the returned Intent.
	 */
	private void doTakePhotoViaCamera(int result) {
		File file = new File(getUploadMediaPath());
		if (!file.exists()) {
			file.mkdirs();
		}
		imageUrlTemp = file.getAbsolutePath() + "/tmp_upload_" + System.currentTimeMillis() + ".jpg";

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri mImageCaptureUri = Uri.fromFile(new File(imageUrlTemp));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		Log.i("test", "imageUrlTemp=" + imageUrlTemp);
		startActivityForResult(intent, result);
	}

	/**
	 * Upload folder under external storage at eschool/uploadMedia, created if it is missing.
	 */
	public String getUploadMediaPath() {
		File f = new File(Environment.getExternalStorageDirectory() + "/eschool/uploadMedia/");
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery branches need RESULT_OK and a non-null Intent; when no path can be resolved the
		// slot keeps its current state.
		if (requestCode == RESULT_LEFT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {// 从相册选取
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			String picturePath = queryImagePath(selectedImage, filePathColumn);
			Log.i("test", "picturePath=" + picturePath);
			if (picturePath != null) {
				BitmapUtils bu = new BitmapUtils(this);
				bu.display(leftAddImageButton, picturePath);
				imageUrl1 = picturePath;
				leftAddImageButton.setBackgroundResource(0);
			}
		}

		// A left-button capture is added to the grid list, while every other capture fills its
		// single-image slot.
		if (requestCode == RESULT_LEFT_TAKE_IMAGE && resultCode == RESULT_OK) {// 拍照
			Log.i("test", "RESULT_OK=" + imageUrlTemp);
			photoPathList.add(imageUrlTemp);
			pga.notifyDataSetChanged();
		}

		if (requestCode == RESULT_LEFT_LOAD_IMAGE2 && resultCode == RESULT_OK && null != data) {// 从相册选取
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			String picturePath = queryImagePath(selectedImage, filePathColumn);
			Log.i("test", "picturePath=" + picturePath);
			if (picturePath != null) {
				BitmapUtils bu = new BitmapUtils(this);
				bu.display(leftAddImageButton2, picturePath);
				imageUrl4 = picturePath;
				leftAddImageButton2.setBackgroundResource(0);
			}
		}

		if (requestCode == RESULT_LEFT_TAKE_IMAGE2 && resultCode == RESULT_OK) {// 拍照
			Log.i("test", "RESULT_OK=" + imageUrlTemp);
			BitmapUtils bu = new BitmapUtils(this);
			bu.display(leftAddImageButton2, imageUrlTemp);
			imageUrl4 = imageUrlTemp;
			leftAddImageButton2.setBackgroundResource(0);
		}

		if (requestCode == RESULT_MID_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			String picturePath = queryImagePath(selectedImage, filePathColumn);
			Log.i("test", "picturePath=" + picturePath);
			if (picturePath != null) {
				BitmapUtils bu = new BitmapUtils(this);
				bu.display(midAddImageButton, picturePath);
				imageUrl2 = picturePath;
				midAddImageButton.setBackgroundResource(0);
			}
		}

		if (requestCode == RESULT_MID_TAKE_IMAGE && resultCode == RESULT_OK) {// 拍照
			Log.i("test", "RESULT_OK=" + imageUrlTemp);
			BitmapUtils bu = new BitmapUtils(this);
			bu.display(midAddImageButton, imageUrlTemp);
			imageUrl2 = imageUrlTemp;
			midAddImageButton.setBackgroundResource(0);
		}

		if (requestCode == RESULT_MID_LOAD_IMAGE2 && resultCode == RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			String picturePath = queryImagePath(selectedImage, filePathColumn);
			Log.i("test", "picturePath=" + picturePath);
			if (picturePath != null) {
				BitmapUtils bu = new BitmapUtils(this);
				bu.display(midAddImageButton2, picturePath);
				imageUrl5 = picturePath;
				midAddImageButton2.setBackgroundResource(0);
			}
		}

		if (requestCode == RESULT_MID_TAKE_IMAGE2 && resultCode == RESULT_OK) {// 拍照
			Log.i("test", "RESULT_OK=" + imageUrlTemp);
			BitmapUtils bu = new BitmapUtils(this);
			bu.display(midAddImageButton2, imageUrlTemp);
			imageUrl5 = imageUrlTemp;
			midAddImageButton2.setBackgroundResource(0);
		}

		if (requestCode == RESULT_RIGHT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			String picturePath = queryImagePath(selectedImage, filePathColumn);
			Log.i("test", "picturePath=" + picturePath);
			if (picturePath != null) {
				BitmapUtils bu = new BitmapUtils(this);
				bu.display(rightAddImageButton, picturePath);
				imageUrl3 = picturePath;
				rightAddImageButton.setBackgroundResource(0);
			}
		}

		if (requestCode == RESULT_RIGHT_TAKE_IMAGE && resultCode == RESULT_OK) {// 拍照
			Log.i("test", "RESULT_OK=" + imageUrlTemp);
			BitmapUtils bu = new BitmapUtils(this);
			bu.display(rightAddImageButton, imageUrlTemp);
			imageUrl3 = imageUrlTemp;
			rightAddImageButton.setBackgroundResource(0);
		}
		
		// Chosen paths are appended after those already in the grid.
		if(requestCode == 202 && resultCode == RESULT_OK){
			photoPathList.addAll(data.getStringArrayListExtra("addList"));
			pga.notifyDataSetChanged();
		}
		
		// Limit of 5 grid photos: with 3 in the grid and 2 more chosen the size reaches 5 and the
		// left add button is hidden.
		if (photoPathList.size() >= 5) {
			leftAddImageButton.setVisibility(View.GONE);
		} else {
			leftAddImageButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Keeps the pending camera path for onCreate to restore.
		savedInstanceState.putString("imageUrlTemp", imageUrlTemp);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Date dialog that writes the chosen day into a TextView as year-MM-DD.
	 */
	protected static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		private View v;
		private Context context;

		/**
		 * The no-argument constructor lets the framework recreate the fragment; v is then null,
		 * and onDateSet looks up begin_str in the activity.
		 */
		public DatePickerFragment() {
		}

		public DatePickerFragment(Context context, View v) {
			this.v = v;
			this.context = context;
		}

		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// The dialog opens on today's date.
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		public void onDateSet(DatePicker view, int year, int month, int day) {
			if (v == null) {
				v = getActivity().findViewById(R.id.begin_str);
			}
			// The picker's month is zero-based, so 1 is added; months and days below 10 are
			// zero-padded, so month 2 and day 5 become "03" and "05".
			String m = (month + 1) + "";
			String d = day + "";
			if ((month + 1) < 10) {
				m = "0" + (month + 1);
			}
			if (day < 10) {
				d = "0" + day;
			}
			((TextView) v).setText(year + "-" + m + "-" + d);
		}

	};

	@Override
	public void onResume() {
		super.onResume();
		// Proximity events arrive only while the screen is in front; onPause removes the listener
		// and puts the audio mode back to normal.
		mSensorManager.registerListener(this, this.mSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onPause() {
		super.onPause();

		mSensorManager.unregisterListener(this);
		audioManager.setMode(AudioManager.MODE_NORMAL);

		// The player is released and dropped on pause. playSound creates a new MediaPlayer for every
		// playback, so nothing relies on this instance afterwards.
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Folder that each new recording is written into.
	 */
	private static final String PATH = "/sdcard/MyVoiceForder/Record/";

	/**
	 * Each press records into a new UUID-named file. An unmounted card or a folder that cannot be
	 * made is only logged, and recording is still attempted. If prepare fails the recorder is
	 * released and left null, so stopVoice either skips it on cancel or returns from its catch
	 * without showing the bubble.
	 */
	private void startVoice() {
		mFileName = PATH + UUID.randomUUID().toString() + ".mp3";
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			Log.i(LOG_TAG, "SD Card is not mounted," + "It is  " + state + ".");
		}
		File directory = new File(mFileName).getParentFile();
		if (!directory.exists() && !directory.mkdirs()) {
			Log.i(LOG_TAG, "Path to file could not be created");
		}
		Toast.makeText(getApplicationContext(), "开始录音,向上滑动取消发送", Toast.LENGTH_SHORT).show();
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

	// 结束录音
	private void stopVoice() {
		// stop can throw when little or nothing was recorded, so it is caught here and the
		// recorder is released either way.
		if (isCancle) {
			if (mRecorder != null) {
				try {
					mRecorder.stop();
				} catch (RuntimeException e) {
					Log.e(LOG_TAG, "stop() failed");
				}
				mRecorder.release();
				mRecorder = null;
			}
			Toast.makeText(getApplicationContext(), "录音取消", Toast.LENGTH_SHORT).show();
			recording_button.setText("按住说话");
		} else {
			// On any exception the recorder is dropped and the method returns before the play
			// bubble is shown, so a failed clip leaves no bubble.
			try {
				mRecorder.stop();
				mRecorder.release();
				mRecorder = null;
			} catch (Exception e) {
				mRecorder = null;
				return;
			}

			// The bubble keeps the file path as its content and 3 as its type; its click plays the
			// clip only while the type is 3, into the sound icon with the "other" frame set.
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

			// The cast applies to pressMillis before the division, so whole seconds are truncated. For
			// example, 3450 gives 3 and 999 gives 0.
			sound_second.setText((int) pressMillis / 1000 + "''");
			recording_button.setText("按住说话");
		}
	}

	// 播放录音
	private void playSound(String soundPath, final ImageView iv, final String type) {
		playView = iv;

		playcount = 1;
		try {
			 // Points the sound field at the icon being animated.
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
			// The timer is also held in a local so the completion listener cancels the timer of
			// this playback, even after a later playback has replaced the field.
			final Timer playTimer = new Timer();
			timer = playTimer;
			timer.schedule(new TimerTask() {
				public void run() {
					Message message = new Message();
					// Frames cycle 1, 2, 3, 1 and so on: "me" sends messages 1 to 3 and any other
					// type sends 4 to 6, so the icon completes a cycle every 1.5 seconds.
					switch (playcount) {
					case 1:
						if (type.equals("me")) {
							message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						} else {
							message = new Message();
							message.what = 4;
							handler.sendMessage(message);
						}
						playcount = playcount + 1;
						break;
					case 2:
						if (type.equals("me")) {
							message = new Message();
							message.what = 2;
							handler.sendMessage(message);
						} else {
							message = new Message();
							message.what = 5;
							handler.sendMessage(message);
						}
						playcount = playcount + 1;
						break;
					case 3:
						if (type.equals("me")) {
							message = new Message();
							message.what = 3;
							handler.sendMessage(message);
						} else {
							message = new Message();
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
					// On completion the icon goes back to its still image for the type, and the
					// animation stops.
					if (type.equals("me")) {
						iv.setBackgroundResource(R.drawable.tbfmq_me_sound);
					} else {
						iv.setBackgroundResource(R.drawable.tbfmq_other_sound);
					}
					playTimer.cancel();
				}
			});
		} catch (IOException e) {
			Log.e("AudioRecordTest", "播放失败");
		}
	}

	/**
	 * Created during construction on the main thread, so it runs on the main looper and is the
	 * place where the timer thread's frame messages can touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages 1 to 3 pick the "me" frames and 4 to 6 the "other" frames, each on the icon
			// last passed to playSound.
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

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// A reading equal to the sensor's maximum range switches the audio back to normal mode,
		// and any smaller reading switches it to in-call mode.
		float range = event.values[0];
		if (range == mSensor.getMaximumRange()) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
		} else {
			audioManager.setMode(AudioManager.MODE_IN_CALL);
		}
	}

	/**
	 * get接收人列表
	 * 
	 * @param flag
	 * @return 若flag为id 则为id列表 ；若为name 则为name列表
	 */
	private String getRecvList(String flag) {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < recipients.size(); i++) {
			if (flag.equals("id")) {
				sb.append(recipients.get(i).getClassid());
				if (i < recipients.size() - 1) {
					sb.append(",");
				}
			}
			if (flag.equals("name")) {
				sb.append(recipients.get(i).getClassname());
				if (i < recipients.size() - 1) {
					sb.append(",");
				}
			}

		}
		return sb.toString().trim();
	}
}
