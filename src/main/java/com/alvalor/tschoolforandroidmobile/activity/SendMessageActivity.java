/*
 * Builds a screen for composing a text message to students picked from a class tree, with optional
 * photos, a voice clip and a scheduled send time, and sends it through Api; the same student
 * selection can instead become a homework assignment. onCreate wires the controls, and getMemList
 * loads the classes. For each class, getStuList then fills that class's student children in the
 * TreeViewAdapter shown by the ExpandableListView. At send time getStuNumList or
 * getStuSendWordNumList walks that adapter for ticked students, and getReceId, getReYiId or
 * getSendWorkReceId join the result into the id string passed to the server. Photos and voice
 * arrive through onActivityResult into photoPathList and mFileName, which sendMessage reads and
 * resets after a success; most server calls show a progress dialog and dismiss it in their
 * callback.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.MessageResourceListAdapter;
import com.alvalor.tschoolforandroidmobile.adapter.PhotoGridviewAdapter;
import com.alvalor.tschoolforandroidmobile.adapter.TreeViewAdapter;
import com.alvalor.tschoolforandroidmobile.vo.MessageResource;
import com.alvalor.tschoolforandroidmobile.vo.MyLinearLayout;
import com.alvalor.tschoolforandroidmobile.vo.NameId;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.tschoolforandroidmobile.vo.Resource;
import com.alvalor.tschoolforandroidmobile.vo.SendClassInfo;
import com.alvalor.tschoolforandroidmobile.vo.SendStuInfo;
import com.alvalor.tschoolforandroidmobile.vo.TContent;
import com.alvalor.utils.Constantstatic;
import com.alvalor.utils.DateTimeButton;
import com.king.simplephotochoose.activity.PhotoFolderAndChooserActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ValidFragment suppression relates to the nested DatePickerFragment, whose only constructor
 * takes a View instead of having no arguments.
 */
@SuppressLint("ValidFragment")
@TargetApi(9)
public class SendMessageActivity extends BaseActivity {
	/**
	 * Message body. Its trimmed text is what gets sent, it is cleared after a successful send, and
	 * the three tpf labels insert placeholders into it at the cursor.
	 */
	private EditText send_edit;
	/**
	 * accountLayout is the attachment panel that add_bt toggles; infoLayout shows what is attached
	 * and is made visible again whenever photos or a voice file exist while accountLayout closes.
	 */
	private LinearLayout accountLayout, infoLayout;
	/**
	 * The grid and pga both read photoPathList directly, so every change to that list must be
	 * followed by pga.notifyDataSetChanged() for the thumbnails to match.
	 */
	private GridView gridView;
	private PhotoGridviewAdapter pga;
	private ImageButton add_bt, zyxx_bt, zyts_button, zyfs_button;
	private ImageView choice_date, has_picture, has_sound;
	private RelativeLayout take_picture_layout, take_sound_layout;
	private Button send_button, zyxx_button, jqxx_button;
	/**
	 * Scheduled send time as text. getSetDate refreshes it only while choice_date_str is visible,
	 * so it is empty until a time has been read at least once.
	 */
	private String setDate = "";
	private ListView popup_list;
	/**
	 * Classes from getMemList. Each one is the parent of one TreeViewAdapter node, and its
	 * checkbox and check flag are reset after each successful send.
	 */
	private ArrayList<SendClassInfo> sendClassInfos;
	/**
	 * Scratch list reused by every getStuList response. Its elements are added to the class node
	 * that the response belongs to, so the node, not this list, holds the students.
	 */
	private ArrayList<SendStuInfo> sendStuInfos;
	private TreeViewAdapter adapter;
	private MessageResourceListAdapter messageResourceListAdapter;
	/**
	 * Template messages shared by popup_list and the CYXX dialog. getMsgResource clears and
	 * refills it, and the item click handlers index it by list position.
	 */
	private ArrayList<MessageResource> messageResources;
	private TextView all_str, choice_date_str, back_str, tpfName, tpfId, tpfPw, sound_second;
	private ExpandableListView expandableList;
	/**
	 * Both lists are rebuilt from the ticked students: sendList holds student ids, and
	 * sendWorkList holds "id,name" strings; getReceId removes ids from sendList as it batches
	 * them.
	 */
	private ArrayList<String> sendList, sendWorkList;
	/**
	 * Given choice_date_str and choice_date in onCreate; getSetDate later reads choice_date_str
	 * back.
	 */
	private DateTimeButton dsfs_button;
	/**
	 * Result of the most recent name check. showAlert treats 1 as a name already in use and any
	 * other value as free.
	 */
	private int retMsg;
	/**
	 * Request codes for startActivityForResult, each handled by its own block in onActivityResult;
	 * the photo chooser uses the literal 202.
	 */
	private static final int MESSAGEDETAIL = 5001;
	private static final int RESULT_LOAD_IMAGE = 1001;
	private static int RESULT_TAKE_IMAGE = 1002;

	private static final int CORP_IMAGE = 1006;
	/**
	 * File URI of the camera output. The crop intent uses it as both input and output, so cropping
	 * overwrites the captured file in place.
	 */
	private Uri mImageCaptureUri;
	/**
	 * Absolute path of the pending camera photo, named with the current millisecond time so
	 * successive captures get different files.
	 */
	public String imageUrlTemp;
	/**
	 * Same file as imageUrlTemp; callbackFromActivity adds its path to the photos once a crop
	 * finishes.
	 */
	private File picFile;

	private static int REQUEST_ADD_VOICE = 1011;
	// 发送语音
	private String imagePath = "";
	/**
	 * Voice path for the homework send. stopVoice sets it after a recording, and the delete and
	 * cancel paths reset it to empty.
	 */
	private String soundPath = "";
	/**
	 * Voice clip sent with messages as the last file argument. null means no clip, and the checks
	 * that reshow infoLayout rely on that.
	 */
	private String mFileName = null;
	/**
	 * Preview player. It is released and replaced with a new instance each time a clip comes back
	 * from AddVoiceActivity.
	 */
	private MediaPlayer mPlayer = null;
	private MediaRecorder mRecorder = null;
	private ImageView sound, addPitcure, addVoice, takePhoto;;
	private MyLinearLayout play_layout;
	/**
	 * Drives the three-frame speaker animation while a clip plays. It is created on each start and
	 * cancelled on stop or completion.
	 */
	private Timer timer;
	/**
	 * Set by the cancel button of the recording dialog so that stopVoice discards the file;
	 * startVoice clears it at each new recording.
	 */
	private boolean isCancle = false;
	/**
	 * Index into child of the last chosen DanYuan entry, used to pick the matching keShi list when
	 * adapters are rebuilt.
	 */
	private int danyuanPosition = 0;
	// 集合中设置数据
	private ArrayAdapter<NameId> NianJi_Adapter, KeMu_Adapter;
	private ArrayAdapter<Resource> DanYuan_Adapter, keShi_Adapter;
	private ArrayList<TContent> tlist;
	/**
	 * group and child are parallel: child.get(i) holds the BM entries of group.get(i), so the
	 * DanYuan position selects the keShi list.
	 */
	private ArrayList<Resource> group;
	private ArrayList<ArrayList<Resource>> child;
	/**
	 * Local paths of attached photos. The add buttons cap it at five, it is sent as picturepath,
	 * and a successful send clears it.
	 */
	private ArrayList<String> photoPathList = new ArrayList<String>();
	private String path, soundSecond = null;

	private LayoutInflater myInflater;

	/**
	 * Last message posted by the animation TimerTask. It is written on the timer thread and
	 * consumed by handler2.
	 */
	private Message message;
	private boolean isplaying = false;
	/**
	 * Cycles 1, 2, 3, 1 and chooses which animation frame the next timer tick posts.
	 */
	private int play_time = 1;
	/**
	 * Which template category the CYXX dialog shows: 0 for "first" and 1 for "holiday". The tab
	 * handlers read and flip it.
	 */
	private int currentMsg = 0; // 0--常用

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All wiring sits in one try, so an exception stops the setup at that point and leaves the
		// later controls without listeners; the error is only printed.
		try {
			setContentView(R.layout.activity_send_message);

			// 取值
			String contentStr = "";
			// An optional "content" extra pre-fills the body, and the cursor is later put at its
			// end; without extras the body starts empty.
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				contentStr = bundle.getString("content");
			}

