/*
 * Shows one person's profile, a feed of their posts with comments and replies, and a photo album,
 * all loaded through the Api client and parsed from JSON responses that carry reCode and reObj.
 * onCreate wires every view and listener, then starts the profile request and the first feed
 * request (getData). Comment and reply flows share state across calls: adapter callbacks record
 * the target (writeDiscussion, appear1, appear2, mCommendCallable), and the submit buttons then
 * send through replySb, which patches the local list on success. Voice clips are played by
 * playSound with a timer-driven frame animation, and proximity sensor readings switch the audio
 * mode between normal and in-call.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.BiaoqingGridviewAdapter;
import com.alvalor.tschoolforandroidmobile.adapter.ClassMatesListAdapter;
import com.alvalor.tschoolforandroidmobile.adapter.PhotoListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.BJKJInfo2;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.tschoolforandroidmobile.vo.Replist;
import com.alvalor.utils.ImageLoaderOption;
import com.alvalor.utils.MyEditTextEx;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for proximity events, but only between onResume, which registers it, and onPause, which
 * unregisters it, so the audio mode changes only while the screen is in front.
 */
public class TBTXDetailActivity extends BaseActivity implements SensorEventListener {
	private TextView back_str;
	private ImageLoader imageLoader;
	private TextView cla, teanameText, stuidTxt, schoolTxt;
	private ImageView avatarView;
	/**
	 * studentid and jxtcode come from the launching intent's extras and are passed to the profile,
	 * feed and photo requests.
	 */
	private String studentName, studentImage, jxtcode,oldtype,studentid;
	private Button introduceButton, photoButton;
	private TextView titleText;
	private AudioManager audioManager;
	private SensorManager mSensorManager;
	private Sensor mSensor;
	private LinearLayout bodyLinearLayout, accountLinear;
	private GridView gv;
	private ArrayList<Photo> photoList;
	private PhotoListAdapter photoListAdapter;
	private LinearLayout pinlun_edit_layout;
	private TextView submit_button, submit_button1;
	/**
	 * Written by appear1 or appear2 before a submit button is shown, and read by addPinglun and
	 * addPinglun1 when the user sends.
	 */
	private String currentMsgid, currentContent, currentReptouserid, currentRepmsgid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_tbtxdetail);
			submit_button = (TextView) findViewById(R.id.submit_button);
			submit_button1 = (TextView) findViewById(R.id.submit_button1);
			pinlun_edit_layout = (LinearLayout) findViewById(R.id.pinlun_edit_layout);
			pinlun_edit = (MyEditTextEx) findViewById(R.id.pinlun_edit);
			imageLoader = ImageLoader.getInstance();
			titleText = (TextView) findViewById(R.id.title_str);
			// A player exists from the start, so onPause can release and replace it even if no
			// clip was ever played.
			mPlayer = new MediaPlayer();
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			// Screen size is handed to the feed adapter through setXY below.
			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();
			Bundle b = getIntent().getExtras();
			// mFlag and mNum keep their default "0" unless the extra is present; they must be read
			// before the adapter is built at the ClassMatesListAdapter line, which takes them as
			// constructor arguments.
			if (b != null && b.getString("mFlag") != null) {
				mFlag = b.getString("mFlag");
			}
			if (b != null && b.getString("mNum") != null) {
				mNum = b.getString("mNum");
			}
			photoList = new ArrayList<Photo>();
			studentid = b.getString("studentid");
			jxtcode = b.getString("jxtcode");
			studentName = b.getString("studentName");
			studentImage = b.getString("studentImage");

			accountLinear = (LinearLayout) findViewById(R.id.face_layout);
			accountViewPager = (ViewPager) findViewById(R.id.accountViewPager);
			// The emoji picker: six pages built by MyPagerAdapter, with a CirclePageIndicator
			// attached below.
			accountViewPager.setAdapter(new MyPagerAdapter());
			// Tapping the text field closes the emoji panel and restores the emoji icon, so the
			// keyboard and the panel are not shown together.
			pinlun_edit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					accountLinear.setVisibility(View.GONE);
					faceImage.setBackgroundResource(R.drawable.tbfmq_add_biaoqing);
				}
			});
			pinlun_edit.addTextChangedListener(new TextWatcher() {

				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				public void afterTextChanged(Editable s) {

				}
			});

			onPageChangeListener = new ViewPager.OnPageChangeListener() {
				public void onPageSelected(int arg0) {

				}

				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				public void onPageScrollStateChanged(int arg0) {

				}
			};

			indicator = (CirclePageIndicator) findViewById(R.id.indicator);
			indicator.setViewPager(accountViewPager);
			indicator.setOnPageChangeListener(onPageChangeListener);
			faceImage = (ImageView) findViewById(R.id.xiaolian);
			faceImage.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					closeKeyboard();
					// Toggles between the emoji panel and the keyboard: when the panel is hidden,
					// the soft keyboard is hidden and the panel shown with a keyboard icon; when
					// it is visible, the panel is hidden and the soft input is toggled back.
					if (accountLinear.getVisibility() == View.GONE) {
						View view = getWindow().peekDecorView();// 当前的视图
						if (view != null) {
							InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
						}
						accountLinear.setVisibility(View.VISIBLE);
						faceImage.setBackgroundResource(R.drawable.tbfmq_keyborad_button_selector);
					} else if (accountLinear.getVisibility() == View.VISIBLE) {// 隐藏表情选择框
						faceImage.setBackgroundResource(R.drawable.tbfmq_add_biaoqing_button_selector);
						accountLinear.setVisibility(View.GONE);
						InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			});

			bjdtListView = (ListView) findViewById(R.id.content);
			bjdtList = new ArrayList<BJKJInfo2>();
			replists = new ArrayList<Replist>();
			adddata = new ArrayList<String>();
			// The adapter is given bjdtList; getData, replySb and delBJKJItem change that list and
			// then call notifyDataSetChanged on this adapter.
			bjdtAdapter = new ClassMatesListAdapter(TBTXDetailActivity.this, bjdtList, USERSCHOOL.getTeacherid(), mFlag, mNum);
			bjdtListView.setAdapter(bjdtAdapter);
			// Reply taps inside list items come back through mCommendCallable, which records the
			// post and reply being answered.
			bjdtAdapter.setCommendCallable(mCommendCallable);
			bjdtAdapter.setXY(width, height);
			bjdtListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				}
			});

			hotButton = (ImageButton) findViewById(R.id.hotButton);
			hotButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// mobile is set only when the profile request succeeds, so until then the call
					// button does nothing.
					if (mobile != null) {
						takePhone(mobile);
					}
				}
			});

			submit_button.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Blank or whitespace-only input gets a toast and nothing is sent; otherwise
					// the trimmed text is submitted as a new comment.
					if (pinlun_edit.getText().toString().trim().isEmpty()) {
						Toast.makeText(TBTXDetailActivity.this, "请先输入内容", Toast.LENGTH_SHORT).show();
					} else {
						Log.i("watchLof", posi + "");
						addPinglun(pinlun_edit.getText().toString().trim());
					}
				}
			});
			// Reply variant of the submit button; appear2 shows it in place of submit_button and
			// records the reply target first.
			submit_button1.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (pinlun_edit.getText().toString().trim().isEmpty()) {
						Toast.makeText(TBTXDetailActivity.this, "请先输入内容", Toast.LENGTH_SHORT).show();
					} else {
						Log.i("watchLof", posi + "");
						addPinglun1(pinlun_edit.getText().toString().trim());
					}
				}
			});
			avatarView = (ImageView) findViewById(R.id.avatarView);
			// The avatar is loaded only for a non-empty URL, so the layout's default image stays
			// otherwise.
			if (studentImage != null && studentImage.length() > 0) {
				imageLoader.displayImage(studentImage, avatarView, ImageLoaderOption.getOption());
			}
			gv = (GridView) findViewById(R.id.gridView);
			gv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
					// Deletion is offered only when the logged-in teacher id equals the photo's
					// jxtcode; for any other photo the long press is consumed and nothing happens.
					if (myApp.getUserSchool().getTeacherid().equals(photoList.get(arg2).getJxtcode())) {
						new AlertDialog.Builder(TBTXDetailActivity.this).setTitle("提示").setIcon(android.R.drawable.ic_dialog_alert).setMessage("是否删除该照片？")
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										showProgressDialog();
										new Api(TBTXDetailActivity.this, new CallBack() {

											@Override
											public void onSuccess(String response) {
												dismissProgressDialog();
												Log.i("test", "response=" + response);
												try {
													JSONObject json = new JSONObject(response);
													if (json.has("reCode")) {
														int reCode = json.getInt("reCode");
														// reCode 0 is success: a toast is shown and the
														// album is reloaded through getPhoto; any other code
														// is ignored without a message.
														if (reCode == 0) {
															Toast.makeText(TBTXDetailActivity.this, "删除成功", Toast.LENGTH_LONG).show();
															showProgressDialog();
															getPhoto();
														}
													}
												} catch (JSONException e) {
													Toast.makeText(TBTXDetailActivity.this, "删除失败", Toast.LENGTH_LONG).show();
												}
											}

											@Override
											public void onFailure(String message) {
												dismissProgressDialog();
												Log.i("test", "message=" + message);
												Toast.makeText(TBTXDetailActivity.this, "删除失败", Toast.LENGTH_LONG).show();
											}

										});
									}
								}).setNegativeButton("取消", null).show();
					}
					return true;
				}
			});
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Opens the viewer with the whole current photoList and the tapped index
					// passed as "count".
					Intent i = new Intent();
					i.setClass(TBTXDetailActivity.this, ShowPictureActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("photoList", photoList);
					b.putInt("count", arg2);
					i.putExtras(b);
					startActivity(i);
				}
			});
			bodyLinearLayout = (LinearLayout) findViewById(R.id.bodyLinearLayout);
			cla = (TextView) findViewById(R.id.cla);
			teanameText = (TextView) findViewById(R.id.teanameText);
			stuidTxt = (TextView) findViewById(R.id.stuidTxt);
			schoolTxt = (TextView) findViewById(R.id.schoolTxt);
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			introduceButton = (Button) findViewById(R.id.introduceButton);
			// Switches to the profile tab: shows the body layout and hides the photo grid.
			introduceButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					titleText.setText("同班同学");
					introduceButton.setSelected(true);
					photoButton.setSelected(false);
					if (bodyLinearLayout.getVisibility() == View.GONE) {
						bodyLinearLayout.setVisibility(View.VISIBLE);
					}
					if (gv.getVisibility() == View.VISIBLE) {
						gv.setVisibility(View.GONE);
					}
				}
			});
			introduceButton.setSelected(true);

			photoButton = (Button) findViewById(R.id.photoButton);
			// Switches to the album tab and fetches photos again on every tap, so the grid
			// reflects the server each time.
			photoButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					titleText.setText("相册详情");
					introduceButton.setSelected(false);
					photoButton.setSelected(true);
					if (gv.getVisibility() == View.GONE) {
						gv.setVisibility(View.VISIBLE);
					}
					if (bodyLinearLayout.getVisibility() == View.VISIBLE) {
						bodyLinearLayout.setVisibility(View.GONE);
					}
					getPhoto();
				}
			});

			showProgressDialog();// 显示进转对话框
			// Profile request: only the first object of reObj is used, the student number is
			// always shown masked, and mobile is stored for the call button.
			new Api(TBTXDetailActivity.this, new CallBack() {
				@Override
				public void onSuccess(String response) {
					dismissProgressDialog();
					Log.i("test18", "response=" + response);
					try {
				        JSONObject json = new JSONObject(response);
	
				        int reCode = json.getInt("reCode");
				        if (reCode == 0) {
				          
				          JSONArray jsonArray = json.getJSONArray("reObj");

				          // An empty reObj makes getJSONObject throw; the empty catch below leaves
				          // the profile fields as laid out.
				          JSONObject obj = jsonArray.getJSONObject(0);

				          teanameText.setText(obj.getString("username"));
				          stuidTxt.setText("学生编号："+"保密");
				          schoolTxt.setText("学校："+obj.getString("schname"));
				          cla.setText("年级："+obj.getString("classname"));
				          mobile = obj.getString("mobile");
				        }
				      } catch (JSONException e) {
				       
				      }
				}
				@Override
				public void onFailure(String message) {
					dismissProgressDialog();
				}
			}).getTBTXList(jxtcode, studentid, "2",myApp.getUserSchool().getAreaid(), ISCMCC(this, myApp.getUserSchool().getMobtype()));
			// Loads the feed; getData shows the progress dialog itself as well.
			showProgressDialog();
			getData();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Emoji pages: six pages, each a grid of number strings given to BiaoqingGridviewAdapter;
	 * pages 0 to 4 hold 28 numbers each (1–28, 29–56, 57–84, 85–112, 113–140) and page 5 holds
	 * only "141".
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return 6;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The key object is the inflated view itself, as returned by instantiateItem, so
			// identity comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Log.i("test", "position=" + position);

			View view = LayoutInflater.from(TBTXDetailActivity.this).inflate(R.layout.item_grid_page, null);
			// The page view is added to the container before it is returned, and destroyItem
			// removes the same view, keeping add and remove paired.
			container.addView(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

			GridView gridView = (GridView) view.findViewById(R.id.gridview);

			if (position == 0) {
				ArrayList<String> list = new ArrayList<String>();

				// For page 0 the loop runs i = 1 to 28, giving the strings "1" through "28".
				for (int i = 1; i < 29; i++) {
					list.add(i + "");
				}

				BiaoqingGridviewAdapter biaoqingGridviewAdapter = new BiaoqingGridviewAdapter(TBTXDetailActivity.this, list);
				gridView.setAdapter(biaoqingGridviewAdapter);
			}
			if (position == 1) {
				ArrayList<String> list = new ArrayList<String>();

				for (int i = 29; i < 57; i++) {
					list.add(i + "");
				}

				BiaoqingGridviewAdapter biaoqingGridviewAdapter = new BiaoqingGridviewAdapter(TBTXDetailActivity.this, list);
				gridView.setAdapter(biaoqingGridviewAdapter);
			}
			if (position == 2) {
				ArrayList<String> list = new ArrayList<String>();

				for (int i = 57; i < 85; i++) {
					list.add(i + "");
				}

				BiaoqingGridviewAdapter biaoqingGridviewAdapter = new BiaoqingGridviewAdapter(TBTXDetailActivity.this, list);
				gridView.setAdapter(biaoqingGridviewAdapter);
			}
			if (position == 3) {
				ArrayList<String> list = new ArrayList<String>();

				for (int i = 85; i < 113; i++) {
					list.add(i + "");
				}

				BiaoqingGridviewAdapter biaoqingGridviewAdapter = new BiaoqingGridviewAdapter(TBTXDetailActivity.this, list);
				gridView.setAdapter(biaoqingGridviewAdapter);
			}
			if (position == 4) {
				ArrayList<String> list = new ArrayList<String>();

				for (int i = 113; i < 141; i++) {
					list.add(i + "");
				}

				BiaoqingGridviewAdapter biaoqingGridviewAdapter = new BiaoqingGridviewAdapter(TBTXDetailActivity.this, list);
				gridView.setAdapter(biaoqingGridviewAdapter);
			}
			if (position == 5) {
				ArrayList<String> list = new ArrayList<String>();

				 // The last page has a single entry, "141".
				 for(int i=141;i<142;i++){
					 list.add(i + "");
				 }
				
				BiaoqingGridviewAdapter biaoqingGridviewAdapter = new BiaoqingGridviewAdapter(TBTXDetailActivity.this, list);
				gridView.setAdapter(biaoqingGridviewAdapter);
				return view;
			}
			return view;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/**
	 * 添加点评
	 * 
	 * @param content
	 */
	private void addPinglun(final String content) {
		// Sends a top-level comment: empty strings for the reply fields make replySb take its
		// plain-comment branch.
		showProgressDialog();
		replySb(currentMsgid, "", "", content);
	}

	/**
	 * Sends a reply using the message and reply values that appear2 recorded.
	 */
	private void addPinglun1(final String content) {
		showProgressDialog();
		replySb(currentMsgid, currentRepmsgid, currentReptouserid, content);
	}

	private Replist mReplist;
	private BJKJInfo2 mBi;
	/**
	 * Posts the comment with submitText and, on reCode 0, updates the screen locally instead of
	 * reloading: input hidden and cleared, keyboard closed, reply count of bjdtList[posi]
	 * increased, a Replist built from the sent text appended to that item, and the adapter
	 * notified.
	 */
	public void replySb(final String msgid, final String reptouserid, final String repmsgid, final String content) {
		new Api(TBTXDetailActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("testpinlun", "response = " + response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);

					// getJSONArray throws when reObj is missing, which lands in the catch and
					// shows the failure toast before reCode is checked.
					JSONArray jsonArray = jsonObject.getJSONArray("reObj");
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonArray.getJSONObject(i);
					}
					if (jsonObject.has("reCode")) {
						int reCode = jsonObject.getInt("reCode");
						if (reCode == 0) {
							Toast.makeText(TBTXDetailActivity.this, "评论成功", Toast.LENGTH_LONG).show();
							pinlun_edit_layout.setVisibility(View.GONE);
							pinlun_edit.setText("");
							View view = getWindow().peekDecorView();// 当前的视图
							if (view != null) {
								InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
							}
							// posi comes from writeDiscussion; repcount is kept as a string, so
							// "3" is parsed, incremented and stored back as "4".
							int num = Integer.parseInt(bjdtList.get(posi).getRepcount());
							num = num + 1;
							bjdtList.get(posi).setRepcount(num + "");
							// replists now refers to the list returned by the item's getReplist,
							// so the add below goes into that item's replies shown by the adapter.
							replists = bjdtList.get(posi).getReplist();
							Log.i("nqy", posi + "1111");
							adddata.add(content);
							Replist l = new Replist();
							{
								// An empty reptouserid selects a plain comment with empty repto
								// fields; any other value builds a reply addressed to the user of
								// mReplist, the reply last picked through mCommendCallable.
								if ("".equals(reptouserid)) {
									Log.i("kaka", reptouserid.toString());
									l.setRepcontent(content);
									l.setRepto("");
									l.setReptorepmsgid("");
									// The author id is stored after passing the teacher id through
									// desEncode, and the display name is the teacher name.
									l.setRepuserid(desEncode(USERSCHOOL.getTeacherid()));
									l.setRepusername(USERSCHOOL.getTeachername());
								} else {
									l.setRepcontent(content);
									l.setRepto(mReplist.getRepusername());
									l.setReptorepmsgid(repmsgid);
									l.setRepuserid(desEncode(USERSCHOOL.getTeacherid()));
									l.setRepusername(USERSCHOOL.getTeachername());
									Log.i("kakakkak", replytoname);
								}
							}
							replists.add(l);
							Log.i("replistso", replists.toString());
							bjdtAdapter.notifyDataSetChanged();
						}

						else
							Toast.makeText(TBTXDetailActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
					} else
						Toast.makeText(TBTXDetailActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					Toast.makeText(TBTXDetailActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(TBTXDetailActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
			}

		}).submitText(USERSCHOOL.getTeacherid(), msgid, content, reptouserid, repmsgid, USERSCHOOL.getAreaid(), ISCMCC(this, myApp.getUserSchool().getMobtype()));

	}

	private CirclePageIndicator indicator;
	private ViewPager accountViewPager;
	private ImageView faceImage;
	private ViewPager.OnPageChangeListener onPageChangeListener;
	/**
	 * 点击评论
	 * 
	 * @param pos
	 */
	public void writeDiscussion(int pos) {
		// Records the list index that replySb later uses to update the reply count and reply list,
		// then opens the input with the keyboard.
		posi = pos;
		Log.i("watchpos", posi + "");
		pinlun_edit_layout.setVisibility(View.VISIBLE);
		pinlun_edit.requestFocus();
		pinlun_edit.requestFocusFromTouch();
		pinlun_edit.setHint("说点什么吧");
		InputMethodManager inputManager = (InputMethodManager) pinlun_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(pinlun_edit, 0);
	}

	/**
	 * 显示评论提交按钮
	 * 
	 * @param msgid
	 */
	public void appear1(String msgid) {
		Log.i("msj", "appear1");
		submit_button.setVisibility(View.VISIBLE);
		submit_button1.setVisibility(View.GONE);
		currentMsgid = msgid;
	}

	private String replytoname;

	/**
	 * 显示回复提交按钮
	 * 
	 * @param msgid
	 */
	public void appear2(String msgid, String repmsgid, String reptouserid, String relytoname) {
		Log.i("msj", "appear2");
		submit_button.setVisibility(View.GONE);
		submit_button1.setVisibility(View.VISIBLE);
		currentMsgid = msgid;
		currentRepmsgid = repmsgid;
		currentReptouserid = reptouserid;
		replytoname = relytoname;
	}

	/**
	 * 拨打电话
	 * 
	 */
	private void takePhone(final String mobile) {
		new AlertDialog.Builder(this).setTitle("系统提示").setIcon(android.R.drawable.ic_dialog_info).setMessage("呼出电话将产生语音资费，您是否要继续拨打？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel://" + mobile));
						startActivity(intent);
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 获取照片
	 */
	protected void getPhoto() {
		// 显示进度条
		showProgressDialog();
		// Fetches the album with type "1"; on reCode 0 photoList is replaced and a new adapter is
		// set, and the grid click handlers read the field, so they see the new list.
		new Api(TBTXDetailActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {

				dismissProgressDialog();

				Log.i("test", "response=" + response);

				try {
					JSONObject json = new JSONObject(response);

					int reCode = json.getInt("reCode");

					if (reCode == 0) {

						photoList = getPhotoList(json.getJSONArray("reObj"));

						photoListAdapter = new PhotoListAdapter(TBTXDetailActivity.this, photoList);

						gv.setAdapter(photoListAdapter);

					}
				} catch (JSONException e) {
					// 取消进度条
					dismissProgressDialog();
				}
			}

			@Override
			public void onFailure(String message) {
				// 取消进度条
				dismissProgressDialog();

			}
		}).getPhotoList(jxtcode, studentid, "1",myApp.getUserSchool().getAreaid(), ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * 得到相片列表
	 * 
	 * @param jsonArray
	 * @return
	 * @throws JSONException
	 */
	private ArrayList<Photo> getPhotoList(JSONArray jsonArray) throws JSONException {

		// Converts each element in order; an empty array yields an empty list.
		ArrayList<Photo> list = new ArrayList<Photo>();

		for (int i = 0; i < jsonArray.length(); i++) {
			Photo p = getPhoto(jsonArray.getJSONObject(i));
			list.add(p);
		}

		return list;
	}

	/***
	 * 得到相片
	 * 
	 * @param jsonObject
	 * @return
	 * @throws JSONException
	 */
	private Photo getPhoto(JSONObject jsonObject) throws JSONException {
		// Keys missing from the object leave their value null in the Photo; the local jxtcode here
		// is the photo's owner, not the field.
		String aid = null, showimg = null, remark = null, lshowimg = null, jxtcode = null;

		if (jsonObject.has("aid")) {
			aid = jsonObject.getString("aid");
		}

		if (jsonObject.has("showimg")) {
			showimg = jsonObject.getString("showimg");
		}

		if (jsonObject.has("remark")) {
			remark = jsonObject.getString("remark");
		}

		if (jsonObject.has("lshowimg")) {
			lshowimg = jsonObject.getString("lshowimg");
		}
		if (jsonObject.has("jxtcode")) {
			jxtcode = jsonObject.getString("jxtcode");
		}

		return new Photo(aid, showimg, lshowimg, remark, jxtcode);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with unregisterListener in onPause.
		mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops playback on pause by releasing and replacing the player, so the next playSound
		// starts from a fresh one. Also stops the sound animation timer.
		mSensorManager.unregisterListener(this);
		// Returns to normal mode so an in-call setting chosen by onSensorChanged does not outlive
		// the screen.
		audioManager.setMode(AudioManager.MODE_NORMAL);
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = new MediaPlayer();
		}
		isPlaying = false;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		// Resets the icon of a view left in the playing state and drops the reference.
		if (isPlayingView != null) {
			if (oldtype.equals("me")) {
				isPlayingView.setBackgroundResource(R.drawable.tbfmq_me_sound);
			} else {
				isPlayingView.setBackgroundResource(R.drawable.tbfmq_other_sound);
			}
			isPlayingView = null;
		}
	}

	/**
	 * Request code checked in onActivityResult; a result with it and "OK" reloads the feed.
	 */
	private static final int REQUESTCODE_1 = 1005;
	private ArrayList<BJKJInfo2> bjdtList;
	private ListView bjdtListView;
	private ClassMatesListAdapter bjdtAdapter;
	private Message message;
	private MediaPlayer mPlayer = null;
	/**
	 * getData requests page CurrentPage with PageSize items per page.
	 */
	private int PageSize = 20;
	private int CurrentPage = 1;
	private String mMsgId = "";
	private ImageButton hotButton;
	private String mobile;
	private int posi;
	private MyEditTextEx pinlun_edit;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		case REQUESTCODE_1: {
			// Reloads the feed only when the result code is NewDynamic1Activity.DYNAMIC_RESULT_OK
			// and the "result" extra is "OK".
			String result = data.getStringExtra("result");
			if (resultCode == NewDynamic1Activity.DYNAMIC_RESULT_OK && result.equals("OK")) {
				showProgressDialog();
				getData();
			}
			break;
		}

		}
	}

	private ArrayList<Replist> replists;
	private ImageView playView, isPlayingView;
	/**
	 * Receives reply taps from the list adapter: a null post is ignored; otherwise the post and
	 * reply are stored for replySb and the input opens with a hint naming the user being answered.
	 */
	private ClassMatesListAdapter.commendCallable mCommendCallable = new ClassMatesListAdapter.commendCallable() {

		@Override
		public void onClick(BJKJInfo2 bi, Replist replist) {
			if (bi != null) {
				mBi = bi;
				mReplist = replist;
				mMsgId = mBi.getMsgid();
				pinlun_edit_layout.setVisibility(View.VISIBLE);
				pinlun_edit.setFocusable(true);
				pinlun_edit.requestFocus();
				pinlun_edit.requestFocusFromTouch();
				pinlun_edit.setHint("回复" + mReplist.getRepusername() + ":");
				InputMethodManager inputManager = (InputMethodManager) pinlun_edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(pinlun_edit, 0);
			}
		}

	};

	private ArrayList<String> adddata;
	private String mFlag = "0";
	private String mNum = "0";

	/**
	 * Requests the feed page; on reCode 0 JsonPC adds the parsed posts to bjdtList and the adapter
	 * is notified; the progress dialog is dismissed on success, parse error and failure.
	 */
	private void getData() {
		showProgressDialog();
		new Api(TBTXDetailActivity.this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.e("m", response);
				try {
					// The whole body is URL-decoded before parsing, so %XX escapes are resolved
					// and a '+' becomes a space.
					String newResponse = URLDecoder.decode(response);
					JSONObject json = new JSONObject(newResponse);
					int reCode = json.getInt("reCode");

					if (reCode == 0) {
						JSONArray jsonArray = json.getJSONArray("reObj");
						JsonPC(jsonArray);
						Log.i("test", "aaa" + bjdtList.size());
						bjdtAdapter.notifyDataSetChanged();
					}

				} catch (JSONException e) {
					dismissProgressDialog();
					Log.i("test", e.toString());
				}
				dismissProgressDialog();
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}

		}).getPersonDynamic(jxtcode, studentid, "0", String.valueOf(CurrentPage),String.valueOf(PageSize) ,ISCMCC(this, myApp.getUserSchool().getMobtype()));

	}

	// 解析动态列表
	public void JsonPC(JSONArray hrJsonArray) throws JSONException {

		for (int i = 0; i < hrJsonArray.length(); i++) {

			JSONObject jsonObject = (JSONObject) hrJsonArray.opt(i);
			Gson gson = new Gson();
			BJKJInfo2 bi = new BJKJInfo2();
			bi.setRownumber1(jsonObject.getString("rownumber1"));
			bi.setRepcount(jsonObject.getString("repcount"));
			// zanlist is URL-decoded a second time, after the whole response was decoded in
			// getData.
			bi.setZanlist(URLDecoder.decode(jsonObject.getString("zanlist")));// 赞列表
			bi.setMyzannum(jsonObject.getString("myzannum"));// 我的赞
			bi.setJxtcode(jsonObject.getString("jxtcode"));// 家校通号
			bi.setMsgid(jsonObject.getString("msgid"));
			bi.setSchid(jsonObject.getString("schid"));
			bi.setRecvid(jsonObject.getString("recvid"));
			bi.setRecvname(jsonObject.getString("recvname"));// recvname

			bi.setContent(jsonObject.getString("content"));
			bi.setAddtime(jsonObject.getString("addtime"));

			// 小图片路径集合
			JSONArray jsonArray = jsonObject.getJSONArray("imagelist");
			ArrayList<String> urlList = new ArrayList<String>();
			// Image entries without an imgURL key are skipped, so the URL list can be shorter than
			// the array.
			for (int j = 0; j < jsonArray.length(); j++) {
				if (jsonArray.getJSONObject(j).has("imgURL"))
					urlList.add(jsonArray.getJSONObject(j).getString("imgURL"));
			}
			bi.setImagelist(urlList);

			// 大图片路径集合
			JSONArray jsonArray1 = jsonObject.getJSONArray("lshowimg");
			ArrayList<String> list = new ArrayList<String>();
			for (int j = 0; j < jsonArray1.length(); j++) {
				if (jsonArray1.getJSONObject(j).has("imgURL"))
					list.add(jsonArray1.getJSONObject(j).getString("imgURL"));
			}
			bi.setLshowimg(list);

			// 语音路径
			if (jsonObject.has("speechsound")) {
				bi.setSpeechsound(jsonObject.getString("speechsound"));
			}

			// 小视频路径
			if (jsonObject.has("video")) {
				bi.setVideo(jsonObject.getString("video"));
			}

			// 小视频第一帧路径
			if (jsonObject.has("videoimg")) {
				bi.setVideoimg(jsonObject.getString("videoimg"));
			}
			if (jsonObject.has("username")) {
				bi.setUsername(jsonObject.getString("username"));
			}
			if (jsonObject.has("userimg")) {
				bi.setUserimg(jsonObject.getString("userimg"));
			}
			// 声音的时间
			if (jsonObject.has("speechsoundsec")) {
				bi.setSpeechsoundsec(jsonObject.getString("speechsoundsec"));
			}
			if (jsonObject.has("reptime")) {
				bi.setReptime(jsonObject.getString("reptime"));
			}
			if (jsonObject.has("replist")) {
				JSONArray jArray = jsonObject.getJSONArray("replist");
				// Each reply is mapped by Gson; a reply whose repuserid is the empty string is
				// dropped, while a null repuserid passes the check and is kept.
				Replist replist = new Replist();
				for (int k = 0; k < jArray.length(); k++) {
					replist = gson.fromJson(jArray.get(k).toString(), Replist.class);
					if (replist != null && !"".equals(replist.getRepuserid())) {
						bi.getReplist().add(replist);
					}
					Log.i("biarr", bi.getReplist().toString());
				}
			}
			bjdtList.add(bi);
		}
	}

	/**
	 * Wraps each URL as a Photo using the same URL for the small and large image, then opens the
	 * viewer at index count.
	 */
	public void showPictures(ArrayList<String> list, int count) {
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for (int j = 0; j < list.size(); j++) {
			Photo p = new Photo("", list.get(j), list.get(j), "", "");
			photos.add(p);
		}
		Intent intent = new Intent();
		intent.setClass(TBTXDetailActivity.this, ShowPictureActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("photoList", photos);
		b.putInt("count", count);
		intent.putExtras(b);
		startActivity(intent);
	}

	/**
	 * 显示删除信息提示框
	 * 
	 * @param msgid
	 */
	public void showDelBJKJItemDialog(final String msgid, final int count) {
		new AlertDialog.Builder(TBTXDetailActivity.this).setTitle("系统提示").setIcon(android.R.drawable.ic_dialog_info).setMessage("您是否要删除该信息？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						delBJKJItem(msgid, count);
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 删除信息
	 * 
	 * @param msgid
	 */
	private void delBJKJItem(final String msgid, final int count) {
		showProgressDialog();
		new Api(TBTXDetailActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")) {
						int reCode = jsonObject.getInt("reCode");
						if (reCode == 0) {
							Toast.makeText(TBTXDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
							bjdtList.remove(count);
							bjdtAdapter.notifyDataSetChanged();
						}

						else
							Toast.makeText(TBTXDetailActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
					} else
						Toast.makeText(TBTXDetailActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					Toast.makeText(TBTXDetailActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(TBTXDetailActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
			}

		}).delBJKJItem(USERSCHOOL.getTeacherid(), USERSCHOOL.getAreaid(), msgid, ISCMCC(this, myApp.getUserSchool().getMobtype()));

	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onSensorChanged(SensorEvent event) {

		// A reading equal to the sensor's maximum range means nothing is near, giving normal mode;
		// any smaller reading switches to in-call mode.
		float range = event.values[0];
		if (range == mSensor.getMaximumRange()) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
		} else {
			audioManager.setMode(AudioManager.MODE_IN_CALL);
		}

	}

	private ImageView play_sound_image;
	private Timer timer;
	private int playcount;
	private boolean isPlaying = false;
	private int play_time;

	// 播放声音的动画
	Handler handler = new Handler() {

		@Override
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

	@SuppressWarnings("deprecation")
	public void playSound(final ImageView play_sound_image, String soundPath) {
		// Calls while a clip is playing are ignored. The previous player is released and a new one
		// prepared synchronously before starting; any setup exception clears isPlaying so a later
		// call can try again.
		if (!isPlaying) {
			isPlaying = true;
			this.play_sound_image = play_sound_image;
			play_time = 1;
			try {
				if (mPlayer != null) {
					mPlayer.release();
				}
				mPlayer = new MediaPlayer();
				mPlayer.reset();
				mPlayer.setDataSource(soundPath);
				mPlayer.prepare();
				mPlayer.start();
				// On completion the timer is cancelled, the icon reset and isPlaying cleared,
				// allowing the next clip.
				mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						timer.cancel();
						play_sound_image.setBackgroundResource(R.drawable.sound);
						isPlaying = false;
					}
				});
				// A daemon timer fires 50 ms after start and every 500 ms after; play_time cycles
				// 1, 2, 3, 1, so ticks at 50, 550 and 1050 ms show frames 1, 2 and 3 and frame 1
				// returns at 1550 ms.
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
				isPlaying = false;
			} catch (SecurityException e) {
				isPlaying = false;
			} catch (IllegalStateException e) {
				isPlaying = false;
			} catch (IOException e) {
				isPlaying = false;
			}
		}

	}

	private ImageView iv;

	/**
	 * Hands the emoji string to pinlun_edit.insertGif, which puts it into the comment text.
	 */
	public void addBiaoQing(String str) {
		pinlun_edit.insertGif(str);
		Log.i("replayEidt", pinlun_edit.getText().toString());
	}

}
