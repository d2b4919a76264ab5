/*
 * Runs a group chat screen where the signed-in teacher sees a message history and sends text,
 * emoji codes, photos and voice clips. onCreate wires the widgets and calls getData once for the
 * full history. It then starts a 10-second timer that asks the Api for entries newer than the
 * static LASTID cursor. The init method turns every received TBFMQItem into a chat bubble in
 * contentLayout. The send paths each draw their own bubble at once and then call an Api send
 * method, whose callbacks only log. Voice clips are recorded with a MediaRecorder while the
 * hold-down button is pressed, and played back through a shared MediaPlayer. A Timer and Handler
 * cycle the speaker icon while a clip plays, and the proximity sensor switches the audio mode.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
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
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.BiaoqingGridviewAdapter;
import com.alvalor.tschoolforandroidmobile.vo.MyLinearLayout;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.tschoolforandroidmobile.vo.TBFMQItem;
import com.alvalor.utils.GifView;
import com.alvalor.utils.ImageLoaderOption;
import com.alvalor.utils.JSONUtils;
import com.alvalor.utils.MyEditTextEx;
import com.alvalor.utils.MyTextViewEx;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also registers itself as the proximity sensor listener from onResume, so onSensorChanged can
 * change the audio mode while clips play.
 */
public class TBFMQActivity extends BaseActivity implements
		android.hardware.SensorEventListener {
	/**
	 * Holds contentLayout; goDown scrolls it to the bottom after each new bubble.
	 */
	private ScrollView scrollView;
	private static final String LOG_TAG = "AudioRecordTest";
	/**
	 * Directory where new recordings are written; startVoice creates it when it is missing.
	 */
	private static final String PATH = "/sdcard/MyVoiceForder/Record/";
	/**
	 * Set when a recording is to be thrown away: the finger slid up, the touch was cancelled, or
	 * the press was too short. stopVoice reads it to choose between discarding and sending.
	 */
	private boolean isCancle = false;
	/**
	 * Path of the latest recording. The voice bubble stores it as its content, and sendSound
	 * uploads it, so it must not change between stopVoice and sendSound.
	 */
	private String mFileName = null;
	private MediaPlayer mPlayer = null;
	/**
	 * Non-null only from a successful startVoice until the recording is stopped or discarded.
	 * Every stop path releases it and sets it back to null.
	 */
	private MediaRecorder mRecorder = null;
	private LayoutInflater inflater;
	private LinearLayout contentLayout;
	private LinearLayout accountLayout;
	private ViewPager accountViewPager;
	private CirclePageIndicator indicator;
	private ImageButton backButton;
	private ImageButton tbfmq_voice, tbfmq_keyborad, tbfmq_add_biaoqing;
	private Button tbfmq_hold_down,tbfmq_send;
	private EditText contentEdit;
	private ImageButton tbfmq_add;
	private static final int RESULT_LOAD_IMAGE = 1001;
	private static final int RESULT_TAKE_IMAGE = 1002;
	private AudioManager audioManager;
	private SensorManager mSensorManager;
	private Sensor mSensor;
	/**
	 * startTime is stamped on ACTION_DOWN; pressMillis is the hold length measured on release.
	 */
	private long startTime, pressMillis;
	private MyEditTextEx tbfmq_input;
	/**
	 * Collects the items of the first history load; entries are only appended, never cleared.
	 */
	private ArrayList<TBFMQItem> tbfmqItems = new ArrayList<TBFMQItem>();
	private TextView back_str,send_str;
	/**
	 * Static guard so at most one poll request is in flight. It is shared across instances of this
	 * activity.
	 */
	private static boolean ISFINISH = true;
	/**
	 * Static paging cursor set by init to the id of the last item drawn. Polls send it so the
	 * server can return only newer entries, and it keeps its value after the activity is closed.
	 */
	private static String LASTID = "0";
	private ImageLoader imageLoader;

	/**
	 * Target file for the camera capture. doTakePhotoViaCamera sets it, and onActivityResult reads
	 * it back when RESULT_TAKE_IMAGE returns OK.
	 */
	public String imageUrlTemp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All setup runs in one try block; if any step throws, the stack trace is printed and the
		// widgets after that step stay unwired.
		try {
			imageLoader = ImageLoader.getInstance();
			setContentView(R.layout.activity_tbfmq);
			// Created up front so a MediaPlayer exists before any playback; playSound still
			// releases it and builds a fresh one for each clip.
			mPlayer = new MediaPlayer();
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			mSensor = mSensorManager
					.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			scrollView = (ScrollView) findViewById(R.id.tbfmq_scrollview);
			accountLayout = (LinearLayout) findViewById(R.id.accountLayout);
			tbfmq_add_biaoqing = (ImageButton) findViewById(R.id.tbfmq_add_biaoqing);
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();					
				}
			});
			inflater = LayoutInflater.from(this);
			contentLayout = (LinearLayout) findViewById(R.id.content);
			accountViewPager = (ViewPager) findViewById(R.id.accountViewPager);
			// The emoji pager has four fixed pages; CirclePageIndicator draws the dots for them.
			accountViewPager.setAdapter(new MyPagerAdapter());
			onPageChangeListener = new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int arg0) {
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageSelected(int arg0) {
				}
			};
			indicator = (CirclePageIndicator) findViewById(R.id.indicator);
			indicator.setViewPager(accountViewPager);
			indicator.setOnPageChangeListener(onPageChangeListener);
			tbfmq_voice = (ImageButton) findViewById(R.id.tbfmq_voice);
			tbfmq_keyborad = (ImageButton) findViewById(R.id.tbfmq_keyborad);
			tbfmq_input = (MyEditTextEx) findViewById(R.id.tbfmq_input);
			// Tapping the text field closes the emoji panel, so the soft keyboard and the panel
			// are never shown together.
			tbfmq_input.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					accountLayout.setVisibility(View.GONE);
				}
			});
			tbfmq_hold_down = (Button) findViewById(R.id.tbfmq_hold_down);
			// Switches to voice mode. The text field becomes the hold-to-talk button, the keyboard
			// is hidden and the emoji panel closes. The emoji button also gets its emoji icon
			// back.
			tbfmq_voice.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tbfmq_voice.setVisibility(View.GONE);
					tbfmq_keyborad.setVisibility(View.VISIBLE);
					tbfmq_input.setVisibility(View.GONE);
					tbfmq_hold_down.setVisibility(View.VISIBLE);
					// peekDecorView returns null before the window has a decor view; the keyboard
					// is only hidden when there is a window token to pass.
					View view = getWindow().peekDecorView();
					if (view != null) {
						InputMethodManager inputmanger = (InputMethodManager) TBFMQActivity.this
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
					accountLayout.setVisibility(View.GONE);
					tbfmq_add_biaoqing.setBackgroundResource(R.drawable.tbfmq_add_biaoqing_button_selector);
				}
			});
			// Switches back to text mode. toggleSoftInput flips the keyboard state, so it shows
			// the keyboard when it is hidden.
			tbfmq_keyborad.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tbfmq_keyborad.setVisibility(View.GONE);
					tbfmq_voice.setVisibility(View.VISIBLE);
					tbfmq_hold_down.setVisibility(View.GONE);
					tbfmq_input.setVisibility(View.VISIBLE);
					accountLayout.setVisibility(View.GONE);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			});
			// Tapping the message list area hides the keyboard.
			contentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					View view = getWindow().peekDecorView();
					if (view != null) {
						InputMethodManager inputmanger = (InputMethodManager) TBFMQActivity.this
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
				}
			});
			// Drives recording from the raw touch stream. DOWN starts a recording. MOVE marks it
			// cancelled if the finger moves more than 300 px above the down point, for example
			// from y=900 to y=550. UP or CANCEL stops it.
			tbfmq_hold_down.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						Log.i("test", "ACTION_DOWN");
						startTime = System.currentTimeMillis();
						isCancle = false;
						// The down Y is the reference point for the slide-up-to-cancel check in
						// ACTION_MOVE.
						mLastDownY = (int) event.getY();
						tbfmq_hold_down.setText("松开发送");
						startVoice();
						break;
					// No break here: CANCEL falls into the UP branch with isCancle already true,
					// so the recorder is still stopped and released, and stopVoice discards the
					// clip.
					case MotionEvent.ACTION_CANCEL:
						isCancle = true;
					case MotionEvent.ACTION_UP:
						// pressMillis holds how long the button was held, in ms.
						// stopVoice later reads it as the voice length.
						pressMillis = System.currentTimeMillis() - startTime;
						// Presses shorter than 1.5 s are discarded here without calling stopVoice.
						// For example, a 900 ms hold stops the recorder and shows the too-short
						// toast, while a 2300 ms hold goes to stopVoice and is sent as 2''.
						if (pressMillis < 1500) {
							try {
								isCancle = true;
								mRecorder.stop();
								mRecorder.release();
								mRecorder = null;
								Toast.makeText(getApplicationContext(),
										"录音时间太短取消", Toast.LENGTH_SHORT).show();
							} catch (Exception e) {
								if (mRecorder != null) {
									mRecorder.release();
								}
								mRecorder = null;
							}
						} else {
							stopVoice();
							Log.i("test", "ACTION_UP = " + pressMillis);
						}
						tbfmq_hold_down.setText("按住说话");
						break;
					case MotionEvent.ACTION_MOVE:
						Log.i("test", "ACTION_MOVE");
						mCurryY = (int) event.getY();
						int offset = mCurryY - mLastDownY;
						if (offset < -300) {
							Log.i("test", "up");
							isCancle = true;
						}
						break;
					}
					// Returning false lets the Button's own touch handling take the gesture.
					// Because the button is clickable, the later MOVE and UP events still reach
					// this listener.
					return false;
				}
			});
			tbfmq_add = (ImageButton) findViewById(R.id.tbfmq_add);
			// Offers two sources for a picture. Item 0 opens the camera through
			// doTakePhotoViaCamera, and item 1 opens the gallery picker. Both come back in
			// onActivityResult under different request codes.
			tbfmq_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(TBFMQActivity.this)
							.setTitle("请选择")
							.setItems(new String[] { "拍照", "从相片中选择" },
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											switch (which) {
											case 0:
												doTakePhotoViaCamera(RESULT_TAKE_IMAGE);
												break;
											case 1:
												Intent i = new Intent(
														Intent.ACTION_PICK,
														android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
												startActivityForResult(i,
														RESULT_LOAD_IMAGE);
												break;
											default:
												break;
											}
										}
									}).setNegativeButton("取消", null).show();
				}
			});
			// 发送文字内容
			tbfmq_send = (Button) findViewById(R.id.tbfmq_send);
			// The same widget as tbfmq_input, looked up by the same id as a plain EditText. The
			// watcher on it toggles between the add and send buttons.
			contentEdit = (EditText) findViewById(R.id.tbfmq_input);
			contentEdit.addTextChangedListener(watcher);
			// Draws the outgoing text bubble at once, with the teacher's name, the local time and
			// the user avatar. It then clears the input and posts the text to the server; the
			// bubble stays even if the request fails.
			tbfmq_send.setOnClickListener(new View.OnClickListener() {					
				@Override
				public void onClick(View v) {
					View convertView = inflater.inflate(
							R.layout.item_tbfmq_me, null);
					MyLinearLayout content = (MyLinearLayout) convertView
							.findViewById(R.id.content);
					MyTextViewEx contentTxt = new MyTextViewEx(
							TBFMQActivity.this);
					// Text containing '[' is passed to insertGif so emoji codes are shown as
					// images; any other text is set as plain text.
					if (contentEdit.getText().toString().trim()
							.contains("[")) {
						contentTxt.insertGif(contentEdit.getText()
								.toString().trim());
					} else {
						contentTxt.setText(contentEdit.getText().toString().trim());
					}
					content.addView(contentTxt);
					TextView nameView = (TextView) convertView
							.findViewById(R.id.userName);
					nameView.setText(myApp.getUserSchool().getTeachername());
					TextView submitTimeView = (TextView) convertView
							.findViewById(R.id.submitTime);
					submitTimeView.setText(getTime());
					if (myApp.getUser_2().getUserimg() != null
							&& !myApp.getUser_2().getUserimg().isEmpty()) {
						ImageView userImage = (ImageView) convertView
								.findViewById(R.id.userImage);
						imageLoader.displayImage(
								myApp.getUser_2().getUserimg(), userImage,
								ImageLoaderOption.getOption());
					}
					contentLayout.addView(convertView);
					// The text is captured before the field is cleared. Clearing it first would
					// send an empty string, and setText("") also fires the watcher, which shows
					// the add button again.
					final String contentStr = contentEdit.getText().toString()
							.trim();
					contentEdit.setText("");
					goDown();
					// 发送服务请求
					Api api = new Api(TBFMQActivity.this, new CallBack() {
						@Override
						public void onSuccess(String res) {
							Log.i("test", "word_response=" + res);
						}

						@Override
						public void onFailure(String message) {
							Log.i("test", "word_message=" + message);
						}
					});
					api.sendTBFMQWoldChat(
							myApp.getUserSchool().getTeacherid(),
							myApp.getUserSchool().getSchid(), myApp
									.getUserSchool().getAreaid(), contentStr,
							ISCMCC(TBFMQActivity.this, myApp.getUserSchool().getMobtype()));
				}
			});
			send_str = (TextView) findViewById(R.id.send_str);
			// Opens QunPeopleActivity; nothing is sent from here despite the view's name.
			send_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(TBFMQActivity.this,QunPeopleActivity.class));
				}
			});
			// 切换表情面板与键盘
			tbfmq_add_biaoqing.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (accountLayout.getVisibility() == View.GONE) {
						tbfmq_keyborad.setVisibility(View.GONE);
						tbfmq_voice.setVisibility(View.VISIBLE);
						tbfmq_hold_down.setVisibility(View.GONE);
						tbfmq_input.setVisibility(View.VISIBLE);
						accountLayout.setVisibility(View.VISIBLE);
						tbfmq_add_biaoqing.setBackgroundResource(R.drawable.tbfmq_keyborad_button_selector);
						View view = getWindow().peekDecorView();
						if (view != null) {
							InputMethodManager inputmanger = (InputMethodManager) TBFMQActivity.this
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							inputmanger.hideSoftInputFromWindow(
									view.getWindowToken(), 0);
						}
					} else {
						tbfmq_add_biaoqing.setBackgroundResource(R.drawable.tbfmq_add_biaoqing_button_selector);
						accountLayout.setVisibility(View.GONE);
						InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			});
			// Loads the full history once before polling begins; the poll timer's first run is 10
			// s later.
			getData();
			// A daemon timer that fires every 10 s after a 10 s delay. The run method works on the
			// timer thread, and onDestroy cancels it.
			reloadTimer = new java.util.Timer(true);
			reloadTimer.schedule(new java.util.TimerTask() {
				public void run() {
					// Skips this tick while the previous poll has not answered, so slow responses
					// never overlap. The flag is reset in both callbacks.
					if (ISFINISH) {
						ISFINISH = false;
						Api api = new Api(TBFMQActivity.this, new CallBack() {
							@Override
							public void onSuccess(String res) {
								Log.i("test", "reload_response=" + res);
								// The flag is cleared before parsing, so a malformed response
								// cannot block later polls.
								ISFINISH = true;
								ArrayList<TBFMQItem> items = new ArrayList<TBFMQItem>();
								try {
									JSONObject json_ = new JSONObject(res);
									// Only a response with retCode 0 is used; any other code, or
									// no retCode, is ignored silently.
									if (json_.has("retCode")
											&& json_.getInt("retCode") == 0) {
										JSONArray json = json_
												.getJSONArray("retObj");
										Log.i("test", "length=" + json.length());
										if (json.length() > 0) {
											for (int j = 0; j < json.length(); j++) {
												TBFMQItem ti = JSONUtils
														.fromJson(
																json.getString(j),
																TBFMQItem.class);
												items.add(ti);
											}
											for (int j = 0; j < items.size(); j++) {
												// isFirst is false, so init skips the current
												// teacher's own messages here. Those were already
												// drawn locally when they were sent.
												init(items.get(j), false);
												goDown();
											}
										}
									}
								} catch (JSONException e) {

								}
							}

							@Override
							public void onFailure(String message) {
								Log.i("test", "reload_message=" + message);
								ISFINISH = true;
							}

						});
						// Asks for entries after LASTID, with "1" as the fourth argument, where
						// the first load in getData sends "0" and "0".
						api.getTBFMQChatList(
								myApp.getUserSchool().getTeacherid(),
								myApp.getUserSchool().getSchid(), myApp
										.getUserSchool().getAreaid(), "1",
								LASTID, ISCMCC(TBFMQActivity.this, myApp
										.getUserSchool().getMobtype()));
					}
				}
			}, 10000, 10000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the send button while the input has text and the add button while it is empty. For
	 * example, typing one character hides tbfmq_add, and deleting it brings tbfmq_add back.
	 */
	private TextWatcher watcher = new TextWatcher() {
		private CharSequence temp;

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@SuppressLint("NewApi")
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Keeps the latest text so afterTextChanged can test its length.
			temp = s;
		}

		public void afterTextChanged(Editable s) {
			if (temp.length() > 0) {
				tbfmq_add.setVisibility(View.GONE);
				tbfmq_send.setVisibility(View.VISIBLE);
			} else {
				tbfmq_add.setVisibility(View.VISIBLE);
				tbfmq_send.setVisibility(View.GONE);
			}

		}
	};

	// 获取系统时间
	@SuppressLint("SimpleDateFormat")
	protected String getTime() {
		// Formats the local time for new outgoing bubbles. Month, day and hour are not
		// zero-padded; minutes and seconds are. The hour runs from 0 to 23.
		Date now = new Date();
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyy/M/d H:mm:ss");
		return myFmt.format(now);
	}

	// 拍照
	private void doTakePhotoViaCamera(int result) {
		// Builds a unique file name from the current millis, stores it in imageUrlTemp and asks
		// the camera app to write the photo there through EXTRA_OUTPUT. onActivityResult later
		// sends that same path.
		File file = null;

		File parentFile = null;

		String path = getUploadMediaPath();
		parentFile = new File(path);

		// 判断文件
		if (!parentFile.exists()) {
			// The folder is created if needed, because the camera app writes straight into it.
			parentFile.mkdirs();
		}

		file = parentFile;

		imageUrlTemp = file.getAbsolutePath() + "/tmp_upload_"
				+ System.currentTimeMillis() + ".jpg";

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri mImageCaptureUri = Uri.fromFile(new File(imageUrlTemp));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		startActivityForResult(intent, result);
	}

	/**
	 * Returns the absolute path of the eschool/uploadMedia folder on external storage, creating it
	 * first when it does not exist.
	 */
	public String getUploadMediaPath() {
		File f = new File(Environment.getExternalStorageDirectory() + "/eschool"
				+ "/uploadMedia/");
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}

	// 滑动到底部
	private void goDown() {
		// Posting defers the scroll until after the next layout pass. Views just added by the
		// caller have no height yet, so an immediate fullScroll would stop above them.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}

	// 初始获取群聊天数据
	private void getData() {
		// Shows a progress dialog and requests the history with "0" as both the fourth and fifth
		// arguments. On success every item is drawn with isFirst true, so the user's own messages
		// appear too. The dialog is dismissed on both success and failure.
		showProgressDialog();
		Api api = new Api(TBFMQActivity.this, new CallBack() {

			@Override
			public void onSuccess(String res) {
				dismissProgressDialog();
				Log.i("test", "response = " + res);
				try {
					JSONObject json_ = new JSONObject(res);
					if (json_.has("retCode")
							&& json_.getInt("retCode") == 0) {
						JSONArray json = json_.getJSONArray("retObj");
						for (int i = 0; i < json.length(); i++) {
							TBFMQItem ti = JSONUtils.fromJson(
									json.getString(i), TBFMQItem.class);
							tbfmqItems.add(ti);
						}
						// Goes over all of tbfmqItems, not only the new entries; this is correct
						// only because getData runs once per activity.
						for (int i = 0; i < tbfmqItems.size(); i++) {
							init(tbfmqItems.get(i), true);
						}
						goDown();
					}
				} catch (JSONException e) {
					return;
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message=" + message);
				dismissProgressDialog();
			}

		});
		api.getTBFMQChatList(myApp.getUserSchool().getTeacherid(),
				myApp.getUserSchool().getSchid(),
				myApp.getUserSchool().getAreaid(), "0", "0",
				ISCMCC(TBFMQActivity.this, myApp.getUserSchool().getMobtype()));
	}

	private void getUserImage() {

	}

	// 初始化界面
	protected void init(final TBFMQItem ti, boolean isFirst) {
		// Every item moves the static cursor forward, so after a batch LASTID holds the id of the
		// last item in that batch.
		LASTID = ti.getId();
		// Messages from the signed-in teacher use the item_tbfmq_me layout and are drawn only when
		// isFirst is true. Everyone else's use item_tbfmq_other and are always drawn.
		if (myApp.getUserSchool().getTeacherid().equals(ti.getTeacherid())) {
			// The content type must be numeric. Type 0 is text, type 1 is a picture file and type
			// 2 is a sound file; any other number draws nothing.
			int type = Integer.parseInt(ti.getContenttype());
			if (isFirst) {
				switch (type) {
				case 0:
					View convertView = inflater.inflate(
							R.layout.item_tbfmq_me, null);
					MyLinearLayout content = (MyLinearLayout) convertView
							.findViewById(R.id.content);
					MyTextViewEx contentTxt = new MyTextViewEx(this);
					if (ti.getContent().contains("[")) {
						contentTxt.insertGif(ti.getContent());
					} else {
						contentTxt.setText(ti.getContent());
					}
					// Only the user's own text bubbles from the first load are made selectable.
					contentTxt.setTextIsSelectable(true);
					content.addView(contentTxt);
					TextView nameView = (TextView) convertView
							.findViewById(R.id.userName);
					nameView.setText(ti.getTeachername());
					Log.i("name2", nameView.getText().toString());
					TextView submitTimeView = (TextView) convertView
							.findViewById(R.id.submitTime);
					submitTimeView.setText(ti.getSubmittime());
					Log.i("time2", submitTimeView.getText().toString());
					if (ti.getUserimg() != null && !ti.getUserimg().isEmpty()) {
						ImageView userImage = (ImageView) convertView
								.findViewById(R.id.userImage);
						imageLoader.displayImage(ti.getUserimg(), userImage,
								ImageLoaderOption.getOption());
					}
					contentLayout.addView(convertView);
					break;
				case 1:
					// A picture item with no content is skipped entirely, with no empty bubble.
					if (ti.getContent() != null && !ti.getContent().isEmpty()) {
						String picturePath = "";
						// The server prefix for the file depends on ISCMCC for the user's mobtype;
						// the item content is added after it to build the full URL.
						if (ISCMCC(TBFMQActivity.this, myApp.getUserSchool().getMobtype())) {
							picturePath = "http://media-a.example/jxtfile/jxtfamwebhtm5/"
									+ ti.getContent();
						} else {
							picturePath = "http://media-b.example/jxtfile/jxtfamwebhtm5/"
									+ ti.getContent();
						}
						View convertView1 = inflater.inflate(
								R.layout.item_tbfmq_me, null);
						MyLinearLayout content1 = (MyLinearLayout) convertView1
								.findViewById(R.id.content);
						View convertView2 = inflater.inflate(
								R.layout.tbfmq_me_picture_view, null);
						ImageView iv = (ImageView) convertView2
								.findViewById(R.id.picture);
						imageLoader.displayImage(picturePath, iv,
								ImageLoaderOption.getOption());
						content1.addView(convertView2);
						// Type 2 on the container marks a picture bubble; sound bubbles use 3,
						// which their click handlers check before playing.
						content1.setType(2);
						content1.setContent(picturePath);
						final ArrayList<Photo> photoList = new ArrayList<Photo>();
						// The remote URL fills two Photo fields, and the list of one photo goes to
						// ShowPictureActivity with count 0 when the bubble is tapped.
						Photo photo = new Photo("", picturePath, picturePath,
								"", "");
						photoList.add(photo);
						content1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent i = new Intent();
								i.setClass(TBFMQActivity.this,
										ShowPictureActivity.class);
								Bundle b = new Bundle();
								b.putSerializable("photoList", photoList);
								b.putInt("count", 0);
								i.putExtras(b);
								startActivity(i);
							}
						});
						TextView nameView1 = (TextView) convertView1
								.findViewById(R.id.userName);
						nameView1.setText(ti.getTeachername());
						Log.i("name3", nameView1.getText().toString());
						TextView submitTimeView1 = (TextView) convertView1
								.findViewById(R.id.submitTime);
						submitTimeView1.setText(ti.getSubmittime());
						if (ti.getUserimg() != null
								&& !ti.getUserimg().isEmpty()) {
							ImageView userImage = (ImageView) convertView1
									.findViewById(R.id.userImage);
							imageLoader.displayImage(ti.getUserimg(),
									userImage, ImageLoaderOption.getOption());
						}
						contentLayout.addView(convertView1);
					}
					break;
				case 2:
					if (ti.getContent() != null && !ti.getContent().isEmpty()) {
						String second = "";
						// soundPath is final because the click listener captures it; playback
						// reads the path again from the container's content.
						final String soundPath;
						if (ISCMCC(TBFMQActivity.this, myApp.getUserSchool().getMobtype())) {
							soundPath = "http://media-a.example/jxtfile/jxtfamwebhtm5/"
									+ ti.getContent();
						} else {
							soundPath = "http://media-b.example/jxtfile/jxtfamwebhtm5/"
									+ ti.getContent();
						}
						View convertView2 = inflater.inflate(
								R.layout.item_tbfmq_me, null);
						MyLinearLayout content2 = (MyLinearLayout) convertView2
								.findViewById(R.id.content);
						View convertView3 = inflater.inflate(
								R.layout.tbfmq_me_sound_view, null);
						View convertView4 = inflater.inflate(
								R.layout.tbfmq_me_sound_str, null);
						TextView sound_second = (TextView) convertView2
								.findViewById(R.id.sound_second);
						if (second != null && !second.isEmpty()) {
							sound_second.setText(second + "''");
						}
						final ImageView iv2 = (ImageView) convertView3
								.findViewById(R.id.sound);
						iv2.setBackgroundResource(R.drawable.tbfmq_me_sound);
						content2.addView(convertView4);
						// In the user's own sound bubble the length label goes first and the
						// speaker icon second; other users' bubbles use the reverse order.
						content2.addView(convertView3);
						content2.setType(3);
						content2.setContent(soundPath);
						// The click handler passes the tapped bubble's icon and "me", so playSound
						// knows which animation frames to show and which static icon to restore
						// afterwards.
						content2.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								MyLinearLayout ml = (MyLinearLayout) v;
								if (ml.getType() == 3) {
									playSound(ml.getContent(), iv2, "me");
								}
							}
						});
						TextView nameView2 = (TextView) convertView2
								.findViewById(R.id.userName);
						nameView2.setText(ti.getTeachername());
						Log.i("name4", nameView2.getText().toString());
						TextView submitTimeView2 = (TextView) convertView2
								.findViewById(R.id.submitTime);
						submitTimeView2.setText(ti.getSubmittime());
						if (ti.getUserimg() != null
								&& !ti.getUserimg().isEmpty()) {
							ImageView userImage = (ImageView) convertView2
									.findViewById(R.id.userImage);
							imageLoader.displayImage(ti.getUserimg(),
									userImage, ImageLoaderOption.getOption());
						}
						contentLayout.addView(convertView2);
					}
					break;
				}
			}
		} else {
			int type = Integer.parseInt(ti.getContenttype());
			switch (type) {
			case 0:
				View convertView = inflater.inflate(
						R.layout.item_tbfmq_other, null);
				MyLinearLayout content = (MyLinearLayout) convertView
						.findViewById(R.id.content);
				MyTextViewEx contentTxt = new MyTextViewEx(this);
				if (ti.getContent().contains("[")) {
					contentTxt.insertGif(ti.getContent());
				} else {
					contentTxt.setText(ti.getContent());
				}
				content.addView(contentTxt);
				TextView nameView = (TextView) convertView
						.findViewById(R.id.userName);
				// Items from teacher id "001" have their avatar path joined to the same server
				// prefix used for media; other avatars are passed to the image loader unchanged.
				if (ti.getTeacherid().equals("001")) {
					nameView.setText(ti.getTeachername());
				} else {
					nameView.setText(ti.getTeachername());
				}
				TextView submitTimeView = (TextView) convertView
						.findViewById(R.id.submitTime);
				submitTimeView.setText(ti.getSubmittime());
				if (ti.getUserimg() != null && !ti.getUserimg().isEmpty()) {
					if (ti.getTeacherid().equals("001")) {
						ImageView userImage = (ImageView) convertView
								.findViewById(R.id.userImage);
						if (ISCMCC(TBFMQActivity.this, myApp
								.getUserSchool().getMobtype())) {
							imageLoader.displayImage(
									"http://media-a.example/jxtfile/jxtfamwebhtm5/"
											+ ti.getUserimg(), userImage,
									ImageLoaderOption.getOption());
						} else {
							imageLoader.displayImage(
									"http://media-b.example/jxtfile/jxtfamwebhtm5/"
											+ ti.getUserimg(), userImage,
									ImageLoaderOption.getOption());
						}
					} else {
						ImageView userImage = (ImageView) convertView
								.findViewById(R.id.userImage);
						imageLoader.displayImage(ti.getUserimg(), userImage,
								ImageLoaderOption.getOption());
					}
				}
				contentLayout.addView(convertView);
				break;
			case 1:
				if (ti.getContent() != null && !ti.getContent().isEmpty()) {
					String picturePath = "";
					if (ISCMCC(TBFMQActivity.this, myApp.getUserSchool().getMobtype())) {
						picturePath = "http://media-a.example/jxtfile/jxtfamwebhtm5/"
								+ ti.getContent();
					} else {
						picturePath = "http://media-b.example/jxtfile/jxtfamwebhtm5/"
								+ ti.getContent();
					}
					View convertView1 = inflater.inflate(
							R.layout.item_tbfmq_other, null);
					MyLinearLayout content1 = (MyLinearLayout) convertView1
							.findViewById(R.id.content);
					View convertView2 = inflater.inflate(
							R.layout.tbfmq_me_picture_view, null);
					ImageView iv = (ImageView) convertView2
							.findViewById(R.id.picture);
					imageLoader.displayImage(picturePath, iv,
							ImageLoaderOption.getOption());
					content1.addView(convertView2);
					content1.setType(2);
					content1.setContent(picturePath);
					final ArrayList<Photo> photoList = new ArrayList<Photo>();
					Photo photo = new Photo("", picturePath, picturePath, "",
							"");
					photoList.add(photo);
					content1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent i = new Intent();
							i.setClass(TBFMQActivity.this,
									ShowPictureActivity.class);
							Bundle b = new Bundle();
							b.putSerializable("photoList", photoList);
							b.putInt("count", 0);
							i.putExtras(b);
							startActivity(i);
						}
					});
					TextView nameView1 = (TextView) convertView1
							.findViewById(R.id.userName);
					if (ti.getTeacherid().equals("001")) {
						nameView1.setText(ti.getTeachername());
					} else {
						nameView1.setText(ti.getTeachername());
					}
					TextView submitTimeView1 = (TextView) convertView1
							.findViewById(R.id.submitTime);
					submitTimeView1.setText(ti.getSubmittime());
					if (ti.getUserimg() != null && !ti.getUserimg().isEmpty()) {
						if (ti.getTeacherid().equals("001")) {
							ImageView userImage = (ImageView) convertView1
									.findViewById(R.id.userImage);
							if (ISCMCC(TBFMQActivity.this, myApp
									.getUserSchool().getMobtype())) {
								imageLoader
										.displayImage(
												"http://media-a.example/jxtfile/jxtfamwebhtm5/"
														+ ti.getUserimg(),
												userImage,
												ImageLoaderOption.getOption());
							} else {
								imageLoader
										.displayImage(
												"http://media-b.example/jxtfile/jxtfamwebhtm5/"
														+ ti.getUserimg(),
												userImage,
												ImageLoaderOption.getOption());
							}
						} else {
							ImageView userImage = (ImageView) convertView1
									.findViewById(R.id.userImage);
							imageLoader.displayImage(ti.getUserimg(),
									userImage, ImageLoaderOption.getOption());
						}
					}
					contentLayout.addView(convertView1);
				}
				break;
			case 2:
				if (ti.getContent() != null && !ti.getContent().isEmpty()) {
					String second = "";
					final String soundPath;
					if (ISCMCC(TBFMQActivity.this, myApp.getUserSchool().getMobtype())) {
						soundPath = "http://media-a.example/jxtfile/jxtfamwebhtm5/"
								+ ti.getContent();
					} else {
						soundPath = "http://media-b.example/jxtfile/jxtfamwebhtm5/"
								+ ti.getContent();
					}
					View convertView2 = inflater.inflate(
							R.layout.item_tbfmq_other, null);
					MyLinearLayout content2 = (MyLinearLayout) convertView2
							.findViewById(R.id.content);
					View convertView3 = inflater.inflate(
							R.layout.tbfmq_other_sound_view, null);
					View convertView4 = inflater.inflate(
							R.layout.tbfmq_other_sound_str, null);
					TextView sound_second = (TextView) convertView4
							.findViewById(R.id.sound_second);
					if (second != null && !second.isEmpty()) {
						sound_second.setText(second + "''");
					}
					final ImageView iv2 = (ImageView) convertView3
							.findViewById(R.id.sound);
					iv2.setBackgroundResource(R.drawable.tbfmq_other_sound);
					content2.addView(convertView3);
					content2.addView(convertView4);
					content2.setType(3);
					content2.setContent(soundPath);
					content2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							MyLinearLayout ml = (MyLinearLayout) v;
							if (ml.getType() == 3) {
								// "other" makes the animation use handler messages 4 to 6 and
								// restores tbfmq_other_sound when playback ends.
								playSound(ml.getContent(), iv2, "other");

							}
						}
					});
					TextView nameView2 = (TextView) convertView2
							.findViewById(R.id.userName);
					if (ti.getTeacherid().equals("001")) {
						nameView2.setText(ti.getTeachername());
					} else {
						nameView2.setText(ti.getTeachername());
					}
					TextView submitTimeView2 = (TextView) convertView2
							.findViewById(R.id.submitTime);
					submitTimeView2.setText(ti.getSubmittime());
					if (ti.getUserimg() != null && !ti.getUserimg().isEmpty()) {
						if (ti.getTeacherid().equals("001")) {
							ImageView userImage = (ImageView) convertView2
									.findViewById(R.id.userImage);
							if (ISCMCC(TBFMQActivity.this, myApp
									.getUserSchool().getMobtype())) {
								imageLoader
										.displayImage(
												"http://media-a.example/jxtfile/jxtfamwebhtm5/"
														+ ti.getUserimg(),
												userImage,
												ImageLoaderOption.getOption());
							} else {
								imageLoader
										.displayImage(
												"http://media-b.example/jxtfile/jxtfamwebhtm5/"
														+ ti.getUserimg(),
												userImage,
												ImageLoaderOption.getOption());
							}
						} else {
							ImageView userImage = (ImageView) convertView2
									.findViewById(R.id.userImage);
							imageLoader.displayImage(ti.getUserimg(),
									userImage, ImageLoaderOption.getOption());
						}
					}
					contentLayout.addView(convertView2);
				}
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A gallery result is resolved to a file path by querying the MediaStore DATA column for
		// the returned content URI. That path is sent as it is.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {
			Log.i("test", "RESULT_LOAD_IMAGE");
			// 从相册中选择
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();
			sendPicture(picturePath);
		}
		// A camera result carries no data; the photo is already at the path set in imageUrlTemp
		// before the camera started.
		if (requestCode == RESULT_TAKE_IMAGE && resultCode == RESULT_OK) {
			Log.i("test", "RESULT_TAKE_IMAGE");
			// 拍照
			sendPicture(imageUrlTemp);
		}

	}

	// 发送图片
	private void sendPicture(final String picturePath) {
		// Draws the outgoing picture bubble from the local file, wires tapping to the full-screen
		// viewer and then uploads the file. The bubble content is the local path, not a server
		// URL.
		View convertView1 = inflater
				.inflate(R.layout.item_tbfmq_me, null);
		MyLinearLayout content1 = (MyLinearLayout) convertView1
				.findViewById(R.id.content);
		View convertView2 = inflater.inflate(
				R.layout.tbfmq_me_picture_view, null);
		ImageView iv = (ImageView) convertView2
				.findViewById(R.id.picture);
		// A decoding failure returns null here, and the bubble is still added with an empty image.
		Bitmap bt = getLoacalBitmap(picturePath);// 从Sd中读取图片，转换成Bitmap
		iv.setImageBitmap(bt);
		content1.addView(convertView2);
		content1.setType(2);
		content1.setContent(picturePath);
		TextView nameView1 = (TextView) convertView1
				.findViewById(R.id.userName);
		nameView1.setText(myApp.getUserSchool().getTeachername());
		TextView submitTimeView1 = (TextView) convertView1
				.findViewById(R.id.submitTime);
		submitTimeView1.setText(getTime());
		if (myApp.getUser_2().getUserimg() != null
				&& !myApp.getUser_2().getUserimg().isEmpty()) {
			ImageView userImage = (ImageView) convertView1
					.findViewById(R.id.userImage);
			imageLoader.displayImage(myApp.getUser_2().getUserimg(),
					userImage, ImageLoaderOption.getOption());
		}
		final ArrayList<Photo> photoList = new ArrayList<Photo>();
		Photo photo = new Photo("", picturePath, picturePath, "", "");
		photoList.add(photo);
		content1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClass(TBFMQActivity.this, ShowPictureActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("photoList", photoList);
				b.putInt("count", 0);
				i.putExtras(b);
				startActivity(i);
			}
		});
		contentLayout.addView(convertView1);
		goDown();
		// This Api takes an xUtils RequestCallBack instead of the CallBack used for text and
		// history; both callbacks only log or do nothing.
		Api api = new Api(TBFMQActivity.this, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("test", "ResponseInfo = " + responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
		api.sendTBFMQPictureChat(myApp.getUserSchool().getTeacherid(), myApp
				.getUserSchool().getSchid(), myApp.getUserSchool().getAreaid(),
				picturePath, ISCMCC(TBFMQActivity.this, myApp.getUserSchool().getMobtype()));
	}

	// 根据地址转换图片
	private Bitmap getLoacalBitmap(String url) {
		// Decodes a local image file at reduced size. Any failure, including running out of
		// memory, is printed and gives null, and the stream is always closed in the finally block.
		Bitmap bitmap = null;
		FileInputStream fis = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// 经过压缩的图片
			options.inSampleSize = 4;
			fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis, null,
					options);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	// 开始录音
	private void startVoice() {
		// Each recording gets a fresh random file name under PATH, so clips never overwrite each
		// other. mFileName keeps it for stopVoice and sendSound.
		mFileName = PATH + UUID.randomUUID().toString() + ".mp3";
		String state = android.os.Environment.getExternalStorageState();
		// An unmounted card is only logged; recording still goes ahead and may fail at prepare.
		if (!state.equals(android.os.Environment.MEDIA_MOUNTED)) {
			Log.i(LOG_TAG, "SD Card is not mounted," + "It is  " + state + ".");
		}
		File directory = new File(mFileName).getParentFile();
		if (!directory.exists() && !directory.mkdirs()) {
			Log.i(LOG_TAG, "Path to file could not be created");
		}
		Toast.makeText(getApplicationContext(), "开始录音,向上滑动取消发送", Toast.LENGTH_SHORT).show();
		mRecorder = new MediaRecorder();
		// The recorder setters are called in the order MediaRecorder requires: source, then output
		// format, then file, then encoder, then prepare.
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		mRecorder.setOutputFile(mFileName);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		// A failed prepare is logged, and the recorder is released without being started.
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

	// 停止录音
	private void stopVoice() {
		// On cancel the recorder is stopped, released and dropped, and nothing is drawn or
		// uploaded.
		if (isCancle) {
			if (mRecorder != null) {
				mRecorder.stop();
				mRecorder.release();
			}
			mRecorder = null;
			Toast.makeText(getApplicationContext(), "录音取消", Toast.LENGTH_SHORT).show();
		} else {
			// If stop() throws, the clip is abandoned: no bubble is drawn and nothing is sent.
			try {
				mRecorder.stop();
				mRecorder.release();
				mRecorder = null;
			} catch (Exception e) {
				mRecorder = null;
				return;
			}

			View convertView1 = inflater.inflate(R.layout.item_tbfmq_me, null);
			MyLinearLayout content1 = (MyLinearLayout) convertView1
					.findViewById(R.id.content);
			View convertView2 = inflater.inflate(R.layout.tbfmq_me_sound_view,
					null);
			ImageView iv = (ImageView) convertView2.findViewById(R.id.sound);
			iv.setBackgroundResource(R.drawable.tbfmq_me_sound);
			content1.addView(convertView2);
			content1.setType(3);
			// The bubble stores the local file path, so tapping it replays the local file and not
			// a server copy.
			content1.setContent(mFileName);
			TextView nameView1 = (TextView) convertView1
					.findViewById(R.id.userName);
			nameView1.setText(myApp.getUserSchool().getTeachername());
			TextView submitTimeView1 = (TextView) convertView1
					.findViewById(R.id.submitTime);
			submitTimeView1.setText(getTime());
			if (myApp.getUser_2().getUserimg() != null
					&& !myApp.getUser_2().getUserimg().isEmpty()) {
				ImageView userImage = (ImageView) convertView1
						.findViewById(R.id.userImage);
				imageLoader.displayImage(myApp.getUser_2().getUserimg(),
						userImage, ImageLoaderOption.getOption());
			}
			content1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyLinearLayout ml = (MyLinearLayout) v;
					if (ml.getType() == 3) {
						playSound(ml.getContent(), iv, "me");
					}
				}
			});
			TextView sound_second = (TextView) convertView1
					.findViewById(R.id.sound_second);
			// The cast binds to pressMillis before the division, so the label shows whole seconds
			// rounded down. For example, 3700 ms gives 3''.
			sound_second.setText(((int) pressMillis / 1000) + "''");
			contentLayout.addView(convertView1);
			goDown();
			// Sends the same rounded seconds as text together with mFileName.
			sendSound(((int) pressMillis / 1000) + "");
		}
	}

	// 发送语音
	private void sendSound(String soundlength) {
		// Uploads the file at mFileName together with its length in seconds. It must run right
		// after stopVoice, before another recording changes mFileName.
		Api api = new Api(TBFMQActivity.this, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("test", "ResponseInfo =" + responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
		api.sendTBFMQSoundChat(myApp.getUserSchool().getTeacherid(), myApp
				.getUserSchool().getSchid(), myApp.getUserSchool().getAreaid(),
				mFileName, soundlength,
				ISCMCC(TBFMQActivity.this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * timer animates the icon of the clip now playing; reloadTimer drives the 10-second history
	 * poll.
	 */
	private java.util.Timer timer;
	private java.util.Timer reloadTimer;
	/**
	 * The next animation frame, from 1 to 3; playSound resets it to 1.
	 */
	private int playcount;
	/**
	 * The icon that is animating now; it is null when nothing plays. When it is non-null, oldtype
	 * holds its "me" or "other" style.
	 */
	private ImageView isPlayingView;
	/**
	 * The icon the handler updates; it is set on every playSound call and never cleared.
	 */
	private ImageView playView;
	private String oldtype;
	/**
	 * Finger Y positions for the slide-up cancel: the down point and the latest move.
	 */
	private int mLastDownY, mCurryY;

	// 播放录音
	private void playSound(final String soundPath, final ImageView iv,
			final String type) {
		// Plays one clip at a time. Any icon still animating is reset to its static image and its
		// timer is cancelled. The clip is then prepared on the calling thread from a URL or a
		// local path, and the animation starts.
		playView = iv;
		playcount = 1;
		try {
			if (isPlayingView != null) {
				// oldtype is always set when isPlayingView is set, so it is not null here.
				if (this.oldtype.equals("me")) {
					isPlayingView.setBackgroundResource(R.drawable.tbfmq_me_sound);
				} else {
					isPlayingView.setBackgroundResource(R.drawable.tbfmq_other_sound);
				}
				if (timer != null) {
					timer.cancel();
				}
			}
			this.oldtype = type;
			isPlayingView = iv;
			// A new MediaPlayer is made for every play. The previous one is released, then replaced.
			if (mPlayer != null) {
				mPlayer.release();
			}
			mPlayer = new MediaPlayer();
			mPlayer.reset();
			mPlayer.setDataSource(soundPath);
			// prepare() runs synchronously, so the caller waits while a remote clip buffers. Only
			// IOException is caught below.
			mPlayer.prepare();
			Log.i("test", "time=" + mPlayer.getDuration());
			mPlayer.start();
			timer = new java.util.Timer();
			// The first frame comes at 50 ms and then one every 500 ms, cycling 1, 2, 3, 1. For
			// example, frame 1 shows at 50 ms, frame 2 at 550 ms, frame 3 at 1050 ms and frame 1
			// again at 1550 ms. The run method works on the timer thread, so it only posts
			// messages.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					switch (playcount) {
					case 1:
						// Messages 1 to 3 pick the "me" frames and 4 to 6 the "other" frames; the
						// handler maps each code to a drawable.
						if (type.equals("me")) {
							Message msg1 = new Message();
							msg1.what = 1;
							handler.sendMessage(msg1);
						} else {
							Message msg1 = new Message();
							msg1.what = 4;
							handler.sendMessage(msg1);
						}
						playcount++;
						break;
					case 2:
						if (type.equals("me")) {
							Message msg2 = new Message();
							msg2.what = 2;
							handler.sendMessage(msg2);
						} else {
							Message msg1 = new Message();
							msg1.what = 5;
							handler.sendMessage(msg1);
						}
						playcount++;
						break;
					case 3:
						if (type.equals("me")) {
							Message msg3 = new Message();
							msg3.what = 3;
							handler.sendMessage(msg3);
						} else {
							Message msg1 = new Message();
							msg1.what = 6;
							handler.sendMessage(msg1);
						}
						playcount = 1;
						break;
					}
				}
			}, 50, 500);
			// When playback ends the icon is set back to its static image, the frame timer stops
			// and isPlayingView is cleared, so the next playSound has nothing to reset.
			mPlayer.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if (type.equals("me")) {
						iv.setBackgroundResource(R.drawable.tbfmq_me_sound);
					} else {
						iv.setBackgroundResource(R.drawable.tbfmq_other_sound);
					}
					timer.cancel();
					isPlayingView = null;
				}
			});
		} catch (IOException e) {
			Log.e(LOG_TAG, "播放失败");
		}
	}

	/**
	 * Runs on the main thread and sets the frame chosen by the timer on playView. Codes outside 1
	 * to 6 are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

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
	protected void onResume() {
		// The listener is registered here and removed in onPause, so the sensor is only read while
		// the screen is in front.
		mSensorManager.registerListener(this, mSensor,
				SensorManager.SENSOR_DELAY_NORMAL);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback and the animation timer are torn down on every pause. The poll timer runs until
		// onDestroy. onResume only re-registers the sensor listener, so animation is not
		// restarted by it.
		mSensorManager.unregisterListener(this);
		// The audio mode is restored to normal so the in-call mode set by the sensor does not
		// outlive the screen.
		audioManager.setMode(AudioManager.MODE_NORMAL);
		Log.i("test", "onPause");
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

	}

	@Override
	protected void onDestroy() {
		// Stops the history poll; without this, the daemon timer would keep sending requests for a
		// finished activity.
		if (reloadTimer != null) {
			reloadTimer.cancel();
			reloadTimer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// For the proximity sensor, values[0] is the distance. A reading equal to the maximum
		// range counts as nothing near and sets normal mode; any other reading sets MODE_IN_CALL.
		float range = event.values[0];
		if (range == mSensor.getMaximumRange()) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
		} else {
			audioManager.setMode(AudioManager.MODE_IN_CALL);
		}
	}

	/**
	 * 适配器
	 */
	private class MyPagerAdapter extends PagerAdapter {
		/**
		 * Four pages of emoji codes. Page 0 holds 1 to 28, page 1 holds 29 to 56 and page 2 holds
		 * 57 to 84, 28 codes each. Page 3 holds 85 to 105, which is 21 codes.
		 */
		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is the inflated view itself, so identity comparison is enough.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Log.i("test", "position=" + position);
			View view = LayoutInflater.from(TBFMQActivity.this).inflate(
					R.layout.item_grid_page, null);
			// The page view is added to the container here and removed in destroyItem, as
			// PagerAdapter requires.
			container.addView(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			GridView gridView = (GridView) view.findViewById(R.id.gridview);
			if (position == 0) {
				ArrayList<String> datalist = new ArrayList<String>();
				// The grid adapter receives the codes as decimal strings, for example "1" to "28"
				// on the first page.
				for (int i = 1; i < 29; i++) {
					datalist.add(i + "");
				}
				BiaoqingGridviewAdapter adapter = new BiaoqingGridviewAdapter(
						TBFMQActivity.this, datalist);
				gridView.setAdapter(adapter);
			}
			if (position == 1) {
				ArrayList<String> datalist = new ArrayList<String>();
				for (int i = 29; i < 57; i++) {
					datalist.add(i + "");
				}
				BiaoqingGridviewAdapter adapter = new BiaoqingGridviewAdapter(
						TBFMQActivity.this, datalist);
				gridView.setAdapter(adapter);
			}
			if (position == 2) {
				ArrayList<String> datalist = new ArrayList<String>();
				for (int i = 57; i < 85; i++) {
					datalist.add(i + "");
				}
				BiaoqingGridviewAdapter adapter = new BiaoqingGridviewAdapter(
						TBFMQActivity.this, datalist);
				gridView.setAdapter(adapter);
			}
			if (position == 3) {
				ArrayList<String> datalist = new ArrayList<String>();
				for (int i = 85; i < 106; i++) {
					datalist.add(i + "");
				}
				BiaoqingGridviewAdapter adapter = new BiaoqingGridviewAdapter(
						TBFMQActivity.this, datalist);
				gridView.setAdapter(adapter);
			}
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem returned for this position.
			container.removeView((View) object);
		}
		
	}

	/**
	 * Inserts an emoji code into the text field through insertGif, so it shows as an image rather
	 * than as raw text.
	 */
	public void addBiaoQing(String str) {
		tbfmq_input.insertGif(str);
	}

	/**
	 * Set in onCreate with empty callbacks and passed to the indicator.
	 */
	private OnPageChangeListener onPageChangeListener;

	/**
	 * Inflates an emoji cell and sets the GifView's movie from the matching raw resource: "1" to
	 * a1 and so on up to "105" to a105. Each check is separate and at most one can match. Any
	 * other string, including null, leaves the view without a movie.
	 */
	@SuppressWarnings("deprecation")
	private View getBiaoqingView(String string) {
		View view = LayoutInflater.from(this).inflate(R.layout.item_addbiaoqing, null);
		GifView imageView = (GifView) view.findViewById(R.id.img_view);
		if ("1".equals(string)) {			
			imageView.setMovieResource(R.raw.a1);
		}
		if ("2".equals(string)) {
			imageView.setMovieResource(R.raw.a2);
		}
		if ("3".equals(string)) {
			imageView.setMovieResource(R.raw.a3);
		}
		if ("4".equals(string)) {
			imageView.setMovieResource(R.raw.a4);
		}
		if ("5".equals(string)) {
			imageView.setMovieResource(R.raw.a5);
		}
		if ("6".equals(string)) {
			imageView.setMovieResource(R.raw.a6);
		}
		if ("7".equals(string)) {
			imageView.setMovieResource(R.raw.a7);
		}
		if ("8".equals(string)) {
			imageView.setMovieResource(R.raw.a8);
		}
		if ("9".equals(string)) {
			imageView.setMovieResource(R.raw.a9);
		}
		if ("10".equals(string)) {
			imageView.setMovieResource(R.raw.a10);
		}
		if ("11".equals(string)) {
			imageView.setMovieResource(R.raw.a11);
		}
		if ("12".equals(string)) {
			imageView.setMovieResource(R.raw.a12);
		}
		if ("13".equals(string)) {
			imageView.setMovieResource(R.raw.a13);
		}
		if ("14".equals(string)) {
			imageView.setMovieResource(R.raw.a14);
		}
		if ("15".equals(string)) {
			imageView.setMovieResource(R.raw.a15);
		}
		if ("16".equals(string)) {
			imageView.setMovieResource(R.raw.a16);
		}
		if ("17".equals(string)) {
			imageView.setMovieResource(R.raw.a17);
		}
		if ("18".equals(string)) {
			imageView.setMovieResource(R.raw.a18);
		}
		if ("19".equals(string)) {
			imageView.setMovieResource(R.raw.a19);
		}
		if ("20".equals(string)) {
			imageView.setMovieResource(R.raw.a20);
		}
		if ("21".equals(string)) {
			imageView.setMovieResource(R.raw.a21);
		}
		if ("22".equals(string)) {
			imageView.setMovieResource(R.raw.a22);
		}
		if ("23".equals(string)) {
			imageView.setMovieResource(R.raw.a23);
		}
		if ("24".equals(string)) {
			imageView.setMovieResource(R.raw.a24);
		}
		if ("25".equals(string)) {
			imageView.setMovieResource(R.raw.a25);
		}
		if ("26".equals(string)) {
			imageView.setMovieResource(R.raw.a26);
		}
		if ("27".equals(string)) {
			imageView.setMovieResource(R.raw.a27);
		}
		if ("28".equals(string)) {
			imageView.setMovieResource(R.raw.a28);
		}
		if ("29".equals(string)) {
			imageView.setMovieResource(R.raw.a29);
		}
		if ("30".equals(string)) {
			imageView.setMovieResource(R.raw.a30);
		}
		if ("31".equals(string)) {
			imageView.setMovieResource(R.raw.a31);
		}
		if ("32".equals(string)) {
			imageView.setMovieResource(R.raw.a32);
		}
		if ("33".equals(string)) {
			imageView.setMovieResource(R.raw.a33);
		}
		if ("34".equals(string)) {
			imageView.setMovieResource(R.raw.a34);
		}
		if ("35".equals(string)) {
			imageView.setMovieResource(R.raw.a35);
		}
		if ("36".equals(string)) {
			imageView.setMovieResource(R.raw.a36);
		}
		if ("37".equals(string)) {
			imageView.setMovieResource(R.raw.a37);
		}
		if ("38".equals(string)) {
			imageView.setMovieResource(R.raw.a38);
		}
		if ("39".equals(string)) {
			imageView.setMovieResource(R.raw.a39);
		}
		if ("40".equals(string)) {
			imageView.setMovieResource(R.raw.a40);
		}
		if ("41".equals(string)) {
			imageView.setMovieResource(R.raw.a41);
		}
		if ("42".equals(string)) {
			imageView.setMovieResource(R.raw.a42);
		}
		if ("43".equals(string)) {
			imageView.setMovieResource(R.raw.a43);
		}
		if ("44".equals(string)) {
			imageView.setMovieResource(R.raw.a44);
		}
		if ("45".equals(string)) {
			imageView.setMovieResource(R.raw.a45);
		}
		if ("46".equals(string)) {
			imageView.setMovieResource(R.raw.a46);
		}
		if ("47".equals(string)) {
			imageView.setMovieResource(R.raw.a47);
		}
		if ("48".equals(string)) {
			imageView.setMovieResource(R.raw.a48);
		}
		if ("49".equals(string)) {
			imageView.setMovieResource(R.raw.a49);
		}
		if ("50".equals(string)) {
			imageView.setMovieResource(R.raw.a50);
		}
		if ("51".equals(string)) {
			imageView.setMovieResource(R.raw.a51);
		}
		if ("52".equals(string)) {
			imageView.setMovieResource(R.raw.a52);
		}
		if ("53".equals(string)) {
			imageView.setMovieResource(R.raw.a53);
		}
		if ("54".equals(string)) {
			imageView.setMovieResource(R.raw.a54);
		}
		if ("55".equals(string)) {
			imageView.setMovieResource(R.raw.a55);
		}
		if ("56".equals(string)) {
			imageView.setMovieResource(R.raw.a56);
		}
		if ("57".equals(string)) {
			imageView.setMovieResource(R.raw.a57);
		}
		if ("58".equals(string)) {
			imageView.setMovieResource(R.raw.a58);
		}
		if ("59".equals(string)) {
			imageView.setMovieResource(R.raw.a59);
		}
		if ("60".equals(string)) {
			imageView.setMovieResource(R.raw.a60);
		}
		if ("61".equals(string)) {
			imageView.setMovieResource(R.raw.a61);
		}
		if ("62".equals(string)) {
			imageView.setMovieResource(R.raw.a62);
		}
		if ("63".equals(string)) {
			imageView.setMovieResource(R.raw.a63);
		}
		if ("64".equals(string)) {
			imageView.setMovieResource(R.raw.a64);
		}
		if ("65".equals(string)) {
			imageView.setMovieResource(R.raw.a65);
		}
		if ("66".equals(string)) {
			imageView.setMovieResource(R.raw.a66);
		}
		if ("67".equals(string)) {
			imageView.setMovieResource(R.raw.a67);
		}
		if ("68".equals(string)) {
			imageView.setMovieResource(R.raw.a68);
		}
		if ("69".equals(string)) {
			imageView.setMovieResource(R.raw.a69);
		}
		if ("70".equals(string)) {
			imageView.setMovieResource(R.raw.a70);
		}
		if ("71".equals(string)) {
			imageView.setMovieResource(R.raw.a71);
		}
		if ("72".equals(string)) {
			imageView.setMovieResource(R.raw.a72);
		}
		if ("73".equals(string)) {
			imageView.setMovieResource(R.raw.a73);
		}
		if ("74".equals(string)) {
			imageView.setMovieResource(R.raw.a74);
		}
		if ("75".equals(string)) {
			imageView.setMovieResource(R.raw.a75);
		}
		if ("76".equals(string)) {
			imageView.setMovieResource(R.raw.a76);
		}
		if ("77".equals(string)) {
			imageView.setMovieResource(R.raw.a77);
		}
		if ("78".equals(string)) {
			imageView.setMovieResource(R.raw.a78);
		}
		if ("79".equals(string)) {
			imageView.setMovieResource(R.raw.a79);
		}
		if ("80".equals(string)) {
			imageView.setMovieResource(R.raw.a80);
		}
		if ("81".equals(string)) {
			imageView.setMovieResource(R.raw.a81);
		}
		if ("82".equals(string)) {
			imageView.setMovieResource(R.raw.a82);
		}
		if ("83".equals(string)) {
			imageView.setMovieResource(R.raw.a83);
		}
		if ("84".equals(string)) {
			imageView.setMovieResource(R.raw.a84);
		}
		if ("85".equals(string)) {
			imageView.setMovieResource(R.raw.a85);
		}
		if ("86".equals(string)) {
			imageView.setMovieResource(R.raw.a86);
		}
		if ("87".equals(string)) {
			imageView.setMovieResource(R.raw.a87);
		}
		if ("88".equals(string)) {
			imageView.setMovieResource(R.raw.a88);
		}
		if ("89".equals(string)) {
			imageView.setMovieResource(R.raw.a89);
		}
		if ("90".equals(string)) {
			imageView.setMovieResource(R.raw.a90);
		}
		if ("91".equals(string)) {
			imageView.setMovieResource(R.raw.a91);
		}
		if ("92".equals(string)) {
			imageView.setMovieResource(R.raw.a92);
		}
		if ("93".equals(string)) {
			imageView.setMovieResource(R.raw.a93);
		}
		if ("94".equals(string)) {
			imageView.setMovieResource(R.raw.a94);
		}
		if ("95".equals(string)) {
			imageView.setMovieResource(R.raw.a95);
		}
		if ("96".equals(string)) {
			imageView.setMovieResource(R.raw.a96);
		}
		if ("97".equals(string)) {
			imageView.setMovieResource(R.raw.a97);
		}
		if ("98".equals(string)) {
			imageView.setMovieResource(R.raw.a98);
		}
		if ("99".equals(string)) {
			imageView.setMovieResource(R.raw.a99);
		}
		if ("100".equals(string)) {
			imageView.setMovieResource(R.raw.a100);
		}
		if ("101".equals(string)) {
			imageView.setMovieResource(R.raw.a101);
		}
		if ("102".equals(string)) {
			imageView.setMovieResource(R.raw.a102);
		}
		if ("103".equals(string)) {
			imageView.setMovieResource(R.raw.a103);
		}
		if ("104".equals(string)) {
			imageView.setMovieResource(R.raw.a104);
		}
		if ("105".equals(string)) {
			imageView.setMovieResource(R.raw.a105);
		}
		return view;
	}

}
