/*
 * A screen for sending a text notice to teachers chosen from a teacher group. onResume fetches the
 * groups once. loadGroupname then fills the group picker and loads the first group's members
 * through getTeacherDetail. The teachers list and the maps selection flags share the same
 * positions: the grid, the select-all box and getIDs all read them by index, and
 * changeTeacherGroup clears both before reloading. The send button passes the comma-joined IDs to
 * sendMsgToTeacherAsyncTask, which reports the result to handler2 as message 1 or 2 for display on
 * the UI thread.
 */
package com.alvalor.jxhd.fragment.upgrade;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.alvalor.jxhd.Adapter.ImageAdapter;
import com.alvalor.jxhd.Adapter.MySpinerAdapter;
import com.alvalor.jxhd.activity.MyActivity;
import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.Teacher;
import com.alvalor.jxhd.bean.TeacherGroup;
import com.alvalor.jxhd.client.Api;
import com.alvalor.jxhd.util.DateUtil;
import com.alvalor.jxhd.util.HttpUtil;
import com.alvalor.jxhd.util.JsonUtil;
import com.alvalor.jxhd.util.MessageUtil;
import com.alvalor.jxhd.util.MyClassUtil;
import com.alvalor.jxhd.util.NotifyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 
 * @类名： Fragment_Notification
 * @功能描述：公告功能的主界面
 */
public class Fragment_Notification extends Fragment {
	private MyActivity mainActivity;
	private GridView gridview;

	private EditText editText;
	private Handler handler;
	private ImageAdapter imageAdapter;
	private String sendContent;
	private int width;
	private List<Teacher> teachers;
	private int ifselectall = 1;
	private TextView textViewAll;
	private String rant;
	private RelativeLayout emptyLayout;
	private View notifyView;
	private LinearLayout send_linearlayout;
	private TextView noRantTextView;
	private CheckBox checkBox;
	/**
	 * Rebuilt from scratch on every getIDs call, so IDs from an earlier send never carry over.
	 */
	StringBuilder sb;

	private List<String> groupNames = new ArrayList<String>();
	private RelativeLayout selGroupLayout;
	private TextView tv;
	/**
	 * Static reference set in loadGroupname once groups have loaded; getMain returns it and stays
	 * null until then.
	 */
	private static Fragment_Notification main;
	private ImageView btn;
	private MySpinerAdapter adapter;
	private MySpinnerPopWindow mSpinnerPopWindow;
	private List<TeacherGroup> teacherGroups = new ArrayList<TeacherGroup>();
	/**
	 * Selection flag per grid position, keyed 0 to teachers.size()-1 in the same order as
	 * teachers; getSelCount and getIDs walk keys 0..size-1, so the keys must stay contiguous.
	 */
	private Map<Integer, Boolean> maps = new HashMap<Integer, Boolean>();
	private String time;
	private RelativeLayout noti_rela;
	private RelativeLayout headRelativeLayout;
	private TextView no_permissionView;
	private ImageView mLeftIcon;
	private TextView titleView;
	private String title;

	public Fragment_Notification() {

	}

	/**
	 * The title is stored here and shown in the header text view in onCreateView.
	 */
	public Fragment_Notification(String title) {
		this.title = title;
	}

