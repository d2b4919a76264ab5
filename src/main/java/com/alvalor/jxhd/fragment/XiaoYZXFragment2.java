/*
 * Loads news items from the server page by page into a pull-to-refresh list, and chooses which of
 * three detached views (loading, failed, empty) is the list's empty view from each request's
 * outcome. onCreateView wires the title bar, builds the list and its listeners through initdetail
 * and bindListener, registers a broadcast receiver, then requests the first page. Pull-down, the
 * retry button, a click on the failure view and the broadcast all reset pageIndex to 1 and call
 * loadZiXun(true, false), while reaching the last row increments pageIndex and calls
 * loadZiXun(true, true). pageIndex and ziXunList are shared by all these callbacks, and the
 * adapter is built on ziXunList and notified after it changes.
 */
package com.alvalor.jxhd.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.jxhd.Adapter.ZiXunAdapter;
import com.alvalor.jxhd.activity.FBzixunActivity;
import com.alvalor.jxhd.activity.MyActivity;
import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.activity.ZiXunXQActivity;
import com.alvalor.jxhd.bean.ZiXunBean;
import com.alvalor.jxhd.util.AsyHttpUtil;
import com.alvalor.jxhd.util.DialogUtil;
import com.alvalor.jxhd.util.HttpUtil;
import com.alvalor.jxhd.util.JsonUtil;
import com.alvalor.jxhd.util.ParamsMapUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows the paged list of news items with pull-to-refresh and load-more. One of three views
 * (loading, failed, empty) is set as the list's empty view. A broadcast with action
 * "com.alvalor.xxt.REFRESH_ZX" reloads the first page.
 */
public class XiaoYZXFragment2 extends Fragment {
	
	private ImageView mLeftIcon;
	private Button selButton;
	private TextView title;
	private RelativeLayout mainpage;
	private RelativeLayout errorpage;

	private ImageView back_titleback;
	private final String TAG = "InboxFragment";

	private TextView nodata_tv;
	private ImageView checkWifi2;
	private Button retryBtn2;
	
	private PullToRefreshListView mLV;
	/** 加载更多项 */
	private View loadMoreView;
	View loading2;
	View loadFailed2;
	TextView loadEmptyText2;
	View loadEmptyData2;
	private Button loadMoreButton;
	private ZiXunAdapter adapter;
	private TextView emptyView;
	private ListView iListView;
	/**
	 * Current server page, starting at 1; it is advanced before a load-more request and rolled
	 * back when that request fails or returns a nonzero code, so the next scroll retries the same
	 * page.
	 */
	private int pageIndex = 1;
	
	private String mText;
	
	public BroadcastReceiver refreshReceiver;
	public IntentFilter filter;
	
	private ProgressDialog dialog;
	private Dialog iDialog;
	
	/**
	 * Backing list handed to the adapter; it is cleared only by a successful non-load-more reply
	 * and appended to by every parsed page, and its size decides whether a failure shows the error
	 * view.
	 */
	private List<ZiXunBean> ziXunList =  new ArrayList<ZiXunBean>();
	
	public XiaoYZXFragment2(){}
	
