/*
 * Builds and posts a class update from typed text, a grid of photos, one optional video and one
 * optional held-to-record voice clip, then submits it through Api. onCreate wires every view and
 * listener. The grid is backed by photoPathList, which camera shots, the multi-photo chooser
 * (request 202) and the video thumbnail all append to; each change is followed by a refresh and a
 * re-check of the five-photo limit that hides the add button. Voice recording runs from startVoice
 * on touch down to stopVoice on release, leaving mFileName and pressMillis for the send step, and
 * playback animates its icon through a Timer that posts frame numbers to the main-thread handler.
 * The result intent is preset to CANCEL and is replaced with OK only after a successful upload,
 * which also sends a notification message and finishes the screen.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.PhotoGridviewAdapter;
import com.alvalor.tschoolforandroidmobile.video.VideoPlayerActivity;
import com.alvalor.tschoolforandroidmobile.vo.MyLinearLayout;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.king.simplephotochoose.activity.PhotoFolderAndChooserActivity;
import com.learnncode.mediachooser.activity.HomeFragmentActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 发布新动态
 */
@TargetApi(9)
public class NewDynamic1Activity extends BaseActivity implements  SensorEventListener {
	// 照相,上传图片标记
	private static int RESULT_LEFT_LOAD_IMAGE = 1001; // 左侧相册标记
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. Each add
	 * control has its own take/load pair, so one callback can tell which slot a returned picture
	 * belongs to. The left camera code serves the grid's add button, whose shots go into
	 * photoPathList rather than a single slot.
	 */
	private static int RESULT_LEFT_TAKE_IMAGE = 1002; // 左侧照相标记
	private static int RESULT_MID_LOAD_IMAGE = 2001; // 中间相册标记
	private static int RESULT_MID_TAKE_IMAGE = 2002; // 中间照相标记
	private static int RESULT_RIGHT_LOAD_IMAGE = 3001; // 右侧相册标记
	private static int RESULT_RIGHT_TAKE_IMAGE = 3002; // 右侧照相标记
	
	/**
	 * Codes for the second-row controls leftAddImageButton2 and midAddImageButton2; their results
	 * fill imageUrl4 and imageUrl5.
	 */
	private static int RESULT_LEFT_LOAD_IMAGE2 = 1101; // 左侧相册标记2-1
	private static int RESULT_LEFT_TAKE_IMAGE2 = 1102; // 左侧照相标记2-2
	private static int RESULT_MID_LOAD_IMAGE2 = 2101; // 中间相册标记2-1
	private static int RESULT_MID_TAKE_IMAGE2 = 2102; // 中间照相标记2-2
	/**
	 * Used as the result code for both outcomes. Callers tell cancel from success by the "result"
	 * extra: "CANCEL" is set in onCreate, and "OK" only after a successful send.
	 */
	public static int DYNAMIC_RESULT_OK = 101; // 返回结果 确定
	
	/**
	 * Switched between normal and in-call mode by onSensorChanged using the proximity sensor
	 * below; sensor registration is tied to onResume and onPause.
	 */
	private AudioManager audioManager; // 音频管理器
	private SensorManager mSensorManager;
	private android.hardware.Sensor mSensor;
	
	private RelativeLayout videoimage_layout; //视频缩略图所在布局
	private ImageView video_play; //视频播放按钮
	private ImageView videoimage; //视频缩略图
	private GridView gridView; //显示照片的
	private PhotoGridviewAdapter pga; //显示照片的适配器
	private MyLinearLayout play_layout; //播放音频的对象
	private ImageView playView; //播放音频的对象
	/**
	 * Cycles 1, 2, 3 and back to 1 inside playSound's Timer task, choosing which of three
	 * animation frames the handler shows next.
	 */
	private int playcount; //播放动画的帧计数
	private ImageView sound; //播放音频的对象
	/**
	 * Screen width in pixels, read in onCreate. The video thumbnail is scaled to a square of
	 * width/3, so a 1080 px screen gives 360 x 360.
	 */
	private int width; //窗口的宽度
	/**
	 * Always temp.jpg under the upload folder, so attaching a new video overwrites the previous
	 * thumbnail file.
	 */
	private String videoImagePath; //创建的视频图片的地址
	private String path; //图片的保存地址
	/**
	 * Shared with PhotoGridviewAdapter, so every add or remove must be followed by
	 * notifyDataSetChanged. While a video is attached, it also holds the video's thumbnail path.
	 */
	private ArrayList<String> photoPathList = new ArrayList<String>(); //选择图片显示的列表

	private TextView sound_second; //播放音频的时间
	private String classid;
	private String classname;
	
	private LinearLayout recorde_layout; //录音显示布局
	private LinearLayout voice_layout;
	
