/*
 * Lets the user write a comment on a post, identified by msgid and sendid, and send it to the
 * server. Both send controls trim the text and, if anything is left, post it with the DES-encoded
 * login name. While the request is out, the buttons stay disabled and a progress dialog shows. On
 * a success code the box is cleared and the list reloaded. Then the REFRESH_PL broadcast, which
 * GeRenDongtaiItemfragment listens for to rebuild its comment rows, and a REFRESH_MY broadcast go
 * out, and the host activity's closeview is called.
 */
package com.alvalor.jxhd.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.jxhd.Adapter.DongTaiPLAdapter;
import com.alvalor.jxhd.activity.GeRenPingLunActivity;
import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.activity.TeaPingLunActivity;
import com.alvalor.jxhd.bean.PingLunItem;
import com.alvalor.jxhd.util.AsyHttpUtil;
import com.alvalor.jxhd.util.DES;
import com.alvalor.jxhd.util.DialogUtil;
import com.alvalor.jxhd.util.JsonUtil;
import com.alvalor.jxhd.util.ParamsMapUtil;
import com.alvalor.jxhd.widget.NewListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GerenPinglunfragment extends Fragment implements View.OnClickListener {
	private ImageView back_titleback;

	private TeaPingLunActivity activity;

	private NewListView listView_lv;
	private TextView text_nodata_lv;
	private DongTaiPLAdapter adapter;
	private View loadMoreView;
	private Button loadMoreButton;
	private Handler mHandler;
	private static int pnum = 1;
	private static int flag = 0;
	private Button submit_titleback;
	private EditText et_pinglun_publish;
	private TextView but_pinglun_tj;
	private Button but_pinglun_publish;
	private TextView title_text_back;

	private Handler handler = new Handler();
	private Parcelable state = null;

	Dialog iDialog;
	private String et_str = "";

	private List<PingLunItem> pingLunList = new ArrayList<PingLunItem>();

	private String msgid;
	private String sendid;


	public GerenPinglunfragment() {
	}

	/**
	 * Only the post id and sender id are kept, and onSaveInstanceState stores both under the keys
	 * onCreate reads back.
	 */
	public GerenPinglunfragment(String msgID, String sendidt) {
		msgid = msgID;
		sendid = sendidt;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment the system rebuilds (after a turn) gets its fields back from its saved state.
		if (savedInstanceState != null) {
			msgid = savedInstanceState.getString("msgid");
			sendid = savedInstanceState.getString("sendid");
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("msgid", msgid);
		outState.putString("sendid", sendid);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pinglun_list, container, false);

		back_titleback = (ImageView) view.findViewById(R.id.iv_left_icon);
		back_titleback.setOnClickListener(this);
		Button top_pl_btn = (Button) view.findViewById(R.id.bj_sel);
		// The shared title bar's comment button is hidden because this screen is the comment
		// screen.
		top_pl_btn.setVisibility(View.GONE);
		
		et_pinglun_publish = (EditText) view
				.findViewById(R.id.et_pinglun_publish);
		but_pinglun_publish = (Button) view
				.findViewById(R.id.but_pinglun_publish);
		but_pinglun_publish.setOnClickListener(this);
		but_pinglun_tj = (TextView) view.findViewById(R.id.but_pinglun_tj);
		but_pinglun_tj.setOnClickListener(this);

		if (getActivity() != null) {
			// The progress dialog is made once here and reused by every send; it exists only if
			// the fragment was attached.
			iDialog = DialogUtil.getStartDialog(getActivity());
		}

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_left_icon:
			((GeRenPingLunActivity) getActivity()).toggle();
			break;

		// Both controls behave the same way.
		case R.id.but_pinglun_tj:
			et_str = et_pinglun_publish.getText().toString().trim();
			Log.i("msg", msgid + "   " + sendid);
			// Text that is empty after trimming, such as "   ", sends nothing.
			if (!et_str.equals("")) {
				PublishPingLun();
			}
			break;
		case R.id.but_pinglun_publish:
			et_str = et_pinglun_publish.getText().toString().trim();
			Log.i("msg", msgid + "   " + sendid);
			if (!et_str.equals("")) {
				PublishPingLun();
			}
			break;
		default:
			break;

		}

	}

	private void PublishPingLun() {
		try {
			// The login name is DES-encoded before it goes out, and the comment body is read again
			// from the box untrimmed; the trim above only decides whether to send.
			Map<String, String> map = ParamsMapUtil.getFBPLParams(DES.encode(
					"12345678", MyApplication.LoginUserName), msgid,
					et_pinglun_publish.getText().toString());
			RequestParams params = new RequestParams(map);
			// Both send controls stay disabled until the request fails or answers, so the same
			// comment cannot be sent twice meanwhile.
			but_pinglun_publish.setEnabled(false);
			but_pinglun_tj.setEnabled(false);
			AsyHttpUtil.post(ParamsMapUtil.com_page, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onStart() {
							// The dialog is shown only while the fragment is attached.
							if (getActivity() != null) {
								iDialog.show();
							}
							super.onStart();
						}

						@Override
						public void onFailure(Throwable error, String content) {
							// A failed request re-enables both controls and closes the dialog,
							// leaving the typed text in the box.
							but_pinglun_publish.setEnabled(true);
							but_pinglun_tj.setEnabled(true);
							if (getActivity() != null) {
								iDialog.dismiss();
							}
							super.onFailure(error, content);
						}

						public void onSuccess(String response) {
							try {

								String recode = JsonUtil
										.getReCodeFromJson(response);
								System.out.println("+++" + response);
								// The controls are re-enabled and the dialog closed before the
								// code is checked, so both outcomes restore the screen.
								but_pinglun_publish.setEnabled(true);
								but_pinglun_tj.setEnabled(true);
								if (getActivity() != null) {
									iDialog.dismiss();
								}
								if (recode.equals("0")) {
									et_pinglun_publish.setText("");
									// The text is cleared first, and everything after needs the
									// activity, so a detached fragment stops here.
									if (getActivity() == null) {
										return;
									}
									Toast.makeText(getActivity(), "动态评论成功", Toast.LENGTH_LONG)
											.show();
									// Reloads this screen's own list of comments for the post.
									GetPingLunList();
									// This action is the one GeRenDongtaiItemfragment's receiver
									// handles by removing its comment rows and fetching them
									// again.
									Intent refresh_intent = new Intent(
											"com.alvalor.xxt.REFRESH_PL");
									getActivity().sendBroadcast(refresh_intent);
									((GeRenPingLunActivity) getActivity())
											.closeview();
									Intent refresh_PL = new Intent(
											"com.alvalor.xxt.REFRESH_MY");
									getActivity().sendBroadcast(refresh_PL);

								} else {
									if (getActivity() == null) {
										return;
									}
									Toast.makeText(getActivity(), "提交失败，请重试", Toast.LENGTH_LONG)
											.show();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
							super.onSuccess(response);
						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void GetPingLunList() {

		try {
			// The same request as the list fetch in GeRenDongtaiItemfragment, keyed by sender id
			// and post id.
			Map<String, String> temp = ParamsMapUtil.getOne_HFParams(sendid,
					msgid);
			RequestParams params = new RequestParams(temp);

			AsyHttpUtil.post(ParamsMapUtil.com_page, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(Throwable error, String content) {
							System.out.println("---" + content);
							super.onFailure(error, content);
						}

						public void onSuccess(String response) {
							try {

								String recode = JsonUtil
										.getReCodeFromJson(response);

								System.out.println("pinglun+++" + response);

								if (recode.equals("0")) {
									List<PingLunItem> temp = JsonUtil
											.getDongTplList(response);
									// The list is replaced in place so the adapter sees the new
									// items on notifyDataSetChanged.
									pingLunList.clear();
									pingLunList.addAll(temp);
									adapter.notifyDataSetChanged();
									// An empty result shows the no-data text instead of the list.
									if (pingLunList.size() > 0) {
										listView_lv.setVisibility(View.VISIBLE);
										text_nodata_lv.setVisibility(View.GONE);
									} else {
										listView_lv.setVisibility(View.GONE);
										text_nodata_lv.setVisibility(View.VISIBLE);
									}
								} else {
									if (getActivity() == null) {
										return;
									}
									Toast.makeText(getActivity(), "提交失败，请重试", Toast.LENGTH_LONG)
											.show();
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
							super.onSuccess(response);
						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
