/*
 * Shows one teacher message box (inbox, outbox or favorites), picked by the "boxtype" extra, in a
 * pull-to-refresh list that loads 20 entries per page from the server through Api. Each loader
 * clears or extends the shared myMessages list, which the box's adapter also holds, and then
 * notifies that adapter; checkList holds one selection flag per entry and is handed to the outbox
 * and favorites adapters. A long press switches the outbox or favorites into multi-select mode,
 * where the title bar buttons become cancel and select-all, and cancelDelete or the back key leave
 * it. The public helpers for reply, phone call, collecting, forwarding and deleting post to the
 * server and then show a toast, reload the box or open another screen.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.JYHDCollListAdapter;
import com.alvalor.tschoolforandroidmobile.adapter.JYHDRecvListAdapter;
import com.alvalor.tschoolforandroidmobile.adapter.JYHDSendListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.MyMessage;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JYHDActivity extends BaseActivity {

	/**
	 * Request code for the detail screen; onActivityResult matches it to mark the opened message
	 * as read.
	 */
	private static final int MESSAGEDETAIL = 5001;
	private PullToRefreshListView bodyList;
	private Button jyhd_bottom_recv_button, jyhd_bottom_send_button,
			jyhd_bottom_coll_button, del_all_button;
	private JYHDRecvListAdapter recvAdapter;
	private JYHDSendListAdapter sendAdapter;
	private JYHDCollListAdapter collAdapter;
	private EditText huifuEditText;
	/**
	 * The adapter is built on this same list object, so loaders must clear and add in place rather
	 * than assign a new list, or the adapter would keep showing the old entries.
	 */
	private ArrayList<MyMessage> myMessages = new ArrayList<MyMessage>();
	private ListView listView;
	private LayoutInflater myInflater;
	private TextView title_str, back_str, send_str;
	private LinearLayout bottom_layout;
	/**
	 * boxtype comes from the launching intent in lower case ("send", "recv", "coll") and chooses
	 * the adapter; messageType is the upper-case form the server calls and delete dialogs use, and
	 * the bottom buttons change it.
	 */
	private String messageType = "RECV", boxtype;
	private int openedRow = 0;
	private SharedPreferences sp;
	/**
	 * Parallel to myMessages: entry i is the selected flag of message i in multi-select mode, and
	 * it is cleared whenever a box reloads from page 1.
	 */
	private ArrayList<Boolean> checkList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jyhd);
		// boxtype stays null when the extra is missing, and then no adapter is attached and no box
		// is loaded.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.getString("boxtype") != null) {
				boxtype = bundle.getString("boxtype");
			}
		}
		checkList = new ArrayList<Boolean>();
		// A stored "messageright" of "0", or no stored value, makes the compose button offer a
		// choice of two send screens instead of one.
		sp = getSharedPreferences("messageright", Context.MODE_PRIVATE);
		back_str = (TextView) findViewById(R.id.back_str);
		back_str.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same button both closes the screen and leaves multi-select mode; which one
				// happens depends on the text that the long-click handler and cancelDelete set.
				if (back_str.getText().equals("返回")) {
					finish();
				} else if (back_str.getText().equals("取消")) {
					cancelDelete();
				}
			}
		});
		send_str = (TextView) findViewById(R.id.send_str);
		send_str.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In multi-select mode this button reads as select-all and marks every checkList
				// entry; otherwise it opens a compose screen.
				if (boxtype.equals("send") && sendAdapter.getFlag()) {
					for (int i = 0; i < checkList.size(); i++) {
						checkList.set(i, true);
					}
					sendAdapter.notifyDataSetChanged();
				} else if (boxtype.equals("coll") && collAdapter.getFlag()) {
					for (int i = 0; i < checkList.size(); i++) {
						checkList.set(i, true);
					}
					collAdapter.notifyDataSetChanged();
				} else {
					if (sp.getString("messageright", "0").equals("0")) {
						new AlertDialog.Builder(JYHDActivity.this)
								.setTitle("请选择")
								.setItems(new String[] { "校内通知", "班级发送" },
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface arg0,
													int arg1) {
												// Item 0 opens the school-wide send screen and item
												// 1 the class send screen, in the order of the array
												// above.
												switch (arg1) {
												case 0:
													startActivity(new Intent(
															JYHDActivity.this,
															SendXNMessageActivity.class));
													break;
												case 1:
													startActivity(new Intent(
															JYHDActivity.this,
															SendMessageActivity.class));

													break;
												}
											}
										}).setNegativeButton("取消", null).show();
					} else {
						startActivity(new Intent(JYHDActivity.this,
								SendMessageActivity.class));
					}
				}
			}
		});

		del_all_button = (Button) findViewById(R.id.del_all_button);
		del_all_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Passes messageType, not boxtype, so the dialog's "SEND" and "COLL" branches
				// depend on the upper-case value.
				showDelAllDialog(messageType);
			}
		});

		bodyList = (PullToRefreshListView) findViewById(R.id.body_list);
		bodyList.setDividerDrawable(null);
		// A pull resets paging and reloads page 1 of whichever box this screen was opened with.
		bodyList.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if ("send".equals(boxtype)) {
					getSends("SEND", true);
				}
				if ("recv".equals(boxtype)) {
					getRecvs("RECV", true);
				}
				if ("coll".equals(boxtype)) {
					getColls(true);
				}
			}
		});
		bodyList.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Reaching the last row asks for the next page only while the previous response
				// was a full page.
				if (!isLastPage) {
					if ("send".equals(boxtype)) {
						getSends("SEND", false);
					}
					if ("recv".equals(boxtype)) {
						getRecvs("RECV", false);
					}
					if ("coll".equals(boxtype)) {
						getColls(false);
					}
				}
			}
		});
		// Only the adapter matching boxtype is created; the others stay null.
		listView = bodyList.getRefreshableView();
		if ("send".equals(boxtype)) {
			sendAdapter = new JYHDSendListAdapter(JYHDActivity.this,
					myMessages);
			listView.setAdapter(sendAdapter);
		}
		if ("recv".equals(boxtype)) {
			recvAdapter = new JYHDRecvListAdapter(JYHDActivity.this,
					myMessages, hasSimCard());
			listView.setAdapter(recvAdapter);
		}
		if ("coll".equals(boxtype)) {
			collAdapter = new JYHDCollListAdapter(JYHDActivity.this,
					myMessages, USERSCHOOL.getTeacherid(), hasSimCard());
			listView.setAdapter(collAdapter);
			// Favorites hides the compose button from the start; the long-click handler shows it
			// again as select-all.
			send_str.setVisibility(View.GONE);
		}

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// In multi-select mode a tap toggles the row's flag and redraws just that row;
				// otherwise it opens the message.
				if (boxtype.equals("send") && sendAdapter.getFlag()) {
					// The list positions run one ahead of myMessages, so position - 1 indexes the
					// backing list and checkList, while updateOne receives the raw position.
					if (checkList.get(position - 1)) {
						checkList.set(position - 1, false);
						sendAdapter.updateOne(listView, position, false);
					} else {
						checkList.set(position - 1, true);
						sendAdapter.updateOne(listView, position, true);
					}
				} else if (boxtype.equals("coll") && collAdapter.getFlag()) {
					if (checkList.get(position - 1)) {
						checkList.set(position - 1, false);
						collAdapter.updateOne(listView, position, false);
					} else {
						checkList.set(position - 1, true);
						collAdapter.updateOne(listView, position, true);
					}
				} else {
					// openedRow keeps the index of the opened message, so onActivityResult can mark
					// that same entry as read.
					openedRow = position - 1;
					Intent i;
					// Inbox entries open the inbox detail screen; outbox and favorites share the
					// general detail screen.
					if ("RECV".equals(messageType)) {
						i = new Intent(JYHDActivity.this,
								InboxInfoActivity.class);
					} else {
						i = new Intent(JYHDActivity.this,
								MessageDetailActivity.class);
					}
					Bundle b = new Bundle();
					b.putSerializable("myMessage",
							myMessages.get(position - 1));
					b.putSerializable("messageType", messageType);
					i.putExtras(b);
					// Started for a result so the detail screen can report that the message was
					// read.
					startActivityForResult(i, MESSAGEDETAIL);
				}
			}
		});
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Enables checkboxes in the outbox or favorites adapter and switches the title bar
				// into delete mode.
				if (boxtype.equals("send")) {
					sendAdapter.setFlag(true);
					sendAdapter.notifyDataSetChanged();
				} else if (boxtype.equals("coll")) {
					collAdapter.setFlag(true);
					collAdapter.notifyDataSetChanged();
				}
				del_all_button.setVisibility(View.VISIBLE);
				back_str.setText("取消");
				send_str.setText("全选");
				send_str.setVisibility(View.VISIBLE);
				// Returning true consumes the long press, so the tap handler does not also open
				// the message.
				return true;
			}
		});
		// title_str has to be found before setBottomBar, which sets the title text and starts the
		// first load.
		title_str = (TextView) findViewById(R.id.title_str);
		setBottomBar();
	}

	private void setBottomBar() {
		bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
		jyhd_bottom_recv_button = (Button) findViewById(R.id.jyhd_bottom_recv_button);
		jyhd_bottom_send_button = (Button) findViewById(R.id.jyhd_bottom_send_button);
		jyhd_bottom_coll_button = (Button) findViewById(R.id.jyhd_bottom_coll_button);

		// Each boxtype branch selects its tab, sets the title and messageType, and starts the
		// first page load.
		if ("send".equals(boxtype)) {
			jyhd_bottom_send_button.setSelected(true);
			title_str.setText("发件箱");
			messageType = "SEND";
			getSends("SEND", true);
			send_str.setVisibility(View.VISIBLE);
			bottom_layout.setVisibility(View.VISIBLE);
		}
		if ("recv".equals(boxtype)) {
			jyhd_bottom_recv_button.setSelected(true);
			title_str.setText("收件箱");
			messageType = "RECV";
			getRecvs("RECV", true);
			send_str.setVisibility(View.VISIBLE);
			bottom_layout.setVisibility(View.VISIBLE);
		}
		if ("coll".equals(boxtype)) {
			jyhd_bottom_coll_button.setSelected(true);
			title_str.setText("收藏夹");
			messageType = "COLL";
			getColls(true);
			send_str.setVisibility(View.GONE);
			bottom_layout.setVisibility(View.VISIBLE);
		}

		// Each tab switch changes messageType and reloads page 1 with the matching loader.
		jyhd_bottom_recv_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jyhd_bottom_recv_button.setSelected(true);
				jyhd_bottom_send_button.setSelected(false);
				jyhd_bottom_coll_button.setSelected(false);
				title_str.setText("收件箱");
				messageType = "RECV";
				getRecvs("RECV", true);
				send_str.setVisibility(View.VISIBLE);
				bottom_layout.setVisibility(View.VISIBLE);
			}
		});
		jyhd_bottom_send_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jyhd_bottom_recv_button.setSelected(false);
				jyhd_bottom_send_button.setSelected(true);
				jyhd_bottom_coll_button.setSelected(false);
				title_str.setText("发件箱");
				messageType = "SEND";
				getSends("SEND", true);
				send_str.setVisibility(View.VISIBLE);
				bottom_layout.setVisibility(View.VISIBLE);
			}
		});
		jyhd_bottom_coll_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				jyhd_bottom_recv_button.setSelected(false);
				jyhd_bottom_send_button.setSelected(false);
				jyhd_bottom_coll_button.setSelected(true);
				title_str.setText("收藏夹");
				messageType = "COLL";
				getColls(true);
				send_str.setVisibility(View.GONE);
				// Unlike the initial favorites setup, tapping this tab also hides the bottom bar.
				bottom_layout.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Paging state shared by all three loaders: pages are 1-based and hold 20 entries.
	 */
	private int currentPage = 1;
	private final int pageSize = 20;
	/**
	 * Set once a response holds fewer than pageSize entries; a refresh clears it.
	 */
	private boolean isLastPage = false;

	protected void getColls(final boolean isRefresh) {
		showProgressDialog();
		// A refresh starts over at page 1 and drops the loaded entries and their selection flags
		// before the request goes out.
		if (isRefresh) {
			currentPage = 1;
			myMessages.clear();
			isLastPage = false;
			checkList.clear();
		} else {
			// Load-more advances the page before the request, so the page number sent is already
			// the new one.
			currentPage++;
		}
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				if (isRefresh) {
					bodyList.onRefreshComplete();
				}
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")
							&& (jsonObject.getInt("retCode") == 0)) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("retObj");
						// With 20 per page, a reply of 13 entries marks the last page; a final
						// page of exactly 20 makes one more request whose empty reply sets the
						// flag.
						if (jsonArray.length() < pageSize) {
							isLastPage = true;
						}
						for (int i = 0; i < jsonArray.length(); i++) {
							MyMessage mm = new MyMessage();
							JSONObject jObject = jsonArray.getJSONObject(i);
							// Favorites entries use lower-case keys, and their collection time is
							// stored as the submit time.
							if (jObject.has("id")) {
								mm.setMESSAGEID(jObject.getString("id"));
							}
							if (jObject.has("msgcontent")) {
								mm.setCONTENT(jObject.getString("msgcontent"));
							}
							if (jObject.has("coltime")) {
								mm.setSUBMITTIME(jObject.getString("coltime"));
							}
							if (jObject.has("sendid")) {
								mm.setSENDID(jObject.getString("sendid"));
							}
							if (jObject.has("username")) {
								mm.setSENDNAME(jObject.getString("username"));
							}
							if (jObject.has("SerialNumber")) {
								mm.setSerialNumber(jObject
										.getString("SerialNumber"));
							}
							myMessages.add(mm);
						}

						// Hands the shared checkList to the adapter after each load, so both work
						// on the same flags.
						collAdapter.setList(checkList);
						collAdapter.notifyDataSetChanged();
					}

				} catch (JSONException e) {
					// A malformed reply still redraws the list, which a refresh has already
					// emptied, and shows a failure toast.
					collAdapter.notifyDataSetChanged();
					Toast.makeText(JYHDActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				if (isRefresh) {
					bodyList.onRefreshComplete();
				} else {
					// Undoes the page increment of a failed load-more so the next attempt asks for
					// the same page again.
					currentPage--;
				}
				Log.i("test", "message = " + message);
			}
		}).getCollList(USERSCHOOL.getTeacherid(), USER.getUser_pw(),
				USERSCHOOL.getAreaid(), pageSize + "", currentPage + "",
				ISCMCC(JYHDActivity.this, myApp.getUserSchool().getMobtype()));

	}

	protected void getRecvs(final String type, final boolean isRefresh) {
		showProgressDialog();
		if (isRefresh) {
			currentPage = 1;
			myMessages.clear();
			checkList.clear();
			isLastPage = false;
		} else {
			currentPage++;
		}
		// getMessageBox takes the page number before the page size, the reverse of getCollList's
		// order.
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				if (isRefresh) {
					bodyList.onRefreshComplete();
				}
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")
							&& (jsonObject.getInt("retCode") == 0)) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("retObj");
						if (jsonArray.length() < pageSize) {
							isLastPage = true;
						}
						// Appends the parsed entries to myMessages; a JSON error partway leaves
						// the entries added so far in place.
						getMessages(jsonArray, type);

					}
					// Runs only when the reply parses; a JSON error skips the redraw.
					recvAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				if (isRefresh) {
					bodyList.onRefreshComplete();
				} else {
					currentPage--;
				}
			}
		}).getMessageBox(USERSCHOOL.getTeacherid(), USER.getUser_pw(), type,
				currentPage + "", pageSize + "", USERSCHOOL.getAreaid(),
				ISCMCC(JYHDActivity.this, myApp.getUserSchool().getMobtype()));

	}

	protected void getSends(final String type, final boolean isRefresh) {
		showProgressDialog();
		if (isRefresh) {
			currentPage = 1;
			myMessages.clear();
			isLastPage = false;
			checkList.clear();
		} else {
			currentPage++;
		}
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				if (isRefresh) {
					bodyList.onRefreshComplete();
				}
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")
							&& (jsonObject.getInt("retCode") == 0)) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("retObj");
						if (jsonArray.length() < pageSize) {
							isLastPage = true;
						}
						getMessages(jsonArray, type);
						// Only done on a successful reply, unlike the redraw below, which runs
						// whatever the reply was.
						sendAdapter.setList(checkList);
					}

				} catch (JSONException e) {
				}
				sendAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				if (isRefresh) {
					bodyList.onRefreshComplete();
				} else {
					currentPage--;
				}
				Log.i("test", "message = " + message);
			}
		}).getMessageBox(USERSCHOOL.getTeacherid(), USER.getUser_pw(), type,
				currentPage + "", pageSize + "", USERSCHOOL.getAreaid(),
				ISCMCC(JYHDActivity.this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Parses every element of the array and appends it to myMessages; the first MyMessage created
	 * here is replaced on each pass.
	 */
	protected void getMessages(JSONArray jsonArray, String type)
			throws JSONException {
		MyMessage mm = new MyMessage();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			mm = getMessage(jsonObject, type);
			myMessages.add(mm);
		}
	}

	private MyMessage getMessage(JSONObject sub, String type)
			throws JSONException {
		MyMessage mm = new MyMessage();
		if (sub.has("MESSAGEID"))
			mm.setMESSAGEID(sub.getString("MESSAGEID"));
		if (sub.has("CONTENT"))
			mm.setCONTENT(sub.getString("CONTENT"));
		if (sub.has("SENDID"))
			mm.setSENDID(sub.getString("SENDID"));
		// The sender name is filled from a different key depending on whether the box is the
		// inbox.
		if (type.equals("RECV")) {
			if (sub.has("SENDNAME"))
				mm.setSENDNAME(sub.getString("SENDNAME"));
		} else {
			if (sub.has("SENDNAME"))
				mm.setSENDNAME(sub.getString("recename"));
		}
		if (sub.has("SUBMITTIME"))
			mm.setSUBMITTIME(sub.getString("SUBMITTIME"));
		if (sub.has("isread"))
			mm.setIsread(sub.getString("isread"));
		if (sub.has("msgtype"))
			mm.setMsgtype(sub.getString("msgtype"));
		if (sub.has("recename"))
			mm.setRecename(sub.getString("recename"));
		if (sub.has("SerialNumber"))
			mm.setSerialNumber(sub.getString("SerialNumber"));
		return mm;
	}

	/**
	 * Shows a reply dialog with a live character count, and sends through huifuMessage only when
	 * the trimmed text is not empty.
	 */
	public void huifu(String receName, final String receId) {
		myInflater = LayoutInflater.from(this);
		View view = myInflater.inflate(R.layout.jyhd_huifu, null);
		huifuEditText = (EditText) view.findViewById(R.id.content_edit);
		final TextView edit_count = (TextView) view
				.findViewById(R.id.edit_count);
		huifuEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Counts the trimmed text, so "  hi " shows 2.
				edit_count.setText(huifuEditText.getText().toString().trim()
						.length()
						+ "");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		new AlertDialog.Builder(this)
				.setTitle("回复：" + receName)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setView(view)
				.setPositiveButton("回复", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Empty or whitespace-only text sets the dialog's mShowing flag by
						// reflection and shows a toast instead of sending; if the field lookup
						// fails the exception is ignored.
						if (huifuEditText.getText().toString().trim().length() < 1) {
							try {
								Field field = dialog.getClass().getSuperclass()
										.getDeclaredField("mShowing");
								field.setAccessible(true);
								// 将mShowing变量设为false，表示对话框已关闭
								field.set(dialog, false);
							} catch (NoSuchFieldException e) {
							} catch (IllegalArgumentException e) {
							} catch (IllegalAccessException e) {
							}
							Toast.makeText(JYHDActivity.this, "回复内容不能为空", Toast.LENGTH_SHORT)
									.show();
						} else {
							// The text sent is trimmed, matching the count shown.
							huifuMessage(receId, huifuEditText.getText()
									.toString().trim());
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							// 将mShowing变量设为true，使对话框能够被关闭
							field.set(dialog, true);
						} catch (NoSuchFieldException e) {
						} catch (IllegalArgumentException e) {
						} catch (IllegalAccessException e) {
						}
						// Dismisses explicitly after restoring mShowing, so the cancel button
						// always closes the dialog.
						dialog.dismiss();
					}
				}).show();
	}

	@SuppressWarnings("deprecation")
	private void huifuMessage(final String receId, String content) {
		new Api(JYHDActivity.this, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(JYHDActivity.this, "发送失败，请重试", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("test", "advice_response=" + responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if (jsonObject.has("retCode")
							&& (jsonObject.getInt("retCode") == 0)) {
						Toast.makeText(JYHDActivity.this, "回复成功，请等待系统发送", Toast.LENGTH_LONG)
								.show();

						// Passes the recipient id along with the teacher's area, school and
						// class-teacher values.
						JYHDActivity.this.addIntegral(
								"4",
								myApp.getUserSchool().getAreaid(),
								myApp.getUserSchool().getTeacherid(), "1",
								receId, myApp.getUserSchool().getSchid(),
								myApp.getUserSchool().getIsbzr(), "", ISCMCC(JYHDActivity.this, myApp.getUserSchool().getMobtype()));
					}
				} catch (JSONException e) {
					Toast.makeText(JYHDActivity.this, "发送失败，请重试", Toast.LENGTH_LONG).show();
				}
			}
		}).sendMessage(USERSCHOOL.getTeacherid(), USER.getUser_pw(), content,
				"3", receId, USERSCHOOL.getAreaid(), "", "", "", ISCMCC(JYHDActivity.this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Looks up a person's details and, on success, offers to call their mobile number.
	 */
	public void getPersonalInfo(final String sendId) {
		showProgressDialog();
		new Api(JYHDActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response =" + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")
							&& (jsonObject.getInt("retCode") == 0)) {
						// Uses only the first entry of retObj; an empty array throws
						// JSONException, which is ignored, so no dialog appears.
						String mobile = jsonObject.getJSONArray("retObj")
								.getJSONObject(0).getString("mobile");
						takePhone(mobile);
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message =" + message);
			}
		}).getPersonalInfo(sendId, USERSCHOOL.getSchid(),
				USERSCHOOL.getAreaid(), ISCMCC(JYHDActivity.this, myApp.getUserSchool().getMobtype()));
	}

	private void takePhone(final String mobile) {
		new AlertDialog.Builder(JYHDActivity.this)
				.setTitle("系统提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage("呼出电话将产生语音资费，您是否要继续拨打？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dials right away after confirmation, without a dialer screen in between.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel://" + mobile));
						startActivity(intent);
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Adds a message to the favorites and shows the server's retMsg on success, or a failure toast
	 * otherwise.
	 */
	public void gotoColl(String sendId, String msgcontent) {
		showProgressDialog();
		new Api(JYHDActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")
							&& (jsonObject.getInt("retCode") == 0)) {
						Toast.makeText(JYHDActivity.this,
								jsonObject.getString("retMsg"), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(JYHDActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(JYHDActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
				Toast.makeText(JYHDActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
			}
		}).gotoColl(USERSCHOOL.getTeacherid(), USER.getUser_pw(),
				USERSCHOOL.getAreaid(), sendId, msgcontent, ISCMCC(JYHDActivity.this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Asks for confirmation before deleting one message.
	 */
	public void showDelDialog(final String boxtype, final String messageid) {

		new AlertDialog.Builder(JYHDActivity.this)
				.setTitle("系统提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage("您是否要删除该信息？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the exact value "Coll" routes to the favorites delete; every other
						// value, including "COLL", goes to delMessage.
						if (boxtype.equals("Coll")) {
							delCollMessage(messageid);
						} else {
							delMessage(boxtype, messageid);
						}

					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Deletes one inbox or outbox message and, on success, reloads that box from page 1.
	 */
	public void delMessage(final String boxtype, final String messageid) {
		showProgressDialog();
		new Api(JYHDActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")
							&& (jsonObject.getInt("retCode") == 0)) {
						Toast.makeText(JYHDActivity.this,
								jsonObject.getString("retMsg"), Toast.LENGTH_LONG).show();
						// A boxtype other than "RECV" or "SEND" shows the toast but reloads
						// nothing.
						if (boxtype.equals("RECV")) {
							getRecvs("RECV", true);
						}
						if (boxtype.equals("SEND")) {
							getSends("SEND", true);
						}
					} else {
						Toast.makeText(JYHDActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(JYHDActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(JYHDActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				Log.i("test", "message = " + message);
			}
		}).delMessage(USERSCHOOL.getTeacherid(), USER.getUser_pw(),
				USERSCHOOL.getAreaid(), boxtype, messageid, ISCMCC(JYHDActivity.this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Deletes favorites entries by id and reloads the favorites from page 1 on success;
	 * showDelAllDialog passes several ids joined by commas.
	 */
	public void delCollMessage(final String colid) {
		showProgressDialog();
		new Api(JYHDActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")
							&& (jsonObject.getInt("retCode") == 0)) {
						Toast.makeText(JYHDActivity.this, "删除成功", Toast.LENGTH_LONG).show();
						getColls(true);
					} else {
						Toast.makeText(JYHDActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(JYHDActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(JYHDActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
			}
		}).delCollMessage(USERSCHOOL.getTeacherid(), USER.getUser_pw(),
				USERSCHOOL.getAreaid(), colid, ISCMCC(JYHDActivity.this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Builds a comma-separated id list from the selected rows, reads its count into the prompt,
	 * then deletes them on confirmation.
	 */
	public void showDelAllDialog(final String boxtype) {
		String message = "";
		int num = 0;
		String msgid = "";
		if ("COLL".equals(boxtype)) {
			for (int i = 0; i < checkList.size(); i++) {
				if (checkList.get(i)) {
					// A comma goes before every id except the first, so selected rows 0 and 2 with
					// ids 11 and 13 give "11,13" and a count of 2.
					if (!msgid.equals("")) {
						msgid += ",";
					}
					msgid += myMessages.get(i).getMESSAGEID();
					num++;
				}
			}
			// With nothing selected the prompt asks about 0 messages and the id list is empty.
			message = "您是要删除" + num + "条信息吗？";
		}
		if ("SEND".equals(boxtype)) {
			for (int i = 0; i < checkList.size(); i++) {
				if (checkList.get(i)) {
					if (!msgid.equals("")) {
						msgid += ",";
					}
					msgid += myMessages.get(i).getMESSAGEID();
					num++;
				}
			}
			message = "您是要删除" + num + "条信息吗？";
		}
		// Copied into a final local so the dialog's click handler can read it.
		final String temp = msgid;
		new AlertDialog.Builder(JYHDActivity.this)
				.setTitle("系统提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(message)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// For "RECV" or any other value the message and ids stay empty and
						// confirming does nothing.
						if ("SEND".equals(boxtype)) {
							deleteSeveralMessage(temp);
						} else if ("COLL".equals(boxtype)) {
							delCollMessage(temp);
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Deletes several outbox messages in one call, then reloads the outbox whatever the reply body
	 * holds.
	 */
	public void deleteSeveralMessage(final String messageid) {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("delsuccess", response);
				// The reload also clears checkList, so the old selection flags are dropped.
				getSends("SEND", true);
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		}).delSeveralMessage(myApp.getUserSchool().getTeacherid(),
				myApp.getUser_2().getUser_pw(),
				myApp.getUserSchool().getAreaid(), "SEND", messageid,
				ISCMCC(JYHDActivity.this, myApp.getUserSchool().getMobtype()));
	}

	@SuppressWarnings("unused")
	private void clearMessageBox(final String boxtype) {
		showProgressDialog();
		new Api(JYHDActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")
							&& (jsonObject.getInt("retCode") == 0)) {
						Toast.makeText(JYHDActivity.this, "删除成功", Toast.LENGTH_LONG).show();
						// Clearing myMessages in place keeps the adapter's reference valid.
						myMessages.clear();
						if ("RECV".equals(boxtype)) {
							recvAdapter.notifyDataSetChanged();
						}
						if ("SEND".equals(boxtype)) {
							sendAdapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(JYHDActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(JYHDActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
				Toast.makeText(JYHDActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
			}
		}).clearMessageBox(USERSCHOOL.getTeacherid(), USER.getUser_pw(),
				boxtype, USERSCHOOL.getAreaid(), ISCMCC(JYHDActivity.this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Opens the send screen with the text prefilled through the "content" extra.
	 */
	public void forwardMessage(String content) {
		Intent i = new Intent(JYHDActivity.this, SendMessageActivity.class);
		Bundle b = new Bundle();
		b.putString("content", content);
		i.putExtras(b);
		startActivity(i);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String result;
		switch (requestCode) {
		case MESSAGEDETAIL:
			// data is null when the detail screen closes without setting a result, so the lookup
			// is guarded.
			result = data != null ? data.getStringExtra("result") : null;
			// Marks the entry read only when the detail screen answered with code 101 and result
			// "OK"; openedRow is the row tapped before it opened.
			if (resultCode == 101 && "OK".equals(result)) {
				myMessages.get(openedRow).setIsread("1");
				recvAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * In the outbox and favorites the back key first leaves multi-select mode and closes the
	 * screen only when that mode is off; in the inbox it does neither.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (boxtype.equals("send")) {
			if (keyCode == KeyEvent.KEYCODE_BACK && sendAdapter.getFlag()) {
				cancelDelete();
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
		} else if (boxtype.equals("coll")) {
			if (keyCode == KeyEvent.KEYCODE_BACK && collAdapter.getFlag()) {
				cancelDelete();
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
		}
		// Returns false for every key, including a handled back press.
		return false;
	}

	/**
	 * Turns off the checkboxes, restores the title bar texts, hides the delete button and clears
	 * every selection flag without removing any entry.
	 */
	public void cancelDelete() {
		if (boxtype.equals("send")) {
			sendAdapter.setFlag(false);
			sendAdapter.notifyDataSetChanged();
			del_all_button.setVisibility(View.GONE);
			back_str.setText("返回");
			send_str.setText("发消息");
			// Flags are reset to false rather than removed, so checkList keeps one entry per
			// loaded message.
			for (int i = 0; i < checkList.size(); i++) {
				checkList.set(i, false);
			}
		} else if (boxtype.equals("coll")) {
			collAdapter.setFlag(false);
			collAdapter.notifyDataSetChanged();
			del_all_button.setVisibility(View.GONE);
			back_str.setText("返回");
			send_str.setText("发消息");
			send_str.setVisibility(View.GONE);
			for (int i = 0; i < checkList.size(); i++) {
				checkList.set(i, false);
			}
		}
	}

}