	/**
	 * pressMillis is the held time, now minus startTime; integer division by 1000 gives the
	 * seconds shown and sent, so 2750 ms becomes 2.
	 */
	private long startTime; //录音开始的时间
	private long pressMillis;
	/**
	 * Set on an upward slide or a cancelled gesture, reset on each new press, and read by
	 * stopVoice to decide between discarding and keeping the clip.
	 */
	private boolean isCancle = false; //录音是否取消
	/**
	 * Touch y values relative to the record button, compared in ACTION_MOVE to detect the upward
	 * slide that cancels.
	 */
	private int mLastDownY; //屏幕滑动y开始
	private int mCurryY; //屏幕滑动y结束
    private static final String LOG_TAG = "AudioRecordTest"; //录音调试标志
	/**
	 * startVoice builds a random-UUID file name under this folder and tries to create the folder
	 * when it is absent.
	 */
	private static final String PATH = "/sdcard/MyVoiceForder/Record/"; //录音保存的地址
    /**
     * A null or empty value means no voice clip, as soundIsEmpty tests. It is set on each press,
     * cleared on cancel or on long-press of the clip bar, and passed to the upload as it stands.
     */
    private String mFileName = null;  //录音文件名字
	private static final String FILE_PATH = "/sdcard/sysvideocamera.3gp"; //视频保存文件的地址
    /**
     * Created in onCreate, replaced on every playSound call, and released and nulled in onPause.
     */
    private MediaPlayer mPlayer = null;  //录音播放文件
    private MediaRecorder mRecorder = null;  //录音文件
    private TextView redioText; //录音按钮文本说明
    private String soundSec; //播放音频的时间
    
	private ImageLoader imageLoader;
	private ImageButton cancelButton; //取消按钮
	private TextView sendButton; //发送按钮
	private EditText contentEdit; //文本编辑框
	/**
	 * Single-image slots. An empty string means the slot is free, so the slot's click handler
	 * offers a chooser; otherwise the click clears the slot.
	 */
	private String imageUrl1 = ""; // 图1URL
	private String imageUrl2 = ""; // 图2URL
	private String imageUrl3 = ""; // 图3URL
	private String imageUrl4 = ""; // 图4URL
	private String imageUrl5 = ""; // 图5URL
	/**
	 * The file the camera is told to write to. It is saved in onSaveInstanceState and restored in
	 * onCreate, so the path survives the activity being recreated while the camera app is in
	 * front.
	 */
	private String imageUrlTemp; // Take Photo Url
	/**
	 * Set by videoBroadcastReceiver, cleared to an empty string by a long-press on the thumbnail,
	 * and sent with the class upload.
	 */
	private String filePath; // 选择的视频文件地址
	
	private ImageButton recording_button; //录音按钮
	private ImageView leftAddImageButton; //照相按钮1
	private ImageView leftAddImageButton2; //照相按钮2
	private ImageView midAddImageButton; //照相按钮2-1
	private ImageView midAddImageButton2; //照相按钮2-2
	private ImageView rightAddImageButton; //照相按钮3
	private Bundle bundle;
	private String id;
	
	 /**
	  * Notification text with a %name% placeholder, sent unchanged by sendNewPostMessage after a
	  * successful post.
	  */
	 private String myContent = "%name%家长,您孩子所在的班级有新的动态啦，快登录智慧教育客户端点击班级空间抢鲜看吧！（客户端下载地址 http://www.app.example/s）";
	/**
	 * Stays empty unless the starting intent carries a themeid; it is only used by the theme
	 * upload path.
	 */
	private String themeid = "";

	/**
	 * Runs on the main thread, so the Timer task posts frame numbers here instead of touching
	 * views itself. Codes 1–3 set the three "me" frames and 4–6 the three "other" frames on
	 * playView. Code 7 attaches the video named by filePath.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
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
			case 7:
				gridView.setVisibility(View.GONE);
				// The rest of the attach, including saving, display and the listeners, happens
				// only when a thumbnail can be made from the video.
				Bitmap bitmap1 = ThumbnailUtils.createVideoThumbnail(filePath,MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
				if (bitmap1!=null) {
					path = getUploadMediaPath();
					videoImagePath = path + "/temp.jpg";
					// The full-size thumbnail is written to temp.jpg and its path added to
					// photoPathList, so it is sent along with the photo list.
					saveBitmap2file(bitmap1, videoImagePath);
					photoPathList.add(videoImagePath);
					// The scaled copy is only for on-screen display; the saved file keeps the
					// original size.
					bitmap1 = Bitmap.createScaledBitmap(bitmap1, width/3, width/3, false);
					videoimage.setImageBitmap(bitmap1);
					videoimage_layout.setVisibility(View.VISIBLE);
					
					// Hiding the add button stops more photos from being added while a video is
					// attached.
					leftAddImageButton.setVisibility(View.GONE);
					// A long-press detaches the video. It clears filePath and all of
					// photoPathList, including any photos, then shows the grid and the add button
					// again.
					videoimage_layout.setOnLongClickListener(new OnLongClickListener() {
						
						@Override
						public boolean onLongClick(View arg0) {
							videoimage_layout.setVisibility(View.GONE);
							leftAddImageButton.setVisibility(View.VISIBLE);
							filePath = "";
							photoPathList.clear();
							gridView.setVisibility(View.VISIBLE);
							return true;
						}
					}); //end setOnLongClickListener
					
					// filePath is read when the button is tapped, so playback uses the video
					// attached at that moment.
					video_play.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							playVideo(filePath);
						}
					});
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Listens for the action registered in onCreate and keeps only the first path of the "list"
	 * extra. It then hands the thumbnail work to the handler as message 7.
	 */
	BroadcastReceiver videoBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i("test", "111111111111111111111111111111111111111");
			ArrayList<String> filePathList =  intent.getStringArrayListExtra("list");
			filePath = filePathList.get(0);
			
