/*
 * Lets the user write a comment on one message, identified by msgid, and post it to the server.
 * The message id comes from the constructor and survives recreation through the saved-state
 * bundle. onCreateView wires the back icon and two submit controls to onClick. Either submit
 * control, given non-blank text, calls PublishPingLun, which disables both controls, posts the
 * encoded user name, id and text asynchronously, and shows a progress dialog while the request
 * runs. On return code "0" it clears the input, sends two refresh broadcasts and asks the host
 * activity to close the view; otherwise it shows a retry toast.
 */
package com.alvalor.jxhd.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.jxhd.Adapter.DongTaiPLAdapter;
import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.activity.PingLunActivity;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.PingLunItem;
import com.alvalor.jxhd.util.AsyHttpUtil;
import com.alvalor.jxhd.util.DES;
import com.alvalor.jxhd.util.DialogUtil;
import com.alvalor.jxhd.util.JsonUtil;
import com.alvalor.jxhd.util.ParamsMapUtil;
import com.alvalor.jxhd.widget.NewListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Map;

/**
 * Must be hosted by a PingLunActivity: the back icon and a successful post both cast getActivity()
 * to that type.
 */
public class Pinglunfragment extends Fragment implements View.OnClickListener {
	private ImageView back_titleback;
	private Button submit_titleback;
	private Handler handler = new Handler();
	/**
	 * Id of the message being commented on; it is sent with every post and written out in
	 * onSaveInstanceState so a rebuilt fragment keeps it.
	 */
	private String msgid;
	private Parcelable state = null;
	private EditText et_pinglun_publish;
	private Button but_pinglun_publish;
	private TextView but_pinglun_tj;
	private static int pnum = 1;
	private static int flag = 0;
	private View loadMoreView;
	private Button loadMoreButton;
	private Intent intent;
	private TextView tiView;
	private Handler mHandler;
	/**
	 * Holds the trimmed input and is used only for the empty check; the request itself sends the
	 * untrimmed text read again from the field.
	 */
	private String et_str = "";
	/**
	 * Created in onCreateView only when an activity is attached; it is shown when a request starts
	 * and dismissed on both outcomes.
	 */
	Dialog iDialog;
	private List<PingLunItem> pingLunList;
	private PingLunActivity activity;
	private DongTaiPLAdapter adapter;
	private NewListView listView_lv;
	private TextView text_nodata_lv;
	private TextView title_text_back;

	public Pinglunfragment() {
	}

	/**
	 * The system rebuilds fragments with the no-arg constructor, so the id passed here reaches a
	 * rebuilt instance only through the bundle read in onCreate.
	 */
	public Pinglunfragment(String msgID) {
		msgid = msgID;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment the system rebuilds (after a turn) gets its fields back from its saved state.
		if (savedInstanceState != null) {
			msgid = savedInstanceState.getString("msgid");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pinglun_list, container, false);
		back_titleback = (ImageView) view.findViewById(R.id.iv_left_icon);
		back_titleback.setOnClickListener(this);
		Button bj_sel = (Button) view.findViewById(R.id.bj_sel);
		bj_sel.setVisibility(View.GONE);
		et_pinglun_publish = (EditText) view
				.findViewById(R.id.et_pinglun_publish);
		but_pinglun_publish = (Button) view
				.findViewById(R.id.but_pinglun_publish);
		but_pinglun_publish.setOnClickListener(this);
		but_pinglun_tj = (TextView) view.findViewById(R.id.but_pinglun_tj);
		but_pinglun_tj.setOnClickListener(this);

		// The dialog needs an activity context, so without one iDialog is left null.
		if (getActivity() != null) {
			iDialog = DialogUtil.getStartDialog(getActivity());
		}
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("msgid", msgid);
	}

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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_icon:
			if (getActivity() != null) {
				((PingLunActivity) getActivity()).toggle();
			}
			break;
		case R.id.but_pinglun_tj:
			// Both submit controls follow the same path: trimming turns input of only spaces, such
			// as "   ", into "" so nothing is sent.
			et_str = et_pinglun_publish.getText().toString().trim();
			if (!et_str.equals("")) {
				PublishPingLun();
			}
			break;

		case R.id.but_pinglun_publish:
			et_str = et_pinglun_publish.getText().toString().trim();
			if (!et_str.equals("")) {
				PublishPingLun();
			}

			break;
		}
	}

	// 发表评论
	private void PublishPingLun() {
		try {
			// The login name is DES-encoded with a fixed key before going into the parameter map
			// with the message id and the raw input text.
			Map<String, String> map = ParamsMapUtil.getFBPLParams(
					DES.encode("12345678", MyApplication.LoginUserName), msgid,
					et_pinglun_publish.getText().toString());
			RequestParams params = new RequestParams(map);
			// Both controls stay disabled until a response arrives, so a second tap cannot post
			// the same comment again; each callback re-enables them.
			but_pinglun_publish.setEnabled(false);
			but_pinglun_tj.setEnabled(false);

			AsyHttpUtil.post(ParamsMapUtil.com_page, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onStart() {
							// The dialog is shown only while attached, matching onCreateView,
							// which creates it only when an activity exists.
							if (getActivity() != null) {
								iDialog.show();
							}
							super.onStart();
						}

						@Override
						public void onFailure(Throwable error, String content) {
							System.out.println("---" + content);
							but_pinglun_publish.setEnabled(true);
							but_pinglun_tj.setEnabled(true);
							if (getActivity() != null) {
								iDialog.dismiss();
								Toast.makeText(getActivity(), "提交失败，请重试", Toast.LENGTH_LONG)
										.show();
							}
							super.onFailure(error, content);
						}

						@Override
						public void onSuccess(String content) {
							try {
								// The reply's return code decides the outcome: "0" means the
								// comment was accepted, and any other value leads to the retry
								// toast.
								String recode = JsonUtil
										.getReCodeFromJson(content);
								System.out.println("+++" + content);
								but_pinglun_publish.setEnabled(true);
								but_pinglun_tj.setEnabled(true);
								iDialog.dismiss();
								// Controls are re-enabled and the dialog closed before this check,
								// so they are restored even when detached; the method then stops
								// because toasts and broadcasts need an activity.
								if(getActivity()==null){
									return;
								}
								if (recode.equals("0")) {
									et_pinglun_publish.setText("");
									if(getActivity()==null){
										return;
									}
									Toast.makeText(getActivity(), "动态评论成功",
											Toast.LENGTH_LONG).show();
									// Two refresh actions are broadcast, one before and one after
									// closeview(), so receivers listening for either action can
									// update.
									Intent refresh_intent = new Intent(
											"com.alvalor.xxt.REFRESH_PL");
									getActivity().sendBroadcast(refresh_intent);
									((PingLunActivity) getActivity())
											.closeview();
									Intent refresh_pl = new Intent(
											"com.alvalor.bjkj.REFRESH");
									getActivity().sendBroadcast(refresh_pl);

								} else {
									if(getActivity()==null){
										return;
									}
									Toast.makeText(getActivity(), "提交失败，请重试",
											Toast.LENGTH_LONG).show();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							super.onSuccess(content);
						}

					});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