	@Override
	public void onResume() {
		// With no network the connect broadcast is sent, but the group request below is still
		// attempted.
		if (!preCheckNetwork()) {
			Intent net_intent = new Intent("com.alvalor.jxhd.CONNECT_INTERNET");
			getActivity().sendBroadcast(net_intent);
		}
		// Groups are only fetched while none are held, because the success path appends with
		// addAll and a second fetch on a later resume would duplicate every group and group name.
		if (teacherGroups.size() == 0) {
			getTeacherGroup();
		}
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		notifyView = inflater.inflate(R.layout.notifycation_main, container,
				false);
		mLeftIcon = (ImageView) notifyView.findViewById(R.id.iv_left_icon);
		mLeftIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MyActivity) getActivity()).toggle();
			}
		});
		titleView = (TextView) notifyView.findViewById(R.id.tv_title);
		titleView.setText(title);
		// Kept so the network callbacks and handler2 can show toasts.
		mainActivity = (MyActivity) getActivity();

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width in pixels is handed to ImageAdapter for sizing the grid cells.
		width = dm.widthPixels;

		teachers = new ArrayList<Teacher>();
		rant = MyApplication.rant;
		/* 获取布局文件的视图 */
		noti_rela = (RelativeLayout) notifyView.findViewById(R.id.noti_rela);
		no_permissionView = (TextView) notifyView
				.findViewById(R.id.no_permission);
		headRelativeLayout = (RelativeLayout) notifyView
				.findViewById(R.id.re1);
		gridview = (GridView) notifyView.findViewById(R.id.gridview);
		emptyLayout = (RelativeLayout) notifyView
				.findViewById(R.id.notify_empty_relative);
		noRantTextView = (TextView) emptyLayout
				.findViewById(R.id.notify_empty);
		send_linearlayout = (LinearLayout) notifyView
				.findViewById(R.id.send_linearlayout);
		Log.i("rant", "-->" + rant);
		editText = (EditText) notifyView.findViewById(R.id.msg_send);

		checkBox = (CheckBox) notifyView.findViewById(R.id.sel_all_cbox);
		textViewAll = (TextView) notifyView.findViewById(R.id.tv_all);
		checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Boolean ischecked = checkBox.isChecked();
				Log.i("z_1", String.valueOf(ischecked));
				// Sets every position to the box's new state, e.g. three teachers checked gives
				// {0:true, 1:true, 2:true}, then redraws the whole grid.
				if (ischecked) {
					for (int i = 0; i < teachers.size(); i++) {

						maps.put(i, true);
					}
				} else {
					for (int i = 0; i < teachers.size(); i++) {
						maps.put(i, false);
					}
				}
				imageAdapter.setMaps(maps);
				imageAdapter.notifyDataSetChanged();
			}
		});
		// The adapter is given the same teachers list object, so later addAll or clear calls on
		// teachers show after notifyDataSetChanged.
		imageAdapter = new ImageAdapter(getActivity(), width, teachers);
		gridview.setAdapter(imageAdapter);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// Unboxes the stored flag, so every visible position needs an entry;
				// getTeacherDetail puts false for each loaded teacher.
				if (maps.get(position)) {
					v.setBackgroundResource(R.drawable.xuan_n);

					maps.put(position, false);

					// Deselecting any one teacher clears select-all; selecting makes it checked
					// only when the count reaches the total, e.g. four teachers with three already
					// chosen, picking the fourth gives getSelCount() 4 == 4.
					checkBox.setChecked(false);
				} else {
					v.setBackgroundResource(R.drawable.xuan_z);

					maps.put(position, true);
					if (getSelCount() == teachers.size()) {
						checkBox.setChecked(true);
					}
				}
				// The clicked cell's background was already changed directly, so the adapter only
				// receives the new flags and is not redrawn.
				imageAdapter.setMaps(maps);

			}
		});
		// 获取当前时间
		time = DateUtil.getCurrentTime(System.currentTimeMillis());
		Button btn = (Button) notifyView.findViewById(R.id.btn);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String ids = getIDs();

				sendContent = editText.getText().toString().trim();
				// getIDs returns an empty string when nothing is selected or no teacher is loaded.
				if (ids.equals("")) {
					mainActivity.showToast("收件人不能为空!");
				} else if (sendContent.equals("")) {
					mainActivity.showToast("发送内容不能为空!");
				} else {
					// Argument order must match the params indices read in doInBackground: user
					// name, password, type, IDs, content.
					String sendtype = "4";// 接收人的类别 4 表示老师
					new sendMsgToTeacherAsyncTask()
							.execute(MyApplication.LoginUserName,
									MyApplication.LoginPassword,
									sendtype,
									ids,
									sendContent);
				}
			}
		});

		return notifyView;
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Counts true flags over keys 0..maps.size()-1.
	 */
	private int getSelCount() {
		int count = 0;

		for (int i = 0; i < maps.size(); i++) {
			if (maps.get(i)) {

				count++;
			}
		}

		return count;
	}

	private void cancleSelAll() {
		checkBox.setChecked(false);
	}

	/**
	 * Runs after the group list arrives, filling names in the same order as teacherGroups so one
	 * position indexes both lists.
	 */
	private void loadGroupname() {

		for (int i = 0; i < teacherGroups.size(); i++) {
			groupNames.add(teacherGroups.get(i).getGroupname());
		}

		// 获取选择老师组的视图
		selGroupLayout = (RelativeLayout) notifyView
				.findViewById(R.id.rela_1);
		tv = (TextView) notifyView.findViewById(R.id.teacher_group_name);
		main = this;
		if (teacherGroups.size() > 0) {
			tv.setText(groupNames.get(0)); // 设置初始化时老师组的名称
			btn = (ImageView) notifyView.findViewById(R.id.bt);
			// The spinner adapter is only built when at least one group exists; otherwise the
			// popup receives the unset field.
			adapter = new MySpinerAdapter(getActivity());
			// 为适配器设置老师组
			adapter.refreshData(groupNames, 0);

		}
		mSpinnerPopWindow = new MySpinnerPopWindow(getActivity(), this,
				"");
		mSpinnerPopWindow.setAdatper(adapter);
		selGroupLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopWindow();
			}
		});
		if (teacherGroups.size() > 0) {
			// The first group is loaded by default, matching the name set into tv at index 0.
			getTeacherDetail(teacherGroups.get(0).getGroupid());
			no_permissionView.setVisibility(View.GONE);
			noti_rela.setVisibility(View.VISIBLE);
		} else {
			no_permissionView.setVisibility(View.VISIBLE);
			noti_rela.setVisibility(View.GONE);
		}
	}

	/**
	 * 
	 * @方法名：getTeacherGroup
	 * @功能描述：读取老师组操作
	 */
	public void getTeacherGroup() {
		String username = MyApplication.LoginUserName;
		String pwd = MyApplication.LoginPassword;
		Api api = new Api(getActivity(), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				// Return code "0" is success; inside it, a message of "0" means no permission and
				// hides the sending controls in favour of the empty notice.
				if ("0".equals(JsonUtil.getRetCodeFromJson(t))) {
					Log.i("notify", t);
					// 没有权限
					if ("0".equals(JsonUtil.getRetMsgFromJson(t))) {
						noRantTextView.setText("您没有此权限.");
						headRelativeLayout.setVisibility(View.GONE);
						gridview.setVisibility(View.GONE);
						send_linearlayout.setVisibility(View.GONE);
						emptyLayout.setVisibility(View.VISIBLE);
					} else {
						List<TeacherGroup> temp = NotifyUtil
								.getTeacherGroupList(t);
						teacherGroups.addAll(temp);
						loadGroupname();
					}
				} else if ("-1".equals(JsonUtil.getRetCodeFromJson(t))) {
					mainActivity.showToast("请检查网络");
					Intent intent = new Intent(
							"com.alvalor.jxhd.CONNECT_INTERNET");
					getActivity().sendBroadcast(intent);
				} else {
					mainActivity.showToast("没有数据");
				}

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
		api.getTeacherGroup(username, pwd);
	}

	/**
	 * 
	 * @方法名：getTeacherDetail
	 * @功能描述：读取老师组相关老师的名单
	 * @param groupid
	 */
	public void getTeacherDetail(final String groupid) {
		String username = MyApplication.LoginUserName;
		String pwd = MyApplication.LoginPassword;
		Api api = new Api(getActivity(), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);

				if ("0".equals(JsonUtil.getRetCodeFromJson(t))) {
					Log.i("notify", t);
					List<Teacher> temp = NotifyUtil.getTeachersList(t);
					// Appends the members and resets a false flag for every index;
					// changeTeacherGroup empties the list first, so it holds one group's members.
					teachers.addAll(temp);
					for (int i = 0; i < teachers.size(); i++) {

						maps.put(i, false);
					}
					imageAdapter.setMaps(maps);
					textViewAll.setVisibility(View.VISIBLE);
					checkBox.setVisibility(View.VISIBLE);
					gridview.setVisibility(View.VISIBLE);
					send_linearlayout.setVisibility(View.VISIBLE);
					emptyLayout.setVisibility(View.GONE);
					imageAdapter.notifyDataSetChanged();

				} else if ("-1".equals(JsonUtil.getRetCodeFromJson(t))) {

					gridview.setVisibility(View.GONE);
					send_linearlayout.setVisibility(View.GONE);
					textViewAll.setVisibility(View.GONE);
					checkBox.setVisibility(View.GONE);
					emptyLayout.setVisibility(View.VISIBLE);
				} else {
					mainActivity.showToast("请检查网络");
					Intent intent = new Intent(
							"com.alvalor.jxhd.CONNECT_INTERNET");
					getActivity().sendBroadcast(intent);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		});
		api.getTeacherGroupMember(username, pwd, groupid, "1", "0");
	}

	/**
	 * 
	 * @方法名：getIDs
	 * @功能描述：获取所有选中的老师id拼字符串
	 * @return
	 */
	public String getIDs() {
		// Example: flags {0:true, 1:false, 2:true} with teacher IDs a, b, c builds "a,c," and the
		// trailing comma is then removed to give "a,c".
		sb = new StringBuilder();
		if (maps.size() >= 1) {
			for (int i = 0; i < maps.size(); i++) {
				if (maps.get(i)) {
					sb.append(teachers.get(i).getTeacherID()).append(",");
				}
			}
		} else {
			return "";
		}

		if (sb.length() > 0) {
			// Drops the final separator left by the loop.
			sb = sb.deleteCharAt(sb.lastIndexOf(","));
			Log.i("sb", sb.toString());
			return sb.toString();
		}
		return "";
	}

	/**
	 * 
	 * @方法名：getMain
	 * @return
	 */
	public static Fragment_Notification getMain() {
		return main;
	}

	/**
	 * 
	 * @方法名：showPopWindow
	 * @功能描述：展示窗口
	 */
	private void showPopWindow() {
		// The popup is made as wide as the group-name text and dropped directly below it.
		mSpinnerPopWindow.setWidth(tv.getWidth());
		mSpinnerPopWindow.showAsDropDown(tv);
	}

	/**
	 * 
	 * @方法名：changeTeacherGroup
	 * @功能描述：改变老师组
	 * @param pos
	 */
	public void changeTeacherGroup(int pos) {

		tv.setText(groupNames.get(pos));
		// Flags, teachers, select-all and the adapter are reset before the fetch so the new
		// group's members start again at index 0.
		maps.clear();
		teachers.clear();
		checkBox.setChecked(false);
		imageAdapter.clearAdapter();
		getTeacherDetail(teacherGroups.get(pos).getGroupid());
	}

	// 首先，判断网络连接问题
	private boolean preCheckNetwork() {
		// Stays false when there is no active network at all.
		boolean isNetWorkEnable = false;
		ConnectivityManager conManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			isNetWorkEnable = networkInfo.isAvailable();
		}

		return isNetWorkEnable;

	}

	/**
	 * Built on the thread that creates the fragment, so messages sent from the background task are
	 * handled there rather than on the worker thread.
	 */
	public Handler handler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Message 1 is a successful send: the input is cleared, the adapter is reset and
			// redrawn, and select-all is unchecked.
			if (msg.what == 1) {
				mainActivity.showToast("发送成功!");
				editText.setText("");
				imageAdapter.init();
				imageAdapter.notifyDataSetChanged();
				if (checkBox.isChecked()) {
					checkBox.setChecked(false);
				}

			}
			if (msg.what == 2) {
				mainActivity.showToast("发送失败!");

			}
			super.handleMessage(msg);
		};
	};

	/**
	 * 
	 * @类名: sendMsgToTeacherAsyncTask
	 * @功能描述：后台发送消息给选中的老师
	 */
	class sendMsgToTeacherAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			// params arrive in the order given to execute(): user name, password, receiver type,
			// IDs, content.
			String sendpath = MyClassUtil.sendMsgPage;
			Map<String, String> paramMap = MessageUtil.getSendMsgParams(
					params[0],
					params[1], params[2],
					params[3],
					params[4]);
			String result;
			try {
				result = HttpUtil
						.sendHttpClientPOSTRequestAndGetResponseWithCookie(
								(MyApplication) getActivity()
										.getApplicationContext(), sendpath,
								paramMap, "UTF-8");
				Log.i("notify_send", result);

				// Only return code "0" counts as sent; any other code, or an exception during the
				// request, posts message 2. The task returns null, and all feedback goes through
				// handler2.
				if ("0".equals(JsonUtil.getRetCodeFromJson(result))) {

					handler2.sendEmptyMessage(1);

				} else {

					handler2.sendEmptyMessage(2);

				}
			} catch (Exception e) {
				e.printStackTrace();
				handler2.sendEmptyMessage(2);
			}
			return null;
		}
	}
}
