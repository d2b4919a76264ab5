/*
 * Builds a screen for composing a post and sending it to one or more school classes. The user
 * picks classes from MainActivity.CLASSLIST into a horizontal strip of chips, adds grid photos and
 * single-slot images from the camera or gallery, can record and replay a press-and-hold voice
 * clip, and can pick begin and end dates. Sending reads the chosen classes, the content text and
 * the grid photos and hands them to Api.sendBBZPX. photoPathList is shared by reference with the
 * grid adapter, and imageUrlTemp carries the camera's output path across the camera activity and
 * saved state. The recorder, player, timer and proximity listener are created and torn down around
 * recording, playback, onResume and onPause.
 */
package com.alvalor.tschoolforandroidmobile.activity;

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
import android.view.View.OnTouchListener;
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
 * Also acts as its own proximity SensorEventListener: onResume registers it, onPause unregisters
 * it, and onSensorChanged switches the audio mode while a clip may be playing.
 */
public class NewBBZPXActivity extends BaseActivity implements
        SensorEventListener {
	private LinearLayout back_button_layout;
	private TextView send_str,begin_str,end_str;
	/**
	 * Request codes for startActivityForResult. Each one pairs an image slot (left, mid, right,
	 * second left, second mid) with either a gallery pick (LOAD) or the camera (TAKE), and
	 * onActivityResult tests them one by one. The grid's gallery chooser uses the literal code 202
	 * instead.
	 */
	static private int RESULT_LEFT_LOAD_IMAGE = 1001;
	static private int RESULT_LEFT_TAKE_IMAGE = 1002;
	static private int RESULT_MID_LOAD_IMAGE = 2001;
	static private int RESULT_MID_TAKE_IMAGE = 2002;
	static private int RESULT_RIGHT_LOAD_IMAGE = 3001;
	static private int RESULT_RIGHT_TAKE_IMAGE = 3002;
	static private int RESULT_LEFT_LOAD_IMAGE2 = 1101;
	static private int RESULT_LEFT_TAKE_IMAGE2 = 1102;
	static private int RESULT_MID_LOAD_IMAGE2 = 2101;
	static private int RESULT_MID_TAKE_IMAGE2 = 2102;
	/**
	 * Used as the result code both for the default CANCEL result set in onCreate and for the OK
	 * result set after a successful send, so callers must read the "result" extra to tell them
	 * apart.
	 */
	public static int NEWBBZPX_RESULT_OK = 101;
	
	private EditText contentEdit;
	private EditText titleEdit;
	
	private GridView gridView;
	private PhotoGridviewAdapter pga;
	
	private ImageView leftAddImageButton;
	private ImageView midAddImageButton;
	private ImageView rightAddImageButton;
	private ImageView leftAddImageButton2;
	private ImageView midAddImageButton2;

	/**
	 * Paths shown in the single-image slots; an empty string marks an empty slot. Tapping a slot
	 * that holds a path clears it instead of opening the picker.
	 */
	private String imageUrl1 = "";
	private String imageUrl2 = "";
	private String imageUrl3 = "";
	
	private String imageUrl4 = "";
	private String imageUrl5 = "";
	
	/**
	 * Target file for the camera. It is set before the camera starts because the camera result is
	 * matched only by request code, and it is written to saved state so a recreated activity can
	 * still find the photo.
	 */
	private String imageUrlTemp;
	/**
	 * The same list instance is passed to PhotoGridviewAdapter, so every change here must be
	 * followed by pga.notifyDataSetChanged() for the grid to refresh.
	 */
	private ArrayList<String> photoPathList = new ArrayList<String>();
	
	private Button recording_button;
	/**
	 * Set when the finger slides far enough up or the touch is cancelled. stopVoice reads it to
	 * decide whether to discard the clip or keep it.
	 */
	private boolean isCancle = false;
	/**
	 * Set on ACTION_DOWN and subtracted on release to get pressMillis.
	 */
	private long startTime;
	private long pressMillis;
	/**
	 * Touch Y coordinates in the button's pixels. mLastDownY is taken on press and mCurryY on each
	 * move, and their difference drives cancellation.
	 */
	private int mLastDownY;
	private int mCurryY;
	private TextView sound_second;
	private ImageView sound;
	
	/**
	 * Holds the kept clip's path via setContent and a type of 3. A tap plays the clip and a long
	 * press discards it.
	 */
	private MyLinearLayout play_layout;
	
	private AudioManager audioManager;
	private SensorManager mSensorManager;
	private Sensor mSensor;

	/**
	 * Path of the most recent recording, set at the start of every press. null means no clip,
	 * which soundIsEmpty reports.
	 */
	private String mFileName = null;
	private static final String LOG_TAG = "AudioRecordTest";
	private MediaPlayer mPlayer = null;
	private MediaRecorder mRecorder = null;
	private static final String PATH = "/sdcard/MyVoiceForder/Record/";
	/**
	 * Playback animation state: timer ticks every 500 ms, playcount cycles 1, 2, 3 to pick the
	 * frame, and playView is the image the handler repaints.
	 */
	private Timer timer;
	private int playcount;
	private ImageView playView;
	
	private String themeid="";
	
	private ListView nm_list;
	private ClassChooseListAdapter chooseListAdapter;
	private ImageButton addRecipientsButton;
	private HorizontalScrollView recipientsHSV;
	private LayoutInflater inflater;
	private LinearLayout hsv;
	/**
	 * Classes chosen as recipients, in the order they were added. contains and remove compare
	 * against items taken from MainActivity.CLASSLIST using UserClass.equals.
	 */
	private ArrayList<UserClass> recipients = new ArrayList<UserClass>();
	
	/**
	 * All view wiring sits inside one try block. An exception stops the remaining setup and is
	 * only printed, leaving the listeners registered before it in place.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		try {
			setContentView(R.layout.activity_new_bbzpx);

			back_button_layout = (LinearLayout)findViewById(R.id.back_button_layout);
			back_button_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			//清除图片
			photoPathList.clear();
			// The CANCEL result is the default, so leaving by the back row or system back reports
			// CANCEL. Only a successful send in sendBBZPX replaces it with OK.
			Intent i = new Intent();
			i.putExtra("result","CANCEL");
			this.setResult(NEWBBZPX_RESULT_OK,i);
			
			// Restores the camera target path so a photo taken while the activity was destroyed
			// can still be matched in onActivityResult.
			if (savedInstanceState != null) {
				imageUrlTemp=savedInstanceState.getString("imageUrlTemp");
			}
			
			// This first player is released in onPause. playSound always creates a fresh one, so
			// playback does not depend on this instance.
			mPlayer = new MediaPlayer();
			inflater = LayoutInflater.from(this);
			
			recipientsHSV = (HorizontalScrollView)findViewById(R.id.recipientsHSV);
			hsv = (LinearLayout)findViewById(R.id.recipientsContentHSV);
			// Starts the chip strip empty to match the empty recipients list.
			hsv.removeAllViews();
			
			nm_list = (ListView)findViewById(R.id.nm_list);
			// The list shows MainActivity.CLASSLIST directly, so the clicked position arg2 indexes
			// that same list below.
			chooseListAdapter = new ClassChooseListAdapter(this,MainActivity.CLASSLIST);
			nm_list.setAdapter(chooseListAdapter);
			
			addRecipientsButton = (ImageButton)findViewById(R.id.addRecipientsButton);
			addRecipientsButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(nm_list.getVisibility()==View.GONE)
						nm_list.setVisibility(View.VISIBLE);
					else
						nm_list.setVisibility(View.GONE);
				}
			});
			
			nm_list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0,
						View arg1, final int arg2, long arg3) {

					// The same class cannot be added twice; a repeat pick only shows a toast and
					// leaves the list open.
					if(recipients.contains(MainActivity.CLASSLIST.get(arg2))) {
						Toast.makeText(NewBBZPXActivity.this, "发送班级已添加", Toast.LENGTH_SHORT).show();
					} else {
						if(nm_list.getVisibility()==View.VISIBLE)
							nm_list.setVisibility(View.GONE);
						
						recipients.add(MainActivity.CLASSLIST.get(arg2));
						
						// Each chip is a TextView from the recipients_content layout. Tapping the
						// chip removes its class from recipients and the chip from the strip, so
						// both stay in step.
						View member = inflater.inflate(R.layout.recipients_content, null);
						final TextView t = (TextView)member.findViewById(R.id.recipientsContent);
						t.setText(MainActivity.CLASSLIST.get(arg2).getClassname());
						t.setClickable(true);
						t.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// arg2 is captured as final, so the chip removes whatever
								// CLASSLIST holds at that position when it is tapped.
								recipients.remove(MainActivity.CLASSLIST.get(arg2));
								hsv.removeView(t);
								// The scroll is posted so it runs after the strip has been laid
								// out with the changed chips; scrolling right keeps the newest
								// chip in view.
								recipientsHSV.post(new Runnable() {
									@Override
									public void run() {
										recipientsHSV.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
									}
								});
							}
						});
						
						hsv.addView(t);
						recipientsHSV.post(new Runnable() {
							@Override
							public void run() {
								recipientsHSV.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
							}
						});
					}
				}
			});
			
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			
			play_layout = (MyLinearLayout)findViewById(R.id.play_layout);
			// Discards the recorded clip: it hides the player row, drops its tap listener, clears
			// the seconds label and nulls mFileName so soundIsEmpty turns true.
			play_layout.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					play_layout.setVisibility(View.GONE);
					play_layout.setOnClickListener(null);
					sound_second.setText("");
					mFileName=null;
					return false;
				}
			});
			
			sound_second = (TextView)findViewById(R.id.sound_second);
			sound = (ImageView)findViewById(R.id.sound);
			
			gridView = (GridView)findViewById(R.id.gridview);
			pga = new PhotoGridviewAdapter(this, photoPathList);
			gridView.setAdapter(pga);
			// Opens ShowPictureActivity with every grid photo wrapped as a Photo and the tapped
			// index as "count", so the viewer can start on that photo.
			gridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					ArrayList<Photo> photoList = getPhotoList();
					Intent i = new Intent();
					i.setClass(NewBBZPXActivity.this, ShowPictureActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("photoList", photoList);
					b.putInt("count", arg2);
					i.putExtras(b);
					startActivity(i);
				}
			});
			// Removes the photo at the long-pressed position. Returning true consumes the event so
			// the tap handler does not also open the viewer.
			gridView.setOnItemLongClickListener(new OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					photoPathList.remove(arg2);
					pga.notifyDataSetChanged();
					
					// leftAddImageButton is assigned further down, but this listener only runs
					// after onCreate has finished, so it is set by then. The add button is hidden
					// while the grid holds five or more photos.
					if (photoPathList.size() >= 5) {
						leftAddImageButton.setVisibility(View.GONE);
					} else {
						leftAddImageButton.setVisibility(View.VISIBLE);
					}
					
					return true;
				}
			});
			
			
			// Add button for the grid: the camera result appends to photoPathList, and the gallery
			// goes through PhotoFolderAndChooserActivity with request code 202 and the current
			// grid size under "count".
			leftAddImageButton = (ImageView) findViewById(R.id.leftAddImageButton);
			leftAddImageButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A filled slot is cleared on tap: the path is emptied, the view is
					// redisplayed with the empty path and the add background is restored. The
					// other slots below follow the same pattern with their own path fields.
					if (imageUrl1 != null & imageUrl1 != "") {
						imageUrl1 = "";
						BitmapUtils bu = new BitmapUtils(NewBBZPXActivity.this);
						bu.display(leftAddImageButton, imageUrl1);
						leftAddImageButton.setBackgroundResource(R.drawable.add_image_button_selector);
						return;
					}
					
					new AlertDialog.Builder(NewBBZPXActivity.this)
							.setTitle("请选择")
							.setItems(new String[] { "拍照", "从相片中选择" },
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// which is the index into the items array: 0 opens the
											// camera and 1 opens a picker.
											switch (which) {
											case 0: {
												doTakePhotoViaCamera(RESULT_LEFT_TAKE_IMAGE);
												break;
											}
											case 1: {
												Intent i = new Intent(NewBBZPXActivity.this, PhotoFolderAndChooserActivity.class);	
												
												Bundle b = new Bundle();
												b.putInt("count",photoPathList.size());
												i.putExtras(b);
													
												startActivityForResult(i, 202);
												break;
											}
											}

										}

									}).setNegativeButton("取消", null).show();

				}
			});
			
			leftAddImageButton2 = (ImageView) findViewById(R.id.leftAddImageButton2);
			leftAddImageButton2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (imageUrl4 != null & imageUrl4 != "") {
						imageUrl4 = "";
						BitmapUtils bu = new BitmapUtils(NewBBZPXActivity.this);
						bu.display(leftAddImageButton2, imageUrl4);
						leftAddImageButton2.setBackgroundResource(R.drawable.add_image_button_selector);
						return;
					}
					
					new AlertDialog.Builder(NewBBZPXActivity.this)
							.setTitle("请选择")
							.setItems(new String[] { "拍照", "从相片中选择" },
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											switch (which) {
											case 0: {
												doTakePhotoViaCamera(RESULT_LEFT_TAKE_IMAGE2);
												break;
											}
											case 1: {
												// The slot pickers use the system ACTION_GET_CONTENT
												// for images. The returned Uri is resolved to a file
												// path in onActivityResult.
												Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
												openAlbumIntent.setType("image/*");
												openAlbumIntent.putExtra("return-data", true);
												startActivityForResult(openAlbumIntent, RESULT_LEFT_LOAD_IMAGE2);
												break;
											}
											}

										}

									}).setNegativeButton("取消", null).show();

				}
			});

			midAddImageButton = (ImageView)findViewById(R.id.midAddImageButton);
			midAddImageButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (imageUrl2 != null & imageUrl2 != "") {
						imageUrl2 = "";
						BitmapUtils bu = new BitmapUtils(NewBBZPXActivity.this);
						bu.display(midAddImageButton, imageUrl2);
						midAddImageButton.setBackgroundResource(R.drawable.add_image_button_selector);
						return;
					}
					
					new AlertDialog.Builder(NewBBZPXActivity.this)
							.setTitle("请选择")
							.setItems(new String[] { "拍照", "从相片中选择" },
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											switch (which) {
											case 0: {
												doTakePhotoViaCamera(RESULT_MID_TAKE_IMAGE);
												break;
											}
											case 1: {
												Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
												openAlbumIntent.setType("image/*");
												openAlbumIntent.putExtra("return-data", true);
												startActivityForResult(openAlbumIntent, RESULT_MID_LOAD_IMAGE);
												break;
											}
											}

										}

									}).setNegativeButton("取消", null).show();

				}
			});
			
			midAddImageButton2 = (ImageView)findViewById(R.id.midAddImageButton2);
			midAddImageButton2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (imageUrl5 != null & imageUrl5 != "") {
						imageUrl5 = "";
						BitmapUtils bu = new BitmapUtils(NewBBZPXActivity.this);
						bu.display(midAddImageButton2, imageUrl5);
						midAddImageButton2.setBackgroundResource(R.drawable.add_image_button_selector);
						return;
					}
					
					new AlertDialog.Builder(NewBBZPXActivity.this)
							.setTitle("请选择")
							.setItems(new String[] { "拍照", "从相片中选择" },
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											switch (which) {
											case 0: {
												doTakePhotoViaCamera(RESULT_MID_TAKE_IMAGE2);
												break;
											}
											case 1: {
												Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
												openAlbumIntent.setType("image/*");
												openAlbumIntent.putExtra("return-data", true);
												startActivityForResult(openAlbumIntent, RESULT_MID_LOAD_IMAGE2);
										
												break;
											}
											}

										}

									}).setNegativeButton("取消", null).show();

				}
			});
			
			rightAddImageButton = (ImageView)findViewById(R.id.rightAddImageButton);
			rightAddImageButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (imageUrl3 != null & imageUrl3 != "") {
						imageUrl3 = "";
						BitmapUtils bu = new BitmapUtils(NewBBZPXActivity.this);
						bu.display(rightAddImageButton, imageUrl3);
						rightAddImageButton.setBackgroundResource(R.drawable.add_image_button_selector);
						return;
					}
					new AlertDialog.Builder(NewBBZPXActivity.this)
							.setTitle("请选择")
							.setItems(new String[] { "拍照", "从相片中选择" },
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											switch (which) {
											case 0: {
												doTakePhotoViaCamera(RESULT_RIGHT_TAKE_IMAGE);
												break;
											}
											case 1: {
												Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
												openAlbumIntent.setType("image/*");
												openAlbumIntent.putExtra("return-data", true);
												startActivityForResult(openAlbumIntent, RESULT_RIGHT_LOAD_IMAGE);
												break;
											}
											}

										}

									}).setNegativeButton("取消", null).show();
				}
			});
			
			contentEdit = (EditText)findViewById(R.id.contentEdit);
			titleEdit = (EditText)findViewById(R.id.titleEdit);
			
			begin_str = (TextView)findViewById(R.id.begin_str);
			end_str = (TextView)findViewById(R.id.end_str);
			
			LinearLayout begin_layout = (LinearLayout)findViewById(R.id.begin_layout);
			// Each date row opens a DatePickerFragment bound to its own TextView, which receives
			// the chosen date as year-month-day. Both rows use the same fragment tag.
			begin_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogFragment newFragment = new DatePickerFragment(NewBBZPXActivity.this,begin_str);  
		            newFragment.show(getSupportFragmentManager(), "timePicker"); 
				}
			});
			
			LinearLayout end_layout = (LinearLayout)findViewById(R.id.end_layout);
			end_layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogFragment newFragment = new DatePickerFragment(NewBBZPXActivity.this,end_str);  
		            newFragment.show(getSupportFragmentManager(), "timePicker"); 
				}
			});
			
			recording_button = (Button)findViewById(R.id.recording_button);
			// Press and hold records a clip. Sliding the finger up marks it for cancellation, and
			// releasing stops recording and either keeps or discards the clip.
			recording_button.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						Log.i("test", "ACTION_DOWN");
						startTime = System.currentTimeMillis();
						isCancle = false;
						mLastDownY=(int) event.getY();
						recording_button.setText("松开发送");
						startVoice();
						break;
					case MotionEvent.ACTION_MOVE:
						Log.i("test", "ACTION_MOVE");
						mCurryY=(int) event.getY();
						// Cancels once the finger is more than 300 pixels above the press point:
						// pressing at y=500 and moving to y=150 gives -350, which cancels. The
						// flag stays set until the next ACTION_DOWN even if the finger moves back.
						if(mCurryY-mLastDownY<-300){
							Log.i("test", "up");
							isCancle = true;
						}
						break;
					// Falls through into ACTION_UP with isCancle set, so an interrupted gesture
					// still stops the recorder and discards the clip.
					case MotionEvent.ACTION_CANCEL:
						isCancle = true;
					case MotionEvent.ACTION_UP:
						
						// pressMillis holds the elapsed milliseconds of the press, not a timestamp;
						// stopVoice uses it for the seconds label.
						pressMillis = System.currentTimeMillis() - startTime;
						stopVoice();
						Log.i("test", "ACTION_UP = "+pressMillis);
						break;
					}
					// Returning false passes the event on to the button's own touch handling.
					return false;
				}
			});
			
			send_str = (TextView)findViewById(R.id.send_str);
			send_str.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// A send needs at least one class, and then either non-blank content or at
					// least one grid photo; only both being empty blocks it.
					if(recipients.size()<1) {
						Toast.makeText(NewBBZPXActivity.this, "请先添加班级", Toast.LENGTH_LONG).show();
						return;
					}
					if(contentEdit.getText().toString().trim().length()<1&photoPathList.size()<1){
						Toast.makeText(NewBBZPXActivity.this, "内容、图片不能都为空", Toast.LENGTH_LONG).show();
					}else{
						ArrayList<String> sendPhotoList = new ArrayList<String>();
						// Copies the photos in reverse order, so the last one added is sent first:
						// [a, b, c] becomes [c, b, a]. The grid list itself is left unchanged.
						for(int i=photoPathList.size()-1;i>=0;i--){
							sendPhotoList.add(photoPathList.get(i));
						}
						sendBBZPX(contentEdit.getText().toString().trim(),sendPhotoList);
					}
					
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the progress dialog, then fires the request through Api with a callback. On success
	 * the response must be JSON with reCode 0; that sets the OK result and finishes the screen.
	 * Any other code, unparsable JSON or an HTTP failure dismisses the dialog and shows a retry
	 * toast, leaving the screen open.
	 */
	private void sendBBZPX(String content,ArrayList<String> photoList) {
		showProgressDialog();
		Api api = new Api(this, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.i("test","ResponseInfo = " + arg0.result);
				dismissProgressDialog();
				
				try {
			        
					JSONObject jsonObject = new JSONObject(arg0.result); 
					if(jsonObject.has("reCode") && jsonObject.getInt("reCode")==0) {
						Toast.makeText(NewBBZPXActivity.this, "作品发布成功", Toast.LENGTH_LONG).show();
						
						Intent i = new Intent();
						i.putExtra("result","OK");
						NewBBZPXActivity.this.setResult(NEWBBZPX_RESULT_OK,i);
						finish();
					} else {
						Toast.makeText(NewBBZPXActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
					}
				} catch(JSONException e) {
					Toast.makeText(NewBBZPXActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissProgressDialog();
				Toast.makeText(NewBBZPXActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
			}
		});
		// Ids and names are built by two passes over the same recipients list, so the two comma
		// lists line up by position.
		api.sendBBZPX(USERSCHOOL.getTeacherid(), USERSCHOOL.getSchid(),getRecvList("id"),getRecvList("name"),content, photoList, ISCMCC(this, myApp.getUserSchool().getMobtype()));

	}
	
	/**
	 * Joins one field of every recipient with commas: classes (12, A) and (15, B) give "12,15" for
	 * "id" and "A,B" for "name". An empty list or any other flag gives "".
	 */
	private String getRecvList(String flag) {
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<recipients.size();i++) {
			
			if(flag.equals("id")) {
				sb.append(recipients.get(i).getClassid());
				if(i<recipients.size()-1) {
					sb.append(",");
				}
			}
			
			if(flag.equals("name")) {
				sb.append(recipients.get(i).getClassname());
				if(i<recipients.size()-1) {
					sb.append(",");
				}
			}
		}
		return sb.toString().trim();
	}
	
	/**
	 * Follows the same request and callback pattern as sendBBZPX, but takes a title and passes
	 * USERSCHOOL's area id to api.addYSZX. Success shows its own toast and sets the same OK
	 * result.
	 */
	private void sendYSZX(String title,String content,ArrayList<String> photoList) {
		showProgressDialog();
		Api api = new Api(this, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.i("test","ResponseInfo = " + arg0.result);
				dismissProgressDialog();
				
				try {
			        
					JSONObject jsonObject = new JSONObject(arg0.result); 
					if(jsonObject.has("reCode") && jsonObject.getInt("reCode")==0) {
						Toast.makeText(NewBBZPXActivity.this, "园所资讯发布成功", Toast.LENGTH_LONG).show();
						
						Intent i = new Intent();
						i.putExtra("result","OK");
						NewBBZPXActivity.this.setResult(NEWBBZPX_RESULT_OK,i);
						finish();
					} else {
						Toast.makeText(NewBBZPXActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
					}
				} catch(JSONException e) {
					Toast.makeText(NewBBZPXActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissProgressDialog();
				Toast.makeText(NewBBZPXActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
			}
		});
		api.addYSZX(USERSCHOOL.getTeacherid(), USERSCHOOL.getSchid(), title,content,USERSCHOOL.getAreaid(), photoList, ISCMCC(this, myApp.getUserSchool().getMobtype()));

	}
	
	/**
	 * True when no clip path is held, whether it was never recorded or was discarded by a long
	 * press on the player row.
	 */
	protected boolean soundIsEmpty() {
		return mFileName == null || mFileName.isEmpty();
	}
	
	/**
	 * Wraps each grid path in a Photo, passing the path as both the second and third constructor
	 * arguments and empty strings for the rest. Order is kept, so the tapped grid index matches
	 * the viewer index.
	 */
	private ArrayList<Photo> getPhotoList() {
		ArrayList<Photo> list = new ArrayList<Photo>();
		for(int i=0;i<photoPathList.size();i++) {
			Photo p = new Photo("",
					photoPathList.get(i),
					photoPathList.get(i),
					"",
					"");
			list.add(p);
		}
		return list;
	}
	
	/**
	 * Builds a unique file name from the current milliseconds in the upload directory and stores
	 * it in imageUrlTemp before launching. The request code passed in decides which slot
	 * onActivityResult fills with that file.
	 */
	private void doTakePhotoViaCamera(int result) {
		File file = new File(getUploadMediaPath());
		if (!file.exists()) {
			file.mkdirs();
		}
		this.imageUrlTemp = file.getAbsolutePath() + "/tmp_upload_"
				+ System.currentTimeMillis() + ".jpg";

		// 调用摄像
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full-size image to this file URI instead of
		// returning a thumbnail in the result intent.
		Uri mImageCaptureUri = Uri.fromFile(new File(this.imageUrlTemp));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		Log.i("test", "imageUrlTemp=" + this.imageUrlTemp);
		startActivityForResult(intent, result);
	}
	
	/**
	 * Returns the external storage path plus /eschool/uploadMedia, creating it if needed. The
	 * absolute path has no trailing slash, so the caller adds "/" before the file name.
	 */
	public String getUploadMediaPath() {
		File f = new File(Environment.getExternalStorageDirectory() + "/eschool/uploadMedia/");
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}
	
	/**
	 * Each block matches one request code and requires RESULT_OK. Gallery blocks also need a
	 * non-null intent and resolve its Uri to a file path, while camera blocks use imageUrlTemp.
	 * The add-button visibility check at the end runs after every result, including cancelled
	 * ones.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	
		if (requestCode == RESULT_LEFT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			// Looks up the picked image's file path through the MediaStore DATA column by reading
			// the first row. The cursor is closed before the path is used.
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			Log.i("test", "" + picturePath);
			cursor.close();
			
			BitmapUtils bu = new BitmapUtils(NewBBZPXActivity.this);
			bu.display(leftAddImageButton, picturePath);
			imageUrl1 = picturePath;
			leftAddImageButton.setBackgroundResource(0);
		}
		// The grid's camera request appends the new photo to the grid rather than filling a single
		// slot.
		if (requestCode == RESULT_LEFT_TAKE_IMAGE && resultCode == RESULT_OK){
			Log.i("test", "RESULT_OK=" + imageUrlTemp);
			photoPathList.add(imageUrlTemp);
			pga.notifyDataSetChanged();
		}
		
		if (requestCode == RESULT_LEFT_LOAD_IMAGE2 && resultCode == RESULT_OK
				&& null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			Log.i("test", "" + picturePath);
			cursor.close();
			
			BitmapUtils bu = new BitmapUtils(NewBBZPXActivity.this);
			bu.display(leftAddImageButton2, picturePath);
			imageUrl4 = picturePath;
			leftAddImageButton2.setBackgroundResource(0);
		}
		if (requestCode == RESULT_LEFT_TAKE_IMAGE2 && resultCode == RESULT_OK){
			Log.i("test", "RESULT_OK=" + imageUrlTemp);
			BitmapUtils bu = new BitmapUtils(NewBBZPXActivity.this);
			bu.display(leftAddImageButton2, imageUrlTemp);
			imageUrl4 = imageUrlTemp;
			leftAddImageButton2.setBackgroundResource(0);
		}
		
		if (requestCode == RESULT_MID_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			Log.i("test", "" + picturePath);
			cursor.close();
			
			BitmapUtils bu = new BitmapUtils(NewBBZPXActivity.this);
			bu.display(midAddImageButton, picturePath);
			imageUrl2 = picturePath;
			midAddImageButton.setBackgroundResource(0);
		}
		if (requestCode == RESULT_MID_TAKE_IMAGE && resultCode == RESULT_OK){
			Log.i("test", "RESULT_OK=" + imageUrlTemp);
			BitmapUtils bu = new BitmapUtils(NewBBZPXActivity.this);
			bu.display(midAddImageButton, imageUrlTemp);
			imageUrl2 = imageUrlTemp;
			midAddImageButton.setBackgroundResource(0);
		}
		
		if (requestCode == RESULT_MID_LOAD_IMAGE2 && resultCode == RESULT_OK
				&& null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			Log.i("test", "" + picturePath);
			cursor.close();
			
			BitmapUtils bu = new BitmapUtils(NewBBZPXActivity.this);
			bu.display(midAddImageButton2, picturePath);
			imageUrl5 = picturePath;
			midAddImageButton2.setBackgroundResource(0);
		}
		if (requestCode == RESULT_MID_TAKE_IMAGE2 && resultCode == RESULT_OK){
			Log.i("test", "RESULT_OK=" + imageUrlTemp);
			BitmapUtils bu = new BitmapUtils(NewBBZPXActivity.this);
			bu.display(midAddImageButton2, imageUrlTemp);
			imageUrl5 = imageUrlTemp;
			midAddImageButton2.setBackgroundResource(0);
		}
		
		if (requestCode == RESULT_RIGHT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			Log.i("test", "" + picturePath);
			cursor.close();
			
			BitmapUtils bu = new BitmapUtils(NewBBZPXActivity.this);
			bu.display(rightAddImageButton, picturePath);
			imageUrl3 = picturePath;
			rightAddImageButton.setBackgroundResource(0);
		}
		if (requestCode == RESULT_RIGHT_TAKE_IMAGE && resultCode == RESULT_OK){
			Log.i("test", "RESULT_OK=" + imageUrlTemp);
			BitmapUtils bu = new BitmapUtils(NewBBZPXActivity.this);
			bu.display(rightAddImageButton, imageUrlTemp);
			imageUrl3 = imageUrlTemp;
			rightAddImageButton.setBackgroundResource(0);
		}
		// The chooser returns its picks as the "addList" string list, which is appended after the
		// existing grid photos.
		if (requestCode == 202&& resultCode == RESULT_OK) {
			
			photoPathList.addAll(data.getStringArrayListExtra("addList"));
			pga.notifyDataSetChanged();
		}
		// The add button is hidden at five or more photos: three already in the grid plus two
		// chosen gives five, which hides it.
		if (photoPathList.size() >= 5) {
			leftAddImageButton.setVisibility(View.GONE);
		} else {
			leftAddImageButton.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Only the camera target path is kept across recreation; chosen classes, slot paths and
		// the clip are not written here.
		savedInstanceState.putString("imageUrlTemp", imageUrlTemp);
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Registered here and unregistered in onPause, so proximity events arrive only while the
	 * screen is in the foreground.
	 */
	@Override
	public void onResume() {
		super.onResume();
		//开启监听器  
        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		//取消监听器  
        mSensorManager.unregisterListener(this);  
        // Returns the audio mode to normal so an in-call mode set by the proximity sensor does not
        // stay on after leaving. The player and animation timer are also released, and the nulled
        // fields are recreated by the next playSound.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if(timer!=null){
        	 timer.cancel();
        	 timer=null;
        }
	}
	
	/**
	 * Every press records to a new UUID-named .mp3 file, and mFileName points to it from the
	 * start. An unmounted card or a directory that cannot be made is only logged, and recording is
	 * still attempted.
	 */
	private void startVoice(){
		mFileName = "/sdcard/MyVoiceForder/Record/"+UUID.randomUUID().toString()+".mp3";
		String state = Environment.getExternalStorageState();
        if(!state.equals(Environment.MEDIA_MOUNTED))  {
            Log.i(LOG_TAG, "SD Card is not mounted,It is  "+ state + ".");
        }
 
        File directory = new File(mFileName).getParentFile();
        if (!directory.exists() && !directory.mkdirs()) {
            Log.i(LOG_TAG, "Path to file could not be created");
        }
        Toast.makeText(getApplicationContext(), "开始录音,向上滑动取消发送", Toast.LENGTH_SHORT).show();
        // MediaRecorder needs this order: audio source, then output format, output file and
        // encoder, then prepare() before start().
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mRecorder.setOutputFile(mFileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
 
        // A failed prepare() is logged and the recorder released; start() is then skipped.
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
	
	/**
	 * Stops recording and either throws the clip away or shows it in the player row.
	 */
	private void stopVoice(){
		if(isCancle){
			// stop() is wrapped because it can throw when recording never produced data. It also
			// covers the case where prepare() failed and mRecorder is null; the null check guards
			// release for that case.
			try {
				mRecorder.stop();
			} catch (Exception e) {
				Log.e(LOG_TAG, "stop() failed");
			}
			if (mRecorder != null) {
				mRecorder.release();
			}
			mRecorder = null;
			Toast.makeText(getApplicationContext(), "录音取消", Toast.LENGTH_SHORT).show();
			recording_button.setText("按住说话");
		}else{
			// If stopping fails, the recorder is released and the method returns before the player
			// row is shown, so no clip appears.
			try {
				mRecorder.stop();
				mRecorder.release();
				mRecorder = null;
			} catch (Exception e) {
				if (mRecorder != null) {
					mRecorder.release();
				}
				mRecorder=null;
				return;
			}
			// The kept clip is offered for playback. Tapping the row plays it with the "other"
			// icon set, checked through type 3.
			play_layout.setVisibility(View.VISIBLE);
			play_layout.setContent(mFileName);
			play_layout.setType(3);
			play_layout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MyLinearLayout ml = (MyLinearLayout)v;
					if(ml.getType()==3){
						playSound(ml.getContent(),sound,"other");
					}
				}
			});
			// The cast applies to pressMillis before the division, so whole seconds are truncated:
			// 2700 ms shows as 2''.
			sound_second.setText(""+(int)pressMillis/1000+"''");
			recording_button.setText("按住说话");
		}
	}
	
	/**
	 * Releases any previous player and cancels any running animation so only one clip plays at a
	 * time. A new player is prepared synchronously and started. A completion listener restores the
	 * static icon, stops the timer and releases the player.
	 */
	private void playSound(String soundPath,final ImageView iv,final String type){
		
		playView = iv;
		playcount = 1; 
		try {
			sound = iv;
			
			// 初始化对象并设置播放文件的路径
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
			
			Log.i("test", "time="+mPlayer.getDuration());
			
			mPlayer.start();
			timer = new Timer();
			// Starts after 50 ms and repeats every 500 ms, cycling playcount 1, 2, 3, 1 and so on.
			// It posts message codes 1 to 3 for "me" and 4 to 6 otherwise, because the timer
			// thread cannot touch views directly.
			timer.schedule(new TimerTask() {
				public void run(){
					new Message();
					switch (playcount) {
					case 1:
						// 发送消息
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
						// 发送消息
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
						// 发送消息
						if (type.equals("me")) {
							Message message = new Message();
							message.what = 3;
							handler.sendMessage(message);
						} else {
							Message message = new Message();
							message.what = 6;
							handler.sendMessage(message);
						}
						playcount=1;
						break;
					}
				}
			}, 50, 500);
			//为播放器添加播放完成触发的事件  
			mPlayer.setOnCompletionListener(new OnCompletionListener() {  
 
				@Override  
				public void onCompletion(MediaPlayer mp) { 
					if(type.equals("me")){
						iv.setBackgroundResource(R.drawable.tbfmq_me_sound);
					}else{
						iv.setBackgroundResource(R.drawable.tbfmq_other_sound);
					}
					timer.cancel();
					mp.release();
					mPlayer = null;
					
				}
			});
		} catch (IOException e) {
			Log.e(LOG_TAG, "播放失败");
		}
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so messages from the timer
	 * thread are handled there. Each code shows one animation frame on playView.
	 */
	Handler handler = new Handler(){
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
	
	/**
	 * values[0] is the proximity reading. A reading equal to the sensor's maximum range sets the
	 * normal mode, and any nearer reading sets MODE_IN_CALL; with a maximum of 5.0, a reading of
	 * 5.0 is normal and 0.0 is in call.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		float range = event.values[0];
		if (range == mSensor.getMaximumRange()) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
		} else {
			audioManager.setMode(AudioManager.MODE_IN_CALL);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
	
	/**
	 * Date dialog that writes the picked date into a given TextView. The two-argument constructor
	 * keeps the view and also saves its id in the arguments, because the framework recreates
	 * fragments through the no-argument constructor and v is then null.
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
		    // The dialog opens on the current date.
		    final Calendar c = Calendar.getInstance();  
		    int year = c.get(Calendar.YEAR);  
		    int month = c.get(Calendar.MONTH);  
		    int day = c.get(Calendar.DAY_OF_MONTH);  
		  
		    return new DatePickerDialog(getActivity(), this, year, month, day);  
		}  
		  
		public void onDateSet(DatePicker view, int year, int month, int day) {  
			// After recreation v is null, so the view is found again in the hosting activity by
			// its saved id.
			if (v == null) {
				v = getActivity().findViewById(getArguments().getInt("viewId"));
			}
			// DatePicker months are zero-based, so index 0 becomes 1. Months and days below 10 get
			// a leading zero, so 1 becomes "01" and a day of 7 becomes "07", while 10 and above
			// stay as they are.
			month = month + 1;
			String m = ""+month;
			String d = ""+day;
			if(month<10)m = "0"+month;
			if(day<10)d = "0"+day;
		    ((TextView) this.v).setText(year + "-" + m + "-" + d);  
		}
	}
}
