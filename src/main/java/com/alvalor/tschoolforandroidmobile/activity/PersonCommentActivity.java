/*
 * Shows a single post from the personal center, with its text, date, reply count, image strip and
 * optional voice clip, and lets the user comment on it. onCreate takes every post field from the
 * intent extras, builds the thumbnails and the voice button, and sets up CommentAdapter over the
 * shared plList. It then fetches the poster's avatar with getUserShowing and the comment thread
 * with getPersonCenterPl. A posted comment clears the edit box, records a result through isChanged
 * and reloads the thread. Voice playback pairs a MediaPlayer with a Timer that posts messages 1–3
 * to handler to animate the sound icon, and onDestroy stops both. All of onCreate runs inside one
 * try, so an exception is only printed and the remaining setup steps are skipped.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.PL;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.tschoolforandroidmobile.vo.Url;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心评论
 * 
 */
public class PersonCommentActivity extends BaseActivity {

	/**
	 * 发布内容Log
	 */
	private static final int SENDDT = 0x03EA;
	/**
	 * 取留言详情传值请求码
	 */
	public static final int REQUESTCODE = 0x03E9;
	/**
	 * 是否回复
	 */
	public static final int BJKJDetail_RESULT_OK = 5001;
	/**
	 * 评论编辑框
	 */
	private EditText plEdit;
	/**
	 * 个人姓名，发布内容，发布时间，回复条数,发起留言提交，返回按钮
	 */
	private TextView nameTxt, classTxt, dateTxt, plTxt, submitTxt, back_str;
	/**
	 * 评论列表
	 */
	private PullToRefreshListView submitListView;
	/**
	 * 评论列表的数据源
	 */
	private List<PL> plList;
	/**
	 * 评论列表的适配器
	 */
	private CommentAdapter commentAdapter;
	/**
	 * 当前页,每页条数
	 */
	private int CurrentPage = 1, PageSize = 10;
	/**
	 * 班级空间的ID,发布内容,发布时间,回复条数
	 */
	private String msgid, content, addtime, rpnum, userid, username, jxtcode,
			userimg;
	/**
	 * 图片列表
	 */
	private List<Url> imagelist;
	/**
	 * 大图列表
	 */
	private List<Url> lshowimg;
	/**
	 * 当前头像
	 */
	private ImageView pc_avatarView;
	/**
	 * 图片加载类
	 */
	private ImageLoader imageLoader;
	/**
	 * 显示滚动图片
	 */
	private HorizontalScrollView hscrollview;
	// 线
	private View view;
	/**
	 * This holds the thumbnail views; it is looked up only when there are images to add.
	 */
	private LinearLayout cameraLiner;
	// 任务栏ID
	private String themeid;

