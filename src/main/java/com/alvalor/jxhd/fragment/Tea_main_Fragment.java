/*
 * Shows a paged list of teachers alongside a character index that filters them. loadteas posts the
 * current pageindex and pageNum through AsyHttpUtil and appends the parsed TeacherBean items to
 * the shared teas list that TeaListAdapter renders. The load-more footer increments pageindex and
 * calls loadteas again, and the footer is removed once a page comes back short. Picking a
 * character in zmListView runs GetFenLeiTeasAsyncTask instead, which replaces teas with up to 100
 * matches. A failed paged request swaps mainpage for errorpage, whose retry button calls loadteas
 * again.
 */
package com.alvalor.jxhd.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.jxhd.Adapter.TeaListAdapter;
import com.alvalor.jxhd.Adapter.ZMAdapter;
import com.alvalor.jxhd.activity.MyActivity;
import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.activity.PersonInforActivity;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.TeacherBean;
import com.alvalor.jxhd.util.AsyHttpUtil;
import com.alvalor.jxhd.util.DES;
import com.alvalor.jxhd.util.DialogUtil;
import com.alvalor.jxhd.util.HttpUtil;
import com.alvalor.jxhd.util.JsonUtil;
import com.alvalor.jxhd.util.ParamsMapUtil;
import com.alvalor.jxhd.widget.MyGridView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tea_main_Fragment extends Fragment {

	private ImageView mLeftIcon;

	private TextView emptyView;

	private ListView listView, zmListView;

	/**
	 * Backs TeaListAdapter. Paged loads append to it, the filter task and the view-all button
	 * clear it, and item clicks index into it by list position.
	 */
	private List<TeacherBean> teas;

	private int visibleLastIndex = 0; // 最后的可视项索引

	private int visibleItemCount; // 当前窗口可见项总数

	/**
	 * 1-based page number sent by loadteas. The view-all button resets it to 1, and the load-more
	 * runnable increments it before each request.
	 */
	private int pageindex = 1;

	/**
	 * Page size sent by loadteas. The short-page checks in onSuccess use the literal 18, which
	 * matches this value, so change both together.
	 */
	private int pageNum = 18;

	private TeaListAdapter adapter;

	private ZMAdapter zmAdapter;

	private Button selButton;

	/**
	 * Used only to post the delayed load-more runnable, and handleMessage does nothing with any
	 * message.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}

			super.handleMessage(msg);
		}
	};

	/**
	 * Set true by loadMoreData and not reset in this class. Once it is set, onSuccess also drops
	 * the footer when a single page returns fewer than 18 items, even if teas already holds 18 or
	 * more.
	 */
	private boolean first = false;

	private View loadMoreView;

	private Button loadMoreButton;

	private RelativeLayout errorpage, mainpage;

	private ImageView wifi_btn;

	private Button again_btn;

	private MyGridView gridView;

	private Dialog iDialog;

	private TextView titlView;

	private Button allBtn;

	private int flag;

	public Tea_main_Fragment() {

	}

	public Tea_main_Fragment(int flag) {
		this.flag = flag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	// 百度统计
	@Override
	public void onResume() {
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

		View fragView = inflater.inflate(R.layout.teacher, container, false);

		mLeftIcon = (ImageView) fragView.findViewById(R.id.iv_left_icon);

		selButton = (Button) fragView.findViewById(R.id.bj_sel);

		mLeftIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getActivity() != null) {
					((MyActivity) getActivity()).toggle();
				}
			}
		});

		allBtn = (Button) fragView.findViewById(R.id.bj_sel);
		allBtn.setText("查看全部");
		allBtn.setVisibility(View.VISIBLE);

		allBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Restarts paging from page 1. It clears teas and re-adds the footer if a
					// short page or a filter removed it, then reloads.
					pageindex = 1;
					teas.clear();
					if (listView.getFooterViewsCount() == 0) {
						listView.addFooterView(loadMoreView);
					}
					loadteas();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		titlView = (TextView) fragView.findViewById(R.id.tv_title);
		titlView.setText("教师风采");

		listView = (ListView) fragView.findViewById(R.id.fragment_outbox_lv);
		listView.setVisibility(View.GONE);

		emptyView = (TextView) fragView
				.findViewById(R.id.fragment_outbox_result_empty);

		zmListView = (ListView) fragView.findViewById(R.id.zm_lv);
		zmAdapter = new ZMAdapter(getActivity());
		zmListView.setAdapter(zmAdapter);
		zmListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// Highlights the picked row, then requests teachers for zmAdapter.characts[pos].
				// The arguments are the encoded user id, an empty field, "1", page 1, page size
				// 100 and the character, in the order getFenLeiTeachersParams takes them.
				zmAdapter.setSeclection(pos);
				zmAdapter.notifyDataSetChanged();
				try {
					new GetFenLeiTeasAsyncTask()
							.execute(
									DES.encode("12345678",
											MyApplication.LoginUserName),// userid
									"",
									"1",
									"1",// pageindex
									"100",// pagenum
									zmAdapter.characts[pos]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		loadMoreView = getActivity().getLayoutInflater().inflate(
				R.layout.loadmore, null);

		loadMoreButton = (Button) loadMoreView
				.findViewById(R.id.loadMoreButton);
		// The footer is added before setAdapter, which ListView requires on platform versions
		// before API 19.
		listView.addFooterView(loadMoreView);

		teas = new ArrayList<TeacherBean>();
		adapter = new TeaListAdapter(getActivity(), teas);
		listView.setAdapter(adapter);
		loadMoreButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling the button stops repeated taps during the 2000 ms delay from queuing
				// extra pages. The loadteas callbacks enable it again.
				loadMoreButton.setText("正在加载中...");
				loadMoreButton.setEnabled(false);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// pageindex is bumped only when the delayed runnable fires, so the second
						// request carries pageindex 2 and pageNum 18.
						pageindex++;
						loadMoreData();
						System.out.println("查看更多...=");
						loadMoreButton.setText("查看更多...");
					}
				}, 2000);
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// pos indexes teas directly. The only extra row is the footer, which sits after
				// all items and handles its own clicks through loadMoreButton.
				adapter.setSeclection(pos);
				adapter.notifyDataSetChanged();

				if (getActivity() != null) {
					Intent intent = new Intent().setClass(
							Tea_main_Fragment.this.getActivity(),
							PersonInforActivity.class);
					// Hands the chosen teacher's fields to PersonInforActivity, with state "tea"
					// marking the record type.
					intent.putExtra("id", teas.get(pos).getUserid());
					intent.putExtra("state", "tea");
					intent.putExtra("name", teas.get(pos).getUsername());
					intent.putExtra("img", teas.get(pos).getUserimg());
					intent.putExtra("remark", teas.get(pos).getRemark());
					intent.putExtra("jxtcode", teas.get(pos).getJxtcode());
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.left_in,
							R.anim.left_out);
				}

			}
		});

		try {
			loadteas();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 有关无网络情况数据处理
		{
			// loadteas toggles these two pages: failure shows errorpage and hides mainpage, and
			// success does the reverse.
			errorpage = (RelativeLayout) fragView.findViewById(R.id.error_rel);
			mainpage = (RelativeLayout) fragView.findViewById(R.id.main_rel);
			initErrorpage(errorpage);
		}

		if (getActivity() != null) {
			// Both loadteas and GetFenLeiTeasAsyncTask show this dialog when a request starts and
			// dismiss it when it ends. Each call is guarded by getActivity() != null.
			iDialog = DialogUtil.getStartDialog(getActivity());
		}
		return fragView;
	}

	// 无网络情况下处理
	public void initErrorpage(View view) {
		// The wifi icon either tells the user the network is already up or broadcasts a connect
		// request. Retry calls loadteas without resetting pageindex or teas, so it asks for the
		// same page and appends its items.
		wifi_btn = (ImageView) view.findViewById(R.id.btn_wifi);
		again_btn = (Button) view.findViewById(R.id.btn_again);
		// wifi_btn点击事件
		wifi_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (getActivity() != null) {
					if (HttpUtil.checkNetwork(getActivity())) {
						Toast.makeText(getActivity(), "网络正常,点击重试刷新下.",
								Toast.LENGTH_LONG).show();

					} else {
						// 发送广播请求连接网络
						Intent net_intent = new Intent(
								"com.alvalor.jxhd.CONNECT_INTERNET");
						getActivity().sendBroadcast(net_intent);
					}
				}

			}
		});
		// 重试
		again_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loadteas();
			}
		});
	}

	/**
	 * Marks that a load-more has happened, which turns on the short-page footer rule in onSuccess.
	 * It then fetches the already incremented pageindex.
	 */
	public void loadMoreData() {
		try {
			first = true;
			loadteas();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadteas() {
		RequestParams paramMap = null;
		Map<String, String> map = null;
		try {
			// Request parameters are the encoded login name, an empty field, "1", and pageindex
			// and pageNum as strings.
			map = ParamsMapUtil.getTeachersParams(DES.encode("12345678",
					MyApplication.LoginUserName), "", "1", pageindex + "",
					pageNum + "");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		paramMap = new RequestParams(map);
		AsyHttpUtil.post(ParamsMapUtil.com_page, paramMap,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						// A failed request replaces the main page with errorpage and re-enables
						// the footer button so the user can try again.
						if (getActivity() != null) {
							iDialog.dismiss();
						}

						errorpage.setVisibility(View.VISIBLE);
						mainpage.setVisibility(View.GONE);

						loadMoreButton.setEnabled(true);
						super.onFailure(arg0, arg1);
					}

					@Override
					public void onStart() {
						if (getActivity() != null) {
							iDialog.show();
						}

						super.onStart();
					}

					@Override
					public void onSuccess(String response) {
						try {
							// The returned code value is discarded, and parsing goes ahead
							// whatever it is. Only an exception from getReCodeFromJson stops this
							// branch.
							JsonUtil.getReCodeFromJson(response);
							System.out.println("+++" + response);

							if (getActivity() != null) {
								iDialog.dismiss();
							}

							listView.setVisibility(View.VISIBLE);

							errorpage.setVisibility(View.GONE);
							mainpage.setVisibility(View.VISIBLE);

							List<TeacherBean> temp = JsonUtil
									.getAllTeas(response);

							// Appends rather than replaces, so pages pile up. The view-all button
							// clears teas first.
							teas.addAll(temp);

							adapter.notifyDataSetChanged();

							loadMoreButton.setEnabled(true);

							// Footer rule worked through: a first page of 12 gives teas.size() 12
							// < 18, so the footer goes, while a full first page of 18 keeps it.
							// After a load-more with 18 already shown, a page of 5 makes 23 in
							// total, but temp.size() 5 < 18 with first true, so the footer goes.
							// An empty result shows the empty message instead of the list.
							if (teas.size() == 0) {
								emptyView.setVisibility(View.VISIBLE);
								emptyView.setText("还没有老师..");
								listView.setVisibility(View.GONE);

							} else {

								if (teas.size() < 18) {
									emptyView.setVisibility(View.GONE);
									listView.setVisibility(View.VISIBLE);
									listView.removeFooterView(loadMoreView);
								} else {
									if (first == true && temp.size() < 18) {
										emptyView.setVisibility(View.GONE);
										listView.setVisibility(View.VISIBLE);
										listView.removeFooterView(loadMoreView);
									}
								}
							}

						} catch (Exception e) {
							// If parsing throws, every later step is skipped, including
							// re-enabling loadMoreButton.
							e.printStackTrace();
						}
						super.onSuccess(response);
					}

				});
	}

	// 判断网络是否连接
	private boolean preCheckNetwork() {
		boolean isConnect = false;
		if (getActivity() != null) {
			ConnectivityManager conManager = (ConnectivityManager) getActivity()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
			if (networkInfo != null) { // 当前网络是连接的
				isConnect = networkInfo.isAvailable(); // 当前所连接的网络可用
			}
		}
		return isConnect;
	}

	// 分类获取老师信息
	class GetFenLeiTeasAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			if (getActivity() != null) {
				iDialog.show();
			}

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			// params must hold six entries in the order passed by the zmListView click handler.
			Map<String, String> paraMap = ParamsMapUtil.getFenLeiTeachersParams(
					params[0], params[1], params[2], params[3], params[4],
					params[5]);
			String com_page = ParamsMapUtil.com_page;
			String responseString = null;
			try {
				responseString = HttpUtil.sendHttpRequestByPOST(com_page,
						paraMap, "UTF-8");

				Log.i("tea_infor", "--->" + responseString);

				String recode = JsonUtil.getReCodeFromJson(responseString);

				if (!("0".equals(recode))) {
					responseString = "failed";

				}

			} catch (Exception e) {
				e.printStackTrace();
				responseString = "failed";
			}
			return responseString;
		}

		@Override
		protected void onPostExecute(String result) {

			if (getActivity() != null) {
				iDialog.dismiss();
			}

			if (!("failed".equals(result))) {

				try {

					List<TeacherBean> temp = JsonUtil.getAllTeas(result);

					// Replaces the whole list, so the paged results are gone until view-all
					// reloads them.
					teas.clear();
					teas.addAll(temp);
					adapter.notifyDataSetChanged();

					if (teas.size() == 0) {
						emptyView.setVisibility(View.VISIBLE);
						emptyView.setText("没有老师..");
						listView.setVisibility(View.GONE);
					} else {
						// Fewer than 100 matches removes the footer, so 7 matches hide it, while
						// exactly 100 leaves it as it was.
						if (teas.size() < 100) {
							emptyView.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							listView.removeFooterView(loadMoreView);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				super.onPostExecute(result);
			}
		}

	}

}
