/*
 * Keeps a two-person conversation on screen as a growing column of inflated bubbles that are fed
 * from two directions. Server answers go through show. The teacher's own sends are drawn by
 * addBubble straight away and then handed to a request whose reply is only logged. The shared
 * cursor lastId links the first load to the polls, each poll asking only for entries after the
 * newest one seen. Polls and their answers run on the UI thread, and the isFinish flag allows at
 * most one poll to be outstanding. Recording is split across the touch handler, startVoice and
 * stopVoice, which share mRecorder, mFileName, pressMillis and isCancle.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.MyLinearLayout;
import com.alvalor.utils.ImageLoaderOption;
import com.alvalor.utils.MyTextViewEx;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私聊: the private chat of the teacher with the colleague of the extras "teacherid" and
 * "teachername" (MainActivity's message centre TtoT, QunPeopleActivity). Built like the group
 * chat TBFMQActivity: the conversation is loaded (chatttot_sel, c_type 0) and then polled every
 * 10 s for entries after the last id (c_type 1); text, a picture from the gallery or a held-down
 * voice clip are sent (chatttot_add, contenttype 0 / 1 / 2) and drawn at once. Own entries use
 * item_tbfmq_me, the other's item_tbfmq_other. FAMSLActivity is the same chat with a parent and
 * overrides only the four requests.
 */
