/*
 * Works in three network steps that fill or read the same state. getGroups loads the group lists
 * once. Each spinner choice runs getPeople, which refills the member lists. The send button turns
 * the ticked rows into an id string for sendMessage. Name and id lists are kept in step by index,
 * and the two adapters show the name lists directly, so each refill ends with
 * notifyDataSetChanged. Every request shows the progress dialog and dismisses it on either result.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校内通知: a message to colleagues of the school, the "校内通知" choice next to SendMessageActivity's
 * "班级发送" (JYHDDetailActivity, InboxActivity, JYHDActivity, InboxInfo2Activity). The spinner
 * lists the school's groups (teagroup), the list the members of the chosen group (groupmem) to
 * tick, and the text goes to the ticked members with fun_msgsend (Api.sendMessage, as the reply
 * of InboxActivity), after which the points are added as for any sent message.
 */
public class SendXNMessageActivity extends BaseActivity {
	private TextView back_str, send_str;
	private Spinner group_spinner;
	private ListView people_list;
	private EditText send_edit;
	/**
	 * groupNames and groupIds are parallel lists, so spinner position i stands for groupIds at
	 * index i.
	 */
	private ArrayList<String> groupNames = new ArrayList<String>();
	private ArrayList<String> groupIds = new ArrayList<String>();
	/**
	 * Members are paired the same way, so a ticked list position maps to the id in peopleIds at
	 * that index.
	 */
	private ArrayList<String> peopleNames = new ArrayList<String>();
	private ArrayList<String> peopleIds = new ArrayList<String>();
	private ArrayAdapter<String> groupAdapter;
	private ArrayAdapter<String> peopleAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_send_xn_message);
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			group_spinner = (Spinner) findViewById(R.id.group_spinner);
			groupAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, groupNames);
			groupAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			group_spinner.setAdapter(groupAdapter);
			group_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// The spinner position indexes groupIds, and each change of choice reloads the
					// member list.
					getPeople(groupIds.get(position));
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			people_list = (ListView) findViewById(R.id.people_list);
			// Multiple choice lets several members be ticked, and getReceId reads the ticked
			// positions.
			people_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			peopleAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice,
					peopleNames);
			people_list.setAdapter(peopleAdapter);
			send_edit = (EditText) findViewById(R.id.send_edit);
			send_str = (TextView) findViewById(R.id.send_str);
			send_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The checks run in order: no receiver first, then empty text. The text is
					// trimmed both for the check and for the send.
					String receId = getReceId();
					if (receId.length() == 0) {
						Toast.makeText(SendXNMessageActivity.this, "请选择接收人", Toast.LENGTH_SHORT).show();
					} else if (send_edit.getText().toString().trim().isEmpty()) {
						Toast.makeText(SendXNMessageActivity.this, "请输入信息内容", Toast.LENGTH_SHORT).show();
					} else {
						sendMessage(send_edit.getText().toString().trim(), receId);
					}
				}
			});
			getGroups();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The ticked members' ids, comma-joined. */
	private String getReceId() {
		StringBuffer sb = new StringBuffer();
		SparseBooleanArray checked = people_list.getCheckedItemPositions();
		// The loop walks the member ids, so only positions of the current list count, and unset
		// positions read false. For example, ids [a, b, c] with rows 0 and 2 ticked give "a,c".
		// Nothing ticked gives "", which the send button refuses.
		for (int i = 0; i < peopleIds.size(); i++) {
			if (checked != null && checked.get(i)) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(peopleIds.get(i));
			}
		}
		return sb.toString();
	}

	private void getGroups() {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("retObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							// Entries are appended, not replaced. In this screen the lists are
							// filled only by this call, made once from onCreate.
							groupIds.add(jsonArray.getJSONObject(i).optString("groupid"));
							groupNames.add(jsonArray.getJSONObject(i).optString("groupname"));
						}
						groupAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
			}
		}).getXNList(myApp.getUserSchool().getTeacherid(), myApp.getUser_2().getUser_pw(),
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	private void getPeople(String groupid) {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				// Old members and their ticks are cleared before parsing, so ticks of one group
				// never carry over to another. A bad answer or a non-zero retCode leaves the list
				// empty.
				peopleIds.clear();
				peopleNames.clear();
				people_list.clearChoices();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("retObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							peopleIds.add(jsonArray.getJSONObject(i).optString("userid"));
							peopleNames.add(jsonArray.getJSONObject(i).optString("username"));
						}
					}
				} catch (JSONException e) {
				}
				// The refresh comes after the try, so an emptied list is shown even when parsing
				// fails.
				peopleAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				// On failure the lists keep the previous group's members and ticks.
				Log.i("test", "message = " + message);
			}
		}).getXNPeople(myApp.getUserSchool().getTeacherid(), myApp.getUser_2().getUser_pw(), groupid,
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	private void sendMessage(String content, final String receId) {
		showProgressDialog();
		new Api(this, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				dismissProgressDialog();
				Log.i("test", "send_response = " + response.result);
				try {
					JSONObject jsonObject = new JSONObject(response.result);
					if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
						Toast.makeText(SendXNMessageActivity.this, "发送成功，请等待系统发送", Toast.LENGTH_SHORT).show();
						send_edit.setText("");
						// On success the text and ticks are reset, but the group and its members
						// stay for another message.
						people_list.clearChoices();
						peopleAdapter.notifyDataSetChanged();
						// The receiver count for the points is the number of ids, so "a,c" splits
						// into 2.
						addIntegral("4", myApp.getUserSchool().getAreaid(), myApp.getUserSchool().getTeacherid(),
								String.valueOf(receId.split(",").length), receId, myApp.getUserSchool().getSchid(),
								myApp.getUserSchool().getIsbzr(), "",
								ISCMCC(SendXNMessageActivity.this, myApp.getUserSchool().getMobtype()));
					} else {
						// The server's retMsg is shown when present; otherwise the default failure
						// text is shown.
						Toast.makeText(SendXNMessageActivity.this, jsonObject.optString("retMsg", "发送失败，请重试"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(SendXNMessageActivity.this, "发送失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissProgressDialog();
				Toast.makeText(SendXNMessageActivity.this, "发送失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}).sendMessage(USERSCHOOL.getTeacherid(), USER.getUser_pw(), content, "3", receId, USERSCHOOL.getAreaid(), "",
				"", "", ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}
}
