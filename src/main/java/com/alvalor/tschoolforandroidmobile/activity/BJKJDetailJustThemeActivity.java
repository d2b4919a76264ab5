/*
 * Shows one class-space post (author, avatar, time, text and its images) as a fixed header above a
 * paged list of that post's comments, and lets the user write and send a new comment, optionally
 * with emoji picked from a six-page pager. onCreate reads the post from the Intent extras, builds
 * the header, wires the input bar, then calls getData(true) to load the first page of comments. A
 * successful send in addPinglun clears the input and calls getData(true) again so the list is
 * rebuilt from page one. playSound, stopSound and the Handler share the player, timer and icon
 * fields to animate a speaker icon while audio plays, and onDestroy calls stopSound.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.BiaoqingGridviewAdapter;
import com.alvalor.tschoolforandroidmobile.adapter.PinlunListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.tschoolforandroidmobile.vo.PinlunInfo;
import com.alvalor.utils.ImageLoaderOption;
import com.alvalor.utils.MyEditTextEx;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 班级空间的评论
 *
 */
public class BJKJDetailJustThemeActivity extends BaseActivity {
	public static final int BJKJDetail_RESULT_OK = 5001;
	public static final int REQUESTCODE = 1001;
	private ImageView play_sound_image;
	private Message message;
	private String id;
	private String name;
	private String userimg;
	private String submittime;
	private String title;
	private String imagelist;
	private TextView huifu_str;
	private ImageLoader imageLoader;
	private PinlunListAdapter pinlunListAdapter;

	private TextView sendTxt, back;
	private CirclePageIndicator indicator;
	private ListView body_list;
	private LinearLayout accountLinear;
	private ViewPager accountViewPager;
	private ImageView faceImage;
	private ViewPager.OnPageChangeListener onPageChangeListener;
	private MyEditTextEx replayEdit;
	private LayoutInflater myInflater = null;

	/**
	 * Number of comments requested per call to getPinlun.
	 */
	private int PageSize = 10;
	/**
	 * One-based page sent to the server; reset to 1 on refresh and advanced after each successful
	 * load.
	 */
	private int CurrentPage = 1;
	private ArrayList<PinlunInfo> pinlunInfos;
	private Timer timer;
	private int play_time;
	private MediaPlayer mPlayer = null;
	/**
	 * Screen size read in onCreate; the width sizes the header's image thumbnails.
	 */
	private int screenW;
	private int screenH;
	/**
	 * URLs parsed from imagelist by initHeaderView; the same list is handed to showPictures.
	 */
	private ArrayList<String> image = new ArrayList<String>();
	private static final int SENDDT = 1002;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager wm = this.getWindowManager();
		  screenW = wm.getDefaultDisplay().getWidth();
		  screenH = wm.getDefaultDisplay().getHeight();

