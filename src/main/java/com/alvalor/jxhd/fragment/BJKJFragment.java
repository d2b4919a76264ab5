/*
 * Shows one school class's space as two swipeable pages: a paged, pull-to-refresh list of class
 * posts and a grid of the class's students. A radio group is kept in step with the pager, a
 * dropdown switches between the user's classes, and a broadcast receiver reloads the post list.
 * onCreateView builds every view and picks the first entry of MyApplication.classList as the
 * current class. onResume then loads students and posts only when their lists are still empty.
 * Shared state (classid, pageIndex, dongtaiList, students) is read by every request callback, and
 * changeClass resets it and reloads both pages.
 */
package com.alvalor.jxhd.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.jxhd.Adapter.ClassSpinerAdapter;
import com.alvalor.jxhd.Adapter.DongTaiAdapter;
import com.alvalor.jxhd.Adapter.PicAdapter;
import com.alvalor.jxhd.activity.DongTaiXQActivity;
import com.alvalor.jxhd.activity.FBdynamicActivity;
import com.alvalor.jxhd.activity.MyActivity;
import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.activity.PersonInforActivity;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.DongTaiItem;
import com.alvalor.jxhd.bean.KjStudent;
import com.alvalor.jxhd.bean.MyInfor;
import com.alvalor.jxhd.client.Api;
import com.alvalor.jxhd.util.DialogUtil;
import com.alvalor.jxhd.util.HttpUtil;
import com.alvalor.jxhd.util.JsonUtil;
import com.alvalor.jxhd.util.ParamsMapUtil;
import com.alvalor.jxhd.widget.ClassSpinnerPopWindow;
import com.alvalor.jxhd.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class BJKJFragment extends Fragment {

	private View stuView;
	private View dtView;
	private TextView title;
	private TextView titleView;
	private ImageView mLeftIcon;

	private ImageView checkWifi;
	private ImageView back_titleback;

	private TextView loading_picView;

	private Button writeBtn; // 发布动态按钮
	private Button selButton;
	private RelativeLayout selclassLayout;
	private TextView classNameView;
	private ListView dtListView;
	private MyGridView gridView;

	private PullToRefreshListView mLV; // 动态listview
	View loadEmptyData;
	TextView loadEmptyText;
	View loadFailed;
	View loading;
	private Button retryBtn;

	private PicAdapter picAdapter;
	private DongTaiAdapter adapter;

	private int pic_width;
	
	private Dialog iDialog;
	private BroadcastReceiver refreshReceiver;
	private IntentFilter filter;
	// 更换班级弹窗
	private ClassSpinnerPopWindow mSpinnerPopWindow;
	private ClassSpinerAdapter classSpinerAdapter;
	private List<String> classNames = new ArrayList<String>();
	
	private String mText;
	private ProgressDialog dialog;
	private RadioGroup group;
	private RadioButton one_btn;
	private RadioButton two_btn;
	public ViewPager mPager;// 页卡内容
	private List<View> listViews; // Tab页面列表

	private ImageView wifi_btn;
	private Button again_btn;
	private RelativeLayout errorpage; // 网络错误

	private RadioGroup.OnCheckedChangeListener myCheckedChangeListener;

	private FinalBitmap finalbitmap = null;
	// ViewPage滑动Listener
	private SimpleOnPageChangeListener mPagerListener = new SimpleOnPageChangeListener() {

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {

			// 第一页全屏滑动侧边菜单，第二页仅边缘滑动
			switch (arg0) {
			// Page 0 is the post list and page 1 the student grid, matching the order in
			// listViews. Checking the radio button fires changeRadio, which asks the pager for the
			// page it is already showing.
			case 0:
				if(getActivity()!=null){
					((MyActivity)getActivity()).getSlidingMenu().setTouchModeAbove(1);
					group.check(R.id.in_radiobtn);
				}
				break;
			case 1:
				if(getActivity()!=null){
					((MyActivity)getActivity()).getSlidingMenu().setTouchModeAbove(0);
					group.check(R.id.out_radiobtn);
				}
				break;

			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			super.onPageScrollStateChanged(arg0);

		}
	};
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				super.handleMessage(msg);
				break;
			}
		};
	};

	/**
	 * One-based page of posts to request. Fresh loads reset it to 1, reaching the last item
	 * increments it, and a failed load-more rolls it back.
	 */
	private int pageIndex = 1;
	/**
	 * Incremented by each loadstupic call. A success callback whose captured number no longer
	 * matches is ignored, so a late reply for an earlier class is not appended after changeClass.
	 */
	private int stuRequestSeq = 0;
	boolean removefoot = false;
	/**
	 * Sent with every request. It is set by the constructor, replaced in onCreateView by the first
	 * class of classList when that list has entries, and replaced again by changeClass.
	 */
	private String classid;
	private String classname;
	private List<MyInfor> classList;

	/**
	 * The same list instance is handed to DongTaiAdapter and is only changed in place (clear,
	 * addAll, remove), so notifyDataSetChanged is enough for the adapter to see edits.
	 */
	private List<DongTaiItem> dongtaiList = new ArrayList<DongTaiItem>();
	/**
	 * initStus swaps in a new list before creating PicAdapter. From then on, clear and addAll here
	 * act on the adapter's own list.
	 */
	private List<KjStudent> students = new ArrayList<KjStudent>();

	public BJKJFragment() {
	}

	/**
	 * These values last only while classList is empty, because onCreateView overwrites them with
	 * the first class.
	 */
	public BJKJFragment(String classid, String classname) {
		this.classid=classid;
		this.classname=classname;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Screen width in pixels, read before any view exists. initStus sizes grid cells as
		// (pic_width - 90) / 2, so a 1080 px wide screen gives 495.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		pic_width = dm.widthPixels;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		// Loads only what is still empty, so coming back to the fragment does not refetch. The
		// post list always starts again from page 1.
		if (students.size() == 0) {
			loadstupic();
		}
		if (dongtaiList.size() == 0) {
			pageIndex = 1;
			loadDetail(true, false);
		}
		super.onResume();

		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.class_dt, container, false);

		// Starts as a private empty list, but when the application-wide list has entries the
		// fragment uses that same shared instance.
		classList = new ArrayList<MyInfor>();
		if (MyApplication.classList.size() > 0) {
			classList = MyApplication.classList;
		}

		mLeftIcon = (ImageView) view.findViewById(R.id.iv_left_icon);
		mLeftIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getActivity()!=null){
					((MyActivity) getActivity()).toggle();
				}
			}
		});

		// The publish screen receives the current class id as "guid", its name, and state 0.
		writeBtn = (Button) view.findViewById(R.id.fbdt_btn);
		writeBtn.setText("发布动态");
		writeBtn.setVisibility(View.VISIBLE);
		// 发布动态页面
		writeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent().setClass(
						BJKJFragment.this.getActivity(),
						FBdynamicActivity.class);
				intent.putExtra("guid", classid);
				intent.putExtra("classname", classname);
				intent.putExtra("state", 0);
				BJKJFragment.this.startActivity(intent);
				BJKJFragment.this.getActivity().overridePendingTransition(
						R.anim.left_in, R.anim.left_out);
			}
		});

		// 更换班级按钮
		selclassLayout = (RelativeLayout) view.findViewById(R.id.rela_1);
		classNameView = (TextView) view.findViewById(R.id.class_name);

		// Must run before initdetailView and initStus, because it inflates dtView and stuView,
		// which those two methods search for their widgets.
		initViewPager(view);

		initRadio(view);

		initdetailView(inflater, dtView);

		initStus();
		
		finalbitmap = FinalBitmap.create(getActivity());// 初始化FinalBitmap模块
		finalbitmap.configLoadingImage(R.drawable.hh);// 设置默认的显示界面
		finalbitmap.configRecycleImmediately(false);

		// Fills classNames from classList and uses classNameView and selclassLayout, so it has to
		// follow their lookups. The current class is then taken from the first entry.
		loadClassSel();
		if (classList.size() > 0) {
			classid = classList.get(0).getClassid();
			classname = classList.get(0).getClassname();
		}
		
		// loadstupic swaps this error page with the pager, showing it on failure and hiding it on
		// success.
		errorpage=(RelativeLayout) view.findViewById(R.id.error_rel);
		initErrorpage(errorpage);
		
		// This dialog is shown while the student list is loading and dismissed when the request
		// ends.
		if(getActivity()!=null)
		iDialog=DialogUtil.getStartDialog(getActivity());

		//初始化广播
		initRefreshReceiver();
		return view;
	}
	
	//网络错误提示
	public void initErrorpage(View myView){
		// If a network is present, the user is told to press retry. Otherwise the CONNECT_INTERNET
		// action is broadcast for whatever receiver handles it.
		wifi_btn=(ImageView) myView.findViewById(R.id.btn_wifi);
		again_btn=(Button) myView.findViewById(R.id.btn_again);
		wifi_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(getActivity()!=null){
					if(HttpUtil.checkNetwork(getActivity())){
						Toast.makeText(getActivity(), "网络正常,点击重试刷新下.", Toast.LENGTH_LONG).show();
					}else{
						Intent net_intent=new Intent("com.alvalor.jxhd.CONNECT_INTERNET");
						getActivity().sendBroadcast(net_intent);
					}
				}
			}
		});
		
		again_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Reloads only the lists that are still empty. The post reload keeps the current
				// pageIndex instead of resetting it to 1.
				if(students.size()==0){
					loadstupic();
				}
				if (dongtaiList.size()==0) {
				loadDetail(true, false);
				}

			}
		});
	}

	private void initViewPager(View view) {

		// The order of views in listViews fixes the page numbers used by onPageSelected and
		// changeRadio: index 0 is posts, index 1 is students.
		listViews = new ArrayList<View>();
		LayoutInflater mLi = getActivity().getLayoutInflater();

		// Inflated without a parent; MyPagerAdapter attaches them to the pager when it
		// instantiates each page.
		dtView = mLi.inflate(R.layout.per_dt_new, null);
		stuView = mLi.inflate(R.layout.xiangce, null);

		listViews.add(dtView);
		listViews.add(stuView);

		mPager = (ViewPager) view.findViewById(R.id.pager);
		// With only two pages, a limit of 1 keeps both pages attached while either one is shown.
		mPager.setOffscreenPageLimit(1);
		mPager.setPageMargin(1);
		mPager.setPageMarginDrawable(R.drawable.divider_vertical);
		mPager.setOnPageChangeListener(mPagerListener);
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		// Sets the same full-screen menu touch mode that onPageSelected applies to page 0, so it
		// holds before any swipe happens.
		if(getActivity()!=null){
			((MyActivity)getActivity()).getSlidingMenu().setTouchModeAbove(1);
		}
		
	}

	private void initRadio(View view) {

		group = (RadioGroup) view.findViewById(R.id.tab_radioGroup);
		one_btn = (RadioButton) view.findViewById(R.id.in_radiobtn);
		two_btn = (RadioButton) view.findViewById(R.id.out_radiobtn);
		two_btn.setText("班级学生");

		myCheckedChangeListener = new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {

				changeRadio(arg1);
			}
		};
		group.setOnCheckedChangeListener(myCheckedChangeListener);
	}

	/**
	 * Maps a checked radio id to its page with a smooth scroll. Any other id is ignored.
	 */
	public void changeRadio(int flag) {
		switch (flag) {
		case R.id.in_radiobtn:
			mPager.setCurrentItem(0, true);
			break;
		case R.id.out_radiobtn:
			mPager.setCurrentItem(1, true);
			break;
		default:
			break;
		}
	}

	/**
	 * The loading, failed and empty views are inflated without a parent. loadDetail installs one
	 * of them at a time as the list's empty view.
	 */
	public void initdetailView(LayoutInflater mLi, View myv) {
		mLV = (PullToRefreshListView) myv.findViewById(R.id.dt_listview);

		loading = mLi.inflate(R.layout.list_loading_with_text, null);
		loadFailed = mLi.inflate(R.layout.errorpage, null);
		checkWifi = (ImageView) loadFailed.findViewById(R.id.btn_wifi);
		retryBtn = (Button) loadFailed.findViewById(R.id.btn_again);

		loadEmptyData = mLi.inflate(
				R.layout.list_loading_dataempty_with_text, null);
		loadEmptyText = (TextView) loadEmptyData
				.findViewById(R.id.loading_message_empty);
		loadEmptyText.setText("暂时没有任何班级动态信息.");

		bindListener();
	}

	private void bindListener() {

		// 重新加载按钮
		retryBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				pageIndex = 1;
				loadDetail(true, false);

			}
		});

		checkWifi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(getActivity()!=null){
					if(HttpUtil.checkNetwork(getActivity())){
						Toast.makeText(getActivity(), "网络正常,点击重试刷新下.", Toast.LENGTH_LONG).show();
					}else{
						Intent net_intent=new Intent("com.alvalor.jxhd.CONNECT_INTERNET");
						getActivity().sendBroadcast(net_intent);
					}
				}
			}
		});

		// Pulling down starts over at page 1; with isGetMore false, a successful reply replaces
		// the whole list.
		mLV.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity()
						.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				pageIndex = 1;
				loadDetail(true, false);

			}
		});

		// Moves to the next page before requesting it and appends the reply. If that request fails
		// while pageIndex is still the requested page, loadDetail steps it back.
		mLV.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				Log.i("more", pageIndex + "--加载更多--");
				pageIndex = pageIndex + 1;
				loadDetail(true, true);
			}
		});

		// dtListView is the inner ListView of the pull-to-refresh wrapper, and it shows
		// dongtaiList through the adapter.
		adapter = new DongTaiAdapter(getActivity(), dongtaiList);
		dtListView = mLV.getRefreshableView();
		dtListView.setAdapter(adapter);
		dtListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		dtListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				if(getActivity()!=null){
					Intent intent = new Intent().setClass(getActivity(), DongTaiXQActivity.class);
					// Click positions are one higher than list indexes because the refreshable
					// list has a header row at position 0, so position 1 is dongtaiList index 0.
					intent.putExtra("guid", dongtaiList.get(pos - 1).getMsgid());
					intent.putExtra("name", dongtaiList.get(pos - 1).getUsername());
					intent.putExtra("content", dongtaiList.get(pos - 1).getContent());
					intent.putExtra("time", dongtaiList.get(pos - 1).getAddtime());
					intent.putExtra("img", dongtaiList.get(pos - 1).getUserimg());
					intent.putExtra("zan", dongtaiList.get(pos - 1).getLaudcount());
					intent.putExtra("pl", dongtaiList.get(pos - 1).getRepcount());
					// Three fixed slots are filled from the post's image list; when a post has
					// fewer images, the remaining slots stay empty strings.
					String[] picsRes = { "", "", "" };
					for (int i = 0; i < dongtaiList.get(pos - 1).getImgList().size(); i++) {
						picsRes[i] = dongtaiList.get(pos - 1).getImgList().get(i);
					}
					intent.putExtra("pic", picsRes);
					intent.putExtra("msgid", dongtaiList.get(pos - 1).getMsgid());
					intent.putExtra("limg", dongtaiList.get(pos - 1).getLshowimg());
					BJKJFragment.this.startActivity(intent);
					BJKJFragment.this.getActivity().overridePendingTransition(
							R.anim.left_in, R.anim.left_out);
				}

			}
		});
		
		// Only posts whose userid equals the logged-in user name open the delete dialog, and those
		// long clicks return true to consume the event. Other posts return false.
		dtListView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int pos, long id) {
				Log.i("zz", dongtaiList.get(pos-1).getUserid()+"------"+MyApplication.LoginUserName);
				if (dongtaiList.get(pos-1).getUserid().equals(MyApplication.LoginUserName)) {
					delleteItem(pos-1);
					return true;
				}
				return false;
			}
		});
	}

	
	/**
	 * pos is a dongtaiList index, already shifted down by one for the header. The OK button closes
	 * the dialog before starting the delete request.
	 */
	public void delleteItem(final int pos){
		final Dialog idialog = new Dialog(getActivity(),
				android.R.style.Theme_Translucent_NoTitleBar);
		idialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		idialog.setContentView(R.layout.exit_dialog);
		TextView title = (TextView) idialog.findViewById(R.id.exit_title);
		title.setText("您确定要删除这条动态吗？");
		Button ok = (Button) idialog.findViewById(R.id.exit_ok);
		Button cancel = (Button) idialog.findViewById(R.id.exit_cancel);
		ok.setText("删除");
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				idialog.dismiss();
				deleteDynamic(pos);
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				idialog.dismiss();
			}
		});

		idialog.show();
	}
	

	/**
	 * The position is fixed when the dialog opens, and the item at that index is taken when the
	 * request is sent. On reCode "0" that same item is removed from dongtaiList.
	 */
	protected void deleteDynamic(final int position) {
		if(getActivity()!=null){
		final DongTaiItem item = dongtaiList.get(position);
		Api api=new Api(getActivity(),new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.i("delete_2", result+"");
				try{
					JSONObject object=new JSONObject(result);
					Log.i("del", result);
					// A reply without "reCode" throws JSONException, which is caught and printed,
					// so the user sees no toast at all.
					String retCode=object.getString("reCode");
					if ("0".equals(retCode)) {
						if(getActivity()!=null){
							dongtaiList.remove(item);
							adapter.notifyDataSetChanged();
							Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_LONG).show();
						}
					
					}else{
						if(getActivity()!=null){
							Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_LONG).show();
						}
						
					}
				}catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if(getActivity()!=null){
					Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_LONG).show();
				}
				
			}
		});
		// The server is told which post to delete by its msgid, sent along with the logged-in user
		// name.
		api.delDynamic(MyApplication.LoginUserName, dongtaiList.get(position).getMsgid());
		}
	}
	
	/**
	 * Builds the student grid. PicAdapter gets the current students list and a cell width derived
	 * from pic_width.
	 */
	public void initStus() {

		gridView = (MyGridView) stuView.findViewById(R.id.s_gridViewPic);
		loading_picView = (TextView) stuView.findViewById(R.id.loading_pic);
		// This text appears instead of the grid when a load returns no students.
		loading_picView.setText("该班级暂无学生.");
		gridView.setHaveScrollbar(false);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		students = new ArrayList<KjStudent>();
		picAdapter = new PicAdapter(getActivity(), students,(pic_width-90) / 2, 0);
		gridView.setAdapter(picAdapter);

		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				
				if(getActivity()!=null){
					Intent intent = new Intent().setClass(getActivity(), PersonInforActivity.class);
					// Grid positions match list indexes directly because the grid has no header
					// row.
					intent.putExtra("id", students.get(pos).getUserid());
					intent.putExtra("jxtcode", students.get(pos).getJxtcode());
					intent.putExtra("name", students.get(pos).getUsername());
					intent.putExtra("img", students.get(pos).getUserimg());
					intent.putExtra("state", "stu");
					intent.putExtra("classid", classid);
					BJKJFragment.this.startActivity(intent);
					BJKJFragment.this.getActivity().overridePendingTransition(
							R.anim.left_in, R.anim.left_out);
				}
			}
		});
	}

	/**
	 * Appends the current class's students to the students list, so callers clear it first
	 * (changeClass) or call only when it is empty.
	 */
	public void loadstupic() {
		Map<String, String> paraMap = ParamsMapUtil.getmyclassStusParams(
				MyApplication.LoginUserName, MyApplication.Schid, classid);
		AjaxParams ajaxParams = new AjaxParams(paraMap);
		// For example, if changeClass raises the number to 2 while request 1 is still pending, the
		// late reply to request 1 returns at the check below.
		final int seq = ++stuRequestSeq;
		HttpUtil.sendHttp(ParamsMapUtil.com_page, ajaxParams,new AjaxCallBack<String>() {

							@Override
							public void onFailure(Throwable t, int errorNo,
									String strMsg) {
								// Failures are not filtered by sequence number: any failed request
								// hides the pager and shows the error page.
								if(getActivity()!=null){
									iDialog.dismiss();
								}
								Log.i("stu_error", strMsg);
								errorpage.setVisibility(View.VISIBLE);
								mPager.setVisibility(View.GONE);
								super.onFailure(t, errorNo, strMsg);
							}

							@Override
							public void onStart() {
								if(getActivity()!=null){
									iDialog.show();
								}
								super.onStart();
							}

							@Override
							public void onSuccess(String t) {
								// A stale reply returns before dismissing the dialog or changing
								// any view.
								if (seq != stuRequestSeq) {
									return;
								}
								try {
									if(getActivity()!=null){
										iDialog.dismiss();
									}
									errorpage.setVisibility(View.GONE);
									mPager.setVisibility(View.VISIBLE);
									
									Log.i("stu", t);
									List<KjStudent> temp = JsonUtil
											.getMyClassStuList(t);
									students.addAll(temp);

									// With no students, the grid is hidden, the empty text is
									// shown and a toast appears. The method then returns early,
									// skipping the later dismiss and super.onSuccess.
									if (students.size() == 0) {
										gridView.setVisibility(View.GONE);
										loading_picView
												.setVisibility(View.VISIBLE);
										if(getActivity()==null){
											return;
										}
										Toast.makeText(getActivity(),
												"该班级暂无学生!", Toast.LENGTH_LONG).show();
										return;
									} else {
										picAdapter.notifyDataSetChanged();
										gridView.setVisibility(View.VISIBLE);
										loading_picView
												.setVisibility(View.GONE);
									}
								} catch (Exception e) {
									// A parsing error leaves the grid as it was; execution falls
									// through to the dismiss below.
									e.printStackTrace();
								}
								if(getActivity()!=null){
									iDialog.dismiss();
								}
								super.onSuccess(t);
							}
						});
	}

	/**
	 * isFresh ends the pull-to-refresh animation when the reply arrives. isGetMore appends instead
	 * of clearing and skips the loading view. requestPage records which page this call asked for,
	 * and each request asks for 12 posts.
	 */
	public void loadDetail(final boolean isFresh, final boolean isGetMore) {
		final int requestPage = pageIndex;

		Map<String, String> paraMap = ParamsMapUtil.getmyclassDTParams(
				MyApplication.LoginUserName, MyApplication.Schid, classid, "",
				"0", pageIndex + "", "12");
		AjaxParams ajaxParams = new AjaxParams(paraMap);
		// 发送请求
		HttpUtil.sendHttp(ParamsMapUtil.com_page, ajaxParams,
				new AjaxCallBack<String>() {

					@Override
					public void onFailure(Throwable t, int errorNo,
							String strMsg) {
						if (isFresh) {
							mLV.onRefreshComplete();
						}
						// Rolls back only if no other call has moved pageIndex since. For example,
						// a failed request for page 3 with pageIndex still 3 sets it to 2, so the
						// next last-item event asks for page 3 again.
						if (isGetMore && pageIndex == requestPage) {
							pageIndex = requestPage - 1;
						}
						// The failure view replaces the empty view only when nothing is listed;
						// otherwise the posts already shown stay visible.
						if (dongtaiList.size() == 0) {
							loadFailed.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									pageIndex = 1;
									loadDetail(true, false);
								}
							});
							loading.setVisibility(View.GONE);
							loadFailed.setVisibility(View.VISIBLE);
							loadEmptyData.setVisibility(View.GONE);
							mLV.setEmptyView(loadFailed);
						}

						super.onFailure(t, errorNo, strMsg);
					}

					@Override
					public void onStart() {
						// Load-more requests keep the current list on screen and do not swap in
						// the loading view.
						if (!isGetMore) {
							loading.setVisibility(View.VISIBLE);
							loadFailed.setVisibility(View.GONE);
							loadEmptyData.setVisibility(View.GONE);
							mLV.setEmptyView(loading);
						}

						super.onStart();
					}

					@Override
					public void onSuccess(String t) {

						try {
							if (isFresh) {
								mLV.onRefreshComplete();
							}
							Log.i("dongtai", t);
							// Only reCode "0" counts as success. Any other code installs the
							// failed view, which the list shows only while it has no items.
							if (JsonUtil.getReCodeFromJson(t).equals("0")) {

								List<DongTaiItem> temp = JsonUtil
										.getMyClassDongTList(t);

								// A null list leaves dongtaiList untouched. For example, a fresh
								// page-1 load replaces the list with 12 posts, and a page-2
								// load-more appends up to 12 more.
								if (temp != null) {
									if (isFresh && !isGetMore) {
										dongtaiList.clear();
									}

									dongtaiList.addAll(temp);
									adapter.notifyDataSetChanged();
									if (isFresh) {
										mLV.onRefreshComplete();
									}
								}

								// Reached when the server succeeded but the list is still empty,
								// so the "no posts" text is used as the empty view.
								if (dongtaiList.size() == 0) {
									loading.setVisibility(View.GONE);
									loadFailed.setVisibility(View.GONE);
									loadEmptyData.setVisibility(View.VISIBLE);
									mLV.setEmptyView(loadEmptyData);
								}

							} else {
								loading.setVisibility(View.GONE);
								loadFailed.setVisibility(View.VISIBLE);
								loadEmptyData.setVisibility(View.GONE);
								mLV.setEmptyView(loadFailed);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						super.onSuccess(t);
					}
				});

	}

	/**
	 * classNames follows the order of classList, so an index chosen in the popup is a valid index
	 * into both lists in changeClass.
	 */
	private void loadClassSel() {
		for (int i = 0; i < classList.size(); i++) {
			classNames.add(classList.get(i).getClassname());
		}

		// The spinner adapter is created only when there are class names; otherwise the popup
		// below receives a null adapter.
		if (classNames.size() > 0) {
			classNameView.setText(classNames.get(0));
			classSpinerAdapter = new ClassSpinerAdapter(getActivity());
			classSpinerAdapter.refreshData(classNames, 0);
		}

		mSpinnerPopWindow = new ClassSpinnerPopWindow(getActivity(),this,6);
		mSpinnerPopWindow.setAdatper(classSpinerAdapter);

		selclassLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopWindow();
			}
		});
	}
	
	private void showPopWindow() {
		// Makes the dropdown as wide as the class row it hangs from.
		mSpinnerPopWindow.setWidth(selclassLayout.getWidth());
		mSpinnerPopWindow.showAsDropDown(selclassLayout);
	}

	/**
	 * pos indexes classNames and classList in parallel. Students are cleared before loadstupic
	 * because its success callback appends. The post list resets to page 1 and is replaced on
	 * success.
	 */
	public void changeClass(int pos){
		classNameView.setText(classNames.get(pos));
		classid = classList.get(pos).getClassid();
		classname = classList.get(pos).getClassname();
		students.clear();
		loadstupic();

		pageIndex = 1;
		loadDetail(true, false);
	}
	/**
	 * Serves the pre-inflated page views from a fixed list. Each view is its own key object, which
	 * is why isViewFromObject compares by identity.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		/**
		 * Detaches the page view but keeps it in mListViews, so the same view can be added again
		 * later.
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
		 * Attaches the stored view at child index 0 and returns that view as the page key.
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
		 * Returns null, so the adapter saves no paging state.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}
	
	// 注册刷新广播
	public void initRefreshReceiver() {
		// When called again, unregisters the previous receiver first so only one receiver stays
		// registered.
		if(refreshReceiver!=null&&getActivity()!=null)
			getActivity().unregisterReceiver(refreshReceiver);
		refreshReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				pageIndex = 1;
				loadDetail(true, false);
			}
		};
		filter = new IntentFilter();
		// Any broadcast with this action reloads the post list from page 1, replacing what is
		// shown.
		filter.addAction("com.alvalor.bjkj.REFRESH");
		if(getActivity()!=null)
		getActivity().registerReceiver(refreshReceiver, filter);
	}

	/**
	 * Unregisters the receiver that initRefreshReceiver registered on the activity.
	 */
	@Override
	public void onDestroy() {
		if(getActivity()!=null)
		getActivity().unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}
	

}
