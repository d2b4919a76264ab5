/*
 * Screen for picking teachers out of a group and sending them a text message. When the user is
 * permitted (rant is not "1"), onResume starts GetTeacherGroupAsyncTask. Its result fills
 * teacherGroups and calls loadGroupname, which builds the group dropdown, registers this instance
 * in the static main field and starts GetTeacherDetailAsyncTask for the first group;
 * changeTeacherGroup repeats that load for another position. Selection state lives in maps, keyed
 * by grid position and shared with ImageAdapter. The send button turns the selected positions into
 * an ID list for sendMsgToTeacherAsyncTask, which reports back through handler2 with message 1 or
 * 2.
 */
package com.alvalor.jxhd.fragment;

import android.app.Dialog;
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
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.jxhd.Adapter.ImageAdapter;
import com.alvalor.jxhd.Adapter.MySpinerAdapter;
import com.alvalor.jxhd.activity.MyActivity;
import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.Teacher;
import com.alvalor.jxhd.bean.TeacherGroup;
import com.alvalor.jxhd.util.DateUtil;
import com.alvalor.jxhd.util.DialogUtil;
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
import net.tsz.afinal.http.AjaxParams;

public class NotificationFragment extends Fragment {
	private ImageAdapter imageAdapter;
	private String time, title;
	private ImageView mLeftIcon;
	private EditText editText;
	private Button btnButton;
	private RelativeLayout selGroupLayout, headRelativeLayout;
	private MyActivity mainActivity;
	private int width;
	private TextView titleView, noRantTextView, no_permissionView;
	/**
	 * teachers is the same list handed to ImageAdapter in onCreateView, so clearing it or adding
	 * to it changes what the grid shows once the adapter is notified.
	 */
	private List<Teacher> teachers, teachersAll;
	private List<TeacherGroup> teacherGroups;
	private GridView gridview;
	StringBuilder sb;
	private TextView tv, textViewAll;
	private ImageView btn;
	private SpinnerPopWindow mSpinnerPopWindow;
	private int ifselectall = 1;
	private MySpinerAdapter adapter;
	/**
	 * Names are appended in teacherGroups order, so one position indexes both lists, as
	 * changeTeacherGroup relies on.
	 */
	private List<String> groupNames = new ArrayList<String>();

	/**
	 * Copied from MyApplication.rant in onCreateView; the value "1" selects the no-permission
	 * layout, and every other value selects the sending layout.
	 */
	private String rant, sendContent;
	private View notifyView, loadFailed;
	private RelativeLayout mainpage, errorLayout, noti_rela, emptyLayout;
	private ImageView checkWifi2;
	private Button retryBtn2;
	/**
	 * Set in loadGroupname and read through getMain; onDestroy clears it only when it still points
	 * at this instance, so a newer fragment's registration survives.
	 */
	private static NotificationFragment main;
	private Dialog iDialog;
	/**
	 * Holds the most recently started detail load; GetTeacherDetailAsyncTask.onPostExecute ignores
	 * any task that is no longer this one.
	 */
	private GetTeacherDetailAsyncTask detailTask;
	/**
	 * Grid position to selected flag, with keys 0..teachers.size()-1 written by the detail task;
	 * getIDs and getSelCount walk those keys in order.
	 */
	private Map<Integer, Boolean> maps = new HashMap<Integer, Boolean>();
	private CheckBox checkBox;
	private LinearLayout send_linearlayout;

	public NotificationFragment() {

	}

	public NotificationFragment(String title) {
		this.title = title;
	}

	@Override
	public void onResume() {
		// teacherGroups is created in onCreateView, which runs before onResume; groups are fetched
		// only while none are loaded, so returning to the fragment does not refetch them. With rant
		// "1" nothing is fetched, so the no-permission text stays the only thing shown.
		if (!rant.equals("1") && teacherGroups.size() == 0) {
			new GetTeacherGroupAsyncTask()
					.execute(MyApplication.LoginUserName,
							MyApplication.LoginPassword);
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
	public void onDestroy() {
		if (main == this) {
			main = null;
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		notifyView = inflater.inflate(R.layout.notifycation_main, container,
				false);
		mLeftIcon = (ImageView) notifyView.findViewById(R.id.iv_left_icon);
		mLeftIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getActivity() != null) {
					((MyActivity) getActivity()).toggle();
				}
			}
		});
		titleView = (TextView) notifyView.findViewById(R.id.tv_title);
		titleView.setText(title);
		mainActivity = (MyActivity) getActivity();
		
