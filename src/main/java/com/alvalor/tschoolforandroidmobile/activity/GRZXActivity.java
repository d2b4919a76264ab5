/*
 * Runs a personal profile screen for the signed-in teacher: their own posts in a paged
 * pull-to-refresh list, an editable self-introduction, an avatar that can be replaced from the
 * camera or gallery, and a three-tab pager of fragments. getData is the central loader: it fills
 * bjkjInfos from the server and redraws the list, and the like, delete and detail-return paths all
 * edit entries of that same list by position. The avatar flow is a chain of activity results:
 * picFile and photoUri are set first, the camera or crop screen writes into that file, and
 * onActivityResult hands it on to uploadPhoto. Server calls go through Api callbacks that close
 * the progress dialog and treat a reCode of 0 as success. A voice clip plays through one shared
 * MediaPlayer while a Timer drives a three-frame icon animation through the Handler.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.BJKJListAdapter;
import com.alvalor.tschoolforandroidmobile.fragment.BJKJFragment;
import com.alvalor.tschoolforandroidmobile.fragment.ZTHDFragment;
import com.alvalor.tschoolforandroidmobile.vo.BJKJInfo;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.tschoolforandroidmobile.vo.UserClass;
import com.alvalor.utils.ImageLoaderOption;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 */
@SuppressLint("ResourceAsColor")
public class GRZXActivity extends BaseActivity {

	/**
	 * Hosts the three fragment tabs built by MyFragmentAdapter; the three header layouts and the
	 * page-change listener keep the pager and the tab colors in step.
	 */
	private ViewPager viewPager;

	/**
	 * Tab titles and their counts; the selected tab's pair is painted blue2 and the other two
	 * pairs black.
	 */
	private TextView bjkj_tv, fmpd_tv, zthd_tv, bjkj_count_tv, fmpd_count_tv,
			zthd_count_tv;

	private RelativeLayout bjkj_layout, fmpd_layout, zthd_layout;

	/**
	 * edit_str also holds the intro edit state: its text is checked on each click to decide
	 * between entering edit mode and saving.
	 */
	private TextView back_str, sch_name, user_name, intro_text, edit_str,
			send_str;

	/**
	 * Provides body_list through getRefreshableView and drives getData(true) on a pull and
	 * getData(false) at the end of the list.
	 */
	private PullToRefreshListView pr_body_list;
	/**
	 * The selected UserClass supplies the class and area ids sent with likes, shares and the
	 * detail screen; its items come from MainActivity.CLASSLIST.
	 */
	private Spinner class_spinner;

	/**
	 * play_sound_image is replaced on every playSound call, so handler animates the most recently
	 * tapped sound icon.
	 */
	private ImageView user_image, play_sound_image;

	private EditText intro_edit;

	private Button mydt_button, myjs_button;
	private ListView body_list;
	private ScrollView body_layout;
	/**
	 * Notified after every change to bjkjInfos so the list redraws.
	 */
	private BJKJListAdapter bjkjListAdapter;

	/**
	 * At most one player exists at a time; playSound releases the previous one before it creates
	 * the next.
	 */
	private MediaPlayer mPlayer = null;

	private ArrayAdapter<UserClass> spinner_adapter;

	/**
	 * File URI of picFile, passed as EXTRA_OUTPUT to the camera and crop screens so they write the
	 * image into that file; both must be set before either screen returns.
	 */
	private Uri photoUri;

	// 拍照裁剪确定后的图片
	private File picFile;

	/**
	 * Last page that loaded successfully; pageNum + 1 is the next page to request, and a refresh
	 * resets it to 1.
	 */
	private int pageNum = 1;
	/**
	 * Fixed page size sent with every list request.
	 */
	private int pageSize = 10;

	/** =================app action code================= */

	private final static int REQUESTCODE = 1001; // 详情页请求码
	/**
	 * Result code returned to the caller; onCreate sets it with result CANCEL, and a successful
	 * avatar upload replaces that with OK.
	 */
	public static int MY_RESULT_OK = 101;

	/**
	 * Request code for the crop screen; both the gallery path and the camera path pass through it
	 * before the upload.
	 */
	private static final int CORP_IMAGE = 1006;
	/**
	 * Request code for the camera; its result leads to cropImageUriByTakePhoto.
	 */
	private static final int TAKE_PHOTO = 1007;
	/**
	 * Backing list for the adapter, shared by every handler that edits an item by its position.
	 */
	private ArrayList<BJKJInfo> bjkjInfos;

	/**
	 * Holder for each frame message the timer task builds before sending it to handler.
	 */
	private Message message = null;
	private Timer timer;// 计时器
	/**
	 * Cycles 1, 2, 3, 1 in the timer task; playSound resets it to 1 so each clip's animation
	 * starts on the first frame.
	 */
	private int play_time;// 动画帧编号
	/**
	 * Position of the last tapped item; onActivityResult uses it to apply the detail screen's
	 * counts to the same entry.
	 */
	private int selectcount;

