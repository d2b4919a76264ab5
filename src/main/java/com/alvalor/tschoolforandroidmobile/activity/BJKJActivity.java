/*
 * Shows the posts of the class picked in the title spinner as a paged pull-to-refresh list, and
 * handles likes, deletion, comments, pictures, video and voice clips for those posts. Loading runs
 * in two steps: getHistoryTheme asks getZTHDList for the class's themes, stores the first id in
 * bjdtId, then calls getData(true, bjdtId). getData fills bjkjInfos, the same list object handed
 * to BJKJListAdapter, so each callback edits bjkjInfos in place and then notifies the adapter. The
 * adapter calls back into the public methods here (zan, zan_cancel, writeDiscussion,
 * appear1/appear2, playSound and others). A bottom input bar with an emoji pager sends comments
 * through replySb. Voice playback uses a Timer whose ticks reach a main-thread Handler that
 * animates the speaker icon.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.BJKJListAdapter;
import com.alvalor.tschoolforandroidmobile.adapter.BJKJListAdapter.commendCallable;
import com.alvalor.tschoolforandroidmobile.adapter.BiaoqingGridviewAdapter;
import com.alvalor.tschoolforandroidmobile.video.VideoPlayerActivity;
import com.alvalor.tschoolforandroidmobile.vo.BJKJInfo2;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.tschoolforandroidmobile.vo.Replist;
import com.alvalor.tschoolforandroidmobile.vo.UserClass;
import com.alvalor.utils.MyEditTextEx;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BJKJActivity extends BaseActivity {
	/**
	 * Comment target chosen by appear1 or appear2 and read by addPinglun and addPinglun1 when the
	 * user presses send.
	 */
	private String currentMsgid;
	private String currentRepmsgid;
	private String replytoname;
	private String currentReptouserid;
	/**
	 * Comment input; its insertGif method lets addBiaoQing put emoji into the text.
	 */
	private MyEditTextEx pinlun_edit;
	private Button bjkj_bottom_bjdt_button, bjkj_bottom_zthd_button,
			bjkj_bottom_tbtx_button;
	/**
	 * Request codes checked in onActivityResult; SENDDT goes with the NewDynamic1Activity launch
	 * from send_str.
	 */
	private static final int REQUESTCODE = 1001;
	private static final int SENDDT = 1002;
	private ImageView faceImage;
	/**
	 * Emoji panel; faceImage and a tap on the input switch it between GONE and VISIBLE.
	 */
	private LinearLayout accountLinear;
	private ViewPager accountViewPager;
	private LinearLayout pinlun_edit_layout;

	private TextView back_str;
	/**
	 * The adapter calls this when a reply is tapped. A null item is ignored. Otherwise the item
	 * and reply are stored, the input bar opens with a hint naming the replier, and the soft
	 * keyboard is requested. replySb later reads mReplist for the repto name.
	 */
	private BJKJListAdapter.commendCallable mCommendCallable = new commendCallable() {

		/**
		 * 评论回调(按被回复人的名字定向回复)
		 */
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
				InputMethodManager inputManager = (InputMethodManager) pinlun_edit
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(pinlun_edit, 0);
			}
		}
	};
	/**
	 * Item passed in through the last mCommendCallable call.
	 */
	private BJKJInfo2 mBi;

	/**
	 * Reply being answered; replySb copies its repusername into the new reply's repto field when
	 * reptouserid is not empty.
	 */
	private Replist mReplist;
	private ViewPager.OnPageChangeListener onPageChangeListener;
	private CirclePageIndicator indicator;
	/**
	 * Bottom share layout; onCreate makes it semi-transparent, wraps it in popupWindow and gives
	 * both to the adapter.
	 */
	public View view_popView; // 自定义那个弹出view
	private TextView submit_button;
	private TextView submit_button1;
	public Window window;
	public PopupWindow popupWindow;
	public WindowManager wm;
	/**
	 * Index of the item whose myzannum is replaced when a REQUESTCODE result returns.
	 */
	private int selectcount;
	private ListView body_list;
	private PullToRefreshListView pr_body_list;
	/**
	 * Row index stored by writeDiscussion; after a comment succeeds, replySb raises the reply
	 * count and appends the reply on the item at this index.
	 */
	private int posi;
	private TextView send_str;
	private BJKJListAdapter bjkjListAdapter;
	private Spinner title_spinner;
	private ArrayAdapter<UserClass> spinner_adapter;
	/**
	 * Backing list shared with bjkjListAdapter through its constructor. A refresh clears it when
	 * the response arrives; each page's rows are appended to it.
	 */
	private ArrayList<BJKJInfo2> bjkjInfos;
	/**
	 * Text of every comment sent successfully in this session, in sending order.
	 */
	private ArrayList<String> adddata;
	private int width;
	/**
	 * One-based page number of the last page requested. pageSize is both the request size and the
	 * limit below which a page counts as the last one.
	 */
	private int page = 1;
	private int pageSize = 10;
	/**
	 * Theme id taken from the first entry getHistoryTheme receives; it stays null until that call
	 * succeeds.
	 */
	private String bjdtId;
	/**
	 * Both default to "0" and are replaced by intent extras when present, then passed to the
	 * adapter.
	 */
	private String mFlag = "0", mNum = "0";
	/**
	 * Voice playback state: the current player, the icon-animation timer, a flag that allows only
	 * one clip at a time, the animation frame (cycles 1, 2, 3) and the icon being animated.
	 */
	private MediaPlayer mPlayer = null;
	private Timer timer;
	private boolean isPlaying = false;
	private int play_time;
	private ImageView play_sound_image;
	private ArrayList<Replist> replists;
	private String mMsgId = "";
	/**
	 * Set once a page comes back shorter than pageSize; it stops the last-item listener from
	 * asking for more pages until a refresh clears it.
	 */
	private boolean isLastPage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is printed and the screen is closed, so it never stays
		// partly initialised.
		try {
			// The layout has to be set before any findViewById below, or every lookup returns
			// null.
			setContentView(R.layout.activity_bjkj);
			submit_button = (TextView) findViewById(R.id.submit_button);
			submit_button1 = (TextView) findViewById(R.id.submit_button1);
			pinlun_edit_layout = (LinearLayout) findViewById(R.id.pinlun_edit_layout);
			pinlun_edit = (MyEditTextEx) findViewById(R.id.pinlun_edit);
			/**
			 * 读取传入的 mFlag
			 */
			Bundle bundle = getIntent().getExtras();
			// Extras are optional; a missing bundle or key keeps the default "0".
			if (bundle != null && bundle.getString("mFlag") != null) {
				mFlag = bundle.getString("mFlag");
			}
			/**
			 * 读取传入的 mNum
			 */
			if (bundle != null && bundle.getString("mNum") != null) {
				mNum = bundle.getString("mNum");
			}
			wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

			window = this.getWindow();
			LayoutInflater inflaterEr = LayoutInflater.from(this);
			view_popView = inflaterEr
					.inflate(R.layout.bjkj_fenxiang_dibu, null);
			// Alpha 100 out of 255 leaves the share layout's background about 39% opaque.
			view_popView.getBackground().setAlpha(100);

			/**
			 * 返回点击事件
			 */
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();

				}
			});

			WindowManager wm = (WindowManager) this
					.getSystemService(Context.WINDOW_SERVICE);

			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();
			bjkjInfos = new ArrayList<BJKJInfo2>();
			replists = new ArrayList<Replist>();
			adddata = new ArrayList<String>();
			/**
			 * 底部分享弹窗
			 */
			popupWindow = new PopupWindow(view_popView,
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);

			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(false);
			popupWindow.setFocusable(true);

			/**
			 * 手机屏幕的宽度
			 */
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			int screenWidth = metric.widthPixels; // 屏幕宽度（像素）

			// The adapter holds bjkjInfos itself rather than a copy of the items, so any add,
			// remove or field change here shows up after notifyDataSetChanged.
			bjkjListAdapter = new BJKJListAdapter(this, bjkjInfos,
					USERSCHOOL.getTeacherid(), USER.getIsadmin(), screenWidth,
					height, mFlag, mNum, popupWindow, window, wm, view_popView);
			// Reply taps from adapter rows reach mCommendCallable from this point on.
			bjkjListAdapter.setCommendCallable(mCommendCallable);
			// ---------------------------------表情开始----------------------------------------------------------------
			accountLinear = (LinearLayout) findViewById(R.id.face_layout);

			accountViewPager = (ViewPager) findViewById(R.id.accountViewPager);
			// Six emoji pages built by MyPagerAdapter.
			accountViewPager.setAdapter(new MyPagerAdapter());

			// 点击光标就隐藏表情键入界面
			pinlun_edit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					accountLinear.setVisibility(View.GONE);
					faceImage.setBackgroundResource(R.drawable.tbfmq_add_biaoqing);
				}
			});

			pinlun_edit.addTextChangedListener(new TextWatcher() {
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

			/**
			 * 表情切换监听器
			 */
			onPageChangeListener = new OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int arg0) {

				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageSelected(int arg0) {

				}
			};

			indicator = (CirclePageIndicator) findViewById(R.id.indicator);

			// The dot indicator follows accountViewPager and takes over as the pager's page-change
			// listener.
			indicator.setViewPager(accountViewPager);
			indicator.setOnPageChangeListener(onPageChangeListener);

			// 表情键盘弹出和显示
			faceImage = (ImageView) findViewById(R.id.xiaolian);
			// Toggles between the emoji panel and the soft keyboard and switches the button icon
			// to match.
			faceImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					closeKeyboard();
					// Panel hidden: hide the soft keyboard first, then show the panel, so both
					// never take screen space together.
					if (accountLinear.getVisibility() == View.GONE) {
						// 隐藏软键盘
						View view = BJKJActivity.this.getWindow().peekDecorView();
						if (view != null) {
							InputMethodManager inputmanger = (InputMethodManager) BJKJActivity.this
									.getSystemService(INPUT_METHOD_SERVICE);
							inputmanger.hideSoftInputFromWindow(
									view.getWindowToken(), 0);

						}
						// 显示表情键盘
						accountLinear.setVisibility(View.VISIBLE);
						faceImage
								.setBackgroundResource(R.drawable.tbfmq_keyborad_button_selector);
					} else if (accountLinear.getVisibility() == View.VISIBLE) { // 隐藏表情界面
						// 显示输入法键盘
						faceImage
								.setBackgroundResource(R.drawable.tbfmq_add_biaoqing_button_selector);
						accountLinear.setVisibility(View.GONE);
						((InputMethodManager) BJKJActivity.this
								.getSystemService(INPUT_METHOD_SERVICE))
								.toggleSoftInput(0,
										InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			});

			// --------------------------------表情结束--------------------------------------------------------------------------------------------------------
			pr_body_list = (PullToRefreshListView) findViewById(R.id.pr_body_list);
			// Pull-down reloads page 1 for the current theme.
			pr_body_list
					.setOnRefreshListener(new OnRefreshListener<ListView>() {

						@Override
						public void onRefresh(PullToRefreshBase<ListView> refreshView) {
							getData(true, bjdtId);

						}
					});
			// Reaching the last row loads the next page unless the last response was already
			// short.
			pr_body_list
					.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

						@Override
						public void onLastItemVisible() {
							if (!isLastPage) {
								getData(false, bjdtId);
							}

						}
					});
			
			// The pull-to-refresh widget wraps a plain ListView; the adapter is set on that inner
			// view.
			body_list = pr_body_list.getRefreshableView();
			body_list.setAdapter(bjkjListAdapter);
			body_list
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

						}
					});

			// Classes come from myApp.getClassList(). Each later request reads the class id from
			// the current spinner selection.
			title_spinner = (Spinner) findViewById(R.id.title_spinner);
			spinner_adapter = new ArrayAdapter<UserClass>(this,
					R.layout.bjkj_spinner_item, myApp.getClassList());
			spinner_adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			title_spinner.setAdapter(spinner_adapter);
			title_spinner
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						// A Spinner also reports its initial selection once laid out, so this runs
						// after onCreate too. getData here uses the old bjdtId; getHistoryTheme
						// then loads again with the new class's theme id when it succeeds.
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							getHistoryTheme();
							getData(true, bjdtId);
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
			
			send_str = (TextView) findViewById(R.id.send_str);
			// Opens NewDynamic1Activity with the selected class and current theme; the result
			// returns under SENDDT.
			send_str.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BJKJActivity.this,
							NewDynamic1Activity.class);
					Bundle bundle = new Bundle();
					bundle.putString("classid",
							((UserClass) title_spinner.getSelectedItem())
									.getClassid());
					bundle.putString("classname",
							((UserClass) title_spinner.getSelectedItem())
									.getClassname());
					bundle.putString("themeid", bjdtId);
					intent.putExtras(bundle);
					startActivityForResult(intent, SENDDT);
				}
			});
			
			// Sends a top-level comment on currentMsgid. Input that is empty after trim only shows
			// a toast and sends no request.
			submit_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (pinlun_edit.getText().toString().trim().isEmpty()) {
						Toast.makeText(BJKJActivity.this, "请先输入内容",
								Toast.LENGTH_SHORT).show();
					} else {
						Log.i("watchLof", posi + "");
						addPinglun(pinlun_edit.getText().toString().trim());
					}
				}
			});
			
			// Sends a reply to a specific reply, using the target that appear2 stored.
			submit_button1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (pinlun_edit.getText().toString().trim().isEmpty()) {
						Toast.makeText(BJKJActivity.this, "请先输入内容",
								Toast.LENGTH_SHORT).show();
					} else {
						Log.i("watchLof", posi + "");
						addPinglun1(pinlun_edit.getText().toString().trim());
					}
				}
			});
			// bjdtId is still null here. This first getData runs without a theme, and
			// getHistoryTheme's success loads again once the id arrives.
			sendClickamount();
			setBottomBar();
			getHistoryTheme();
			getData( true, bjdtId);
		} catch (Exception e) {
			// Any setup failure is logged and the screen closes.
			e.printStackTrace();
			finish();
		}
	}

	/**
	 * 上报点击量
	 */
	private void sendClickamount() {
		// The click report is fire-and-forget: both callbacks are empty, so its outcome never
		// affects the screen.
		Api api = new Api(BJKJActivity.this, new CallBack() {
			@Override
			public void onSuccess(String message) {
			}

			@Override
			public void onFailure(String message) {
			}
		});
		api.sendClickamount(myApp.getUserSchool().getTeacherid(), myApp
				.getUserSchool().getAreaid(), "1",
				ISCMCC(BJKJActivity.this,myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Marks the bjdt tab as the current one. The other two tabs open their activity and finish
	 * this one, so tab switches leave no copy of this screen behind.
	 */
	private void setBottomBar() {
		bjkj_bottom_bjdt_button = (Button) findViewById(R.id.bjkj_bottom_bjdt_button);
		bjkj_bottom_bjdt_button.setSelected(true);

		bjkj_bottom_zthd_button = (Button) findViewById(R.id.bjkj_bottom_zthd_button);
		bjkj_bottom_zthd_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BJKJActivity.this, ZTHDActivity.class));
				finish();
			}
		});

		bjkj_bottom_tbtx_button = (Button) findViewById(R.id.bjkj_bottom_tbtx_button);
		bjkj_bottom_tbtx_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BJKJActivity.this, TBTXActivity.class));
				finish();
			}
		});
	}

	/**
	 * Loads one page of posts for the selected class. A refresh (isRefresh true) resets to page 1
	 * and clears isLastPage. Otherwise page goes up by one before the request, and onFailure takes
	 * it back down. Example: pages 1 and 2 are loaded, the next scroll asks for 3, and a failure
	 * sets page back to 2 so the next scroll retries page 3.
	 */
	public void getData( final boolean isRefresh,
			String bjdtId) {
		showProgressDialog();
		if (isRefresh) {
			page = 1;
			isLastPage = false;
		} else {
			page++;
		}
		Api api = new Api(BJKJActivity.this, new CallBack() {
			@Override
			public void onSuccess(String message) {
				// The old items are removed only when the new response arrives, so the list keeps
				// its content while the request runs.
				if (isRefresh) {
					bjkjInfos.clear();
					pr_body_list.onRefreshComplete();
				}
				dismissProgressDialog();
				try {
					
					// The whole response is URL-decoded before JSON parsing. The one-argument
					// URLDecoder.decode uses the platform default charset.
					String newResponse = URLDecoder.decode(message);
					Log.i("watchresponse", newResponse);
					
					JSONObject jsonObject = new JSONObject(newResponse);
					// Rows are read only when reCode is 0. Any other code adds nothing.
					if (jsonObject.has("reCode")) {
						int code = jsonObject.getInt("reCode");
						if (code == 0) {
							JSONArray jsonArray = jsonObject
									.getJSONArray("reObj");
							// A short page marks the end. Example: 10 per page and 7 rows returned
							// sets isLastPage. Exactly 10 rows leaves it false, so one more scroll
							// asks for a page that may come back empty.
							if (jsonArray.length() < pageSize) {
								isLastPage = true;
							}
							for (int i = 0; i < jsonArray.length(); i++) {
								Gson gson = new Gson();
								// Each field is copied only when its key is present; a missing key
								// leaves the BJKJInfo2 default.
								BJKJInfo2 bi = new BJKJInfo2();
								JSONObject jObject = jsonArray.getJSONObject(i);
								if (jObject.has("rownumber1")) {
									bi.setRownumber1(jObject
											.getString("rownumber1"));
								}
								if (jObject.has("repcount")) {
									bi.setRepcount(jObject.getString("repcount"));
								}
								if (jObject.has("zanlist")) {
									// zanlist is URL-decoded a second time, and zannum is the
									// count of comma-separated names. Example: "A,B,C" gives "3";
									// an empty list gives "0".
									bi.setZanlist(URLDecoder.decode(jObject.getString("zanlist")));
									bi.setZannum((bi.getZanlist().length() == 0 ? 0 : bi.getZanlist().split(",").length)
											+ "");
								}
								if (jObject.has("myzannum")) {
									bi.setMyzannum(jObject.getString("myzannum"));
								}
								if (jObject.has("jxtcode")) {
									bi.setJxtcode(jObject.getString("jxtcode"));
								}
								if (jObject.has("msgid")) {
									bi.setMsgid(jObject.getString("msgid"));
								}
								if (jObject.has("schid")) {
									bi.setSchid(jObject.getString("schid"));
								}
								if (jObject.has("recvid")) {
									bi.setRecvid(jObject.getString("recvid"));
								}
								if (jObject.has("recvname")) {
									bi.setRecvname(jObject.getString("recvname"));
								}
								if (jObject.has("content")) {
									bi.setContent(jObject.getString("content"));
								}
								if (jObject.has("speechsoundsec")) {
									bi.setSpeechsoundsec(jObject
											.getString("speechsoundsec"));
								}
								if (jObject.has("addtime")) {
									bi.setAddtime(jObject.getString("addtime"));
								}
								JSONArray jArray;
								ArrayList<String> list;
								// imagelist and lshowimg are arrays of objects; only their imgURL
								// strings are kept, and entries without that key are skipped.
								if (jObject.has("imagelist")) {
									jArray = jObject.getJSONArray("imagelist");
									list = new ArrayList<String>();
									for (int j = 0; j < jArray.length(); j++) {
										if (jArray.getJSONObject(j).has(
												"imgURL")) {
											list.add(jArray.getJSONObject(j)
													.getString("imgURL"));
										}
									}
									bi.setImagelist(list);
								}
								if (jObject.has("lshowimg")) {
									jArray = jObject.getJSONArray("lshowimg");
									list = new ArrayList<String>();
									for (int j = 0; j < jArray.length(); j++) {
										if (jArray.getJSONObject(j).has(
												"imgURL")) {
											list.add(jArray.getJSONObject(j)
													.getString("imgURL"));
										}
									}
									bi.setLshowimg(list);
								}
								if (jObject.has("speechsound")) {
									bi.setSpeechsound(jObject
											.getString("speechsound"));
								}
								if (jObject.has("video")) {
									bi.setVideo(jObject.getString("video"));
								}
								if (jObject.has("videoimg")) {
									bi.setVideoimg(jObject.getString("videoimg"));
								}
								if (jObject.has("username")) {
									bi.setUsername(jObject.getString("username"));
								}
								if (jObject.has("userimg")) {
									bi.setUserimg(jObject.getString("userimg"));
								}
								if (jObject.has("reptime")) {
									bi.setReptime(jObject.getString("reptime"));
								}
								// Each reply is parsed with Gson and appended to the item's reply
								// list. Replies whose repuserid is an empty string are dropped.
								if (jObject.has("replist")) {
									jArray = jObject.getJSONArray("replist");
									Replist repLitst = new Replist();
									for (int j = 0; j < jArray.length(); j++) {
										repLitst = gson.fromJson(jArray.get(j)
												.toString(), Replist.class);
										if (repLitst != null
												&& !"".equals(repLitst
														.getRepuserid())) {
											bi.getReplist().add(repLitst);
										}
										Log.i("biarr", bi.getReplist()
												.toString());
									}
								}
								bjkjInfos.add(bi);
							}
							// The toast depends on the whole list, so it shows only when nothing
							// at all is loaded, not when a later page comes back empty.
							if (bjkjInfos.size() == 0) {
								Toast.makeText(BJKJActivity.this, "暂无班级动态",
										Toast.LENGTH_SHORT).show();
							}
							// One notification after all rows of the page have been added.
							bjkjListAdapter.notifyDataSetChanged();
						}
					}
					dismissProgressDialog();
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				if (isRefresh) {
					pr_body_list.onRefreshComplete();
				} else {
					page--;
				}
			}
		});
		// Needs a selected spinner item. pageSize and page are sent as decimal strings, along with
		// the class id, a fixed "" and "0", and the ISCMCC value.
		api.getBJDTList_NEW(USERSCHOOL.getTeacherid(),
				USERSCHOOL.getAreaid(), USERSCHOOL.getSchid(),
				((UserClass) title_spinner.getSelectedItem()).getClassid(), "",
				"0", pageSize + "", page + "",ISCMCC(this,myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Asks for the first page of themes for the selected class. On success it takes the id of the
	 * first entry as bjdtId and reloads the list. An empty reObj makes getJSONObject(0) throw; the
	 * catch then leaves bjdtId unchanged and no reload happens.
	 */
	public void getHistoryTheme() {
		showProgressDialog();
		Api api = new Api(this, new CallBack() {
			@Override
			public void onSuccess(String message) {
				Log.i("test", "response = " + message);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(message);
					if (jsonObject.has("reCode")) {
						int code = jsonObject.getInt("reCode");
						if (code == 0) {
							JSONArray jsonArray = jsonObject
									.getJSONArray("reObj");
							bjdtId = jsonArray.getJSONObject(0).getString("id");
							Log.i("test", bjdtId);
							getData(true, bjdtId);
						}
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
		api.getZTHDList(USERSCHOOL.getTeacherid(),
				((UserClass) title_spinner.getSelectedItem()).getSchid(),
				((UserClass) title_spinner.getSelectedItem()).getClassid(),
				USERSCHOOL.getAreaid(), pageSize + "", "1",ISCMCC(this,myApp.getUserSchool().getMobtype()));
	}
	
	
	
	
	/**
	 * 动态图片放大
	 * 
	 * @param list
	 *            图片地址的集合
	 * @param count
	 *            位置
	 */
	public void showPictures(ArrayList<String> list, int count) {
		// Each URL fills both image fields of a Photo, and the other fields are left empty.
		// ShowPictureActivity opens at index count.
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for (int j = 0; j < list.size(); j++) {
			Photo p = new Photo("", list.get(j), list.get(j), "", "");
			photos.add(p);
		}
		Intent intent = new Intent();
		intent.setClass(BJKJActivity.this, ShowPictureActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("photoList", photos);
		b.putInt("count", count);
		intent.putExtras(b);
		startActivity(intent);
	}

	/**
	 * Deletion runs only after the user confirms; the negative button just closes the dialog.
	 */
	public void showDelBJKJItemDialog(final String msgid, final int count) {
		new AlertDialog.Builder(this)
				.setTitle("系统提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage("您是否要删除该信息？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {

								delBJKJItem(msgid, count);
							}
						}).setNegativeButton("取消", null).show();
	}
	/**
	 * count has to be the item's index in bjkjInfos. On reCode 0 that entry is removed locally, so
	 * the list changes without a reload.
	 */
	private void delBJKJItem(String msgid, final int count){
		showProgressDialog();
		Api api = new Api(BJKJActivity.this, new CallBack() {
			@Override
			public void onSuccess(String message) {

				Log.i("test", "response = " + message);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(message);
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						Toast.makeText(BJKJActivity.this, "删除成功",
								Toast.LENGTH_SHORT).show();
						bjkjInfos.remove(count);
						bjkjListAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(BJKJActivity.this,
								"操作失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(BJKJActivity.this, "操作失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(BJKJActivity.this, "操作失败，请重试",
						Toast.LENGTH_SHORT).show();
			}
		});
		/**
		 * 区域编号
		 */
		String area_id = USERSCHOOL.getAreaid();
		/**
		 * teacherid String 操作人编号	
		 * areaid String 区域编号
		 * msgid String所对应的具体信息id	
		 */
		api.delBJKJItem(USERSCHOOL.getTeacherid(), area_id, msgid,ISCMCC(BJKJActivity.this,myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Sends a like. On success the item is marked liked and the teacher's name is appended to
	 * zanlist, then the adapter is told to redraw that item. Example: "" becomes "Me" and "A"
	 * becomes "A,Me".
	 */
	public void zan(final String msgid, final String zanNum, final int count) {
		showProgressDialog();
		Api api = new Api(BJKJActivity.this, new CallBack() {
			@Override
			public void onSuccess(String message) {
				Log.i("testdianzan", "response = " + message);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(message);
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						Toast.makeText(BJKJActivity.this, "点赞成功",
								Toast.LENGTH_LONG).show();
						// count indexes bjkjInfos, as in delBJKJItem.
						bjkjInfos.get(count).setMyzannum("1");
						if(bjkjInfos.get(count).getZanlist().equals("")){
							bjkjInfos.get(count).setZanlist(USERSCHOOL.getTeachername());
						}else{
							bjkjInfos.get(count).setZanlist(bjkjInfos.get(count).getZanlist()+
									","+USERSCHOOL.getTeachername());
							Log.i("DAJKL", bjkjInfos.get(count).getZanlist()+"");
						}
						
						bjkjListAdapter.changeZanList(bjkjInfos.get(count));
					} else {
						Toast.makeText(BJKJActivity.this, "操作失败，请重试",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(BJKJActivity.this, "操作失败，请重试",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(BJKJActivity.this, "操作失败，请重试",
						Toast.LENGTH_LONG).show();
			}
		});
		/**
		 * teacherid String 操作人编号	
		 * maretype:0  0:点赞  1:取消赞
		 */
		api.zan_dynamic(USERSCHOOL.getTeacherid(),
				USERSCHOOL.getAreaid(), msgid, "0",ISCMCC(BJKJActivity.this,USERSCHOOL.getMobtype()));
	}
	
	/**
	 * 取消点赞
	 * 
	 * @param msgid
	 * @param zanNum
	 * @param count
	 */
	public void zan_cancel(final String msgid, final String zanNum,
			final int count) {
		// Sends an unlike. On success the item is marked not liked and the teacher's name is taken
		// out of zanlist before the adapter redraws it.
		showProgressDialog();
		Api api = new Api(BJKJActivity.this, new CallBack() {
			@Override
			public void onSuccess(String message) {

				Log.i("test。。。。", "response = " + message);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(message);
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						Toast.makeText(BJKJActivity.this, "已取消赞",
								Toast.LENGTH_LONG).show();
						
						bjkjInfos.get(count).setMyzannum("0");
						// The current user's name is removed as a whole entry of the comma-separated
						// list, never as part of another name. Examples: "A,Me,B"
						// becomes "A,B", "Me,B" becomes "B", and "Me" becomes "".
						if(bjkjInfos.get(count).getZanlist().contains(","+USERSCHOOL.getTeachername())){
								bjkjInfos.get(count).setZanlist(removeZanName(bjkjInfos.get(count).getZanlist(), USERSCHOOL.getTeachername()));
						}else{
							if(bjkjInfos.get(count).getZanlist().contains(USERSCHOOL.getTeachername()+",")){
								bjkjInfos.get(count).setZanlist(removeZanName(bjkjInfos.get(count).getZanlist(), USERSCHOOL.getTeachername()));
							}else{
								// This last check is a plain substring test, but removeZanName
								// drops only exact entries. Example: with name "Me", the list
								// "Mei" stays "Mei".
								if(bjkjInfos.get(count).getZanlist().contains(USERSCHOOL.getTeachername())){
									bjkjInfos.get(count).setZanlist(removeZanName(bjkjInfos.get(count).getZanlist(), USERSCHOOL.getTeachername()));
								}
							}
							
						}
						
						bjkjListAdapter.changeZanList(bjkjInfos.get(count));
					} else {
						Toast.makeText(BJKJActivity.this, "操作失败，请重试",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(BJKJActivity.this, "操作失败，请重试",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(BJKJActivity.this, "操作失败，请重试",
						Toast.LENGTH_LONG).show();
			}
		});
		/**
		 * teacherid String 操作人编号	
		 * maretype:0  0:点赞  1:取消赞
		 */
		api.zan_dynamic_cancel(USERSCHOOL.getTeacherid(),
				USERSCHOOL.getAreaid(), msgid, "1",ISCMCC(BJKJActivity.this,USERSCHOOL.getMobtype()));
	}


	/**
	 * Splits on commas, skips every entry equal to name and joins the rest with single commas.
	 * Example: "A,Me,Me,B" gives "A,B". An empty zanlist gives an empty string.
	 */
	private String removeZanName(String zanlist, String name) {
		StringBuilder sb = new StringBuilder();
		for (String s : zanlist.split(",")) {
			if (s.equals(name)) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(s);
		}
		return sb.toString();
	}

	public void showAlert(final String msgid) {
		// The dialog is shown first so its window exists; only then is its content replaced by the
		// share layout and moved to the bottom of the screen.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_fenxiang);
		window.setGravity(Gravity.BOTTOM);

		ImageButton bbzpx_button = (ImageButton) window
				.findViewById(R.id.bbzpx_button);
		// The first button calls shareToBBZPX and closes the dialog. Each of the other three shows
		// the same failure toast and closes it.
		bbzpx_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareToBBZPX(msgid);
				dlg.cancel();
			}
		});
		ImageButton kongjian_button = (ImageButton) window
				.findViewById(R.id.kongjian_button);
		kongjian_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(BJKJActivity.this, "操作失败，APPKEY无效",
						Toast.LENGTH_SHORT).show();
				dlg.cancel();
			}
		});
		ImageButton weixin_button = (ImageButton) window
				.findViewById(R.id.weixin_button);
		weixin_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(BJKJActivity.this, "操作失败，APPKEY无效",
						Toast.LENGTH_SHORT).show();
				dlg.cancel();
			}
		});
		ImageButton weibo_button = (ImageButton) window
				.findViewById(R.id.weibo_button);
		weibo_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(BJKJActivity.this, "操作失败，APPKEY无效",
						Toast.LENGTH_SHORT).show();
				dlg.cancel();
			}
		});
		TextView cancel_str = (TextView) window.findViewById(R.id.cancel_str);
		cancel_str.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	private void shareToBBZPX(String msgid) {
	}

	/**
	 * Plays a clip with a new player and no icon animation. prepare() is synchronous, so a remote
	 * path blocks the caller until the player is ready. Errors are ignored.
	 */
	public void playSound2(String soundPath) {
		try {
			mPlayer = new MediaPlayer();
			mPlayer.getDuration();
			mPlayer.reset();
			mPlayer.setDataSource(soundPath);
			mPlayer.prepare();
			mPlayer.start();
			mPlayer.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
				}
			});
		} catch (IllegalArgumentException e) {
		} catch (SecurityException e) {
		} catch (IllegalStateException e) {
		} catch (IOException e) {
		}
	}

	public void playSound(final ImageView play_sound_image, String soundPath) {
		// Only one clip plays at a time. Calls made while isPlaying is true are ignored until
		// playback completes or fails to start.
		if (!isPlaying) {
			isPlaying = true;
			// The icon is stored in a field so the Handler can animate it from the main thread.
			this.play_sound_image = play_sound_image;
			play_time = 1;
			try {
				mPlayer = new MediaPlayer();
				mPlayer.reset();
				mPlayer.setDataSource(soundPath);
				mPlayer.prepare();
				mPlayer.start();
				// When playback ends: stop the animation, reset the icon, clear the busy flag and
				// release the player. mPlayer is cleared only if it still refers to this player.
				mPlayer.setOnCompletionListener(new OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						timer.cancel();
						play_sound_image
								.setBackgroundResource(R.drawable.yuyin_right);
						isPlaying = false;
						mp.release();
						if (mPlayer == mp) {
							mPlayer = null;
						}
					}
				});
				// A daemon Timer ticks every 500 ms after a 50 ms delay and posts frames 1, 2, 3
				// in a loop. Example: frame 1 at 50 ms, 2 at 550 ms, 3 at 1050 ms, 1 again at 1550
				// ms. The Handler sets the images because Timer threads cannot touch views.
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
						default:
							break;
						}
					}
				}, 50, 500);
			} catch (IllegalArgumentException e) {
				// These exceptions come from setDataSource, prepare or start, before the Timer
				// exists, so releasing the player and clearing isPlaying is enough to allow
				// another try.
				releasePlayer();
			} catch (SecurityException e) {
				releasePlayer();
			} catch (IllegalStateException e) {
				releasePlayer();
			} catch (IOException e) {
				releasePlayer();
			}
		}
	}

	/**
	 * Can be called more than once: a second call finds mPlayer null and only clears the flag.
	 */
	private void releasePlayer() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		isPlaying = false;
	}

	@Override
	protected void onDestroy() {
		// Stops the animation ticks and frees the player before the activity goes away, so no
		// Timer task posts to the Handler afterwards.
		if (timer != null) {
			timer.cancel();
		}
		releasePlayer();
		super.onDestroy();
	}

	/**
	 * Reused by every timer tick for the next animation message.
	 */
	private Message message;
	/**
	 * Created when the activity is constructed on the main thread, so handleMessage runs there.
	 * Frames 1 and 2 set the animated images, and frame 3 restores the base icon.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				play_sound_image
						.setBackgroundResource(R.drawable.yuyin_right1);
				break;
			case 2:
				play_sound_image
						.setBackgroundResource(R.drawable.yuyin_right2);
				break;
			case 3:
				play_sound_image
						.setBackgroundResource(R.drawable.yuyin_right);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUESTCODE:
			// A REQUESTCODE result is applied only when resultCode is 5001 and result is "OK";
			// then the item at selectcount gets the returned myzan value.
			String result = data.getStringExtra("result");
			if (resultCode == 5001) {
				if (result.equals("OK")) {
					// 除了展现给用户，记得将数据更新到list里面
					// 该条动态的赞数
					String zan = data.getStringExtra("zan");
					// 该条动态的回复数
					String huifu = data.getStringExtra("huifu");
					// 当前用户是否已赞
					String myzan = data.getStringExtra("myzan");
					bjkjInfos.get(selectcount).setMyzannum(myzan);
					bjkjListAdapter.notifyDataSetChanged();
				}
			}

			break;

		case SENDDT:
			// A null Intent, for example when the publishing screen is left without a result, is
			// ignored.
			if (data == null) {
				break;
			}
			String result1 = data.getStringExtra("result");
			// After a successful post the list reloads from page 1 and addIntegral is called with
			// the user's school data.
			if (resultCode == NewDynamic1Activity.DYNAMIC_RESULT_OK) {
				if (result1.equals("OK")) {
					getData(true, bjdtId);
					addIntegral("6", myApp.getUserSchool().getAreaid(), myApp
							.getUserSchool().getTeacherid(), "", "", myApp
							.getUserSchool().getSchid(), myApp.getUserSchool()
							.getIsbzr(), "",ISCMCC(BJKJActivity.this,myApp
									.getUserSchool().getMobtype()));
				}
			}

			break;
		default:
			break;
		}

	}

	/**
	 * The URL string is parsed into a Uri and passed as the Intent data of VideoPlayerActivity.
	 */
	public void playVideo(String url) {
		Intent mIntent = new Intent(BJKJActivity.this,
				VideoPlayerActivity.class);
		Uri pathUri = Uri.parse(url);
		mIntent.setData(pathUri);
		startActivity(mIntent);
	}

	/**
	 * 点击发送按钮后添加评论
	 */
	private void addPinglun(String content) {
		showProgressDialog();
		/**
		 * msgid: String 所对应的具体信息id
		 * reptouserid: String 回复人的id
		 * repmsgid: String 所针对回复的id
		 * repcontent: String 评论内容
		 * areaid String 
		 */
		replySb(currentMsgid, "", "", content);
	}

	/**
	 * 点击对某人评论界面
	 * @param content	评论内容
	 */
	private void addPinglun1(String content) {
		showProgressDialog();
		// Passes the msgid, repmsgid and reptouserid that appear2 stored; these differ from
		// addPinglun, which sends empty reply targets.
		replySb(currentMsgid, currentRepmsgid, currentReptouserid,
				content);
	}

	/**
	 * 评论
	 * 
	 * @param msgid
	 * @param reptouserid
	 * @param repmsgid
	 * @param content
	 */
	public void replySb(String msgid, final String reptouserid,
			final String repmsgid, final String content) {
		// The callback checks the response and, on success, updates the item at posi in place
		// instead of reloading the list.
		Api api = new Api(this, new CallBack() {
			@Override
			public void onSuccess(String message) {
				Log.i("testpinlun", "response = " + message);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(message);
					// reObj has to be present: getJSONArray throws otherwise, and the catch shows
					// the failure toast even when reCode is 0.
					JSONArray array = jsonObject.getJSONArray("reObj");
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject1 = array.getJSONObject(i);
					}
					// On success the input bar is closed and emptied and the keyboard hidden
					// before the local update.
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						Toast.makeText(BJKJActivity.this, "评论成功",
								Toast.LENGTH_LONG).show();
						pinlun_edit_layout.setVisibility(View.GONE);
						pinlun_edit.setText("");
						View view = BJKJActivity.this.getWindow().peekDecorView();
						if (view != null) {
							InputMethodManager inputmanger = (InputMethodManager) BJKJActivity.this
									.getSystemService(INPUT_METHOD_SERVICE);
							inputmanger.hideSoftInputFromWindow(
									view.getWindowToken(), 0);

						}
						// 评论成功之后所做的修改：1：评论的数量，2：评论的内容的增加,3:对指定评论人增加；
						int num = Integer.parseInt(bjkjInfos.get(posi)
								.getRepcount());
						num++;
						bjkjInfos.get(posi).setRepcount(num + "");
						// replists now points to the item's own reply list, so adding to it
						// changes the item directly.
						replists = bjkjInfos.get(posi).getReplist();
						Log.i("nqy", posi + "" + "1111");
						adddata.add(content);
						Replist repList = new Replist();
						// An empty reptouserid makes a top-level comment with empty repto and
						// reptorepmsgid. Otherwise repto is the name from mReplist. In both cases
						// the teacher id is stored through desEncode.
						if ("".equals(reptouserid)) {
							Log.i("kaka", reptouserid.toString());
							repList.setRepcontent(content);
							repList.setRepto("");
							repList.setReptorepmsgid("");
							repList.setRepuserid(desEncode(USERSCHOOL
									.getTeacherid()));
							repList.setRepusername(USERSCHOOL
									.getTeachername());
						} else {
							repList.setRepcontent(content);
							repList.setRepto(mReplist.getRepusername());
							repList.setReptorepmsgid(repmsgid);
							repList.setRepuserid(desEncode(USERSCHOOL
									.getTeacherid()));
							repList.setRepusername(USERSCHOOL
									.getTeachername());
							Log.i("kakakkak", replytoname);
						}
						replists.add(repList);
						Log.i("replistso", replists.toString());
						bjkjListAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(BJKJActivity.this, "操作失败，请重试",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(BJKJActivity.this, "操作失败，请重试",
							Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(BJKJActivity.this, "操作失败，请重试",
						Toast.LENGTH_LONG).show();
			}
		});

		/**
		 * 进行评论的api
		 * msgid: String 所对应的具体信息id
		 * reptouserid: String 回复人的id
		 * repmsgid: String 所针对回复的id
		 * repcontent: String 评论内容
		 * areaid String
		 */
		api.submitText(USERSCHOOL.getTeacherid(), msgid, content,reptouserid, repmsgid,USERSCHOOL
				.getAreaid(),ISCMCC(this,myApp.getUserSchool().getMobtype()));
	}

	/**
	 * 回复章贴
	 * 
	 * @param pos
	 *            这个是list适配器的item的位置
	 */
	public void writeDiscussion(int pos) {
		// Only the row index is stored here. The message id for the send comes separately from
		// appear1 or appear2.
		posi = pos;
		Log.i("watchpos", posi + "");
		pinlun_edit_layout.setVisibility(View.VISIBLE);
		pinlun_edit.requestFocus();
		pinlun_edit.requestFocusFromTouch();
		pinlun_edit.setHint("说点什么吧");
		InputMethodManager inputManager = (InputMethodManager) pinlun_edit
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(pinlun_edit, 0);
	}
	/**
	 * 点击章贴查看评论详情自动出现编辑框
	 * 
	 * @param msgid
	 *            用的到的字段就是这个msid这个字段
	 */
	public void appear1(String msgid) {
		Log.i("msj", "appear1");
		// INVISIBLE keeps the hidden button's space, so only one of the two send buttons is shown
		// and the bar layout stays the same.
		submit_button.setVisibility(View.VISIBLE);
		submit_button1.setVisibility(View.INVISIBLE);
		this.currentMsgid = msgid;
	}

	/**
	 * 点击章贴的具体回复进行评论
	 * 
	 * @param msgid
	 *            对应的主贴的id
	 * @param repmsgid
	 *            对应要评论人的章贴的id
	 * @param reptouserid
	 *            被评论的人的id
	 * @param relytoname
	 *            被评论的人的名字
	 */
	public void appear2(String msgid, String repmsgid, String reptouserid,
			String relytoname) {
		Log.i("msj", "appear2");
		// The reply button is shown this time, and the full reply target is stored for
		// addPinglun1.
		submit_button.setVisibility(View.INVISIBLE);
		submit_button1.setVisibility(View.VISIBLE);
		this.currentMsgid = msgid;
		this.currentRepmsgid = repmsgid;
		this.currentReptouserid = reptouserid;
		this.replytoname = relytoname;
		
	}

	/**
	 * 点击表情添加表情图片
	 * @param str
	 */
	public void addBiaoQing(String str) {
		// insertGif puts the emoji identified by str into the comment text.
		pinlun_edit.insertGif(str);
		Log.i("replayEidt", pinlun_edit.getText().toString());
	}

	/**
	 * 创建表情适配器
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Six pages. Pages 0 to 4 each hold 28 ids (1–28, 29–56, 57–84, 85–112, 113–140); page
			// 5 holds only 141.
			return 6;

		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			// instantiateItem returns the page view itself, so matching is done by identity.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view that instantiateItem added to the container.
			container.removeView((View) object);
		}

		/**
		 * Builds the grid for one page. Example: position 2 runs i from 57 to 84, giving 28 ids
		 * from "57" to "84".
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Log.i("test", "position=" + position);
			View view = LayoutInflater.from(BJKJActivity.this).inflate(
					R.layout.item_grid_page, null);
			container.addView(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);

			GridView gridView = (GridView) view.findViewById(R.id.gridview);

			if (position == 0) {
				ArrayList<String> list = new ArrayList<String>();
				for (int i = 1; i < 29; i++) {
					list.add(i + "");
				}

				BiaoqingGridviewAdapter biaoqingGridviewAdapter = new BiaoqingGridviewAdapter(
						BJKJActivity.this, list);
				gridView.setAdapter(biaoqingGridviewAdapter);
			}

			if (position == 1) {
				ArrayList<String> list = new ArrayList<String>();
				for (int i = 29; i < 57; i++) {
					list.add(i + "");

				}

				BiaoqingGridviewAdapter biaoqingGridviewAdapter = new BiaoqingGridviewAdapter(
						BJKJActivity.this, list);
				gridView.setAdapter(biaoqingGridviewAdapter);
			}

			if (position == 2) {
				ArrayList<String> list = new ArrayList<String>();
				for (int i = 57; i < 85; i++) {

					list.add(i + "");

				}

				BiaoqingGridviewAdapter biaoqingGridviewAdapter = new BiaoqingGridviewAdapter(
						BJKJActivity.this, list);
				gridView.setAdapter(biaoqingGridviewAdapter);
			}
			if (position == 3) {
				ArrayList<String> list = new ArrayList<String>();
				for (int i = 85; i < 113; i++) {

					list.add(i + "");

				}

				BiaoqingGridviewAdapter biaoqingGridviewAdapter = new BiaoqingGridviewAdapter(
						BJKJActivity.this, list);
				gridView.setAdapter(biaoqingGridviewAdapter);
			}
			if (position == 4) {
				ArrayList<String> list = new ArrayList<String>();
				for (int i = 113; i < 141; i++) {

					list.add(i + "");

				}

				BiaoqingGridviewAdapter biaoqingGridviewAdapter = new BiaoqingGridviewAdapter(
						BJKJActivity.this, list);
				gridView.setAdapter(biaoqingGridviewAdapter);
			}
			if (position == 5) {
				ArrayList<String> list = new ArrayList<String>();
				for (int i = 141; i < 142; i++) {

					list.add(i + "");

				}

				BiaoqingGridviewAdapter biaoqingGridviewAdapter = new BiaoqingGridviewAdapter(
						BJKJActivity.this, list);
				gridView.setAdapter(biaoqingGridviewAdapter);
			}

			return view;
		}
	}

	// =========================================返回键处理================================================

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open comment bar; a second back finishes the activity. The method
		// returns true for every key code.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (pinlun_edit_layout.getVisibility() == View.VISIBLE) {
				pinlun_edit_layout.setVisibility(View.GONE);
			} else {
				finish();
			}
		}
		return true;

	}

}