		// The screen width in pixels is passed to ImageAdapter's constructor.
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		// Both lists are created here, before onResume reads teacherGroups.size().
		teacherGroups = new ArrayList<TeacherGroup>();
		teachers = new ArrayList<Teacher>();
		rant = MyApplication.rant;
		noti_rela = (RelativeLayout) notifyView.findViewById(R.id.noti_rela);
		no_permissionView = (TextView) notifyView
				.findViewById(R.id.no_permission);
		errorLayout = (RelativeLayout) notifyView.findViewById(R.id.error_r);
		checkWifi2 = (ImageView) errorLayout.findViewById(R.id.btn_wifi);
		retryBtn2 = (Button) errorLayout.findViewById(R.id.btn_again);
		headRelativeLayout = (RelativeLayout) notifyView
				.findViewById(R.id.re1);
		gridview = (GridView) notifyView.findViewById(R.id.gridview);
		emptyLayout = (RelativeLayout) notifyView
				.findViewById(R.id.notify_empty_relative);
		noRantTextView = (TextView) emptyLayout.findViewById(R.id.notify_empty);
		send_linearlayout = (LinearLayout) notifyView
				.findViewById(R.id.send_linearlayout);
		Log.i("rant", "-->" + rant);
		// On the "1" path, editText, checkBox, textViewAll, imageAdapter and btnButton are never
		// assigned, so handler2, changeTeacherGroup and the detail task can only run on the other
		// path.
		if (rant.equals("1")) {
			errorLayout.setVisibility(View.GONE);
			no_permissionView.setVisibility(View.VISIBLE);
			noti_rela.setVisibility(View.GONE);
		} else {
			Log.i("rant2", "-->" + rant);
			editText = (EditText) notifyView.findViewById(R.id.msg_send);
			checkBox = (CheckBox) notifyView.findViewById(R.id.sel_all_cbox);
			textViewAll = (TextView) notifyView.findViewById(R.id.tv_all);
			checkBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Writes the same flag to every position 0..teachers.size()-1, then hands maps
					// to the adapter and redraws the grid so every cell reflects it.
					Boolean ischecked = checkBox.isChecked();
					Log.i("z_1", String.valueOf(ischecked));
					if (ischecked) {
						for (int i = 0; i < teachers.size(); i++) {
							maps.put(i, true);
						}
					}else {
						for (int i = 0; i < teachers.size(); i++) {
							maps.put(i, false);
						}
					}
					imageAdapter.setMaps(maps);
					imageAdapter.notifyDataSetChanged();
				}
			});
			imageAdapter = new ImageAdapter(getActivity(), width, teachers);
			gridview.setAdapter(imageAdapter);
			gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					// maps.get(position) is unboxed, so the position needs an entry first; the
					// detail task writes one for each loaded teacher. Unselecting always clears
					// select-all. Selecting sets it only when all are chosen: with 3 teachers and
					// 2 already selected, tapping the third gives a count of 3 and checks the box.
					if (maps.get(position)) {
						// Only the tapped cell's background changes here; setMaps below is not
						// followed by notifyDataSetChanged, so the rest of the grid is not
						// redrawn.
						v.setBackgroundResource(R.drawable.xuan_n);
						maps.put(position, false);
						checkBox.setChecked(false);
					} else {
						v.setBackgroundResource(R.drawable.xuan_z);
						maps.put(position, true);
						if (getSelCount() == teachers.size()) {
							checkBox.setChecked(true);
						}
					}
					imageAdapter.setMaps(maps);
				}
			});
			time = DateUtil.getCurrentTime(System.currentTimeMillis());
			btnButton = (Button) notifyView.findViewById(R.id.btn);
			btnButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Recipients are validated before content; either empty value shows a toast
					// and nothing is sent.
					String ids = getIDs();
					sendContent = editText.getText().toString().trim();
					if (ids.equals("")) {
						mainActivity.showToast("收件人不能为空!");
					} else if (sendContent.equals("")) {
						mainActivity.showToast("发送内容不能为空!");
					} else {
						String sendtype = "4";
						// The button stays disabled until handler2 handles message 1 or 2, so a
						// second send cannot start while one is in flight. The five arguments are
						// in the order sendMsgToTeacherAsyncTask passes them to
						// MessageUtil.getSendMsgParams.
						btnButton.setEnabled(false);
						new sendMsgToTeacherAsyncTask()
								.execute(MyApplication.LoginUserName,
										MyApplication.LoginPassword, sendtype,
										ids, sendContent);
					}

				}
			});
		}

		if (getActivity() != null) {
			// This one dialog is shown and dismissed by both loading tasks.
			iDialog = DialogUtil.getStartDialog(getActivity());
		}

		// Runs on both paths, because retryBtn2 and checkWifi2 are looked up before the rant
		// check.
		bindListener();
		return notifyView;
	}

	private void bindListener() {
		retryBtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retrying fetches again only while no groups have been loaded.
				if (teacherGroups.size() == 0) {
					new GetTeacherGroupAsyncTask()
							.execute(MyApplication.LoginUserName,
									MyApplication.LoginPassword);
				}
			}
		});

		checkWifi2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getActivity() != null) {
					// With a working network, a toast asks the user to retry. Otherwise the
					// com.alvalor.jxhd.CONNECT_INTERNET action is broadcast for a receiver
					// elsewhere to handle.
					if (HttpUtil.checkNetwork(getActivity()) == true) {
						Toast.makeText(getActivity(), "网络正常,点击重试刷新下.", Toast.LENGTH_LONG)
								.show();
					} else {
						Intent net_intent = new Intent(
								"com.alvalor.jxhd.CONNECT_INTERNET");
						getActivity().sendBroadcast(net_intent);
					}
				}
			}
		});

	}

	public void loadhttp() {
		AjaxParams ajaxParams = null;
		HttpUtil.sendHttp(null, ajaxParams, new AjaxCallBack<String>() {

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
			}
		});

	}

	/**
	 * Counts true entries for keys 0..maps.size()-1; for example, {0:true, 1:false, 2:true} gives
	 * 2.
	 */
	private int getSelCount() {
		int count = 0;
		for (int i = 0; i < maps.size(); i++) {
			if (maps.get(i))
				count++;
		}
		return count;
	}

	private void cancleSelAll() {
		checkBox.setChecked(false);
	}

	/**
	 * Called only after GetTeacherGroupAsyncTask has refilled teacherGroups.
	 */
	private void loadGroupname() {
		for (int i = 0; i < teacherGroups.size(); i++) {
			groupNames.add(teacherGroups.get(i).getGroupname());
		}
		selGroupLayout = (RelativeLayout) notifyView.findViewById(R.id.rela_1);
		tv = (TextView) notifyView.findViewById(R.id.teacher_group_name);
		// Registers this instance so that getMain can return it.
		main = this;
		if (teacherGroups.size() > 0) {
			tv.setText(groupNames.get(0));
		btn = (ImageView) notifyView.findViewById(R.id.bt);

		if (getActivity() == null) {
			return;
		}
		adapter = new MySpinerAdapter(getActivity());
		adapter.refreshData(groupNames, 0);
		}
		// The popup receives this fragment along with the adapter built above, and clicking the
		// group row shows it.
		mSpinnerPopWindow = new SpinnerPopWindow(getActivity(), this, "");
		mSpinnerPopWindow.setAdatper(adapter);
		selGroupLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showPopWindow();
			}
		});
		// The first group is loaded by default; the trailing "1" and "0" are passed as the fourth
		// and fifth arguments of getTeacherGroupDetailParams, as changeTeacherGroup also does.
		if (teacherGroups.size() > 0) {
			detailTask = new GetTeacherDetailAsyncTask();
			detailTask.execute(MyApplication.LoginUserName,
					MyApplication.LoginPassword, teacherGroups.get(0)
							.getGroupid(), "1", "0");
			no_permissionView.setVisibility(View.GONE);
			noti_rela.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
		} else {
			noRantTextView.setText("没有教师分组信息.");
			emptyLayout.setVisibility(View.VISIBLE);
			gridview.setVisibility(View.GONE);
		}
	}

	/**
	 * Appends the ID of each selected position followed by a comma, then removes the last comma.
	 * With positions 0 and 2 selected and IDs 11 and 13, "11,13," becomes "11,13". An empty map or
	 * no selection gives "".
	 */
	public String getIDs() {
		sb = new StringBuilder();
		if (maps.size() >= 1) {
			for (int i = 0; i < maps.size(); i++) {
				if (maps.get(i)) {
					sb.append(teachers.get(i).getTeacherID()).append(",");
				}
			}
		}else{
			return "";
		}
		if(sb.length()>0&&sb!=null){		
		sb=sb.deleteCharAt(sb.lastIndexOf(","));
		Log.i("sb", sb.toString());
		return sb.toString();
		}
		return "";
	}

	/**
	 * Returns null until loadGroupname runs and again after this instance is destroyed.
	 */
	public static NotificationFragment getMain() {
		return main;
	}

	private void showPopWindow() {

		// The dropdown is sized to the group name text and anchored under it.
		mSpinnerPopWindow.setWidth(tv.getWidth());
		mSpinnerPopWindow.showAsDropDown(tv);
	}

	/**
	 * pos indexes both groupNames and teacherGroups. Selection, teachers and adapter are cleared
	 * before the new load starts. Replacing detailTask makes any earlier load still in flight
	 * discard its result.
	 */
	public void changeTeacherGroup(int pos) {
		tv.setText(groupNames.get(pos));
		maps.clear();
		teachers.clear();
		checkBox.setChecked(false);
		imageAdapter.clearAdapter();
		detailTask = new GetTeacherDetailAsyncTask();
		detailTask.execute(MyApplication.LoginUserName,
				MyApplication.LoginPassword, teacherGroups.get(pos).getGroupid(),
				"1", "0");
	}

	/**
	 * 
	 * 判断网络
	 */

	private boolean preCheckNetwork() {
		// Returns false when there is no active network, and otherwise the availability reported
		// for it.
		boolean isNetwork = false;
		ConnectivityManager conManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			isNetwork = networkInfo.isAvailable();
		}
		return isNetwork;

	}

	/**
	 * sendMsgToTeacherAsyncTask posts here from its background thread; handling runs on the looper
	 * of the thread that created the fragment, so the views can be touched.
	 */
	public Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// On success, the text is cleared, the adapter is reset, select-all is unchecked and
			// the button is re-enabled.
			if (msg.what == 1) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "信息提交成功,等待系统发送!", Toast.LENGTH_LONG)
							.show();
				}
				editText.setText("");
				imageAdapter.init();
				imageAdapter.notifyDataSetChanged();
				if (checkBox.isChecked()) {
					checkBox.setChecked(false);
				}
				btnButton.setEnabled(true);
			}
			// On failure, the typed text is kept so it can be sent again.
			if (msg.what == 2) {
				btnButton.setEnabled(true);
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "发送失败!", Toast.LENGTH_LONG).show();
				}
			}
			super.handleMessage(msg);
		}
	};

	// 查询教师分组任务
	class GetTeacherGroupAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			if (getActivity() != null) {
				iDialog.show();
			}
			super.onPreExecute();
		}

		/**
		 * params[0] and params[1] are the login name and password. A nonzero return code or any
		 * exception becomes "failed", so onPostExecute gets either the raw JSON or "failed".
		 */
		@Override
		protected String doInBackground(String... params) {
			String result;
			Map<String, String> paramMap = NotifyUtil.getTeacherGroupParams(
					params[0], params[1]);
			String notifycationPage = NotifyUtil.notifycationPage;

			try {
				result = HttpUtil.sendHttpRequestByPOST(notifycationPage,
						paramMap, "UTF-8");
				Log.i("notify", result);
				if (!"0".equals(JsonUtil.getRetCodeFromJson(result))) {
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
			if (getActivity() != null) {
				iDialog.dismiss();
			}
			if ("failed".equals(result)) {
				// The error layout holds the retry and network-check buttons wired in
				// bindListener.
				errorLayout.setVisibility(View.VISIBLE);
				noti_rela.setVisibility(View.GONE);
				no_permissionView.setVisibility(View.GONE);
			} else {
				errorLayout.setVisibility(View.GONE);
				noti_rela.setVisibility(View.VISIBLE);
				no_permissionView.setVisibility(View.GONE);

				try {
					// A message field of "0" is treated as having no groups: the header is hidden
					// and the empty text is shown.
					if (JsonUtil.getRetMsgFromJson(result).equals("0")) {
						headRelativeLayout.setVisibility(View.GONE);
						noRantTextView.setText("没有教师分组信息.");
						emptyLayout.setVisibility(View.VISIBLE);
						gridview.setVisibility(View.GONE);
					} else {
						headRelativeLayout.setVisibility(View.VISIBLE);
						noRantTextView.setText("此组没有教师.");
						noti_rela.setVisibility(View.VISIBLE);
						emptyLayout.setVisibility(View.GONE);
						gridview.setVisibility(View.VISIBLE);
						List<TeacherGroup> temp = NotifyUtil
								.getTeacherGroupList(result);
						// Clearing and refilling keeps the same list instance that the fragment's
						// other code reads.
						teacherGroups.clear();
						teacherGroups.addAll(temp);
						// 加载老师分组信息
						loadGroupname();
					}
				} catch (Exception e) {
					// Parse errors are only logged, which leaves the visibility changes made above
					// in place.
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}
	}

	// 查询老师信息
	class GetTeacherDetailAsyncTask extends AsyncTask<String, String, String> {
		/**
		 * Parsed on the background thread, then added to the shared teachers list only in
		 * onPostExecute on the UI thread.
		 */
		private List<Teacher> loaded;

		@Override
		protected void onPreExecute() {
			if (getActivity() != null) {
				iDialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String result;
			Map<String, String> paramMap = NotifyUtil.getTeacherGroupDetailParams(
					params[0], params[1], params[2], params[3], params[4]);
			String notifycationPage = NotifyUtil.notifycationPage;
			try {
				result = HttpUtil.sendHttpRequestByPOST(notifycationPage,
						paramMap, "UTF-8");
				Log.i("ss", result);
				// Return code "0" means teachers were found, "-1" means the group is empty, and
				// anything else, or an exception, is "failed".
				if ("0".equals(JsonUtil.getRetCodeFromJson(result))) {
					Log.i("notify", result);
					loaded = NotifyUtil.getTeachersList(result);
					result = "success";
				} else {
					if ("-1".equals(JsonUtil.getRetCodeFromJson(result))) {
						result = "empty";
					} else {
						result = "failed";
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				result = "failed";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// A superseded task returns before dismissing the dialog; the current task dismisses
			// it when it finishes.
			if (this != detailTask) {
				return;
			}
			if (getActivity() != null) {
				iDialog.dismiss();
			}
			if ("success".equals(result)) {
				// Added to the list that changeTeacherGroup cleared, or to the fresh list on the
				// first load.
				teachers.addAll(loaded);
			}
			if ("failed".equals(result)) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(),
							"加载分组老师列表失败,请重试", 1000).show();
				}
			}
			// Every result except "empty" lands here, including "failed", and resets each
			// position 0..teachers.size()-1 to unselected.
			if (!"empty".equals(result)) {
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
			} else {
				// For "empty", the grid, send area and select-all controls are hidden and a
				// message replaces them.
				gridview.setVisibility(View.GONE);
				send_linearlayout.setVisibility(View.GONE);
				textViewAll.setVisibility(View.GONE);
				checkBox.setVisibility(View.GONE);
				noRantTextView.setText("此分组暂无老师.");
				emptyLayout.setVisibility(View.VISIBLE);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * params are, in order, login name, password, send type, comma-separated IDs and content. The
	 * outcome is reported only through handler2, and the returned value is null.
	 */
	class sendMsgToTeacherAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String sendpath = MyClassUtil.sendMsgPage;
			Map<String, String> paramMap = MessageUtil.getSendMsgParams(
					params[0], params[1], params[2], params[3], params[4]);

			try {

				// If the fragment has been detached, getActivity() returns null here; the
				// resulting exception is caught and reported as message 2.
				String result = HttpUtil.sendHttpClientPOSTRequestAndGetResponseWithCookie(
						(MyApplication) getActivity().getApplicationContext(), sendpath,
						paramMap, "UTF-8");
				Log.i("notify_send", result);

				// A return code of "0" posts message 1, and any other code posts message 2.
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
