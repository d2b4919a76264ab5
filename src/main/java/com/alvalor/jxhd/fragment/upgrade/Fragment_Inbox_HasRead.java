/*
 * Shows the signed-in user's already-read inbox messages in a pull-to-refresh list, loaded page by
 * page through Api.getHasreadInbox with PAGESIZE items per page. onCreateView inflates the layout,
 * builds the status views, wires the listeners and loads page 1. Pulling down and the retry button
 * reload page 1, and reaching the last item loads the next page. All of these paths share the page
 * counter, the isLoadingMore flag and mHasReadData, which the adapter displays. Tapping a row
 * opens a reused detail dialog whose delete button asks the server to remove that message and
 * drops it from the list on success.
 */
package com.alvalor.jxhd.fragment.upgrade;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.jxhd.Adapter.BoxAdapter;
import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.IMessage;
import com.alvalor.jxhd.client.Api;
import com.alvalor.jxhd.util.InboxUtil;
import com.alvalor.jxhd.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Inbox_HasRead extends Fragment{
	/**
	 * Backing list handed to the adapter; getList appends or replaces pages in it and deleteMsg
	 * removes from it, and each change is followed by notifyDataSetChanged so the rows stay in
	 * step.
	 */
	private List<IMessage> mHasReadData;
	private BoxAdapter mHasReadAdapter;
	PullToRefreshListView mLV;
	ListView actualListView;
	View fragView;
	MyApplication mainApp;
	/**
	 * One-based page number sent to the server; set back to 1 before every full reload and raised
	 * by one before a load-more request.
	 */
	int page = 1;
	/**
	 * Keeps a second load-more from starting while one is in flight; getList clears it in both its
	 * success and failure callbacks for load-more requests.
	 */
	boolean isLoadingMore = false;
	/**
	 * Status views inflated in findViews and swapped in with setEmptyView, so whichever is set
	 * appears only while the list has no rows.
	 */
	View loading;
	View loadFailed;
	View loadEmptyData;
	final int PAGESIZE = 20;
	Button retryBtn;
	ImageView checkWifi;
	TextView loadEmptyText;

	/**
	 * Detail dialog built on the first tap and reused afterwards; showDetail refills its texts and
	 * rebinds its buttons on every call.
	 */
	private Dialog lDialog;
	/**
	 * Reloads page 1 as a refresh, so the current rows are replaced once the new page arrives.
	 */
	public void refreshHasReadData() {
		page = 1;
		getList(true,false);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainApp = (MyApplication) getActivity().getApplication();
	}
	/**
	 * Must run after fragView is inflated, since the list view is looked up inside it; the three
	 * status views are inflated without a parent and reach the screen only through setEmptyView.
	 */
	private void findViews(LayoutInflater inflater) {
		mLV = (PullToRefreshListView) fragView.findViewById(R.id.inbox_listview);
		loading = inflater.inflate(R.layout.list_loading_with_text, null);
		loadFailed = inflater.inflate(R.layout.errorpage, null);
		checkWifi = (ImageView) loadFailed.findViewById(R.id.btn_wifi);
		retryBtn = (Button) loadFailed.findViewById(R.id.btn_again);
		loadEmptyData = inflater.inflate(
				R.layout.list_loading_dataempty_with_text, null);
		loadEmptyText = (TextView) loadEmptyData.findViewById(R.id.loading_message_empty);
		loadEmptyText.setText("已读收件箱暂时没有消息");
	}
	@Override   
	public void onResume() {      
	    // StatService is told about page start and end alongside the matching lifecycle callbacks.
	    StatService.onResume(this);      
	    super.onResume();         
	}
	@Override  
	public void onPause() {  
	    super.onPause();  
	    StatService.onPause(this);  
	}
	private void bindListener() {
		retryBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Retry restarts from page 1 as a refresh, so a successful response replaces
				// whatever rows are shown.
				page = 1;
				getList(true,false);
			}
		});
		checkWifi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showGotoSystemNetworkSetting();
			}
		});
		mLV.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Sets the current date and time as the pull header's last-updated label before
				// reloading.
				String label = DateUtils.formatDateTime(getActivity()
						.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				page = 1;
				getList(true,false);
			}
		});
		mLV.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// The last-item callback can fire repeatedly while scrolling; the flag allows one
				// page request at a time. page is raised first so the request asks for the next
				// page, and getList lowers it again on failure.
				if (isLoadingMore)
					return;
				isLoadingMore = true;
				page++;
				getList(true,true);
			}
		});
		// The list and adapter are created here, so bindListener must run before getList, whose
		// callbacks read mHasReadData.
		mHasReadData = new ArrayList<IMessage>();
		mHasReadAdapter = new BoxAdapter(getActivity(), mHasReadData,1);
		actualListView = mLV.getRefreshableView();
		actualListView.setAdapter(mHasReadAdapter);
		actualListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		actualListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Position 1 is taken as the first message because the pull-to-refresh list places
				// its header at row 0; tapping the first message gives pos 1 and index 0.
				showDetail(mHasReadData.get(pos-1),pos-1);
			}

		});
		
	}
	private void showDetail(final IMessage iMessage,final int position) {
		// The content is shown with two leading spaces, and the auto-link mask makes web URLs in
		// it clickable.
		StringBuilder sb = new StringBuilder();
		sb.append("  ").append(iMessage.getContent());
		final String name = iMessage.getSendname();
		final String time = iMessage.getSubmittime();
		iMessage.getMessageId();
		// requestWindowFeature has to precede setContentView, which is why both happen only when
		// the dialog is first created.
		if (lDialog == null) {
			lDialog = new Dialog(getActivity(),
					android.R.style.Theme_Translucent_NoTitleBar);
			lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			lDialog.setContentView(R.layout.my_dialog);
		}
		((TextView) lDialog.findViewById(R.id.dialog_content))
				.setAutoLinkMask(Linkify.WEB_URLS);
		((TextView) lDialog.findViewById(R.id.dialog_content)).setText(sb);
		TextView nameTextView = (TextView) lDialog
				.findViewById(R.id.dialog_name);
		TextView timeTextView = (TextView) lDialog
				.findViewById(R.id.dialog_time);
		nameTextView.setText(name);
		timeTextView.setText(time);
		Button buttonOk = (Button) lDialog.findViewById(R.id.dialog_ok);
		Button deleteButton = (Button)lDialog.findViewById(R.id.dialog_delete);
		// Listeners are set again on each call, replacing those from the previous tap, so they act
		// on the message just opened.
		buttonOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lDialog.dismiss();
			}
		});
		deleteButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				lDialog.dismiss();
				// The tapped message is looked up again in mHasReadData when deleting.
				int index = mHasReadData.indexOf(iMessage);
				// indexOf gives -1 when the message is no longer in the list, and then no delete
				// request is made.
				if (index >= 0)
					deleteMsg(index);
			}
		});
		lDialog.show();
	}
	protected void deleteMsg(final int position) {
		// The message object is captured now, so the success callback removes that object even if
		// positions shift before the response arrives.
		final IMessage message = mHasReadData.get(position);
		Api api = new Api(getActivity(), new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Log.i("delete", result+"");
				try {
					JSONObject object = new JSONObject(result);
					Log.i("del", result);
					// Only retCode "0" counts as deleted; any other code shows the failure toast
					// and leaves the list as it is. A body without retCode throws JSONException,
					// which is only logged.
					String retCode = object.getString("retCode");
					if("0".equals(retCode)){
						Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_LONG).show();
						mHasReadData.remove(message);
						mHasReadAdapter.notifyDataSetChanged();
					}else{
						Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_LONG).show();
			}

		});
		String username = MyApplication.LoginUserName;
		String password = MyApplication.LoginPassword;
		String messageID = message.getMessageId();
		// Credentials come from MyApplication's static login fields; the request starts here, and
		// the callback above runs when it completes.
		api.deleteMSG(username, password,messageID,"RECV");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		fragView = inflater.inflate(R.layout.inbox_content, container, false);
		findViews(inflater);
		// 绑定监听
		bindListener();
		page = 1;
		// The first load is neither a refresh nor a load-more, so it appends to the empty list and
		// does not end a refresh animation.
		getList(false,false);
		return fragView;
	}

	// 获取列表
	private void getList(final boolean isFresh, final boolean isGetMore) {
		// isFresh ends the pull-refresh animation and, unless isGetMore is also set, clears the
		// list before adding the new page; isGetMore keeps the current view and rolls back page on
		// failure. The calls are (false,false) for the first load, (true,false) for a refresh or
		// retry, and (true,true) for load-more.
		Api api = new Api(getActivity(), new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				// Load-more keeps the rows on screen; other loads set the loading view as the
				// empty view, so it shows only while the list is empty.
				if (!isGetMore) {
					loading.setVisibility(View.VISIBLE);
					loadFailed.setVisibility(View.GONE);
					loadEmptyData.setVisibility(View.GONE);
					mLV.setEmptyView(loading);
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				// Undoes the page++ from the last-item listener so the next attempt asks for the
				// same page; if page 3 fails, page goes back to 2.
				if (isGetMore) {
					page--;
					isLoadingMore = false;
				}
				// getActivity returns null once the fragment is detached, and then the toast is
				// skipped.
				if (getActivity() != null)
					Toast.makeText(getActivity(), "获取失败", Toast.LENGTH_SHORT).show();
				if (isFresh)
					mLV.onRefreshComplete();
				// The error page is shown only when the list is empty; if rows are already on
				// screen, the toast alone reports the failure.
				if (mHasReadData.size() == 0) {
					loading.setVisibility(View.GONE);
					loadFailed.setVisibility(View.VISIBLE);
					loadEmptyData.setVisibility(View.GONE);
					mLV.setEmptyView(loadFailed);
				}

			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.i("king", t.toString());
				if (isGetMore)
					isLoadingMore = false;
				if (isFresh)
					mLV.onRefreshComplete();
				//表明retCode不为0
				if(!"0".equals(JsonUtil.getRetCodeFromJson(t))){
					loading.setVisibility(View.GONE);
					loadFailed.setVisibility(View.VISIBLE);
					loadEmptyData.setVisibility(View.GONE);
					mLV.setEmptyView(loadFailed);
				}else if ("0".equals(JsonUtil.getRetMsgFromJson(t))){//retMsg为0
					loading.setVisibility(View.GONE);
					loadFailed.setVisibility(View.GONE);
					loadEmptyData.setVisibility(View.VISIBLE);
					mLV.setEmptyView(loadEmptyData);
				}else if ("未知错误".equals(JsonUtil.getRetMsgFromJson(t))) {
					loading.setVisibility(View.GONE);
					loadFailed.setVisibility(View.VISIBLE);
					loadEmptyData.setVisibility(View.GONE);
					mLV.setEmptyView(loadFailed);
				}else{//解析数据
					// A null parse result leaves the list untouched; a refresh that is not
					// load-more replaces the rows, while the first load and load-more append to
					// them.
					List<IMessage> temp = InboxUtil.json2IMessageList(t);
					if (temp != null) {
						if (isFresh && !isGetMore) {
							// 下拉刷新获取最新
							mHasReadData.clear();
						}
						mHasReadData.addAll(temp);
						mHasReadAdapter.notifyDataSetChanged();
						if (isFresh)
							mLV.onRefreshComplete();
					}
					// If the list is still empty after parsing, the empty page becomes the list's
					// empty view.
					if (mHasReadData.size() == 0) {
						loading.setVisibility(View.GONE);
						loadFailed.setVisibility(View.GONE);
						loadEmptyData.setVisibility(View.VISIBLE);
						mLV.setEmptyView(loadEmptyData);
					}
				}
				
			}

		});
		// page and PAGESIZE are sent as decimal strings, for example "2" and "20" on the second
		// page.
		api.getHasreadInbox(MyApplication.LoginUserName,	MyApplication.LoginPassword,	page+"",	PAGESIZE+"");

	}
	/**
	 * 网络打开dialog
	 */
	private void showGotoSystemNetworkSetting() {
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.dialog_title_msg)
				.setMessage(R.string.network_not_aviable_then_confirm)
				.setPositiveButton(R.string.mobile_network_setting,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intentToNetwork;
								try {
									// First tries the phone app's settings screen by explicit
									// component. If starting it throws, it falls back to that
									// package's NetworkSetting activity, and a failure there is
									// only logged. dismiss is called only after the first attempt
									// succeeds.
									intentToNetwork = new Intent(
											"android.settings.DATA_ROAMING_SETTINGS");
									ComponentName cName = new ComponentName(
											"com.android.phone",
											"com.android.phone.Settings");
									intentToNetwork.setComponent(cName);
									startActivity(intentToNetwork);

									dialog.dismiss();
								} catch (Exception e) {
									e.printStackTrace();
									Intent intent2 = new Intent(
											Intent.ACTION_MAIN);
									intent2.setClassName("com.android.phone",
											"com.android.phone.NetworkSetting");

									try {
										startActivity(intent2);
									} catch (ActivityNotFoundException ex) {
										ex.printStackTrace();
									}

								}

							}
						})
				.setNeutralButton(R.string.wifi_setting,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intentToNetwork;

								// Opens the system Wi-Fi settings through the standard Settings
								// action.
								intentToNetwork = new Intent(
										Settings.ACTION_WIFI_SETTINGS);
								startActivity(intentToNetwork);

								dialog.dismiss();
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
	}

}