			Log.i("test", "filePath = " + filePath);
			Message msg = new Message();
			msg.what = 7;
			handler.sendMessage(msg);
		}
		 
	 };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_dynamic_new);
		// All setup sits in one try. An exception anywhere, such as missing extras, is printed and
		// the rest of the setup is skipped.
		try {
			
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));

			// classid and classname are read without checks; themeid is optional and keeps its
			// empty default when absent.
			Bundle bundle = getIntent().getExtras();
			classid = bundle.getString("classid");
			classname = bundle.getString("classname");
			if (bundle.getString("themeid")!=null) {
				themeid = bundle.getString("themeid");
			}
			
			// Paired with unregisterReceiver in onDestroy.
			IntentFilter videoIntentFilter = new IntentFilter("lNc_videoSelectedAction");  
			registerReceiver(videoBroadcastReceiver, videoIntentFilter);  
			
			photoPathList.clear();
			// The result is preset to "CANCEL", so leaving by back or by the cancel button reports
			// no post.
			Intent backIntent = new Intent();
			backIntent.putExtra("result", "CANCEL");
			this.setResult(DYNAMIC_RESULT_OK, backIntent);

			// Restores the pending camera file path after recreation; see imageUrlTemp.
			if (savedInstanceState != null) {
				imageUrlTemp = savedInstanceState.getString("imageUrlTemp");
			}
			mPlayer = new MediaPlayer();
			audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
			mSensorManager = (SensorManager) this. getSystemService(Context.SENSOR_SERVICE);
			// The proximity sensor whose readings drive the audio mode; it is registered only
			// between onResume and onPause.
			mSensor = mSensorManager.getDefaultSensor(android.hardware.Sensor.TYPE_PROXIMITY);
			
			videoimage_layout = (RelativeLayout) findViewById(R.id.videoimage_layout);
			video_play = (ImageView) findViewById(R.id.video_play);
			videoimage = (ImageView) findViewById(R.id.videoimage);
			
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			width = metric.widthPixels;
			
			play_layout = (MyLinearLayout) findViewById(R.id.play_layout);
			// A long-press discards the recorded clip: it hides the bar, removes its click
			// listener, clears the seconds label and nulls mFileName, so soundIsEmpty becomes
			// true.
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
			redioText = (TextView) findViewById(R.id.redio_text);
			gridView = (GridView) findViewById(R.id.gridview);
			pga = new PhotoGridviewAdapter(this, photoPathList);
			gridView.setAdapter(pga);
			// A tap opens ShowPictureActivity with every grid path wrapped as a Photo and the
			// tapped position passed as "count".
			gridView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					ArrayList<Photo> photoList = getPhotoList();
		            Intent intent = new Intent();
					intent.setClass(NewDynamic1Activity.this,
							ShowPictureActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("photoList", photoList);
					b.putInt("count", arg2);
					intent.putExtras(b);
					startActivity(intent);

				}
				
			});
			
			// A long-press removes that entry, refreshes the grid and re-applies the five-item
			// limit to the add button.
			gridView.setOnItemLongClickListener(new OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					photoPathList.remove(arg2);
					pga.notifyDataSetChanged();
					// At five or more items the add button is hidden. Removing one of five leaves
					// four and shows it again.
					if (photoPathList.size()>=5) {
						leftAddImageButton.setVisibility(View.GONE);
					}else{
						leftAddImageButton.setVisibility(View.VISIBLE);
					}
					return true;
				}
			});
			
			leftAddImageButton = (ImageView) findViewById(R.id.leftAddImageButton);
			// Opens the bottom sheet. Camera shots come back under RESULT_LEFT_TAKE_IMAGE, and
			// chooser picks come back under request 202; both land in the grid.
			leftAddImageButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					showPhoto(RESULT_LEFT_TAKE_IMAGE, 0);
				}
			});
			leftAddImageButton2 = (ImageView) findViewById(R.id.leftAddImageButton2);
			leftAddImageButton2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Toggles the slot. When it is filled, the path is cleared and the placeholder
					// background restored. When it is empty, a two-item dialog opens: item 0
					// launches the camera and item 1 a gallery pick, each with this slot's own
					// request code.
					if (imageUrl4 != null & imageUrl4 != "") { // 若已经添加过图片，则再次点击时为删除图片功能
						imageUrl4 = "";
						imageLoader.displayImage(imageUrl4,
								leftAddImageButton2);
						leftAddImageButton2
								.setBackgroundResource(R.drawable.add_image_button_selector);

					}
					else{
						AlertDialog.Builder builder = new Builder(
								NewDynamic1Activity.this);
						
						builder.setTitle("请选择");
						builder.setItems(new String[] { "拍照", "从相片中选择" },
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										switch (which) {
										case 0:
											doTakePhotoViaCamera(RESULT_LEFT_TAKE_IMAGE2);

											break;

										case 1:
											Intent openAlbumIntent = new Intent(
													Intent.ACTION_GET_CONTENT);
											openAlbumIntent.setType("image/*");
											openAlbumIntent.putExtra(
													"return-data", true);
											startActivityForResult(
													openAlbumIntent,
													RESULT_LEFT_LOAD_IMAGE2);
											break;

										}
									}
								});
						builder.setNegativeButton("取消", null);

						builder.show();
					}
				}
			});

			midAddImageButton = (ImageView) findViewById(R.id.midAddImageButton);
			// Same toggle as leftAddImageButton2, but for slot imageUrl2 with the middle request
			// codes.
			midAddImageButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (imageUrl2 != null & imageUrl2 != "") { // 若已经添加过图片，则再次点击时为删除图片功能
						imageUrl2 = "";
						imageLoader.displayImage(imageUrl2, midAddImageButton);
						midAddImageButton
								.setBackgroundResource(R.drawable.add_image_button_selector);

					}
					else{
						AlertDialog.Builder builder = new Builder(
								NewDynamic1Activity.this);
						
						builder.setTitle("请选择");
						builder.setItems(new String[] { "拍照", "从相片中选择" },
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										switch (which) {
										case 0:
											doTakePhotoViaCamera(RESULT_MID_TAKE_IMAGE);

											break;

										case 1:
											Intent openAlbumIntent = new Intent(
													Intent.ACTION_GET_CONTENT);
											openAlbumIntent.setType("image/*");
											openAlbumIntent.putExtra(
													"return-data", true);
											startActivityForResult(
													openAlbumIntent,
													RESULT_MID_LOAD_IMAGE);
											break;

										}
									}
								});
						builder.setNegativeButton("取消", null);

						builder.show();
					}
				}
			});
	
	
			midAddImageButton2 = (ImageView) findViewById(R.id.midAddImageButton2);
			// Same toggle for slot imageUrl5 with the second middle request codes.
			midAddImageButton2.setOnClickListener(new OnClickListener() {
	
				@Override
				public void onClick(View v) {
					if (imageUrl5 != null & imageUrl5 != "") { // 若已经添加过图片，则再次点击时为删除图片功能
						imageUrl5 = "";
						imageLoader.displayImage(imageUrl5, midAddImageButton2);
						midAddImageButton2.setBackgroundResource(R.drawable.add_image_button_selector);
	
					}
					else{
						AlertDialog.Builder builder = new Builder(
								NewDynamic1Activity.this);
						
						builder.setTitle("请选择");
						builder.setItems(new String[] { "拍照", "从相片中选择" },
								new DialogInterface.OnClickListener() {
	
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										switch (which) {
										case 0:
											doTakePhotoViaCamera(RESULT_MID_TAKE_IMAGE2);
	
											break;
	
										case 1:
											Intent openAlbumIntent = new Intent(
													Intent.ACTION_GET_CONTENT);
											openAlbumIntent.setType("image/*");
											openAlbumIntent.putExtra(
													"return-data", true);
											startActivityForResult(
													openAlbumIntent,
													RESULT_MID_LOAD_IMAGE2);
											break;
	
										}
									}
								});
						builder.setNegativeButton("取消", null);
	
						builder.show();
					}
				}
			});
			rightAddImageButton = (ImageView) findViewById(R.id.rightAddImageButton);
			// Same toggle for slot imageUrl3 with the right request codes.
			rightAddImageButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (imageUrl3 != null & imageUrl3 != "") { // 若已经添加过图片，则再次点击时为删除图片功能
						imageUrl3 = "";
						imageLoader.displayImage(imageUrl3, rightAddImageButton);
						rightAddImageButton
								.setBackgroundResource(R.drawable.add_image_button_selector);

					} else {

						AlertDialog.Builder builder = new Builder(
								NewDynamic1Activity.this);
						builder.setTitle("请选择");
						builder.setItems(new String[] { "拍照", "从相片中选择" },
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										switch (which) {
										case 0:
											doTakePhotoViaCamera(RESULT_RIGHT_TAKE_IMAGE);

											break;

										case 1:
											Intent openAlbumIntent = new Intent(
													Intent.ACTION_GET_CONTENT);
											openAlbumIntent.setType("image/*");
											openAlbumIntent.putExtra(
													"return-data", true);
											startActivityForResult(
													openAlbumIntent,
													RESULT_RIGHT_LOAD_IMAGE);
											break;

										}
									}
								});
						builder.setNegativeButton("取消", null);

						builder.show();
					}
				}
			});

			contentEdit = (EditText) findViewById(R.id.contentEdit);

			cancelButton = (ImageButton) findViewById(R.id.cancelButton);
			cancelButton.setOnClickListener(new OnClickListener() {
				/**
				 * 返回前一个activity(不发布动态)
				 */
				@Override
				public void onClick(View v) {
					try {
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
			recorde_layout = (LinearLayout) findViewById(R.id.recorde_layout);

			recording_button = (ImageButton) findViewById(R.id.recording_button);
			// Press starts recording, an upward move may mark it cancelled, and release or a
			// cancelled gesture stops it through stopVoice.
			recording_button.setOnTouchListener(new View.OnTouchListener(){
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					
				       case MotionEvent.ACTION_DOWN:
				    	   startTime=System.currentTimeMillis(); 
				    	   isCancle = false;
				           mLastDownY = (int) event.getY();
				           redioText.setText("松开发送");
				           startVoice();
				           
				           break;
				       case MotionEvent.ACTION_MOVE:
				           // y is relative to the button, so dragging from 400 to 50 gives -350
				           // and marks the recording cancelled. Once set, the flag stays true even
				           // if the finger moves back down before release.
				           mCurryY = (int) event.getY();
				           
				           // 向上滑动超过300像素则取消录音
				           if (mCurryY - mLastDownY < -300) {  
				        	   isCancle = true;
				            }  
				           break;
				       // There is no break here, so a cancelled gesture also runs the ACTION_UP
				       // code. The recorder is still stopped and released, and the clip is
				       // discarded.
				       case MotionEvent.ACTION_CANCEL:
				    	   isCancle = true;
				       case MotionEvent.ACTION_UP:
				    	   
				    	   Log.i("actionup", "actionup");
				    	   pressMillis = System.currentTimeMillis() - startTime;
				    	   
				    	   stopVoice();
				    	   
				           break;
					
				   }
					// Returning false leaves the touch to the button's own handling as well.
					return false;
				}
			});

			sendButton = (TextView) findViewById(R.id.sendMessageButton);
			sendButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 隐藏输入法
					InputMethodManager imm = (InputMethodManager) NewDynamic1Activity.this.getSystemService(NewDynamic1Activity.this.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(sendButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					// The send is refused only when the text, the photo list and the voice clip
					// are all empty. An attached video counts as content because its thumbnail
					// path is in photoPathList.
					if (contentEdit.getText().toString().trim().length() < 1&photoPathList.size()<1&(soundIsEmpty())) {
						Toast toast = Toast.makeText(NewDynamic1Activity.this, "内容、图片或语音不能都为空", Toast.LENGTH_LONG);
						toast.show();
						return;
					}
					
					ArrayList<String> sendPhotoList = new ArrayList<String>();

					// The copy is sent in reverse order, last added first, so [a, b, c] is sent as
					// [c, b, a]. photoPathList itself is left unchanged.
					for (int i=photoPathList.size()-1;i>=0;i--) {
						sendPhotoList.add(photoPathList.get(i));
					}
					
					
					showProgressDialog();
					Log.i("sendinfo", USERSCHOOL.getTeacherid()+"..."+USERSCHOOL.getAreaid()+"..."+USERSCHOOL.getSchid()+".."+classid+".."+classname);
					
					// On success it sends the notification message, clears the text, sets the "OK"
					// result and finishes. On failure it only shows a toast, so the user stays on
					// the screen and can send again.
					Api api = new Api(NewDynamic1Activity.this, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							Log.i("test", "advice_response=" + response.result);
							dismissProgressDialog();
							sendNewPostMessage();
							contentEdit.setText("");
							Intent backIntent = new Intent();
							backIntent.putExtra("result", "OK");
							setResult(DYNAMIC_RESULT_OK, backIntent);

							finish();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							dismissProgressDialog();
							Toast.makeText(NewDynamic1Activity.this, "提交失败", Toast.LENGTH_LONG).show();
						}
					});
					// The "totheme" extra picks the call. The theme call does not pass filePath or
					// the clip length; the class call sends both, with the length as
					// pressMillis/1000 in integer division.
					if (getIntent().getBooleanExtra("totheme", false)) // from a theme's posts, not the class feed
						api.sendDT(themeid, USERSCHOOL.getTeacherid(), USERSCHOOL.getSchid(), classid, classname, USERSCHOOL.getAreaid(),
								contentEdit.getText().toString().trim(), sendPhotoList, mFileName, ISCMCC(NewDynamic1Activity.this, myApp.getUserSchool().getMobtype()));
					else api.sendClassDynPSList_NEW(USERSCHOOL.getTeacherid(),
									USERSCHOOL.getAreaid(),
									USERSCHOOL.getSchid(), classid, classname,
									contentEdit.getText().toString().trim(),
									sendPhotoList,mFileName,filePath,String.valueOf((int)pressMillis/1000),ISCMCC(NewDynamic1Activity.this, myApp.getUserSchool().getMobtype()));
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * True when no clip is held, meaning mFileName is null or empty; used by the send check.
	 */
	public boolean soundIsEmpty(){
		if (mFileName == null || mFileName.isEmpty()) {
			return true;
		}else {
			return false;
		}
	}
	
	/**
	 * Builds a new list on every call, putting each path in both path fields of a Photo with the
	 * other fields empty.
	 */
	private ArrayList<Photo> getPhotoList(){
		ArrayList<Photo> list = new ArrayList<Photo>();
		for (int i=0;i<photoPathList.size();i++) {
			Photo p = new Photo("", photoPathList.get(i), photoPathList.get(i), "", "");
			list.add(p);
		}
		return list;
	}
	
	/**
	 * Names the output tmp_upload_<current millis>.jpg under the upload folder and stores that
	 * path in imageUrlTemp before launching the camera. The camera writes there through
	 * EXTRA_OUTPUT, and onActivityResult reads the same field instead of the returned intent.
	 */
	private void doTakePhotoViaCamera(int result) {
		File file = new File(getUploadMediaPath());
		if (!file.exists()) {
			file.mkdirs();
		}
		imageUrlTemp = file.getAbsolutePath() + "/tmp_upload_"
				+ System.currentTimeMillis() + ".jpg";
		Intent intent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		File targetFile = new File(imageUrlTemp);
		Uri mImageCaptureUri = Uri
				.fromFile(targetFile);
		intent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				mImageCaptureUri);
		Log.i("test", "imageUrlTemp="
				+ imageUrlTemp);
		startActivityForResult(intent, result);

	}
	
	/**
	 * The folder is eschool/uploadMedia under external storage and is created when missing. The
	 * returned absolute path has no trailing slash, so callers append "/" themselves.
	 */
	public String getUploadMediaPath() {
		File f = new File(Environment.getExternalStorageDirectory()
				+ "/eschool/uploadMedia/");
		if (!f.exists())
			f.mkdirs();
		return f.getAbsolutePath();
	}

	/**
	 * Every request code is tested by its own if block. Gallery results turn the content URI into
	 * a file path through the DATA column, camera results use imageUrlTemp, and request 202
	 * appends the chooser's list. The five-photo check at the end runs for every result, including
	 * cancelled ones.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		/** left add button's results **/
		if (requestCode == RESULT_LEFT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) { // 相册选择
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// Only the DATA column is requested; the first row's value becomes the picture's file
			// path.
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			Log.i("test", picturePath);
			
			cursor.close();

			imageLoader.displayImage(picturePath, leftAddImageButton);
			imageUrl1 = picturePath;
			// Clearing the background removes the add placeholder, so only the loaded picture
			// shows.
			leftAddImageButton.setBackgroundResource(0);
		}

		if (requestCode == RESULT_LEFT_TAKE_IMAGE
				&& resultCode == Activity.RESULT_OK) {
			Log.i("test", "RESULT_OK=" + imageUrlTemp);
			// Only the result code is checked, and data is ignored, because the shot was written
			// to imageUrlTemp.
			photoPathList.add(imageUrlTemp);
			pga.notifyDataSetChanged();
		}
		
		if (requestCode == RESULT_LEFT_LOAD_IMAGE2 && resultCode == Activity.RESULT_OK && null != data) { // 相册选择
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			Log.i("test", "" + picturePath);
			cursor.close();

			imageLoader.displayImage(picturePath, leftAddImageButton2);
			imageUrl4 = picturePath;
			leftAddImageButton2.setBackgroundResource(0);
		}

		if (requestCode == RESULT_LEFT_TAKE_IMAGE2
				&& resultCode == Activity.RESULT_OK) {

			Log.i("test", "RESULT_OK=" + imageUrlTemp);
			imageLoader.displayImage(imageUrlTemp, leftAddImageButton2);
			imageUrl4 = imageUrlTemp;
			leftAddImageButton2.setBackgroundResource(0);

		}

		/** middle add button's results **/
		if (requestCode == RESULT_MID_LOAD_IMAGE && null != data && Activity.RESULT_OK == resultCode) { // 相册选择
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			Log.i("test", "" + picturePath);
			cursor.close();

			imageLoader.displayImage(picturePath, midAddImageButton);
			imageUrl2 = picturePath;
			midAddImageButton.setBackgroundResource(0);

		}

		if (requestCode == RESULT_MID_TAKE_IMAGE
				&& resultCode == Activity.RESULT_OK) {
			Log.i("test", "RESULT_OK=" + imageUrlTemp);
			imageLoader.displayImage(imageUrlTemp, midAddImageButton);
			imageUrl2 = imageUrlTemp;
			midAddImageButton.setBackgroundResource(0);
		}
		
		if (requestCode == RESULT_MID_LOAD_IMAGE2 && null != data && Activity.RESULT_OK == resultCode) { // 相册选择
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			Log.i("test", "" + picturePath);
			cursor.close();

			imageLoader.displayImage(picturePath, midAddImageButton2);
			imageUrl5 = picturePath;
			midAddImageButton2.setBackgroundResource(0);

		}

		if (requestCode == RESULT_MID_TAKE_IMAGE2
				&& resultCode == Activity.RESULT_OK) {
			Log.i("test", "RESULT_OK=" + imageUrlTemp);
			imageLoader.displayImage(imageUrlTemp, midAddImageButton2);
			imageUrl5 = imageUrlTemp;
			midAddImageButton2.setBackgroundResource(0);
		}

		/** right add button's results **/
		if (requestCode == RESULT_RIGHT_LOAD_IMAGE && resultCode == Activity.RESULT_OK && null != data) { // 相册选择
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			Log.i("test", "" + picturePath);
			cursor.close();

			imageLoader.displayImage(picturePath, rightAddImageButton);
			imageUrl3 = picturePath;
			rightAddImageButton.setBackgroundResource(0);
		}

		if (requestCode == RESULT_RIGHT_TAKE_IMAGE
				&& resultCode == Activity.RESULT_OK) {
			Log.i("test", "RESULT_OK=" + imageUrlTemp);
			imageLoader.displayImage(imageUrlTemp, rightAddImageButton);
			imageUrl3 = imageUrlTemp;
			rightAddImageButton.setBackgroundResource(0);
		
		}
		
		if (requestCode == 202 && resultCode == Activity.RESULT_OK) {
			// The chooser returns its picks in "addList", and they are appended after the existing
			// entries.
			photoPathList.addAll(data.getStringArrayListExtra("addList"));
			pga.notifyDataSetChanged();
		}
		

		// Re-applied after every result, so the add button is hidden once the grid holds five or
		// more entries.
		if (photoPathList.size()>=5) {
			leftAddImageButton.setVisibility(View.GONE);
		}else{
			leftAddImageButton.setVisibility(View.VISIBLE);
		}

	}

	

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Keeps the pending camera path across recreation; onCreate reads it back.
		savedInstanceState.putString("imageUrlTemp", imageUrlTemp);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Proximity readings are received only while the screen is in the foreground; onPause
		// unregisters them.
		mSensorManager.registerListener(this, mSensor,SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onPause() {
		super.onPause();
		mSensorManager.unregisterListener(this);
		// Returns the audio mode to normal, so an in-call mode set by the sensor does not outlast
		// the screen. The player and the animation timer are also released.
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
	
	/**
	 * Drives the playback animation. playSound cancels the previous one before creating a new one,
	 * so only one runs at a time.
	 */
	private Timer timer;

	  /**
	   * Each press gets a new UUID file name. An unmounted card or a folder that cannot be made is
	   * only logged, and recording is still attempted. If prepare fails, the recorder is released
	   * and nulled, while mFileName stays set.
	   */
	  private void startVoice(){
		    mFileName =  PATH + UUID.randomUUID().toString() + ".mp3"; 

		   String state = Environment.getExternalStorageState();
		   if (!state.equals(Environment.MEDIA_MOUNTED)) {
		     Log.i(LOG_TAG, "SD Card is not mounted,It is  " + state + ".");

		   }
		   File directory = new File(mFileName).getParentFile();
		   if (!directory.exists() && !directory.mkdirs()) {
		    Log.i(LOG_TAG, "Path to file could not be created");

		   }
		   Toast.makeText(getApplicationContext(), "开始录音,向上滑动取消发送", Toast.LENGTH_SHORT).show();
		    // MediaRecorder needs this order: source, then output format, then output file and
		    // encoder, then prepare, then start.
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

	/**
	 * The cancel branch stops and releases the recorder and nulls mFileName. The keep branch stops
	 * the recorder if there is one, drops it on any exception, then shows the clip bar with the
	 * file path and the held seconds.
	 */
	private void stopVoice(){
		if(isCancle){
			if (mRecorder != null) {
				try {
					// MediaRecorder.stop throws a RuntimeException when no valid audio was
					// captured, such as after a very short press, so it is caught before release.
					mRecorder.stop();    
				} catch (RuntimeException e) {
					Log.e(LOG_TAG, "stop() failed");
				}
				mRecorder.release();
				mRecorder = null;
			}
			mFileName = null;
			Toast.makeText(getApplicationContext(), "录音取消", Toast.LENGTH_SHORT).show();
			redioText.setText("按住说话");
		}else{
			try {
				if (mRecorder==null) {
					Log.i("startempty", "empty");
					
				}
				else {
					mRecorder.stop();    
					mRecorder.release();  
					mRecorder = null;  
				}
			} catch (Exception e) {
				mRecorder = null;
			}
			play_layout.setVisibility(View.VISIBLE);
			// The bar carries the file path and type 3. Its click handler plays only when the type
			// is 3, using the "other" icon frames.
			play_layout.setContent(mFileName);
			play_layout.setType(3);
			play_layout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MyLinearLayout ml = (MyLinearLayout) v;
					if (ml.getType() == 3) {
						playSound(ml.getContent(),sound,"other");
					}
				}
			});
			// Shows whole seconds with a '' suffix, so 3400 ms displays as 3''.
			sound_second.setText((int)pressMillis/1000 + "''");
			soundSec = String.valueOf(((int)pressMillis/1000));
			recorde_layout.setVisibility(View.VISIBLE);
			redioText.setText("按住说话");
		}
		
		
	}

		
	/**
	 * Releases any previous player and prepares the file synchronously before starting playback.
	 * It then restarts the frame timer, first tick at 50 ms and every 500 ms after. Only an
	 * IOException from loading is caught, and it is just logged.
	 */
	private void playSound(String soundPath,final ImageView iv,final String type){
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

		    // 每500毫秒切换一次播放动画帧
		    timer.schedule(new TimerTask(){
		    	// TimerTask runs off the main thread, so it only sends message codes and the
		    	// handler changes the drawable.
		    	public void run() { 
		    		Message message = new Message();
		    		// Frames advance 1, 2, 3 and then back to 1: "me" maps to codes 1–3 and any
		    		// other type to 4–6. Ticks at 50, 550 and 1050 ms show frames 1, 2 and 3, and
		    		// the tick at 1550 ms shows frame 1 again.
		    		switch (playcount) {
		    		case 1:
		    			if (type.equals("me")) {
		    				Message message11 = new Message();
		    				message11.what = 1;
		    				handler.sendMessage(message11);
		    			}else{
		    				
		    				Message message12 = new Message();
		    				message12.what = 4;
		    				handler.sendMessage(message12);
		    			}
		    			playcount++;
		    			break;
		    		case 2:
		    			if (type.equals("me")) {
		    				Message message13 = new Message();
		    				message13.what = 2;
		    				handler.sendMessage(message13);
		    			}else{
		    				Message message14 = new Message();
		    				message14.what = 5;
		    				handler.sendMessage(message14);
		    			}
		    			playcount++;
		    			break;
		    		case 3:
		    			if (type.equals("me")) {
		    				Message message15 = new Message();
		    				message15.what = 3;
		    				handler.sendMessage(message15);
		    			}else{
		    				Message message16 = new Message();
		    				message16.what = 6;
		    				handler.sendMessage(message16);
		    			}
		    			playcount=1;
		    			break;
		    		}
		    		
		    		
		    	}
		    	}, 50, 500);
		    
		    // When playback ends, the resting icon for the type is restored and the timer held in
		    // the field at that moment is cancelled.
		    mPlayer.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					if (type.equals("me")) {
						iv.setBackgroundResource(R.drawable.tbfmq_me_sound);
					}
					else{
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
	 * Starts VideoPlayerActivity with the given path parsed into a Uri as the intent data.
	 */
	public void playVideo(String url){
		Intent mIntent = new Intent(this, VideoPlayerActivity.class);
		Uri pathUri = Uri.parse(url);
		mIntent.setData(pathUri);
		startActivity(mIntent);
	}
	
	
	
	@Override
	 public void onAccuracyChanged(Sensor sensor, int accuracy) {  
	 }
	/**
	 * A reading equal to the sensor's maximum range means nothing is near, and audio returns to
	 * normal mode. Any smaller reading, such as the phone held to the ear, switches to in-call
	 * mode.
	 */
	@Override
	 public void onSensorChanged(SensorEvent event) {  
	     float range = event.values[0];  
	     if(range == mSensor.getMaximumRange()){  
	           audioManager.setMode(AudioManager.MODE_NORMAL);  
	      }else{  
	           audioManager.setMode(AudioManager.MODE_IN_CALL);  
	     }  
	 }  
	
	
	/**
	 * Shows a full-screen dialog that cannot be cancelled by back and is anchored at the bottom,
	 * using a custom panel. Take-photo uses the takephoto request code, pick-photo opens the
	 * multi-photo chooser under request 202, and video shows the size notice; each then closes the
	 * dialog.
	 */
	private void showPhoto(final int takephoto,final int pickphoto) {
		// Local width and height shadow the field and only size the dialog window.
		final int width = getWindowManager().getDefaultDisplay().getWidth();
		final int height = getWindowManager().getDefaultDisplay().getHeight();
		View view = LayoutInflater.from(NewDynamic1Activity.this).inflate(
				R.layout.alert_dialog_xinjia, null);
		final AlertDialog dialog = new AlertDialog.Builder(NewDynamic1Activity.this)
				.setCancelable(false).show();

		dialog.getWindow().setLayout(width, height);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setWindowAnimations(R.style.mystyle); // 添加动画
		dialog.getWindow().setContentView(view);

		view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// A release above the top of pop_layout closes the dialog. Returning true consumes
				// every touch on the backdrop.
				int popTop = view.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < popTop) {
						dialog.dismiss();
					}
				}
				return true;
			}
		});

		Button btn_take_photo = (Button) view.findViewById(R.id.btn_take_photo);
		btn_take_photo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				doTakePhotoViaCamera(takephoto);
				dialog.cancel();
				
			}
		});

		Button btn_pick_photo = (Button) view.findViewById(R.id.btn_pick_photo);
		btn_pick_photo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				Intent i = new Intent(
						NewDynamic1Activity.this,
						PhotoFolderAndChooserActivity.class);
				Bundle b = new Bundle();
				// Passes the number of entries already in the grid as "count".
				b.putInt("count", photoPathList.size());
				i.putExtras(b);
				startActivityForResult(i,202);
				dialog.cancel();
			}
		});
		
		/*
		 * 打开视频选择
		 */
		
		Button btn_pick_video = (Button) view.findViewById(R.id.btn_shexiang);
		btn_pick_video.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showVideoNotice();
				dialog.cancel();
			}
		});

		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
			
		// Paired with registerReceiver in onCreate.
		unregisterReceiver(videoBroadcastReceiver);  
	}
	
	/**
	 * After the size notice, OK opens the video chooser with startActivity rather than for a
	 * result. This screen learns the chosen video only through videoBroadcastReceiver.
	 */
	public void showVideoNotice(){
		new AlertDialog.Builder(this)
		.setTitle("系统提示")
		.setIcon(android.R.drawable.ic_dialog_info)
		.setMessage("录制或上传的视频大小为30M(时长约15秒)")
		 
		.setPositiveButton("确定", new DialogInterface.OnClickListener()
		{
		 
		 @Override
		 public void onClick(DialogInterface dialog, int which) {
			try {
				Intent intent = new Intent(NewDynamic1Activity.this,HomeFragmentActivity.class);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			 
		 }
		}).show();
		}
	
	/**
	 * Called only after a successful post, just before the screen finishes. It sends myContent to
	 * the class as a separate request. Both callbacks only log, so a failure here is not shown to
	 * the user.
	 */
	public void sendNewPostMessage(){
		new Api(NewDynamic1Activity.this, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("myMessage", "kklll;;;'");
				
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.i("myMessage", "success");
				
			}
		}).sendMessageBjkjNew(myApp.getUserSchool().getTeacherid(), myApp.getUserSchool().getPwDistin(), "", "14", "1", "0", myApp.getUserSchool().getAreaid(), classid,myContent , "123456", ISCMCC(NewDynamic1Activity.this, myApp.getUserSchool().getMobtype()));
	}
	
}