		setContentView(R.layout.activity_bjkj_for_theme_detail);
		try {
			myInflater = LayoutInflater.from(this);
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
			Bundle bundle = getIntent().getExtras();
			id = bundle.getString("id");
			name = bundle.getString("name");
			userimg = bundle.getString("userimg");
			submittime = bundle.getString("submittime");
			title = bundle.getString("title");
			imagelist = bundle.getString("imagelist");

			pinlunInfos = new ArrayList<PinlunInfo>();
			pinlunListAdapter = new PinlunListAdapter(
					BJKJDetailJustThemeActivity.this, pinlunInfos);

			// Built before the ListView setup because it also assigns huifu_str, which getData's
			// callback writes the reply count into.
			View headerView = initHeaderView();

			back = (TextView) findViewById(R.id.back);
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			body_list = (ListView) findViewById(R.id.body_list);
			// Added as non-selectable so taps on the post are not treated as list item clicks;
			// older platform versions also require headers to be added before setAdapter.
			body_list.addHeaderView(headerView, null, false);
			body_list.setAdapter(pinlunListAdapter);

			accountViewPager = (ViewPager) findViewById(R.id.accountViewPager);
			accountViewPager.setAdapter(new MyPagerAdapter());

			accountLinear = (LinearLayout) findViewById(R.id.face_layout);

			replayEdit = (MyEditTextEx) findViewById(R.id.replay_edit);
			// 点击编辑框时收起表情面板
			replayEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					accountLinear.setVisibility(View.GONE);
					faceImage
							.setBackgroundResource(R.drawable.tbfmq_add_biaoqing);
				}
			});

			replayEdit.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			onPageChangeListener = new ViewPager.OnPageChangeListener() {
				public void onPageScrollStateChanged(int state) {
				}

				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				public void onPageSelected(int pos) {
				}
			};

			indicator = (CirclePageIndicator) findViewById(R.id.indicator);
			indicator.setViewPager(accountViewPager);
			indicator.setOnPageChangeListener(onPageChangeListener);

			sendTxt = (TextView) findViewById(R.id.send_txt);
			sendTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Text is trimmed first, so input of only spaces counts as empty and nothing
					// is sent.
					if (replayEdit.getText().toString().trim().isEmpty()) {
						Toast.makeText(BJKJDetailJustThemeActivity.this, "请先输入内容", Toast.LENGTH_SHORT).show();
					} else {
					addPinglun(id, replayEdit.getText().toString().trim());
					}

				}
			});

			faceImage = (ImageView) findViewById(R.id.face_image);

			faceImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The emoji button flips between two states: with the panel hidden it hides
					// the keyboard, shows the panel and shows the keyboard icon; with the panel
					// shown it hides the panel, restores the emoji icon and toggles the soft
					// keyboard.
					closeKeyboard();
					if (accountLinear.getVisibility() == View.GONE) {
						View view = getWindow().peekDecorView();
						if (view != null) {
							InputMethodManager inputmanger = (InputMethodManager) BJKJDetailJustThemeActivity.this
									.getSystemService(INPUT_METHOD_SERVICE);
							inputmanger.hideSoftInputFromWindow(
									view.getWindowToken(), 0);
						}

						accountLinear.setVisibility(View.VISIBLE);
						faceImage
								.setBackgroundResource(R.drawable.tbfmq_keyborad_button_selector);

					} else if (accountLinear.getVisibility() == View.VISIBLE) {
						faceImage
								.setBackgroundResource(R.drawable.tbfmq_add_biaoqing_button_selector);
						accountLinear.setVisibility(View.GONE);
						InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						inputManager.toggleSoftInput(0,
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			});
			getData(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads one page of comments for the post in id and appends them to pinlunInfos. When
	 * isRefresh is true, CurrentPage is set to 1 before the request reads it, and the callback
	 * clears the list, so the result replaces the old list instead of extending it.
	 */
	private void getData(final boolean isRefresh) {
		showProgressDialog();
		if (isRefresh) {
			CurrentPage = 1;
		}
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {

				dismissProgressDialog();
				if (isRefresh) {
					// Clearing happens only when the response arrives, so the old comments stay
					// visible while the request is in flight.
					pinlunInfos.clear();
					pinlunListAdapter.notifyDataSetChanged();
				}
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);

					// Entries are parsed only when reCode is present and 0; any other code leaves
					// the list as it is with no message.
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("reObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							PinlunInfo pli = new PinlunInfo();
							JSONObject jObject = jsonArray.getJSONObject(i);
							// Each field is copied only if its key is present, so a missing key
							// leaves that PinlunInfo property unset instead of throwing.
							if (jObject.has("rownumber")) {
								pli.setRownumber(jObject.getString("rownumber"));
							}
							if (jObject.has("dtjxtcode")) {
								pli.setDtjxtcode(jObject.getString("dtjxtcode"));
							}
							if (jObject.has("dtmsgid")) {
								pli.setDtmsgid(jObject.getString("dtmsgid"));
							}
							if (jObject.has("fcontent")) {
								pli.setFcontent(jObject
										.getString("fcontent"));
							}
							if (jObject.has("fsendid")) {
								pli.setFsendid(jObject.getString("fsendid"));
							}
							if (jObject.has("faddtime")) {
								pli.setFaddtime(jObject.getString("faddtime"));
							}
							if (jObject.has("fmsgid")) {
								pli.setFmsgid(jObject.getString("fmsgid"));
							}
							if (jObject.has("fusername")) {
								pli.setFusername(jObject.getString("fusername"));
							}
							if (jObject.has("pljxtcode")) {
								pli.setPljxtcode(jObject.getString("pljxtcode"));
							}

							pinlunInfos.add(pli);
						}

						// The header's reply count comes from the server's reCount, not from the
						// size of the loaded list, so it can exceed the rows shown on one page.
						huifu_str.setText(jsonObject.getInt("reCount")+"");

						// After a refresh an empty list means the post has no comments; this check
						// runs after appending, so with a refresh it reflects only the new page.
						if (pinlunInfos.size() == 0) {
							Toast.makeText(BJKJDetailJustThemeActivity.this, "暂无评论",
									Toast.LENGTH_SHORT).show();
						}
						pinlunListAdapter.notifyDataSetChanged();
						// Advanced only after a successful parse, so a failed page is asked for
						// again on the next non-refresh call.
						CurrentPage++;
					}
				} catch (JSONException e) {
					// The list may already have been cleared or partly filled before the parse
					// error, so the adapter is notified to keep the view in step with pinlunInfos.
					pinlunListAdapter.notifyDataSetChanged();
					Toast.makeText(BJKJDetailJustThemeActivity.this, "操作失败，请重试",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
			}

		}).getPinlun(USERSCHOOL.getTeacherid(), id, PageSize + "",
				CurrentPage + "", USERSCHOOL.getAreaid(),ISCMCC(BJKJDetailJustThemeActivity.this,USERSCHOOL.getMobtype()));
	}

	/**
	 * Inflates the post header and fills it from the extras read in onCreate. It assigns huifu_str
	 * as a side effect and fills the image field, so it must run once before any load result
	 * arrives.
	 */
	private View initHeaderView() {

		View convertView = myInflater.inflate(
				R.layout.item_bjkj_themedetaildynamic, null);
		// The avatar is loaded only when a non-empty URL was passed; otherwise the layout's
		// default image stays.
		if (userimg != null && !userimg.isEmpty()) {
			ImageView user_image = (ImageView) convertView
					.findViewById(R.id.user_image);
			ImageLoaderOption.imageLoader.displayImage(userimg, user_image,
					ImageLoaderOption.option);
		}

		TextView user_name = (TextView) convertView
				.findViewById(R.id.user_name);
		user_name.setText(name);

		TextView user_date = (TextView) convertView
				.findViewById(R.id.user_date);
		user_date.setText(submittime);

		huifu_str = (TextView) convertView.findViewById(R.id.huifu_str);

		TextView content_str = (TextView) convertView
				.findViewById(R.id.content_str);
		content_str.setText(title);

		LinearLayout scroll_layout = (LinearLayout) convertView
				.findViewById(R.id.scroll_layout);
		ImageView oneImage = (ImageView) convertView
				.findViewById(R.id.one_image);

		// An empty imagelist hides both the single-image view and the thumbnail strip.
		if (!imagelist.equalsIgnoreCase("")) {

			// The list is comma separated, for example "a.jpg,b.jpg" gives two entries.
			final String[] imageArray = imagelist.split(",");
			for (int i = 0; i < imageArray.length; i++) {
				image.add(imageArray[i]);
			}

			if (image != null && image.size() > 0 && image.get(0).length() > 0) {

				for (int i = 0; i < image.size(); i++) {
					// Thumbnails are added only when the first entry does not contain ".amr"; the
					// test is on entry 0 for every i.
					if (!image.get(0).contains(".amr")) {
						// Copied into a final local so each click listener opens the viewer at its
						// own index.
						final int count = i;
						LinearLayout image_layout = (LinearLayout) myInflater
								.inflate(R.layout.item_mzsp_image, null);
						ImageView iv = (ImageView) image_layout
								.findViewById(R.id.picture);
						android.widget.LinearLayout.LayoutParams paramsdet = new android.widget.LinearLayout.LayoutParams(
								(screenW - 200) / 3, (screenW - 200) / 3);
						iv.setLayoutParams(paramsdet);
						iv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								showPictures(image, count);
							}
						});
						imageLoader.displayImage(image.get(i), iv,
								ImageLoaderOption.getOption());
						scroll_layout.addView(image_layout);
					}

					// With exactly one image it is shown full width at half that height (1080 x
					// 540 on a 1080 px screen), and the thumbnail strip is hidden.
					if (image.size() == 1) {
						oneImage.setLayoutParams(new LinearLayout.LayoutParams(
								screenW, screenW / 2));
						oneImage.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								showPictures(image, 0);
							}
						});

						imageLoader.displayImage(image.get(0), oneImage,
								ImageLoaderOption.getOption());
						scroll_layout.setVisibility(View.GONE);
					}
				}
			}
		} else {
			oneImage.setVisibility(View.GONE);
			scroll_layout.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Posts a comment on the post in id. On reCode 0 it clears the input, hides the keyboard and
	 * reloads the first page so the new comment appears. A non-zero code, unparsable JSON and
	 * network failure all give the same failure toast.
	 */
	private void addPinglun(String msgid, final String content) {
		showProgressDialog();
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						Toast.makeText(BJKJDetailJustThemeActivity.this, "评论成功",
								Toast.LENGTH_LONG).show();

						replayEdit.setText("");
						View view = getWindow().peekDecorView();
						if (view != null) {
							InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							inputmanger.hideSoftInputFromWindow(
									view.getWindowToken(), 0);
						}
						getData(true);
					} else {
						Toast.makeText(BJKJDetailJustThemeActivity.this,
								"操作失败，请重试", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(BJKJDetailJustThemeActivity.this,
							"操作失败，请重试", Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(BJKJDetailJustThemeActivity.this, "操作失败，请重试",
						Toast.LENGTH_LONG).show();
			}

		}).addPinlun(USERSCHOOL.getTeacherid(), id, content,
				USERSCHOOL.getAreaid(),ISCMCC(BJKJDetailJustThemeActivity.this,USERSCHOOL.getMobtype()));
	}

	// 显示图片
	private void showPictures(ArrayList<String> list, int count) {

		// Each URL fills both URL slots of a Photo, the other fields are empty, and the list goes
		// to ShowPictureActivity with the index of the tapped image as the starting picture.
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for (int i = 0; i < list.size(); i++) {
			Photo photo = new Photo("", list.get(i), list.get(i), "", "");
			photos.add(photo);
		}
		Intent intent = new Intent();
		intent.setClass(BJKJDetailJustThemeActivity.this,
				ShowPictureActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("photoList", photos);
		bundle.putInt("count", count);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Plays the audio at soundPath and animates the given icon while it plays. Any playback still
	 * running is stopped first, so only one player and one timer exist at a time. prepare() is
	 * synchronous, so a failed source or prepare call is caught below and shown as a playback
	 * failure.
	 */
	public void playSound(final ImageView play_sound_image, String soundPath) {
		stopSound();
		this.play_sound_image = play_sound_image;
		// Starting at 1 makes the first timer tick show the first animation frame.
		play_time = 1;
		try {
			mPlayer = new MediaPlayer();
			mPlayer.reset();
			mPlayer.setDataSource(soundPath);
			mPlayer.prepare();
			mPlayer.start();
			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					stopSound();
					// The completion callback restores the static speaker icon after releasing the
					// player and timer.
					play_sound_image.setBackgroundResource(R.drawable.sound);
				}
			});
			// A daemon timer, so it does not keep the process alive; it runs off the main thread,
			// which is why frames go through the handler instead of touching the view directly.
			timer = new Timer(true);
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// play_time cycles 1, 2, 3, 1, so the icon steps through three frames, one
					// every 500 ms after a first delay of 50 ms.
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
		} catch (IllegalArgumentException e) {
			soundFailed();
		} catch (SecurityException e) {
			soundFailed();
		} catch (IllegalStateException e) {
			soundFailed();
		} catch (IOException e) {
			soundFailed();
		}

	}

	/**
	 * Stops the icon timer and releases the player; the null checks and resets let it be called
	 * any number of times, including when nothing is playing.
	 */
	private void stopSound() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	private void soundFailed() {
		stopSound();
		Toast.makeText(this, "播放失败", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Created with the activity on the main thread, so it applies the timer's frame numbers to
	 * play_sound_image on the UI thread; values other than 1 to 3 are ignored.
	 */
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

	/**
	 * Inserts the named emoji into the reply box at the cursor through the custom edit text's
	 * insertGif.
	 */
	public void addBiaoQing(String faceName) {
		replayEdit.insertGif(faceName);
		Log.i("replayEidt", replayEdit.getText().toString());
	}

	/**
	 * Supplies the six pages of the emoji panel, each a grid of face names given as numbers. Pages
	 * 0 to 4 hold 28 faces each (1-28, 29-56, 57-84, 85-112, 113-140), and page 5 holds only 141.
	 */
	private class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return 6;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Log.i("test", "position=" + position);
			View view = LayoutInflater.from(BJKJDetailJustThemeActivity.this)
					.inflate(R.layout.item_grid_page, null);
			// The page is added to the container here, and destroyItem removes it, as PagerAdapter
			// requires when the page view itself is returned as the key.
			container.addView(view, ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			GridView gridView = (GridView) view.findViewById(R.id.gridview);
			ArrayList<String> list;

			if (position == 0) {
				list = new ArrayList<String>();
				for (int i = 1; i < 29; i++) {
					list.add(i + "");
				}

				BiaoqingGridviewAdapter biaoqingGridviewAdapter = new BiaoqingGridviewAdapter(
						BJKJDetailJustThemeActivity.this, list);
				gridView.setAdapter(biaoqingGridviewAdapter);
			}

			if (position == 1) {
				list = new ArrayList<String>();
				for (int i = 29; i < 57; i++) {
					list.add(i + "");
				}

				BiaoqingGridviewAdapter biaoqingGridviewAdapter = new BiaoqingGridviewAdapter(
						BJKJDetailJustThemeActivity.this, list);
				gridView.setAdapter(biaoqingGridviewAdapter);
			}

			if (position == 2) {
				list = new ArrayList<String>();
				for (int i = 57; i < 85; i++) {
					list.add(i + "");
				}

				BiaoqingGridviewAdapter biaoqingGridviewAdapter = new BiaoqingGridviewAdapter(
						BJKJDetailJustThemeActivity.this, list);
				gridView.setAdapter(biaoqingGridviewAdapter);
			}

			if (position == 3) {
				list = new ArrayList<String>();
				for (int i = 85; i < 113; i++) {
					list.add(i + "");
				}

				BiaoqingGridviewAdapter biaoqingGridviewAdapter = new BiaoqingGridviewAdapter(
						BJKJDetailJustThemeActivity.this, list);
				gridView.setAdapter(biaoqingGridviewAdapter);
			}

			if (position == 4) {
				list = new ArrayList<String>();
				for (int i = 113; i < 141; i++) {
					list.add(i + "");
				}

				BiaoqingGridviewAdapter biaoqingGridviewAdapter = new BiaoqingGridviewAdapter(
						BJKJDetailJustThemeActivity.this, list);
				gridView.setAdapter(biaoqingGridviewAdapter);
			}

			if (position == 5) {
				list = new ArrayList<String>();
				for (int i = 141; i < 142; i++) {
					list.add(i + "");
				}
				BiaoqingGridviewAdapter biaoqingGridviewAdapter = new BiaoqingGridviewAdapter(
						BJKJDetailJustThemeActivity.this, list);
				gridView.setAdapter(biaoqingGridviewAdapter);
			}
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Called before the superclass so the player is released and the timer stops posting
		// frames for an icon whose activity is going away.
		stopSound();
		super.onDestroy();
	}
}
