/*
 * Shows the detail screen for one message, taken from a MyMessage passed in the launching intent:
 * the sender or recipient, the time and the body. An unread received message is marked as read on
 * the server. When the body carries an attachment marker, the attachment list is fetched, and
 * tappable images and a playable voice clip are added. onCreate binds the views and starts the two
 * Api requests, and getFile's callback builds the image rows and prepares the MediaPlayer, whose
 * prepared flag gates taps on the sound row. While audio plays, a Timer cycles play_time through
 * 1, 2 and 3 and posts each frame to handler, which swaps the sound icon on the main thread.
 * Completion, a second tap or onDestroy cancels that timer.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.MyMessage;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailActivity extends BaseActivity {

	// 信件详情
	public static final int MESSAGEDETAIL_RESULT_OK = 101;
	private LinearLayout body_layout;		// 内容布局
	private ImageLoader imageLoader;
	/**
	 * Screen width in pixels, read in onCreate; each attachment image gets a height of three
	 * quarters of it, so 1080 gives 810.
	 */
	private int width;
	private TextView back_str;							// 返回
	private LinearLayout bottom_layout; 				// 底部布局
	/**
	 * Image URLs collected by getFile in attachment order; every image row's viewer launch reads
	 * this same list, so a row's count matches its index here.
	 */
	private ArrayList<String> imageUrlList;
	/**
	 * Created only when an attachment contains a sound file and null otherwise, which is why
	 * onDestroy checks it.
	 */
	private MediaPlayer mPlayer = null;
	private TextView body_sound_time;					// 附件语音时长
	private TextView user_name;							// 收发件人
	private TextView user_date;							// 时间
	private LinearLayout body_sound_layout; 			// 语音布局
	private ImageView body_sound_image;					// 语音图片
	/**
	 * The fileurl prefix joined with the last sound part found in the attachment list.
	 */
	private String soundUrl; 							// 音视屏路径
	/**
	 * A new timer is created each time playback starts; it is cancelled on stop, on completion and
	 * in onDestroy.
	 */
	private Timer timer;
	private MyMessage mm;								// 邮件详情实体
	/**
	 * Reused by each timer tick to build the message posted to handler.
	 */
	private Message message;
	private long beginTime; 							// 创建页面的开始时间
	/**
	 * Read and advanced on the timer thread: frames 1 and 2 step forward, and frame 3 wraps back
	 * to 1.
	 */
	private int play_time = 1;							// 语音动画当前帧
	private boolean isplaying = false;					// 音频播放状态
	/**
	 * Set only by the prepared callback and cleared on stop, so taps made before preparation
	 * finishes are ignored.
	 */
	private boolean prepared = false;					// 音频是否已准备好
	private TextView zf_str;							// 转发
	private TextView body_text;							// 内容
	private String messageType;							// 类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// All of onCreate runs inside one try, so any failure while binding the message shows
			// a load-failed toast instead of crashing.
			setContentView(R.layout.activity_message_detail);
			imageUrlList = new ArrayList<String>();
			// Start time for the elapsed-time log lines written across onCreate and getFile.
			beginTime = System.currentTimeMillis();
			Log.i("which", "MessageDetailActivity");
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			width = metric.widthPixels; // 屏幕宽度
			imageLoader = ImageLoader.getInstance();
			body_layout = (LinearLayout) findViewById(R.id.body_layout);
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			body_sound_time = (TextView) findViewById(R.id.body_sound_time);
			body_sound_image = (ImageView) findViewById(R.id.body_sound_image);
			body_sound_layout = (LinearLayout) findViewById(R.id.body_sound_layout);
			body_sound_layout
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Tap toggles playback: when idle it starts playback and the icon
							// animation; when playing it stops and prepares the player again for
							// the next tap.
							if (isplaying == false) {
								Log.i("test", "false");
								if (!prepared) {
									return;
								}
								isplaying = true;
								// The animation restarts from the first frame each time playback
								// begins.
								play_time = 1;
								mPlayer.start();
								// Daemon timer whose first tick comes after 50 ms and then every
								// 500 ms, so the three frames repeat every 1.5 s.
								timer = new Timer(true);
								timer.schedule(new TimerTask() {
									@Override
									public void run() {
										// Runs on the timer thread, so it only posts the frame
										// number; handler applies the drawable on the main thread.
										switch (play_time) {
										case 1:
											message = new Message();
											message.what = 1;
											handler.sendMessage(message);
											play_time++;
											break;

										case 2:
											message = new Message();
											message.what = 2;
											handler.sendMessage(message);
											play_time++;
											break;

										case 3:
											message = new Message();
											message.what = 3;
											handler.sendMessage(message);
											play_time = 1;
											break;

										default:
											break;
										}
									}
								}, 50, 500);

							} else {
								Log.i("test", "true");
								isplaying = false;
								// After stop() the player cannot start again, so it is reset,
								// given the same source and prepared again; prepared stays false
								// until that finishes.
								timer.cancel();
								body_sound_image
										.setBackgroundResource(R.drawable.sound);
								mPlayer.stop();
								mPlayer.reset();
								prepared = false;
								try {
									mPlayer.setDataSource(soundUrl);
									mPlayer.prepareAsync();
								} catch (IllegalArgumentException e) {
								} catch (SecurityException e) {
								} catch (IllegalStateException e) {
								} catch (IOException e) {
								}
							}
						}
					});
			zf_str = (TextView) findViewById(R.id.zf_str);
			Bundle b = this.getIntent().getExtras();
			// The entity arrives as a Serializable extra; messageType picks the label, with "RECV"
			// and "COLL" showing the sender and "SEND" the recipient.
			if (b.getSerializable("myMessage") != null) {
				mm = (MyMessage) b.getSerializable("myMessage");
			}
			messageType = b.getString("messageType");
			user_name = (TextView) findViewById(R.id.user_name);
			if ("RECV".equals(messageType)) {
				// A sender name that is empty or only whitespace falls back to the sender id.
				if ((mm.getSENDNAME().trim()).length() == 0) {
					user_name.setText("发件人：" + mm.getSENDID());
				} else {
					user_name.setText("发件人：" + mm.getSENDNAME());
				}
			} else if ("SEND".equals(messageType)) {
				user_name.setText("收件人：" + mm.getRecename());
			} else if ("COLL".equals(messageType)) {
				if ((mm.getSENDNAME().trim()).length() == 0) {
					user_name.setText("发件人：" + mm.getSENDID());
				} else {
					user_name.setText("发件人：" + mm.getSENDNAME());
				}
				// Collected messages hide the forward button.
				zf_str.setVisibility(View.GONE);
			}
			user_date = (TextView) findViewById(R.id.user_date);
			user_date.setText(mm.getSUBMITTIME());
			body_text = (TextView) findViewById(R.id.body_text);
			body_text.setTextIsSelectable(true);
			// Content containing the attachment marker is split on it: the text before goes to the
			// body, and the part after goes to getFile.
			if (mm.getCONTENT() != null
					&& mm.getCONTENT().contains(
							"http://files.example/jxtfile/")) {
				String[] spStr = mm.getCONTENT().split(
						"http://files.example/jxtfile/");
				body_text.setText(spStr[0]);
				Log.i("temptime", (System.currentTimeMillis() - beginTime)
						+ "gf");
				getFile(spStr[1]);
			} else {
				// Otherwise each %id% placeholder is replaced by the current teacher id followed
				// by three spaces.
				if (mm.getCONTENT() != null && mm.getCONTENT().contains("%id%")) {
					body_text.setText(mm.getCONTENT().replace("%id%",
							myApp.getUserSchool().getTeacherid() + "   "));
				} else {
					body_text.setText(mm.getCONTENT());
				}
			}
			Log.i("temptime", (System.currentTimeMillis() - beginTime) + "");
			// The default result is "CANCEL"; readMessage replaces it with "OK" once the server
			// confirms the read.
			Intent resultIntent = new Intent();
			resultIntent.putExtra("result", "CANCEL");
			this.setResult(MESSAGEDETAIL_RESULT_OK, resultIntent);
			// Only unread received messages, with isread "0", send the read request.
			if ("RECV".equals(messageType) && mm.getIsread().equals("0")) {
				readMessage();
			}
			Log.i("temptime", (System.currentTimeMillis() - beginTime) + "rd");
			bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
			// Forwarding opens the compose screen with the displayed body text; for attachment
			// messages this is only the text before the marker.
			zf_str.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MessageDetailActivity.this,
							SendMessageActivity.class);
					Bundle b = new Bundle();
					b.putString("content", body_text.getText().toString());
					intent.putExtras(b);
					startActivity(intent);
				}
			});
			Log.i("temptime", (System.currentTimeMillis() - beginTime) + "ed");
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "信件加载失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		// The timer and player are released here so nothing keeps posting frames or holding media
		// after the screen closes.
		if (timer != null) {
			timer.cancel();
		}
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * 阅读邮件
	 */
	private void readMessage() {
		// Success means a JSON body with retCode 0; any other code, an unparsable body or a
		// failure leaves the "CANCEL" result in place.
		Api api = new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test", "readMessage_response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")) {
						if (jsonObject.getInt("retCode") == 0) {
							Intent resultIntent = new Intent();
							resultIntent.putExtra("result", "OK");
							setResult(MESSAGEDETAIL_RESULT_OK, resultIntent);
						}
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "readMessage_message = " + message);
			}
		});
		// Sends the teacher id, the user password, the message id, the area id, and the ISCMCC
		// result for the school's mobtype.
		api.readMessageBox(USERSCHOOL.getTeacherid(), USER.getUser_pw(),
				mm.getMESSAGEID(), USERSCHOOL.getAreaid(),
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * 获取附件信息
	 */
	private void getFile(String fileInfo) {
		// Drops the first character of the text after the marker to form the file code passed to
		// getJYHDFile.
		final String strcode = fileInfo.substring(1);
		Api api = new Api(MessageDetailActivity.this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("temptime", (System.currentTimeMillis() - beginTime) + "");
				JSONObject jsonObject = null;
				String fileurl = "";
				String filesrc = "";
				JSONArray jArray = null;
				Log.i("test", "response = " + response);
				try {
					jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")) {
						if (jsonObject.getInt("retCode") == 0) {
							// Only the first retObj entry is read: fileurl is the base, and
							// filesrc is a comma-separated list whose items are split on '#'.
							jArray = jsonObject.getJSONArray("retObj");
							JSONObject jObject = jArray.getJSONObject(0);
							if (jObject.has("fileurl")) {
								fileurl = jObject.getString("fileurl");
							}
							if (jObject.has("filesrc")) {
								filesrc = jObject.getString("filesrc");
							}
							String[] fileSrcs = filesrc.split(",");
							for (int i = 0; i < fileSrcs.length; i++) {
								String[] parts = fileSrcs[i].split("#");
								for (int j = 0; j < parts.length; j++) {
									// A part is kept only if it contains "/jxtfile/". .mp3 or .amr
									// parts set soundUrl, with a later part replacing an earlier
									// one, and .jpg or .png parts are appended to imageUrlList.
									// For example, filesrc "a#/jxtfile/x.jpg,b#/jxtfile/y.amr"
									// gives one image, fileurl+"/jxtfile/x.jpg", and soundUrl
									// fileurl+"/jxtfile/y.amr".
									if (parts[j].contains("/jxtfile/")) {
										if (parts[j].contains(".mp3")
												|| parts[j].contains(".amr")) {
											soundUrl = fileurl + parts[j];
										}
										if (parts[j].contains(".jpg")
												|| parts[j].contains(".png")) {
											imageUrlList.add(fileurl
													+ parts[j]);
										}
									}
								}
							}
							Log.i("temptime",
									(System.currentTimeMillis() - beginTime)
											+ "");
							// One inflated row per image URL, added to body_layout in list order.
							for (int i = 0; i < imageUrlList.size(); i++) {
								LinearLayout itemLayout = (LinearLayout) LayoutInflater
										.from(MessageDetailActivity.this)
										.inflate(R.layout.item_recv_image, null);
								final ImageView imageView = (ImageView) itemLayout
										.findViewById(R.id.picture);
								// Loop index captured by the click listener so the viewer opens at
								// this image.
								final int count = i;
								itemLayout
										.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View arg0) {
												// Builds a Photo for every image, passing each URL
												// in two positions, so the viewer can page through
												// all attachments.
												ArrayList<Photo> photos = new ArrayList<Photo>();
												for (int j = 0; j < imageUrlList
														.size(); j++) {
													Photo p = new Photo("",
															imageUrlList.get(j),
															imageUrlList.get(j),
															"", "");
													photos.add(p);
												}
												Intent intent = new Intent();
												intent.setClass(
														MessageDetailActivity.this,
														ShowPictureActivity.class);
												Bundle b = new Bundle();
												b.putSerializable("photoList",
														photos);
												b.putInt("count", count);
												intent.putExtras(b);
												startActivity(intent);
											}
										});
								Log.i("temptime",
										(System.currentTimeMillis() - beginTime)
												+ "");
								// Loads asynchronously: the loading drawable appears when loading
								// starts and the bitmap replaces it on completion, while a failure
								// leaves the placeholder.
								imageLoader.loadImage(imageUrlList.get(i),
										ImageLoaderOption.getOption(),
										new ImageLoadingListener() {

											@Override
											public void onLoadingStarted(
													String arg0, View arg1) {
												Bitmap bmp = BitmapFactory
														.decodeResource(
																getResources(),
																R.drawable.loading);
												imageView
														.setImageBitmap(bmp);
											}

											@Override
											public void onLoadingFailed(
													String arg0, View arg1,
													FailReason arg2) {
											}

											@Override
											public void onLoadingComplete(
													String arg0, View arg1,
													Bitmap arg2) {
												imageView.setImageBitmap(arg2);
											}

											@Override
											public void onLoadingCancelled(
													String arg0, View arg1) {
											}
										});
								// Fixes the image height at three quarters of the screen width.
								ViewGroup.LayoutParams para;
								para = imageView.getLayoutParams();
								para.height = width * 3 / 4;
								imageView.setLayoutParams(para);

								body_layout.addView(itemLayout);
							}
							// The voice row is shown and a player created only when a sound part
							// was found.
							if (soundUrl != null && !"".equals(soundUrl)) {
								Log.i("temptime",
										(System.currentTimeMillis() - beginTime)
												+ "visiable");
								body_sound_layout.setVisibility(View.VISIBLE);
								mPlayer = new MediaPlayer();
								mPlayer.reset();
								mPlayer.setOnPreparedListener(
										new MediaPlayer.OnPreparedListener() {
											@Override
											public void onPrepared(MediaPlayer mp) {
												// The duration is shown in whole seconds by integer
												// division, so 5800 ms displays "5".
												prepared = true;
												int duration = mp.getDuration();
												body_sound_time.setText(duration / 1000 + "");
											}
										});
								// Preparation is asynchronous; playback cannot start until
								// onPrepared sets prepared.
								mPlayer.setDataSource(soundUrl);

								mPlayer.prepareAsync();
								mPlayer.setOnCompletionListener(
										new MediaPlayer.OnCompletionListener() {
											@Override
											public void onCompletion(
													MediaPlayer mp) {
												// When playback ends on its own, the flag and icon
												// are reset, but the player is not prepared again
												// here.
												isplaying = false;
												if (timer != null) {
													timer.cancel();
												}
												body_sound_image
														.setBackgroundResource(R.drawable.sound);
											}
										});
							}
						}
					}
				} catch (JSONException e) {
				} catch (IllegalArgumentException e) {
				} catch (SecurityException e) {
				} catch (IllegalStateException e) {
				} catch (IOException e) {
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
			}
		});
		api.getJYHDFile(strcode, ISCMCC(MessageDetailActivity.this,
				myApp.getUserSchool().getMobtype()));
	}

	/**
	 * 切换语音播放动画图片
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Frames 1 to 3 map to the sound1 to sound3 backgrounds; other values are ignored.
			switch (msg.what) {
			case 1:
				body_sound_image.setBackgroundResource(R.drawable.sound1);
				break;

			case 2:
				body_sound_image.setBackgroundResource(R.drawable.sound2);
				break;

			case 3:
				body_sound_image.setBackgroundResource(R.drawable.sound3);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