public class SLActivity extends BaseActivity {
	/**
	 * Each recording is written here under a random name. The same local path later plays the own
	 * bubble and is uploaded.
	 */
	private static final String PATH = "/sdcard/MyVoiceForder/Record/";
	private static final String LOG_TAG = "AudioRecordTest";
	private static final int RESULT_LOAD_IMAGE = 1001;
	/** media of an entry is a path below this host */
	private static final String MEDIA_CMCC = "http://media-a.example/jxtfile/jxtfamwebhtm5/";
	/**
	 * show picks one of these two prefixes through ISCMCC for the user's mobtype, and adds it only
	 * to picture and voice entries.
	 */
	private static final String MEDIA_OTHER = "http://media-b.example/jxtfile/jxtfamwebhtm5/";
	private TextView back_str, title_str;
	private ScrollView scrollView;
	private LinearLayout contentLayout;
	private EditText contentEdit;
	private Button tbfmq_send, tbfmq_hold_down;
	private ImageButton tbfmq_add;
	private LayoutInflater inflater;
	private MediaRecorder mRecorder = null;
	private MediaPlayer mPlayer = null;
	private String mFileName = null;
	/**
	 * Set by a short press, an upward slide, a cancelled gesture or a failed stop; stopVoice then
	 * discards the take.
	 */
	private boolean isCancle = false;
	/**
	 * startTime is taken on touch-down. pressMillis, measured on release, decides both the
	 * too-short check and the length that is sent.
	 */
	private long startTime, pressMillis;
	/**
	 * Y positions of the touch-down and of the latest move, compared to detect the upward slide
	 * that cancels a take.
	 */
	private int mCurryY, mLastDownY;
	private Timer reloadTimer;
	/**
	 * True while no poll is outstanding. A timer tick that finds it false skips its turn, so slow
	 * answers never overlap.
	 */
	private boolean isFinish = true;
	/**
	 * Id of the newest entry seen. It starts at "0" and goes with every poll, so only later
	 * entries come back.
	 */
	private String lastId = "0";
	/** the other person of the chat */
	protected String receid = "";
	protected String recename = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_sl);
			Bundle bundle = getIntent().getExtras();
			// Missing extras leave receid and recename empty, and the requests then go out with an
			// empty receiver.
			if (bundle != null && bundle.getString("teacherid") != null) {
				receid = bundle.getString("teacherid");
			}
			if (bundle != null && bundle.getString("teachername") != null) {
				recename = bundle.getString("teachername");
			}
			inflater = LayoutInflater.from(this);
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			title_str = (TextView) findViewById(R.id.title_str);
			title_str.setText(recename);
			scrollView = (ScrollView) findViewById(R.id.tbfmq_scrollview);
			contentLayout = (LinearLayout) findViewById(R.id.content);
			contentEdit = (EditText) findViewById(R.id.tbfmq_input);
			tbfmq_send = (Button) findViewById(R.id.tbfmq_send);
			tbfmq_send.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Whitespace-only input sends nothing. The bubble is drawn with the local time
					// and the own name and picture before the request, and the box is cleared at
					// once. A failed send is only logged, so the bubble stays.
					final String contentStr = contentEdit.getText().toString().trim();
					if (contentStr.length() == 0) {
						return;
					}
					addBubble(true, myApp.getUserSchool().getTeachername(), getTime(),
							myApp.getUser_2().getUserimg(), 0, contentStr, "");
					contentEdit.setText("");
					sendWord(contentStr);
				}
			});
			tbfmq_add = (ImageButton) findViewById(R.id.tbfmq_add);
			tbfmq_add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, RESULT_LOAD_IMAGE);
				}
			});
			tbfmq_hold_down = (Button) findViewById(R.id.tbfmq_hold_down);
			tbfmq_hold_down.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Recording runs from touch-down to release, and the way the gesture ends
					// decides whether the take is sent.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						startTime = System.currentTimeMillis();
						isCancle = false;
						mLastDownY = (int) event.getY();
						tbfmq_hold_down.setText("松开发送");
						startVoice();
						break;
					case MotionEvent.ACTION_CANCEL:
						isCancle = true;
						stopVoice();
						tbfmq_hold_down.setText("按住说话");
						break;
					case MotionEvent.ACTION_UP:
						pressMillis = System.currentTimeMillis() - startTime;
						// A hold under 1500 ms drops the take. For example, a 1200 ms press sets
						// isCancle, and stopVoice returns before drawing or sending.
						if (pressMillis < 1500) {
							isCancle = true;
							Toast.makeText(getApplicationContext(), "录音时间太短取消", Toast.LENGTH_SHORT).show();
						}
						stopVoice();
						tbfmq_hold_down.setText("按住说话");
						break;
					case MotionEvent.ACTION_MOVE:
						mCurryY = (int) event.getY();
						// A slide of more than 300 px upward from the touch-down cancels the take.
						// For example, down at y=800 and now at y=450 gives -350. Moving back down
						// does not undo the cancel.
						if (mCurryY - mLastDownY < -300) {
							isCancle = true;
						}
						break;
					}
					return false;
				}
			});
			// The first load runs at once. Polls start 10 s later and repeat every 10 s.
			getData();
			// A daemon timer, so its thread does not keep the process alive. onDestroy cancels it.
			reloadTimer = new Timer(true);
			reloadTimer.schedule(new TimerTask() {
				public void run() {
					// Each tick hops onto the UI thread, so isFinish, lastId and the views are
					// only touched there.
					runOnUiThread(new Runnable() {
						public void run() {
							if (isFinish) {
								isFinish = false;
								loadChat("1", lastId, new CallBack() {
									@Override
									public void onSuccess(String res) {
										isFinish = true;
										show(res, false);
									}

									@Override
									public void onFailure(String message) {
										isFinish = true;
									}
								});
							}
						}
					});
				}
			}, 10000, 10000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (reloadTimer != null) {
			reloadTimer.cancel();
		}
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
	}

	/** chatttot_sel: c_type "0" is the first load, "1" the entries after c_id */
	protected void loadChat(String c_type, String c_id, CallBack callBack) {
		new Api(this, callBack).getSLChatList(myApp.getUserSchool().getTeacherid(), myApp.getUserSchool().getSchid(),
				myApp.getUserSchool().getAreaid(), c_type, c_id, receid,
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	protected void sendWord(String content) {
		new Api(this, logCallBack()).sendSLWoldChat(myApp.getUserSchool().getTeacherid(),
				myApp.getUserSchool().getSchid(), myApp.getUserSchool().getAreaid(), content, receid,
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	protected void sendPicture(String picturePath) {
		// File sends take an xUtils RequestCallBack, so they use logFileCallBack rather than
		// logCallBack.
		new Api(this, logFileCallBack()).sendSLPictureChat(myApp.getUserSchool().getTeacherid(),
				myApp.getUserSchool().getSchid(), myApp.getUserSchool().getAreaid(), picturePath, receid,
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	protected void sendSound(String soundPath, String soundlength) {
		// soundlength is the whole-seconds string from stopVoice, without the quote marks of the
		// on-screen label.
		new Api(this, logFileCallBack()).sendSLSoundChat(myApp.getUserSchool().getTeacherid(),
				myApp.getUserSchool().getSchid(), myApp.getUserSchool().getAreaid(), soundPath, soundlength,
				receid, ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	/** A sent entry is already drawn, so the answer is only logged. */
	protected CallBack logCallBack() {
		return new CallBack() {
			@Override
			public void onSuccess(String res) {
				Log.i("test", "send_response=" + res);
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "send_message=" + message);
			}
		};
	}

	protected RequestCallBack<String> logFileCallBack() {
		return new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("test", "ResponseInfo = " + responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.i("test", "send_message=" + msg);
			}
		};
	}

	private void getData() {
		showProgressDialog();
		// c_type "0" with id "0" asks for the whole conversation, and on this load own entries are
		// drawn as well.
		loadChat("0", "0", new CallBack() {
			@Override
			public void onSuccess(String res) {
				dismissProgressDialog();
				show(res, true);
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message=" + message);
			}
		});
	}

	/**
	 * Draws the entries of an answer (retCode 0, retObj). Polled answers skip own entries, which
	 * were drawn when sent; every entry moves lastId on.
	 */
	private void show(String res, boolean isFirst) {
		Log.i("test", "response = " + res);
		try {
			JSONObject json = new JSONObject(res);
			if (json.has("retCode") && json.getInt("retCode") == 0) {
				JSONArray items = json.getJSONArray("retObj");
				for (int i = 0; i < items.length(); i++) {
					JSONObject item = items.getJSONObject(i);
					// lastId advances before any entry is skipped, so own entries and entries with
					// a bad type still move the cursor. An entry without an id keeps the previous
					// value.
					lastId = item.optString("id", lastId);
					boolean me = myApp.getUserSchool().getTeacherid().equals(item.optString("sendid"));
					// On a poll, own entries come back although they were drawn locally at send
					// time, and drawing them would show them twice.
					if (me && !isFirst) {
						continue;
					}
					int type;
					// A non-numeric contenttype skips the entry. A number other than 0, 1 or 2
					// reaches addBubble, which draws nothing for it.
					try {
						type = Integer.parseInt(item.optString("contenttype"));
					} catch (NumberFormatException e) {
						continue;
					}
					String content = item.optString("content");
					if (type != 0) {
						content = (ISCMCC(this, myApp.getUserSchool().getMobtype()) ? MEDIA_CMCC : MEDIA_OTHER)
								+ content;
					}
					// Loaded entries pass an empty length label, so a voice bubble from the server
					// shows no seconds.
					addBubble(me, item.optString("sendname"), item.optString("submittime"),
							item.optString("userimg"), type, content, "");
				}
				// Any retCode 0 answer scrolls, even an empty poll. A non-zero retCode or an
				// unparsable answer draws nothing and reports nothing.
				goDown();
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * One chat entry: type 0 text, 1 picture (tap to view), 2 voice (tap to play); second is the
	 * length label of a voice entry.
	 */
	private void addBubble(boolean me, String name, String time, String userimg, int type, final String content,
			String second) {
		View convertView = inflater.inflate(me ? R.layout.item_tbfmq_me : R.layout.item_tbfmq_other, null);
		MyLinearLayout contentView = (MyLinearLayout) convertView.findViewById(R.id.content);
		TextView nameView = (TextView) convertView.findViewById(R.id.userName);
		nameView.setText(name);
		TextView submitTimeView = (TextView) convertView.findViewById(R.id.submitTime);
		submitTimeView.setText(time);
		if (userimg != null && userimg.length() > 0) {
			ImageView userImage = (ImageView) convertView.findViewById(R.id.userImage);
			ImageLoaderOption.imageLoader.displayImage(userimg, userImage, ImageLoaderOption.getOption());
		}
		switch (type) {
		case 0:
			MyTextViewEx contentTxt = new MyTextViewEx(this);
			if (content.contains("[")) {
				contentTxt.insertGif(content);
			} else {
				contentTxt.setText(content);
			}
			contentView.addView(contentTxt);
			break;
		case 1:
			View pictureView = inflater.inflate(R.layout.tbfmq_me_picture_view, null);
			ImageView iv = (ImageView) pictureView.findViewById(R.id.picture);
			// A server picture is a full URL and goes through the image loader. A freshly picked
			// one is a local path, decoded at a quarter of its width and height, so 4000x3000
			// becomes 1000x750.
			if (content.startsWith("http")) {
				ImageLoaderOption.imageLoader.displayImage(content, iv, ImageLoaderOption.getOption());
			} else {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 4;
				iv.setImageBitmap(BitmapFactory.decodeFile(content, options));
			}
			contentView.addView(pictureView);
			contentView.setType(2);
			contentView.setContent(content);
			contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ArrayList<String> pictures = new ArrayList<String>();
					pictures.add(content);
					openPictures(SLActivity.this, pictures, 0);
				}
			});
			break;
		case 2:
			View soundView = inflater.inflate(me ? R.layout.tbfmq_me_sound_view : R.layout.tbfmq_other_sound_view,
					null);
			ImageView sound = (ImageView) soundView.findViewById(R.id.sound);
			sound.setBackgroundResource(me ? R.drawable.tbfmq_me_sound : R.drawable.tbfmq_other_sound);
			View soundStr = inflater.inflate(me ? R.layout.tbfmq_me_sound_str : R.layout.tbfmq_other_sound_str, null);
			// As in TBFMQActivity, an own bubble holds its length label itself.
			TextView sound_second = (TextView) (me ? convertView : soundStr).findViewById(R.id.sound_second);
			sound_second.setText(second);
			contentView.addView(soundStr);
			contentView.addView(soundView);
			contentView.setType(3);
			// The click reads the path back from the view. That is a local file for a fresh own
			// take and a URL for a loaded one.
			contentView.setContent(content);
			contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					playSound(((MyLinearLayout) v).getContent());
				}
			});
			break;
		default:
			// Unknown types return before the row is added, so nothing appears.
			return;
		}
		contentLayout.addView(convertView);
	}

	private void playSound(String soundPath) {
		try {
			// Only one clip plays at a time, because the previous player is released before a new
			// one is made.
			if (mPlayer != null) {
				mPlayer.release();
			}
			mPlayer = new MediaPlayer();
			mPlayer.setDataSource(soundPath);
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			// Preparing asynchronously keeps the UI thread free while a remote clip loads, and
			// playback starts in onPrepared.
			mPlayer.prepareAsync();
		} catch (IOException e) {
			Log.e(LOG_TAG, "播放失败");
		}
	}

	private String getTime() {
		// Month, day and hour are not zero-padded, so a morning time reads like 9:05:07.
		return new SimpleDateFormat("yyyy/M/d H:mm:ss").format(new Date());
	}

	private void goDown() {
		// Posted so that the scroll runs after the new bubbles are laid out; scrolling at once
		// would stop short of them.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}

	private void startVoice() {
		// Each take gets a new random name, kept in mFileName for stopVoice.
		mFileName = PATH + UUID.randomUUID().toString() + ".mp3";
		mRecorder = new MediaRecorder();
		AddVoiceActivity.startRecording(getApplicationContext(), mRecorder, mFileName, "开始录音,向上滑动取消发送");
	}

	/** A kept take is drawn and sent with its length in whole seconds. */
	private void stopVoice() {
		try {
			// stop() throws when nothing usable was recorded, and that take counts as cancelled.
			// The recorder is released either way, and the next press makes a new one.
			mRecorder.stop();
		} catch (Exception e) {
			isCancle = true;
		}
		mRecorder.release();
		mRecorder = null;
		if (isCancle) {
			return;
		}
		// The cast applies to pressMillis before the division, so the result is whole seconds
		// rounded down. For example, 3700 ms becomes "3", which shows as 3'' and is sent as "3".
		String seconds = (int) pressMillis / 1000 + "";
		addBubble(true, myApp.getUserSchool().getTeachername(), getTime(), myApp.getUser_2().getUserimg(), 2,
				mFileName, seconds + "''");
		goDown();
		sendSound(mFileName, seconds);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick of this request is handled. A cancelled pick brings no data.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			// The content URI is turned into a file path through the DATA column. The cursor is
			// closed even if reading fails.
			Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
			String picturePath = null;
			if (cursor != null) {
				try {
					int column = cursor.getColumnIndex(filePathColumn[0]);
					if (column >= 0 && cursor.moveToFirst()) {
						picturePath = cursor.getString(column);
					}
				} finally {
					cursor.close();
				}
			}
			// Without a path, nothing is drawn or sent.
			if (picturePath == null) {
				return;
			}
			addBubble(true, myApp.getUserSchool().getTeachername(), getTime(), myApp.getUser_2().getUserimg(), 1,
					picturePath, "");
			goDown();
			sendPicture(picturePath);
		}
	}
}