	public XiaoYZXFragment2(String text) {
		mText = text;
	}
	public String getText(){
		return mText;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true); 
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragView = inflater.inflate(R.layout.xyzx2,container, false);
		mLeftIcon = (ImageView) fragView.findViewById(R.id.iv_left_icon);
		mLeftIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The host is cast to MyActivity here, so this fragment assumes it is attached to
				// one.
				if(getActivity()!=null){
					((MyActivity)getActivity()).toggle();
				}
			}
		});

		selButton = (Button)fragView.findViewById(R.id.bj_sel);
		title = (TextView) fragView.findViewById(R.id.tv_title);
		
		title.setText("园所资讯");
		selButton.setText("发布资讯");
		selButton.setVisibility(View.VISIBLE);
		selButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Intent intent = new Intent().setClass(getActivity(),FBzixunActivity.class);
					startActivity(intent);//  跳转到  发布资讯页
					if(getActivity()!=null){
						getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);	
					}
			}
		});
		
		// initdetail must run before loadZiXun, because the request's onStart and callbacks use
		// mLV and the state views that are created there.
		initdetail(inflater, fragView);
		initRefreshReceiver();  // 注册刷新广播
		
		if(getActivity()!=null){
			iDialog = DialogUtil.getStartDialog(getActivity());
		}
		
		// The first load passes isFresh true, so onRefreshComplete is called even without a pull,
		// and isGetMore false, so the loading view becomes the empty view while nothing is shown.
		loadZiXun(true, false);

		return fragView;
	}
	
	private  void initdetail(LayoutInflater inflater, View view){
		mLV =  (PullToRefreshListView)view.findViewById(R.id.rz_listview);
		
		// The state views are inflated with no parent; mLV.setEmptyView attaches them, and the
		// chosen one is visible only while the list has no rows.
		loading2 =  inflater.inflate(R.layout.list_loading_with_text, null);  // 正在努力加载
		loadFailed2 = inflater.inflate(R.layout.errorpage, null);   //错误页
		checkWifi2 = (ImageView) loadFailed2.findViewById(R.id.btn_wifi);   // 检测网络
		retryBtn2 =  (Button)loadFailed2.findViewById(R.id.btn_again);  // 重试刷新
		loadEmptyData2 = inflater.inflate(R.layout.list_loading_dataempty_with_text, null);  // 无数据页
		loadEmptyText2 = (TextView)loadEmptyData2.findViewById(R.id.loading_message_empty);
		loadEmptyText2.setText("暂时没有任何校园资讯.");
		
		bindListener();
	}
	
	/**
	 * Relies on initdetail having created mLV, retryBtn2 and checkWifi2 first, otherwise these
	 * listener calls would hit null views.
	 */
	private void bindListener() {
		retryBtn2.setOnClickListener(new View.OnClickListener() { // 重试按钮点击事件

			public void onClick(View v) {
				pageIndex = 1;  // 重新刷新第一页数据
				loadZiXun(true, false);  //刷新页面
			}
		});
		checkWifi2.setOnClickListener(new View.OnClickListener() { // 检测网络,未连接时发广播打开网络设置

			public void onClick(View v) {
				if (getActivity() != null) {
					if (HttpUtil.checkNetwork(getActivity())) {
						// 判断网络是否连接
						Toast.makeText(getActivity(), "网络正常,点击重试刷新下.",
								Toast.LENGTH_LONG).show();
					} else {
						 // 发广播去打开网络连接设置界面                                                       
                         final Intent intent = new Intent("com.alvalor.jxhd.CONNECT_INTERNET");
                         getActivity().sendBroadcast(intent);                     
					}
				}
			}
		});
		
		mLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				//"头部"刷新事件
				String label = DateUtils.formatDateTime(
						getActivity().getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE	| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				//...刷新数据
				pageIndex=1;//刷新第一页数据
				// With isGetMore false a successful reply clears ziXunList before adding, so the
				// first page replaces the rows instead of being appended to them.
				loadZiXun(true, false);
			}
		});
		// 加载更多
		mLV.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				Log.i("more", pageIndex + "--加载更多--");
				// loadZiXun reads pageIndex when building its parameters, so it must be advanced
				// first; for example on page 2 it becomes 3, and if that request fails it drops
				// back to 2.
				pageIndex++;//准备加载下一页数据
				loadZiXun(true, true);
			}
		});
		
		adapter = new  ZiXunAdapter(getActivity(),ziXunList);
		iListView = mLV.getRefreshableView();
		// The adapter goes on the inner ListView, not on the pull-to-refresh wrapper, which owns
		// the header row.
		iListView.setAdapter(adapter);
		iListView.setDividerHeight(18);
		iListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		iListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 点击跳转到详情页

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(getActivity()!=null){
					Intent intent = new Intent().setClass(getActivity(), ZiXunXQActivity.class);
					// The inner ListView counts the refresh header as its first row, so click
					// position 1 maps to ziXunList index 0.
					intent.putExtra("guid", ziXunList.get(position-1).getGuid());
					intent.putExtra("title", ziXunList.get(position-1).getTitle());
					intent.putExtra("flag", "1");
					startActivity(intent);
					adapter.notifyDataSetChanged();
				}	
			}
		});
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// 百度统计
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 百度统计
		StatService.onPause(this);
	}

	/**
	 * 根据pageIndex加载数据
	 * @param isFresh 是否为刷新
	 * @param isGetMore 是否为加载更多
	 */
	public void loadZiXun(final boolean isFresh,final boolean isGetMore) {
		Map<String, String> map = null;
		try{
			 map = ParamsMapUtil.getXYZXParams(MyApplication.LoginUserName, "", "", "2", pageIndex+"");
		}catch(Exception e){
			e.printStackTrace();
		}
		
		// The map comes from the login user name and the current pageIndex; the two flags only
		// decide how the reply is handled in the UI.
		RequestParams paramMap = new RequestParams(map);
		AsyHttpUtil.post(ParamsMapUtil.com_page, paramMap,
				new AsyncHttpResponseHandler(){
					public void onStart() {
						// Load-more skips this, since rows are already on screen; other loads hide
						// the other two views and set loading2 as the empty view.
						if (!isGetMore) {
							loading2.setVisibility(View.VISIBLE);
							loadFailed2.setVisibility(View.GONE);
							loadEmptyData2.setVisibility(View.GONE);
							mLV.setEmptyView(loading2);
						}
						super.onStart();
					}

					public void onFailure(Throwable error, String content) {
						// Ends the pull-down spinner; isFresh is true for every call shown here,
						// so it runs on each failure.
						if (isFresh) {
							mLV.onRefreshComplete();//刷新完毕
						}
						if (isGetMore) {
							pageIndex--;
						}
						// The failure view replaces the list only when nothing is loaded; with
						// rows on screen a failure leaves them in place. Its click listener
						// reloads page 1.
						if(ziXunList.size()==0){
							loadFailed2.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									pageIndex=1;
									loadZiXun(true, false);
								}
							});
							loading2.setVisibility(View.GONE);
							loadFailed2.setVisibility(View.VISIBLE);
							loadEmptyData2.setVisibility(View.GONE);
							mLV.setEmptyView(loadFailed2);
						}
						super.onFailure(error, content);
					};

					public void onSuccess(String response) {
						try {
							String recode = JsonUtil.getReCodeFromJson(response);
							System.out.println("+++" + response);
							if (isFresh) {
								mLV.onRefreshComplete();//刷新完毕
							}
							// Only reply code "0" is parsed into items; any other code is handled
							// like a failure, rolling back a load-more page and setting the error
							// view.
							if (recode.equals("0")) {
								List<ZiXunBean> temp = JsonUtil
										.getZiXunList(response);
								if (temp != null) {
									// The clear happens only after a non-null parse, so a reply
									// without a list keeps the old rows; for example 20 rows plus
									// a 5-item refresh gives 5, but a 5-item load-more gives 25.
									if (isFresh && !isGetMore)// 刷新而非加载更多时清空旧数据
									{
										ziXunList.clear();
									}
									ziXunList.addAll(temp);
									adapter.notifyDataSetChanged();
									
									if (isFresh) {
										mLV.onRefreshComplete();//刷新完毕
									}
								}
								// A successful reply that leaves the list empty shows the
								// empty-data view instead of the failure view.
								if(ziXunList.size()==0){
									loading2.setVisibility(View.GONE);
									loadFailed2.setVisibility(View.GONE);
									loadEmptyData2.setVisibility(View.VISIBLE);
									mLV.setEmptyView(loadEmptyData2);
								}
							} else {
								if (isGetMore) {
									pageIndex--;
								}
								// setEmptyView only shows loadFailed2 when the list has no rows,
								// so rows already loaded stay visible.
								loading2.setVisibility(View.GONE);
								loadFailed2.setVisibility(View.VISIBLE);
								loadEmptyData2.setVisibility(View.GONE);
								mLV.setEmptyView(loadFailed2);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						super.onSuccess(response);
					}
				});

	}
	
	/**
	 * The receiver is registered on the host activity and unregistered there in onDestroy; each
	 * broadcast with this action reloads page 1 and replaces the rows.
	 */
	public void initRefreshReceiver() {  // 定义广播
		if(getActivity()!=null){
			refreshReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					//...更新页面数据
					pageIndex=1;
					loadZiXun(true, false);
				}
			};
			filter = new IntentFilter();
			filter.addAction("com.alvalor.xxt.REFRESH_ZX");
			getActivity().registerReceiver(refreshReceiver, filter);
		}
	};
	@Override
	public void onDestroy() { // 销毁广播
		if(getActivity()!=null){
			getActivity().unregisterReceiver(refreshReceiver); 
			super.onDestroy();
		}	
	}
	
	
}
