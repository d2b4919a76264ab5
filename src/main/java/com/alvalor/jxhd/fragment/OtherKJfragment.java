/*
 * Shows another user's personal space as a two-page pager: a paged, pull-to-refresh feed of that
 * user's posts and a grid of their photos, headed by name, school, avatar and, for a student, a
 * call button. Which header is filled and which background tasks start depends on the state field
 * ("stu" or "tea"), so the identity fields must be set by a constructor or restored from the saved
 * bundle before onCreateView runs. The feed is loaded through loadmy_dt, whose pageIndex,
 * isLoadingDt and noMoreDt fields are shared by refresh, load-more, retry and the refresh
 * broadcast. Background tasks parse server JSON into the list fields and post message codes to the
 * handler, which updates the header or places the call.
 */
package com.alvalor.jxhd.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.jxhd.Adapter.DongTai_I_Adapter;
import com.alvalor.jxhd.Adapter.PhotoAdapter;
import com.alvalor.jxhd.activity.GRDongTaiXQActivity;
import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.activity.PersonInforActivity;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.MyClass;
import com.alvalor.jxhd.bean.MyDongTaiItem;
import com.alvalor.jxhd.bean.PersonBean;
import com.alvalor.jxhd.bean.PersonPicture;
import com.alvalor.jxhd.bean.StuTel;
import com.alvalor.jxhd.util.AppUrl;
import com.alvalor.jxhd.util.AsyHttpUtil;
import com.alvalor.jxhd.util.DES;
import com.alvalor.jxhd.util.HttpUtil;
import com.alvalor.jxhd.util.JsonUtil;
import com.alvalor.jxhd.util.ParamsMapUtil;
import com.alvalor.jxhd.widget.MyGridView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 他人个人空间fragment
 * 
 *个人动态与相册
 */
public class OtherKJfragment extends Fragment {
	/**
	 * Pull-to-refresh wrapper around the feed list; dtListView is its inner ListView, which holds
	 * the adapter.
	 */
	private PullToRefreshListView mLV;
	private ListView dtListView;
	private TextView dondai_tv_up;
	private DongTai_I_Adapter dt_adapter;
	/**
	 * Backing list for dt_adapter; loadmy_dt clears it on a fresh load and appends to it on
	 * load-more, and item clicks index into it.
	 */
	private List<MyDongTaiItem> dongtaiList;//个人动态信息列表
	//------pagerination--------------------
	View loading;//加载中view
	/**
	 * The loading, empty and failed views are swapped in as the list's empty view, so at most one
	 * of them shows, and only while the feed has no rows.
	 */
	View loadEmptyData;//暂无数据view
	View loadFailed;//加载失败view
	ImageView big_imageView;
	TextView pic_timeView;
	private Button picButton;//编辑
	private Button selButton;//选择 取消
	Dialog builder;//弹出显示大图dialog
	Button  close_Button;//关闭dialog
	private BroadcastReceiver closeApp;
	TextView loadEmptyText;
	//----------grid view-------------
	private MyGridView gridView;
	private List<PersonPicture> pictures;
	/**
	 * Screen width in pixels, read in onCreate and used to size the photo grid cells.
	 */
	private int pic_width;
	private PhotoAdapter adapter;
	private TextView grid_emp;
	private RadioButton dt; //学生动态  动态View
	private RadioButton jsRadioButton;
	private RadioButton picRadioButton; //学生相册
	private RadioGroup.OnCheckedChangeListener myCheckedChangeListener;
	private ImageView mLeftIcon;
	private RadioGroup group;//radioGroup
	private TextView title;
	private ActionBar bar;
	//----------------------ViewPager----------------------------
	public ViewPager mPager;//页卡内容  		
	private TextView tView;//个人介绍
	private List<View> listViews; // Tab页面列表
	private TextView nameView;//学生姓名
	private TextView classView;//班级名称
	private ImageView headView;//头像 
	private EditText eText;
	private ProgressDialog dialog;
	private View inforView,dtView,picView;//三个界面
	/**
	 * Registered on the host activity in initRefreshReceiver and unregistered in onDestroy.
	 */
	public  BroadcastReceiver refreshPLReceiver;
	public IntentFilter filter;
	
	private TextView titleView;
	private Button editButton;
	
	private ImageView back_titleback;
	private BroadcastReceiver connectReceiver;
	private TextView emptyView;
	private String mText;
	Dialog musicDialog;
	private SharedPreferences sp;
	private Button tjbtn;
	private RelativeLayout wLayout;
	
