/*
 * Shows one student's records as a list and lets the teacher add, delete, or open them reversed in
 * JKDAQXActivity. onCreate reads the student and class from the intent extras, attaches the list
 * to jkdaDetailInfos and loads it through getData. The send button and editJKDA open
 * AddJKDAActivity for a result, and onActivityResult reloads when it returns 101 with "OK".
 * showDelDialog asks for confirmation, then delJKDA sends the deletion and reloads on success.
 * Every reload clears and refills jkdaDetailInfos in place, which is the list the adapter
 * displays.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.JKDADetailListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.JKDADetailInfo;
import com.alvalor.tschoolforandroidmobile.vo.StuInfo;
import com.alvalor.tschoolforandroidmobile.vo.UserClass;
import com.alvalor.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JKDADetailActivity extends BaseActivity {

	private StuInfo si;
	private UserClass uc;
	private LinearLayout back_button_layout;
	private LinearLayout jkda_qx_layout;
	private ListView body_list;
	private ArrayList<JKDADetailInfo> jkdaDetailInfos;
	private JKDADetailListAdapter jkdaDetailListAdapter;
	private TextView title_str;
	private TextView send_str;
	/**
	 * Request code that links the startActivityForResult call in editJKDA to the matching case in
	 * onActivityResult.
	 */
	private final static int ADDJKDA = 5001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_jkdadetail);
			Bundle bundle = getIntent().getExtras();
			// Each extra is taken only when present; otherwise si or uc stays null.
			if (bundle != null && bundle.getSerializable("stuinfo") != null) {
				si = (StuInfo) bundle.getSerializable("stuinfo");
			}
			if (bundle != null && bundle.getSerializable("userclass") != null) {
				uc = (UserClass) bundle.getSerializable("userclass");
			}
			jkda_qx_layout = (LinearLayout) findViewById(R.id.jkda_qx_layout);
			jkda_qx_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// pass the records in reverse order
					ArrayList<JKDADetailInfo> newlist = new ArrayList<JKDADetailInfo>();
					// Walks from the end: with 3 records, i runs 1, 2, 3 and picks indices 2, 1,
					// 0, so newlist holds the records last-first.
					for (int i = 1; i < jkdaDetailInfos.size() + 1; i++) {
						newlist.add(jkdaDetailInfos.get(jkdaDetailInfos.size() - i));
					}
					Intent intent = new Intent(JKDADetailActivity.this, JKDAQXActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("jkdaList", newlist);
					// The same reversed list is sent under both keys.
					bundle.putSerializable("oldJkdaList", newlist);
					bundle.putSerializable("stuinfo", si);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			jkdaDetailInfos = new ArrayList<JKDADetailInfo>();
			jkdaDetailListAdapter = new JKDADetailListAdapter(this,
					jkdaDetailInfos);
			body_list = (ListView) findViewById(R.id.body_list);
			body_list.setAdapter(jkdaDetailListAdapter);
			back_button_layout = (LinearLayout) findViewById(R.id.back_button_layout);
			back_button_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			title_str = (TextView) findViewById(R.id.title_str);
			// The title becomes the student's name followed by the layout's existing title text,
			// trimmed; String.valueOf turns a null name into the text "null".
			title_str.setText(new StringBuilder(String.valueOf(si.getUsername())).append(
					title_str.getText().toString().trim()).toString());
			send_str = (TextView) findViewById(R.id.send_str);
			send_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// New entries go through the same editJKDA path, here with a fresh empty
					// record.
					editJKDA(new JKDADetailInfo());
				}
			});
			getData();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void editJKDA(JKDADetailInfo ji) {
		Intent intent = new Intent(JKDADetailActivity.this, AddJKDAActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("stuinfo", si);
		bundle.putSerializable("jkdadetailinfo", ji);
		bundle.putSerializable("userclass", uc);
		intent.putExtras(bundle);
		startActivityForResult(intent, ADDJKDA);
	}

	private void getData() {
		showProgressDialog();
		// Query arguments are the teacher id, the student's jxtcode, the fixed strings "1000" and
		// "1", the class's area id and the ISCMCC flag.
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				// Clearing first means a non-zero reCode or a parse failure ends with an empty
				// list; the entry to the reversed view is only shown or hidden when reCode is 0.
				jkdaDetailInfos.clear();
				dismissProgressDialog();
				Log.i("test", "response =" + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("reObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							// Each array element is read back as a JSON string and mapped to
							// JKDADetailInfo by JSONUtils.
							JKDADetailInfo jd = JSONUtils.fromJson(jsonArray
									.getString(i), JKDADetailInfo.class);
							jkdaDetailInfos.add(jd);
						}
						// The entry to the reversed view appears only when at least one record
						// came back, so it is never opened on an empty list.
						if (jkdaDetailInfos.size() > 0) {
							jkda_qx_layout.setVisibility(View.VISIBLE);
						} else {
							jkda_qx_layout.setVisibility(View.GONE);
						}
						jkdaDetailListAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					Log.e("test", "getData parse failed", e);
					Toast.makeText(JKDADetailActivity.this, "操作失败，请重试",
							Toast.LENGTH_LONG).show();
				}
				jkdaDetailListAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message =" + message);
			}
		}).getJKDAForStu(USERSCHOOL.getTeacherid(), si.getJxtcode(), "1000", "1", uc.getAreaid(),ISCMCC(this,
				myApp.getUserSchool().getMobtype()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ADDJKDA:
			// The returned intent can be null, for example when the child screen is closed with
			// back, so the result string is read only when it exists.
			String result = data != null ? data.getStringExtra("result") : null;
			// Only result code 101 carrying "OK" causes a reload; any other outcome leaves the
			// list as it is.
			if (resultCode == 101 && "OK".equals(result)) {
				getData();
			}

			break;
		}
	}

	/**
	 * guid is final because the dialog's button listener captures it; cancelling passes no
	 * listener, so the dialog just closes.
	 */
	public void showDelDialog(final String guid) {
		new AlertDialog.Builder(this)
				.setTitle("系统提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage("您是否要删除该档案？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								delJKDA(guid);
							}
						}).setNegativeButton("取消", null).show();
	}

	private void delJKDA(String guid) {
		showProgressDialog();
		// The delete call uses the logged-in school's area id, not the class's area id that
		// getData uses.
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				// The dialog is closed before parsing, so it goes away whatever the reply
				// contains.
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						Toast.makeText(JKDADetailActivity.this, "删除成功",
								Toast.LENGTH_LONG).show();
						// A successful delete reloads the list, and getData opens its own progress
						// dialog for that request.
						getData();
					} else {
						Toast.makeText(JKDADetailActivity.this, "操作失败，请重试",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(JKDADetailActivity.this, "操作失败，请重试",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
				Toast.makeText(JKDADetailActivity.this, "操作失败，请重试",
						Toast.LENGTH_LONG).show();

			}
		}).delJKDA(USERSCHOOL.getTeacherid(), USERSCHOOL.getAreaid(), guid,ISCMCC(
				this, myApp.getUserSchool().getMobtype()));
	}
}
