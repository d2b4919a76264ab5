/*
 * Displays one theme activity's details in a list header, with a pull-to-refresh list of that
 * theme's posts below it. Posts load from the server in pages of 20 into bjkjInfos, the one list
 * the adapter reads. onCreate takes the theme and class identifiers from the launching intent,
 * builds the header, wires the list and buttons, and requests the first page. The public methods
 * handle likes, deletion, sharing, picture viewing and voice playback, and any code holding this
 * activity can call them. Each server call shows a progress dialog that both callbacks dismiss.
 * Results from the detail and new-post screens return through onActivityResult, which either
 * patches one post or reloads.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.ZTDTListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.BJKJInfo;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.tschoolforandroidmobile.vo.ZTHDInfo;
import com.alvalor.utils.ImageLoaderOption;
import com.alvalor.utils.PredicateLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZTDTActivity extends BaseActivity {
	private TextView back_str, send_str;
	private Window window;
	private Button bjkj_bottom_bjdt_button, bjkj_bottom_zthd_button;

	private PullToRefreshListView body_list;
	/**
	 * Backing list for bjkjListAdapter, in server order; the indexes used by item clicks, likes,
	 * deletion and onActivityResult all point into it, so any change must be followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<BJKJInfo> bjkjInfos;
	private ZTDTListAdapter bjkjListAdapter;

	/**
	 * One-based page number sent to the server: reset to 1 on refresh, raised by one for each
	 * load-more, and lowered again when a load-more fails.
	 */
	private int page = 1;
	private ImageLoader imageLoader;
	private String areaid, classid, themid, classname;
	private ZTHDInfo zthdinfo;
	/**
	 * Request code for the post detail screen; onActivityResult uses it to update the post at
	 * selectcount.
	 */
	private static final int REQUESTCODE = 1001;// 设置返回标识
	/**
	 * Request code for the new-post screen; onActivityResult uses it to reload the list.
	 */
	private static final int SENDDT = 1002;// 设置返回标识
	private WebSettings webSettings;
	/**
	 * Index in bjkjInfos of the post last opened from the list; onActivityResult writes the detail
	 * screen's counts back to this entry.
	 */
	private int selectcount;
	private Message message;
	private ImageView play_sound_image;
	/**
	 * Current frame of the voice animation, cycling 1, 2, 3, 1 and so on; the timer thread reads
	 * and advances it.
	 */
	private int play_time;
	private MediaPlayer mPlayer = null;
	private LayoutInflater myInflater = null;
	private Button btn_fenxiang_queding;
	private LinearLayout lly_fenxiang_weibo, lly_fenxiang_qq_kongjian,
			lly_fenxiang_czhb, lly_fenxiang_wenxin, lly_fenxiang_bbzpx;
	private WindowManager wm_new;
	private int width, height;
	public PopupWindow popupWindow;
	public View view_popView;
	/**
	 * Drives the voice animation while a recording plays; cancelled on completion, on the next
	 * playSound and on destroy.
	 */
	private Timer timer;
	/**
	 * Bound to the thread that builds the activity, so messages sent from the timer thread change
	 * play_sound_image there; what values 1 to 3 pick the three animation frames, and other values
	 * are ignored.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_ztdt);

			imageLoader = ImageLoader.getInstance();
			// Sets up the shared image loader with default settings before the header and the
			// adapter use it.
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
			myInflater = LayoutInflater.from(this);

			// The launcher supplies themid, classid, areaid and classname for the server calls and
			// the new-post screen; zthdinfo holds the theme text, dates and images for the header.
			Bundle bundle = getIntent().getExtras();
			themid = bundle.getString("themid");
			classid = bundle.getString("classid");
			areaid = bundle.getString("areaid");
			classname = bundle.getString("classname");
			if (null != bundle && null != bundle.getSerializable("zthdinfo")) {
				zthdinfo = (ZTHDInfo) bundle.getSerializable("zthdinfo");
			}

			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			// Screen width in pixels sizes the header images and is passed to the adapter.
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			width = wm.getDefaultDisplay().getWidth();
			height = wm.getDefaultDisplay().getHeight();
			// 初始化头部
			View headerView = initHeaderView();

			bjkjInfos = new ArrayList<BJKJInfo>();
			body_list = (PullToRefreshListView) findViewById(R.id.body_list);
			ListView list_view = body_list.getRefreshableView();
			// The header is added before the adapter is set, which older Android versions require
			// for header views.
			list_view.addHeaderView(headerView);
			// The adapter gets this activity, the shared list, the teacher id and the screen
			// width.
			body_list.setAdapter(bjkjListAdapter = new ZTDTListAdapter(this, bjkjInfos, USERSCHOOL.getTeacherid(), width));
			body_list
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// A pull-down reloads from page 1 and replaces the list.
							getData(true);
						}
					});
			body_list
					.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
						@Override
						public void onLastItemVisible() {
							// Reaching the last row appends the next page.
							getData(false);
						}
					});
			list_view.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The two positions ahead of the first post are taken by header rows, so
					// position 2 maps to index 0 and smaller positions, such as the theme header,
					// open nothing.
					selectcount = position - 2;
					if (selectcount >= 0) {
						Intent i = new Intent(ZTDTActivity.this,
								BJKJDetailActivity.class);
						Bundle b = new Bundle();
						b.putSerializable("bjkjinfo",
								bjkjInfos.get(selectcount));
						b.putString("areaid", areaid);
						b.putString("fenxiang_classid", classid);
						i.putExtras(b);
						// Opened for a result so likes and reply counts changed on the detail
						// screen can be written back to this row.
						startActivityForResult(i, REQUESTCODE);
					}
				}
			});

			send_str = (TextView) findViewById(R.id.send_str);
			send_str.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the new-post screen tied to this theme through themeid and the totheme
					// flag; a successful post comes back as SENDDT and reloads the list.
					Intent intent = new Intent(ZTDTActivity.this,
							NewDynamic1Activity.class);
					Bundle bundle = new Bundle();
					bundle.putString("classid", classid);
					bundle.putString("classname", classname);
					bundle.putString("themeid", zthdinfo.getId());
					bundle.putBoolean("totheme", true);
					intent.putExtras(bundle);
					startActivityForResult(intent, SENDDT);
				}
			});

			setBottomBar();

			// The first load runs as a refresh, so page starts at 1 and the list starts empty.
			getData(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 头部
	private View initHeaderView() {
		// Inflated without a parent because the ListView attaches it as a header.
		View convertView = myInflater.inflate(R.layout.header_ztdt, null);

		TextView them_str = (TextView) convertView.findViewById(R.id.them_str);
		them_str.setText(zthdinfo.getThemetitle());

		WebView content_str = (WebView) convertView
				.findViewById(R.id.content_str);
		// Theme text that contains this survey address gets its own WebView setup: zoom and
		// JavaScript are turned on, and link clicks leave the app. The header itself is made
		// non-clickable and non-focusable.
		if (zthdinfo.getThemecontent().contains(
				"http://www.school-survey.example/2015/kswenjuan/m/join.asp")) {
			convertView.setEnabled(false);
			convertView.setClickable(false);
			convertView.setFocusable(false);
			WebSettings settings = content_str.getSettings();
			settings.setSupportZoom(true);
			settings.setBuiltInZoomControls(true);
			settings.setJavaScriptEnabled(true); // 设置与Js交互的权限
			int i_url = zthdinfo.getThemecontent().indexOf("http");
			String hString = zthdinfo.getThemecontent();

			content_str.loadDataWithBaseURL(
					null,
					java.net.URLDecoder.decode(hString.substring(0, i_url)
							+ "<a href=" + hString.substring(i_url, hString.length())
							+ ">" + hString.substring(i_url, hString.length())
							+ "</a>"), "text/html", "utf-8", null);
			content_str.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Log.i("mmmmmmmmmmmm", url);
					Log.i("ooooo", url);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(url);
					intent.setData(uri);
					startActivity(intent);
					return true;
				}
			});

		} else {
			// Any other text containing "http" gets the same anchor wrapping but no JavaScript,
			// zoom or link handler.
			if (zthdinfo.getThemecontent().contains("http")) {
				Log.i("ddd", "elseif");
				int urlStart = zthdinfo.getThemecontent().indexOf("http");
				String string = zthdinfo.getThemecontent();
				content_str.loadDataWithBaseURL(
						null,
						java.net.URLDecoder.decode(string.substring(0, urlStart)
								+ "<a href=" + string.substring(urlStart, string.length())
								+ ">" + string.substring(urlStart, string.length())
								+ "</a>"), "text/html", "utf-8", null);
			} else {
				// Text without a link is only URL-decoded and shown as HTML.
				content_str.loadDataWithBaseURL(null,
						java.net.URLDecoder.decode(zthdinfo.getThemecontent()),
						"text/html", "utf-8", null);
			}
		}

		TextView view = (TextView) convertView.findViewById(R.id.tvRead);

		TextView date_str = (TextView) convertView.findViewById(R.id.date_str);
		// Begin and end times are shown as they come from the theme object, joined by a tilde.
		date_str.setText("活动时间：" + zthdinfo.getBegintime() + " ~ "
				+ zthdinfo.getEndtime());

		// 设置图片
		if (null != zthdinfo.getImagelist() && zthdinfo.getImagelist().size() > 0
				&& zthdinfo.getImagelist().get(0).length() > 0) {
			PredicateLayout scroll_layout = (PredicateLayout) convertView
					.findViewById(R.id.scroll_layout);
			for (int i = 0; i < zthdinfo.getImagelist().size(); i++) {
				// The loop index is copied into a final variable so each click listener keeps its
				// own picture position.
				final int count = i;
				LinearLayout image_layout = (LinearLayout) myInflater.inflate(
						R.layout.item_mzsp_image, null);
				ImageView iv = (ImageView) image_layout
						.findViewById(R.id.picture);

				android.view.ViewGroup.LayoutParams params = iv
						.getLayoutParams();
				// One picture gets a fixed height of 200 px and 90% of the screen width. Several
				// pictures become squares of 30% of the width, using integer division: on a 1080
				// px screen, 1080*9/10 = 972 and 972/3 = 324 px per side.
				if (zthdinfo.getImagelist().size() == 1) {
					params.height = 200;
					params.width = width * 9 / 10;
					iv.setLayoutParams(params);
				} else {
					params.height = width * 9 / 10 / 3;
					params.width = width * 9 / 10 / 3;
					iv.setLayoutParams(params);
				}

				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the viewer on the lshowimg list, not the imagelist used for the
						// thumbnails, starting at the tapped index.
						showPictures(zthdinfo.getLshowimg(), count);
					}
				});
				imageLoader.displayImage(zthdinfo.getImagelist().get(i), iv);
				ImageLoaderOption.imageLoader
						.displayImage(zthdinfo.getImagelist().get(i), iv,
								ImageLoaderOption.option);

				scroll_layout.addView(image_layout);
			}
		}

		return convertView;
	}

	// ==============================================================================
	// 底部栏
	private void setBottomBar() {
		bjkj_bottom_bjdt_button = (Button) findViewById(R.id.bjkj_bottom_bjdt_button);
		bjkj_bottom_bjdt_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves to the other tab's screen and finishes this one, so the two tabs do not
				// pile up on the back stack.
				startActivity(new Intent(ZTDTActivity.this, BJKJActivity.class));
				finish();
			}
		});
		bjkj_bottom_zthd_button = (Button) findViewById(R.id.bjkj_bottom_zthd_button);
		// Highlights this screen's own tab.
		bjkj_bottom_zthd_button.setSelected(true);
	}

	// ==============================================================================
	// 获取数据
	private void getData(final boolean isRefresh) {
		showProgressDialog();
		// A refresh clears the list at once, before any reply comes back, and starts again at page
		// 1. A load-more asks for the next page.
		if (isRefresh) {
			bjkjInfos.clear();
			page = 1;
		} else {
			page++;
		}
		Api api = new Api(ZTDTActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				if (isRefresh) {
					// Only a refresh has a pull indicator to stop; a load-more was started by
					// scrolling.
					body_list.onRefreshComplete();
				}
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Rows are added only when reCode is 0. Any other code, or a JSONException,
					// leaves the list as it is, which after a refresh means empty.
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {// 成功获取数据
						JSONArray jsonArray = jsonObject.getJSONArray("reObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							BJKJInfo bi = new BJKJInfo();
							JSONObject jObject = jsonArray.getJSONObject(i);
							// Each field is copied only when the key is present, so a missing key
							// keeps BJKJInfo's default value.
							if (jObject.has("username"))
								bi.setUsername(jObject.getString("username"));
							if (jObject.has("userimg"))
								bi.setUserimg(jObject.getString("userimg"));
							if (jObject.has("rownumber"))
								bi.setRownumber(jObject.getString("rownumber"));
							if (jObject.has("rpnum"))
								bi.setRpnum(jObject.getString("rpnum"));
							if (jObject.has("zannum"))
								bi.setZannum(jObject.getString("zannum"));
							if (jObject.has("myzannum"))
								bi.setMyzannum(jObject.getString("myzannum"));
							if (jObject.has("mysharenum"))
								bi.setMysharenum(jObject.getString("mysharenum"));
							if (jObject.has("msgid"))
								bi.setMsgid(jObject.getString("msgid"));
							if (jObject.has("sendid"))
								bi.setSendid(jObject.getString("sendid"));
							if (jObject.has("schid"))
								bi.setSchid(jObject.getString("schid"));
							if (jObject.has("recvid"))
								bi.setRecvid(jObject.getString("recvid"));
							if (jObject.has("recvname"))
								bi.setRecvname(jObject.getString("recvname"));
							if (jObject.has("content"))
								bi.setContent(jObject.getString("content"));
							if (jObject.has("addtime"))
								bi.setAddtime(jObject.getString("addtime"));
							if (jObject.has("status"))
								bi.setStatus(jObject.getString("status"));
							if (jObject.has("ip"))
								bi.setIp(jObject.getString("ip"));
							if (jObject.has("repcount"))
								bi.setRepcount(jObject.getString("repcount"));
							if (jObject.has("laudcount"))
								bi.setLaudcount(jObject.getString("laudcount"));
							// Entries without imgURL are skipped, so the URL list can be shorter
							// than the JSON array.
							if (jObject.has("imagelist")) {
								JSONArray jArray = jObject
										.getJSONArray("imagelist");
								ArrayList<String> list = new ArrayList<String>();
								for (int j = 0; j < jArray.length(); j++) {
									if (jArray.getJSONObject(j).has("imgURL"))
										list.add(jArray.getJSONObject(j)
												.getString("imgURL"));
								}
								bi.setImagelist(list);
							}
							if (jObject.has("lshowimg")) {
								JSONArray jArray = jObject
										.getJSONArray("lshowimg");
								ArrayList<String> list = new ArrayList<String>();
								for (int j = 0; j < jArray.length(); j++) {
									if (jArray.getJSONObject(j).has("imgURL"))
										list.add(jArray.getJSONObject(j)
												.getString("imgURL"));
								}
								bi.setLshowimg(list);
							}
							if (jObject.has("speechsound"))// 语音
								bi.setSpeechsound(jObject
										.getString("speechsound"));
							if (jObject.has("jxtcode"))
								bi.setJxtcode(jObject.getString("jxtcode"));
							if (jObject.has("themeid"))
								bi.setThemeid(jObject.getString("themeid"));
							bjkjInfos.add(bi);
						}
						// The adapter is told about the change once, after the whole page has been
						// appended.
						bjkjListAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				if (isRefresh) {
					body_list.onRefreshComplete();
				} else {
					// Undoes the page++ from the request, so the next load-more asks for the same
					// page again.
					page--;
				}
			}
		});
		// Requests 20 posts per page; the page number and size go as strings, together with the
		// carrier flag from ISCMCC.
		api.getZTDTList(USERSCHOOL.getTeacherid(), themid, areaid, "20", page
				+ "", ISCMCC(ZTDTActivity.this, myApp.getUserSchool()
				.getMobtype()));
	}

	// ==============================================================================
	// 图片点击事件
	public void showPictures(ArrayList<String> list, int count) {
		// Each URL fills both URL slots of a Photo; the other three fields are empty strings.
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for (int j = 0; j < list.size(); j++) {
			Photo p = new Photo("", list.get(j), list.get(j), "", "");
			photos.add(p);
		}
		Intent intent = new Intent();
		intent.setClass(ZTDTActivity.this, ShowPictureActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("photoList", photos);
		// The viewer opens at index count in photoList.
		b.putInt("count", count);
		intent.putExtras(b);
		startActivity(intent);
	}

	// ==============================================================================
	// 删除班级空间信息
	public void showDelBJKJItemDialog(final String msgid, final int count) {
		// Asks for confirmation first; the negative button has no listener and only closes the
		// dialog.
		new AlertDialog.Builder(this)
				.setTitle("系统提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage("您是否要删除该信息？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								delBJKJItem(msgid, count);
							}
						}).setNegativeButton("取消", null).show();
	}

	// 删除班级空间信息
	private void delBJKJItem(final String msgid, final int count) {
		// count is the caller's index in bjkjInfos; that entry is removed locally only after the
		// server reports reCode 0.
		showProgressDialog();
		Api api = new Api(ZTDTActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {// 操作成功
						Toast.makeText(ZTDTActivity.this, "删除成功",
								Toast.LENGTH_LONG).show();
						bjkjInfos.remove(count);
						bjkjListAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(ZTDTActivity.this, "操作失败，请重试",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(ZTDTActivity.this, "操作失败，请重试",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(ZTDTActivity.this, "操作失败，请重试",
						Toast.LENGTH_LONG).show();
			}
		});
		// Uses the area id from USERSCHOOL, not the areaid from the intent.
		api.delBJKJItem(USERSCHOOL.getTeacherid(), USERSCHOOL.getAreaid(),
				msgid,
				ISCMCC(ZTDTActivity.this, myApp.getUserSchool().getMobtype()));
	}

	// ==============================================================================
	// 点赞
	public void zan(final String msgid, final TextView zanView,
			final String zanNum, final int count) {
		// zanNum is the count the caller shows; on success it goes up by one, so "4" becomes 5 on
		// screen and in the list entry at count, and myzannum is set to "1".
		showProgressDialog();
		Api api = new Api(ZTDTActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {// 操作成功
						Toast.makeText(ZTDTActivity.this, "点赞成功",
								Toast.LENGTH_LONG).show();
						int num = Integer.parseInt(zanNum);
						num++;
						zanView.setText(num + "");
						bjkjInfos.get(count).setMyzannum("1");
						bjkjInfos.get(count).setZannum(num + "");
					} else {
						Toast.makeText(ZTDTActivity.this, "操作失败，请重试",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(ZTDTActivity.this, "操作失败，请重试",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(ZTDTActivity.this, "操作失败，请重试",
						Toast.LENGTH_LONG).show();
			}
		});
		api.zan(USERSCHOOL.getTeacherid(), classid, areaid, msgid,
				ISCMCC(ZTDTActivity.this, myApp.getUserSchool().getMobtype()));
	}

	// 取消点赞
	public void zan_cancel(final String msgid, final TextView zanView,
			final String zanNum, final int count) {
		// Mirror of zan: on success the shown count drops by one, so "5" becomes 4, and myzannum
		// on the entry at count is set to "0".
		showProgressDialog();
		Api api = new Api(ZTDTActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {// 操作成功
						Toast.makeText(ZTDTActivity.this, "已取消赞",
								Toast.LENGTH_LONG).show();
						int num = Integer.parseInt(zanNum);
						num--;
						zanView.setText(num + "");
						bjkjInfos.get(count).setMyzannum("0");
						bjkjInfos.get(count).setZannum(num + "");
					} else {
						Toast.makeText(ZTDTActivity.this, "操作失败，请重试",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(ZTDTActivity.this, "操作失败，请重试",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(ZTDTActivity.this, "操作失败，请重试",
						Toast.LENGTH_LONG).show();
			}
		});
		api.zan_cancel(USERSCHOOL.getTeacherid(), classid, areaid, msgid,
				ISCMCC(ZTDTActivity.this, myApp.getUserSchool().getMobtype()));

	}

	// ==============================================================================
	// 弹框分享
	public void showAlert(final String msgid) {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// show() comes first so the dialog builds its own window before window.setContentView
		// replaces the layout.
		dlg.show();
		Window window = dlg.getWindow();
		// 关键在下面的两行,使用window.setContentView,替换整个对话框窗口的布局
		window.setContentView(R.layout.dialog_fenxiang);
		// Puts the share panel at the bottom of the screen.
		window.setGravity(Gravity.BOTTOM);
		ImageButton bbzpx_button = (ImageButton) window
				.findViewById(R.id.bbzpx_button);
		bbzpx_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this choice sends a request; the dialog closes at once, without waiting for
				// the reply.
				shareToBBZPX(msgid);
				dlg.cancel();
			}
		});
		ImageButton kongjian_button = (ImageButton) window
				.findViewById(R.id.kongjian_button);
		kongjian_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This choice, like the two after it, only shows a failure toast and closes the
				// dialog.
				Toast.makeText(ZTDTActivity.this, "操作失败，APPKEY无效",
						Toast.LENGTH_LONG).show();
				dlg.cancel();
			}
		});
		ImageButton weixin_button = (ImageButton) window
				.findViewById(R.id.weixin_button);
		weixin_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(ZTDTActivity.this, "操作失败，APPKEY无效",
						Toast.LENGTH_LONG).show();
				dlg.cancel();
			}
		});
		ImageButton weibo_button = (ImageButton) window
				.findViewById(R.id.weibo_button);
		weibo_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(ZTDTActivity.this, "操作失败，APPKEY无效",
						Toast.LENGTH_LONG).show();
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
		showProgressDialog();

		Api api = new Api(ZTDTActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {// 操作成功
						Toast.makeText(ZTDTActivity.this, "分享成功",
								Toast.LENGTH_LONG).show();
					} else
						Toast.makeText(ZTDTActivity.this, "操作失败，请重试",
								Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					Toast.makeText(ZTDTActivity.this, "操作失败，请重试",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
				Toast.makeText(ZTDTActivity.this, "操作失败，请重试",
						Toast.LENGTH_LONG).show();
			}
		});
		// Shares the post given by msgid, together with this screen's classid and areaid.
		api.BJKJshareToBBZPX(USERSCHOOL.getTeacherid(), msgid, classid, areaid,
				ISCMCC(ZTDTActivity.this, myApp.getUserSchool().getMobtype()));
	}

	// ==============================================================================
	// 播放录音
	public void playSound(final ImageView play_sound_image, String soundPath) {
		// Stores the tapped icon so the handler and the completion listener animate and reset the
		// right view.
		this.play_sound_image = play_sound_image;
		play_time = 1;
		// Stops any earlier recording and its timer, so only one plays at a time.
		releasePlayer();
		// If setting the source or preparing fails, the exception is swallowed and no timer is
		// started; the half-built player is released by the next playSound or by onDestroy.
		try {
			mPlayer = new MediaPlayer();
			mPlayer.reset();
			mPlayer.setDataSource(soundPath);
			// prepare() is synchronous, so this call waits until the source is ready to play.
			mPlayer.prepare();
			mPlayer.start();
			// When playback ends the animation stops and the icon returns to its idle image.
			mPlayer.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					timer.cancel();
					play_sound_image
							.setBackgroundResource(R.drawable.sound);
				}
			});

			// Runs on a daemon thread, which does not keep the process alive.
			timer = new Timer(true);
			// Fires after 50 ms and then every 500 ms, cycling the frames: sound1 at 50 ms, sound2
			// at 550, sound3 at 1050, then sound1 again at 1550.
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

		} catch (IllegalArgumentException e1) {
		} catch (SecurityException e1) {
		} catch (IllegalStateException e1) {
		} catch (IOException e1) {
		}
	}

	/**
	 * Can be called any number of times; the fields are nulled after release so a second call does
	 * nothing.
	 */
	private void releasePlayer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the timer and frees the player so neither outlives the screen.
		releasePlayer();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the two request codes above are handled; other results are ignored.
		switch (requestCode) {
		case REQUESTCODE:
			String result = data.getStringExtra("result");// 得到返回信息
			// The detail screen reports success with result code 5001 and result "OK". Its like
			// count, reply count (huifu) and own-like flag then replace the values of the post at
			// selectcount.
			if (resultCode == 5001  &&  result.equals("OK")) {
				Log.i("test", "ok");
				String zan = data.getStringExtra("zan");
				String huifu = data.getStringExtra("huifu");
				String myzan = data.getStringExtra("myzan");
				bjkjInfos.get(selectcount).setZannum(zan);
				bjkjInfos.get(selectcount).setRpnum(huifu);
				bjkjInfos.get(selectcount).setMyzannum(myzan);
				bjkjListAdapter.notifyDataSetChanged();
			}
			break;
		case SENDDT:
			String result2 = data.getStringExtra("result");// 得到返回信息
			// A successful new post reloads the list from page 1 so the new post appears.
			if (resultCode == NewDynamic1Activity.DYNAMIC_RESULT_OK && result2.equals("OK")) {
				getData(true);
			}
			break;
		default:
			break;
		}
	}
}
