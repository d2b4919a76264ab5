/*
 * Shows a paged list of campus news fetched from a server, with a footer button that loads the
 * next page and a broadcast receiver that resets to page one and reloads. Each load posts the
 * login user name and the current page index. On success the returned items are appended to the
 * list that backs the adapter; on failure an error panel replaces the main panel. onCreateView
 * builds the views, registers the receiver and starts the first load, and onDestroyView
 * unregisters that receiver, so the two calls stay paired. Pull-to-refresh only clears its
 * indicator after two seconds and fetches nothing.
 */
package com.alvalor.jxhd.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.alvalor.jxhd.widget.NewListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 校园资讯
 */
public class XiaoYZXFragment extends Fragment {
	private final String TAG = "InboxFragment";
	private Dialog iDialog;
	private Button loadMoreButton;// 更多按钮
	private Button selButton;// 发布资讯按钮
	private View loadMoreView;// 更多View
	private ProgressDialog dialog;// 加载进度条
	private TextView nodata_tv;// 没有任何资讯
	private NewListView iListView;// 校园资讯ListView
	/**
	 * Starts at 1, is raised only by the load-more button and is reset to 1 by the refresh
	 * broadcast; a failed request leaves it raised.
	 */
	private int pageIndex = 1;// 准备查询数据的页数
	private ZiXunAdapter adapter;// 校园资讯适配器
	private RelativeLayout errorpage, mainpage;
	/**
	 * This same instance is handed to the adapter, so it is changed in place with addAll and clear
	 * and then the adapter is notified, never replaced.
	 */
	private List<ZiXunBean> ziXunList;// 校园资讯集合
	private String mText;
	private ImageView wifi_btn;
	private Button again_btn;
    private TextView title;
    private ImageView mLeftIcon;
    public BroadcastReceiver refreshReceiver;
    public IntentFilter filter;

	public XiaoYZXFragment(String text) {
		super();
		mText = text;
	}
	
	public XiaoYZXFragment() {
		super();
	}
	