			send_edit = (EditText) findViewById(R.id.send_edit);
			mPlayer = new MediaPlayer();
			has_picture = (ImageView) findViewById(R.id.has_picture);
			has_sound = (ImageView) findViewById(R.id.has_sound);

			messageResources = new ArrayList<MessageResource>();
			messageResourceListAdapter = new MessageResourceListAdapter(this, messageResources);

			sendList = new ArrayList<String>();
			sendWorkList = new ArrayList<String>();
			sendClassInfos = new ArrayList<SendClassInfo>();
			sendStuInfos = new ArrayList<SendStuInfo>();
			tpfName = (TextView) findViewById(R.id.tpf_name);
			tpfId = (TextView) findViewById(R.id.tpf_id);
			tpfPw = (TextView) findViewById(R.id.tpf_pw);

			// Each tpf label inserts its placeholder at the cursor, or appends it when the cursor
			// is unknown or at the end. For example, with "ab" and the cursor at 1, tapping
			// tpfName gives "a%name%b".
			tpfName.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int index = send_edit.getSelectionStart();
					Editable edit = send_edit.getEditableText();
					if (index < 0 || index >= edit.length()) {
						edit.append("%name%");
					} else {
						edit.insert(index, "%name%");
					}
				}
			});
			tpfId.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int index = send_edit.getSelectionStart();
					Editable edit = send_edit.getEditableText();
					if (index < 0 || index >= edit.length()) {
						edit.append("%id%");
					} else {
						edit.insert(index, "%id%");
					}
				}
			});
			tpfPw.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					int index = send_edit.getSelectionStart();
					Editable edit = send_edit.getEditableText();
					if (index < 0 || index >= edit.length()) {
						edit.append("%pw%");
					} else {
						edit.insert(index, "%pw%");
					}
				}
			});

			play_layout = (MyLinearLayout) findViewById(R.id.play_layout);
			// A long press drops the voice clip. Hiding the row, removing its click handler and
			// nulling mFileName keep the clip out of the next send, and returning false leaves the
			// press unconsumed.
			play_layout.setOnLongClickListener(new View.OnLongClickListener() {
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

			infoLayout = (LinearLayout) findViewById(R.id.info_layout);
			addPitcure = (ImageView) findViewById(R.id.add_picture);
			takePhoto = (ImageView) findViewById(R.id.take_photo);
			addVoice = (ImageView) findViewById(R.id.add_voice);

			addPitcure.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Both photo buttons stop at five attachments. The chooser receives the
					// current count as "count", and its paths come back under request code 202.
					if (photoPathList.size() >= 5) {
						Toast.makeText(SendMessageActivity.this, "最多上次5张图片", Toast.LENGTH_SHORT).show();
						return;

					} else {
						Intent i = new Intent(SendMessageActivity.this, PhotoFolderAndChooserActivity.class);
						Bundle b = new Bundle();
						b.putInt("count", photoPathList.size());
						i.putExtras(b);
						startActivityForResult(i, 202);
					}

				}
			});

			takePhoto.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (photoPathList.size() >= 5) {
						Toast.makeText(SendMessageActivity.this, "最多上次5张图片", Toast.LENGTH_SHORT).show();
						return;
					} else {
						// The camera result comes back under RESULT_TAKE_IMAGE, where
						// onActivityResult offers cropping.
						doTakePhotoViaCamera(RESULT_TAKE_IMAGE);
					}

				}
			});
			addVoice.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// AddVoiceActivity returns the file path and its length as the extras
					// "mFileName" and "soundSecond", which onActivityResult reads under
					// REQUEST_ADD_VOICE.
					Intent intent = new Intent(SendMessageActivity.this, AddVoiceActivity.class);
					startActivityForResult(intent, REQUEST_ADD_VOICE);
				}
			});
			gridView = (GridView) findViewById(R.id.gridview);
			pga = new PhotoGridviewAdapter(SendMessageActivity.this, photoPathList);
			gridView.setAdapter(pga);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Opens ShowPictureActivity with every attached photo, starting at the tapped
					// index, which is passed as "count".
					ArrayList<Photo> photoList = getPhotoList();
					Intent i = new Intent();
					i.setClass(SendMessageActivity.this, ShowPictureActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("photoList", photoList);
					b.putInt("count", arg2);
					i.putExtras(b);
					startActivity(i);
				}
			});

			gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// A long press removes that photo at once, without confirmation.
					photoPathList.remove(arg2);
					pga.notifyDataSetChanged();
					return true;
				}
			});
			popup_list = (ListView) findViewById(R.id.popup_list);
			send_edit.setText(contentStr);
			send_edit.setSelection(contentStr.length());

			send_edit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});

			// Tapping the text box hides both the attachment panel and the attached-items panel,
			// giving the keyboard room.
			send_edit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (accountLayout.getVisibility() == View.VISIBLE) {
						accountLayout.setVisibility(View.GONE);
					}
					if (infoLayout.getVisibility() == View.VISIBLE) {
						infoLayout.setVisibility(View.GONE);
					}

				}
			});

			popup_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

					// A chosen template replaces the whole body; it is not inserted at the cursor.
					send_edit.setText(messageResources.get(arg2).getMsgcontent());
					popup_list.setVisibility(View.GONE);
				}
			});

			all_str = (TextView) findViewById(R.id.all_str);
			all_str.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The label doubles as the toggle state: "全选" means select everything next,
					// and any other text clears everything. Class flags are set here, and student
					// flags through isSelectAll. The label is only changed inside the loop, so
					// with no classes loaded it stays the same.
					if (all_str.getText().toString().trim().equals("全选")) {
						for (int i = 0; i < sendClassInfos.size(); i++) {
							if (sendClassInfos.get(i) != null && sendClassInfos.get(i).getCheckBox() != null) {
								sendClassInfos.get(i).getCheckBox().setChecked(true);
							}
							sendClassInfos.get(i).setIscheck(true);
							all_str.setText("取消");
						}
						// Both notifications redraw the tree so that the changed checkboxes show.
						adapter.notifyDataSetInvalidated();
						adapter.notifyDataSetChanged();
						isSelectAll(true);
					} else {
						for (int i = 0; i < sendClassInfos.size(); i++) {
							if (sendClassInfos.get(i) != null && sendClassInfos.get(i).getCheckBox() != null) {
								sendClassInfos.get(i).getCheckBox().setChecked(false);
							}
							sendClassInfos.get(i).setIscheck(false);
							all_str.setText("全选");
						}
						adapter.notifyDataSetInvalidated();
						adapter.notifyDataSetChanged();
						isSelectAll(false);
					}

				}
			});
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			expandableList = (ExpandableListView) findViewById(R.id.expan_layout);
			adapter = new TreeViewAdapter(this, 36, hasSimCard());
			// Asynchronous. The adapter is created first so that the response can add nodes to it,
			// and the tree stays empty until the class list and then each class's students arrive.
			getMemList();

			send_button = (Button) findViewById(R.id.send_button);
			send_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Recipients are recomputed from the tree on every tap, so the checks below
					// always see the current ticks.
					getStuNumList();
					if (sendList.size() < 1) {
						Toast.makeText(SendMessageActivity.this, "请选择收件人", Toast.LENGTH_SHORT).show();
					} else if (send_edit.getText().toString().trim().isEmpty()) {
						Toast.makeText(SendMessageActivity.this, "请输入信息内容", Toast.LENGTH_SHORT).show();
					} else {
						// The overload without arguments sends in batches of at most 100
						// recipients.
						sendMessage();
					}
				}
			});

			zyxx_button = (Button) findViewById(R.id.zyxx_button);
			zyxx_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// zyxx_button and jqxx_button both only toggle the same popup_list; neither
					// reloads it.
					if (popup_list.getVisibility() == View.GONE) {
						popup_list.setVisibility(View.VISIBLE);
					} else {
						popup_list.setVisibility(View.GONE);
					}
				}
			});

			jqxx_button = (Button) findViewById(R.id.jqxx_button);
			jqxx_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (popup_list.getVisibility() == View.GONE) {
						popup_list.setVisibility(View.VISIBLE);
					} else {
						popup_list.setVisibility(View.GONE);
					}
				}
			});

			choice_date_str = (TextView) findViewById(R.id.choice_date_str);
			choice_date = (ImageView) findViewById(R.id.choice_date);
			dsfs_button = (DateTimeButton) findViewById(R.id.dsfs_button);
			dsfs_button.setBackgroundResource(R.drawable.set_time);
			// getSetDate later reads choice_date_str, and uses it only while it is visible.
			dsfs_button.setChoice_date_str(choice_date_str);
			dsfs_button.setChoice_date(choice_date);

			take_picture_layout = (RelativeLayout) findViewById(R.id.take_picture_layout);
			take_picture_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The third choice appears only when a picture is already attached. Choosing
					// it clears imagePath, so the homework send carries no image.
					String[] choses = { "拍照", "从相片中选择" };
					if (has_picture.getVisibility() != View.GONE) {
						choses = new String[] { "拍照", "从相片中选择", "删除已选图片" };
					}

					new AlertDialog.Builder(SendMessageActivity.this).setTitle("请选择").setItems(choses, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							switch (which) {
							case 0:
								doTakePhotoViaCamera(RESULT_TAKE_IMAGE);
								break;
							case 1:
								// The gallery pick returns under RESULT_LOAD_IMAGE, and
								// onActivityResult resolves it to a file path through MediaStore.
								Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
								openAlbumIntent.setType("image/*");
								openAlbumIntent.putExtra("return-data", true);
								startActivityForResult(openAlbumIntent, RESULT_LOAD_IMAGE);
								break;
							case 2:
								imagePath = "";
								has_picture.setVisibility(View.GONE);
								break;
							}

						}
					}).setNegativeButton("取消", null).show();

				}
			});

			take_sound_layout = (RelativeLayout) findViewById(R.id.take_sound_layout);
			take_sound_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// With no recording yet, recording starts at once and the dialog stays open
					// until confirm or cancel. Cancel sets isCancle before stopVoice so that the
					// file is discarded.
					if (has_sound.getVisibility() == View.GONE) {
						startVoice();
						AlertDialog.Builder builder = new AlertDialog.Builder(SendMessageActivity.this);
						// The dialog is not cancelable, so Back cannot close it and leave the
						// recorder running without a stopVoice call.
						builder.setCancelable(false);

						builder.setTitle("系统提示").setIcon(android.R.drawable.ic_dialog_info).setMessage("正在录音...").setPositiveButton("确定", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int whichButton) {
								stopVoice();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int whichButton) {
								isCancle = true;
								stopVoice();
							}
						}).show();
					} else {

						// With a recording present, the user can re-record, delete or play it.
						// Deleting clears soundPath and mFileName together, so neither send path
						// carries the clip.
						String[] choses = { "重新录音", "删除已录音频", "试听已录音频" };
						new AlertDialog.Builder(SendMessageActivity.this).setTitle("请选择").setItems(choses, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								switch (which) {
								case 0:
									startVoice();
									AlertDialog.Builder builder = new AlertDialog.Builder(SendMessageActivity.this);
									builder.setCancelable(false);

									builder.setTitle("系统提示").setIcon(android.R.drawable.ic_dialog_info).setMessage("正在录音...")
											.setPositiveButton("确定", new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog, int which) {
													stopVoice();
												}
											}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog, int which) {
													isCancle = true;
													stopVoice();
												}
											}).show();

									break;
								case 1:
									soundPath = "";
									mFileName = null;
									has_sound.setVisibility(View.GONE);
									break;
								case 2:
									playSound(mFileName);
									break;
								}

							}
						}).setNegativeButton("取消", null).show();
					}
				}
			});

			// Lists read by the spinners in showAlert; getData clears and refills group and child
			// in place.
			tlist = new ArrayList<TContent>();
			group = new ArrayList<Resource>();
			child = new ArrayList<ArrayList<Resource>>();

			zyts_button = (ImageButton) findViewById(R.id.zyts_button);
			zyts_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// sendList is rebuilt for the recipient count and the comma-joined ids, and
					// sendWorkList for the empty-selection check and the "id,name" string.
					getStuNumList();

					getStuSendWordNumList();
					if (sendWorkList.size() < 1) {
						Toast.makeText(SendMessageActivity.this, "请选择收件人", Toast.LENGTH_SHORT).show();
					} else {
						// XXTJActivity receives the comma-joined ids, the "|"-separated id,name
						// entries and the recipient count; its result returns under MESSAGEDETAIL.
						String receId = getReYiId();
						String recividWork = getSendWorkReceId();
						Intent intent = new Intent(SendMessageActivity.this, XXTJActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("recividWork", recividWork);
						bundle.putString("receId", receId);
						bundle.putString("count", String.valueOf(sendList.size()));
						intent.putExtras(bundle);
						startActivityForResult(intent, MESSAGEDETAIL);

					}

				}
			});

			// 作业发送: the homework dialog (showAlert) for the ticked students, the text as its detail.
			zyfs_button = (ImageButton) findViewById(R.id.zyfs_button);
			zyfs_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only sendWorkList is rebuilt here; the sure button in showAlert rebuilds
					// sendList before the notice message goes out.
					getStuSendWordNumList();
					if (sendWorkList.size() < 1) {
						Toast.makeText(SendMessageActivity.this, "请选择收件人", Toast.LENGTH_SHORT).show();
					} else {
						// The body becomes Workdetail, and Flag, Tscore and Slevel go in as empty
						// strings.
						showAlert(send_edit.getText().toString(), "", "", "", getSendWorkReceId(), String.valueOf(sendWorkList.size()));
					}
				}
			});

			accountLayout = (LinearLayout) findViewById(R.id.accountLayout);
			add_bt = (ImageButton) findViewById(R.id.add_bt);
			add_bt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opening the panel hides the attached-items panel and the keyboard. Closing
					// it restores the plus icon and toggles the soft keyboard.
					infoLayout.setVisibility(View.GONE);
					if (accountLayout.getVisibility() == View.GONE) {
						accountLayout.setVisibility(View.VISIBLE);
						add_bt.setBackgroundResource(R.drawable.jyhd_add_bg);
						View view = getWindow().peekDecorView();
						if (view != null) {
							InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
						}

					} else {
						accountLayout.setVisibility(View.GONE);
						add_bt.setBackgroundResource(R.drawable.jyhd_add);
						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			});

			zyxx_bt = (ImageButton) findViewById(R.id.zyxx_bt);
			zyxx_bt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showCYXX();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shows a dialog of message templates, loading the "first" category at once; the two tabs
	 * switch between "first" and "holiday". Tapping an entry replaces the body text and closes the
	 * dialog.
	 */
	public void showCYXX() {

		// The dialog is shown before its window is customised, because setContentView on the
		// window has to follow show() to replace the default AlertDialog content.
		final AlertDialog dlg = new AlertDialog.Builder(SendMessageActivity.this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		window.setContentView(R.layout.dialog_cyxx);
		window.setGravity(Gravity.CENTER);

		final ListView popup_list2 = (ListView) window.findViewById(R.id.popup_list2);
		final TextView commonStr = ((TextView) window.findViewById(R.id.common_str));
		final TextView holidayStr = ((TextView) window.findViewById(R.id.holiday_str));
		// The list uses the activity-wide messageResources and adapter, so this dialog and
		// popup_list show the same data.
		getMsgResource("first", popup_list2);

		popup_list2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				send_edit.setText(messageResources.get(arg2).getMsgcontent());
				dlg.cancel();
			}
		});
		TextView cancel_str = (TextView) window.findViewById(R.id.cancel_str);
		cancel_str.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dlg.cancel();
			}
		});

		commonStr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// currentMsg stops a tap on the tab already shown from reloading it; the text
				// colours mark the active tab.
				if (currentMsg == 1) {
					currentMsg = 0;
					getMsgResource("first", popup_list2);
					commonStr.setTextColor(getResources().getColor(R.color.tj_blue_time));
					holidayStr.setTextColor(getResources().getColor(com.lecloud.skin.R.color.black));
				}

			}
		});

		holidayStr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (currentMsg == 0) {
					currentMsg = 1;
					getMsgResource("holiday", popup_list2);
					commonStr.setTextColor(getResources().getColor(com.lecloud.skin.R.color.black));
					holidayStr.setTextColor(getResources().getColor(R.color.tj_blue_time));
				}

			}
		});

	}

	/**
	 * Homework dialog. The user picks NianJi and KeMu entries, getData loads the DanYuan and keShi
	 * choices for that pair, and the sure button checks the homework name with the server before
	 * sending a notice message and the homework record. Stustr is the "|"-separated id,name string
	 * built from sendWorkList.
	 */
	public void showAlert(final String Workdetail, final String Flag, final String Tscore, final String Slevel, final String Stustr, final String Tssum) {

		final AlertDialog dlg = new AlertDialog.Builder(SendMessageActivity.this).create();
		dlg.show();
		Window window = dlg.getWindow();
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the name field inside this AlertDialog bring up the
		// soft keyboard.
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(R.layout.jyhd_zymc);
		window.setGravity(Gravity.CENTER);

		final Spinner spin_nianji = ((Spinner) window.findViewById(R.id.spin_nianji));
		final Spinner spin_kemu = ((Spinner) window.findViewById(R.id.spin_kemu));
		final Spinner spin_danyuan = ((Spinner) window.findViewById(R.id.spin_danyuan));
		final Spinner spin_keshi = ((Spinner) window.findViewById(R.id.spin_keshi));

		// Twelve fixed entries with ids "1" to "12". The selected id is sent to getData and, as
		// gtype, to teaSendWork.
		ArrayList<NameId> nianjiList = new ArrayList<NameId>();
		nianjiList.add(new NameId("1", "一 年 级"));
		nianjiList.add(new NameId("2", "二 年 级"));
		nianjiList.add(new NameId("3", "三 年 级"));
		nianjiList.add(new NameId("4", "四 年 级"));
		nianjiList.add(new NameId("5", "五 年 级"));
		nianjiList.add(new NameId("6", "六 年 级"));
		nianjiList.add(new NameId("7", "七 年 级"));
		nianjiList.add(new NameId("8", "八 年 级"));
		nianjiList.add(new NameId("9", "九 年 级"));
		nianjiList.add(new NameId("10", "高一年级"));
		nianjiList.add(new NameId("11", "高二年级"));
		nianjiList.add(new NameId("12", "高三年级"));
		NianJi_Adapter = new ArrayAdapter<NameId>(this, R.layout.xxtj_spinner_item, nianjiList);
		NianJi_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin_nianji.setAdapter(NianJi_Adapter);

		// A change in NianJi or KeMu reloads the dependent lists. Spinners also report their first
		// selection after layout, so together with the direct call below, getData may run more
		// than once on opening.
		spin_nianji.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					getData(spin_nianji, spin_kemu, spin_danyuan, spin_keshi);

				} catch (Exception e) {

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Five fixed entries with ids "1" to "5". Both the id and the display name of the
		// selection go to teaSendWork.
		ArrayList<NameId> KeMuList = new ArrayList<NameId>();
		KeMuList.add(new NameId("1", "语    文"));
		KeMuList.add(new NameId("2", "数    学"));
		KeMuList.add(new NameId("3", "外    语"));
		KeMuList.add(new NameId("4", "物    理"));
		KeMuList.add(new NameId("5", "化    学"));
		KeMu_Adapter = new ArrayAdapter<NameId>(this, R.layout.xxtj_spinner_item, KeMuList);
		KeMu_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin_kemu.setAdapter(KeMu_Adapter);

		spin_kemu.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {

					getData(spin_nianji, spin_kemu, spin_danyuan, spin_keshi);
				} catch (Exception e) {

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Loads with the first entries of both spinners straight away. The response arrives later
		// and replaces the adapters that are set just below.
		getData(spin_nianji, spin_kemu, spin_danyuan, spin_keshi);

		// Bound to group as it stands now, which may still hold the previous dialog's entries
		// until getData's response installs a new adapter.
		DanYuan_Adapter = new ArrayAdapter<Resource>(this, R.layout.xxtj_spinner_item, group);
		DanYuan_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin_danyuan.setAdapter(DanYuan_Adapter);

		spin_danyuan.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Picking an entry swaps in the keShi list at the same index. When child is
					// empty, keShi gets an empty list, so its selection is null and teaSendWork
					// receives empty lesson fields.
					if (child.size() > 0) {
						keShi_Adapter = new ArrayAdapter<Resource>(SendMessageActivity.this, R.layout.xxtj_spinner_item, child.get(position));
						keShi_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spin_keshi.setAdapter(keShi_Adapter);
						danyuanPosition = position;
					} else {
						ArrayList<Resource> reList = new ArrayList<Resource>();
						keShi_Adapter = new ArrayAdapter<Resource>(SendMessageActivity.this, R.layout.xxtj_spinner_item, reList);
						keShi_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spin_keshi.setAdapter(keShi_Adapter);
						danyuanPosition = position;
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// The initial keShi list comes from the remembered danyuanPosition; the listener attached
		// here does nothing on selection.
		if (child.size() > 0) {
			keShi_Adapter = new ArrayAdapter<Resource>(this, R.layout.xxtj_spinner_item, child.get(danyuanPosition));
			keShi_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spin_keshi.setAdapter(keShi_Adapter);

			spin_keshi.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}

		final EditText mingcheng_edit = (EditText) window.findViewById(R.id.mingcheng_edit);
		TextView sure_str = ((TextView) window.findViewById(R.id.sure_str));
		sure_str.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// sendList is rebuilt because the notice message below is batched from it.
				getStuNumList();

				// Only an empty name is rejected; the text is not trimmed, so a name of spaces
				// passes.
				if (mingcheng_edit.getText().toString().isEmpty()) {
					Toast.makeText(SendMessageActivity.this, "请输入作业名称", Toast.LENGTH_SHORT).show();
				} else {
					showProgressDialog();
					// The server checks the name. With retCode 0 and retMsg 1, a warning is shown
					// and the dialog stays. Any other retMsg sends the notice, then the homework
					// record, then closes. A non-zero retCode, a parse error or a failure only
					// dismisses the progress dialog.
					new Api(SendMessageActivity.this, new CallBack() {

						@Override
						public void onSuccess(String response) {
							dismissProgressDialog();
							Log.e("test888", response);
							try {
								JSONObject jsonObject = new JSONObject(response);
								if (jsonObject.has("retCode")) {
									int retCode = jsonObject.getInt("retCode");
									if (retCode == 0) {
										retMsg = jsonObject.getInt("retMsg");
										// 0没有命名
										Log.e("retMsg = ", retMsg + "");
										Log.e("mingcheng_edit = ", mingcheng_edit.getText().toString());
										if (retMsg == 1) {
											// 提示名字已命名
											Toast.makeText(SendMessageActivity.this, "此作业名已命名，请重新命名作业名！", Toast.LENGTH_SHORT).show();
											dlg.show();
										} else {
											// The notice goes through the batching
											// sendMessage(String), which appends this suffix to
											// the body of every batch; teaSendWork then starts
											// without waiting for it.
											sendMessage(",请登录客户端进入作业中心提交作业: http://www.school-portal.example/s");
											// Spinner selections are read at this moment. The
											// DanYuan selection must be non-null, while keShi
											// falls back to empty strings.
											teaSendWork(mingcheng_edit.getText().toString(), Workdetail, Stustr, Tssum, Flag, Tscore, Slevel,
													((NameId) spin_nianji.getSelectedItem()).getId(),
													((NameId) spin_kemu.getSelectedItem()).getId(),
													((NameId) spin_kemu.getSelectedItem()).getName(),
													((Resource) spin_danyuan.getSelectedItem()).getBMID(),
													((Resource) spin_danyuan.getSelectedItem()).getTITLE(),
													spin_keshi.getSelectedItem() == null ? "" : ((Resource) spin_keshi.getSelectedItem()).getBMID(),
													spin_keshi.getSelectedItem() == null ? "" : ((Resource) spin_keshi.getSelectedItem()).getTITLE(), imagePath, soundPath);
											dlg.cancel();
										}
									}
								}
							} catch (JSONException e) {
							}
						}

						@Override
						public void onFailure(String message) {
							dismissProgressDialog();

						}
					}).checkName(
							myApp.getUserSchool().getTeacherid(),// userid
							myApp.getUserSchool().getAreaid(), // areaid
							mingcheng_edit.getText().toString(), // Workname
							ISCMCC(SendMessageActivity.this, myApp.getUserSchool().getMobtype()));

				}
			}
		});

		TextView cancel_str = (TextView) window.findViewById(R.id.cancel_str);
		cancel_str.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	/**
	 * Posts the homework record. On retCode 0 it hides the keyboard, clears the body and unticks
	 * the classes; any other outcome shows a failure toast. It does not itself clear the photos,
	 * imagePath or soundPath.
	 */
	private void teaSendWork(String Workname, String Workdetail, String Stustr, String Tssum, String Flag, String Tscore, String Slevel, String gtype,
			String courseid, String coursename, String unitid, String unitname, String lessonid, String lessonname, String imagePath, String soundPath) {
		showProgressDialog();
		new Api(this, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				Log.e("test", arg0.result);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					if (jsonObject.has("retCode")) {
						int retCode = jsonObject.getInt("retCode");
						if (retCode == 0) {
							View view = getWindow().peekDecorView();
							if (view != null) {
								InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
							}
							send_edit.setText("");
							// Only classes whose checkbox view exists are reset; a class without
							// one keeps its check flag.
							for (int i = 0; i < sendClassInfos.size(); i++) {
								if (sendClassInfos.get(i) != null && sendClassInfos.get(i).getCheckBox() != null) {
									if (sendClassInfos.get(i) != null && sendClassInfos.get(i).getCheckBox() != null) {
										sendClassInfos.get(i).getCheckBox().setChecked(true);

										sendClassInfos.get(i).getCheckBox().setChecked(false);
									}
									sendClassInfos.get(i).setIscheck(false);
									all_str.setText("全选");
								}
							}
							adapter.notifyDataSetInvalidated();
							adapter.notifyDataSetChanged();
							return;
						}
					}
					Toast.makeText(SendMessageActivity.this, "发送失败，请重试", Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					Toast.makeText(SendMessageActivity.this, "发送失败，请重试", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(SendMessageActivity.this, "发送失败，请重试", Toast.LENGTH_SHORT).show();
				dismissProgressDialog();
			}
		}).teaSendWork(

				myApp.getUserSchool().getTeacherid(),// userid
				myApp.getUserSchool().getTeachername(),// username
				myApp.getUserSchool().getAreaid(), // areaid
				Workname, // Workname
				Workdetail, // Workdetail
				Stustr, // Stustr
				Tssum, // Tssum
				Flag, // Flag
				Tscore, // Tscore
				Slevel, // Slevel
				gtype, // Gtype
				courseid, // Courseid
				coursename, // Coursename
				unitid, // Unitid
				unitname, // Unitname
				lessonid, // Lessonid
				lessonname, // Lessonname
				imagePath, soundPath, ISCMCC(this, myApp.getUserSchool().getMobtype()));

	}

	/**
	 * Runs a name check and only stores retMsg from a successful reply. A failure or a parse error
	 * leaves retMsg as it was.
	 */
	private void checkName(String Workname) {
		showProgressDialog();
		new Api(SendMessageActivity.this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();

				Log.e("test888", response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")) {
						int retCode = jsonObject.getInt("retCode");
						if (retCode == 0) {
							retMsg = jsonObject.getInt("retMsg");
							// 0没有命名
						}
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();

			}
		}).checkName(
				myApp.getUserSchool().getTeacherid(),// userid
				myApp.getUserSchool().getAreaid(), // areaid
				Workname, // Workname
				ISCMCC(this, myApp.getUserSchool().getMobtype()));

	}

	/**
	 * Requests the resources for a NianJi/KeMu pair and rebuilds group and child from
	 * response.BKLISTS: each item becomes a group entry, and its BM array becomes the child list
	 * at the same index. For example, two items with 3 and 0 BM entries give a group of size 2 and
	 * children of sizes 3 and 0.
	 */
	private void getData(final Spinner spin_nianji, final Spinner spin_kemu, final Spinner spin_danyuan, final Spinner spin_keshi) {
		showProgressDialog();
		new Api(SendMessageActivity.this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();

				Log.e("test", response);
				// Both lists are cleared before parsing, so a malformed response leaves them empty
				// or partly filled rather than holding the previous pair's data.
				group.clear();
				child.clear();
				try {
					JSONArray jsonArray = new JSONObject(response).getJSONObject("response").getJSONArray("BKLISTS");
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.getJSONObject(i);
						Resource resource = new Resource();
						if (json.has("TITLE")) {
							resource.setTITLE(json.getString("TITLE"));
						}
						if (json.has("BMID")) {
							resource.setBMID(json.getString("BMID"));
						}
						group.add(resource);

						ArrayList<Resource> child2 = new ArrayList<Resource>();
						for (int j = 0; j < json.getJSONArray("BM").length(); j++) {

							JSONObject json2 = json.getJSONArray("BM").getJSONObject(j);
							Resource resource2 = new Resource();
							if (json2.has("TITLE")) {
								resource2.setTITLE(json2.getString("TITLE"));
							}
							if (json2.has("BMID")) {
								resource2.setBMID(json2.getString("BMID"));
							}
							child2.add(resource2);
						}
						child.add(child2);

					}

				} catch (Exception e) {
					dismissProgressDialog();

				}

				Log.e("testtest", group.size() + "");
				Log.e("testtest", child.size() + "");
				try {
					// New adapters are built on every response, so both spinners go back to their
					// first entries. If danyuanPosition is past the new child size, the exception
					// is caught and keShi keeps its previous adapter.
					DanYuan_Adapter = new ArrayAdapter<Resource>(SendMessageActivity.this, R.layout.xxtj_spinner_item, group);
					DanYuan_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spin_danyuan.setAdapter(DanYuan_Adapter);

					if (child.size() > 0) {
						keShi_Adapter = new ArrayAdapter<Resource>(SendMessageActivity.this, R.layout.xxtj_spinner_item, child.get(danyuanPosition));
						keShi_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spin_keshi.setAdapter(keShi_Adapter);
					}
				} catch (Exception e) {
					dismissProgressDialog();

				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();

			}
		}).getResource(((NameId) spin_nianji.getSelectedItem()).getId(), ((NameId) spin_kemu.getSelectedItem()).getId());

	}

	/**
	 * Sends the body in batches: each getReceId call removes up to 100 ids from the end of
	 * sendList, and the method recurses while more than 100 remain. With 250 ids, the batches
	 * carry 100, 100 and 50, and each batch is a separate request whose reply is handled on its
	 * own.
	 */
	protected void sendMessage() {
		if (sendList.size() > 100) {

			String receId = getReceId();
			sendMessage(send_edit.getText().toString().trim(), receId);
			sendMessage();
		} else {
			String receId = getReceId();
			sendMessage(send_edit.getText().toString().trim(), receId);
		}
	}

	/**
	 * Same batching as sendMessage(), with content appended to the trimmed body of every batch.
	 */
	protected void sendMessage(String content) {
		if (sendList.size() > 100) {

			String receId = getReceId();
			sendMessage(send_edit.getText().toString().trim() + content, receId);
			sendMessage(content);
		} else {
			String receId = getReceId();
			sendMessage(send_edit.getText().toString().trim() + content, receId);
		}
	}

	/**
	 * Sets the check flag of every student child in every class node; the caller handles the class
	 * checkboxes.
	 */
	protected void isSelectAll(boolean b) {
		SendStuInfo ssi = null;
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			for (int j = 0; j < adapter.getChildrenCount(i); j++) {
				ssi = (SendStuInfo) adapter.getChild(i, j);
				ssi.setCheck(b);
			}
		}
	}

	/**
	 * Fetches up to 1000 templates of one category (pagesize "1000", page "1") and binds them to
	 * popup_list2 once parsed with retCode 0.
	 */
	protected void getMsgResource(String msgtype, final ListView popup_list2) {
		showProgressDialog();
		new Api(SendMessageActivity.this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				// Cleared before parsing, so a failed or rejected reply leaves messageResources
				// empty.
				messageResources.clear();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")) {
						int retCode = jsonObject.getInt("retCode");
						if (retCode == 0) {
							JSONArray jsonArray = jsonObject.getJSONArray("retObj");
							for (int i = 0; i < jsonArray.length(); i++) {
								MessageResource mr = new MessageResource();
								JSONObject jObject = jsonArray.getJSONObject(i);
								if (jObject.has("msgcontent")) {
									mr.setMsgcontent(jObject.getString("msgcontent"));
								}
								if (jObject.has("note")) {
									mr.setNote(jObject.getString("note"));
								}
								if (jObject.has("SerialNumber")) {
									mr.setSerialNumber(jObject.getString("SerialNumber"));
								}
								messageResources.add(mr);
							}
							messageResourceListAdapter.notifyDataSetChanged();
							popup_list2.setAdapter(messageResourceListAdapter);
						}
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();

			}
		}).getMsgResource(myApp.getUserSchool().getTeacherid(), // utype
				myApp.getUser_2().getUser_pw(), // pass
				myApp.getUserSchool().getAreaid(), // areaid
				msgtype, // Msgtype
				"1000", // pagesize
				"1", // pageindex
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Rebuilds sendList from every ticked student in tree order. Duplicates are not removed, so a
	 * student ticked under two classes appears twice.
	 */
	protected void getStuNumList() {
		sendList.clear();
		SendStuInfo ssi = null;
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			for (int j = 0; j < adapter.getChildrenCount(i); j++) {
				ssi = (SendStuInfo) adapter.getChild(i, j);
				if (ssi.isCheck()) {
					sendList.add(ssi.getStudentid());
				}
			}
		}
	}

	/**
	 * Like getStuNumList, but each entry joins id and name with a comma, so id "7" gives "7,"
	 * followed by the student's name.
	 */
	protected void getStuSendWordNumList() {
		sendWorkList.clear();
		SendStuInfo ssi = null;
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			for (int j = 0; j < adapter.getChildrenCount(i); j++) {
				ssi = (SendStuInfo) adapter.getChild(i, j);
				if (ssi.isCheck()) {
					sendWorkList.add(ssi.getStudentid() + "," + ssi.getStuname());
				}
			}
		}
	}

	/**
	 * Loads the classes, adds one tree node per class and starts a getStuList request for each
	 * before binding the adapter. Students therefore arrive after the tree is already shown. New
	 * classes are appended to sendClassInfos without clearing it.
	 */
	private void getMemList() {
		showProgressDialog();
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();

				Log.i("xsg", response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")) {
						int retCode = jsonObject.getInt("retCode");
						if (retCode == 0) {
							JSONArray jsonArray = jsonObject.getJSONArray("retObj");
							for (int i = 0; i < jsonArray.length(); i++) {
								SendClassInfo sci = new SendClassInfo();
								JSONObject jObject = jsonArray.getJSONObject(i);
								if (jObject.has("recvid")) {
									sci.setRecvid(jObject.getString("recvid"));
								}
								if (jObject.has("recvname")) {
									sci.setRecvname(jObject.getString("recvname"));
								}
								if (jObject.has("recvtype")) {
									sci.setRecvtype(jObject.getString("recvtype"));
								}
								sendClassInfos.add(sci);
							}
							// Nodes are added to the list from GetTreeNode, which is then passed
							// back through UpdateTreeNode before the adapter is bound.
							List<TreeViewAdapter.TreeNode> treeNode = adapter.GetTreeNode();
							for (int i = 0; i < sendClassInfos.size(); i++) {
								TreeViewAdapter.TreeNode node = new TreeViewAdapter.TreeNode();
								node.parent = sendClassInfos.get(i);
								// The request starts before the node is added. Its reply fills
								// node.childs in place and does not notify the adapter.
								getStuList(sendClassInfos.get(i).getRecvid(), sendClassInfos.get(i).getRecvtype(), node);
								treeNode.add(node);
							}
							adapter.UpdateTreeNode(treeNode);
							expandableList.setAdapter(adapter);
						}
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();

			}
		}).getMemList(myApp.getUserSchool().getTeacherid(), // userid
				myApp.getUser_2().getUser_pw(), // psw
				myApp.getUserSchool().getAreaid(), // areaid
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Loads one class's students into node.childs and records the count on the class node. It also
	 * updates the class's group_count label when that view exists, so 32 students show "（32人）".
	 */
	private void getStuList(String classid, String classtype, final TreeViewAdapter.TreeNode node) {
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("stuList", response);
				sendStuInfos.clear();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")) {
						int retCode = jsonObject.getInt("retCode");
						if (retCode == 0) {
							JSONArray jsonArray = jsonObject.getJSONArray("retObj");
							for (int i = 0; i < jsonArray.length(); i++) {
								SendStuInfo ssi = new SendStuInfo();

								JSONObject jObject = jsonArray.getJSONObject(i);
								if (jObject.has("studentid")) {
									ssi.setStudentid(jObject.getString("studentid"));
								}
								if (jObject.has("stuname")) {
									ssi.setStuname(jObject.getString("stuname"));
								}
								if (jObject.has("isopen")) {
									ssi.setIsopen(jObject.getString("isopen"));
								}
								if (jObject.has("islogin")) {
									ssi.setIslogin(jObject.getString("islogin"));
								}

								sendStuInfos.add(ssi);
							}
							// setChildCount runs even for an empty class, which sets the count to
							// 0; the label is only written when at least one student came back.
							node.parent.setChildCount(sendStuInfos.size());
							if (sendStuInfos != null && sendStuInfos.size() > 0 && node.parent.getGroup_count() != null) {
								node.parent.getGroup_count().setText("（" + sendStuInfos.size() + "人）");
							}
							for (int j = 0; j < sendStuInfos.size(); j++) {
								node.childs.add(sendStuInfos.get(j));
							}
						}
					}
				} catch (JSONException e) {
					Log.i("xsg", "xsg");
				}
			}

			@Override
			public void onFailure(String message) {
			}
		}).getStuList(myApp.getUserSchool().getTeacherid(), // userid
				myApp.getUser_2().getUser_pw(), // psw
				myApp.getUserSchool().getAreaid(), // areaid
				classid, // classid
				classtype, // classtype
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Sends one batch: content to the comma-joined receId, with the scheduled time, every attached
	 * photo and the voice file. retCode 0 shows a success toast, clears the body, photos, voice
	 * and class ticks, and reports points through addIntegral. retCode 9 means the message was
	 * already sent and clears the same state without points. Any other code shows the server's
	 * retMsg.
	 */
	private void sendMessage(String content, final String receId) {
		showProgressDialog();
		new Api(SendMessageActivity.this, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dismissProgressDialog();

				Log.e("sendMessage", arg0.result);
				try {
					JSONObject jsonObject = new JSONObject(arg0.result);
					if (jsonObject.has("retCode")) {
						int retCode = jsonObject.getInt("retCode");
						if (retCode == 0) {
							Toast.makeText(SendMessageActivity.this, "发送成功，请等待系统发送", Toast.LENGTH_SHORT).show();
							View view = getWindow().peekDecorView();
							if (view != null) {
								InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
							}
							send_edit.setText("");
							imagePath = "";
							has_picture.setVisibility(View.GONE);
							soundPath = "";
							has_sound.setVisibility(View.GONE);
							mFileName = null;
							play_layout.setVisibility(View.GONE);
							sound_second.setVisibility(View.GONE);
							infoLayout.setVisibility(View.GONE);
							photoPathList.clear();
							for (int i = 0; i < sendClassInfos.size(); i++) {
								if (sendClassInfos.get(i) != null && sendClassInfos.get(i).getCheckBox() != null) {
									if (sendClassInfos.get(i) != null && sendClassInfos.get(i).getCheckBox() != null) {
										sendClassInfos.get(i).getCheckBox().setChecked(true);

										sendClassInfos.get(i).getCheckBox().setChecked(false);
									}
									sendClassInfos.get(i).setIscheck(false);
									all_str.setText("全选");
								}
							}
							adapter.notifyDataSetInvalidated();
							adapter.notifyDataSetChanged();
							// pga must be notified because photoPathList was just cleared.
							// addIntegral then reports this batch's id count as taskcount, so
							// "a,b,c" gives 3.
							pga.notifyDataSetChanged();
							// 添加积分
							addIntegral("4", myApp.getUserSchool().getAreaid(), // areaid
									myApp.getUserSchool().getTeacherid(), // userid
									String.valueOf(receId.split(",").length), // taskcount
									receId, // receid
									myApp.getUserSchool().getSchid(), // taskschoolid
									myApp.getUserSchool().getIsbzr(), // taskIsbzid
									"", ISCMCC(SendMessageActivity.this, myApp.getUserSchool().getMobtype()));
							return;
						} // 重复发送
						else if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 9) {
							Toast.makeText(SendMessageActivity.this, "短信已发送，请勿重复发送", Toast.LENGTH_SHORT).show();
							View view = getWindow().peekDecorView();
							if (view != null) {
								InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
								inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
							}
							send_edit.setText("");
							imagePath = "";
							has_picture.setVisibility(View.GONE);
							soundPath = "";
							has_sound.setVisibility(View.GONE);
							mFileName = null;
							play_layout.setVisibility(View.GONE);
							sound_second.setVisibility(View.GONE);
							infoLayout.setVisibility(View.GONE);
							photoPathList.clear();
							for (int i = 0; i < sendClassInfos.size(); i++) {
								if (sendClassInfos.get(i) != null && sendClassInfos.get(i).getCheckBox() != null) {
									if (sendClassInfos.get(i) != null && sendClassInfos.get(i).getCheckBox() != null) {
										sendClassInfos.get(i).getCheckBox().setChecked(true);

										sendClassInfos.get(i).getCheckBox().setChecked(false);
									}
									sendClassInfos.get(i).setIscheck(false);
									all_str.setText("全选");
								}
							}
							adapter.notifyDataSetInvalidated();
							adapter.notifyDataSetChanged();
							pga.notifyDataSetChanged();
							return;
						}
					}
					// Used for codes other than 0 and 9. If retMsg is missing, the JSONException
					// path shows the generic failure toast.
					Toast.makeText(SendMessageActivity.this, jsonObject.getString("retMsg"), Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					Toast.makeText(SendMessageActivity.this, "发送失败，请重试", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissProgressDialog();
				Toast.makeText(SendMessageActivity.this, "发送失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}).sendMessageNew(myApp.getUserSchool().getTeacherid(), // fromid
				myApp.getUserSchool().getPwDistin(), // pwdistin
				content, // message
				"3", // rtype
				receId, // receiveid
				myApp.getUserSchool().getAreaid(),// areaid
				getSetDate(), // futuretime
				photoPathList, // picturepath
				mFileName, ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Returns the picked time only while choice_date_str is visible. While it is hidden, it
	 * returns whatever an earlier visible read stored, or the empty string.
	 */
	private String getSetDate() {
		if (choice_date_str.getVisibility() == View.GONE) {
			return setDate;
		} else {
			setDate = choice_date_str.getText().toString().trim();
			return setDate;
		}
	}

	/**
	 * Takes ids from the end of sendList and removes each one, so a batch holds the last 100 in
	 * reverse order. With 250 ids, min is 149, the loop covers indexes 249 down to 150, and a
	 * comma follows every index except 150. At 100 or fewer, it joins the whole list in order and
	 * removes nothing.
	 */
	private String getReceId() {
		int min = sendList.size() - 101;
		StringBuffer sb = new StringBuffer();
		if (sendList.size() > 100) {
			for (int i = sendList.size() - 1; i > min; i--) {
				sb.append(sendList.get(i));
				if (i > min + 1) {
					sb.append(",");
				}
				sendList.remove(i);
			}
		} else {
			for (int i = 0; i < sendList.size(); i++) {
				sb.append(sendList.get(i));
				if (i < sendList.size() - 1) {
					sb.append(",");
				}
			}
		}
		return sb.toString().trim();
	}

	/**
	 * Comma-joins sendList in order without removing anything, so ["1","2"] gives "1,2"; the
	 * result goes to XXTJActivity.
	 */
	private String getReYiId() {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < sendList.size(); i++) {
			sb.append(sendList.get(i));
			if (i < sendList.size() - 1) {
				sb.append(",");
			}
		}

		return sb.toString().trim();
	}

	/**
	 * Appends each "id,name" entry followed by "|".
	 */
	private String getSendWorkReceId() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < sendWorkList.size(); i++) {
			sb.append(sendWorkList.get(i));
			if (i <= sendWorkList.size() - 1) {
				sb.append("|");
			}
		}

		return sb.toString().trim();
	}

	/**
	 * Returns the upload folder on external storage and creates it on first use. The path has no
	 * trailing separator, so callers add "/" or File.separator.
	 */
	public String getUploadMediaPath() {

		File f = new File(Environment.getExternalStorageDirectory() + "/preschool/uploadMedia/");
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}

	/**
	 * Creates an empty JPEG file in the upload folder and asks the camera app to write into it
	 * through EXTRA_OUTPUT. imageUrlTemp and picFile keep the path for onActivityResult and
	 * cropping, and result becomes the request code.
	 */
	private void doTakePhotoViaCamera(int result) {
		File file = new File(getUploadMediaPath());
		if (!file.exists()) {
			file.mkdirs();
		}
		imageUrlTemp = file.getAbsolutePath() + "/tmp_upload_" + System.currentTimeMillis() + ".jpg";
		picFile = new File(imageUrlTemp);

		// Any file already at this path is deleted, and the path is recreated empty.
		if (picFile.exists()) {
			picFile.delete();
		}
		if (!picFile.exists()) {
			try {
				picFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		mImageCaptureUri = Uri.fromFile(new File(imageUrlTemp));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		startActivityForResult(intent, result);
	}

	/**
	 * Starts microphone recording into a new UUID-named file in the upload folder. If prepare
	 * fails, the recorder is released and mFileName is set to null, so nothing is attached.
	 */
	private void startVoice() {
		isCancle = false;
		path = getUploadMediaPath();
		mFileName = path + File.separator + UUID.randomUUID().toString() + ".mp3";

		Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		File directory = new File(mFileName).getParentFile();
		if (!directory.exists()) {
			directory.mkdirs();
		}

		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// The container and the encoder come from these setters, not from the ".mp3" file name.
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
		mRecorder.setOutputFile(mFileName);
		mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

		try {
			mRecorder.prepare();
		} catch (IOException e) {
			mRecorder.release();
			mRecorder = null;
			mFileName = null;
			return;
		}
		mRecorder.start();
	}

	/**
	 * Ends the recording that startVoice began. With isCancle set, it drops the file reference and
	 * hides the indicator; otherwise it stores mFileName as soundPath and shows has_sound. If stop
	 * throws, for example when too little audio was captured, the recorder is dropped and
	 * soundPath keeps its earlier value.
	 */
	private void stopVoice() {
		if (isCancle) {
			if (mRecorder != null) {
				mRecorder.stop();
				mRecorder.release();
			}
			mRecorder = null;
			mFileName = null;
			soundPath = "";
			has_sound.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(), "录音取消", Toast.LENGTH_SHORT).show();
		} else {
			// stop recording and free up resources
			try {
				mRecorder.stop();
				mRecorder.release();
				mRecorder = null;
				soundPath = mFileName;
				has_sound.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				mRecorder = null;
			}

		}
	}

	/**
	 * Reuses mPlayer for a quick preview. An IOException is ignored, so a missing file plays
	 * nothing.
	 */
	private void playSound(String soundPath) {
		try {
			// reset returns the player to its idle state, the only state in which setDataSource is
			// accepted.
			mPlayer.reset();
			mPlayer.setDataSource(soundPath);
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException e) {
		}
	}

	/**
	 * Opens the crop action on the captured photo, asking for a square 800 by 800 JPEG written
	 * back to the same URI; the result returns as CORP_IMAGE.
	 */
	public void cropImageUriByTakePhoto() {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(mImageCaptureUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 800);// 输出图片大小
		intent.putExtra("outputY", 800); // 输出图片大小
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, CORP_IMAGE);
	}

	/**
	 * After a crop, adds picFile's path to the photos and shows the attached-items panel; if no
	 * capture was started, nothing is added.
	 */
	public void callbackFromActivity() {
		try {

			if (picFile != null) {
				infoLayout.setVisibility(View.VISIBLE);
				accountLayout.setVisibility(View.GONE);
				String filePath = picFile.getAbsolutePath();
				photoPathList.add(filePath);
				pga.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 202) {
			if (resultCode == RESULT_OK) {
				infoLayout.setVisibility(View.VISIBLE);
				accountLayout.setVisibility(View.GONE);
				// The chooser must return its paths in the "addList" extra; they are appended
				// after the existing photos.
				photoPathList.addAll(data.getStringArrayListExtra("addList"));
				pga.notifyDataSetChanged();
			} else {
				if (photoPathList.size() > 0 || mFileName != null) {
					infoLayout.setVisibility(View.VISIBLE);
					accountLayout.setVisibility(View.GONE);
				}
			}
		}

		if (requestCode == RESULT_TAKE_IMAGE) {

			if (resultCode == RESULT_OK) {
				// Cropping adds the photo later through CORP_IMAGE. Direct upload saves the bitmap
				// from Constantstatic.getimage under the millisecond name s and adds
				// Constantstatic.getUploadMediaPath() + s + ".jpg", so both helpers must agree on
				// that path.
				new AlertDialog.Builder(SendMessageActivity.this).setMessage("是否需要截取图片").setPositiveButton("截取图片", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						cropImageUriByTakePhoto();
					}
				}).setNegativeButton("直接上传", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						long s = System.currentTimeMillis();
						infoLayout.setVisibility(View.VISIBLE);
						accountLayout.setVisibility(View.GONE);
						Constantstatic.saveBitmapToSD(Constantstatic.getimage(imageUrlTemp), s + "");
						photoPathList.add(Constantstatic.getUploadMediaPath() + s + ".jpg");
						pga.notifyDataSetChanged();
					}
				}).create().show();
			}

			else {
				if (photoPathList.size() > 0 || mFileName != null) {
					infoLayout.setVisibility(View.VISIBLE);
					accountLayout.setVisibility(View.GONE);
				}
			}
		}
		if (requestCode == CORP_IMAGE && resultCode == RESULT_OK) {
			callbackFromActivity();
		}

		if (requestCode == REQUEST_ADD_VOICE) {
			if (resultCode == RESULT_OK) {
				// The returned clip replaces any earlier one. The old player is released, and a
				// new one is prepared on the file so the first tap can start playback at once.
				mFileName = data.getStringExtra("mFileName");
				soundSecond = data.getStringExtra("soundSecond");
				sound_second.setText(soundSecond);
				infoLayout.setVisibility(View.VISIBLE);
				accountLayout.setVisibility(View.GONE);
				play_layout.setContent(mFileName);
				Log.i("path2", mFileName);
				play_layout.setType(3);

				if (mPlayer != null) {
					mPlayer.release();
				}
				mPlayer = new MediaPlayer();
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
				// Tapping the row toggles playback. Starting schedules an animation tick every 500
				// ms after 50 ms; stopping resets and prepares the player again so the next tap
				// can start.
				play_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						MyLinearLayout ml = (MyLinearLayout) v;
						if (ml.getType() == 3) {
							if (isplaying == false) {
								Log.i("test", "false");
								isplaying = true;
								play_time = 1;
								mPlayer.start();
								timer = new Timer(true);
								timer.schedule(new TimerTask() { // 利用计时器刷新图片切换音频播放动画

									@Override
									public void run() {
										// The timer thread cannot touch views, so each tick posts
										// frame 1, 2 or 3 to handler2 and advances play_time,
										// wrapping from 3 back to 1.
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
								}, 50, 500L);
							} else {
								isplaying = false;
								timer.cancel();
								mPlayer.stop();
								mPlayer.reset();
								try {
									mPlayer.setDataSource(ml.getContent());
									mPlayer.prepare();
								} catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {}
							}
						}
					}
				});
				// On completion the animation stops and the plain icon returns. A completed player
				// can be started again, so the next tap replays the clip.
				mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) { // 结束播放后切换回普通图片
						isplaying = false;
						timer.cancel();
						sound.setBackgroundResource(R.drawable.sound);
					}
				});

				play_layout.setVisibility(View.VISIBLE);
			} else {
				if (photoPathList.size() > 0 || mFileName != null) {
					infoLayout.setVisibility(View.VISIBLE);
					accountLayout.setVisibility(View.GONE);
				}
			}

		}

		// Turns the gallery URI into a file path through the MediaStore DATA column. This path
		// feeds the homework's imagePath, not photoPathList.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };

			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			cursor.moveToFirst();

			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			String picturePath = cursor.getString(columnIndex);
			cursor.close();

			imagePath = picturePath;
			has_picture.setVisibility(View.VISIBLE);
		}
		// Runs for every successful camera result, whether or not cropping is chosen, so imagePath
		// names the captured file.
		if (requestCode == RESULT_TAKE_IMAGE && resultCode == RESULT_OK) {
			imagePath = imageUrlTemp;
			has_picture.setVisibility(View.VISIBLE);
		}
		if (requestCode == MESSAGEDETAIL) {

			// XXTJActivity reports a sent message with result code 101 and result "OK". The body,
			// image, voice path and class ticks are then reset, but the photos stay.
			if (data != null && resultCode == 101 && data.getStringExtra("result").equals("OK")) {
				send_edit.setText("");
				imagePath = "";
				has_picture.setVisibility(View.GONE);
				soundPath = "";
				has_sound.setVisibility(View.GONE);
				for (int i = 0; i < sendClassInfos.size(); i++) {
					if (sendClassInfos.get(i) != null && sendClassInfos.get(i).getCheckBox() != null) {
						if (sendClassInfos.get(i) != null && sendClassInfos.get(i).getCheckBox() != null) {
							sendClassInfos.get(i).getCheckBox().setChecked(true);

							sendClassInfos.get(i).getCheckBox().setChecked(false);
						}
						sendClassInfos.get(i).setIscheck(false);
						all_str.setText("全选");
					}
				}
				adapter.notifyDataSetInvalidated();
				adapter.notifyDataSetChanged();
				return;
			}
		}
	}

	/**
	 * Wraps each path in a Photo, passing the path as the second and third constructor arguments,
	 * in attachment order for ShowPictureActivity.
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
	 * Created on the main thread, so frames posted from the timer thread are applied there; what
	 * values 1 to 3 select the three animation drawables.
	 */
	Handler handler2 = new Handler() {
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

			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Looks up a person by sendId and, on retCode 0, offers to call the mobile number of the first
	 * result. An empty result, a missing field or a failure does nothing.
	 */
	public void getPersonalInfo(String sendId) {
		showProgressDialog();
		new Api(SendMessageActivity.this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")) {
						int retCode = jsonObject.getInt("retCode");
						if (retCode == 0) {
							String mobile = jsonObject.getJSONArray("retObj").getJSONObject(0).getString("mobile");
							takePhone(mobile);
						}
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();

			}
		}).getPersonalInfo(sendId, myApp.getUserSchool().getSchid(), myApp.getUserSchool().getAreaid(),
				ISCMCC(SendMessageActivity.this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Asks the user to confirm call charges before starting ACTION_CALL with a tel URI built from
	 * mobile.
	 */
	private void takePhone(final String mobile) {
		new AlertDialog.Builder(SendMessageActivity.this).setTitle("系统提示").setIcon(android.R.drawable.ic_dialog_info).setMessage("呼出电话将产生语音资费，您是否要继续拨打？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel://" + mobile));
						startActivity(intent);
					}
				}).setNegativeButton("取消", null).show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (accountLayout.getVisibility() == View.VISIBLE) {
				accountLayout.setVisibility(View.GONE);
				if (photoPathList.size() > 0 || mFileName != null) {
					infoLayout.setVisibility(View.VISIBLE);
				}
			} else {
				finish();
			}

		}
		return true;
	}

	/**
	 * Date dialog that opens on today's date and writes the picked date as year-month-day, with a
	 * two-digit month and day, into the view it was given. That view must be a TextView.
	 */
	protected static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		private View v;

		public DatePickerFragment(View view) {
			v = view;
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

		public void onDateSet(DatePicker view, int year, int month, int day) {
			// Do something with the date chosen by the user
			String monthStr = (month + 1) + "";
			String dayStr = day + "";
			if ((month + 1) < 10) {
				monthStr = "0" + (month + 1);
			}
			if (day < 10) {
				dayStr = "0" + day;
			}
			((TextView) v).setText(year + "-" + monthStr + "-" + dayStr);
		}
	}
}
