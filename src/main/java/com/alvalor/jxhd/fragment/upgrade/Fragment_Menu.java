/*
 * Menu fragment with a profile header (head image, name, class) above an expandable list whose
 * child rows are built when a group first expands. On resume, while no profile entries are held,
 * loadmyinfor posts the login user name; a "0" result code replaces myInfors, refreshes the
 * adapter and messages handler, which fills the header and copies entry 0 into MyApplication
 * statics. A receiver registered from onCreateView reloads the profile on the head-image-change
 * broadcast, and onDestroy unregisters it.
 */
package com.alvalor.jxhd.fragment.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.activity.MyRoomActivity;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.AppVersion;
import com.alvalor.jxhd.bean.MyClassBean;
import com.alvalor.jxhd.bean.MyInfor;
import com.alvalor.jxhd.util.AppUrl;
import com.alvalor.jxhd.util.AsyHttpUtil;
import com.alvalor.jxhd.util.HttpUtil;
import com.alvalor.jxhd.util.JsonUtil;
import com.alvalor.jxhd.util.ParamsMapUtil;
import com.alvalor.jxhd.widget.MyExpandableListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class Fragment_Menu extends Fragment {
	// 更新地址
	private String apk_url;
	// 新版本号
	private String new_appcode;
	private MyExpandableListView myListView;
	private MainExpandableAdapter_Mini adapter;
	private TextView title_text_back;
	private ImageView back_titleback;
	private Context context;
	/**
	 * Group position to child labels; the adapter holds this same map, so puts become visible
	 * after the notify calls.
	 */
	private Map<Integer, List<String>> child = new HashMap<Integer, List<String>>();
	private List<String> list = new ArrayList<String>();
	private FinalBitmap fb;
	/**
	 * Shared by reference with the adapter; loads refill it in place rather than replacing it, and
	 * entry 0 is treated as the signed-in user.
	 */
	private List<MyInfor> myInfors = new ArrayList<MyInfor>();
	private List<MyClassBean> classes = new ArrayList<MyClassBean>();
	private ImageView headView;

	private TextView nameView, classView;
	private AppVersion version;
	SharedPreferences sp;
	String loginUserName, pwd;
	String rant;
	public BroadcastReceiver refreshImgReceiver;
	public BroadcastReceiver refreshIntroReceiver;

	public IntentFilter filter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onResume() {
		// A failed or empty load leaves the list empty, so the fetch is retried on every resume
		// until something arrives.
		if (myInfors.size() == 0 || myInfors == null) {
			loadmyinfor();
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
		View view = inflater.inflate(R.layout.main_categories, container, false);

		headView = (ImageView) view.findViewById(R.id.p_head_img);
		nameView = (TextView) view.findViewById(R.id.p_name_view);
		classView = (TextView) view.findViewById(R.id.p_class_view);
		// Opens MyRoomActivity with a custom transition; skipped while the fragment is detached.
		headView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getActivity() != null) {
					Intent intent = new Intent().setClass(getActivity(),
							MyRoomActivity.class);
					startActivity(intent);
					getActivity().overridePendingTransition(
							R.anim.scale_translate, R.anim.my_alpha_action);
				}
			}
		});

		// Shows hh while loading and photo on failure for the header image.
		fb = FinalBitmap.create(getActivity());
		fb.configLoadingImage(R.drawable.hh);
		fb.configLoadfailImage(R.drawable.photo);
		fb.configRecycleImmediately(false);

		myListView = (MyExpandableListView) view.findViewById(R.id.fragment_lv);
		adapter = new MainExpandableAdapter_Mini(getActivity(), child, myInfors);
		myListView.setAdapter(adapter);
		// 分组不可点击收起
		myListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			// Returning true consumes the tap, so groups can't be collapsed by clicking their
			// header.
			@Override
			public boolean onGroupClick(ExpandableListView arg0, View arg1,
					int arg2, long arg3) {

				return true;
			}
		});
		// 分组展开时按需填充子项
		myListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			// Only positions 0 and 1 get children; any other position never gets a key, so this
			// check runs again on each of its expansions.
			public void onGroupExpand(int pos) {
				if (!child.containsKey(pos)) {
					if (pos == 0) {
						list = new ArrayList<String>();
						list.add("收件箱");
						list.add("校内通知");
						list.add("班级发送");
						list.add("收藏夹");
						child.put(pos, list);
						adapter.notifyDataSetChanged();
						adapter.notifyDataSetInvalidated();
					}
					if (pos == 1) {
						list = new ArrayList<String>();
						list.add("版本更新");
						list.add("问题反馈");
						list.add("注销");
						child.put(pos, list);
						adapter.notifyDataSetChanged();
						adapter.notifyDataSetInvalidated();
					}
				}
			}
		});
		// Must run after the expand listener is set, because that listener is what builds the
		// children for groups 0 and 1.
		for (int i = 0; i < 3; i++) {
			myListView.expandGroup(i);
		}
		initReceiver();
		return view;
	}

	/**
	 * Missing preference keys yield empty strings; copying them into MyApplication lets later
	 * loadmyinfor calls skip this read. With no activity nothing is assigned.
	 */
	private void getDataFromSP() {
		if (getActivity() != null) {
			sp = getActivity().getSharedPreferences("llt_loginfile",
					Context.MODE_PRIVATE);

			loginUserName = sp.getString("USER_NAME_TEMP", "");
			pwd = sp.getString("PASSWORD_TEMP", "");
			rant = sp.getString("TEACHERRANT", "");
			MyApplication.LoginUserName = loginUserName;
			MyApplication.LoginPassword = pwd;
			MyApplication.rant = rant;
		}
	}

	/**
	 * Ignores the message contents and reads entry 0. The cache entry is cleared before display so
	 * a head image replaced at the same path is fetched again at 60x60; an empty userimg falls
	 * back to kt.
	 */
	private Handler handler = new Handler() {// 用个人info更新ui

		@Override
		public void handleMessage(Message msg) {
			if (myInfors.size() > 0) {
				nameView.setText(myInfors.get(0).getName());
				classView.setText(myInfors.get(0).getClassname() + "..");
				String userhead = myInfors.get(0).getUserimg();
				if (!userhead.equals("")) {
					fb.clearCache(AppUrl.picPage + userhead);
					fb.display(headView, AppUrl.picPage + userhead, 60, 60);
				} else {
					headView.setImageResource(R.drawable.kt);
				}

				MyApplication.classid = myInfors.get(0).getClassid();
				MyApplication.Schid = myInfors.get(0).getSchid();
				MyApplication.Username = myInfors.get(0).getName();
				MyApplication.SchName = myInfors.get(0).getSchname();
				MyApplication.headimg = myInfors.get(0).getUserimg();
				MyApplication.remark = myInfors.get(0).getRemark();
				MyApplication.classList = myInfors;
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Blocking POST on a worker thread: doInBackground returns "failed" on an exception or any
	 * result code other than "0". onPostExecute appends to myInfors without clearing, then
	 * messages handler.
	 */
	class GetMyInformationAsyncTask extends
			AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {

			Map<String, String> paraMap = ParamsMapUtil
					.getMyinforsParams(params[0]);
			String com_page = ParamsMapUtil.com_page;
			String result;
			try {
				result = HttpUtil.sendHttpRequestByPOST(com_page, paraMap,
						"UTF-8");
				Log.i("iiiii", "--->" + result);
				if (!"0".equals(JsonUtil.getReCodeFromJson(result))) {
					result = "failed";
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = "failed";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (!"failed".equals(result)) {
				try {
					List<MyInfor> temp = JsonUtil.getUserInforList(result);
					myInfors.addAll(temp);
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onPostExecute(result);

			}
		}

	}

	/**
	 * Uses MyApplication.LoginUserName when non-empty, otherwise reads the saved name from
	 * preferences first. The request is asynchronous; myInfors and the header change only in
	 * onSuccess.
	 */
	public void loadmyinfor() {

		Map<String, String> paraMap = null;
		if (MyApplication.LoginUserName != null
				&& !MyApplication.LoginUserName.equals("")) {
			paraMap = ParamsMapUtil.getMyinforsParams(MyApplication.LoginUserName);
		} else {
			getDataFromSP();
			paraMap = ParamsMapUtil.getMyinforsParams(loginUserName);
		}

		RequestParams paramMap = new RequestParams(paraMap);

		AsyHttpUtil.post(ParamsMapUtil.com_page, paramMap,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						// Failures are only printed, so myInfors keeps whatever it held before.
						System.out.println("---" + arg1);
						super.onFailure(arg0, arg1);
					}

					@Override
					public void onSuccess(String response) {
						try {
							System.out.println("center+++" + response);
							// An empty body with an attached activity shows a restart toast and
							// stops; when detached it falls through, parsing fails and the
							// exception is caught below.
							if (getActivity() != null && response.equals("")) {
								Toast.makeText(getActivity(), "遇到麻烦了,请重启应用!",
										Toast.LENGTH_LONG).show();
								return;
							}
							String reCode = JsonUtil
									.getReCodeFromJson(response);
							// Any code other than "0" keeps the current list unchanged.
							if (reCode.equals("0")) {
								List<MyInfor> temp = JsonUtil
										.getUserInforList(response);
								// Clearing first keeps reloads from the broadcast receiver from
								// duplicating entries.
								myInfors.clear();
								myInfors.addAll(temp);

								adapter.notifyDataSetChanged();
								adapter.notifyDataSetInvalidated();
								handler.sendEmptyMessage(0);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						super.onSuccess(response);
					}
				});

	}


	/**
	 * Any earlier receiver is unregistered before a new one replaces it, so a repeated
	 * onCreateView leaves only one registered. It is registered on the host activity, not the
	 * fragment.
	 */
	public void initReceiver() {
		if (refreshImgReceiver != null && getActivity() != null)
			getActivity().unregisterReceiver(refreshImgReceiver);
		refreshImgReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// A head-image change triggers a full profile reload, which in turn refreshes the
				// header through handler.
				loadmyinfor();
				Log.i("uuu", "****************");

			}
		};
		filter = new IntentFilter();
		filter.addAction("com.alvalor.xxt.CHANGE_HEADIMG");
		if (getActivity() != null)
			getActivity().registerReceiver(refreshImgReceiver, filter);
	}

	@Override
	public void onDestroy() {
		// Unregisters from the activity it was registered on; skipped when the fragment is already
		// detached.
		if (getActivity() != null)
			getActivity().unregisterReceiver(refreshImgReceiver);
		super.onDestroy();
	}
}