	public String getText(){
		return mText;
	}
	/**
	 * Handles no message types; it serves only to post the delayed load-more runnable on the main
	 * thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setHasOptionsMenu(true);
		
	}
	
	@Override
    public void onResume() {
        super.onResume();
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the receiver that initRefreshReceiver registered during onCreateView; each new
		// view creation registers a fresh one.
		getActivity().unregisterReceiver(refreshReceiver);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fragView = inflater.inflate(R.layout.xyzx, container, false);
		mLeftIcon = (ImageView) fragView.findViewById(R.id.iv_left_icon);
		mLeftIcon.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ((MyActivity) getActivity()).toggle();
            }
        });
		selButton = (Button) fragView.findViewById(R.id.bj_sel);// 发布资讯按钮
		
		title = (TextView)fragView.findViewById(R.id.tv_title);
		title.setText("校园资讯");
		selButton.setText("发布资讯");
		selButton.setVisibility(View.VISIBLE);
		selButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent().setClass(getActivity(),FBzixunActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.left_in,
						R.anim.left_out);
			}
		});
		nodata_tv = (TextView) fragView.findViewById(R.id.text_nodata_tea_lv);// 没有任何资讯
		iListView = (NewListView) fragView.findViewById(R.id.listView_tea_lv);// 校园资讯ListView
		iListView.setVisibility(View.GONE);// 设置iListView隐藏
		iListView.setCacheColorHint(Color.TRANSPARENT);// 设置颜色提示
		iListView.setDividerHeight(18);// 设置Item间的分割线长度
		loadMoreView = getActivity().getLayoutInflater().inflate(
				R.layout.loadmore, null);// 设置更多View
		loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);// 更多按钮
		// The footer is attached before setAdapter; later it is removed when a short page arrives
		// and re-added only by the refresh receiver.
		iListView.addFooterView(loadMoreView);// 添加更多View
		// 校园资讯集合
		ziXunList = new ArrayList<ZiXunBean>();
		// 校园资讯适配器
		adapter = new ZiXunAdapter(getActivity(), ziXunList);
		iListView.setAdapter(adapter);// 设置适配器
		loadMoreButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadMoreButton.setText("正在加载中...");
				// After a 2000 ms delay the page index is raised before the request, so pageIndex
				// always names the page being asked for. The button text is reset as soon as the
				// asynchronous request is sent, not when it returns.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						pageIndex++;
						loadMoreData();// 加载更多
						loadMoreButton.setText("查看更多...");
					}
				}, 2000);
			}
		});
		iListView.setonRefreshListener(listener2);// 刷新Listener
		// iListView点击事件
		iListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent().setClass(getActivity(),
						ZiXunXQActivity.class);
				// List positions run one ahead of ziXunList indices, so position 1 maps to element
				// 0.
				intent.putExtra("guid", ziXunList.get(position-1)
						.getGuid());
				intent.putExtra("title", ziXunList.get(position-1)
						.getTitle());
				intent.putExtra("flag", "1");
				startActivity(intent);
			}
		});
		initRefreshReceiver();
		errorpage = (RelativeLayout) fragView.findViewById(R.id.error_rel);// 网络错误
		mainpage = (RelativeLayout) fragView.findViewById(R.id.main_rel);
		initErrorpage(errorpage);
		if (getActivity() != null) { // 启动加载中。。对话框
			// The dialog exists only when an activity is attached, which is why every show and
			// dismiss below checks getActivity first.
			iDialog = DialogUtil.getStartDialog(getActivity());
		}

		// The first request asks for page 1, since pageIndex has not been raised yet.
		loadZiXun();// 查询校园资讯
		
		return fragView;
	}

	public void initErrorpage(View view) {
		wifi_btn = (ImageView) view.findViewById(R.id.btn_wifi);
		again_btn = (Button) view.findViewById(R.id.btn_again);
		wifi_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getActivity() != null) {
					// A working connection gets only a toast hint to press retry; without one, an
					// action broadcast is sent for another component to handle.
					if(HttpUtil.checkNetwork(getActivity())){
						Toast.makeText(getActivity(), "网络正常,点击重试刷新下.", Toast.LENGTH_LONG).show();
					}else{
						Intent net_intent = new Intent("com.alvalor.jxhd.CONNECT_INTERNET");
						getActivity().sendBroadcast(net_intent);
					}
				} 
			}
		});
		again_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retry asks for the current pageIndex again, whether or not earlier pages were
				// already loaded.
				loadZiXun();// 重新加载资讯
			}
		});
	}

	/**
	 * Exceptions thrown while the request is being built or sent are printed and swallowed, so the
	 * raised page index is kept.
	 */
	public void loadMoreData() {// 加载更多
		try {
			loadZiXun();// 校园资讯
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void loadZiXun() {// 加载校园资讯
		Map<String, String> map = null;
		try {
			// The page number is passed as a decimal string; if building the map throws, map stays
			// null.
			map = ParamsMapUtil.getXYZXParams(MyApplication.LoginUserName,"", "", "2",pageIndex+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestParams paramMap = new RequestParams(map);
		AsyHttpUtil.post(ParamsMapUtil.com_page, paramMap,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						if (getActivity() != null) {
							iDialog.dismiss();// 关闭加载对话框
						}
						// The list and page index are left as they were, so the retry button asks
						// for the same page again.
						errorpage.setVisibility(View.VISIBLE);
						mainpage.setVisibility(View.GONE);
						super.onFailure(error, content);
					}

					@Override
					public void onStart() {
						if (getActivity() != null) {
							iDialog.show();// 打开加载对话框
						}
						super.onStart();
					}

					@Override
					public void onSuccess(String jsonStr) {
						try {
							// Its return value is discarded.
							JsonUtil.getReCodeFromJson(jsonStr);
							System.out.println("+++" + jsonStr);
							if (getActivity() != null) {
								iDialog.dismiss();// 关闭加载对话框
							}
							errorpage.setVisibility(View.GONE);
							mainpage.setVisibility(View.VISIBLE);
							List<ZiXunBean> temp = JsonUtil
									.getZiXunList(jsonStr);
							// Items are appended, never replaced. Example: page 1 returns 15, so
							// the total is 15 and the footer stays; page 2 returns 7, so the total
							// is 22 and temp is 7, and the footer is removed. If page 1 returns
							// 10, the second branch removes it. Because the total is never smaller
							// than temp, the footer goes exactly when a page returns fewer than 15
							// items.
							ziXunList.addAll(temp);
							adapter.notifyDataSetChanged();
							iListView.setVisibility(View.VISIBLE);
							if (ziXunList.size() == 0) {
								nodata_tv.setVisibility(View.VISIBLE);
								nodata_tv.setText("还没有任何资讯。");
								iListView.setVisibility(View.GONE);
								iListView.removeFooterView(loadMoreView);
								// Returning here skips super.onSuccess; only the last branch and
								// the full-page case reach it.
								return;
							} else if (ziXunList.size() < 15) {
								iListView.removeFooterView(loadMoreView);
								return;
							} else if (temp.size() < 15) {
								iListView.removeFooterView(loadMoreView);
							}
						} catch (Exception e) {
							// A parse failure is only printed, and views already switched above
							// stay switched.
							e.printStackTrace();
						}
						super.onSuccess(jsonStr);
					}

				});

	}

	// 刷新listener
	private NewListView.OnRefreshListener listener2 = new NewListView.OnRefreshListener() {
		// A background thread sleeps 2000 ms and then messages myHandler, so the refresh indicator
		// is cleared on the main thread.
		public void onRefresh() {
			new Thread(new Runnable() {
				public void run() {
					try {
						Thread.sleep(2000);
						myHandler.sendEmptyMessage(0);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	};
	// 刷新listener
	private Handler myHandler = new Handler() {
		// Any message ends the refresh, whatever its what value.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			iListView.onRefreshComplete();
		}
	};
	
	public void initRefreshReceiver() {
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) { 
                // Resets to page 1 and empties the list before the new request; the adapter is
                // notified only when that request succeeds.
                pageIndex = 1;
                ziXunList.clear();
                // The footer may have been removed by an earlier short page, and checking the
                // count keeps it from being added twice.
                if (iListView.getFooterViewsCount() == 0) {
                    iListView.addFooterView(loadMoreView);
                }
                loadZiXun();
            }
        };
        filter = new IntentFilter();
        // Only broadcasts sent with exactly this action string trigger the reload.
        filter.addAction("com.alvalor.xxt.REFRESH_ZX");
        getActivity().registerReceiver(refreshReceiver, filter);
    }
	/**
	 * Returns true only when an active network exists and reports itself available; no active
	 * network gives false.
	 */
	private boolean preCheckNetwork() {
        ConnectivityManager conManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.isAvailable()) {
                // 是否有网络
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
