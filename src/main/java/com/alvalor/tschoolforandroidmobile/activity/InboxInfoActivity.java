/*
 * Shows the messages received from one sender and lets the user reply with text, up to five images
 * and one voice clip. onCreate reads the sender from the launching extras and wires the input and
 * attachment controls. It then starts two requests: one stores a server code in power, the other
 * loads the conversation. A successful load asks the server to mark the newest message read and
 * sets the activity result. Attachments gather in photoPathList and mFileName, which sendMessage
 * uploads and then clears. A long-press popup acts on the row stored in position, playback icons
 * are animated by Timers posting frame numbers to Handlers, and the proximity sensor switches the
 * audio mode.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.InboxInfoListAdapter;
import com.alvalor.tschoolforandroidmobile.adapter.PhotoGridviewAdapter;
import com.alvalor.tschoolforandroidmobile.vo.Inbox;
import com.alvalor.tschoolforandroidmobile.vo.MyLinearLayout;
import com.alvalor.tschoolforandroidmobile.vo.MyMessage;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.utils.Constantstatic;
import com.alvalor.utils.ImageLoaderOption;
import com.king.simplephotochoose.activity.PhotoFolderAndChooserActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SensorEventListener itself so onResume and onPause can register and unregister this
 * activity for proximity events.
 */
public class InboxInfoActivity extends BaseActivity implements SensorEventListener{
	/**
	 * RESULT_LEFT_TAKE_IMAGE holds the same 1002 as RESULT_TAKE_IMAGE, so a result with that code
	 * is handled by the camera branch of onActivityResult.
	 */
	private static int RESULT_LEFT_TAKE_IMAGE = 1002;
	private static int RESULT_LEFT_LOAD_IMAGE = 1001;
	/**
	 * Request code passed to doTakePhotoViaCamera and matched in onActivityResult to offer
	 * cropping or direct upload.
	 */
	private static int RESULT_TAKE_IMAGE = 1002;
	private static final String TAG = "InboxInfoActivity";
	/**
	 * Result code set by getInboxList and readMessage; the "result" extra is "CANCEL" after a load
	 * and becomes "OK" once the server accepts the read request.
	 */
	public static final int MESSAGEDETAIL_RESULT_OK = 101;
	/**
	 * Paging for getInboxList: page 1 with size 1000 fetches up to 1000 messages in one request,
	 * and neither value changes in this class.
	 */
	private int Pageindex=1;
	private int Pagesize=1000;
	private EditText send_edit;
	/**
	 * Rows shown by body_list in the reverse of the server's order; the adapter is built over this
	 * same list, so clearing or filling it must be followed by notifyDataSetChanged.
	 */
	private List<MyMessage> myMessages = new ArrayList<MyMessage>();
	private LinearLayout body_layout;
	private Inbox inbox;
	/**
	 * The other party; taken from the inbox extra and then overridden by separate sendid and
	 * sendname extras when present, used as the reply target and in the title.
	 */
	private String sendid,sendname;
	private TextView edit_count;
	/**
	 * Screen width in pixels, read once in onCreate and used to size received images at three
	 * quarters of it in height.
	 */
	private int width;
	private ImageButton send_button;
	private TextView user_name,user_date;
	private InboxInfoListAdapter inboxInfoListAdapter;
	private ListView body_list;
	private ImageButton add_bt;
	private LinearLayout accountLayout;
	private LinearLayout infoLayout;
	/**
	 * Remote image URLs collected by getFile; each is shown in body_layout and the whole list goes
	 * to ShowPictureActivity when one is tapped.
	 */
	private ArrayList<String>imageUrlList;
	
	private ImageView addPitcure;
	private ImageView takePhoto;
	private ImageView addVoice;
	private GridView gridView;
	private PhotoGridviewAdapter pga ;
	private MyLinearLayout play_layout;
	private TextView back_str;
	private LinearLayout body_sound_layout;
	private TextView body_sound_time;
	
	private PopupWindow mPopupWindow;
	/**
	 * Index of the last long-pressed row; the four popup buttons read myMessages at this index, so
	 * it only points at the right message while the list is unchanged since that long press.
	 */
	private int position = 0;
	private View contentView;
	private ImageButton zfIButton,scIButton,deleteIButton,fzIButton;
	private TextView body_text;
	private ImageView body_sound_image;
	private int mScreenHeight;
	private int mCurryY=0; 
	private int mLastDownY=0;
	
	private boolean isCancle=false;
	/**
	 * Path of the voice clip to attach, or null for none; sendMessage uploads it, and a non-null
	 * value keeps infoLayout visible when an attachment flow is cancelled or the back key closes
	 * the panel.
	 */
	private String mFileName = null;
	private MediaPlayer mPlayer = null;
	private MediaRecorder mRecorder = null;
	private long startTime,pressMillis;
	private static final String LOG_TAG = "AudioRecordTest";
	private String imagePath = "";
	/**
	 * Local paths of images to attach; the picture and camera buttons refuse to start once it
	 * holds five, and the grid adapter shares this list, so changes need
	 * pga.notifyDataSetChanged().
	 */
	private ArrayList<String> photoPathList = new ArrayList<String>();
	private ImageView sound;
	private TextView sound_second;
	private String soundSecond = null;
	/**
	 * True while the attached clip plays; the play_layout click starts or stops depending on it,
	 * and completion or onPause clear it.
	 */
	private boolean isplaying = false;
	/**
	 * File URI given to the camera as output and reused by the crop intent as both its data and
	 * its output.
	 */
	private Uri mImageCaptureUri;
	private ImageView playView;
	private TextView play_sound_image2;
	/**
	 * Frame counter for playSound's timer, cycling 1, 2, 3 and back to 1.
	 */
	private int playcount;
	private AudioManager audioManager;
	private SensorManager mSensorManager;
	private Sensor mSensor;
	private MyMessage mm;
	