	private String downLoadPath = null;
	/**
	 * Parsed by GetPerInforAsyncTask; handler case 0 reads only the first entry.
	 */
	private List<PersonBean> inforBeans=new ArrayList<PersonBean>();
	/**
	 * Classes taught, filled by GetTeaClassAsyncTask and joined into the header by handler case 1.
	 */
	private List<MyClass> classes=new ArrayList<MyClass>();
	private FinalBitmap finalbitmap=null;
	private ImageView telButton_rb;//电话按钮
	private String telphone=null;
	private String teaname;
	private String stuname;
	
	/**
	 * Keeps the radio group in step with the pager: selecting page 0 checks the feed radio, page 1
	 * checks the photo radio, and each also sets a touch mode on the host's sliding menu (1 for
	 * page 0, 0 for page 1).
	 */
	private ViewPager.SimpleOnPageChangeListener mPagerListener = new ViewPager.SimpleOnPageChangeListener() {
		public void onPageScrollStateChanged(int state) {
			super.onPageScrollStateChanged(state);
		}
		public void onPageScrolled(int arg0, float arg1, int arg2) {}
		// The getActivity check skips the update if the fragment is already detached, since the
		// cast and the sliding menu need the host.
		public void onPageSelected(int index) {
			if(getActivity()!=null){
			switch (index) {
			case 0:
				((PersonInforActivity) getActivity()).getSlidingMenu().setTouchModeAbove(1);
				group.check(R.id.i_radiobtn);
				break;
			case 1:
				((PersonInforActivity) getActivity()).getSlidingMenu().setTouchModeAbove(0);
				group.check(R.id.out_radiobtn);
				break;
			}
			}
		}
	};
	private int appCode;
	private String teaimg;
	private String remark;
	private String rant;
	private Animation zAnimation;
	private String tearemark;
	private String stuimg;
	private String state;
	private String id;
	private String jxtcode;
	 public OtherKJfragment(){}
	
