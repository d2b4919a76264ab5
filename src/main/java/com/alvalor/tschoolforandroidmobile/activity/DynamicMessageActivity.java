/*
 * Shows a paged list of dynamic messages from the server, opens a detail screen for the tapped
 * entry and lets the user clear the loaded messages. On creation it finds the two buttons, wires
 * their click listeners, sends a cancelReminder request and attaches refresh and last-item
 * listeners to the pull-to-refresh list. Every onResume then reloads page 1 through getData, which
 * parses each response into the shared dynamicMessage list that the adapter renders, advances
 * pageNo and rebuilds messageIds. clearMessage sends messageIds to the server and, on success,
 * reloads the list from the first page.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.DynamicMessageAdapter;
import com.alvalor.tschoolforandroidmobile.vo.DynamicMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态信息
 *
 */
public class DynamicMessageActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView backButton; // 返回

	private ListView body_list;

	private PullToRefreshListView pr_body_list;

	private TextView newmessageButton; // 清空消息

	/**
	 * Backing list for the adapter: getData clears it on refresh and appends to it otherwise, and
	 * the item click handler indexes into it.
	 */
	private ArrayList<DynamicMessage> dynamicMessage = new ArrayList<DynamicMessage>();

	private DynamicMessageAdapter dynamicMessageAdapter;

	/**
	 * Next page to request; it is reset to 1 on refresh and incremented only after a response with
	 * retCode 0, so a failed load asks for the same page again.
	 */
	private int pageNo = 1;

	private int pageSize = 10;

	/**
	 * Comma-separated messageid values of every loaded entry, such as "7,8,9" for three entries;
	 * clearMessage sends it as is.
	 */
	private String messageIds = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_dynamic_message);

		findViews();
		bindListener();
		initView();

	}

	private void findViews() {

		backButton = (TextView) findViewById(R.id.backButton);

		newmessageButton = (TextView) findViewById(R.id.newmessageButton);

	}

	private void bindListener() {

		backButton.setOnClickListener(this);

		newmessageButton.setOnClickListener(this);
	}

	private void initView() {

		// The reminder request only logs its response, and nothing waits for it.
		cancelReminder();

		dynamicMessageAdapter = new DynamicMessageAdapter(this, dynamicMessage);

		pr_body_list = (PullToRefreshListView) findViewById(R.id.pr_body_list);

		pr_body_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down reloads from the first page and replaces the list.
						getData(true);
					}
				});
		pr_body_list
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						// Reaching the end of the list requests the next page and appends it.
						getData(false);
					}
				});

		body_list = pr_body_list.getRefreshableView();

		body_list.setAdapter(dynamicMessageAdapter);

		// position - 1: the pull-to-refresh header occupies the first row
		body_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// Source "class" opens the class detail screen with only the guid, "theme" passes
				// the entry's display fields to the theme screen, and any other source treats the
				// guid as a post id; both comparisons ignore case.
				if (dynamicMessage.get(position - 1).getSource()
						.equalsIgnoreCase("class")) {
					Intent i = new Intent(DynamicMessageActivity.this,
							BJKJDetail1Activity.class);
					Bundle b = new Bundle();
					b.putString("guid", dynamicMessage.get(position - 1)
							.getGuid()); // 动态信息guid
					i.putExtras(b);
					startActivity(i);
				}

				else if (dynamicMessage.get(position - 1).getSource()
						.equalsIgnoreCase("theme")) {
					Intent i = new Intent(DynamicMessageActivity.this,
							BJKJDetailJustThemeActivity.class);
					Bundle b = new Bundle();
					b.putString("id", dynamicMessage.get(position - 1)
							.getGuid());
					b.putString("name", dynamicMessage.get(position - 1) // 发送人
							.getSendname());
					b.putString("userimg", dynamicMessage.get(position - 1) // 用户头像
							.getUserimg());
					b.putString("submittime", dynamicMessage.get(position - 1) // 提交时间
							.getSubmittime());
					b.putString("title", dynamicMessage.get(position - 1) // 标题
							.getTitle());
					b.putString("imagelist", dynamicMessage.get(position - 1) // 图片信息
							.getImagelist());
					i.putExtras(b);
					startActivity(i);
				}else {
					Intent i = new Intent(DynamicMessageActivity.this,
							PostDetailActivity.class);
					Bundle b = new Bundle();
					b.putString("Postid", dynamicMessage.get(position - 1)
							.getGuid());
					i.putExtras(b);
					startActivity(i);
				}
			}
		});

	}

	/**
	 * With isRefresh true this restarts at page 1 and replaces the list; with false it appends the
	 * next page.
	 */
	private void getData(final Boolean isRefresh) {

		showProgressDialog();

		// pageNo must be reset here because the request arguments below are read when the call is
		// made.
		if (isRefresh)
			pageNo = 1;

		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {

				dismissProgressDialog();

				Log.i("response", response + "");

				// The old entries are cleared only once a response arrives, so a failed refresh
				// keeps them visible.
				if (isRefresh) {
					dynamicMessage.clear();
					dynamicMessageAdapter.notifyDataSetChanged();
					// Only a refresh ends the pull animation; load-more has no animation to end.
					pr_body_list.onRefreshComplete();
				}

				try {

					JSONObject jsonObject = new JSONObject(response);
					// A missing or nonzero retCode leaves pageNo and messageIds unchanged,
					// although a refresh has already emptied the list.
					if (jsonObject.has("retCode")
							&& jsonObject.getInt("retCode") == 0) {

						JSONArray jsonArray = jsonObject.getJSONArray("retObj");

						// Each field is copied only when its key is present, so absent keys leave
						// that property at the DynamicMessage default.
						for (int i = 0; i < jsonArray.length(); i++) {
							DynamicMessage dm = new DynamicMessage();

							JSONObject jObject = jsonArray.getJSONObject(i);

							if (jObject.has("guid")) {
								dm.setGuid(jObject.getString("guid"));
							}

							if (jObject.has("qgradeid")) {
								dm.setQgradeid(jObject.getString("qgradeid"));
							}

							if (jObject.has("title")) {
								dm.setTitle(jObject.getString("title"));
							}

							if (jObject.has("type")) {
								dm.setType(jObject.getString("type"));
							}

							if (jObject.has("source")) {
								dm.setSource(jObject.getString("source"));
							}

							if (jObject.has("submittime")) {
								dm.setSubmittime(jObject.getString("submittime"));
							}

							if (jObject.has("recontent")) {
								dm.setRecontent(jObject.getString("recontent"));
							}

							if (jObject.has("sendid")) {
								dm.setSendid(jObject.getString("sendid"));
							}

							if (jObject.has("imagelist")) {
								dm.setImagelist(jObject.getString("imagelist"));
							}

							if (jObject.has("SerialNumber")) {
								dm.setSerialNumber(jObject.getString("SerialNumber"));
							}

							if (jObject.has("userimg")) {
								dm.setUserimg(jObject.getString("userimg"));
							}

							if (jObject.has("sendname")) {
								dm.setSendname(jObject.getString("sendname"));
							}

							if (jObject.has("replyid")) {
								dm.setReplyid(jObject.getString("replyid"));
							}

							if (jObject.has("messageid")) {
								dm.setMessageid(jObject.getString("messageid"));
							}

							dynamicMessage.add(dm);
						}

						// The list keeps entries from earlier pages, so this toast appears only
						// when nothing is loaded at all, for example when the first page is empty.
						if (dynamicMessage.size() == 0) {

							Toast.makeText(DynamicMessageActivity.this, "暂无动态信息", Toast.LENGTH_SHORT).show();
						} else {
							// messageIds is rebuilt from the whole list each time: ids 7, 8 and 9
							// become "7,8,9", covering every page loaded so far.
							messageIds = dynamicMessage.get(0).getMessageid();

							for (int index = 1; index < dynamicMessage.size(); index++) {
								messageIds = messageIds + "," + dynamicMessage.get(index).getMessageid();
							}
						}

						dynamicMessageAdapter.notifyDataSetChanged();

						// The page advances only after a successful parse, so the next load-more
						// asks for the following page.
						pageNo++;

					}
				} catch (JSONException e) {
					// A parse error partway through keeps the entries appended before it, and
					// pageNo does not advance.
					dismissProgressDialog();
					Toast.makeText(DynamicMessageActivity.this, "查询动态信息失败", Toast.LENGTH_SHORT).show();
					Log.i("test", e.toString());
				}
			}

			@Override
			public void onFailure(String message) {

				dismissProgressDialog();

				if (isRefresh) {
					// The pull animation must be ended on failure too, or the header would stay in
					// its refreshing state.
					pr_body_list.onRefreshComplete();
				}

				Toast.makeText(DynamicMessageActivity.this, "查询动态信息失败", Toast.LENGTH_SHORT).show();
				Log.i("test", "message = " + message);

			}
		}).DynamicMessage(USERSCHOOL.getTeacherid(), USER.getUser_pw(),
				USERSCHOOL.getAreaid(), pageNo + "", pageSize + "",ISCMCC(this, USERSCHOOL.getMobtype()));
	}

	/**
	 * 清空提醒
	 */
	private void cancelReminder() {
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {

				Log.i("8888888888", response);

			}

			@Override
			public void onFailure(String message) {

			}
		}).cancelReminder(USERSCHOOL.getTeacherid(), USERSCHOOL.getPwDistin(),
				USERSCHOOL.getAreaid(), USERSCHOOL.getSchid(),ISCMCC(DynamicMessageActivity.this, USERSCHOOL.getMobtype()));

	}

	/**
	 * 清空消息
	 */
	private void clearMessage() {

		// This dialog is dismissed in every outcome; on success getData then opens its own dialog.
		showProgressDialog();

		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {

				dismissProgressDialog();

				Log.i("response", response + "");

				try {

					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")
							&& jsonObject.getInt("retCode") == 0) {

						// Reloading from page 1 also rebuilds messageIds from whatever the server
						// still returns.
						getData(true);
						Toast.makeText(DynamicMessageActivity.this, "已清空",
								Toast.LENGTH_SHORT).show();

					}
				} catch (Exception e) {
					dismissProgressDialog();
					Toast.makeText(DynamicMessageActivity.this, "清空失败",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();

				Toast.makeText(DynamicMessageActivity.this, "清空失败",
						Toast.LENGTH_SHORT).show();
			}
		}).clearMessage(USERSCHOOL.getTeacherid(), USER.getUser_pw(),
				USERSCHOOL.getAreaid(), messageIds,ISCMCC(this, USERSCHOOL.getMobtype()));

	}

	@Override
	public void onClick(View v) {
		// Back closes the screen; the clear button sends the currently loaded message ids for
		// deletion.
		switch (v.getId()) {
			case R.id.backButton:
				finish();
				break;

			case R.id.newmessageButton:
				clearMessage();
				break;

		}

	}

	/**
	 * The list reloads on every resume, including the first one after onCreate and each return
	 * from a detail screen, so it follows the server's current state.
	 */
	@Override
	protected void onResume() {
		getData(true);

		super.onResume();
	}

}