	private String mFlag = "0";
	private String mNum = "0";

	ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		setContentView(R.layout.activity_grzx);
		bjkjInfos = new ArrayList<BJKJInfo>();
		back_str = (TextView) findViewById(R.id.back_str);
		// Closing returns whatever result was last set, CANCEL unless an avatar upload succeeded.
		back_str.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		@SuppressWarnings("deprecation")
		int width = wm.getDefaultDisplay().getWidth();
		@SuppressWarnings("deprecation")
		int height = wm.getDefaultDisplay().getHeight();
		pr_body_list = (PullToRefreshListView) findViewById(R.id.pr_body_list);
		// A pull reloads from page 1, while reaching the last visible item asks for the next page.
		pr_body_list
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getData(true);
					}
				});
		pr_body_list.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				getData(false);
			}
		});
		body_list = pr_body_list.getRefreshableView();
		body_list.setAdapter(bjkjListAdapter);
		class_spinner = (Spinner) findViewById(R.id.class_spinner);
		spinner_adapter = new ArrayAdapter<UserClass>(this,
				android.R.layout.simple_spinner_item, MainActivity.CLASSLIST);
		spinner_adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		class_spinner.setAdapter(spinner_adapter);
		// Opens the detail screen for the tapped entry and records its position in selectcount, so
		// onActivityResult can update that entry when the detail screen returns.
		body_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				selectcount = position;
				Intent i = new Intent(GRZXActivity.this,
						BJKJDetailActivity.class);
				Bundle b = new Bundle();
				b.putSerializable("bjkjinfo", bjkjInfos.get(selectcount));
				// The spinner's current class supplies the area and class ids the detail screen
				// receives.
				b.putString("areaid",
						((UserClass) class_spinner.getSelectedItem())
								.getAreaid());
				b.putString("fenxiang_classid",
						((UserClass) class_spinner.getSelectedItem())
								.getClassid());
				i.putExtras(b);
				startActivityForResult(i, REQUESTCODE);
			}
		});
		user_image = (ImageView) findViewById(R.id.user_image);
		// Only a non-empty image URL is loaded; otherwise the view keeps whatever image it already
		// has.
		if (USER.getUserimg() != null && !USER.getUserimg().isEmpty()) {
			imageLoader.displayImage(USER.getUserimg(), user_image,
					ImageLoaderOption.getOption());
		}
		intro_text = (TextView) findViewById(R.id.intro_text);
		intro_edit = (EditText) findViewById(R.id.intro_edit);
		edit_str = (TextView) findViewById(R.id.edit_str);
		edit_str.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With the edit-intro label, the intro moves into the edit box and the keyboard
				// opens; with any other label the trimmed text is saved, unless it is empty, in
				// which case a toast is shown and edit mode stays on.
				if (edit_str.getText().toString().trim()
						.equals("编辑介绍")) {
					edit_str.setText("完成编辑");
					intro_text.setVisibility(View.GONE);
					// Copies the shown text trimmed, which drops the eight-space indent that
					// getData and editIntro put in front of it.
					intro_edit.setText(intro_text.getText().toString()
							.trim());
					intro_edit.setVisibility(View.VISIBLE);
					intro_edit.requestFocus();
					openKeyboard();
				} else {
					if (intro_edit.getText().toString().trim().isEmpty()) {
						Toast.makeText(GRZXActivity.this, "介绍内容不能为空",
								Toast.LENGTH_LONG).show();
					} else {
						// The label and views switch back only when the server accepts the text,
						// inside editIntro.
						editIntro(intro_edit.getText().toString().trim());
					}

				}
			}
		});
		body_layout = (ScrollView) findViewById(R.id.body_layout);
		user_name = (TextView) findViewById(R.id.user_name);
		user_name.setText(USERSCHOOL.getTeachername());
		sch_name = (TextView) findViewById(R.id.sch_name);
		sch_name.setText(USERSCHOOL.getSchname());

		send_str = (TextView) findViewById(R.id.send_str);
		send_str.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Offers the two avatar sources: index 0 takes a photo, index 1 picks and crops
				// from the gallery, and the cancel button only closes the dialog.
				new AlertDialog.Builder(GRZXActivity.this)
						.setTitle("请选择")
						.setItems(
								new String[] { "拍照", "从相片中选择" },
								new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										switch (which) {
										case 0:
											doTakePhoto();
											break;
										case 1:
											doCropPhoto();
											break;
										default:
											break;
										}
									}
								})
						.setNegativeButton("取消",
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface arg0, int arg1) {
									}
								}).show();
			}
		});

		// setBottomBar toggles body_list, body_layout, send_str and edit_str, all of which are
		// bound above this call.
		setBottomBar();

		// Publishes a CANCEL result up front, so leaving without an avatar change reports CANCEL
		// under MY_RESULT_OK; uploadPhoto overwrites it with OK.
		Intent i = new Intent();
		i.putExtra("result", "CANCEL");
		setResult(MY_RESULT_OK, i);

		// Runs after pr_body_list and intro_text are bound, since both request callbacks write to
		// them.
		getData(true);

		bjkj_tv = (TextView) findViewById(R.id.bjkj_tv);
		fmpd_tv = (TextView) findViewById(R.id.fmpd_tv);
		zthd_tv = (TextView) findViewById(R.id.zthd_tv);
		bjkj_count_tv = (TextView) findViewById(R.id.bjkj_count_tv);
		fmpd_count_tv = (TextView) findViewById(R.id.fmpd_count_tv);
		zthd_count_tv = (TextView) findViewById(R.id.zthd_count_tv);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager()));
		bjkj_layout = (RelativeLayout) findViewById(R.id.bjkj_layout);
		// Each header layout jumps to its page and repaints the titles and counts; the selected
		// flag is set by onPageSelected, which ViewPager fires when setCurrentItem changes the
		// page.
		bjkj_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(0);
				bjkj_tv.setTextColor(getResources().getColor(R.color.blue2));
				fmpd_tv.setTextColor(getResources().getColor(com.lecloud.skin.R.color.black));
				zthd_tv.setTextColor(getResources().getColor(com.lecloud.skin.R.color.black));
				bjkj_count_tv.setTextColor(getResources().getColor(
						R.color.blue2));
				fmpd_count_tv
						.setTextColor(getResources().getColor(com.lecloud.skin.R.color.black));
				zthd_count_tv
						.setTextColor(getResources().getColor(com.lecloud.skin.R.color.black));
			}
		});
		// The first tab starts selected, matching the pager's initial page 0.
		bjkj_layout.setSelected(true);
		fmpd_layout = (RelativeLayout) findViewById(R.id.fmpd_layout);
		fmpd_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(1);
				bjkj_tv.setTextColor(getResources().getColor(com.lecloud.skin.R.color.black));
				fmpd_tv.setTextColor(getResources().getColor(R.color.blue2));
				zthd_tv.setTextColor(getResources().getColor(com.lecloud.skin.R.color.black));
				bjkj_count_tv
						.setTextColor(getResources().getColor(com.lecloud.skin.R.color.black));
				fmpd_count_tv.setTextColor(getResources().getColor(
						R.color.blue2));
				zthd_count_tv
						.setTextColor(getResources().getColor(com.lecloud.skin.R.color.black));
			}
		});
		zthd_layout = (RelativeLayout) findViewById(R.id.zthd_layout);
		zthd_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				viewPager.setCurrentItem(2);
				bjkj_tv.setTextColor(getResources().getColor(com.lecloud.skin.R.color.black));
				fmpd_tv.setTextColor(getResources().getColor(com.lecloud.skin.R.color.black));
				zthd_tv.setTextColor(getResources().getColor(R.color.blue2));
				bjkj_count_tv
						.setTextColor(getResources().getColor(com.lecloud.skin.R.color.black));
				fmpd_count_tv
						.setTextColor(getResources().getColor(com.lecloud.skin.R.color.black));
				zthd_count_tv.setTextColor(getResources().getColor(
						R.color.blue2));
			}
		});
		// Keeps the header in step when the user swipes: all three layouts are deselected, then
		// the one for the new page is selected and recolored the same way as its click handler.
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				bjkj_layout.setSelected(false);
				fmpd_layout.setSelected(false);
				zthd_layout.setSelected(false);
				switch (arg0) {
				case 0: {
					bjkj_layout.setSelected(true);
					bjkj_tv.setTextColor(getResources().getColor(R.color.blue2));
					fmpd_tv.setTextColor(getResources()
							.getColor(com.lecloud.skin.R.color.black));
					zthd_tv.setTextColor(getResources()
							.getColor(com.lecloud.skin.R.color.black));
					bjkj_count_tv.setTextColor(getResources().getColor(
							R.color.blue2));
					fmpd_count_tv.setTextColor(getResources().getColor(
							com.lecloud.skin.R.color.black));
					zthd_count_tv.setTextColor(getResources().getColor(
							com.lecloud.skin.R.color.black));
					break;
				}
				case 1: {
					fmpd_layout.setSelected(true);
					bjkj_tv.setTextColor(getResources()
							.getColor(com.lecloud.skin.R.color.black));
					fmpd_tv.setTextColor(getResources().getColor(R.color.blue2));
					zthd_tv.setTextColor(getResources().getColor(com.lecloud.skin.R.color.black));
					bjkj_count_tv.setTextColor(getResources().getColor(
							com.lecloud.skin.R.color.black));
					fmpd_count_tv.setTextColor(getResources().getColor(
							R.color.blue2));
					zthd_count_tv.setTextColor(getResources().getColor(
							com.lecloud.skin.R.color.black));
					break;
				}
				case 2: {
					zthd_layout.setSelected(true);
					bjkj_tv.setTextColor(getResources()
							.getColor(com.lecloud.skin.R.color.black));
					fmpd_tv.setTextColor(getResources().getColor(com.lecloud.skin.R.color.black));
					zthd_tv.setTextColor(getResources().getColor(R.color.blue2));
					bjkj_count_tv.setTextColor(getResources().getColor(
							com.lecloud.skin.R.color.black));
					fmpd_count_tv.setTextColor(getResources().getColor(
							com.lecloud.skin.R.color.black));
					zthd_count_tv.setTextColor(getResources().getColor(
							R.color.blue2));
					break;
				}
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void setBottomBar() {
		// Two exclusive modes: mydt shows the post list with the photo action, and myjs shows the
		// intro area with the edit action; mydt starts selected.
		mydt_button = (Button) findViewById(R.id.mydt_button);
		mydt_button.setSelected(true);
		mydt_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mydt_button.setSelected(true);
				myjs_button.setSelected(false);
				body_list.setVisibility(View.VISIBLE);
				send_str.setVisibility(View.VISIBLE);
				body_layout.setVisibility(View.GONE);
				edit_str.setVisibility(View.GONE);
			}
		});
		myjs_button = (Button) findViewById(R.id.myjs_button);
		myjs_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mydt_button.setSelected(false);
				myjs_button.setSelected(true);
				body_list.setVisibility(View.GONE);
				send_str.setVisibility(View.GONE);
				body_layout.setVisibility(View.VISIBLE);
				edit_str.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 获取我的动态
	 * 
	 * @param isRefresh
	 */
	protected void getData(final boolean isRefresh) {
		// Issues two independent requests, one for the paged post list and one for the intro; only
		// the list callbacks close the progress dialog opened here.
		showProgressDialog();
		// A refresh drops the loaded items and restarts at page 1. Any other call requests the
		// next page, which becomes current once it loads. For example, after the first load, three scrolls to the bottom
		// request pages 2, 3 and 4, each with pageSize 10.
		if (isRefresh) {
			bjkjInfos.clear();
			pageNum = 1;
		}
		// Held in a final local so the callback can commit exactly the page it asked for.
		final int requestPage = isRefresh ? 1 : pageNum + 1;
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				// Only refresh calls reset the pull-to-refresh header, and onFailure does the
				// same.
				if (isRefresh) {
					pr_body_list.onRefreshComplete();
				}
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Only reCode 0 changes the list. Any other code or a missing reCode
					// leaves the list as it was, with no message; malformed JSON shows a failure message.
					if (jsonObject.has("reCode")) {
						if (jsonObject.getInt("reCode") == 0) {
							JSONArray jsonArray = jsonObject
									.getJSONArray("reObj");
							// Each key is copied only if it is present, so an absent key leaves
							// that BJKJInfo field at its default; all values are read as strings.
							for (int i = 0; i < jsonArray.length(); i++) {
								BJKJInfo bi = new BJKJInfo();
								JSONObject jObject = jsonArray
										.getJSONObject(i);
								if (jObject.has("username")) {
									bi.setUsername(jObject
											.getString("username"));
								}
								if (jObject.has("userimg")) {
									bi.setUserimg(jObject.getString("userimg"));
								}
								if (jObject.has("rownumber")) {
									bi.setRownumber(jObject
											.getString("rownumber"));
								}
								if (jObject.has("rpnum")) {
									bi.setRpnum(jObject.getString("rpnum"));
								}

								if (jObject.has("zannum")) {
									bi.setZannum(jObject
											.getString("zannum"));
								}

								if (jObject.has("myzannum")) {
									bi.setMyzannum(jObject
											.getString("myzannum"));
								}

								if (jObject.has("mysharenum")) {
									bi.setMysharenum(jObject
											.getString("mysharenum"));
								}

								if (jObject.has("msgid")) {
									bi.setMsgid(jObject.getString("msgid"));
								}
								if (jObject.has("sendid")) {
									bi.setSendid(jObject.getString("sendid"));
								}
								if (jObject.has("schid")) {
									bi.setSchid(jObject.getString("schid"));
								}
								if (jObject.has("recvid")) {
									bi.setRecvid(jObject.getString("recvid"));
								}
								if (jObject.has("recvname")) {
									bi.setRecvname(jObject
											.getString("recvname"));
								}
								if (jObject.has("content")) {
									bi.setContent(jObject.getString("content"));
								}
								if (jObject.has("addtime")) {
									bi.setAddtime(jObject.getString("addtime"));
								}
								if (jObject.has("status")) {
									bi.setStatus(jObject.getString("status"));
								}
								if (jObject.has("ip")) {
									bi.setIp(jObject.getString("ip"));
								}
								if (jObject.has("repcount")) {
									bi.setRepcount(jObject
											.getString("repcount"));
								}
								if (jObject.has("laudcount")) {
									bi.setLaudcount(jObject
											.getString("laudcount"));
								}
								JSONArray jArray;
								ArrayList<String> list;
								// Only entries carrying imgURL are kept. For example, an imagelist
								// of three objects whose middle one lacks imgURL yields a list of
								// two URLs, in their original order.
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

								// lshowimg is read the same way into a new list, reusing the
								// jArray and list variables.
								if (jObject.has("lshowimg")) {
									jArray = jObject.getJSONArray("lshowimg");
									list = new ArrayList<String>();
									for (int j = 0; j < jArray.length(); j++) {
										if (jArray.getJSONObject(j).has("imgURL")) {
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
								if (jObject.has("jxtcode")) {
									bi.setJxtcode(jObject.getString("jxtcode"));
								}
								if (jObject.has("themeid")) {
									bi.setThemeid(jObject.getString("themeid"));
								}
								// Items are appended, so after a refresh has cleared the list the
								// page fills it from empty, and a next-page load extends it.
								bjkjInfos.add(bi);
							}
							// Tests the whole list, not just this page: a refresh that returns no
							// items shows the toast, while an empty page 3 after 20 loaded items
							// does not.
							if (bjkjInfos.size() == 0) {
								Toast.makeText(GRZXActivity.this, "暂无个人动态",
										Toast.LENGTH_SHORT).show();
							}
							// The page is committed only after reCode 0, so a failed or rejected
							// load leaves pageNum unchanged and the next scroll to the end asks
							// for the same page again.
							pageNum = requestPage;
							bjkjListAdapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					Toast.makeText(GRZXActivity.this, "操作失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
			}

			// A network failure only logs and closes the dialog; the list and pageNum stay as they
			// were.
			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				if (isRefresh) {
					pr_body_list.onRefreshComplete();
				}
			}
		}).getBJDTForPersonal(USERSCHOOL.getTeacherid(),
				USERSCHOOL.getAreaid(), String.valueOf(pageSize),
				String.valueOf(requestPage),
				ISCMCC(this, myApp.getUserSchool()
						.getMobtype()));

		// The intro request runs alongside the list request; it only writes intro_text and ignores
		// both failures and bad JSON.
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test", "intro_response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")) {
						if (jsonObject.getInt("reCode") == 0) {
							// Only the first element of reObj is read, and the remark is shown
							// behind an eight-space indent.
							JSONObject jObject = jsonObject.getJSONArray(
									"reObj").getJSONObject(0);
							if (jObject.has("remark")) {
								intro_text.setText("        "
										+ jObject.getString("remark"));
							}
						}
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "intro_message = " + message);
			}
		}).getIntro(USERSCHOOL.getTeacherid(),
				USERSCHOOL.getAreaid(),
				ISCMCC(this, myApp.getUserSchool()
						.getMobtype()));
	}

	/**
	 * Wraps each URL in a Photo whose second and third constructor arguments both get the URL and
	 * whose other arguments are empty strings, then opens ShowPictureActivity with the photos in
	 * the same order and count passed on unchanged.
	 */
	public void showPictures(ArrayList<String> list, int count) {
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for (int j = 0; j < list.size(); j++) {
			Photo p = new Photo("", list.get(j), list.get(j), "", "");
			photos.add(p);
		}
		Intent intent = new Intent();
		intent.setClass(this, ShowPictureActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("photoList", photos);
		b.putInt("count", count);
		intent.putExtras(b);
		startActivity(intent);
	}

	/**
	 * 删除动态确认对话框
	 * 
	 * @param msgid
	 * @param count
	 */
	public void showDelBJKJItemDialog(final String msgid, final int count) {
		// Deletion starts only from the confirm button; the negative button has a null listener,
		// so it just closes the dialog.
		new AlertDialog.Builder(this)
				.setTitle("系统提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage("您是否要删除该信息？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						delBJKJItem(msgid, count);
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 删除动态
	 */
	private void delBJKJItem(final String msgid, final int count) {
		// count is the item's position in bjkjInfos and is removed by index on success, so it must
		// still point at the same entry when the reply arrives.
		showProgressDialog();
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")) {
						if (jsonObject.getInt("reCode") == 0) {
							Toast.makeText(GRZXActivity.this, "删除成功",
									Toast.LENGTH_LONG).show();
							bjkjInfos.remove(count);
							bjkjListAdapter.notifyDataSetChanged();
						} else {
							Toast.makeText(GRZXActivity.this, "操作失败，请重试",
									Toast.LENGTH_LONG).show();
						}
					}
				} catch (JSONException e) {
					Toast.makeText(GRZXActivity.this, "操作失败，请重试",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(GRZXActivity.this, "操作失败，请重试",
						Toast.LENGTH_LONG).show();
			}
		}).delBJKJItem(USERSCHOOL.getTeacherid(),
				USERSCHOOL.getAreaid(), msgid,
				ISCMCC(this, myApp.getUserSchool()
						.getMobtype()));
	}

	/**
	 * Likes entry msgid; on reCode 0 it updates both the tapped TextView and the stored entry at
	 * count, so the new number survives a list redraw. zanNum must be a decimal integer string for
	 * Integer.parseInt.
	 */
	public void zan(final String msgid, final TextView zanView,
			final String zanNum, final int count) {
		showProgressDialog();
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")) {
						if (jsonObject.getInt("reCode") == 0) {
							Toast.makeText(GRZXActivity.this, "点赞成功",
									Toast.LENGTH_SHORT).show();
							// Example: zanNum "4" is shown and stored as "5", and myzannum becomes
							// "1".
							int num = Integer.parseInt(zanNum) + 1;
							zanView.setText(String.valueOf(num));
							bjkjInfos.get(count).setMyzannum("1");
							bjkjInfos.get(count)
									.setZannum(String.valueOf(num));
						} else {
							Toast.makeText(GRZXActivity.this, "操作失败，请重试",
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					Toast.makeText(GRZXActivity.this, "操作失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(GRZXActivity.this, "操作失败，请重试",
						Toast.LENGTH_SHORT).show();
			}
		}).zan(USERSCHOOL.getTeacherid(),
				((UserClass) class_spinner.getSelectedItem()).getClassid(),
				((UserClass) class_spinner.getSelectedItem()).getAreaid(),
				msgid,
				ISCMCC(this, myApp.getUserSchool()
						.getMobtype()));
	}

	/**
	 * Reverses zan: on reCode 0 the count drops by one, so "5" becomes "4", and myzannum is set to
	 * "0".
	 */
	public void zan_cancel(final String msgid, final TextView zanView,
			final String zanNum, final int count) {
		showProgressDialog();
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")) {
						if (jsonObject.getInt("reCode") == 0) {
							Toast.makeText(GRZXActivity.this, "已取消赞",
									Toast.LENGTH_SHORT).show();
							int num = Integer.parseInt(zanNum) - 1;
							zanView.setText(String.valueOf(num));
							bjkjInfos.get(count).setMyzannum("0");
							bjkjInfos.get(count)
									.setZannum(String.valueOf(num));
						} else {
							Toast.makeText(GRZXActivity.this, "操作失败，请重试",
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					Toast.makeText(GRZXActivity.this, "操作失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(GRZXActivity.this, "操作失败，请重试",
						Toast.LENGTH_LONG).show();
			}
		}).zan_cancel(USERSCHOOL.getTeacherid(),
				((UserClass) class_spinner.getSelectedItem()).getClassid(),
				((UserClass) class_spinner.getSelectedItem()).getAreaid(),
				msgid,
				ISCMCC(this, myApp.getUserSchool()
						.getMobtype()));
	}

	/**
	 * Only the bbzpx button calls a service, through shareToBBZPX; the other three buttons show a
	 * failure toast and close the dialog.
	 */
	public void showAlert(final String msgid) {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// show() runs before setContentView so that the custom layout replaces the content the
		// dialog installs when shown, and findViewById on the window then finds the buttons.
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口的内容页面,dialog_fenxiang.xml文件中定义view内容
		window.setContentView(R.layout.dialog_fenxiang);
		// Anchors the share sheet to the bottom of the screen.
		window.setGravity(Gravity.BOTTOM);
		ImageButton bbzpx_button = (ImageButton) window
				.findViewById(R.id.bbzpx_button);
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
				Toast.makeText(GRZXActivity.this, "操作失败，APPKEY无效",
						Toast.LENGTH_SHORT).show();
				dlg.cancel();
			}
		});
		ImageButton weixin_button = (ImageButton) window
				.findViewById(R.id.weixin_button);
		weixin_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(GRZXActivity.this, "操作失败，APPKEY无效",
						Toast.LENGTH_SHORT).show();
				dlg.cancel();
			}
		});
		ImageButton weibo_button = (ImageButton) window
				.findViewById(R.id.weibo_button);
		weibo_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(GRZXActivity.this, "操作失败，APPKEY无效",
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

	/**
	 * 分享动态
	 * 
	 * @param msgid
	 */
	private void shareToBBZPX(final String msgid) {
		// Sends the post id with the spinner's current class and area ids; the reply only produces
		// a toast and changes no local state.
		showProgressDialog();
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")) {
						if (jsonObject.getInt("reCode") == 0) {
							Toast.makeText(GRZXActivity.this, "分享成功",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(GRZXActivity.this, "操作失败，请重试",
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					Toast.makeText(GRZXActivity.this, "操作失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
				Toast.makeText(GRZXActivity.this, "操作失败，请重试",
						Toast.LENGTH_SHORT).show();
			}
		}).BJKJshareToBBZPX(
				USERSCHOOL.getTeacherid(),
				msgid,
				((UserClass) class_spinner.getSelectedItem()).getClassid(),
				((UserClass) class_spinner.getSelectedItem()).getAreaid(),
				ISCMCC(this, myApp.getUserSchool()
						.getMobtype()));
	}

	public void playSound(final ImageView play_sound_image, String soundPath) {
		this.play_sound_image = play_sound_image;
		// Stops any running clip and animation first, so a new tap restarts cleanly on the new
		// icon. prepare() loads the source synchronously, so a path that cannot be read surfaces
		// as an exception in the catch below.
		play_time = 1;
		try {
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
			mPlayer.start();
			// When the clip ends, the timer stops and the icon returns to the static sound
			// drawable.
			mPlayer.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					timer.cancel();
					play_sound_image.setBackgroundResource(R.drawable.sound);
				}
			});
			// A daemon timer, so it does not keep the process alive; its task runs off the main
			// thread and only sends messages to handler.
			timer = new Timer(true);
			// 开始计时，任务为负责换帧，0.5秒换一次
			timer.schedule(new TimerTask() {
				// The first tick comes after 50 ms and then every 500 ms: frames 1, 2 and 3 at 50,
				// 550 and 1050 ms, frame 1 again at 1550 ms, until the timer is cancelled.
				public void run() {
					switch (play_time) {
					case 1:
						message = new Message();
						message.what = 1; // 消息1
						handler.sendMessage(message);
						play_time++;
						break;
					case 2:
						message = new Message();
						message.what = 2; // 消息2
						handler.sendMessage(message);
						play_time++;
						break;
					case 3:
						message = new Message();
						message.what = 3; // 消息3
						handler.sendMessage(message);
						play_time = 1;
						break;
					default:
						break;
					}
				}
			}, 50, 500);
		} catch (IllegalArgumentException | SecurityException
				| IllegalStateException | IOException e) {
			// Any setup failure releases and clears the player so the next playSound starts fresh,
			// then shows a toast.
			if (mPlayer != null) {
				mPlayer.release();
				mPlayer = null;
			}
			Toast.makeText(GRZXActivity.this, "操作失败，请重试",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Created on the main thread as a field initializer, so frame changes to play_sound_image
	 * happen on the UI thread; what values outside 1 to 3 change nothing.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// 按帧编号切换播放动画图片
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
		};
	};

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on request code: a return from the detail screen updates the tapped entry, a
		// camera result starts the crop, and a crop result starts the upload. Camera and crop
		// results other than RESULT_OK are ignored.
		switch (requestCode) {
		case REQUESTCODE:
			String result = data.getStringExtra("result");
			// The detail screen's values are applied only for resultCode 5001 with result OK; they
			// replace zannum, rpnum and myzannum of the entry at selectcount.
			if (resultCode == 5001 && result.equals("OK")) {
				String zan = data.getStringExtra("zan");
				String huifu = data.getStringExtra("huifu");
				String myzan = data.getStringExtra("myzan");
				bjkjInfos.get(selectcount).setZannum(zan);
				bjkjInfos.get(selectcount).setRpnum(huifu);
				bjkjInfos.get(selectcount).setMyzannum(myzan);
				bjkjListAdapter.notifyDataSetChanged();
			}
			break;
		case TAKE_PHOTO:
			if (resultCode == RESULT_OK) {
				cropImageUriByTakePhoto();
			}
			break;
		case CORP_IMAGE:
			if (resultCode == RESULT_OK) {
				callbackFromActivity();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * @function 拍照生成头像
	 */
	@SuppressLint("SimpleDateFormat")
	protected void doTakePhoto() {
		// Creates an empty file named upload_ plus the current milliseconds and asks the camera to
		// write into it through EXTRA_OUTPUT; picFile and photoUri must stay set until the crop
		// result arrives.
		try {
			File uploadFileDir = new File(getUploadMediaPath());
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			picFile = new File(uploadFileDir, "upload_"
					+ System.currentTimeMillis() + ".jpeg");

			// Any file with the same name is replaced by a fresh empty one before the camera
			// writes to it.
			if (picFile.exists()) {
				picFile.delete();
			}

			if (!picFile.exists())
				picFile.createNewFile();

			photoUri = Uri.fromFile(picFile);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(cameraIntent, TAKE_PHOTO);
		} catch (Exception e) {
			// A failure here is only printed, and the camera is not opened when the failure comes
			// before startActivityForResult.
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @function 系统图库中的图像生成头像
	 */
	protected void doCropPhoto() {
		// Prepares picFile the same way, then opens the gallery picker with crop extras, so the
		// cropped image is written to photoUri and returns under CORP_IMAGE without the TAKE_PHOTO
		// step.
		try {
			File pictureFileDir = new File(getUploadMediaPath());

			picFile = new File(pictureFileDir, "upload_"
					+ System.currentTimeMillis() + ".jpeg");

			if (picFile.exists()) {
				picFile.delete();
			}

			if (!picFile.exists())
				picFile.createNewFile();

			photoUri = Uri.fromFile(picFile);

			Intent intent = getCropImageIntent();
			startActivityForResult(intent, CORP_IMAGE);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public String getUploadMediaPath() {
		// Builds eschool/uploadMedia under external storage, creating any missing parent
		// directories on first use, and returns its absolute path.
		File f = new File(Environment.getExternalStorageDirectory()
				+ "/eschool/uploadMedia/");
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}

	/**
	 * 
	 * 
	 * @function 裁剪图片方法实现
	 */
	public Intent getCropImageIntent() {
		// Asks for a 1:1 crop scaled to 75 by 75 pixels, written as JPEG to photoUri rather than
		// returned as data; photoUri must be set before this intent is built, as doCropPhoto does.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 75);
		intent.putExtra("outputY", 75);
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

		return intent;
	}

	/**
	 * 
	 * @function 用相机返回的图片裁剪头像
	 */
	public void cropImageUriByTakePhoto() {

		// Crops the photo the camera just wrote, reading from and writing back to the same
		// photoUri, so picFile ends up holding the 75 by 75 result.
		Intent intent = new Intent("com.android.camera.action.CROP");

		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 75); // 输出图片的宽
		intent.putExtra("outputY", 75); // 输出图片的高
		intent.putExtra("scale", true); // 去黑边
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // 取消人脸识别功能
		startActivityForResult(intent, CORP_IMAGE);

	}

	public void callbackFromActivity() {
		// Shows the new avatar from the local file at once, before the upload finishes, then
		// uploads it; nothing happens if picFile was never set.
		try {
			if (picFile != null) {
				String filePath = picFile.getAbsolutePath();
				imageLoader.displayImage("file://" + filePath, user_image,
						ImageLoaderOption.getOption());
				uploadPhoto(filePath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改头像
	 * 
	 * @param picturePath
	 */
	private void uploadPhoto(String picturePath) {
		showProgressDialog();
		// Uses the xUtils RequestCallBack form, so the body arrives as responseInfo.result. On
		// reCode 0 it calls addIntegral, switches the activity result to OK and reloads the posts
		// from page 1.
		new Api(this, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissProgressDialog();
				Log.i("test", "RequestCallBack = " + responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					if (json.has("reCode")) {
						if (json.getInt("reCode") == 0) {
							Toast.makeText(GRZXActivity.this, "修改头像成功",
									Toast.LENGTH_LONG).show();
							// The intro edit in editIntro makes the same addIntegral call with the
							// same arguments.
							addIntegral(
									"12",
									myApp.getUserSchool().getAreaid(),
									myApp.getUserSchool()
											.getTeacherid(),
									"",
									"",
									myApp.getUserSchool().getSchid(),
									myApp.getUserSchool().getIsbzr(),
									"",
									ISCMCC(GRZXActivity.this,
											myApp.getUserSchool().getMobtype()));
							Intent intent = new Intent();
							intent.putExtra("result", "OK");
							setResult(MY_RESULT_OK, intent);
							getData(true);
						} else {
							Toast.makeText(GRZXActivity.this, "操作失败，请重试",
									Toast.LENGTH_LONG).show();
						}
					}
				} catch (JSONException e) {
					Toast.makeText(GRZXActivity.this, "操作失败，请重试",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String message) {
				dismissProgressDialog();
				Toast.makeText(GRZXActivity.this, "操作失败，请重试",
						Toast.LENGTH_LONG).show();
			}
		}).editMyImage(USERSCHOOL.getTeacherid(), picturePath,
				ISCMCC(this, myApp.getUserSchool()
						.getMobtype()));
	}

	/**
	 * Supplies the three pager pages: positions 0 and 1 both build a BJKJFragment and position 2
	 * builds a ZTHDFragment. FragmentPagerAdapter calls getItem only when that page's fragment is
	 * not already held by the FragmentManager.
	 */
	class MyFragmentAdapter extends FragmentPagerAdapter {

		public MyFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			if (position == 0) {
				fragment = new BJKJFragment(myApp);
			} else if (position == 1) {
				fragment = new BJKJFragment(myApp);
			} else if (position == 2) {
				Log.e("---------------", "2");
				fragment = new ZTHDFragment(myApp);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Must stay in step with getItem, which returns null for positions past 2.
			return 3;
		}
	}

	/**
	 * 编辑介绍
	 * 
	 * @param remark
	 */
	private void editIntro(final String remark) {
		// Saves remark to the server; on reCode 0 it calls addIntegral, hides the keyboard,
		// restores the edit-intro label and shows the saved text behind the eight-space indent. On
		// any failure edit mode stays on, so the user can retry.
		showProgressDialog();
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")) {
						if (jsonObject.getInt("reCode") == 0) {
							Toast.makeText(GRZXActivity.this, "编辑成功",
									Toast.LENGTH_LONG).show();
							addIntegral(
									"12",
									myApp.getUserSchool().getAreaid(),
									myApp.getUserSchool()
											.getTeacherid(),
									"",
									"",
									myApp.getUserSchool().getSchid(),
									myApp.getUserSchool().getIsbzr(),
									"",
									ISCMCC(GRZXActivity.this,
											myApp.getUserSchool().getMobtype()));
							// peekDecorView returns null when the window has no decor yet, so the
							// keyboard is hidden only when a window token is available.
							View view = getWindow().peekDecorView();
							if (view != null) {
								InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								inputmanger.hideSoftInputFromWindow(
										view.getWindowToken(), 0);
							}
							edit_str.setText("编辑介绍");
							intro_edit.setVisibility(View.GONE);
							intro_text.setText("        "
									+ intro_edit.getText().toString().trim());
							intro_text.setVisibility(View.VISIBLE);
						} else {
							Toast.makeText(GRZXActivity.this, "操作失败，请重试",
									Toast.LENGTH_LONG).show();
						}
					}
				} catch (JSONException e) {
					Toast.makeText(GRZXActivity.this, "操作失败，请重试",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(GRZXActivity.this, "操作失败，请重试",
						Toast.LENGTH_LONG).show();
			}
		}).editIntro(USERSCHOOL.getTeacherid(),
				USERSCHOOL.getAreaid(), remark,
				ISCMCC(this, myApp.getUserSchool()
						.getMobtype()));
	}

}