	/**
	 * 个人中心评论界面
	 */
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_person_comment);
			imageLoader = ImageLoader.getInstance();
			// The global loader is initialised with a default configuration each time this screen
			// is created.
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
			hscrollview = (HorizontalScrollView) findViewById(R.id.hscrollview);
			view = findViewById(R.id.view);
			Bundle bundle = getIntent().getExtras();
			// 获取班级空间id
			msgid = bundle.getString("msgid");
			themeid = bundle.getString("themeid");
			content = bundle.getString("content");
			addtime = bundle.getString("addtime");
			rpnum = bundle.getString("rpnum");
			userid = bundle.getString("userid");
			username = bundle.getString("username");
			jxtcode = bundle.getString("jxtcode");
			userimg = bundle.getString("userimg");
			// Both image lists come in as Serializable extras and are cast to ArrayList<Url>.
			imagelist = (ArrayList<Url>) bundle.getSerializable("imagelist");
			lshowimg = (ArrayList<Url>) bundle.getSerializable("lshowimg");
			speechsound = bundle.getString("speechsound");

			// The strip is shown only when the list is non-empty and its first URL is non-empty.
			// Later entries are used without being checked.
			if (imagelist != null && imagelist.size() > 0
					&& imagelist.get(0).getImgURL().length() > 0) {
				hscrollview.setVisibility(View.VISIBLE);
				view.setVisibility(View.VISIBLE);
				cameraLiner = (LinearLayout) this
						.findViewById(R.id.cameraLiner);
				for (int i = 0; i < imagelist.size(); i++) {
					// count is a final copy of i, so each thumbnail opens the viewer at its own
					// position; for example, the third thumbnail passes 2.
					final int count = i;
					LinearLayout image_layout = (LinearLayout) LayoutInflater
							.from(this).inflate(R.layout.item_mzsp_image, null);
					ImageView iv = (ImageView) image_layout
							.findViewById(R.id.picture);
					iv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The viewer gets lshowimg, the large images, indexed by the
							// thumbnail's position in imagelist.
							showPictures((ArrayList<Url>) lshowimg, count);// 显示图片
						}
					});
					imageLoader.displayImage(imagelist.get(i).getImgURL(), iv);
					// The same URL is loaded into iv a second time, this time through
					// ImageLoaderOption's shared loader and its display options.
					ImageLoaderOption.imageLoader.displayImage(imagelist.get(i)
							.getImgURL(), iv, ImageLoaderOption.option);

					cameraLiner.addView(image_layout);
				}
			} else {
				hscrollview.setVisibility(View.GONE);
				view.setVisibility(View.GONE);
			}
			//如果有语音，显示出来
			if(speechsound !=null && !speechsound.isEmpty()){
				final ImageView body_sound_image=(ImageView)findViewById(R.id.body_sound_image);
				body_sound_image.setVisibility(View.VISIBLE);
				body_sound_image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						playSound(body_sound_image,speechsound);
					}
				});
			}
			classTxt = (TextView) findViewById(R.id.classTxt);
			classTxt.setText(content);
			dateTxt = (TextView) findViewById(R.id.dateTxt);
			dateTxt.setText(addtime);
			plTxt = (TextView) findViewById(R.id.plTxt);
			plTxt.setText("" + rpnum);
			// 评论列表
			plList = new ArrayList<PL>();
			submitListView = (PullToRefreshListView) findViewById(R.id.submitListView);
			commentAdapter = new CommentAdapter(this, plList);
			submitListView.setAdapter(commentAdapter);
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PersonCommentActivity.this.finish();
				}
			});
			plEdit = (EditText) findViewById(R.id.plEdit);
			submitTxt = (TextView) findViewById(R.id.submitTxt);
			submitTxt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only an exactly empty box is rejected; text made of spaces is sent as typed.
					if (plEdit.getText().toString().equals("")) {
						Toast.makeText(PersonCommentActivity.this, "请输入评论内容",
								Toast.LENGTH_SHORT).show();
					} else {
						// 发布内容
						new Api(PersonCommentActivity.this, new CallBack() {
							@Override
							public void onSuccess(String json) {
								Log.e("c", json);
								try {
									JSONObject jsonObject = new JSONObject(json);
									if (jsonObject.has("reCode")) {
										if (jsonObject.getString("reCode")
												.equals("0")) {
											// The returned array is not used. The call still
											// matters: if "reObj" is missing or is not an array it
											// throws, and the catch shows the failure toast.
											jsonObject.getJSONArray("reObj");
											Toast.makeText(
													PersonCommentActivity.this,
													"发送成功", Toast.LENGTH_SHORT)
													.show();
											plEdit.setText("");
											// The result is recorded before the reload, so the
											// caller is told of the new comment even if the reload
											// fails.
											isChanged();
											getPersonCenterPl();
										}
									}
								} catch (JSONException e) {
									dismissProgressDialog();
									Toast.makeText(PersonCommentActivity.this,
											"发送失败", Toast.LENGTH_SHORT).show();
								}
								dismissProgressDialog();
							}

							@Override
							public void onFailure(String message) {
								dismissProgressDialog();
								Toast.makeText(PersonCommentActivity.this,
										"发送失败", Toast.LENGTH_SHORT).show();
							}
						}).addPinlun(USERSCHOOL.getTeacherid(), msgid,
								plEdit.getText().toString(),
								myApp.getUserSchool().getAreaid(),
								ISCMCC(PersonCommentActivity.this, myApp
										.getUserSchool().getMobtype()));
					}
				}
			});
			pc_avatarView = (ImageView) findViewById(R.id.pc_avatarView);
			nameTxt = (TextView) findViewById(R.id.nameTxt);
			// 得到当前用户的全部信息
			getUserShowing();
			nameTxt.setText(username);
			// getUserShowing and this call are both asynchronous, so the avatar and the comments
			// can arrive in either order.
			getPersonCenterPl();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	// 获取评论数据
	public void getPersonCenterPl() {
		// The whole thread is fetched in a single request, as page "1" with a page size of
		// "10000".
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String json) {
				Log.e("b", json);
				// Clearing first means a reload replaces the list rather than appending to it.
				plList.clear();
				try {
					JSONObject jsonObject = new JSONObject(json);
					if (jsonObject.has("reCode")) {
						if (jsonObject.getString("reCode").equals("0")) {
							// The reply counter is updated only when reCount is above zero; a
							// count of 0 leaves the text that was passed in.
							if (Integer.parseInt(jsonObject
									.getString("reCount")) > 0) {
								JSONArray hrJsonArray = jsonObject
										.getJSONArray("reObj"); // 返回数据格式
								JsonPL(hrJsonArray);
								plTxt.setText(""
										+ jsonObject.getString("reCount"));
							}
						}
						// The "no comments" toast shows whenever reCode is present and nothing was
						// parsed, even if reCode is not "0".
						if (plList.size() == 0) {
							Toast.makeText(PersonCommentActivity.this, "暂无评论",
									Toast.LENGTH_SHORT).show();
						}
						commentAdapter.notifyDataSetChanged();
						CurrentPage++;
					}
				} catch (JSONException e) {
					dismissProgressDialog();
					Toast.makeText(PersonCommentActivity.this, "获取数据失败",
							Toast.LENGTH_SHORT).show();
				}
				// The list was cleared above, also when the answer has no reCode or does not parse.
				commentAdapter.notifyDataSetChanged();
				dismissProgressDialog();
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(PersonCommentActivity.this, "获取数据失败",
						Toast.LENGTH_SHORT).show();
			}
		}).getPinlun(USERSCHOOL.getTeacherid(), msgid, "10000", "1",
				myApp.getUserSchool().getAreaid(),
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * 显示图片
	 */
	public void showPictures(ArrayList<Url> list, int count) {
		// Each URL fills both URL fields of a Photo, and count tells ShowPictureActivity which
		// picture to open first.
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for (int j = 0; j < list.size(); j++) {
			Photo p = new Photo("", list.get(j).getImgURL(),
					list.get(j).getImgURL(), "", "");
			photos.add(p);
		}
		Intent intent = new Intent();
		intent.setClass(PersonCommentActivity.this, ShowPictureActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("photoList", photos);
		b.putInt("count", count);
		intent.putExtras(b);
		startActivity(intent);
	}

	/**
	 * 返回到主界面是否刷新 是否回复的标志
	 */
	private void isChanged() {
		Intent i = new Intent();
		i.putExtra("result", "OK");
		// "huifu" carries rpnum exactly as it was passed in; reloads update plTxt but not this
		// value.
		i.putExtra("huifu", rpnum);
		// The result code is the custom 5001, not RESULT_OK, so the caller has to test for
		// BJKJDetail_RESULT_OK.
		setResult(BJKJDetail_RESULT_OK, i);
	}

	/**
	 * 适配器
	 * 
	 */
	public class CommentAdapter extends BaseAdapter {
		private Context context;
		private List<PL> plList;

		public CommentAdapter(Context context, List<PL> plList) {
			this.context = context;
			this.plList = plList;
		}

		@Override
		public int getCount() {
			return plList.size();
		}

		@Override
		public Object getItem(int position) {
			return plList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 要显示的item项的布局文件
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_person_center_pinlun, null);
			TextView user_name = (TextView) view.findViewById(R.id.user_name);
			user_name.setText(plList.get(position).getFusername());
			TextView user_height = (TextView) view
					.findViewById(R.id.user_height);
			//按楼号依次增加
			user_height.setText((plList.size() - position) + "楼");
			TextView content_str = (TextView) view
					.findViewById(R.id.content_str);
			content_str.setText(plList.get(position).getFcontent());
			TextView user_date = (TextView) view.findViewById(R.id.user_date);
			user_date.setText(plList.get(position).getFaddtime());
			return view;
		}
	}

	/**
	 * 获取当前用户的头像
	 */
	public void getUserShowing() {
		// 当前用户的头像ID，姓名
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String json) {
				Log.e("t", json);
				try {
					JSONObject json_obj = new JSONObject(json);
					int reCode = json_obj.getInt("reCode");
					if (reCode == 0) {
						// Only the first reObj entry is read. An empty "userimg" leaves the avatar
						// as it was, and a missing key throws into the empty catch with the same
						// effect.
						if (json_obj.getJSONArray("reObj").getJSONObject(0)
								.getString("userimg") != null
								&& json_obj.getJSONArray("reObj")
										.getJSONObject(0).getString("userimg")
										.length() > 0) {
							String imagePath = json_obj.getJSONArray("reObj")
									.getJSONObject(0).getString("userimg");
							imageLoader
									.displayImage(imagePath, pc_avatarView);
							ImageLoaderOption.imageLoader.displayImage(
									imagePath, pc_avatarView,
									ImageLoaderOption.option);
						}
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String message) {
			}
		}).getUserShowing(jxtcode);
	}

	// 将评论的JSONArray解析
	public void JsonPL(JSONArray hrJsonArray) throws JSONException {
		for (int i = 0; i < hrJsonArray.length(); i++) {
			// getString throws when any of the five keys is missing. That stops the loop, but the
			// items already added to plList stay in it.
			JSONObject jsonObject = (JSONObject) hrJsonArray.opt(i);
			PL pl = new PL();
			// 发送的内容
			pl.setFcontent(jsonObject.getString("fcontent"));
			// 发布内容的人的ID
			pl.setFsendid(jsonObject.getString("fsendid"));
			// 发布内容的时间
			pl.setFaddtime(jsonObject.getString("faddtime"));
			// 当前消息的ID
			pl.setFmsgid(jsonObject.getString("fmsgid"));
			// 发布人
			pl.setFusername(jsonObject.getString("fusername"));
			plList.add(pl);
		}
	}

	private MediaPlayer mPlayer = null;
	private String speechsound;
	private ImageView play_sound_image;
	private int play_time;
	private Timer timer;
	private Message message;

	/**
	 * 语音播放
	 */
	public void playSound(final ImageView play_sound_image,final String soundPath) {
		// The icon is kept in a field so that handler, running on another path, can animate it.
		this.play_sound_image = play_sound_image;
		play_time = 1;
		try {
			// Cancelling the old timer and releasing the old player first means a second tap
			// restarts playback instead of playing two clips over each other.
			if (timer != null) {
				timer.cancel();
			}
			if (mPlayer != null) {
				mPlayer.release();
			}
			mPlayer = new MediaPlayer();
			mPlayer.reset();
			mPlayer.setDataSource(soundPath);
			// prepare() is synchronous, so this call returns only once the source is ready to
			// play.
			mPlayer.prepare();
			mPlayer.start();
			mPlayer.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// When the clip ends, the animation stops and the icon goes back to the plain
					// sound drawable.
					timer.cancel();
					play_sound_image.setBackgroundResource(R.drawable.sound);
				}
			});
			// This is a daemon timer: the first tick comes after 50 ms and then every 500 ms.
			// play_time cycles 1→2→3→1, so each icon frame repeats every 1.5 s.
			timer = new Timer(true);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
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
					}
				}
			}, 50, 500);
		} catch (IllegalArgumentException e) {
		} catch (SecurityException e) {
		} catch (IllegalStateException e) {
		} catch (IOException e) {
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				play_sound_image.setBackgroundResource(R.drawable.sound1);
				break;
			case 2:
				play_sound_image.setBackgroundResource(R.drawable.sound2);
				break;
			case 3:
				play_sound_image.setBackgroundResource(R.drawable.sound3);
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Stopping the timer and releasing the player here keeps ticks and audio from outliving
		// the screen.
		if (timer != null) {
			timer.cancel();
		}
		if (mPlayer != null) {
			mPlayer.release();
		}
		super.onDestroy();
	}
}