	/**
	 * Student-space constructor; it also creates telList, which the call button's task fills.
	 */
	public OtherKJfragment(String id, String state,String jxtcode,String stuname,String stuimg) {
		super();
		this.id = id;
		this.state = state;
		this.jxtcode=jxtcode;
		this.stuname=stuname;
		this.stuimg=stuimg;
		telList = new ArrayList<StuTel>();
	}
	/**
	 * Mobile numbers returned by GetTelAsyncTask; handler case 9 dials only the first one.
	 */
	List<StuTel> telList;
	String tea_img;
	/**
	 * Teacher-space constructor; the teacher's remark is kept in remark and later prefixed to the
	 * class list in the header.
	 */
	public OtherKJfragment(String id, String state, String tea_name,
			String tea_img,String tearemark,String jxtcode) {
		super();
		this.id = id;
		this.state = state;
		this.jxtcode=jxtcode;
		this.teaname=tea_name;
		this.tea_img=tea_img;
		this.remark=tearemark;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null state means the system re-created the fragment through the no-argument
		// constructor, so the identity fields come back from the bundle written in
		// onSaveInstanceState; if a constructor already set state, the bundle is ignored.
		if (savedInstanceState != null && state == null) {
			id = savedInstanceState.getString("id");
			state = savedInstanceState.getString("state");
			jxtcode = savedInstanceState.getString("jxtcode");
			stuname = savedInstanceState.getString("stuname");
			stuimg = savedInstanceState.getString("stuimg");
			teaname = savedInstanceState.getString("teaname");
			tea_img = savedInstanceState.getString("tea_img");
			remark = savedInstanceState.getString("remark");
			telList = new ArrayList<StuTel>();
		}
		DisplayMetrics dm = new DisplayMetrics();  
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);  
		// Example: a 1080-pixel-wide screen gives pic_width 1080, which initdetailView turns into
		// a grid cell width of (1080 - 40) / 3 = 346.
		pic_width = dm.widthPixels;
		zAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.tel);
	}
	
	/**
	 * Saves every identity field under its own key so onCreate can rebuild the fragment after
	 * re-creation; telList is not saved and is recreated empty.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("id", id);
		outState.putString("state", state);
		outState.putString("jxtcode", jxtcode);
		outState.putString("stuname", stuname);
		outState.putString("stuimg", stuimg);
		outState.putString("teaname", teaname);
		outState.putString("tea_img", tea_img);
		outState.putString("remark", remark);
	}
	
	/**
	 * Builds the header, then the pager, radios and feed views in that order: initdetailView needs
	 * inforView and picView from initViewPager, and its listeners need the views it has just
	 * found. The header is filled by state, the photo task starts, and finally the refresh
	 * receiver is registered and the first feed page is requested.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.bjkj_per, container, false);
		mLeftIcon = (ImageView) view.findViewById(R.id.iv_left_icon);
		editButton = (Button) view.findViewById(R.id.et_sel);
		picButton=(Button) view.findViewById(R.id.pic_sel);
		editButton.setVisibility(View.GONE);
		picButton.setVisibility(View.GONE);
		titleView=(TextView) view.findViewById(R.id.tv_title);
		titleView.setText("班级空间");
		picButton.setVisibility(View.GONE);
		mLeftIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getActivity()!=null){
					((PersonInforActivity) getActivity()).onBackPressed();
				}
			}
		});
		headView = (ImageView) view.findViewById(R.id.head_img);
		nameView = (TextView) view.findViewById(R.id.per_name);
		classView = (TextView) view.findViewById(R.id.per_bj);
		dondai_tv_up = (TextView) view.findViewById(R.id.per_up);
		telButton_rb = (ImageView) view.findViewById(R.id.per_tel);
		telTextView=(TextView) view.findViewById(R.id.per_tv_tel);
		dondai_tv_up.setVisibility(View.GONE);
		
		//初始化FinalBitmap
		finalbitmap=FinalBitmap.create(getActivity());
		finalbitmap.configLoadingImage(R.drawable.hh);
		
		finalbitmap.configRecycleImmediately(false);
		
		
		
		// 初始化ViewPager
		initViewPager(view);
		initRadio(view);
		initdetailView(inflater,inforView);
		Log.i("id",id+"---"+jxtcode);
		// An empty id skips the whole header and photo setup, but the receiver registration and
		// the feed load below still run.
		if (!id.equals("")) {
			// Any exception from encoding or from a task start lands in the catch below, which
			// also skips the photo request that follows the two state branches.
			try {
				// Student header: name and school from fields, avatar from the server when stuimg
				// is non-empty, else a default drawable.
				if (state.equals("stu")) {	
					nameView.setText(stuname);
					classView.setText(MyApplication.SchName);
					if(!stuimg.equals("")){
						finalbitmap.display(headView, AppUrl.picPage+stuimg, 80, 80);
					}else{
						headView.setImageResource(R.drawable.kt);
					}
					titleView.setText(stuname+"同学个人空间");
					telButton_rb.setVisibility(View.VISIBLE);
					telButton_rb.setOnClickListener(new android.view.View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							telButton_rb.startAnimation(zAnimation);
							// Tapping plays the shake animation and fetches the student's numbers;
							// the result reaches handler case 9, which shows the number and then
							// places the call.
							try {
								//获取电话号码
								new GetTelAsyncTask().execute(DES.encode("12345678",jxtcode), MyApplication.Schid);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
				//教师空间
				if (state.equals("tea")) {
					//人员名称
					nameView.setText(teaname);
					//学校名称
					classView.setText(MyApplication.SchName);
					//头像地址
					if(!tea_img.equals("")){
						finalbitmap.display(headView, AppUrl.picPage+tea_img, 80, 80);
					}else{
						headView.setImageResource(R.drawable.kt);
					}
					//标题
					titleView.setText("教师空间");
					// Teacher header: the class query result goes to handler case 1, which
					// rewrites classView with the remark and the class names.
					new GetTeaClassAsyncTask().execute(DES.encode("12345678",MyApplication.LoginUserName),id,"2","0","0");
				}
				//初始化相册
				new GetPerPicsAsyncTask().execute(DES.encode("12345678",MyApplication.LoginUserName), "0" ,id);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}  //end if
		// Both of these run even when id is empty.
		initRefreshReceiver();
		loadmy_dt(true, false);
		return view;
	}
	
	
	//个人信息viewpager
	private void initViewPager(View view) {
		// Inflates the two pages (feed, photos) into listViews; index 0 is the feed page and index
		// 1 the photo page, which the page listener and changeRadio rely on.
		listViews = new ArrayList<View>();
		LayoutInflater inflater = getActivity().getLayoutInflater(); // 获得View工厂对象
		inforView = inflater.inflate(R.layout.per_dt_new, null);
		picView = inflater.inflate(R.layout.per_xc, null);
		listViews.add(inforView);
		listViews.add(picView);
		mPager = (ViewPager) view.findViewById(R.id.pager);
		// With two pages and a limit of 1, both pages stay attached while the user swipes.
		mPager.setOffscreenPageLimit(1);
		mPager.setPageMargin(1);
		mPager.setPageMarginDrawable(R.drawable.divider_vertical);
		mPager.setOnPageChangeListener(mPagerListener);
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		((PersonInforActivity) getActivity()).getSlidingMenu().setTouchModeAbove(1);
	}
	
	

	/**
	 * Serves a fixed list of pre-inflated views; each page object is the view itself, which is why
	 * isViewFromObject compares by identity.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;
		
		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		/**
		 * Removes the view at that position; the same view object is re-added on the next
		 * instantiateItem, so page state such as scroll position is kept in the view.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		/**
		 * Adds the stored view at child index 0 and returns it as the page key.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		/**
		 * No pager state is saved; restoreState ignores what it gets.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}
	
	
	
	/*
	 * 统计分析
	 */
	public void onResume() {
		// Reports the fragment's visible time to StatService; onPause closes the same period.
		super.onResume();
			StatService.onResume(this);
	}
	/*  
	 * 统计分析
	 */
	public void onPause() {
		super.onPause();
			StatService.onPause(this);
		
	}
	
	
	
	
	/**
	 * Hides the middle radio and its divider, so only the feed and photo tabs are shown; any state
	 * other than "stu" gets the teacher labels.
	 */
	private void initRadio(View view) {
		group = (RadioGroup) view.findViewById(R.id.tab_radioGroup);
		jsRadioButton = (RadioButton) view.findViewById(R.id.in_radiobtn);
		picRadioButton = (RadioButton) view.findViewById(R.id.out_radiobtn);
		dt= (RadioButton) view.findViewById(R.id.i_radiobtn);
		jsRadioButton.setVisibility(View.GONE);
		ImageView img=(ImageView) view.findViewById(R.id.line);
		img.setVisibility(View.GONE);
		if(state.equals("stu")){
			dt.setText("学生动态");
			picRadioButton.setText("学生相册");
		}else{
			dt.setText("教师动态");
			picRadioButton.setText("教师照片集");
		}
		
		
		
		
		// Checking a radio moves the pager, and a page change checks a radio, so the two drive
		// each other.
		myCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				changeRadio(checkedId);
			}
		};
		group.setOnCheckedChangeListener(myCheckedChangeListener);
	}
	
	
	// 根据单选动作，响应页卡切换
		public void changeRadio(int flag) {
			// Maps the photo radio to page 1 and the feed radio to page 0, animated; other ids are
			// ignored.
			switch (flag) {
			case R.id.out_radiobtn:
				mPager.setCurrentItem(1, true); // 设置显示哪一页
				break;
			case R.id.i_radiobtn:
				mPager.setCurrentItem(0, true);
				break;
			}
		}
	
	
	
	
	
	/**
	 * 初始化个人圈子动态
	 * */
	private void initdetailView(LayoutInflater inflater,View dtView) {
		// Sets up the feed list and its status views inside dtView, and the photo grid inside
		// picView; picView must already exist.
		mLV = (PullToRefreshListView) dtView.findViewById(R.id.dt_listview);
		//------pagerination--------------------
		loading = inflater.inflate(R.layout.list_loading_with_text, null);
		loadFailed = inflater.inflate(R.layout.errorpage, null);
		checkWifi = (ImageView) loadFailed.findViewById(R.id.btn_wifi);
		retryBtn = (Button) loadFailed.findViewById(R.id.btn_again);
		loadEmptyData = inflater.inflate(R.layout.list_loading_dataempty_with_text, null);
		loadEmptyText = (TextView) loadEmptyData.findViewById(R.id.loading_message_empty);
		loadEmptyText.setText("暂时还没有个人动态信息.");
		bindListener();//为各事件绑定监听器

		//----------grid view-------------
		gridView=(MyGridView) picView.findViewById(R.id.gridViewPic);
		grid_emp=(TextView) picView.findViewById(R.id.gridView_emp);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		pictures = new ArrayList<PersonPicture>();
		// Three columns across the screen width after a 40-pixel allowance, using integer
		// division.
		adapter = new PhotoAdapter(getActivity(),pictures,(pic_width - 40) / 3);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores the tapped index so createBigImgDialog knows which entry of pictures to
				// show.
				pic_pos = position;
				createBigImgDialog();//弹出大图

			}
		});
	}
	
	//pagerination---------------------------------------
	private ImageView checkWifi;
	private Button retryBtn;
	/**
	 * Wires retry, network check, pull-to-refresh and load-more, then creates the feed list and
	 * adapter; retryBtn, checkWifi and mLV must be set before this call.
	 */
	private void bindListener() {

		retryBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A retry always starts again from page 1 as a fresh load.
				pageIndex = 1;
				loadmy_dt(true, false);
			}
		});
		checkWifi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getActivity()!=null){
					// With a working network the user is told to retry; otherwise a broadcast asks
					// for a connection.
					if (HttpUtil.checkNetwork(getActivity())) {
						Toast.makeText(getActivity(), "网络正常,点击重试刷新下.", Toast.LENGTH_LONG).show();
					} else {
						Intent net_intent = new Intent("com.alvalor.jxhd.CONNECT_INTERNET");
						getActivity().sendBroadcast(net_intent);
						
					}
				}
			}
		});
		//pull to refresh stuff
		mLV.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stamps the pull header with the current date and time before reloading page 1.
				String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				pageIndex = 1;//刷新置为第1页
				loadmy_dt(true, false);
			}
		});
		//为加载更多添加监听器
		mLV.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				Log.i("more", pageIndex+"--加载更多--");
				// Ignores the event while a request is running or after an empty page has been
				// returned, so scrolling to the end cannot stack requests.
				if (isLoadingDt || noMoreDt) {
					return;
				}
				// The page is raised before the request and lowered again by loadmy_dt if the
				// request fails; e.g. on page 2, a failed load-more asks for page 3 and then drops
				// back to 2.
				pageIndex++;
				loadmy_dt(true, true);
			}
		});

		//初始化动态列表
		dongtaiList = new ArrayList<MyDongTaiItem>();
		dt_adapter = new DongTai_I_Adapter(getActivity() , dongtaiList);
		dtListView = mLV.getRefreshableView();
		dtListView.setAdapter(dt_adapter);
		dtListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		dtListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent().setClass(getActivity(), GRDongTaiXQActivity.class);
				// The list position counts one leading row before the data, so position - 1
				// indexes dongtaiList: tapping the first post gives position 1 and entry 0.
				intent.putExtra("guid", dongtaiList.get(position-1).getJxtcode());//用户id
				intent.putExtra("name", dongtaiList.get(position-1).getUsername());//昵称
				intent.putExtra("content", dongtaiList.get(position-1).getContent());//内容
				intent.putExtra("time", dongtaiList.get(position-1).getAddtime());//时间
				intent.putExtra("img", dongtaiList.get(position-1).getUserimg());//发布者头像
				intent.putExtra("zan", dongtaiList.get(position-1).getLaudcount());//点赞数
				intent.putExtra("pl", dongtaiList.get(position-1).getRepcount());//评论数
				// The image paths are copied into a three-slot array of empty strings, so slots
				// with no image stay empty.
				String[] pics={"","",""};
				for (int i = 0; i < dongtaiList.get(position-1).getImgList().size(); i++) {
					pics[i] = dongtaiList.get(position-1).getImgList().get(i);
				}
				intent.putExtra("pic", pics);//动态图片
				intent.putExtra("msgid", dongtaiList.get(position-1).getMsgid());//动态信息id
				intent.putExtra("limg", dongtaiList.get(position-1).getLshowimg());//发布者头像大图
				intent.putExtra("flag", "1");
				intent.putExtra("sendid", dongtaiList.get(position-1).getFsendid());//发布者id
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
			}
		});
	}

	/**
	 * 1-based page number sent with each feed request.
	 */
	private int pageIndex=1;
	/**
	 * True while a feed request is in flight; load-more is skipped while it is set.
	 */
	private boolean isLoadingDt = false;
	/**
	 * Set when a page comes back with no posts; cleared by any non-load-more load.
	 */
	private boolean noMoreDt = false;

	private TextView telTextView;

	/**
	 * Posts one feed page request for the user's jxtcode and current pageIndex. isGetMore appends
	 * the page; otherwise the list is replaced. The callers here always pass isFresh true, so the
	 * pull-to-refresh spinner is always stopped on completion.
	 */
	private void loadmy_dt(boolean isFresh,final boolean isGetMore) {
		// Set before the request and cleared in both callbacks, which guards load-more against
		// overlapping calls.
		isLoadingDt = true;
		if (!isGetMore) {
			noMoreDt = false;
		}

		Map<String, String> map = null;
		try {
			// The user code goes through DES.encode with a fixed key string; if that throws, map
			// stays null and the request is still sent.
			map = ParamsMapUtil.getMyDTParams(DES.encode("12345678",jxtcode), pageIndex+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestParams paramMap = new RequestParams(map);
		AsyHttpUtil.post(ParamsMapUtil.com_page, paramMap,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						// 非加载更多时显示loading界面
						if (!isGetMore) {
							// Only a full reload swaps in the loading view; load-more keeps the
							// rows already shown.
							loading.setVisibility(View.VISIBLE);
							loadFailed.setVisibility(View.GONE);
							loadEmptyData.setVisibility(View.GONE);
							mLV.setEmptyView(loading);
						}
						super.onStart();
					}
					@Override
					public void onFailure(Throwable error, String content) {
						// On failure a load-more undoes its page increment so the same page is
						// requested next time.
						isLoadingDt = false;
						if (isGetMore) {
							pageIndex--;
						}
						if (isFresh) {
							mLV.onRefreshComplete();//停止刷新
						}
						// The failure view only appears when there are no rows to show; its click
						// restarts from page 1.
						if(dongtaiList.size() == 0){
							loadFailed.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									pageIndex = 1;
									loadmy_dt(true, false);
								}
							});
							loading.setVisibility(View.GONE);
							loadFailed.setVisibility(View.VISIBLE);
							loadEmptyData.setVisibility(View.GONE);
							mLV.setEmptyView(loadFailed);
						}
						super.onFailure(error, content);
					}

					@Override
					public void onSuccess(String response) {
						isLoadingDt = false;
						try {
							String recode = JsonUtil.getReCodeFromJson(response);
							System.out.println("+dt++"+response);
							// The spinner is stopped before the code is checked so it stops for
							// both success and error codes.
							if (isFresh) {
								mLV.onRefreshComplete();//停止刷新
							}
							// "0" is the success code; any other code shows the failure view and,
							// for load-more, lowers the page again.
							if (recode.equals("0")) {
								List<MyDongTaiItem> temp = JsonUtil.getMyDongTList(response);
								// An empty or missing page marks the end of the feed; a null page
								// also leaves the list unchanged.
								if (temp == null || temp.size() == 0) {
									noMoreDt = true;
								}
								if (temp != null) {
									// A fresh reload replaces the rows with page 1; load-more
									// appends, e.g. 10 rows plus a page of 10 gives 20.
									if (isFresh && !isGetMore) {
										dongtaiList.clear();//清除数据
									}
									dongtaiList.addAll(temp);
									dt_adapter.notifyDataSetChanged();
									if (isFresh) {
										mLV.onRefreshComplete();//停止刷新
									}
								}
								// A successful but empty result with no rows at all shows the
								// empty-data view.
								if(dongtaiList.size() == 0){
									loading.setVisibility(View.GONE);
									loadFailed.setVisibility(View.GONE);
									loadEmptyData.setVisibility(View.VISIBLE);
									mLV.setEmptyView(loadEmptyData);
								}
							}else {
								if (isGetMore) {
									pageIndex--;
								}
								loading.setVisibility(View.GONE);
								loadFailed.setVisibility(View.VISIBLE);
								loadEmptyData.setVisibility(View.GONE);
								mLV.setEmptyView(loadFailed);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						super.onSuccess(response);
					}
				});

	}

	
	
	
	
	
	/**
	 * Index into pictures of the grid cell last tapped.
	 */
	int pic_pos=0;
	private PhotoViewAttacher mAttacher;
	//相册大图,点击小图,弹出该dialog
		private void createBigImgDialog() {
			// Each tap builds a new full-screen dialog with its own zoom attacher for the tapped
			// picture.
			builder = new Dialog(getActivity(), R.style.dialog_Fullscreen);
			builder.requestWindowFeature(Window.FEATURE_NO_TITLE); 
			View view = getActivity().getLayoutInflater().inflate(R.layout.pic_item, null);
			// The inflated view is given match-parent size on both sides so the image can fill the
			// dialog.
			LinearLayout.LayoutParams ll=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			view.setLayoutParams(ll);
			big_imageView = (ImageView) view.findViewById(R.id.pho_rzxc_item);
			close_Button = (Button) view.findViewById(R.id.pic_close);
			pic_timeView = (TextView) view.findViewById(R.id.rzxc_name);
			//初始化dialog中的图片
		if(getActivity()!=null){
			// Created before the load starts, because a cached image calls back right away.
			mAttacher = new PhotoViewAttacher(big_imageView);
			//防止为null
			if(!pictures.get(pic_pos).getShowimg().equals("")){
				// When the picture has a thumbnail path, its large image is loaded from the server
				// into big_imageView; otherwise the placeholder drawable is shown.
				BitmapUtils bu=new BitmapUtils(getActivity());
				bu.display(big_imageView, AppUrl.picPage+pictures.get(pic_pos).getLargeImg(), new BitmapLoadCallBack<View>() {
					@Override
					public void onLoadCompleted(View container, String uri,Bitmap bitmap, BitmapDisplayConfig config,BitmapLoadFrom from) {
						Log.i("pic_over", uri);
						// The bitmap is set here and zoom and scale are applied again, so the
						// attacher uses the new image size.
						big_imageView.setImageBitmap(bitmap);
						mAttacher.setZoomable(true);
						mAttacher.setScaleType(ScaleType.FIT_CENTER);
					}


					@Override
					public void onLoadFailed(View container, String uri,Drawable drawable) {
						if(getActivity()!=null){
							Toast.makeText(getActivity(), "加载图片失败", 1000).show();
							
						}
						
						
					}
				});
				
			}else{
				big_imageView.setImageResource(R.drawable.hh);
			}
	        // Also applied right away so the placeholder, or an image already shown, is zoomable
	        // before any callback.
	        mAttacher.setZoomable(true);
	        mAttacher.setScaleType(ScaleType.FIT_CENTER);
			builder.setContentView(view);
			//点击退出当前dialog
			close_Button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					builder.dismiss();
				}
			});
			// The close button dismisses this dialog; a new one is built on the next tap.
			builder.show();
		}
		}
		//初始化刷新广播接收者
		public void initRefreshReceiver() {
			// A REFRESH_MY broadcast reloads the feed from page 1, replacing the current rows.
			refreshPLReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					
					//收到刷新广播,重新加载列表
					pageIndex =1;
					loadmy_dt(true, false);

				}
			};
			filter = new IntentFilter();
			filter.addAction("com.alvalor.xxt.REFRESH_MY");
			if(getActivity()!=null){
				// Registered only while attached to an activity; onDestroy unregisters it from the
				// activity.
				getActivity().registerReceiver(refreshPLReceiver, filter);
			}
		}
		
		@Override
		public void onDestroy() {
			// The receiver was registered on the activity, so it must be unregistered there to
			// stop it from reloading after the fragment is gone.
			if(getActivity()!=null){
				getActivity().unregisterReceiver(refreshPLReceiver);
				super.onDestroy();
			}
				
			}

		
	

	/**
	 * 界面更新:0 个人信息,1 班级信息,9 电话号码,101 拨打电话
	 */
	 private Handler handler =new Handler(){
			// Runs on the main thread. Codes: 0 fills the header from inforBeans, 1 shows the
			// teacher's classes, 9 shows the first phone number and then sends 101, and 101 starts
			// the call.
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					if(inforBeans.size()>0){
						// An empty remark gets a default intro text; otherwise the remark is
						// rendered as HTML.
						if(!inforBeans.get(0).getRemark().equals(""))
						{
							tView.setText(Html.fromHtml(inforBeans.get(0).getRemark()));
						}else{
							tView.setText("暂无个人介绍...");
						}

						nameView.setText(inforBeans.get(0).getUsername());
						classView.setText(inforBeans.get(0).getClassname());
						if(!inforBeans.get(0).getUserimg().equals("")){
							finalbitmap.display(headView,AppUrl.picPage+inforBeans.get(0).getUserimg(),80,80);	
						}else{
							headView.setImageResource(R.drawable.zp);
						}

						titleView.setText(inforBeans.get(0).getUsername());
					}

					break;
					//班级信息
				case 1:
					// Joins class names with line breaks and no trailing break, e.g. classes A and
					// B give "A\nB", shown after the remark and the label.
					if(classes.size()>0){
						StringBuilder sb=new StringBuilder();
						for (int i=0;i<classes.size();i++) {
							if(i!=classes.size()-1){
								sb.append(classes.get(i).getClassName()).append("\n");
							}else{
								sb.append(classes.get(i).getClassName());
							}

						}
						classView.setText(remark+" 所带班级:"+sb.toString());
					}

					break;
				case 9:
					
					// Only the first number is used; with no numbers the user is told the student
					// has no mobile.
					if(telList.size()>0){
						telTextView.setVisibility(View.VISIBLE);
						telphone = telList.get(0).getMobile();
						telTextView.setText(telphone);
						// The call is chained through code 101 so the number is shown first.
						handler.sendEmptyMessage(101);
					}else{
						if(getActivity()!=null){
							Toast.makeText(getActivity(), "该学生没有手机号", Toast.LENGTH_LONG).show();	
						}
						
					}
					
					break;
				case 101:
					Log.i("ggg",jxtcode+"--------------");
					// Waits half a second on a new thread, then starts a call intent for "tel:"
					// plus the stored number.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(500);
								Intent intent = new Intent().setAction(Intent.ACTION_CALL);
								intent.setData(Uri.parse("tel:"+telphone));
								startActivity(intent);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
					break;
				}
				
				
				super.handleMessage(msg);
			}
		};
	//获取个人信息
	class GetPerInforAsyncTask extends AsyncTask<String, String, String>{
		
		/**
		 * The three parameters are handed to getPerInforParams. Any non-zero result code or
		 * exception becomes the literal "failed", so onPostExecute sees either raw JSON or that
		 * marker.
		 */
		@Override
		protected String doInBackground(String... params) {
			Map<String, String> paraMap=ParamsMapUtil.getPerInforParams(params[0],params[1],params[2]);
			String com_page=ParamsMapUtil.com_page;
			String infor=null;
			try {
				infor=HttpUtil.sendHttpRequestByPOST(com_page, paraMap, "UTF-8");
				Log.i("infor", "--->"+infor);
				String code=JsonUtil.getReCodeFromJson(infor);
				if(!"0".equals(code)){
					infor="failed";
				}
			} catch (Exception e) {
				e.printStackTrace();
				infor="failed";
			}
			return infor;

		}
		@Override
		protected void onPostExecute(String result) {

			if("failed".equals(result)){
				if(getActivity()!=null){
					Toast.makeText(getActivity(), "很遗憾,没有获取到个人信息！", 1000).show();
				}

			}else{
				try {
					List<PersonBean> temp=JsonUtil.getPersonInfor(result);
					// Parsed people are appended to inforBeans, and then code 1 is sent to the
					// handler.
					inforBeans.addAll(temp);
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(1);
				super.onPostExecute(result);
			}
		}
	}
	
	
	//处理相册图片集
	class GetPerPicsAsyncTask extends AsyncTask<String, String, String>{
		
		/**
		 * Takes the encoded login name, "0" and the viewed user's id; returns the JSON, or
		 * "failed" on a non-zero code or an exception.
		 */
		@Override
		protected String doInBackground(String... params) {
			Map<String, String> paraMap=ParamsMapUtil.getPerPicsParams(params[0],params[1],params[2]);
			String com_page=ParamsMapUtil.com_page;
			String infor=null;
			try {
				infor=HttpUtil.sendHttpRequestByPOST(com_page, paraMap, "UTF-8");
				Log.i("pic", "--->"+infor);
				String code=JsonUtil.getReCodeFromJson(infor);
				if(!"0".equals(code)){
					infor="failed";
				}
			} catch (Exception e) {
				e.printStackTrace();
				infor="failed";
			}
			return infor;

		}
		@Override
		protected void onPostExecute(String result) {

			// On failure the grid is hidden and the empty text shown.
			if("failed".equals(result)){
				gridView.setVisibility(View.GONE);
				grid_emp.setVisibility(View.VISIBLE);
				if(getActivity()!=null){
					Toast.makeText(getActivity(), "很遗憾,未能加载到相册", 1000).show();	
				}

			}else{
				try {
					List<PersonPicture> temp=JsonUtil.getPersonPhotos(result);
					// Photos are appended, so the grid shows the empty text only when no photos
					// exist at all.
					pictures.addAll(temp);
					adapter.notifyDataSetChanged();
					if(pictures.size()==0){
						gridView.setVisibility(View.GONE);
						grid_emp.setVisibility(View.VISIBLE);
					}else{
						gridView.setVisibility(View.VISIBLE);
						grid_emp.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onPostExecute(result);
			}
		}
	}
	
	
	//查询老师所带班级
	class GetTeaClassAsyncTask extends AsyncTask<String, String, String>{
		
		/**
		 * Takes five parameters (encoded login name, viewed id, "2", "0", "0") for the teacher's
		 * class query; failure returns "failed", and the caller then leaves the header unchanged.
		 */
		@Override
		protected String doInBackground(String... params) {
			Map<String, String> paraMap=ParamsMapUtil.getTeachersParams(params[0],params[1],params[2],params[3],params[4]);
			String com_page=ParamsMapUtil.com_page;
			String infor=null;
			try {
				infor=HttpUtil.sendHttpRequestByPOST(com_page, paraMap, "UTF-8");
				Log.i("class", "--->"+infor);
				String code=JsonUtil.getReCodeFromJson(infor);
				if(!"0".equals(code)){
					infor="failed";
				}
			} catch (Exception e) {
				e.printStackTrace();
				infor="failed";
			}
			return infor;

		}
		@Override
		protected void onPostExecute(String result) {

			if("failed".equals(result)){
				//加载失败
			}else{
				try {
					List<MyClass> temp=JsonUtil.getOtherTeaClass(result);
					classes.addAll(temp);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Code 1 is sent even if parsing threw, and the handler then shows whatever
				// classes already holds.
				handler.sendEmptyMessage(1);
				super.onPostExecute(result);
			}
		}
	}
	
	/**
	 * Fetches the student's phone numbers from the tel page; unlike the other tasks it reads the
	 * code with getRetCodeFromJson.
	 */
	class GetTelAsyncTask extends AsyncTask<String, String, String>{
		
		@Override
		protected String doInBackground(String... params) {
			Map<String, String> paraMap=ParamsMapUtil.getTelParams(params[0], params[1]);
			String gettelpage=AppUrl.gettelpage;
			String infor=null;
			try {
				infor=HttpUtil.sendHttpRequestByPOST(gettelpage, paraMap, "UTF-8");
				Log.i("tel", "--->"+infor);
				String code=JsonUtil.getRetCodeFromJson(infor);
				if(!"0".equals(code)){
					infor="failed";
				}
			} catch (Exception e) {
				e.printStackTrace();
				infor="failed";
			}
			return infor;

		}
		@Override
		protected void onPostExecute(String result) {

			if("failed".equals(result)){
				if(getActivity()!=null){
					Toast.makeText(getActivity(), "请重试",Toast.LENGTH_LONG).show();
				}
				
			}else{
				try {
					List<StuTel> temp=JsonUtil.getTelList(result);
					// The list is replaced rather than appended, so repeated taps do not pile up
					// numbers; code 9 is only sent if parsing succeeds.
					telList.clear();
					telList.addAll(temp);
					handler.sendEmptyMessage(9);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}
	}


}