	//新增根据权限显示弹出位置的全局变量
	private int power=1;
	/**
	 * Path and file of the pending camera capture, named by the current time in milliseconds;
	 * callbackFromActivity adds this path after a crop.
	 */
	private String imageUrlTemp;
	private File picFile;
	/**
	 * Request code for the crop activity, handled by callbackFromActivity.
	 */
	private static final int CORP_IMAGE = 1006;
	
	/**
	 * Request code for AddVoiceActivity, whose result returns the clip path and its length text.
	 */
	private static int REQUEST_ADD_VOICE = 1011;
	private LinearLayout bottomLayout;
	private String messageType;
	/**
	 * Single Message field reassigned by the play_layout timer for each frame it posts to
	 * handler2.
	 */
	private Message message;
	/**
	 * Frame counter for the play_layout animation, reset to 1 on each start and cycling 1, 2, 3.
	 */
	private int play_time = 1;
	
	/**
	 * URL of the audio file found by getFile; only an .mp3 or .amr part under /jxtfile/ sets it.
	 */
	private String soundUrl;
	/**
	 * Folder for clips recorded by startVoice; each recording gets a random UUID file name.
	 */
	private static final String PATH = "/sdcard/MyVoiceForder/Record/";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is printed and swallowed, leaving the activity open with
		// whatever views were wired before it.
		try {
			setContentView(R.layout.activity_inbox_info);
			Log.i("jxtcode", USERSCHOOL.getTeacherid().length()+"number");
			
			Log.i(TAG, "InboxInfoActivity");
			Bundle bundle = this.getIntent().getExtras();
			// The inbox extra supplies both sendid and sendname; the separate extras checked next
			// override them, so callers can open this screen without an Inbox object.
			if(bundle!=null&&bundle.getSerializable("inbox")!=null)
			{
				inbox = (Inbox) bundle.getSerializable("inbox");
				sendid=inbox.getSendid();
				sendname=inbox.getSendname();
			}
			if(bundle!=null&&bundle.getSerializable("sendid")!=null)
			{
				sendid=(String) bundle.getSerializable("sendid");
			}
			if(bundle!=null&&bundle.getSerializable("sendname")!=null)
			{
				sendname=(String) bundle.getSerializable("sendname");
			}
			
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			width = metric.widthPixels;
			body_layout = (LinearLayout) this.findViewById(R.id.body_layout);
			back_str = (TextView) this.findViewById(R.id.back_str);
			back_str.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					InboxInfoActivity.this.finish();
				}
			});
			user_name=(TextView) this.findViewById(R.id.user_name);
			// Appends sendname to the label text from the layout, so the title reads as that label
			// followed by the sender name.
			user_name.setText(user_name.getText().toString().trim()+sendname);
			edit_count=(TextView) this.findViewById(R.id.edit_count);
			send_edit = (EditText) this.findViewById(R.id.send_edit);
			// Shows the trimmed length, and the watcher recomputes it on every change, so
			// surrounding spaces are not counted: "  hi " shows 2.
			edit_count.setText(send_edit.getText().toString().trim().length()+"");
			send_edit.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					edit_count.setText(send_edit.getText().toString().trim().length()+"");
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
			infoLayout = (LinearLayout) this.findViewById(R.id.info_layout);
			addPitcure = (ImageView) this.findViewById(R.id.add_picture);
			takePhoto = (ImageView) this.findViewById(R.id.take_photo);
			addVoice = (ImageView) this.findViewById(R.id.add_voice);
			addPitcure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stops at five paths; otherwise the picker starts under request code 202 with
					// the number already chosen in its "count" extra.
					if(photoPathList.size()>=5)
					{
						Toast.makeText(InboxInfoActivity.this, "最多上传5张图片", Toast.LENGTH_SHORT).show();
						return;
					}
					Intent i  = new Intent(InboxInfoActivity.this,PhotoFolderAndChooserActivity.class);
					Bundle b = new Bundle();
					b.putInt("count",photoPathList.size());
					i.putExtras(b);
					startActivityForResult(i, 202);
				}
			});
			takePhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(photoPathList.size()>=5)
					{
						Toast.makeText(InboxInfoActivity.this, "最多上传5张图片", Toast.LENGTH_SHORT).show();
						return;
					}
					// The camera result comes back under RESULT_TAKE_IMAGE, where the user chooses
					// between crop and direct upload.
					doTakePhotoViaCamera(RESULT_TAKE_IMAGE);
				}
			});
			addVoice.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The clip recorded there returns through onActivityResult, which sets
					// mFileName and the length text.
					Intent intent=new Intent(InboxInfoActivity.this,AddVoiceActivity.class);                          
					startActivityForResult(intent,REQUEST_ADD_VOICE);
				}
			});
			
			//获取当前实例
			audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
			//获取传感器管理服务
			mSensorManager = (SensorManager)this.getSystemService(Context.SENSOR_SERVICE);
			//获取距离传感器
			mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			
			// play_layout shows the attached clip; its content is the file path, and type 3 is
			// what the click listeners require before playing.
			play_layout = (MyLinearLayout) this.findViewById(R.id.play_layout); 
			play_layout.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					new AlertDialog.Builder(InboxInfoActivity.this).setTitle("系统提示")
					.setMessage("是否删除语音？")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Removing only hides the view and drops mFileName, so the next send
							// carries no voice; the recorded file itself is not deleted here.
							play_layout.setVisibility(View.GONE);
							play_layout.setOnClickListener(null);
							sound_second.setText("");
							mFileName = null;
						}
					}).setNegativeButton("取消", null).show();
					return false;
				}
			});
			sound_second = (TextView) this.findViewById(R.id.sound_second);
			sound = (ImageView) this.findViewById(R.id.sound); 
			
			//展示图片列表
			imageUrlList = new ArrayList<String>();
			// The grid adapter is built over photoPathList itself, so adding or removing paths
			// followed by notifyDataSetChanged refreshes the thumbnails.
			photoPathList.clear();
			gridView = (GridView) this.findViewById(R.id.gridview);
			pga = new PhotoGridviewAdapter(this, photoPathList);
			gridView.setAdapter(pga);
			gridView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// Wraps the local paths as Photo objects so ShowPictureActivity opens at the
					// tapped index.
					ArrayList<Photo> photoList = getPhotoList();
					Intent i = new Intent();
					i.setClass(InboxInfoActivity.this, ShowPictureActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("photoList", photoList);
					b.putInt("count", position);
					i.putExtras(b);
					startActivity(i);
				}
			});
			gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){  
		           public boolean onItemLongClick(AdapterView<?> parent, View view, int position,long id) {  
		        	   // Removes the thumbnail at once without confirmation; returning true keeps
		        	   // the short click from also firing.
		        	   photoPathList.remove(position);
		        	   pga.notifyDataSetChanged();
		        	   return true;  
		           }  
		       });  
			accountLayout = (LinearLayout)this.findViewById(R.id.accountLayout);
			add_bt = (ImageButton) this.findViewById(R.id.add_bt);
			add_bt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// infoLayout is hidden in both branches here, while the back key restores it
					// when attachments exist.
					infoLayout.setVisibility(View.GONE);
					if(accountLayout.getVisibility()==View.GONE)
					{
						accountLayout.setVisibility(View.VISIBLE);
						infoLayout.setVisibility(View.GONE);
						add_bt.setBackgroundResource(R.drawable.jyhd_add_bg);
						
						// peekDecorView returns null when the window has no decor view yet, hence
						// the check before hiding the keyboard.
						View view = InboxInfoActivity.this.getWindow().peekDecorView();
						if (view != null) {
							InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
						}
					}
					else
					{
						accountLayout.setVisibility(View.GONE);
						add_bt.setBackgroundResource(R.drawable.jyhd_add);
						
						InputMethodManager imm  =(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  
						// toggleSoftInput flips the keyboard's current state rather than forcing
						// it open or closed.
						imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			});
			
			bottomLayout = (LinearLayout) this.findViewById(R.id.bottom_layout);
			
			send_button = (ImageButton) this.findViewById(R.id.send_button);
			send_button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Text is required even when images or a clip are attached; the trimmed text
					// and sendid are what the confirmed send uses.
					if(send_edit.getText().toString().trim().isEmpty())
					{
						Toast.makeText(InboxInfoActivity.this, "请输入信息内容", Toast.LENGTH_SHORT).show();
					}
					else
					{
						new AlertDialog.Builder(InboxInfoActivity.this).setTitle("系统提示")
						.setMessage("是否发送？")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								sendMessage(send_edit.getText().toString().trim(), sendid);
							}
						}).setNegativeButton("取消", null).show();
					}
				}
			});
			body_list = (ListView) this.findViewById(R.id.body_list);
			LayoutInflater mLayoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			// One popup content view is inflated once and reused for every long press; its buttons
			// act on the row stored in position.
			contentView = mLayoutInflater.inflate(R.layout.popwindow, null);
			  
	        //设置PopupWindow的宽度、高度
	        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	        
	        //获取焦点
	        mPopupWindow.setFocusable(true);
	        
	        //设置PopupWindow外部区域是否可触摸
	        mPopupWindow.setOutsideTouchable(true);
	        
	        // A background drawable is set so the popup can be dismissed by touches outside it on
	        // older Android versions.
	        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
	        
			mScreenHeight = getScreenHeight();
			inboxInfoListAdapter = new InboxInfoListAdapter(InboxInfoActivity.this, myMessages,power);
			body_list.setAdapter(inboxInfoListAdapter);
			// Selecting the count scrolls to the end; the list is still empty here, and
			// getInboxList repeats this after loading.
			body_list.setSelection(inboxInfoListAdapter.getCount());
			body_list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent=new Intent(InboxInfoActivity.this,InboxInfoPicActivity.class);
					Bundle bundle = new Bundle();
					// Passes the tapped message, the inbox, the sender name and power as a string
					// in the "is" extra.
					bundle.putSerializable("myMessage", myMessages.get(position));
					bundle.putSerializable("inbox", inbox);
					bundle.putString("sendname",sendname);
					bundle.putString("is",power+"");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			body_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					
					Log.e(TAG, "message");
					// Stores the row for the popup buttons, then anchors the popup just below the
					// pressed row.
					InboxInfoActivity.this.position=position;
					int[] location = new int[2];
					view.getLocationOnScreen(location);
					mPopupWindow.showAsDropDown(view);
					
					
					// Returning true stops the item click, so a long press does not also open
					// InboxInfoPicActivity.
					return true;
				}
				
			});
			
			
			zfIButton = (ImageButton)contentView.findViewById(R.id.zfIButton);
			zfIButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Opens SendMessageActivity with the row's content in the "content" extra,
					// then closes the popup.
					Intent intent = new Intent(InboxInfoActivity.this,SendMessageActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("content", myMessages.get(position).getCONTENT());
					intent.putExtras(bundle);
					startActivity(intent);
					mPopupWindow.dismiss();
				}
			});
			
			scIButton = (ImageButton)contentView.findViewById(R.id.scIButton);
			scIButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Sends the row's sender id and content through gotoColl.
					gotoColl(myMessages.get(position).getSENDID(),myMessages.get(position).getCONTENT());
					mPopupWindow.dismiss();;
				}
			});
			
			deleteIButton = (ImageButton)contentView.findViewById(R.id.deleteIButton);
			deleteIButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Asks for confirmation and then deletes with the box type "RECV", the same
					// box getInboxList reads; a successful delete reloads the list.
					showDelDialog("RECV", myMessages.get(position).getMESSAGEID());
					mPopupWindow.dismiss();
				}
			});
			fzIButton = (ImageButton)contentView.findViewById(R.id.fzIButton);
			fzIButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The application context is enough here because copy only needs the clipboard
					// system service.
					copy(myMessages.get(position).getCONTENT(),getApplicationContext());
					mPopupWindow.dismiss();
				}
			});
			//获取权限
			getLocation();
			getInboxList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns the default display height in pixels, which onCreate stores in mScreenHeight.
	 */
	private int getScreenHeight(){  
        DisplayMetrics displayMetrics = new DisplayMetrics();  
        Display display = getWindowManager().getDefaultDisplay();  
        display.getMetrics(displayMetrics);  
        return displayMetrics.heightPixels;  
    } 
	
	/**
	 * Reloads the whole conversation: empties the list, shows the progress dialog, requests page
	 * Pageindex of size Pagesize of "RECV" messages for sendid, and rebuilds the adapter from the
	 * parsed reply.
	 */
	private void getInboxList() {
		showProgressDialog();
		// Clearing before the request leaves the list blank while waiting, and the adapter is told
		// at once so it never draws rows for removed items.
		myMessages.clear();
		inboxInfoListAdapter.notifyDataSetChanged();
		Api api = new Api(InboxInfoActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i(TAG, response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject=new JSONObject(response);
					// Only retCode 0 fills the list; any other code, or a JSON error, leaves it
					// empty with no message to the user.
					if(jsonObject.has("retCode")&&jsonObject.getInt("retCode")==0){
						JSONArray jsonArray = jsonObject.getJSONArray("retObj");
						Log.i("xsggsx", jsonArray.length()+"");
						getMessages(jsonArray);
					
						// A new adapter is created so it takes the current power; setSelection to
						// the count then scrolls to the last row.
						inboxInfoListAdapter = new InboxInfoListAdapter(InboxInfoActivity.this, 
								                                        myMessages,power);
						body_list.setAdapter(inboxInfoListAdapter);
						inboxInfoListAdapter.notifyDataSetChanged();
						body_list.setSelection(inboxInfoListAdapter.getCount());
						// The result is set to CANCEL first and only raised to OK by readMessage,
						// so a caller sees OK only when the read request also succeeds.
						Intent resultIntent=new Intent();
						resultIntent.putExtra("result", "CANCEL");
						setResult(MESSAGEDETAIL_RESULT_OK, resultIntent);
						// readMessage uses the last element, so it runs only when at least one
						// message was loaded.
						if(myMessages.size()>0)
						{
							readMessage();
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
		// The last argument is ISCMCC's answer for the school's mobtype, passed the same way by
		// every request in this class.
		api.getInboxList(myApp.getUserSchool().getTeacherid(), myApp.getUser_2().getUser_pw(), "RECV",sendid,Pageindex+"",Pagesize+"", myApp.getUserSchool().getAreaid(), ISCMCC(InboxInfoActivity.this,myApp.getUserSchool().getMobtype()));	
	}
	/**
	 * Posts one message's sender id and content through api.gotoColl; on retCode 0 it toasts the
	 * server's retMsg, otherwise, or on a parse or request failure, a fixed failure toast.
	 */
	public void gotoColl(String sendId , String msgcontent){
		showProgressDialog();
		Api api = new Api(InboxInfoActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i(TAG, "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject.has("retCode") && jsonObject.getInt("retCode")==0){
						Toast.makeText(InboxInfoActivity.this, jsonObject.getString("retMsg"), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(InboxInfoActivity.this, "收藏失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(InboxInfoActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
				}
				
			}
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
				Toast.makeText(InboxInfoActivity.this, "收藏失败！", Toast.LENGTH_SHORT).show();
			}
		});
		api.gotoColl(USERSCHOOL.getTeacherid(), USER.getUser_pw(), USERSCHOOL.getAreaid(), sendId, msgcontent,ISCMCC(InboxInfoActivity.this,myApp.getUserSchool().getMobtype()));
	}
	/**
	 * boxtype and messageid are final so the dialog listener can hand them to delMessage after
	 * confirmation.
	 */
	public void showDelDialog(final String boxtype,final String messageid){
		new AlertDialog.Builder(InboxInfoActivity.this)  
		.setTitle("系统提示")
		.setIcon(android.R.drawable.ic_dialog_info)
		.setMessage("您是否要删除该信息？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				delMessage(boxtype, messageid);
			}
		})
		.setNegativeButton("取消", null)
		.show();
	}
	/**
	 * Deletes one message on the server; on retCode 0 it shows retMsg and calls getInboxList, so
	 * the list and any later popup positions come fresh from the server.
	 */
	public void delMessage(String boxtype,String messageid){
		showProgressDialog();
		Api api = new Api(InboxInfoActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i(TAG, "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject.has("retCode") && jsonObject.getInt("retCode")==0){
						Toast.makeText(InboxInfoActivity.this, jsonObject.getString("retMsg"), Toast.LENGTH_SHORT).show();
						getInboxList();
					}else{
						Toast.makeText(InboxInfoActivity.this, "删除失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(InboxInfoActivity.this, "删除失败！", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(InboxInfoActivity.this, "删除失败！", Toast.LENGTH_SHORT).show();
				Log.i(TAG, "message = " + message);
			}
		});
		api.delMessage(USERSCHOOL.getTeacherid(), USER.getUser_pw(), USERSCHOOL.getAreaid(), boxtype, messageid,ISCMCC(InboxInfoActivity.this,myApp.getUserSchool().getMobtype()));
	}
	/**
	 * Uploads the reply text with every path in photoPathList and the mFileName clip, which is
	 * null when none is attached, to receId. Unlike the other requests it uses a RequestCallBack,
	 * whose body arrives in responseInfo.result.
	 */
	private void sendMessage(String content, String receId) {
		
		showProgressDialog();
		Api api = new Api(InboxInfoActivity.this, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissProgressDialog();
				Log.e("sendMessage", responseInfo.result);
				try {
					JSONObject jsonObject=new JSONObject(responseInfo.result);
					// On retCode 0 all draft state is cleared together (clip view, image list,
					// text, imagePath, mFileName) so the next reply starts empty; on any other
					// code retMsg is shown and the attachments stay for a retry.
					if(jsonObject.has("retCode")&&jsonObject.getInt("retCode")==0){
						Toast.makeText(InboxInfoActivity.this, "发送成功，请等待系统发送", Toast.LENGTH_SHORT).show();
						
						View view = InboxInfoActivity.this.getWindow().peekDecorView();
						if (view != null) {
							InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
						}
						
						play_layout.setVisibility(View.GONE);
						photoPathList.clear();
						pga.notifyDataSetChanged();
						infoLayout.setVisibility(View.GONE);
						send_edit.setText("");
						imagePath = "";
						mFileName = null;
					}else{
						Toast.makeText(InboxInfoActivity.this, jsonObject.getString("retMsg"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(InboxInfoActivity.this, "发送失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String message) {
				dismissProgressDialog();
				Toast.makeText(InboxInfoActivity.this, "发送失败，请重试", Toast.LENGTH_SHORT).show();
			}
		});
		// Sends USERSCHOOL.getPwDistin() as the credential, where the delete, gotoColl and read
		// calls pass USER.getUser_pw().
		api.sendMessageNew(USERSCHOOL.getTeacherid(), USERSCHOOL.getPwDistin(),content,"3", receId, myApp.getUserSchool().getAreaid(), "", photoPathList, mFileName, ISCMCC(InboxInfoActivity.this, myApp.getUserSchool().getMobtype()));
	}
	
	/**
	 * Puts the trimmed text on the clipboard through the android.text ClipboardManager type;
	 * content must not be null since it is trimmed first.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void copy(String content, Context context) {
		ClipboardManager cmb = (ClipboardManager)context.getSystemService(CLIPBOARD_SERVICE);
		cmb.setText(content.trim());
	}

	/**
	 * Reads the clipboard text and returns it trimmed; it expects the clipboard to hold text.
	 */
	public static String paste(Context context) {
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
		return cmb.getText().toString().trim();
	}
	
	/**
	 * Appends one MyMessage per array element, then reverses the whole list, so server order A, B,
	 * C is shown as C, B, A; getInboxList clears the list first, so only this reply is reversed.
	 * readMessage then reads the last element.
	 */
	private void getMessages(JSONArray jsonArray) throws JSONException {
		MyMessage mm = new MyMessage();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			mm=getMessage(jsonObject);
			myMessages.add(mm);
		}
		Collections.reverse(myMessages);
	}
	/**
	 * Copies each known key into a new MyMessage as a string, skipping absent keys so those fields
	 * keep their defaults; getString also turns numbers into text, so a numeric MESSAGEID of 42
	 * becomes "42".
	 */
	private MyMessage getMessage(JSONObject jsonObject) throws JSONException {
		MyMessage mm = new MyMessage();
		if(jsonObject.has("MESSAGEID"))
		{
			mm.setMESSAGEID(jsonObject.getString("MESSAGEID"));
		}
		if(jsonObject.has("CONTENT"))
		{
			mm.setCONTENT(jsonObject.getString("CONTENT"));
		}
		if(jsonObject.has("SENDID"))
		{
			mm.setSENDID(jsonObject.getString("SENDID"));
		}
		if(jsonObject.has("SENDNAME"))
		{
			mm.setSENDNAME(jsonObject.getString("SENDNAME"));
		}
		if(jsonObject.has("SUBMITTIME"))
		{
			mm.setSUBMITTIME(jsonObject.getString("SUBMITTIME"));
		}
		if(jsonObject.has("isread"))
		{
			mm.setIsread(jsonObject.getString("isread"));
		}
		if(jsonObject.has("msgtype"))
		{
			mm.setMsgtype(jsonObject.getString("msgtype"));
		}
		if(jsonObject.has("recename"))
		{
			mm.setRecename(jsonObject.getString("recename"));
		}
		if(jsonObject.has("SerialNumber"))
		{
			mm.setSerialNumber(jsonObject.getString("SerialNumber"));
		}
		return mm;
	}
	/**
	 * Asks the server to mark messages read up to the MESSAGEID of the last list element; on
	 * retCode 0 it sets the activity result to OK, while failures are only logged and leave the
	 * earlier CANCEL result.
	 */
	private void readMessage() {
		Api api = new Api(InboxInfoActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "readMessage_response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if(jsonObject.has("retCode")&&jsonObject.getInt("retCode")==0){
						Intent resultIntent=new Intent();
						resultIntent.putExtra("result", "OK");
						setResult(MESSAGEDETAIL_RESULT_OK, resultIntent);
					}
				} catch (JSONException e) {
				}
			}
			@Override
			public void onFailure(String message) {
				Log.i("test", "readMessage_message = " + message);
			}
		});
		api.readMessageBox(USERSCHOOL.getTeacherid(), USER.getUser_pw(), myMessages.get(myMessages.size()-1).getMESSAGEID(), USERSCHOOL.getAreaid(),ISCMCC(InboxInfoActivity.this,myApp.getUserSchool().getMobtype()));
	}
	
	/**
	 * Wraps each local path as a Photo, using it for both path arguments and empty strings for the
	 * rest.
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
	 * Prepares an empty file named tmp_upload_ plus the current milliseconds and .jpg in the
	 * upload folder, passes its file URI as EXTRA_OUTPUT so the camera writes the image there, and
	 * starts the camera with the given request code.
	 */
	private void doTakePhotoViaCamera(int result) {
		
		File f = new File(getUploadMediaPath());
		if (!f.exists()) {
			f.mkdirs();
		}
		//临时文件
		imageUrlTemp = f.getAbsolutePath() + "/tmp_upload_" + System.currentTimeMillis() + ".jpg";
		picFile = new File(imageUrlTemp);
		// A leftover file of the same name is deleted and an empty one created; a creation failure
		// is only printed and the camera is still launched.
		if (picFile.exists()) {
			picFile.delete();
		}
		if (!picFile.exists()) {
			try {
				picFile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// The URI is kept in mImageCaptureUri because the crop step reads and writes the same
		// file.
		mImageCaptureUri = Uri.fromFile(new File(imageUrlTemp));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		
		Log.i("test", "imageUrlTemp=" + imageUrlTemp);
		startActivityForResult(intent, result);
	}
	
	/**
	 * 拍照后裁剪
	 * */
	public void cropImageUriByTakePhoto() {
		// Requests a square 1:1 crop scaled to 800 by 800, written as JPEG to mImageCaptureUri
		// instead of returned in the intent since return-data is false; the result arrives under
		// CORP_IMAGE.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(mImageCaptureUri, "image/*");//设置要裁剪的目标资源	
		intent.putExtra("crop", "true");
		//aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		//outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 800);
		intent.putExtra("outputY", 800);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, CORP_IMAGE);
	}
	//选择图片完成后统一处理回调
		public void callbackFromActivity() {
			// Runs after a successful crop: adds the path of picFile, the file given to the camera
			// and crop as output, reveals the attachment area and closes the plus panel; nothing
			// is added when picFile is null.
			try{
				if (picFile != null) {
					infoLayout.setVisibility(View.VISIBLE);
					accountLayout.setVisibility(View.GONE);
					add_bt.setBackgroundResource(R.drawable.jyhd_add);
					String filePath = picFile.getAbsolutePath();
					photoPathList.add(filePath);
					//刷新图片
					pga.notifyDataSetChanged();
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Returns the absolute path of tschool/uploadMedia on external storage, creating the
		 * folder when missing.
		 */
		public String getUploadMediaPath(){
			File f = new File(Environment.getExternalStorageDirectory()+"/tschool/uploadMedia/");
			if (!f.exists()) {
				f.mkdirs();
			}
			return f.getAbsolutePath();
		}
		
		/**
		 * Fetches a message's attachments: drops the first character of the code, splits the
		 * reply's filesrc on commas and then on #, and joins each part containing /jxtfile/ to
		 * fileurl. Audio parts set soundUrl and image parts are appended to imageUrlList, e.g.
		 * fileurl "F" with filesrc "a#/jxtfile/x.jpg" adds "F/jxtfile/x.jpg".
		 */
		private void getFile(String string) {
			// The string must be non-empty since its first character is removed: "X123" becomes
			// "123".
			String strcode = string.substring(1);
			Api api = new Api(InboxInfoActivity.this, new CallBack() {
				@Override
				public void onSuccess(String response) {
					String fileurl = "";
					String filesrc = "";
					Log.i("test", "response = " + response);
					try {
						JSONObject jsonObject = new JSONObject(response);
						if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
							JSONObject jObject = jsonObject.getJSONArray("retObj").getJSONObject(0);
							if(jObject.has("fileurl")){
								fileurl = jObject.getString("fileurl");
							}
							if(jObject.has("filesrc")){
								filesrc = jObject.getString("filesrc");
							}
							// When filesrc is absent it stays empty, splits into one empty entry
							// and adds nothing.
							String[] entries = filesrc.split(",");
							for (int i = 0; i < entries.length; i++) {
								String[] split = entries[i].split("#");
								for (int j = 0; j < split.length; j++) {
									if(split[j].contains("/jxtfile/")){
										// Both tests run on the same part, and each later audio
										// part replaces soundUrl, so only the last one is kept.
										if(split[j].contains(".mp3")||split[j].contains(".amr")){
											soundUrl = fileurl + split[j];
										}
										if(split[j].contains(".jpg")||split[j].contains(".png")){
											imageUrlList.add(fileurl + split[j]);
										}
									}
								}
							}
							// The duration in milliseconds is divided by 1000 and shown as whole
							// seconds, so 4700 ms shows 4.
							if(soundUrl!=null&&!soundUrl.isEmpty()){
								body_sound_layout.setVisibility(View.VISIBLE);
								mPlayer = new MediaPlayer();
								mPlayer.reset();
								mPlayer.setDataSource(soundUrl);
								mPlayer.prepare();
								body_sound_time.setText(Integer.valueOf(mPlayer.getDuration()/1000).toString());
								mPlayer.setOnCompletionListener(new OnCompletionListener() {
									
									@Override
									public void onCompletion(MediaPlayer mp) {
										isplaying=false;
										// Completion clears the playing flag, stops the animation
										// timer and restores the idle icon together.
										timer.cancel();
										body_sound_image.setBackgroundResource(R.drawable.sound);
									}
								});
							}
							
							for (int i = 0; i < imageUrlList.size(); i++) {
								LinearLayout l = (LinearLayout) LayoutInflater.from(InboxInfoActivity.this).inflate(R.layout.item_recv_image, null);
								ImageView iv = (ImageView) l.findViewById(R.id.picture);
								// count captures the loop index so each image opens
								// ShowPictureActivity at its own position.
								final int count = i;
								l.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										ArrayList<Photo> photos = new ArrayList<Photo>();
										for (int j = 0; j < imageUrlList.size(); j++) {
											Photo p = new Photo("", imageUrlList.get(j), imageUrlList.get(j), "","");
											photos.add(p);
										}
										Intent intent = new Intent();
										intent.setClass(InboxInfoActivity.this, ShowPictureActivity.class);
										Bundle b = new Bundle();
										b.putSerializable("photoList", photos);
										b.putInt("count", count);
										intent.putExtras(b);
										startActivity(intent);
									}
								});
								
								ImageLoaderOption.imageLoader.displayImage(imageUrlList.get(i), iv, ImageLoaderOption.option);
								ViewGroup.LayoutParams para = iv.getLayoutParams();
								// Each image is given a height of three quarters of the screen
								// width: 1080 px wide gives 810 px.
								para.height = width* 3 / 4;
								iv.setLayoutParams(para);
								body_layout.addView(l);
							}
						}
					} catch (JSONException | IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
					}
					
				}
				@Override
				public void onFailure(String message) {
					Log.i("test", "message = " + message);
				}
			});
			api.getJYHDFile(strcode,ISCMCC(InboxInfoActivity.this, myApp.getUserSchool().getMobtype()));
		}
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			// Only delegates to super, so width and mScreenHeight keep the values read in
			// onCreate.
			super.onConfigurationChanged(newConfig);
			
		}

		@Override
		public void onResume() {
			// Proximity listening follows the foreground: registered here and removed in onPause,
			// so onSensorChanged switches the audio mode only while the activity is resumed.
			super.onResume();
			//注册传感器监听
			mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
			
		}
		@Override
		public void onPause() {
			super.onPause();
			//取消注册
			mSensorManager.unregisterListener(this);
			// Playback and its animation timer are stopped when the activity leaves the
			// foreground, so they do not keep running unseen.
			if (mPlayer != null) {
				// Pausing and seeking to 0 rewind the clip so the next start plays from the
				// beginning, and clearing isplaying makes the next tap start rather than stop.
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
					mPlayer.seekTo(0);
				}
				isplaying = false;
			}
			// timer is nulled after cancel because a cancelled Timer cannot schedule again; the
			// next playback creates a new one.
			if (timer != null) {
				timer.cancel();
				timer =null;
			}
		}
		@Override
		public void onDestroy() {
			super.onDestroy();
			// Releases the player's native resources and nulls the field so later checks see no
			// player.
			if (mPlayer != null) {
				mPlayer.release();
				mPlayer = null;
			}
		}
		private void startVoice() {
			
			// Records from the microphone with the AMR-NB encoder into a new UUID-named .mp3 path
			// under PATH, stored in mFileName before recording begins; a missing card or folder is
			// only logged and recording still starts.
			mFileName = PATH + UUID.randomUUID().toString()+".mp3";
			String state = android.os.Environment.getExternalStorageState();
			if (!state.equals(android.os.Environment.MEDIA_MOUNTED))  {
				Log.i(LOG_TAG, "SD Card is not mounted,It is  " + state + ".");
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
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

			try {
				mRecorder.prepare();
			} catch (IOException e) {
				Log.e(LOG_TAG, "prepare() failed");
			}
			mRecorder.start();
		}
		
		private void stopVoice() {
			// With isCancle set the recording is stopped and discarded; otherwise it stops and
			// releases, and on any stop error it returns without showing the clip.
			if (isCancle) {
				mRecorder.stop();
				mRecorder = null;
				Toast.makeText(getApplicationContext(), "录音取消", Toast.LENGTH_SHORT).show();
			} else {
				try {
					mRecorder.stop();
					mRecorder.release();
					mRecorder = null;
				} catch (Exception e) {
					mRecorder = null;
					return;
				}
				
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
				// Shows the length in whole seconds from pressMillis followed by '': 3500 ms shows
				// 3''.
				sound_second.setText((int)pressMillis / 1000 + "''");
			}
		}
		
		/**
		 * Plays a file and animates iv: a Timer fires after 50 ms and then every 500 ms, posting
		 * frames 1-3 to handler when type is "me" and 4-6 otherwise while playcount cycles 1, 2,
		 * 3. Completion restores the idle icon for that type and cancels the timer.
		 */
		private void playSound(String soundPath, final ImageView iv, String type) {
			playView=iv;
			playcount=1;
			try {
				sound=iv;
				mPlayer = new MediaPlayer();
				mPlayer.reset();
				mPlayer.setDataSource(soundPath);
				mPlayer.prepare();
				Log.i("test", "time="+mPlayer.getDuration());
				mPlayer.start();
				// Each call stores a new player and timer in the fields, replacing the earlier
				// references.
				timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						Message message=new Message();
						switch (playcount) {
						case 1:
							if (type.equals("me")) {
								message = new Message();
								message.what=1;
								handler.sendMessage(message);
							} else {
								message = new Message();
								message.what=4;
								handler.sendMessage(message);
							}
							playcount++;
							break;
						case 2:
							if (type.equals("me")) {
								message = new Message();
								message.what=2;
								handler.sendMessage(message);
							} else {
								message = new Message();
								message.what=5;
								handler.sendMessage(message);
							}
							playcount++;
							break;
						case 3:
							if (type.equals("me")) {
								message = new Message();
								message.what=3;
								handler.sendMessage(message);
							} else {
								message = new Message();
								message.what=6;
								handler.sendMessage(message);
							}
							playcount=1;
							break;
						default:
							break;
						}
						
					}
				}, 50, 500);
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
		 * One animation timer shared by playSound, the play_layout listener, getFile's completion
		 * and onPause; each new playback overwrites it.
		 */
		private Timer timer;

		/**
		 * Created with the activity, so it runs on that thread; the Timer threads post frame
		 * numbers here rather than touching views. Codes 1-3 select the "me" frames and 4-6 the
		 * "other" frames for playView.
		 */
		Handler handler=new Handler(){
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
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * Counterpart for the attached clip: codes 1-3 choose the three sound frames on the sound
		 * view.
		 */
		Handler handler2=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					sound.setBackgroundResource(R.drawable.sound1);
					break;
				case 2:
					sound.setBackgroundResource(R.drawable.sound2);
					break;
				case 3:
					sound.setBackgroundResource(R.drawable.sound3);
					break;
				default:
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
			// A reading equal to the sensor's maximum range selects normal mode and any other
			// selects in-call mode; with a maximum of 5.0, a reading of 5.0 gives MODE_NORMAL and
			// 0.0 gives MODE_IN_CALL.
			float range = event.values[0];
			if(range==mSensor.getMaximumRange()){//最大量程（getMaximumRange()）

				audioManager.setMode(AudioManager.MODE_NORMAL);
			}else
			{
				audioManager.setMode(AudioManager.MODE_IN_CALL);
			}
			
		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Each request code has its own branch, and a cancelled result reopens infoLayout only
			// when an image or clip is already held, so an empty draft stays collapsed.
			super.onActivityResult(requestCode, resultCode, data);
			//返回选择时 快速回到之前界面
			if (requestCode == 202) {//选择图片返回
				if (resultCode == RESULT_OK) {//点击了确定
					infoLayout.setVisibility(View.VISIBLE);
					accountLayout.setVisibility(View.GONE);
					add_bt.setBackgroundResource(R.drawable.jyhd_add);
					// addList holds the newly chosen paths, appended after those already held.
					photoPathList.addAll(data.getStringArrayListExtra("addList"));
					//刷新图片
					pga.notifyDataSetChanged();
				} else {
					if (photoPathList.size() > 0||mFileName!=null) {
						infoLayout.setVisibility(View.VISIBLE);
						accountLayout.setVisibility(View.GONE);
						add_bt.setBackgroundResource(R.drawable.jyhd_add);
					}
				}
			}
			if (requestCode == RESULT_TAKE_IMAGE) {//拍照返回
				if (resultCode == RESULT_OK) {
					// The user chooses between cropping, which finishes in the CORP_IMAGE branch
					// through callbackFromActivity, and direct upload, which adds a processed copy
					// named by the current milliseconds.
					new AlertDialog.Builder(InboxInfoActivity.this)
					.setMessage("是否需要截取图片")
					.setPositiveButton("截取图片", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							cropImageUriByTakePhoto();
						}
					})
					.setNegativeButton("直接上传",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									long time = System.currentTimeMillis();
									infoLayout.setVisibility(View.VISIBLE);
									accountLayout.setVisibility(View.GONE);
									add_bt.setBackgroundResource(R.drawable.jyhd_add);
									// The same time string is passed to saveBitmapToSD and used to
									// build the path added to the list.
									Constantstatic.saveBitmapToSD(Constantstatic.getimage(imageUrlTemp),time+"");
									photoPathList.add(Constantstatic.getUploadMediaPath()+time+".jpg");
									//刷新图片
									pga.notifyDataSetChanged();
								}
							}).create().show();
				} else {
					if (photoPathList.size() > 0||mFileName!=null) {
						infoLayout.setVisibility(View.VISIBLE);
						accountLayout.setVisibility(View.GONE);
						add_bt.setBackgroundResource(R.drawable.jyhd_add);
					}
				}
			}
			if (requestCode == CORP_IMAGE) {
				if (resultCode == RESULT_OK) {
					callbackFromActivity();
				}
			}
			if (requestCode == REQUEST_ADD_VOICE) {
				if (resultCode == RESULT_OK) {
					// A new voice result replaces any earlier clip: mFileName and the length text
					// come from the extras, and an existing player is released before a new one is
					// prepared on the file.
					mFileName=data.getStringExtra("mFileName");
					soundSecond=data.getStringExtra("soundSecond");
					sound_second.setText(soundSecond);
					
					infoLayout.setVisibility(View.VISIBLE);
					accountLayout.setVisibility(View.GONE);
					add_bt.setBackgroundResource(R.drawable.jyhd_add);
					play_layout.setContent(mFileName);
					Log.i("path2", mFileName);
					play_layout.setType(3);
					if (mPlayer != null) {
						mPlayer.release();
					}
					mPlayer = new MediaPlayer();
					// Preparation errors are only printed; the click listener below still calls
					// start on this player.
					try {
						mPlayer.reset();
						mPlayer.setDataSource(play_layout.getContent());
						mPlayer.prepare();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					
					play_layout.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							MyLinearLayout ml = (MyLinearLayout) v;
							if (ml.getType() == 3) {
								// isplaying decides the toggle: starting plays and schedules a
								// daemon timer at 50 ms then every 500 ms; stopping cancels the
								// timer, stops and resets the player and prepares the same file
								// again so the next tap can start it.
								if (!isplaying) {
									Log.i("test","false" );
									isplaying=true;
									play_time=1;
									mPlayer.start();
							         timer = new Timer(true);  
							         timer.schedule(new TimerTask() {    
							             public void run() {    
							                 switch (play_time) {
												case 1:
													message = new Message();
													message.what = 1;
													handler2.sendMessage(message);
													play_time++;
													break;
												case 2:
													message = new Message();
													message.what = 2;
													handler2.sendMessage(message);
													play_time++;
													break;
												case 3:
													message = new Message();
													message.what = 3;
													handler2.sendMessage(message);
													play_time = 1;
													break;
												default:
													break;
											}
							             }    
							         }, 50, 500);
								} else {
									isplaying=false;
									timer.cancel();
									mPlayer.stop();
									mPlayer.reset();
									try {
										mPlayer.setDataSource(ml.getContent());
										mPlayer.prepare();
									} catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
									}
								}
							}
						}

					});
					// Completion clears the toggle and restores the idle icon, so the next tap
					// plays the clip from the start.
					mPlayer.setOnCompletionListener(new OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							isplaying=false;
							timer.cancel();
							sound.setBackgroundResource(R.drawable.sound);
						}
					});
					play_layout.setVisibility(View.VISIBLE);
					
				} else {
					if (photoPathList.size() > 0||mFileName!=null) {
						infoLayout.setVisibility(View.VISIBLE);
						accountLayout.setVisibility(View.GONE);
						add_bt.setBackgroundResource(R.drawable.jyhd_add);
					}
				}
			}
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back first closes the plus panel, restoring infoLayout when attachments exist, and
			// finishes the activity only when the panel is already closed; the method returns true
			// for every key, so no key reaches the default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (accountLayout.getVisibility()==View.VISIBLE) {
					accountLayout.setVisibility(View.GONE);
					add_bt.setBackgroundResource(R.drawable.jyhd_add);
					if (photoPathList.size()>0||mFileName!=null) {
						infoLayout.setVisibility(View.VISIBLE);
					}
				} else {
					finish();
				}
			}
			return true;
		}

		public void getLocation() {
		    // Fetches a code through api.isGetLocation: the reply's retCode, whatever its value,
		    // is stored in power, while a missing retCode, bad JSON or a failure keeps the current
		    // value.
		    showProgressDialog();
		    Api api = new Api(InboxInfoActivity.this, new CallBack() {
				@Override
				public void onSuccess(String response) {
					dismissProgressDialog();
					Log.i("xsg", response);
					dismissProgressDialog();
					JSONObject obj;
					try {
						obj = new JSONObject(response);
						if (obj.has("retCode")) {
							power = obj.getInt("retCode");
							Log.i("poewr", power+"");
						}
					} catch (JSONException e) {
						dismissProgressDialog();
					}
				}
				@Override
				public void onFailure(String message) {
					dismissProgressDialog();
				}
			});
		    api.isGetLocation(myApp.getUserSchool().getAreaid(), myApp.getUserSchool().getTeacherid(), myApp.getUserSchool().getPwDistin(),
		    		ISCMCC(InboxInfoActivity.this, myApp.getUserSchool().getMobtype()));
		    
			
		}
}
