/*
 * Main screen for a logged-in teacher: a school picker, a home page of module buttons and
 * quick-entry slots, a message center, a settings page, an image carousel, and in-app update
 * checking with APK download. Choosing a school in the spinner starts a chain of server calls.
 * Classes load first, then the home modules and the avatar; messages, usage upload, quick modules,
 * the score line, the reminder dot and banners follow. Server replies are parsed into the
 * process-wide MainInfo holder and the shared USER/USERSCHOOL/myApp state, and the layout builders
 * read from there. Most callbacks report failure only through a toast or log.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.client.FileCallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.BannerAdapter;
import com.alvalor.tschoolforandroidmobile.adapter.XiaoXiListAdapter;
import com.alvalor.tschoolforandroidmobile.swithcer.GuideGallery;
import com.alvalor.tschoolforandroidmobile.swithcer.ImageAdapter;
import com.alvalor.tschoolforandroidmobile.vo.Article;
import com.alvalor.tschoolforandroidmobile.vo.Banner;
import com.alvalor.tschoolforandroidmobile.vo.FMPDDetail;
import com.alvalor.tschoolforandroidmobile.vo.MainInfo;
import com.alvalor.tschoolforandroidmobile.vo.MainModleInfo;
import com.alvalor.tschoolforandroidmobile.vo.MsgJyhd;
import com.alvalor.tschoolforandroidmobile.vo.MyApplication;
import com.alvalor.tschoolforandroidmobile.vo.QuickModelInfo;
import com.alvalor.tschoolforandroidmobile.vo.UserClass;
import com.alvalor.tschoolforandroidmobile.vo.UserSchool;
import com.alvalor.tschoolforandroidmobile.vo.XiaoxiInfo;
import com.alvalor.utils.Constantstatic;
import com.alvalor.utils.DeviceUuidFactory;
import com.alvalor.utils.ImageLoaderOption;
import com.alvalor.utils.JSONUtils;
import com.alvalor.utils.MyLog;
import com.alvalor.utils.RoundImageView;
import com.king.simplephotochoose.widget.CircleFlowIndicator;
import com.king.simplephotochoose.widget.ViewFlow;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.message.PushAgent;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
	/**
	 * Class list for the selected school, shared statically. onCreate replaces it, getClassInfo
	 * clears and refills it, and it is handed to myApp. Its first entry supplies the class id for
	 * the home-module request and for banner detail clicks.
	 */
	public static ArrayList<UserClass> CLASSLIST;
	public static final int MESSAGEDETAIL = 5001;

	// 推送
	private PushAgent mPushAgent;
	String device_token;

	// 版本更新
	private HttpHandler<File> httpHandler;
	/**
	 * Horizontal download progress dialog for the APK update. Its cancel button stops the transfer
	 * held in httpHandler, which getAppInfo assigns when a download starts.
	 */
	private ProgressDialog m_pDialog;
	/**
	 * Absolute path of the downloaded APK, set just before a download begins and read again by the
	 * download callbacks to check the signature and start the installer.
	 */
	private String filePath;
	private TextView nameTxt;

	private static final String TAG = "MainActivity";
	/**
	 * Login preferences file. It also caches the last score ("intergralsum"), the last promo-image
	 * response ("response") and the promo opt-out flag ("HD").
	 */
	private SharedPreferences sp;
	// 变更学校
	private SharedPreferences schoolPreferences;
	/**
	 * School picker. Its selected UserSchool is read again by several request builders, so it must
	 * always hold a selection before any of them run.
	 */
	private Spinner title_spinner;
	private ArrayAdapter<UserSchool> spinner_adapter;
	/**
	 * Request code for the about screen. When it returns "OK" the avatar is reloaded.
	 */
	private static final int REQUESTCODE = 1004;
	/**
	 * Request code for the role-switch screen. A "cancle" result carries the spinner position to
	 * restore.
	 */
	public static final int SHFQ_CODE = 1008;

	private TextView main_jifen_str;
	private TextView main_name_str;
	// 判断当切换学校时 会多次显示积分信息问题。
	private boolean isFirst = false;
	private RoundImageView changeImageView;

	private TextView schoolTxt;

	public static final int CMD_STOP_SERVICE = 0;

	/**
	 * Gate read by ImageTimerTask: while false, the timer task blocks before advancing the
	 * carousel. Volatile because the timer thread and the pacing thread both touch it.
	 */
	public volatile boolean timeCondition = true;

	/**
	 * Web address of module 99, captured while the main or quick module layouts are built. Both
	 * click listeners open it in a web view and do nothing while it is null or empty.
	 */
	private String mXXGXMKString = "";

	// 扫一扫、设置、修改密码、我的动态、我的相册、我的收藏、问题反馈、关于我们、更新版本
	// 扫一扫
	private RelativeLayout ewm_layout;
	// 切换角色
	private RelativeLayout sfqh_layout;
	// 修改密码
	private RelativeLayout xgmm_layout;
	// 我的动态
	private RelativeLayout wddt_layout;
	// 我的相册
	private RelativeLayout wdxc_layout;
	// 我的收藏
	private RelativeLayout wdsc_layout;
	// 问题反馈
	private RelativeLayout wtfk_layout;
	// 关于我们
	private RelativeLayout about_relayout;
	// 关于我们
	private RelativeLayout gywm_layout;
	// 更新版本
	private RelativeLayout bbgx_layout;
	// 注销登陆
	private RelativeLayout zxdl_layout;

	private TextView bbgx_str;
	private TextView banben_str;

	private ListView body_list;
	private PullToRefreshListView pr_body_list;
	private ScrollView body_layout;
	private ScrollView setting_layout;
	private LinearLayout message_layout;
	private TextView subTitleTextView;
	private TextView titleTextView;

	/**
	 * Holds the retCode returned by getLocation; it stays 0 until that call succeeds.
	 */
	private int power = 0;

	private ImageView avatarView;

	private ImageButton main_xiaoxizhongxin_bottom;
	private ImageButton main_zhujiemian_bottom;
	private ImageButton main_shezhi_bottom;

	private DeviceUuidFactory deviceFactory;
	private MyApplication myApp;
	private int width, height;
	
	// -----------消息----------
	private ImageView ivRemind;

	private LayoutInflater myInflater;
	private String handSetInfo;

	private XiaoXiListAdapter xiaoXiListAdapter;

	/**
	 * First-stage result of getXiaoXiList: menu entries that have messages. Each entry's guid
	 * drives one isNewMessage request.
	 */
	private ArrayList<XiaoxiInfo> guidInfos;

	/**
	 * Rows shown in the message list, backing xiaoXiListAdapter. Every isNewMessage callback
	 * appends to it, and click handlers index it with the row position minus one.
	 */
	private ArrayList<XiaoxiInfo> xiaoxiInfos;

	/**
	 * Unread badge on the message tab. It shows the msgcou sum, "99+" above 99, and is hidden at
	 * zero.
	 */
	private TextView new_count;

	Uri uri;
	Intent intent;

	private MsgJyhd msgJyhd;
	private List<String> hengList;
	private ArrayList<Article> articleList = new ArrayList<Article>();
	private ArrayList<FMPDDetail> tzList = new ArrayList<FMPDDetail>();

	// 主页重构新增
	private ImageLoader mImageLoader;
	// 加载图片
	private ViewPager mMainModelViewPager;
	private List<View> mListView;
	private ViewFlow mBannerViewFlow;
	/**
	 * Index of the carousel dot currently highlighted; changePointView moves the highlight from
	 * here to the new index.
	 */
	private int positon = 0;
	private List<Banner> banners;
	/**
	 * Eight button ids per home-module page: item i*8+j goes into slot j of page i.
	 */
	private int[] iconID = { R.id.im1, R.id.im2, R.id.im3, R.id.im4, R.id.im5,
			R.id.im6, R.id.im7, R.id.im8 };
	/**
	 * Title ids of the six quick-entry slots. They are index-aligned with subtitleID, imageID and
	 * llyID, so slot k uses element k of each array.
	 */
	private int[] titleID = { R.id.rll_one_title, R.id.rll_second_title,
			R.id.rll_three_title, R.id.rll_four_title, R.id.rll_five_title,
			R.id.rll_six_title };
	private int[] subtitleID = { R.id.rll_one_subtitle,
			R.id.rll_second_subtitle, R.id.rll_three_subtitle,
			R.id.rll_four_subtitle, R.id.rll_five_subtitle,
			R.id.rll_six_subtitle };
	private int[] imageID = { R.id.rll_one_image, R.id.rll_second_image,
			R.id.rll_three_image, R.id.rll_four_image, R.id.rll_five_image,
			R.id.rll_six_image };
	/**
	 * Container ids of the six quick slots. Their length also drives the loop that blanks every
	 * slot before a refill.
	 */
	private int[] llyID = { R.id.rll_one_layout, R.id.rll_second_layout,
			R.id.rll_three_layout, R.id.rll_four_layout, R.id.rll_five_layout,
			R.id.rll_six_layout };
	/**
	 * Click handler for home-module buttons. Each button's tag holds its numeric module id, set in
	 * initMainModelLayoutPage. Known ids open a screen and play the slide transition; a missing
	 * tag or unknown id returns early, so no transition runs.
	 */
	private OnClickListener mainmodeListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Buttons that were never filled from server data have no tag and stay inert.
			if (v.getTag() == null) {
				return;
			}
			int moduleID = (Integer) v.getTag();
			switch (moduleID) {
			case 1:
				// 家园互动
				startActivity(new Intent(MainActivity.this,
						JYHDDetailActivity.class));
				break;
			case 2:
				// 班级快递
				startActivity(new Intent(MainActivity.this, BJKJActivity.class));
				break;
			case 3:
				// 考勤管理
				startActivity(new Intent(MainActivity.this, KaoqinActivity.class));
				break;
			case 4:
				// Module 4 picks its target from the selected school rather than opening a fixed
				// screen.
				txqORjxxsToActivity();
				break;
			case 5:
				// 帖子互动
				startActivity(new Intent(MainActivity.this, FMPDActivity.class));
				break;
			case 6:
				// 卫生保健
				startActivity(new Intent(MainActivity.this, JKYZActivity.class));
				break;
			case 99:
				// Module 99 needs the address saved when the layout was built; without it the tap
				// is ignored.
				if (mXXGXMKString == null || mXXGXMKString.equals("")) {
					return;
				}
				final Intent intent = new Intent(MainActivity.this,
						WebViewActivity.class);
				intent.putExtra("url", mXXGXMKString);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			// Returns here so unknown ids skip the transition below.
			default:
				return;
			}
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	};
	private LinearLayout tj_layout;
	private ImageView imageView;
	private RelativeLayout relativeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, which runs a few lines
		// later, or the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		// Takes the loader singleton, then lets Constantstatic.initImageLoader return the instance
		// this activity keeps using for avatars, module icons and promo pages.
		mImageLoader = ImageLoader.getInstance();
		mImageLoader = Constantstatic.initImageLoader(this, mImageLoader,
				"test");
		MyLog.init();

		// Screen size in pixels, used later to size the full-screen promo dialog.
		width = getWindowManager().getDefaultDisplay().getWidth();
		height = getWindowManager().getDefaultDisplay().getHeight();
		// Opened once here and reopened in the logout handler; both use the same file name, so
		// they refer to the same preferences.
		sp = getSharedPreferences("JXLLT_LOGININFO", Context.MODE_PRIVATE);
		// 变更学校
		schoolPreferences = getSharedPreferences("changeschool",
				Context.MODE_PRIVATE);
		myApp = (MyApplication) getApplication();
		guidInfos = new ArrayList<XiaoxiInfo>();
		xiaoxiInfos = new ArrayList<XiaoxiInfo>();

		// Global image-loader settings: three loader threads, newest requests first (LIFO), a 5 MB
		// in-memory LRU cache and a disk cache of 50 MB or 100 files with hash-named files. Only
		// one decoded size per image is kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.memoryCacheExtraOptions(300, 300)
				.diskCacheExtraOptions(300, 300, null)
				.threadPoolSize(3)
				.threadPriority(4)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(5 * 1024 * 1024))
				.memoryCacheSize(5 * 1024 * 1024).memoryCacheSizePercentage(13)
				.diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100)
				.diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs()
				.build();// Initialize ImageLoader with configuration.
		// Applies the configuration above to the loader singleton.
		ImageLoader.getInstance().init(config);
		// The device UUID from this factory is logged here and sent again by upload().
		deviceFactory = new DeviceUuidFactory(this);
		Log.e(TAG, deviceFactory.getDeviceUuid().toString());

		main_name_str = (TextView) findViewById(R.id.main_name_str);
		main_jifen_str = (TextView) findViewById(R.id.main_jifen_str);
		xiaoXiListAdapter = new XiaoXiListAdapter(this, xiaoxiInfos);
		pr_body_list = (PullToRefreshListView) findViewById(R.id.body_list);
		// Pulling the list reloads the whole message list. pr_body_list.onRefreshComplete is
		// called in both callbacks of getXiaoXiList, so the spinner always stops.
		pr_body_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getXiaoXiList();
					}
				});
		// The adapter goes on the inner ListView returned by the pull-to-refresh wrapper, not on
		// the wrapper itself.
		body_list = pr_body_list.getRefreshableView();
		body_list.setAdapter(xiaoXiListAdapter);
		// 长按弹出对话框删除
		body_list
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// Item positions are treated as one ahead of xiaoxiInfos, so position - 1
						// is the data index. Only "txq", "TtoT" and "StoT" rows offer deletion,
						// and they ask with type "2".
						if ("txq".equals(xiaoxiInfos.get(position - 1)
								.getMenuname())) {
							showDelXiaoXiItemDialog(xiaoxiInfos
									.get(position - 1).getGuid(), "2",
									position - 1);
						}
						if ("TtoT".equals(xiaoxiInfos.get(position - 1)
								.getMenuname())) {
							showDelXiaoXiItemDialog(xiaoxiInfos
									.get(position - 1).getGuid(), "2",
									position - 1);
						}
						if ("StoT".equals(xiaoxiInfos.get(position - 1)
								.getMenuname())) {
							showDelXiaoXiItemDialog(xiaoxiInfos
									.get(position - 1).getGuid(), "2",
									position - 1);
						}
						// Always consumes the long press, so a regular click does not follow it,
						// even for rows that show no dialog.
						return true;
					}
				});
		// Opening a message routes on its menuname. Most kinds first mark the entry on the server
		// with delXiaoXiListItemAuto (type "1") and then open the matching screen. Request codes
		// here line up with onActivityResult, which reloads the list when those screens return.
		body_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The jxhd, zjarticle, zjsp and wtfk checks are separate ifs that run on every
				// click; the txq/TtoT/StoT chain below is checked as well.
				if ("jxhd".equals(xiaoxiInfos.get(position - 1).getMenuname())) {
					delXiaoXiListItemAuto(xiaoxiInfos.get(position - 1)
							.getGuid(), "1", position - 1);
					if (xiaoxiInfos.get(position - 1).getMenumsgid() != null
							&& xiaoxiInfos.get(position - 1).getMenumsgid()
									.contains("msgtype")) {
						// menumsgid is split at the first-stage marker "msgtype" and the text
						// before it is the message id. For example, "123msgtype4" yields "123".
						String[] spStr = xiaoxiInfos.get(position - 1)
								.getMenumsgid().split("msgtype");
						jydhId(spStr[0]);
					}
				}
				if ("zjarticle".equals(xiaoxiInfos.get(position - 1)
						.getMenuname())) {
					zjwzTitleId(xiaoxiInfos.get(position - 1).getMenumsgid());
					delXiaoXiListItemAuto(xiaoxiInfos.get(position - 1)
							.getGuid(), "1", position - 1);
				}
				if ("zjsp".equals(xiaoxiInfos.get(position - 1).getMenuname())) {
					Intent intent = new Intent(MainActivity.this,
							JZKTActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("mNum", xiaoxiInfos.get(position - 1)
							.getMsgcou());
					bundle.putString("mFlag", "fromMsg");
					intent.putExtras(bundle);
					startActivityForResult(intent, 20);
					delXiaoXiListItemAuto(xiaoxiInfos.get(position - 1)
							.getGuid(), "1", position - 1);
				}
				if ("wtfk".equals(xiaoxiInfos.get(position - 1).getMenuname())) {
					Intent intent = new Intent(MainActivity.this,
							HistroyQuestionActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("mFlag", "fromMsg");
					bundle.putString("mNum", xiaoxiInfos.get(position - 1)
							.getMsgcou());
					intent.putExtras(bundle);
					startActivityForResult(intent, 2);
					delXiaoXiListItemAuto(xiaoxiInfos.get(position - 1)
							.getGuid(), "1", position - 1);
				}

				// txq, TtoT and StoT rows are hidden on the server with type "9" instead of
				// marked. They exclude the else group below, which handles xsqj, fmpd, bjkj, mzsp
				// and yszx.
				if ("txq".equals(xiaoxiInfos.get(position - 1).getMenuname())) {
					HideXiaoXiListItem(xiaoxiInfos.get(position - 1).getGuid(),
							"9", position - 1);
					Intent intent = new Intent(MainActivity.this,
							TBFMQActivity.class);
					startActivityForResult(intent, 10);
				} else if ("TtoT".equals(xiaoxiInfos.get(position - 1)
						.getMenuname())) {
					HideXiaoXiListItem(xiaoxiInfos.get(position - 1).getGuid(),
							"9", position - 1);
					gotoTtoT(xiaoxiInfos.get(position - 1).getMenumsgid());
				} else if ("StoT".equals(xiaoxiInfos.get(position - 1)
						.getMenuname())) {
					HideXiaoXiListItem(xiaoxiInfos.get(position - 1).getGuid(),
							"9", position - 1);
					gotoStoT(xiaoxiInfos.get(position - 1).getMenumsgid());
				} else {
					// xsqj opens the waiting-attendance screen without any server call for the
					// entry.
					if ("xsqj".equals(xiaoxiInfos.get(position - 1)
							.getMenuname())) {
						startActivityForResult(new Intent(MainActivity.this,
								WaitKaoqinActivity.class), 3);
					}
					if ("fmpd".equals(xiaoxiInfos.get(position - 1)
							.getMenuname())) {
						delXiaoXiListItemAuto(xiaoxiInfos.get(position - 1)
								.getGuid(), "1", position - 1);
						tieZiDetailId(xiaoxiInfos.get(position - 1)
								.getMenumsgid());
					}
					if ("bjkj".equals(xiaoxiInfos.get(position - 1)
							.getMenuname())) {
						Intent intent = new Intent(MainActivity.this,
								BJKJActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("mFlag", "fromMsg");
						bundle.putString("mNum", xiaoxiInfos.get(position - 1)
								.getMsgcou());
						bundle.putString("id", xiaoxiInfos.get(position - 1)
								.getMenumsgid());
						bundle.putString("classname", "");
						bundle.putString("classid", "");
						intent.putExtras(bundle);
						startActivityForResult(intent, 4);
						delXiaoXiListItemAuto(xiaoxiInfos.get(position - 1)
								.getGuid(), "1", position - 1);
					}

					if ("mzsp".equals(xiaoxiInfos.get(position - 1)
							.getMenuname())) {
						Intent intent = new Intent(MainActivity.this,
								JKYZActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("mFlag", "fromMsg");
						bundle.putString("mNum", xiaoxiInfos.get(position - 1)
								.getMsgcou());
						intent.putExtras(bundle);
						startActivityForResult(intent, 5);
						delXiaoXiListItemAuto(xiaoxiInfos.get(position - 1)
								.getGuid(), "1", position - 1);
					}
					if ("yszx".equals(xiaoxiInfos.get(position - 1)
							.getMenuname())) {
						Intent intent = new Intent(MainActivity.this,
								YSZXActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("mFlag", "fromMsg");
						bundle.putString("mNum", xiaoxiInfos.get(position - 1)
								.getMsgcou());
						intent.putExtras(bundle);
						startActivityForResult(intent, 16);
						delXiaoXiListItemAuto(xiaoxiInfos.get(position - 1)
								.getGuid(), "1", position - 1);
					}
				}
			}
		});

		// 更新版本
		m_pDialog = new ProgressDialog(this);
		// 设置进度条风格，风格为长形
		m_pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// 设置ProgressDialog 标题
		m_pDialog.setTitle("下载进度");
		// 设置ProgressDialog 进度条进度
		m_pDialog.setProgress(0);
		// 设置ProgressDialog 的进度条是否不明确
		m_pDialog.setIndeterminate(false);
		// 设置ProgressDialog 是否可以按退回按键取消
		m_pDialog.setCancelable(false);

		// The dialog is not cancelable by Back, so this button is the only way to abort a running
		// download.
		m_pDialog.setButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (httpHandler != null) {
					// 取消下载
					httpHandler.cancel(true); // 调用这个方法停止下载
				}
			}
		});

		banben_str = (TextView) findViewById(R.id.banben_str);
		bbgx_str = (TextView) findViewById(R.id.bbgx_str);
		// Shows the installed versionName, for example "V 2.3.1".
		banben_str.setText("V " + getVersionName(this));

		// Fresh list at each onCreate; getClassInfo fills it once a school is selected.
		CLASSLIST = new ArrayList<UserClass>();

		body_layout = (ScrollView) findViewById(R.id.body_layout);
		setting_layout = (ScrollView) findViewById(R.id.setting_layout);
		message_layout = (LinearLayout) findViewById(R.id.message_layout);
		changeImageView = (RoundImageView) findViewById(R.id.changeImageView);
		ivRemind = (ImageView) findViewById(R.id.ivRemind);
		// 变更学校
		title_spinner = (Spinner) findViewById(R.id.title_spinner);
		// Uses the schools on USER when it has any, otherwise falls back to the list on myApp's
		// second user object when present. The condition is repeated below so the selection uses
		// the same source as the adapter.
		if ((USER.getSchoolList() == null || USER.getSchoolList().size() == 0)
				&& myApp != null && myApp.getUser_2() != null
				&& myApp.getUser_2().getSchoolList() != null) {
			spinner_adapter = new ArrayAdapter<UserSchool>(MainActivity.this,
					R.layout.bjkj_spinner_item, myApp.getUser_2().getSchoolList());
			spinner_adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			title_spinner.setAdapter(spinner_adapter);
		} else {
			spinner_adapter = new ArrayAdapter<UserSchool>(MainActivity.this,
					R.layout.bjkj_spinner_item, USER.getSchoolList());
			spinner_adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			title_spinner.setAdapter(spinner_adapter);
		}
		// Restores the last chosen school index from "numSch" only if it still exists. For
		// example, a stored 3 with two schools falls back to index 0.
		if ((USER.getSchoolList() == null || USER.getSchoolList().size() == 0)
				&& myApp != null && myApp.getUser_2() != null
				&& myApp.getUser_2().getSchoolList() != null) {
			if (myApp.getUser_2().getSchoolList().size() > schoolPreferences
					.getInt("numSch", 0)) {
				title_spinner.setSelection(schoolPreferences.getInt(
						"numSch", 0));
			} else {
				title_spinner.setSelection(0);
			}
		} else {
			if (USER.getSchoolList().size() > schoolPreferences.getInt(
					"numSch", 0)) {
				title_spinner.setSelection(schoolPreferences.getInt(
						"numSch", 0));
			} else {
				title_spinner.setSelection(0);
			}
		}
		// The spinner reports its initial selection through onItemSelected too, so this chain runs
		// once at startup as well as on every change.
		title_spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Publishes the choice into the shared USERSCHOOL and myApp before the
						// requests below read it.
						USERSCHOOL = (UserSchool) title_spinner
								.getSelectedItem();
						Log.i("test", "Areaid = " + USERSCHOOL.getAreaid());
						myApp.setUserSchool(USERSCHOOL);
						myApp.setUser(USER);
						// Saves the index so the next onCreate can restore it.
						schoolPreferences.edit().putInt("numSch", position)
								.commit();
						// getClassInfo must lead, because its callback loads the home modules
						// using the first class of the refreshed CLASSLIST.
						getClassInfo();
						getXiaoXiList();
						upload();
						getQuickModelInfo();
						isDisplayIntegral();
						remindMessage();
						getBanner();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		ewm_layout = (RelativeLayout) findViewById(R.id.ewm_layout);
		ewm_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, EWMActivity.class));
			}
		});
		sfqh_layout = (RelativeLayout) findViewById(R.id.sfqh_layout);
		sfqh_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Started for a result; SHFQ_CODE is handled in onActivityResult.
				startActivityForResult(
						new Intent(MainActivity.this, SFQHActivity.class),
						SHFQ_CODE);
			}
		});
		xgmm_layout = (RelativeLayout) findViewById(R.id.xgmm_layout);
		xgmm_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, XGMMActivity.class));
			}
		});
		wddt_layout = (RelativeLayout) findViewById(R.id.wddt_layout);
		wddt_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, WDDTActivity.class));
			}
		});
		wdxc_layout = (RelativeLayout) findViewById(R.id.wdxc_layout);
		wdxc_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this,
						MyPhotoActivity.class));
			}
		});
		wdsc_layout = (RelativeLayout) findViewById(R.id.wdsc_layout);
		wdsc_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, WDSCActivity.class));
			}
		});
		// 问题反馈
		wtfk_layout = (RelativeLayout) findViewById(R.id.wtfk_layout);
		wtfk_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, WTFKActivity.class));
			}
		});
		about_relayout = (RelativeLayout) findViewById(R.id.about_relayout);
		about_relayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The about screen returns through REQUESTCODE, which can trigger an avatar
				// reload.
				startActivityForResult(new Intent(MainActivity.this,
						AboutMeActivity.class), REQUESTCODE);
			}
		});
		gywm_layout = (RelativeLayout) findViewById(R.id.gywm_layout);
		gywm_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 弹出关于我们的对话框界面
				View view = (LayoutInflater.from(MainActivity.this).inflate(
						R.layout.about_me, null));
				// show() is called before the custom view is set, because the dialog window must
				// exist for setContentView on it.
				final AlertDialog dialog = new AlertDialog.Builder(
						MainActivity.this).setCancelable(false).show();
				dialog.getWindow().setContentView(view);
				dialog.getWindow().setGravity(Gravity.CENTER);
				TextView name = (TextView) view.findViewById(R.id.name);
				name.setText("智慧教育教师Android");
				TextView version = (TextView) view.findViewById(R.id.version);
				version.setText("版本：" + getVersionName(MainActivity.this));
				ImageView cancle = (ImageView) view.findViewById(R.id.cancle);
				cancle.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});
		bbgx_layout = (RelativeLayout) findViewById(R.id.bbgx_layout);
		bbgx_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getAppInfo();
			}
		});
		zxdl_layout = (RelativeLayout) findViewById(R.id.zxdl_layout);
		zxdl_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logout asks for confirmation, then opens the login screen with CLEAR_TOP and
				// finishes this activity. The stored credentials are only read for the log, not
				// cleared.
				new AlertDialog.Builder(MainActivity.this).setTitle("注销")
						.setMessage("是否注销？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								sp = getSharedPreferences("JXLLT_LOGININFO",
										Context.MODE_PRIVATE);
								Log.i("ischecked", sp.getBoolean(
										"isRemember", true)
										+ "");
								Intent intent = new Intent();
								intent.setClass(MainActivity.this,
										LoginActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								MainActivity.this.finish();
							}
						}).setNegativeButton("取消", null).show();
			}
		});
		// handSetInfo must be built before any upload() call uses it; the spinner's first callback
		// may send it.
		handSetInfo = getHandSetInfo();
		// The promo request uses the first school of myApp's second user object, not the spinner
		// selection.
		getHuodongImage();
		getAppVersionInfo();
		avatarView = (ImageView) findViewById(R.id.avatarView);
		nameTxt = (TextView) findViewById(R.id.nameTxt);
		schoolTxt = (TextView) findViewById(R.id.schoolTxt);
		new_count = (TextView) findViewById(R.id.new_count);
		// Runs after xiaoxiInfos exists, because the initial tab depends on its size.
		setBottomBar();

		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		mBannerViewFlow = (ViewFlow) findViewById(R.id.banner);
		// The banner view keeps three pages buffered on each side and advances on its own timer,
		// with the circle indicator tracking the page.
		mBannerViewFlow.setAdapter(new BannerAdapter(this));
		mBannerViewFlow.setmSideBuffer(3);
		mBannerViewFlow.setFlowIndicator(indic);
		mBannerViewFlow.startAutoFlowTimer(); // 启动自动播放
		// Sets the shared school directly so getQuickModelInfo and getBanner have one even before
		// the spinner's first callback.
		USERSCHOOL = (UserSchool) title_spinner.getSelectedItem();
		myApp.setUserSchool(USERSCHOOL);
		getQuickModelInfo();
		// 取得广告位的图片
		getBanner();
	}

	/**
	 * Click handler for the quick-entry slots, keyed by the module id stored as each slot's tag.
	 * Unlike mainmodeListener it has no default case, so an unknown id still plays the transition.
	 */
	private OnClickListener rllClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getTag() == null) {
				return;
			}
			int moduleID = (Integer) v.getTag();
			switch (moduleID) {
			case 1:
				// 发消息
				startActivity(new Intent(MainActivity.this,
						SendMessageActivity.class));
				break;
			case 2:
				// 学校统计
				startActivity(new Intent(MainActivity.this, MXXTJActivity.class));
				break;
			case 3:
				// 互动专区
				Intent intent = new Intent();
				intent.setClass(MainActivity.this, HDZQActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("classid", "");
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case 4:
				// 院所资讯
				startActivity(new Intent(MainActivity.this, YSZXActivity.class));
				break;
			case 99:
				// 消息更新模块
				if (mXXGXMKString == null || mXXGXMKString.equals("")) {
					return;
				}
				final Intent intent2 = new Intent(MainActivity.this,
						WebViewActivity.class);
				intent2.putExtra("url", mXXGXMKString);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent2);
				break;
			}
			// Reached for unmatched tags too, since the switch has no early exit for them.
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		}
	};

	// App的积分功能
	private void isDisplayIntegral() {
		// Decides whether the score line shows: it needs reCode 0 and whethertodisplay > 0 on the
		// first reObj entry, and then intergralsum > 0. Any parse error leaves the views as they
		// were, because the exception is ignored.
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.e(TAG, response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// 当用户增加积分的数目为0时 不显示。
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0
							&& jsonObject.has("reObj")
							&& jsonObject
									.getJSONArray("reObj")
									.getJSONObject(0)
									.getInt("whethertodisplay") > 0) {
						// A score of 0 hides both the teacher name and the score line.
						if (jsonObject
								.getJSONArray("reObj")
								.getJSONObject(0)
								.getInt("intergralsum") > 0) {
							main_jifen_str.setVisibility(View.VISIBLE);
							main_name_str.setVisibility(View.VISIBLE);
							main_name_str.setText(USERSCHOOL
									.getTeachername());
							main_jifen_str
									.setText("积分:"
											+ jsonObject
													.getJSONArray(
															"reObj")
													.getJSONObject(0)
													.getInt("intergralsum"));
							// Caches the score so onResume can redisplay it without a new request.
							sp.edit()
									.putString(
											"intergralsum",
											String.valueOf(jsonObject
													.getJSONArray(
															"reObj")
													.getJSONObject(0)
													.getInt("intergralsum")))
									.commit();
						} else {
							main_jifen_str.setVisibility(View.INVISIBLE);
							main_name_str.setVisibility(View.INVISIBLE);
						}
					} else {
						main_name_str.setVisibility(View.INVISIBLE);
						main_jifen_str.setVisibility(View.INVISIBLE);
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void onFailure(String message) {

			}
		}).isDisplayIntegral(USERSCHOOL.getIsbzr(), USERSCHOOL.getAreaid(),
				USERSCHOOL.getTeacherid(),
				ISCMCC(this, USERSCHOOL.getMobtype()));
	}

	/**
	 * Fetches promotional images. The popup is skipped only when the user ticked the opt-out box
	 * ("HD") while "isUserName" is set, and the reply text equals the cached one. A changed reply
	 * always shows again.
	 */
	private void getHuodongImage() {
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test999", "huodongImage_response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {

						if (jsonObject.has("reNum")
								&& jsonObject.getInt("reNum") > 0) {
							String imageListStr = jsonObject.getJSONArray(
									"reObj").getJSONObject(0).getString(
									"imagelist");
							// Both conditions must hold to suppress: the opt-out flags and an
							// identical response string.
							if (!(sp.getBoolean("isUserName", false) && sp
									.getBoolean("HD", false))
									|| !(response.equals(sp.getString(
											"response", "")))) {
								showHuodongImage(imageListStr, response);
							}

						}
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String message) {
			}
		}).getHuodongImage(myApp.getUser_2().getSchoolList().get(0)
				.getTeacherid(), myApp.getUser_2().getSchoolList().get(0)
				.getAreaid(), false);
	}

	/**
	 * Shows a full-screen, non-cancelable pager of promo images. The comma-separated list becomes
	 * one page per entry, for example "a.jpg,b.jpg" gives two pages. Only the last page shows the
	 * exit button.
	 */
	protected void showHuodongImage(String imageListStr, String response) {
		Log.i("test22", "huodongImageStr = " + imageListStr);
		// Caches the exact response before showing it, so getHuodongImage can recognise the same
		// reply next time.
		sp.edit().putString("response", response).commit();
		String[] listStr = imageListStr.split(",");
		myInflater = LayoutInflater.from(this);
		View view = myInflater.inflate(R.layout.dialog_huodongimage, null);
		AlertDialog dialog = new AlertDialog.Builder(this,
				R.style.theme_fullScreen).setCancelable(false).show();
		// Sized to the screen measured in onCreate.
		dialog.getWindow().setLayout(width, height);
		dialog.getWindow().setContentView(view);

		ViewPager accountViewPager = (ViewPager) view
				.findViewById(R.id.accountViewPager);
		// The dialog is passed in so the exit button on the last page can dismiss it.
		accountViewPager.setAdapter(new MyPagerAdapter(listStr, dialog));
		ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		};
		CirclePageIndicator indicator = (CirclePageIndicator) view
				.findViewById(R.id.indicator);
		indicator.setViewPager(accountViewPager);
		indicator.setOnPageChangeListener(onPageChangeListener);
	}

	/**
	 * Student To Teacher获取接口
	 */
	protected void gotoStoT(String c_id) {
		// Looks up the sender of a student-to-teacher conversation by id and opens the reply
		// screen. Every failure path, including a bad retCode or missing fields, shows the same
		// retry toast.
		showProgressDialog();
		new Api(MainActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")
							&& jsonObject.getInt("retCode") == 0) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("retObj");
						Intent intent = new Intent(MainActivity.this,
								FAMSLActivity.class);
						Bundle bundle = new Bundle();
						// Only the first retObj entry is used: its sendid and sendname become the
						// extras.
						bundle.putString("teacherid",
								jsonArray.getJSONObject(0).getString("sendid"));
						bundle.putString(
								"teachername",
								jsonArray.getJSONObject(0)
										.getString("sendname"));
						intent.putExtras(bundle);
						// Request 21 makes onActivityResult reload the message list on return.
						startActivityForResult(intent, 21);
					} else {
						Toast.makeText(MainActivity.this, "操作失败，请重试",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(MainActivity.this, "操作失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
				Toast.makeText(MainActivity.this, "操作失败，请重试",
						Toast.LENGTH_SHORT).show();
			}
		}).getStoTinfo(USERSCHOOL.getSchid(), c_id, USERSCHOOL.getAreaid(),
				false);
	}

	/**
	 * Teacher To Teacher获取接口
	 */
	protected void gotoTtoT(String c_id) {
		// Teacher-to-teacher variant of gotoStoT; it opens SLActivity with the first entry's
		// sender.
		showProgressDialog();
		new Api(MainActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")
							&& jsonObject.getInt("retCode") == 0) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("retObj");
						Intent intent = new Intent(MainActivity.this,
								SLActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("teacherid",
								jsonArray.getJSONObject(0).getString("sendid"));
						bundle.putString(
								"teachername",
								jsonArray.getJSONObject(0)
										.getString("sendname"));
						intent.putExtras(bundle);
						// Started without a request code, so no list reload follows when it
						// closes.
						startActivity(intent);
					} else {
						Toast.makeText(MainActivity.this, "操作失败，请重试",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(MainActivity.this, "操作失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(MainActivity.this, "操作失败，请重试",
						Toast.LENGTH_SHORT).show();
			}
		}).getTtoTinfo(USERSCHOOL.getSchid(), c_id, USERSCHOOL.getAreaid(),
				false);
	}
	/**
	 * 根据区域适配不同的帖子功能图片
	 * 
	 * @return
	 */
	private int checkAreaid() {
		// Picks the post-module icon by the selected school's area id. Three literal area ids map
		// to their own selectors and any other id, including null, gets the default.
		return (("110205")
				.equals(((UserSchool) title_spinner.getSelectedItem())
						.getAreaid()) ? R.drawable.main_fmpd_bh_selector
				: "110202".equals(((UserSchool) title_spinner.getSelectedItem())
						.getAreaid()) ? R.drawable.main_fmpd_ca_selector
						: ("110203")
								.equals(((UserSchool) title_spinner
										.getSelectedItem()).getAreaid()) ? R.drawable.main_fmpd_hs_selector
								: R.drawable.main_fmpd_selector);
	}
	
	/**
	 * 根据学校的不同切换显示页面（即切换图片）
	 * @return
	 */
	public int txqORjxxs() {
		// Icon for module 4: schid "5565" gets one selector, every other school the other.
		return (("5565")
				.equals(((UserSchool) title_spinner.getSelectedItem())
						.getSchid()) ? R.drawable.main_jxxs_button_selector
				: R.drawable.main_txq_selector);
	}
	
	/**
	 * 根据学校Id的不同跳转不同的页面，5565为特定学校的ID
	 */
	public void txqORjxxsToActivity() {
		// Same schid test as txqORjxxs: that school opens an external web page through a VIEW
		// intent, others open TXQListActivity.
		if (("5565").equals(((UserSchool) title_spinner.getSelectedItem()).getSchid())) {
			Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://m.school.example/news_list/&newsCategoryId=64&InfoListColumnID=2.html"));
			startActivity(intent);
		} else {
			startActivity(new Intent(MainActivity.this, TXQListActivity.class));
		}
	}

	/**
	 * 数据上报接口
	 */
	private void upload() {
		// Sends a usage report with the teacher id, phone, app label, handset summary, area, the
		// literal "6" and the device UUID. Both replies are only logged.
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test42", "response =" + response);
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message =" + message);
			}
		}).upload(USERSCHOOL.getTeacherid(), USER.getUser_phone(), "家校路路通",
				handSetInfo, USERSCHOOL.getAreaid(), "6",
				deviceFactory.getDeviceUuid().toString(), false);
	}

	private String getHandSetInfo() {
		// Builds a one-line device summary: model, SDK string, OS release and app versionName.
		return "手机型号:" + Build.MODEL + ",SDK版本:" + Build.VERSION.SDK
				+ ",系统版本:" + Build.VERSION.RELEASE + ",软件版本:"
				+ getVersionName(this);
	}

	/**
	 * 班级列表获取
	 */
	private void getClassInfo() {
		// Loads the selected school's classes into CLASSLIST. The progress dialog opened here
		// stays up on success. getUserImage, started from this callback, dismisses it; on failure
		// this callback dismisses it itself.
		showProgressDialog();
		// Captured now, so every UserClass gets the area of the school that was current when the
		// request was sent.
		final String areaid = USERSCHOOL.getAreaid(); // 获取areaid
		new Api(MainActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("haha", "response = " + response);
				// Cleared before parsing, so a bad reply leaves CLASSLIST empty instead of stale.
				CLASSLIST.clear();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("reObj");
						for (int j = 0; j < jsonArray.length(); j++) {
							UserClass uc = new UserClass();
							uc.setAreaid(areaid);
							if (jsonArray.getJSONObject(j).has("rownumber")) {
								uc.setRownumber(jsonArray.getJSONObject(j)
										.getString("rownumber"));
							}
							// A missing or empty schid falls back to the spinner's current school
							// at the time of parsing.
							if (jsonArray.getJSONObject(j).has("schid")) {
								if (jsonArray.getJSONObject(j).getString(
										"schid").isEmpty()) {
									uc.setSchid(((UserSchool) title_spinner
											.getSelectedItem()).getSchid());
								} else {
									uc.setSchid(jsonArray.getJSONObject(j)
											.getString("schid"));
								}
							} else {
								uc.setSchid(((UserSchool) title_spinner
										.getSelectedItem()).getSchid());
							}
							if (jsonArray.getJSONObject(j).has("classid")) {
								uc.setClassid(jsonArray.getJSONObject(j)
										.getString("classid"));
							}
							if (jsonArray.getJSONObject(j).has("classname")) {
								uc.setClassname(jsonArray.getJSONObject(j)
										.getString("classname"));
								Log.i("classname", jsonArray.getJSONObject(j)
										.getString("classname"));
							}
							if (jsonArray.getJSONObject(j).has("jxtcode")) {
								uc.setJxtcode(jsonArray.getJSONObject(j)
										.getString("jxtcode"));
							}
							CLASSLIST.add(uc);
						}
						// Publishes the list to the application object only when reCode is 0.
						myApp.setClassList(CLASSLIST);
					}
				} catch (JSONException e) {
				}
				// 班级加载后刷新主页模块和头像
				getMainModleInfo();
				// Both follow-ups run even when parsing failed; getMainModleInfo then sends an
				// empty class id.
				getUserImage();
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
			}
		}).getClassInfo(((UserSchool) title_spinner.getSelectedItem())
				.getTeacherid(),
				((UserSchool) title_spinner.getSelectedItem()).getSchid(),
				((UserSchool) title_spinner.getSelectedItem()).getAreaid(),
				false);
	}

	/**
	 * Refreshes the user's image and name from the server and redraws both avatar views and the
	 * name and school labels.
	 */
	private void getUserImage() {
		new Api(MainActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "INFO_response = " + response);
				// Closes the dialog left open by getClassInfo as well as any of its own.
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						JSONObject jObject;
						jObject = jsonObject.getJSONArray("reObj")
								.getJSONObject(0);
						if (jObject.has("userimg")) {
							USER.setUserimg(jObject.getString("userimg"));
							USER.setUsername(jObject.getString("username"));
							Log.e(TAG, jObject.getString("userimg"));
							myApp.setUser(USER);
							if ("".equals(myApp.getUser_2().getUserimg())) {
								String imageUri = "drawable://"
										+ R.drawable.circle_bg;
								mImageLoader.displayImage(imageUri,
										changeImageView);
							} else {
								mImageLoader.displayImage(myApp.getUser_2()
										.getUserimg(), changeImageView);
							}
							mImageLoader.displayImage(myApp.getUser_2()
									.getUserimg(), avatarView, ImageLoaderOption
									.getOption());
							nameTxt.setText(USERSCHOOL.getTeachername());
							schoolTxt.setText(USERSCHOOL.getSchname());
						}
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "INFO_message = " + message);
				dismissProgressDialog();
			}
		}).getUserInfo(((UserSchool) title_spinner.getSelectedItem())
				.getTeacherid(),
				((UserSchool) title_spinner.getSelectedItem()).getSchid(),
				((UserSchool) title_spinner.getSelectedItem()).getAreaid(),
				false);
	}

	/**
	 * 底部建的校验，图片转换
	 */
	private void setBottomBar() {
		// Wires the three bottom tabs: messages, home and settings. Each tab sets its own pressed
		// background and the other two normal ones, and shows its layouts.
		main_xiaoxizhongxin_bottom = (ImageButton) findViewById(R.id.main_xiaoxizhongxin_bottom);
		main_zhujiemian_bottom = (ImageButton) findViewById(R.id.main_zhujiemian_bottom);
		main_shezhi_bottom = (ImageButton) findViewById(R.id.main_shezhi_bottom);
		main_xiaoxizhongxin_bottom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				main_xiaoxizhongxin_bottom
						.setBackgroundResource(R.drawable.xiaoxizhongxin_press);
				main_zhujiemian_bottom
						.setBackgroundResource(R.drawable.caidang);
				main_shezhi_bottom.setBackgroundResource(R.drawable.shezhi);
				main_xiaoxizhongxin_bottom.setSelected(true);
				main_zhujiemian_bottom.setSelected(false);
				main_shezhi_bottom.setSelected(false);
				message_layout.setVisibility(View.VISIBLE);
				setting_layout.setVisibility(View.GONE);
				body_layout.setVisibility(View.GONE);
				// Opening the message tab always reloads the list.
				getXiaoXiList();
			}
		});
		main_zhujiemian_bottom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				main_xiaoxizhongxin_bottom
						.setBackgroundResource(R.drawable.xiaoxizhognxin);
				main_zhujiemian_bottom
						.setBackgroundResource(R.drawable.caidang_press);
				main_shezhi_bottom.setBackgroundResource(R.drawable.shezhi);
				main_xiaoxizhongxin_bottom.setSelected(false);
				main_zhujiemian_bottom.setSelected(true);
				main_shezhi_bottom.setSelected(false);
				message_layout.setVisibility(View.GONE);
				setting_layout.setVisibility(View.GONE);
				body_layout.setVisibility(View.VISIBLE);
			}
		});
		main_shezhi_bottom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The settings tab also refreshes the reminder dot. It leaves body_layout visible
				// together with setting_layout.
				remindMessage();
				main_xiaoxizhongxin_bottom
						.setBackgroundResource(R.drawable.xiaoxizhognxin);
				main_zhujiemian_bottom.setBackgroundResource(R.drawable.caidang);
				main_shezhi_bottom
						.setBackgroundResource(R.drawable.shezhi_press);
				main_xiaoxizhongxin_bottom.setSelected(false);
				main_zhujiemian_bottom.setSelected(false);
				main_shezhi_bottom.setSelected(true);
				message_layout.setVisibility(View.GONE);
				setting_layout.setVisibility(View.VISIBLE);
				body_layout.setVisibility(View.VISIBLE);
			}
		});
		// Starts on the message tab only if messages are already loaded, otherwise on the home
		// tab.
		if (xiaoxiInfos.size() > 0) {
			main_xiaoxizhongxin_bottom.setSelected(true);
			main_xiaoxizhongxin_bottom
					.setBackgroundResource(R.drawable.xiaoxizhongxin_press);
			message_layout.setVisibility(View.VISIBLE);
			body_layout.setVisibility(View.GONE);
		} else {
			main_zhujiemian_bottom.setSelected(true);
			main_zhujiemian_bottom.setBackgroundResource(R.drawable.caidang_press);
		}

	}

	/**
	 * 消息列表获取
	 */
	private void getXiaoXiList() {
		// Two-stage load. This request returns menu entries, kept in guidInfos when ishavemsg is 0
		// and menuname is not "hdzx". Then one isNewMessage request per guid appends that entry's
		// messages to xiaoxiInfos.
		showProgressDialog();
		new Api(MainActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("getXiaoXiList", response);
				dismissProgressDialog();
				// Ends the pull animation before parsing, so it stops even if the reply is bad.
				pr_body_list.onRefreshComplete();
				// Both lists are cleared up front; the message rows refill only through the
				// follow-up callbacks.
				guidInfos.clear();
				xiaoxiInfos.clear();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")
							&& jsonObject.getInt("retCode") == 0) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("retObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jObject = jsonArray.getJSONObject(i);
							// 过滤掉 hdzx 菜单
							if (jObject.has("ishavemsg")
									&& jObject.getInt("ishavemsg") == 0
									&& jObject.has("menuname")
									&& !"hdzx".equals(jObject
											.getString("menuname"))) {
								guidInfos.add(JSONUtils.fromJson(
										jsonArray.getString(i),
										XiaoxiInfo.class));
							}
						}
					}
				} catch (JSONException e) {
				}
				// With no menu entries no follow-up runs, so the adapter is told about the cleared
				// list here.
				if (guidInfos.size() == 0) {
					xiaoXiListAdapter.notifyDataSetChanged();
				}
				// Follow-up replies may arrive in any order, so row order follows reply order.
				for (int i = 0; i < guidInfos.size(); i++) {
					isNewMessage(guidInfos.get(i).getGuid());
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				pr_body_list.onRefreshComplete();
				xiaoXiListAdapter.notifyDataSetChanged();
			}
		}).getXiaoXiList(USERSCHOOL.getTeacherid(), USERSCHOOL.getPwDistin(),
				USERSCHOOL.getAreaid(), false);
	}

	// 计算消息的总数量
	private int sumMessCount(ArrayList<XiaoxiInfo> xiaoxiInfos) {
		// Adds up msgcou across all rows, parsing each as an int. For example, 3, 40 and 60 give
		// 103.
		int sum = 0;
		for (int i = 0; i < xiaoxiInfos.size(); i++) {
			Log.e("MainActivity", xiaoxiInfos.get(i).getMsgcou());
			sum += Integer.parseInt(xiaoxiInfos.get(i).getMsgcou());
		}
		return sum;
	}

	/**
	 * 根据消息id获取消息具体内容
	 * 
	 * @param cenguid
	 *            消息id
	 */
	private void isNewMessage(final String cenguid) {
		// Fetches the messages of one menu entry and appends those with ishavemsg 0 to the shared
		// list. It then refreshes the badge and the adapter. Several of these run at once after
		// getXiaoXiList, and each updates the badge from the running total.
		new Api(MainActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.e("isNewMessage", response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")
							&& jsonObject.getInt("retCode") == 0) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("retObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jObject = jsonArray.getJSONObject(i);
							if (jObject.has("ishavemsg")
									&& jObject.getInt("ishavemsg") == 0) {
								// Appends without clearing; getXiaoXiList clears once before the
								// fan-out.
								xiaoxiInfos
										.add(JSONUtils.fromJson(
												jsonArray.getString(i),
												XiaoxiInfo.class));
							}
						}
					}
				} catch (JSONException e) {
					return;
				}
				Log.e("xiaoxiInfos.size", String.valueOf(xiaoxiInfos.size()));
				// Checked after each reply, so the empty toast can appear while other replies are
				// still pending.
				if (xiaoxiInfos.size() == 0) {
					Toast.makeText(MainActivity.this, "暂无消息",
							Toast.LENGTH_SHORT).show();
				}
				// Badge rule: 0 hides it, 1 to 99 shows the number, more shows "99+". For example,
				// a total of 103 shows "99+".
				if (sumMessCount(xiaoxiInfos) <= 99) {
					if (sumMessCount(xiaoxiInfos) == 0) {
						new_count.setVisibility(View.INVISIBLE);
					} else {
						new_count.setVisibility(View.VISIBLE);
						new_count.setText(String.valueOf(sumMessCount(xiaoxiInfos)));
					}
				} else {
					new_count.setVisibility(View.VISIBLE);
					new_count.setText("99+");
				}
				xiaoXiListAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String message) {

			}
		}).isNewMessage(USERSCHOOL.getTeacherid(), USER.getUser_pw(),
				USERSCHOOL.getAreaid(), cenguid, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i("txqxxx", "txq" + requestCode);
		// Most request codes mean a screen opened from a message has closed, so the list is
		// reloaded. REQUESTCODE and SHFQ_CODE read a "result" extra from data.
		switch (requestCode) {
		case 1:
			// 更新消息
			getXiaoXiList();
			break;
		case 2:
			// 更新消息
			getXiaoXiList();
			break;
		case 3:
			// 更新消息
			getXiaoXiList();
			break;
		case 4:
			// 更新消息
			getXiaoXiList();
			break;
		case 5:
			// 更新消息
			getXiaoXiList();
			break;
		case 6:
			// 更新消息
			getXiaoXiList();
			break;
		case 7:
			// 更新消息
			getXiaoXiList();
			break;
		case 8:
			// 更新消息
			getXiaoXiList();
			break;
		case 9:
			// 更新消息
			getXiaoXiList();
			break;
		case 10:
			Log.i("txqxxx", "txq");
			// 更新消息
			getXiaoXiList();
			break;
		case 13:
			// 更新消息
			getXiaoXiList();
			break;
		case 14:
			// 更新消息
			getXiaoXiList();
			break;
		case 19:
			// 更新消息
			getXiaoXiList();
			break;
		case 20:
			// 更新消息
			getXiaoXiList();
			break;
		case 21:
			// 更新消息
			getXiaoXiList();
			break;
		case REQUESTCODE:
			// The avatar reloads only when both the result code equals GRZXActivity.MY_RESULT_OK
			// and the result text is "OK".
			String result = data.getStringExtra("result");
			if (resultCode == GRZXActivity.MY_RESULT_OK && result.equals("OK")) {
				// 设置头像
				getUserImage();
			}
			break;
		case SHFQ_CODE:
			Log.i("MainActivity", "-------2--------");
			// pos_select must be a decimal string; it is parsed to restore the spinner.
			String resultSHFQ = data.getStringExtra("result");
			String pos_select = data.getStringExtra("pos_select");
			if (resultSHFQ.equals("cancle")) {
				Log.i("MainActivity", "---------------");
				// After restoring the selection, the same refresh chain as a school change runs
				// here, except for quick modules and the reminder dot.
				title_spinner.setSelection(Integer.parseInt(pos_select));
				getClassInfo();
				getXiaoXiList();
				upload();// 登陆日志上传
				isDisplayIntegral();
				// 增加换学校后 广告显示
				getBanner();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取版本号
	 */
	private void getAppVersionInfo() {
		// Silent version check for the settings label. It compares the server's varsionnum with
		// the installed versionCode and only changes the text.
		showProgressDialog();
		new Api(MainActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				try {
					JSONObject json = new JSONObject(response);
					int reCode = json.getInt("reCode");
					if (reCode == 0) {
						// Defaults to -1 when the field is missing, so any installed code counts
						// as latest.
						int varsionnum = -1;
						if (json.getJSONArray("reObj").getJSONObject(0)
								.has("varsionnum")) {
							varsionnum = json.getJSONArray("reObj")
									.getJSONObject(0).getInt("varsionnum");
						}
						int code = getVersionCode(MainActivity.this);
						// Equal or higher installed code means up to date. For example, installed
						// 12 with server 13 shows the new-version text.
						if (code >= varsionnum) {
							bbgx_str.setText("已是最新版本");
						} else {
							bbgx_str.setText("有新版本");
						}
					}
				} catch (Exception e) {
					return;
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		}).getAppInfo();
	}

	/**
	 * 检查版本并下载新版本
	 */
	private void getAppInfo() {
		// Version check started by the user. When the server number is higher it offers a
		// download; the APK goes to eschool.apk under getUploadMediaPath, is checked against this
		// app's signature and then handed to the package installer.
		showProgressDialog();
		new Api(MainActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", response);
				dismissProgressDialog();
				try {
					final JSONObject json = new JSONObject(response);
					int reCode = json.getInt("reCode");
					if (reCode == 0) {
						int varsionnum = -1;
						if (json.getJSONArray("reObj").getJSONObject(0)
								.has("varsionnum")) {
							varsionnum = json.getJSONArray("reObj")
									.getJSONObject(0).getInt("varsionnum");
						}
						int code = getVersionCode(MainActivity.this);
						if (code >= varsionnum) {
							Toast.makeText(MainActivity.this, "已是最新版本",
									Toast.LENGTH_SHORT).show();
						} else {
							new AlertDialog.Builder(MainActivity.this)
									.setTitle("软件更新")
									.setMessage("检测到新版本，点击下载")
									.setPositiveButton(
											"下载新版本",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													try {
														String downloadUrl = json
																.getJSONArray(
																		"reObj")
																.getJSONObject(
																		0)
																.getString("url");
														Log.i("test",
																downloadUrl);
														// getUploadMediaPath already creates the folder;
														// this repeats the check on its result.
														File file = new File(
																getUploadMediaPath());
														if (!file.exists()) //
														{
															file.mkdirs(); // 如果路径不存在，就建立
														}
														// A fixed file name, so each download writes over
														// the previous one.
														filePath = file
																.getAbsolutePath()
																+ "/eschool.apk";
														Log.i("test", filePath);
														// The progress dialog is shown before the request
														// starts so onLoading has a visible target.
														m_pDialog.show();
														// The returned handler is kept so the dialog's
														// cancel button can stop this transfer.
														httpHandler = new Api(
																MainActivity.this,
																new FileCallBack() {
																	@Override
																	public void onSuccess(
																			String response) {
																		if (m_pDialog
																				.isShowing()) {
																			m_pDialog
																					.dismiss();
																		}
																		Log.i("test",
																				"response="
																						+ response);
																		// A file that fails the package-name and signature
																		// comparison is deleted and reported as a failed
																		// download instead of being installed.
																		if (!matchesInstalledSignature(filePath)) {
																			new File(filePath).delete();
																			Toast.makeText(
																					MainActivity.this,
																					"下载失败，请检查网络后重试",
																					Toast.LENGTH_LONG)
																					.show();
																			return;
																		}
																		// Opens the saved file with the package-archive MIME
																		// type so the system installer takes over.
																		Intent intent = new Intent(
																				Intent.ACTION_VIEW);
																		intent.setDataAndType(
																				Uri.fromFile(new File(
																						filePath)),
																				"application/vnd.android.package-archive");
																		startActivity(intent);
																	}

																	@Override
																	public void onLoading(
																			long count,
																			long current) {
																		Log.i("test",
																				current
																						+ "");
																		// Percent done as a float ratio. For example,
																		// 2,500,000 of 10,000,000 bytes gives 25.
																		int progress = (int) (((float) current / (float) count) * 100);
																		m_pDialog
																				.setProgress(progress);
																	}

																	@Override
																	public void onFailure(
																			String message) {
																		Log.i("test",
																				"message="
																						+ message);
																		Toast.makeText(
																				MainActivity.this,
																				"下载失败，请检查网络后重试",
																				Toast.LENGTH_LONG)
																				.show();
																		// Dismisses only if still showing, since the success
																		// path may already have closed it.
																		if (m_pDialog
																				.isShowing()) {
																			m_pDialog
																					.dismiss();
																		}
																	}
																})
																.downLoadAPK(
																		downloadUrl,
																		filePath);
													} catch (JSONException e) {
														Toast.makeText(
																MainActivity.this,
																"下载失败，请检查网络后重试",
																Toast.LENGTH_LONG)
																.show();
													}
												}
											}).show();
						}
					}
				} catch (JSONException e) {
					Toast.makeText(MainActivity.this, "操作失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
			}
		}).getAppInfo();
	}

	/**
	 * Returns the absolute path of a "preschool" folder on external storage and creates it first
	 * if it is missing.
	 */
	public String getUploadMediaPath() {
		File f = new File(Environment.getExternalStorageDirectory()
				+ "/preschool/");
		if (!f.exists()) {
			f.mkdirs(); // 如果路径不存在，就建立
		}
		return f.getAbsolutePath();
	}

	/**
	 * True only when the archive parses, carries at least one signature, has this app's package
	 * name, and its signature set equals the installed app's. Sets ignore order and duplicates. A
	 * package lookup failure gives false.
	 */
	private boolean matchesInstalledSignature(String apkPath) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath,
					PackageManager.GET_SIGNATURES);
			// An unreadable or unsigned archive, or one for another package, is rejected before
			// the installed app is queried.
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			if (installed.signatures == null) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(installed.signatures))
					.equals(new HashSet<Signature>(Arrays
							.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 确认后删除消息项
	 * 
	 * @param cenguid
	 * @param type
	 * @param count
	 *            列表中的位置
	 */
	public void showDelXiaoXiItemDialog(final String cenguid,
			final String type, final int count) {
		// Asks before deleting. Only the positive button calls delXiaoXiListItem, passing the type
		// and list index through.
		new AlertDialog.Builder(this)
				.setTitle("系统提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage("您是否要删除该消息？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						delXiaoXiListItem(cenguid, type, count);
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 删除消息项，成功后从列表移除并更新未读数
	 * 
	 * @param cenguid
	 * @param type
	 * @param count
	 *            列表中的位置
	 */
	private void delXiaoXiListItem(String cenguid, final String type,
			final int count) {
		// Server-side delete that also updates the screen. On retCode 0 it drops the row at the
		// given index, recomputes the badge and notifies the adapter.
		showProgressDialog();
		new Api(MainActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "delXiaoXiListItemAuto_response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")
							&& jsonObject.getInt("retCode") == 0) {
						Toast.makeText(MainActivity.this, "删除成功", Toast.LENGTH_LONG).show();
						// Removes by index, so the index must still match the row that was
						// long-pressed when the reply arrives.
						xiaoxiInfos.remove(count);
						// Same 0 / 1–99 / "99+" badge rule as isNewMessage.
						if (sumMessCount(xiaoxiInfos) <= 99) {
							if (sumMessCount(xiaoxiInfos) == 0) {
								new_count.setVisibility(View.INVISIBLE);
							} else {
								new_count.setVisibility(View.VISIBLE);
								new_count.setText(String.valueOf(sumMessCount(xiaoxiInfos)));
							}
						} else {
							new_count.setVisibility(View.VISIBLE);
							new_count.setText("99+");
						}
						xiaoXiListAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
			}
		}).delXiaoXiListItem(USERSCHOOL.getTeacherid(), USER.getUser_pw(),
				USERSCHOOL.getSchid(), USERSCHOOL.getAreaid(), cenguid, type,
				false);
	}
	
	/**
	 * 消息隐藏接口
	 * 
	 * @param cenguid
	 *            消息的ID
	 * @param type
	 * @param count
	 *            列表中的位置
	 */
	private void HideXiaoXiListItem(String cenguid, final String type,
			final int count) {
		// Sends the same delete request as delXiaoXiListItem with the caller's type ("9" from the
		// click handler) but leaves the list and badge unchanged. Replies are only logged.
		showProgressDialog();
		new Api(MainActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("HideXiaoXiListItem", "HideXiaoXiListItem_response = "
						+ response);
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("HideXiaoXiListItem", "message = " + message);
			}
		}).delXiaoXiListItem(USERSCHOOL.getTeacherid(), USER.getUser_pw(),
				USERSCHOOL.getSchid(), USERSCHOOL.getAreaid(), cenguid, type,
				false);
	}

	/**
	 * 删除消息项（不更新列表）
	 * 
	 * @param cenguid
	 * @param type
	 * @param count
	 *            列表中的位置
	 */
	private void delXiaoXiListItemAuto(String cenguid, final String type,
			final int count) {
		// Server call used when a message is opened (type "1"). Like HideXiaoXiListItem it only
		// logs, so the screen changes only after a later list reload.
		showProgressDialog();
		new Api(MainActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "delXiaoXiListItemAuto_response = " + response);
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
			}
		}).delXiaoXiListItem(USERSCHOOL.getTeacherid(), USER.getUser_pw(),
				USERSCHOOL.getSchid(), USERSCHOOL.getAreaid(), cenguid, type,
				false);
	}

	@Override
	protected void onResume() {
		// Refreshes the reminder dot on every resume, including the first.
		remindMessage();
		super.onResume();
		// isFirst is false on the first resume, so the cached score replaces the label only on
		// later resumes. If no score was cached it shows the label with an empty value.
		if (isFirst)
			main_jifen_str.setText("积分:"
					+ sp.getString("intergralsum", ""));
		isFirst = true;
		// Clearing timeFlag lets the carousel's pacing thread wake the timer task on its next
		// pass.
		timeFlag = false;
	}

	@Override
	protected void onDestroy() {
		// 停止轮播的计时任务和线程
		isExit = true;
		// isExit ends the pacing thread's loop and cancel stops further runs of the timer task.
		if (timeTaks != null) {
			timeTaks.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Main Model Info Post请求数据
	 */

	private void getMainModleInfo() {
		// Requests the home modules for the selected school and its first class (an empty id if
		// CLASSLIST is empty), then parses them and rebuilds the pager. Exceptions while building
		// the request are only logged.
		Log.i("xsg", "hehe");
		// 获取主页模块
		String classid = "";
		if (CLASSLIST.size() != 0) {
			classid = CLASSLIST.get(0).getClassid();
		}
		try {
			// Uses the application context, so the callback does not depend on this activity's
			// window.
			new Api(getApplicationContext(), new CallBack() {

				@Override
				public void onSuccess(String response) {
					Log.i("xsggsx", response);
					parseMainModelInfoJson(response);
					initMainModelLayout();
				}

				@Override
				public void onFailure(String message) {
					MyLog.log("MainActivity", "getMainModleInfo message = "
							+ message);
				}
			}).mainModel(
					myApp.getUserSchool().getTeacherid(),
					myApp.getUserSchool().getSchid(),
					myApp.getUserSchool().getAreaid(),
					classid);
		} catch (Exception e) {
			Log.i("xsg", "error");
		}
	}

	/**
	 * 广告图接口
	 */

	private void getBanner() {
		// Asks for banner data (the arguments include "10" and "1"). The reply flows on through
		// parseBanner, isHengFu and parseHengFu to bannerStart.
		MyLog.log("MainActivity", "getBanner");
		try {
			new Api(getApplicationContext(), new CallBack() {

				@Override
				public void onSuccess(String response) {
					Log.i("pppppppppppppppp?>>>>>>>>>", response + "");
					MyLog.log("MainActivity", "getBanner response = "
							+ response);
					parseBanner(response);
				}

				@Override
				public void onFailure(String message) {
					MyLog.log("MainActivity", "getBanner message = " + message);
				}
			}).banner(
					USERSCHOOL.getTeacherid(), USERSCHOOL.getSchid(),USERSCHOOL.getAreaid(),
					"10", "1" ,ISCMCC(this, USERSCHOOL.getMobtype()));

		} catch (Exception e) {
			MyLog.log("MainActivity", e.getMessage());
		}
	}

	/**
	 * Quick Model Info Post请求数据
	 */

	private void getQuickModelInfo() {
		// Loads the quick-entry modules for myApp's school and redraws the six slots.
		MyLog.log("MainActivity", "getQuickModelInfo");
		try {
			new Api(getApplicationContext(), new CallBack() {

				@Override
				public void onSuccess(String response) {
					MyLog.log("MainActivity", "getMainModleInfo response = "
							+ response);
					parseQuickModelInfoJson(response);
					initQuickModelLayout();
				}

				@Override
				public void onFailure(String message) {
					MyLog.log("MainActivity", "getMainModleInfo message = "
							+ message);
				}
			}).quickModel(myApp.getUserSchool().getTeacherid(),
					myApp.getUserSchool().getSchid(),
					myApp.getUserSchool().getAreaid());
		} catch (Exception e) {
			MyLog.log("MainActivity", e.getMessage());
		}
	}

	/**
	 * main info Json to object
	 * 
	 * @param response
	 */

	private void parseMainModelInfoJson(String response) {
		// Turns reObj entries into MainModleInfo with Gson. The stored list is replaced only when
		// at least one entry parsed, so an empty or failed reply keeps the previous modules.
		try {
			Gson gson = new Gson();
			JSONObject object = new JSONObject(response);
			List<MainModleInfo> mainModleInfos = new ArrayList<MainModleInfo>();
			if (object.has("reCode") && object.getInt("reCode") == 0
					&& object.has("reObj")) {
				JSONArray mainArray = object.getJSONArray("reObj");
				MainModleInfo mainModleInfo;
				MyLog.log("MainActivity", "mainArray = " + mainArray.length());
				for (int i = 0; i < mainArray.length(); i++) {
					mainModleInfo = gson.fromJson(mainArray.get(i).toString(),
							MainModleInfo.class);
					mainModleInfos.add(mainModleInfo);
				}
			}
			// Empty results are never written, which is why initMainModelLayout may redraw old
			// data after an empty reply.
			if (mainModleInfos.size() != 0) {
				MainInfo.getInstances().setMainModleInfos(mainModleInfos);
			}
		} catch (JSONException e) {
			MyLog.log("MainActivity", e.getMessage());
		}
	}

	/**
	 * Quick model info json to object
	 * 
	 * @param response
	 */

	private void parseQuickModelInfoJson(String response) {
		// Quick-module twin of parseMainModelInfoJson, with the same keep-previous-on-empty rule.
		try {
			Gson gson = new Gson();
			JSONObject object = new JSONObject(response);
			List<QuickModelInfo> quickModelInfos = new ArrayList<QuickModelInfo>();
			if (object.has("reCode") && object.getInt("reCode") == 0
					&& object.has("reObj")) {
				JSONArray mainArray = object.getJSONArray("reObj");
				QuickModelInfo quciModelInfo;
				MyLog.log("MainActivity", "mainArray = " + mainArray.length());
				for (int i = 0; i < mainArray.length(); i++) {
					quciModelInfo = gson.fromJson(mainArray.get(i).toString(),
							QuickModelInfo.class);
					quickModelInfos.add(quciModelInfo);
				}
			}
			if (quickModelInfos.size() != 0) {
				MainInfo.getInstances().setQuickModelInfos(quickModelInfos);
			}
		} catch (JSONException e) {
			MyLog.log("MainActivity", e.getMessage());
		}
	}

	/**
	 * banner json to object
	 * 
	 * @param response
	 */
	private void parseBanner(String response) {
		// Builds a new banners list from reObj; an empty array "[]" adds nothing. isHengFu is then
		// always called so strip images can be appended to the same list.
		try {
			Gson gson = new Gson();
			JSONObject object = new JSONObject(response);
			// A new list each time, so banners from an earlier school do not carry over.
			banners = new ArrayList<Banner>();
			if (object.has("reCode") && object.getInt("reCode") == 0
					&& object.has("reObj")) {
				JSONArray mainArray = object.getJSONArray("reObj");
				if (!"[]".equals(mainArray.toString())) {
					Banner banner;
					MyLog.log("MainActivity", "mainArray = " + mainArray.length());
					for (int i = 0; i < mainArray.length(); i++) {
						banner = gson.fromJson(mainArray.get(i).toString(),
								Banner.class);
						banners.add(banner);
					}
				}
			}
			// Hands over the list being built; parseHengFu later adds to it.
			isHengFu(banners);
		} catch (JSONException e) {
			MyLog.log("MainActivity", e.getMessage());
		}
	}

	/**
	 * 主页模块显示
	 */
	private void initMainModelLayout() {
		// Builds one inflated page per eight modules, fills them, then attaches a new adapter to
		// the pager. With no stored modules nothing changes.
		List<MainModleInfo> mainModleInfos = MainInfo.getInstances()
				.getMainModleInfos();
		if (mainModleInfos == null || mainModleInfos.size() == 0) {
			return;
		}
		mListView = new ArrayList<View>();
		LayoutInflater mInflater = this.getLayoutInflater();
		int count = 1;// 默认值
		// Ceiling of size/8. For example, 9 modules give 2 pages, 16 give 2 and 17 give 3.
		if (mainModleInfos.size() > 8) {
			count = (mainModleInfos.size() + 7) / 8;
		} else {
			count = 1;
		}
		for (int i = 0; i < count; i++) {
			View v = mInflater.inflate(R.layout.main_info_layout, null);
			mListView.add(v);
		}

		initMainModelLayoutPage();

		// A new adapter is set on each rebuild, so the pager reflects the new page list.
		mMainModelViewPager = (ViewPager) findViewById(R.id.main_model_viewpager);
		mMainModelViewPager.setAdapter(new MainModelViewPagerAdapter());
	}

	private void initMainModelLayoutPage() {
		// Fills slot j of page i with module i*8+j and stops at the end of the list, so the last
		// page may have empty slots. Each button gets an icon, its module id as tag and the shared
		// click listener.
		MyLog.log("MainActivity", "initMainModelLayoutPage");
		List<MainModleInfo> mainModleInfos = MainInfo.getInstances()
				.getMainModleInfos();

		for (int i = 0; i < mListView.size(); i++) {
			View view = mListView.get(i);
			for (int j = 0; j < 8; j++) {
				// For example, 10 modules fill page 0 fully and page 1 slots 0 and 1.
				if (i * 8 + j >= mainModleInfos.size()) {
					break;
				}
				MainModleInfo info = mainModleInfos.get(i * 8 + j);
				int tag = Integer.valueOf(info.getModuleid());
				String pic = info.getImaglist();
				ImageButton iButton = (ImageButton) view.findViewById(iconID[j]);
				// An empty or null image address means use the built-in icon for the module id.
				boolean useDefaultPic = (pic == null || pic.equals("")) ? true
						: false;
				int id = 0;
				switch (tag) {
				case 1:
					id = R.drawable.main_jxhd_selector;
					break;
				case 2:
					id = R.drawable.main_bjkj_selector;
					break;
				case 3:
					id = R.drawable.main_kqgl_selector;
					break;
				case 4:
					// 根据学校切换不同的图片资源
					id = txqORjxxs();
					break;
				case 5:
					// 根据不同的区域更改不同的图片资源
					id = checkAreaid();
					break;
				case 6:
					id = R.drawable.health_station;
					break;
				case 99:
					id = R.drawable.xygx;
					// Module 99 also stores its address for the click listeners.
					mXXGXMKString = info.getUrl();
					break;
				}
				// The built-in icon is used only when the address is empty and the id is known;
				// otherwise the address is loaded, even if it is empty.
				if (useDefaultPic && id != 0) {
					iButton.setBackgroundResource(id);
				} else {
					mImageLoader.displayImage(pic, iButton,
							ImageLoaderOption.getOption());
				}
				// The tag is what mainmodeListener switches on.
				iButton.setTag(tag);
				iButton.setOnClickListener(mainmodeListener);
			}
		}
	}

	/**
	 * 主页快速模块显示
	 */
	private void initQuickModelLayout() {
		// Fills up to six quick-entry slots. Visible rows follow the count: 1–2 items show one
		// row, 3–4 two rows, 5 or more three rows.
		List<QuickModelInfo> quickModelInfos = MainInfo.getInstances()
				.getQuickModelInfos();
		if (quickModelInfos == null || quickModelInfos.size() == 0) {
			return;
		}
		LinearLayout ll_one_layout = (LinearLayout) findViewById(R.id.ll_one_layout);
		LinearLayout ll_second_layout = (LinearLayout) findViewById(R.id.ll_second_layout);
		LinearLayout ll_three_layout = (LinearLayout) findViewById(R.id.ll_three_layout);
		if (quickModelInfos.size() <= 2) {
			ll_one_layout.setVisibility(View.VISIBLE);
			ll_second_layout.setVisibility(View.GONE);
			ll_three_layout.setVisibility(View.GONE);
		} else if (quickModelInfos.size() <= 4) {
			ll_one_layout.setVisibility(View.VISIBLE);
			ll_second_layout.setVisibility(View.VISIBLE);
			ll_three_layout.setVisibility(View.GONE);
		} else {
			ll_one_layout.setVisibility(View.VISIBLE);
			ll_second_layout.setVisibility(View.VISIBLE);
			ll_three_layout.setVisibility(View.VISIBLE);
		}

		// 先清空所有快捷模块
		for (int i = 0; i < llyID.length; i++) {
			// First blanks every slot: texts cleared, background removed and a no-op click handler
			// set, so no slot keeps data or a live handler from an earlier school.
			titleTextView = (TextView) findViewById(titleID[i]);
			subTitleTextView = (TextView) findViewById(subtitleID[i]);
			imageView = (ImageView) findViewById(imageID[i]);
			relativeLayout = (RelativeLayout) findViewById(llyID[i]);
			titleTextView.setText("");
			subTitleTextView.setText("");
			relativeLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			// setBackground exists only from API 16; older systems use the deprecated
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				imageView.setBackground(null);
			} else {
				imageView.setBackgroundDrawable(null);
			}

		}

		// Item i goes into slot i; the id arrays hold six slots.
		for (int i = 0; i < quickModelInfos.size(); i++) {
			QuickModelInfo info = quickModelInfos.get(i);

			titleTextView = (TextView) findViewById(titleID[i]);
			subTitleTextView = (TextView) findViewById(subtitleID[i]);
			imageView = (ImageView) findViewById(imageID[i]);
			relativeLayout = (RelativeLayout) findViewById(llyID[i]);

			if (info.getModulename() != null) {
				titleTextView.setText(info.getModulename());
			}
			if (info.getModuledes() != null) {
				subTitleTextView.setText(info.getModuledes());
			}
			// moduleid must parse as an integer; it picks the default icon and becomes the slot's
			// tag.
			int tag = Integer.valueOf(info.getModuleid());
			if (info.getImaglist() != null && !info.getImaglist().equals("")) {
				mImageLoader.displayImage(info.getImaglist(), imageView,
						ImageLoaderOption.getOption());
			} else {
				int id = 0;
				switch (tag) {
				case 1:
					id = R.drawable.fxx;
					break;
				case 2:
					id = R.drawable.xxtj;
					break;
				case 3:
					id = R.drawable.hdzq;
					break;
				case 4:
					id = R.drawable.xyzx;
					break;
				case 99:
					id = R.drawable.xyzx;
					// As in the main modules, module 99's address is saved for the click handler.
					mXXGXMKString = info.getUrl();
					break;
				}
				if (id != 0) {
					imageView.setBackgroundResource(id);
				}
			}
			// The tag is what rllClickListener switches on.
			relativeLayout.setTag(tag);
			relativeLayout.setOnClickListener(rllClickListener);
		}
	}

	/**
	 * Pager adapter over the pre-inflated pages in mListView. Items are the page views themselves,
	 * so isViewFromObject compares identity.
	 */
	private class MainModelViewPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mListView == null ? 0 : mListView.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(mListView.get(position));
		}

		/**
		 * The View-parameter instantiateItem overload; each page is added at index 0 of the pager.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListView.get(position), 0);

			return mListView.get(position);
		}
	}

	/**
	 * Fetches an article by id and opens its detail screen with the first retObj entry's title,
	 * time and id. An empty reply makes get(0) throw, which the catch turns into just closing the
	 * dialog.
	 */
	private void zjwzTitleId(String artid) {
		showProgressDialog();
		new Api(MainActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("MainActivity", response);
				articleList.clear();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")
							&& jsonObject.getInt("retCode") == 0) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("retObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							articleList.add(JSONUtils.fromJson(
									jsonArray.getString(i), Article.class));
						}
						Intent intent = new Intent(MainActivity.this,
								ArticleDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("title", articleList.get(0).getTitle());
						bundle.putString("subtime", articleList.get(0)
								.getSubtime());
						bundle.putString("id", articleList.get(0).getId());
						intent.putExtras(bundle);
						// Request 19 reloads the message list on return.
						startActivityForResult(intent, 19);
					}
				} catch (Exception e) {
					dismissProgressDialog();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		}).zjwzTitleId(myApp.getUserSchool().getTeacherid(), myApp.getUser_2()
				.getUser_pw(), artid, ISCMCC(this, myApp.getUserSchool()
				.getMobtype()));
	}

	/**
	 * Fetches post details by id and opens the post screen with the first entry's Postid. The
	 * literals "1" and "15" are passed to the request as given.
	 */
	private void tieZiDetailId(String id) {
		showProgressDialog();
		new Api(MainActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("MainActivity", response);
				dismissProgressDialog();
				tzList.clear();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")
							&& jsonObject.getInt("retCode") == 0) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("retObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							tzList.add(JSONUtils.fromJson(
									jsonArray.getString(i), FMPDDetail.class));
						}
						Intent intent = new Intent(MainActivity.this,
								PostDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("Postid", tzList.get(0).getPostid());
						intent.putExtras(bundle);
						startActivityForResult(intent, 6);
					}
				} catch (Exception e) {
					dismissProgressDialog();
				}

			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		}).tieZiDetailId(id, "1", "15", myApp.getUserSchool().getAreaid(),
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Resolves an interaction message id to its sender and opens the inbox thread with sendid and
	 * sendname.
	 */
	private void jydhId(String messageid) {
		showProgressDialog();
		new Api(MainActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("xxzxxxzxxxzx", response);
				try {
					msgJyhd = new MsgJyhd();
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")
							&& jsonObject.getInt("retCode") == 0) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("retObj");
						// Each entry overwrites msgJyhd, so the last retObj entry wins.
						for (int i = 0; i < jsonArray.length(); i++) {
							msgJyhd = JSONUtils.fromJson(
									jsonArray.getString(i), MsgJyhd.class);
						}
						Intent intent = new Intent(MainActivity.this,
								InboxInfoActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("sendid",
								msgJyhd.getSENDID());
						bundle.putSerializable("sendname",
								msgJyhd.getSENDNAME());
						intent.putExtras(bundle);
						// Request 2 reloads the message list on return.
						startActivityForResult(intent, 2);

					}
				} catch (Exception e) {
					dismissProgressDialog();
				}
				dismissProgressDialog();
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		}).jydhId(myApp.getUserSchool().getTeacherid(), myApp.getUser_2().getUser_pw(), messageid, myApp.getUserSchool().getAreaid(),
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * 轮播广告
	 */
	public ImageTimerTask timeTaks = null;
	/**
	 * Single timer that runs the carousel task.
	 */
	Timer autoGallery = new Timer();
	/**
	 * Next gallery position computed by the timer task and sent to the handler.
	 */
	int gallerypisition = 0;

	/**
	 * Copies banner image addresses into photoPathList, rebuilds the gallery, and starts
	 * auto-advance only when more than one image exists. The timer task fires every 5 s after a 5
	 * s delay. A pacing thread wakes it every 1.5 s while timeFlag is clear.
	 */
	private void bannerStart() {
		// A new list each run; the clear after creation has no effect.
		photoPathList = new ArrayList<String>();
		photoPathList.clear();
		for (int i = 0; i < MainInfo.getInstances().getBanners().size(); i++) {
			photoPathList.add(MainInfo.getInstances().getBanners().get(i)
					.getBanner());
		}

		init();
		if (photoPathList.size() > 1) {
			if (timeTaks != null) {
				// Cancels the previous task before scheduling a new one, so only one advances the
				// gallery.
				timeTaks.cancel(); // 每次只保留一个轮播任务
			}
			timeTaks = new ImageTimerTask();
			// The first advance comes 5000 ms after start, then every 5000 ms.
			autoGallery.scheduleAtFixedRate(timeTaks, 5000, 5000);
			timeThread = new Thread() {
				@Override
				public void run() {
					// Stops when the activity is destroyed or when a newer pacing thread has
					// replaced this one in timeThread.
					while (!isExit && timeThread == this) {
						try {
							Thread.sleep(1500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// Locks on the current timer task, the same monitor the task waits on in
						// its synchronized run.
						synchronized (timeTaks) {
							if (!timeFlag) {
								timeCondition = true;
								timeTaks.notifyAll();
							}
						}
						// Set after every pass, so the wake-up happens again only after onResume
						// clears the flag.
						timeFlag = true;
					}
				}
			};
			timeThread.start();
		} else {
			Log.i("cssccssc", "1111111111111");
		}
	}

	// 手动开启线程
	public boolean timeFlag = true;
	/**
	 * Set in onDestroy to end the pacing thread's loop.
	 */
	private boolean isExit = false;

	/**
	 * The pacing thread that is current; older threads see they were replaced and exit.
	 */
	private Thread timeThread = null;

	/**
	 * Timer task that moves the gallery one position forward. It blocks while timeCondition is
	 * false and then posts the new position to the main-thread handler, because views must not be
	 * touched from the timer thread.
	 */
	public class ImageTimerTask extends TimerTask {
		@Override
		public void run() {
			synchronized (this) {
				// Waits until the pacing thread sets timeCondition and calls notifyAll; an
				// interrupt clears the flag and keeps waiting.
				while (!timeCondition) {
					try {
						Thread.sleep(100);
						this.wait();
					} catch (InterruptedException e) {
						Thread.interrupted();
					}
				}
			}
			try {
				// Next position is the current one plus one; the handler applies it on the main
				// thread.
				gallerypisition = images_ga.getSelectedItemPosition() + 1;
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putInt("pos", gallerypisition);
				msg.setData(bundle);
				msg.what = 1;
				autoGalleryHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 启动handler
	final Handler autoGalleryHandler = new Handler() {
		// what 1 carries the target position in the "pos" extra and selects it in the gallery.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				images_ga.setSelection(msg.getData().getInt("pos"));
				break;
			}
		}
	};

	// 轮播图片集合
	public List<String> urls;
	/**
	 * Carousel gallery. It is set up in init and advanced by the timer through the handler.
	 */
	public GuideGallery images_ga;

	/**
	 * 初始化
	 */
	private void init() {
		// Binds the gallery to photoPathList through ImageAdapter, passing isEmpty so the adapter
		// knows about the placeholder case. It draws one dot per image, with the first highlighted
		// and none for a single image, and routes taps by each banner's clicktype.
		BitmapFactory.decodeResource(getResources(), R.drawable.tp);
		images_ga = (GuideGallery) findViewById(R.id.image_wall_gallery);
		images_ga.setImageActivity(this);
		// The adapter gets the current isEmpty flag, set by parseHengFu just before this runs.
		ImageAdapter imageAdapter = new ImageAdapter(photoPathList, this,
				this.isEmpty);
		images_ga.setAdapter(imageAdapter);

		LinearLayout pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
		pointLinear.removeAllViews();
		// A single image gets no dots; the container was already emptied above.
		if (photoPathList.size() == 1) {
		} else {
			for (int i = 0; i < photoPathList.size(); i++) {
				ImageView pointView = new ImageView(this);

				if (i == 0) {
					pointView.setBackgroundResource(R.drawable.feature_point_cur);
				} else {
					pointView.setBackgroundResource(R.drawable.feature_point);
				}

				pointLinear.addView(pointView);
			}
		}

		images_ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
				// Gallery positions are wrapped with pos modulo image count. For example, with 3
				// banners, position 7 maps to banner 1.
				if ("0".equals(MainInfo.getInstances().getBanners()
						.get((pos) % photoPathList.size()).getClicktype())) {
					if (!"".equals(MainInfo.getInstances().getBanners()
							.get((pos) % photoPathList.size()).getH5url())) {
						Intent intent = new Intent();
						intent.setClass(MainActivity.this,
								WebViewActivity.class);
						// For clicktype "0" with an H5 address, opens it with the teacher id and
						// password passed through desEncode, plus the area id as plain text, as
						// query parameters.
						intent.putExtra(
								"url",
								MainInfo.getInstances().getBanners()
										.get((pos) % photoPathList.size())
										.getH5url()
										+ "?jxtcode="
										+ desEncode(myApp.getUserSchool()
												.getTeacherid())
										+ "&pwd="
										+ desEncode(myApp.getUser_2()
												.getUser_pw())
										+ "&areaid="
										+ myApp.getUserSchool().getAreaid());
						startActivity(intent);
					} else {
						Intent intent = new Intent(MainActivity.this,
								ActivityDetailActivity.class);
						intent.putExtra("themid", MainInfo.getInstances()
								.getBanners().get((pos) % photoPathList.size())
								.getThemeid());
						// Without an H5 address, opens the activity detail for the banner's theme
						// and the first class in CLASSLIST.
						intent.putExtra("classid", CLASSLIST.get(0)
								.getClassid());
						startActivity(intent);
					}
				} else if ("100".equals(MainInfo.getInstances().getBanners()
						.get((pos) % photoPathList.size()).getClicktype())) {
					// Clicktype "100" marks the strip images appended in parseHengFu and opens the
					// second web view without extras.
					Intent intent = new Intent();
					intent.setClass(MainActivity.this, WebViewActivity2.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Image addresses currently shown in the gallery, in banner order; its size is the divisor
	 * used to wrap click positions.
	 */
	private List<String> photoPathList;

	/**
	 * 切换当前显示的图片
	 */
	public void changePointView(int cur) {
		// Moves the dot highlight from the previous index to cur. If either dot does not exist,
		// nothing changes and the stored index stays the same.
		LinearLayout pointLinear = (LinearLayout) findViewById(R.id.gallery_point_linear);
		View view = pointLinear.getChildAt(positon);
		View curView = pointLinear.getChildAt(cur);
		if (view == null || curView == null) {
			return;
		}

		ImageView pointView = (ImageView) view;
		ImageView curPointView = (ImageView) curView;
		pointView.setBackgroundResource(R.drawable.feature_point);
		curPointView.setBackgroundResource(R.drawable.feature_point_cur);
		// Remembers the new index so the next call can un-highlight it.
		positon = cur;
	}

	private void remindMessage() {
		// Refreshes the reminder dot: visible when retCode is 0, hidden otherwise. The null checks
		// only log, and the request below still reads USERSCHOOL and USER.
		if (USERSCHOOL == null) {
			Log.i("wherenull", "USERSCHOOL");
		} else if (USER == null) {
			Log.i("wherenull", "USER");
		}
		new Api(MainActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("8888888888888888", response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")
							&& jsonObject.getInt("retCode") == 0) {
						// A reply that cannot be parsed leaves the dot as it was and closes any
						// progress dialog.
						ivRemind.setVisibility(View.VISIBLE);
					} else {
						ivRemind.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					dismissProgressDialog();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("8888888888888888", message);
			}
		}).remindMessage(
				USERSCHOOL.getTeacherid(),
				USER.getUser_pw(),
				USERSCHOOL.getAreaid(),
				ISCMCC(this, USERSCHOOL.getMobtype()));
	}

	/** 遍历全部键值对 */
	private void printKeyValue() {
		Bundle bun = getIntent().getExtras();
		if (bun != null) {
			Set<String> keySet = bun.keySet();
			for (String key : keySet){
				bun.getString(key);
			}
				
		}
	}

	/**
	 * 横幅
	 */
	private void isHengFu(final List<Banner> banners) {
		// Fetches extra strip images and collects their imgurl values. parseHengFu then runs on
		// success with retCode 0, and also with an empty list on other retCodes.
		new Api(MainActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.e("isHengFu", response);
				try {
					hengList = new ArrayList<String>();
					hengList.clear();
					JSONObject json = new JSONObject(response);
					// A non-zero retCode leaves hengList empty, so only the banners from
					// parseBanner remain.
					if (json.has("retCode") && json.getInt("retCode") == 0) {
						JSONArray jsonArray = json.getJSONArray("retObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							hengList.add(jsonObject.getString("imgurl"));
						}
					}
					// Not reached when parsing throws, so the carousel then keeps its previous
					// state.
					parseHengFu(hengList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String message) {

			}
		}).isHengFu(myApp.getUserSchool().getAreaid(),
				myApp.getUserSchool().getTeacherid(),myApp.getUserSchool().getPwDistin(),
				myApp.getUserSchool().getSchid(),
				ISCMCC(MainActivity.this, myApp.getUserSchool().getMobtype()));
	}

	// isEmpty true 不显示点点
	private boolean isEmpty = false;

	/**
	 * Completes the banner list and starts the carousel. With no banners and no strip images it
	 * adds a single blank placeholder and sets isEmpty so dots are hidden; otherwise each strip
	 * image is appended after the banners.
	 */
	public void parseHengFu(List<String> hengList) {
		if (banners.size() == 0 && hengList.size() == 0) {
			isEmpty = true;
			// Placeholder with every field empty, so the gallery still has one item to show.
			Banner demoBanner = new Banner("", "", "", "", "", "", "", "", "",
					"", "", "", "");
			banners.add(demoBanner);
		} else {
			isEmpty = false;
			for (int i = 0; i < hengList.size(); i++) {
				// Each strip image is passed as the tenth argument and tagged with "100", the
				// clicktype the gallery click handler checks for.
				Banner hengBanner = new Banner("", "", "", "", "", "", "", "",
						"", hengList.get(i), "", "", "100");
				banners.add(hengBanner);
			}
		}
		MainInfo.getInstances().setBanners(banners);
		Log.e("size", String.valueOf(banners.size()));
		// Stores the final list in MainInfo first, because bannerStart and the gallery click
		// handler read it from there.
		bannerStart();
	}

	/**
	 * Requests a permission-style code for the selected school and stores the returned retCode in
	 * power.
	 */
	public void getLocation() {
		showProgressDialog();
		new Api(MainActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("xsg", response);
				dismissProgressDialog();
				try {
					JSONObject obj = new JSONObject(response);
					if (obj.has("retCode")) {
						// retCode is stored whatever its value; a missing field leaves power
						// unchanged.
						power = obj.getInt("retCode");
						Log.i("poewr", power + "");
					}
				} catch (JSONException e) {
					dismissProgressDialog();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		}).isGetLocation(myApp.getUserSchool().getAreaid(),
				myApp.getUserSchool().getTeacherid(),
				myApp.getUserSchool().getPwDistin(),
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Pager adapter for the promo dialog: one page per image address. It holds the dialog so the
	 * exit button on the last page can dismiss it.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		String[] listStr;
		AlertDialog dialog;

		public MyPagerAdapter(String[] listStr, AlertDialog dialog) {
			super();
			this.listStr = listStr;
			this.dialog = dialog;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = LayoutInflater.from(MainActivity.this).inflate(
					R.layout.item_huodong_image_page, null);
			ImageView iv = (ImageView) view.findViewById(R.id.image_view);
			// Loads the page image from its address with the shared display options.
			mImageLoader.displayImage(listStr[position], iv,
					ImageLoaderOption.getOption());
			ImageView exit_view = (ImageView) view
					.findViewById(R.id.exit_button);
			exit_view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			CheckBox autoCheckBox = (CheckBox) view
					.findViewById(R.id.autoCheckBox);
			autoCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Each page has its own opt-out box, and they all write the same "HD"
							// flag, so the last toggle wins.
							if (isChecked) {
								sp.edit().putBoolean("HD", true).commit();
							} else {
								sp.edit().putBoolean("HD", false).commit();
							}
						}
					});
			// Only the last page shows the exit button, so the user must page through every image
			// to close the dialog.
			if (position == listStr.length - 1) {
				exit_view.setVisibility(View.VISIBLE);
			} else {
				exit_view.setVisibility(View.GONE);
			}
			// Added at full size; destroyItem removes the same view object.
			container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return listStr.length;
		}

	}
}
