/*
 * Shows the message thread with one sender and lets the teacher reply to it. onCreate reads the
 * Inbox passed in the intent, wires every view listener and then calls getInboxList, which asks
 * the server for received messages from inbox.getSendid() and fills myMessages for the list
 * adapter. The compose area keeps the pending reply in shared fields: photoPathList and imagePath
 * for pictures, mFileName for a push-to-talk recording. sendMessage posts these fields and clears
 * them only after the server answers retCode 0. Voice playback shares mPlayer, timer, playcount
 * and playView with handler to animate the speaker icon, while the proximity sensor switches the
 * AudioManager mode between normal and in-call.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.AlertDialog;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.JYHDRecvListAdapter2;
import com.alvalor.tschoolforandroidmobile.adapter.PhotoGridviewAdapter;
import com.alvalor.tschoolforandroidmobile.vo.Inbox;
import com.alvalor.tschoolforandroidmobile.vo.MyLinearLayout;
import com.alvalor.tschoolforandroidmobile.vo.MyMessage;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.king.simplephotochoose.activity.PhotoFolderAndChooserActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InboxInfo2Activity extends BaseActivity implements
		SensorEventListener {
	private static final String TAG = "InboxInfo2Activity";

	/**
	 * Request code for the message detail screen. onActivityResult matches it to mark the opened
	 * row as read.
	 */
	private static final int MESSAGEDETAIL = 5001;
	/**
	 * Result code the detail screen must return, together with the extra result "OK", before
	 * onActivityResult marks the message read.
	 */
	public static final int MESSAGEDETAIL_RESULT_OK = 101;
	/**
	 * Request codes for the camera capture and the gallery pick. Both are passed to
	 * startActivityForResult and checked again in onActivityResult.
	 */
	private static int RESULT_LEFT_TAKE_IMAGE = 1002;
	private static int RESULT_LEFT_LOAD_IMAGE = 1001;

	private TextView back_str, send_str;
	private LinearLayout back_button_layout;

	private LinearLayout body_layout, body_sound_layout;// 消息内容根布局
	private TextView user_name, user_date, body_text, body_sound_time;// 信件内容控件
	private ListView body_list;
	private JYHDRecvListAdapter2 jyhdRecvListAdapter2;

	private ArrayList<MyMessage> myMessages = new ArrayList<MyMessage>();
	/**
	 * Sent as strings to api.getInboxList. Nothing in this class changes them, so each load asks
	 * for page 1 with 10 items.
	 */
	private int Pageindex = 1, Pagesize = 10;
	/**
	 * Box type sent to the server with the inbox request.
	 */
	private String messageType = "RECV";

	private LayoutInflater myInflater;
	private EditText huifuEditText; // 回复内容

	/**
	 * Position of the list row whose detail screen is open, so the result can update the matching
	 * MyMessage.
	 */
	private int openedRow = 0;

	private GridView gridView;
	private PhotoGridviewAdapter pga;
	/**
	 * Paths of the pictures attached to the reply. The same list instance backs pga, so every
	 * change must be followed by pga.notifyDataSetChanged(). Its size is also passed to the
	 * picture chooser as count.
	 */
	private ArrayList<String> photoPathList = new ArrayList<String>();
	private ArrayList<String> imageUrlList;
	/**
	 * Path the camera was told to write to. It is set before the capture starts and read back when
	 * the capture returns RESULT_OK.
	 */
	private String imageUrlTemp;
	private ImageView body_sound_image;

	private ImageButton paizhaoIButton, tupianIButton, yuyinIButton;
	private ImageButton add_bt;
	private LinearLayout icon_layout;

	private Inbox inbox;

	private int width;

	private AudioManager audioManager;
	private SensorManager mSensorManager;
	private Sensor mSensor;

	/**
	 * Folder for voice recordings; startVoice creates it when it is missing.
	 */
	private static final String PATH = "/sdcard/MyVoiceForder/Record/";// 录音文件存放路径
	/**
	 * Set during a press when the finger slides up far enough, and read by stopVoice to discard
	 * the recording.
	 */
	private boolean isCancle = false;
	private long startTime, pressMillis;
	/**
	 * Path of the current recording, or null when no voice is attached. sendMessage passes it as
	 * the voice file.
	 */
	private String mFileName = null;
	private static final String LOG_TAG = "AudioRecordTest";
	private MediaPlayer mPlayer = null;
	private MediaRecorder mRecorder = null;
	private TextView sound_second, edit_count;
	private ImageView sound;
	private String soundUrl;

	/**
	 * Single image path sent with the reply. The send button sets it to null unless exactly one
	 * picture is attached.
	 */
	private String imagePath = "";
	private Button send_button; // 回复按钮
	private EditText send_edit;// 回复内容

	/**
	 * Y position where the record press began and where the finger is now; a negative difference
	 * means the finger moved upward.
	 */
	private int mLastDownY, mCurryY;

	private Timer timer;
	/**
	 * Animation step of the playing voice icon, cycling 1, 2, 3 and back to 1.
	 */
	private int playcount;
	private ImageView playView;
	private MyLinearLayout play_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All later findViewById calls depend on this layout being set first.
		setContentView(R.layout.activity_inbox_info2);
		back_str = (TextView) findViewById(R.id.back_str);
		back_str.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Screen width in pixels is read once into width.
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		width = metric.widthPixels; // 屏幕宽度（像素）
		// The caller is expected to put an Inbox under the key "inbox". getInboxList and the send
		// confirmation both read inbox.getSendid().
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.getSerializable("inbox") != null) {
				inbox = (Inbox) bundle.getSerializable("inbox");
			}
		}

		send_str = (TextView) findViewById(R.id.send_str);
		send_str.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Chooser for a new message. Item 0 opens SendXNMessageActivity and item 1 opens
				// SendMessageActivity; any other index does nothing.
				new AlertDialog.Builder(InboxInfo2Activity.this)
						.setTitle("请选择")
						.setItems(new String[] { "校内通知", "班级发送" },
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										switch (which) {
										case 0:
											startActivity(new Intent(
													InboxInfo2Activity.this,
													SendXNMessageActivity.class));
											break;
										case 1:
											startActivity(new Intent(
													InboxInfo2Activity.this,
													SendMessageActivity.class));
											break;
										default:
											break;
										}
									}
								}).setNegativeButton("取消", null).show();
			}
		});

		body_list = (ListView) findViewById(R.id.body_list);
		// The adapter starts on the still-empty myMessages list and gets the result of
		// hasSimCard().
		jyhdRecvListAdapter2 = new JYHDRecvListAdapter2(this, myMessages,
				hasSimCard());
		body_list.setDivider(null);
		body_list.setAdapter(jyhdRecvListAdapter2);
		body_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Opens the detail screen for the tapped message. openedRow records the position
				// so the returned result can flag that same row as read.
				Intent i = new Intent(InboxInfo2Activity.this,
						MessageDetailActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("myMessage", myMessages.get(position));
				b.putSerializable("messageType", "RECV");
				i.putExtras(b);
				openedRow = position;
				startActivityForResult(i, MESSAGEDETAIL);
			}
		});

		edit_count = (TextView) findViewById(R.id.edit_count);
		send_edit = (EditText) findViewById(R.id.send_edit);
		// The counter shows the trimmed length. For example, "  hi " shows 2. The listener
		// recomputes this on every edit.
		edit_count.setText(send_edit.getText().toString().trim().length() + "");
		send_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				edit_count
						.setText(send_edit.getText().toString().trim().length()
								+ "");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		paizhaoIButton = (ImageButton) findViewById(R.id.paizhaoIButton);
		paizhaoIButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				doTakePhotoViaCamera(RESULT_LEFT_TAKE_IMAGE);
			}
		});

		tupianIButton = (ImageButton) findViewById(R.id.tupianIButton);
		tupianIButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the picture chooser with request code 202. The count of pictures already
				// attached goes in as count, and the flag "tbfmq" goes along with it. The chosen
				// paths come back in the "addList" extra.
				Intent i = new Intent(InboxInfo2Activity.this,
						PhotoFolderAndChooserActivity.class);
				Bundle b = new Bundle();
				b.putInt("count", photoPathList.size());
				b.putString("flag", "tbfmq");
				i.putExtras(b);
				startActivityForResult(i, 202);
			}
		});
		yuyinIButton = (ImageButton) findViewById(R.id.yuyinIButton);
		// Push-to-talk. A press starts recording, and moving the finger more than 300 pixels above
		// the press point marks the recording as cancelled. Lifting the finger or a cancelled
		// gesture stops it. For example, a press at y=500 followed by a move to y=150 gives -350,
		// which is below -300 and so cancels. Returning false lets the button handle the events as
		// well.
		yuyinIButton.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.i("test", "ACTION_DOWN");
					startTime = System.currentTimeMillis();
					isCancle = false;
					mLastDownY = (int) event.getY();
					startVoice();
					break;
				case MotionEvent.ACTION_MOVE:
					Log.i("test", "ACTION_MOVE");
					mCurryY = (int) event.getY();
					// The check runs on every move event and is never reset during the press, so
					// sliding back down does not undo a cancel.
					if (mCurryY - mLastDownY < -300) {
						Log.i("test", "up");
						isCancle = true;
					}
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					// From here on, pressMillis is a duration in milliseconds, not a timestamp.
					pressMillis = System.currentTimeMillis() - startTime;
					stopVoice();
					Log.i("test", "ACTION_UP = " + pressMillis);
					break;
				}
				return false;
			}
		});

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Proximity sensor used by onSensorChanged to choose the audio mode during playback.
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

		play_layout = (MyLinearLayout) findViewById(R.id.play_layout);
		// A long press on the recorded voice bubble asks whether to delete it. Confirming hides
		// the bubble, removes its play listener, brings back the record button and sets mFileName
		// to null so no voice file is sent.
		play_layout.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				new AlertDialog.Builder(InboxInfo2Activity.this)
						.setTitle("系统提示")
						.setMessage("是否删除语音？")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										play_layout.setVisibility(View.GONE);
										play_layout.setOnClickListener(null);
										sound_second.setText("");
										yuyinIButton.setVisibility(View.VISIBLE);
										mFileName = null;
									}
								}).setNegativeButton("取消", null).show();
				return false;
			}
		});
		sound_second = (TextView) findViewById(R.id.sound_second);

		sound = (ImageView) findViewById(R.id.sound);

		imageUrlList = new ArrayList<String>();
		photoPathList.clear();
		gridView = (GridView) findViewById(R.id.gridview);
		// The grid adapter holds photoPathList itself, not a copy.
		pga = new PhotoGridviewAdapter(InboxInfo2Activity.this, photoPathList);
		gridView.setAdapter(pga);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Tapping a thumbnail wraps every attached path in a Photo and opens the viewer at
				// the tapped index.
				ArrayList<Photo> photoList = getPhotoList();

				Intent i = new Intent();
				i.setClass(InboxInfo2Activity.this, ShowPictureActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("photoList", photoList);
				b.putInt("count", position);
				i.putExtras(b);
				startActivity(i);
			}
		});

		gridView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView,
					View view, final int position, long id) {
				// A long press removes the picture at that position after confirmation, then hides
				// the grid and shows both picture buttons again. Returning true consumes the long
				// press, so the item click does not also fire.
				new AlertDialog.Builder(InboxInfo2Activity.this)
						.setTitle("系统提示")
						.setMessage("亲，是否删除图片？")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialogInterface,
											int i) {
										photoPathList.remove(position);
										pga.notifyDataSetChanged();
										gridView.setVisibility(View.GONE);
										paizhaoIButton
												.setVisibility(View.VISIBLE);
										tupianIButton
												.setVisibility(View.VISIBLE);
									}
								}).setNegativeButton("取消", null).show();
				return true;
			}
		});

		icon_layout = (LinearLayout) findViewById(R.id.icon_layout);
		add_bt = (ImageButton) findViewById(R.id.add_bt);
		add_bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles the row of attachment buttons and swaps the add button's background to
				// match its state.
				if (icon_layout.getVisibility() == View.GONE) {
					icon_layout.setVisibility(View.VISIBLE);
					add_bt.setBackgroundResource(R.drawable.jyhd_add_bg);
				} else {
					icon_layout.setVisibility(View.GONE);
					add_bt.setBackgroundResource(R.drawable.jyhd_add);
				}
			}
		});

		// 发送
		send_button = (Button) findViewById(R.id.send_button);
		send_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sending needs non-empty trimmed text. The image is attached only when exactly
				// one picture is listed. For example, with two pictures imagePath becomes null and
				// no image is sent.
				if (send_edit.getText().toString().trim().isEmpty()) {
					Toast.makeText(InboxInfo2Activity.this, "请输入信息内容",
							Toast.LENGTH_SHORT).show();
				} else {
					if (photoPathList.size() == 1) {
						imagePath = photoPathList.get(0);
					} else {
						imagePath = null;
					}
					new AlertDialog.Builder(InboxInfo2Activity.this)
							.setTitle("系统提示").setMessage("是否发送？")
							.setIcon(android.R.drawable.ic_dialog_info)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The reply goes to the sender of this thread,
									// inbox.getSendid(), and uses the text as it is at
									// confirmation time.
									sendMessage(send_edit.getText().toString()
											.trim(), inbox.getSendid());
								}
							}).setNegativeButton("取消", null).show();
				}
			}
		});

		// Initial load of the thread, done after every view and the adapter exist.
		getInboxList();
	}

	private void getInboxList() {
		// Clears the list and refreshes the adapter before the request, so old rows disappear
		// while loading. On retCode 0 the retObj array is parsed into myMessages and a new adapter
		// is set on the list. A non-zero retCode or a JSON error leaves the list empty without a
		// message, and a failure only logs and closes the progress dialog.
		showProgressDialog();
		myMessages.clear();
		jyhdRecvListAdapter2.notifyDataSetChanged();
		Api api = new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i(TAG, response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")) {
						if (jsonObject.getInt("retCode") == 0) {
							JSONArray jsonArray = jsonObject
									.getJSONArray("retObj");
							getMessages(jsonArray);
							jyhdRecvListAdapter2 = new JYHDRecvListAdapter2(
									InboxInfo2Activity.this, myMessages,
									hasSimCard());
							body_list.setAdapter(jyhdRecvListAdapter2);
							jyhdRecvListAdapter2.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i(TAG, message);
				dismissProgressDialog();
			}
		});
		// Credentials and the area come from myApp. The carrier flag comes from ISCMCC applied to
		// the school's mobtype.
		api.getInboxList(myApp.getUserSchool().getTeacherid(), myApp
				.getUser_2().getUser_pw(), messageType, inbox.getSendid(), Pageindex
				+ "", Pagesize + "", myApp.getUserSchool().getAreaid(),
				ISCMCC(InboxInfo2Activity.this, myApp.getUserSchool()
						.getMobtype()));
	}

	private void sendMessage(String content, String receId) {
		// Sends the reply through the RequestCallBack form of Api. The message type is "3", and
		// imagePath and mFileName are the attachments. Only retCode 0 counts as success; any other
		// code, a JSON error or an HTTP failure shows the retry toast and keeps the draft.
		showProgressDialog();
		Api api = new Api(this, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissProgressDialog();
				Log.e("sendMessage", responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if (jsonObject.has("retCode")
							&& jsonObject.getInt("retCode") == 0) {
						Toast.makeText(InboxInfo2Activity.this, "发送成功，请等待系统发送",
								Toast.LENGTH_SHORT).show();
						// 关闭键盘
						View view = InboxInfo2Activity.this.getWindow()
								.peekDecorView();
						if (view != null) {
							InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							inputmanger.hideSoftInputFromWindow(
									view.getWindowToken(), 0);
						}

						// Resets the whole compose area after a successful send. The text, image
						// path, picture list, grid and voice bubble are cleared, and the camera,
						// gallery and record buttons return. mFileName ends as null, meaning no
						// voice is attached.
						send_edit.setText("");
						imagePath = "";

						paizhaoIButton.setVisibility(View.VISIBLE);
						tupianIButton.setVisibility(View.VISIBLE);
						mFileName = "";
						yuyinIButton.setVisibility(View.VISIBLE);
						photoPathList.clear();
						pga.notifyDataSetChanged();
						gridView.setVisibility(View.GONE);
						play_layout.setVisibility(View.GONE);
						play_layout.setOnClickListener(null);
						sound_second.setText("");
						yuyinIButton.setVisibility(View.VISIBLE);

						mFileName = null;

					} else {
						Toast.makeText(InboxInfo2Activity.this, "发送失败，请重试",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e1) {
					Toast.makeText(InboxInfo2Activity.this, "发送失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				dismissProgressDialog();
				Toast.makeText(InboxInfo2Activity.this, "发送失败，请重试",
						Toast.LENGTH_SHORT).show();
			}
		});

		api.sendMessage(myApp.getUserSchool().getTeacherid(), myApp.getUser_2()
				.getUser_pw(), content, "3", receId, myApp.getUserSchool()
				.getAreaid(), "", imagePath, mFileName,
				ISCMCC(InboxInfo2Activity.this, myApp.getUserSchool()
						.getMobtype()));
	}

	/**
	 * Appends one MyMessage per array element without clearing first; getInboxList clears
	 * myMessages before the request. A non-object element throws JSONException and stops parsing,
	 * so the messages already added stay in the list.
	 */
	private void getMessages(JSONArray jsonArray) throws JSONException {
		new MyMessage();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			MyMessage mm = getMessage(jsonObject);
			myMessages.add(mm);
		}
	}

	// 获取Messages中的message数据
	private MyMessage getMessage(JSONObject jsonObject) throws JSONException {
		// Copies only the keys that are present. A missing key leaves that MyMessage field at
		// whatever the constructor set.
		MyMessage mm = new MyMessage();
		if (jsonObject.has("MESSAGEID")) {
			mm.setMESSAGEID(jsonObject.getString("MESSAGEID"));
		}
		if (jsonObject.has("CONTENT")) {
			mm.setCONTENT(jsonObject.getString("CONTENT"));
		}
		if (jsonObject.has("SENDID")) {
			mm.setSENDID(jsonObject.getString("SENDID"));
		}
		if (jsonObject.has("SENDNAME")) {
			mm.setSENDNAME(jsonObject.getString("SENDNAME"));
		}
		if (jsonObject.has("SUBMITTIME")) {
			mm.setSUBMITTIME(jsonObject.getString("SUBMITTIME"));
		}
		if (jsonObject.has("isread")) {
			mm.setIsread(jsonObject.getString("isread"));
		}
		if (jsonObject.has("msgtype")) {
			mm.setMsgtype(jsonObject.getString("msgtype"));
		}
		if (jsonObject.has("recename")) {
			mm.setRecename(jsonObject.getString("recename"));
		}
		if (jsonObject.has("SerialNumber")) {
			mm.setSerialNumber(jsonObject.getString("SerialNumber"));
		}
		return mm;
	}

	// 弹出回复对话框
	public void huifu(String receName, final String receId) {
		// Builds a reply dialog from jyhd_huifu with its own character counter. The counter shows
		// the trimmed length, as in the compose bar.
		myInflater = LayoutInflater.from(this);
		View view = myInflater.inflate(R.layout.jyhd_huifu, null);
		huifuEditText = (EditText) view.findViewById(R.id.content_edit);

		final TextView edit_count = (TextView) view
				.findViewById(R.id.edit_count);
		huifuEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				edit_count.setText(huifuEditText.getText().toString().trim()
						.length()
						+ "");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		new AlertDialog.Builder(this)
				.setTitle("回复：" + receName)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setView(view)
				.setPositiveButton("回复", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {

						// With empty text this sets the private mShowing field that the dialog
						// class inherits to false, so the dismiss that follows the button click
						// leaves the dialog on screen. Any reflection error is ignored, and the
						// toast still appears.
						if (huifuEditText.getText().toString().trim().length() < 1) {
							try {
								Field field = dialogInterface.getClass()
										.getSuperclass()
										.getDeclaredField("mShowing");
								field.setAccessible(true);
								field.set(dialogInterface, false);
							} catch (NoSuchFieldException e) {
							} catch (IllegalArgumentException e) {
							} catch (IllegalAccessException e) {
							}
							Toast.makeText(InboxInfo2Activity.this, "回复内容不能为空",
									Toast.LENGTH_SHORT).show();
						} else {
							// Non-empty replies are sent right away. mShowing is left untouched,
							// so the dialog closes normally.
							huifuMessage(receId, huifuEditText.getText()
									.toString().trim());
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						try {
							// Sets mShowing back to true before dismissing. After an earlier empty
							// reply had set it to false, this lets dismiss actually close the
							// dialog.
							Field field = dialogInterface.getClass()
									.getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							field.set(dialogInterface, true);
						} catch (NoSuchFieldException e) {
						} catch (IllegalArgumentException e) {
						} catch (IllegalAccessException e) {
						}
						dialogInterface.dismiss();
					}
				}).show();
	}

	private void huifuMessage(final String receId, String content) {
		// Sends the reply text with empty image and voice arguments. On retCode 0 it shows a toast
		// and calls addIntegral with "4" and the receiver. A non-zero retCode shows nothing, while
		// JSON or HTTP errors show the retry toast. Credentials come from USERSCHOOL and USER, not
		// myApp.
		Api api = new Api(this, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("test", "advice_response=" + responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if (jsonObject.has("retCode")) {
						if (jsonObject.getInt("retCode") == 0) {
							Toast.makeText(InboxInfo2Activity.this,
									"回复成功，请等待系统发送", Toast.LENGTH_SHORT).show();
							addIntegral("4", myApp.getUserSchool().getAreaid(),
									myApp.getUserSchool().getTeacherid(), "1",
									receId, myApp.getUserSchool().getSchid(),
									myApp.getUserSchool().getIsbzr(), "",
									ISCMCC(InboxInfo2Activity.this, myApp
											.getUserSchool().getMobtype()));
						}
					}
				} catch (JSONException e) {
					Toast.makeText(InboxInfo2Activity.this, "发送失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				Toast.makeText(InboxInfo2Activity.this, "发送失败，请重试",
						Toast.LENGTH_SHORT).show();
			}
		});

		api.sendMessage(USERSCHOOL.getTeacherid(), USER.getUser_pw(), content,
				"3", receId, USERSCHOOL.getAreaid(), "", "", "",
				ISCMCC(InboxInfo2Activity.this, myApp.getUserSchool()
						.getMobtype()));
	}

	// 转发
	public void forwardMessage(String content) {
		// Forwarding opens the class-send screen with the text in the "content" extra.
		Intent i = new Intent(this, SendMessageActivity.class);
		Bundle b = new Bundle();
		b.putString("content", content);
		i.putExtras(b);
		startActivity(i);
	}

	// 收藏
	public void gotoColl(String sendId, String msgcontent) {
		// Asks the server to add the message to favorites. On retCode 0 the server's retMsg is
		// shown; otherwise the retry toast appears.
		showProgressDialog();
		Api api = new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")
							&& jsonObject.getInt("retCode") == 0) {
						Toast.makeText(InboxInfo2Activity.this,
								jsonObject.getString("retMsg"),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(InboxInfo2Activity.this, "操作失败，请重试",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(InboxInfo2Activity.this, "操作失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
				Toast.makeText(InboxInfo2Activity.this, "操作失败，请重试",
						Toast.LENGTH_SHORT).show();
			}
		});
		api.gotoColl(USERSCHOOL.getTeacherid(), USER.getUser_pw(),
				USERSCHOOL.getAreaid(), sendId, msgcontent,
				ISCMCC(InboxInfo2Activity.this, myApp.getUserSchool()
						.getMobtype()));
	}

	// 删除
	public void showDelDialog(final String boxtype, final String messageid) {
		// Asks for confirmation before delMessage with the given box type and message id.
		new AlertDialog.Builder(InboxInfo2Activity.this).setTitle("系统提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage("您是否要删除该信息？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						delMessage(boxtype, messageid);
					}
				}).setNegativeButton("取消", null).show();
	}

	public void delMessage(String boxtype, String messageid) {
		// Deletes on the server and, on retCode 0, shows retMsg and reloads the whole thread
		// through getInboxList so the row disappears.
		showProgressDialog();
		Api api = new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")
							&& jsonObject.getInt("retCode") == 0) {
						Toast.makeText(InboxInfo2Activity.this,
								jsonObject.getString("retMsg"),
								Toast.LENGTH_SHORT).show();
						getInboxList();
					} else {
						Toast.makeText(InboxInfo2Activity.this, "操作失败，请重试",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(InboxInfo2Activity.this, "操作失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(InboxInfo2Activity.this, "操作失败，请重试",
						Toast.LENGTH_SHORT).show();
				Log.i("test", "message = " + message);
			}
		});
		api.delMessage(USERSCHOOL.getTeacherid(), USER.getUser_pw(),
				USERSCHOOL.getAreaid(), boxtype, messageid,
				ISCMCC(InboxInfo2Activity.this, myApp.getUserSchool()
						.getMobtype()));
	}

	// 用户个人信息
	public void getPersonalInfo(String sendId) {
		// Looks up the sender's details and offers to call the mobile from the first element of
		// retObj. An empty array or a missing "mobile" key throws JSONException, which is caught,
		// so no dialog appears.
		showProgressDialog();
		Api api = new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response =" + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")) {
						if (jsonObject.getInt("retCode") == 0) {
							JSONArray jsonArray = jsonObject
									.getJSONArray("retObj");
							JSONObject jo = jsonArray.getJSONObject(0);
							String mobile = jo.getString("mobile");
							takePhone(mobile);
						}
					}
				} catch (JSONException e) {

				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message =" + message);
			}
		});
		api.getPersonalInfo(sendId, USERSCHOOL.getSchid(),
				USERSCHOOL.getAreaid(),
				ISCMCC(InboxInfo2Activity.this, myApp.getUserSchool()
						.getMobtype()));
	}

	private void takePhone(final String mobile) {
		new AlertDialog.Builder(InboxInfo2Activity.this).setTitle("系统提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage("呼出电话将产生语音资费，您是否要继续拨打？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel://" + mobile));
						startActivity(intent);
					}
				}).setNegativeButton("取消", null).show();
	}

	private ArrayList<Photo> getPhotoList() {
		// Each path goes into the second and third Photo constructor arguments, and the other
		// arguments are empty strings. The list keeps the order of photoPathList, so the tapped
		// index matches.
		ArrayList<Photo> photoList = new ArrayList<Photo>();
		Photo photo;
		for (int i = 0; i < photoPathList.size(); i++) {
			photo = new Photo("", photoPathList.get(i), photoPathList.get(i),
					"", "");
			photoList.add(photo);
		}
		return photoList;
	}

	private void doTakePhotoViaCamera(int result) {

		// The photo name comes from the current time, for example tmp_upload_1700000000000.jpg in
		// the upload folder. The camera writes to this file through EXTRA_OUTPUT, so
		// onActivityResult uses imageUrlTemp instead of the returned intent.
		File file = new File(getUploadMediaPath());
		if (!file.exists()) {
			file.mkdirs();
		}
		imageUrlTemp = file.getAbsolutePath() + "/tmp_upload_"
				+ System.currentTimeMillis() + ".jpg";

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri mImageCaptureUri = Uri.fromFile(new File(imageUrlTemp));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		Log.i("test", "imageUrlTemp=" + imageUrlTemp);
		this.startActivityForResult(intent, result);
	}

	public String getUploadMediaPath() {
		// Upload folder under external storage, created when it does not exist. Both photo capture
		// and this method create it.
		File f = new File(Environment.getExternalStorageDirectory()
				+ "/tschool/uploadMedia/");
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so the sensor only reports while the
		// activity is in front.
		mSensorManager.registerListener(this, mSensor,
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Restores normal audio mode, then releases the player and cancels the animation timer.
		// This stops playback and icon updates when the activity leaves the foreground.
		mSensorManager.unregisterListener(this);
		audioManager.setMode(AudioManager.MODE_NORMAL);
		if (mPlayer != null) {
			mPlayer.reset();
			mPlayer.release();
			mPlayer = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	// 开始录音
	private void startVoice() {
		// 随机生成文件的名称
		mFileName = PATH + UUID.randomUUID().toString() + ".mp3";
		// 取得sdcard的状态
		String state = android.os.Environment.getExternalStorageState();
		if (!state.equals(android.os.Environment.MEDIA_MOUNTED)) {
			Log.i(LOG_TAG, "SD Card is not mounted,It is  " + state + ".");
		}

		File directory = new File(mFileName).getParentFile();

		if (!directory.exists() && !directory.mkdirs()) {
			Log.i(LOG_TAG, "Path to file could not be created");
		}
		Toast.makeText(getApplicationContext(), "开始录音,向上滑动取消发送", Toast.LENGTH_SHORT)
				.show();
		// 录音
		mRecorder = new MediaRecorder();
		// 设置录音的声音来源
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// 设置输出格式
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		// 设置输出文件的路径
		mRecorder.setOutputFile(mFileName);
		// 设置编码格式
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

		try {
			// If prepare fails, the recorder is released and mFileName becomes null so nothing is
			// attached. stopVoice then finds mRecorder null.
			mRecorder.prepare(); // 准备
		} catch (IOException e) {
			Log.e(LOG_TAG, "prepare() failed");
			mRecorder.release();
			mRecorder = null;
			mFileName = null;
			return;
		}

		mRecorder.start(); // 开始录音

	}

	// 停止录音，准备播放录音
	private void stopVoice() {
		// A cancelled recording is stopped and released when one exists, and the voice bubble is
		// not shown.
		if (isCancle) {
			if (mRecorder != null) {
				mRecorder.stop();
				mRecorder.release();
			}
			mRecorder = null;
			Toast.makeText(getApplicationContext(), "录音取消", Toast.LENGTH_SHORT)
					.show();
		} else {
			try {
				// stop() throws a RuntimeException when no valid audio was captured, for example
				// after a very short press. The catch then drops the recorder and returns before
				// the voice bubble is shown.
				mRecorder.stop();
				mRecorder.release(); // 释放资源
				mRecorder = null;
			} catch (Exception e) {
				mRecorder = null;
				return;
			}
			// Shows the voice bubble in place of the record button and tags it with type 3. The
			// click listener plays the bubble's content only for that type.
			play_layout.setVisibility(View.VISIBLE);
			yuyinIButton.setVisibility(View.GONE);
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

			// pressMillis holds the elapsed milliseconds of the press. For example, 3450 ms shows as
			// "3''" because of integer division; under one second it shows "0''".
			sound_second.setText((int) pressMillis / 1000 + "''");
		}
	}

	// 播放录音
	private void playSound(String soundPath, final ImageView iv,
			final String type) {
		// Releases any earlier player and cancels any earlier timer before starting, so only one
		// clip and one animation run at a time. prepare() runs on the calling thread.
		playView = iv;
		playcount = 1;
		try {
			sound = iv;
			if (mPlayer != null) {
				mPlayer.release();
			}
			if (timer != null) {
				timer.cancel();
			}
			mPlayer = new MediaPlayer();
			mPlayer.reset();
			mPlayer.setDataSource(soundPath);
			mPlayer.prepare();
			Log.i("test", "time=" + mPlayer.getDuration());
			mPlayer.start();

			timer = new Timer();
			// The timer fires first after 50 ms and then every 500 ms on its own thread. It only
			// posts what codes to handler, which changes the icon on the main thread. For "me" it
			// cycles 1, 2, 3; for any other type it cycles 4, 5, 6. For example, a 2-second clip
			// gets frames at 50, 550, 1050 and 1550 ms, showing steps 1, 2, 3, 1.
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					new Message();
					switch (playcount) {
					case 1:
						if (type.equals("me")) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						} else {
							Message message = new Message();
							message.what = 4;
							handler.sendMessage(message);
						}
						playcount++;
						break;
					case 2:
						if (type.equals("me")) {
							Message message = new Message();
							message.what = 2;
							handler.sendMessage(message);
						} else {
							Message message = new Message();
							message.what = 5;
							handler.sendMessage(message);
						}
						playcount++;
						break;
					case 3:
						if (type.equals("me")) {
							Message message = new Message();
							message.what = 3;
							handler.sendMessage(message);
						} else {
							Message message = new Message();
							message.what = 6;
							handler.sendMessage(message);
						}
						playcount = 1;
						break;
					}
				}
			}, 50, 500);

			// On completion the icon returns to its resting image for the given type and the
			// animation timer stops.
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

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// A reading equal to the sensor's maximum range counts as nothing near, which gives normal
		// mode. Any smaller value switches to in-call mode. For example, on a sensor with range
		// 5.0, a reading of 0.0 selects MODE_IN_CALL.
		float range = event.values[0];
		if (range == mSensor.getMaximumRange()) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
		} else {
			audioManager.setMode(AudioManager.MODE_IN_CALL);
		}
	}

	/**
	 * Created as a field while the activity is constructed, so it handles messages on the main
	 * thread. Codes 1 to 3 pick the "me" frames and 4 to 6 the "other" frames, all applied to
	 * playView.
	 */
	Handler handler = new Handler() {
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
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery result. The path is read from the MediaStore DATA column of the returned URI,
		// added to the list and set as imagePath. Then the picture buttons are hidden and the grid
		// is shown.
		if (requestCode == RESULT_LEFT_LOAD_IMAGE
				&& resultCode == RESULT_OK
				&& null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			Log.i("test", picturePath);
			cursor.close();
			imagePath = picturePath;
			photoPathList.add(picturePath);

			paizhaoIButton.setVisibility(View.GONE);
			tupianIButton.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
		}
		// Camera result. The file written to imageUrlTemp is attached, and the picture buttons
		// give way to the grid.
		if (requestCode == RESULT_LEFT_TAKE_IMAGE && resultCode == RESULT_OK) {
			Log.i("test", "RESULT_OK=" + imageUrlTemp);
			photoPathList.add(imageUrlTemp);
			imagePath = imageUrlTemp;
			pga.notifyDataSetChanged();

			paizhaoIButton.setVisibility(View.GONE);
			tupianIButton.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
		}
		// Chooser result. Every path in the "addList" extra is appended to the attached pictures.
		if (requestCode == 202 && resultCode == RESULT_OK) {
			photoPathList.addAll(data.getStringArrayListExtra("addList"));
			pga.notifyDataSetChanged();
			paizhaoIButton.setVisibility(View.GONE);
			tupianIButton.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
		}
		// Request MESSAGEDETAIL is the detail screen opened from the message list. Only the
		// MESSAGEDETAIL_RESULT_OK code with "OK" marks a message as read.
		if (requestCode == MESSAGEDETAIL) {
			// The result extra is read before the result code is checked. Result codes other than
			// MESSAGEDETAIL_RESULT_OK change nothing.
			String result = data.getStringExtra("result");
			switch (resultCode) {
			case InboxInfo2Activity.MESSAGEDETAIL_RESULT_OK:
				if (result.equals("OK")) {
					myMessages.get(openedRow).setIsread("1");
					jyhdRecvListAdapter2.notifyDataSetChanged();
				}
				break;
			}
		}
	}
}
