/*
 * Lists the user's collected messages page by page, opens a dialog with a message's full text and
 * deletes a message on request. onResume loads page 1 through LoadMsgAsyncTask only while data is
 * empty. The scroll listener asks for the next page when the list comes to rest with the footer
 * view as its last visible row. showDetail stores the message ID and row index in fields; the
 * dialog's delete button hands these to DeleteMsgAsyncTask, which removes that row once the server
 * answers with retCode "0".
 */
package com.alvalor.jxhd.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.alvalor.jxhd.Adapter.BoxAdapter;
import com.alvalor.jxhd.activity.MyActivity;
import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.IMessage;
import com.alvalor.jxhd.client.Api;
import com.alvalor.jxhd.util.HttpUtil;
import com.alvalor.jxhd.util.InboxUtil;
import com.alvalor.jxhd.util.JsonUtil;
import com.alvalor.jxhd.util.MessageUtil;
import com.alvalor.jxhd.util.OutboxUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 */
public class CollectFragment extends Fragment {
	private final static String TAG = "CollectFragment";
	private ListView outboxLV2;
	private TextView emptyTV;
	/**
	 * Compared with pageIndex * 10 to decide whether another page exists.
	 */
	public int maxCount;
	private BoxAdapter adapter;
	private List<IMessage> data;
	private View loadMoreView;
	private int visibleLastIndex = 0; // 最后的可视项索引
	private int visibleItemCount; // 当前窗口可见项总数
	/**
	 * Number of the last page requested, starting at 1; each page is taken as 10 items.
	 */
	private int pageIndex = 1;

	private ActionBar bar;
	private String title;
	private String time;
	private String messageID;
	private Dialog lDialog; // 系统通知对话框
	private ImageView mLeftIcon;
	public CollectFragment() {
		super();
	}

	public CollectFragment(String title) {
		super();
		this.title = title;
	}

	/**
	 * Row index of the message open in the dialog, used to remove it from data after a successful
	 * delete.
	 */
	private int deletePos = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fView = inflater.inflate(R.layout.outbox, container, false);
		
		mLeftIcon = (ImageView)fView.findViewById(R.id.iv_left_icon);
		mLeftIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getActivity()==null){
					return;
				}else{
					((MyActivity)getActivity()).toggle();
				}
				
			}
		});
		
		outboxLV2 = (ListView) fView.findViewById(R.id.fragment_outbox_lv);
		emptyTV = (TextView) fView
				.findViewById(R.id.fragment_outbox_result_empty);
		// The footer is added before setAdapter, which older ListView versions require for header
		// and footer views.
		loadMoreView = getActivity().getLayoutInflater().inflate(
				R.layout.loading, null);
		outboxLV2.addFooterView(loadMoreView);
		data = new ArrayList<IMessage>();
		adapter = new BoxAdapter(getActivity(), data);
		outboxLV2.setAdapter(adapter);
		
		outboxLV2.setFocusable(true);
		outboxLV2.setFocusableInTouchMode(true);
		
		outboxLV2.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The footer sits right after the data rows, at index adapter.getCount(). Example:
				// with 10 messages the footer is at 10, and the next page loads when scrolling
				// stops with visibleLastIndex at 10.
				int itemsLastIndex = adapter.getCount() - 1; // 数据集最后一项的索引
				int lastIndex = itemsLastIndex + 1;             // 加上底部的loadMoreView项
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& visibleLastIndex == lastIndex) {
					// Example with maxCount 25: pages 2 and 3 are fetched after 10 and 20 items;
					// then 30 > 25 removes the footer, so no further loads start.
					if (pageIndex * 10 > maxCount) {
						outboxLV2.removeFooterView(loadMoreView); // 移除
					} else {
						pageIndex++;
						new LoadMsgAsyncTask().execute(
								MyApplication.LoginUserName,
								MyApplication.LoginPassword, pageIndex + "");
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				CollectFragment.this.visibleItemCount = visibleItemCount;
				// Example: first visible row 5 with 6 rows on screen gives last visible index 10.
				visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});

		outboxLV2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		  //条目点击事件
          @Override
          public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
              // 底部的loadMoreView项没有对应的数据
              if (pos >= data.size()) {
                  return;
              }
              showDetail(data.get(pos),pos);
          }
      });

		return fView;
	}

	@Override
	public void onResume() {
		// When no network is available, broadcasts the CONNECT_INTERNET action and then still goes
		// on to the load check.
		if (!preCheckNetwork()) {
			Intent net_intent = new Intent("com.alvalor.jxhd.CONNECT_INTERNET");
			if(getActivity()==null){
				return;
			}else{
				getActivity().sendBroadcast(net_intent);
			}
			
		}
		
		// Loading only while the list is empty keeps a return to this fragment from appending page
		// 1 again.
		if (data.size() == 0) {
			new LoadMsgAsyncTask().execute(MyApplication.LoginUserName,
					MyApplication.LoginPassword, pageIndex + "");
		}
		super.onResume();
	}

	/**
	 * 点击一条短信条目时显示详细信息
	 * 
	 * @param iMessage
	 */
	private void showDetail(IMessage iMessage,int position) {
		StringBuilder sb = new StringBuilder();
		// Content is indented by two spaces, and web addresses in it become links.
		sb.append("  ").append(iMessage.getContent());
		iMessage.getSendid();
		String times = iMessage.getSubmittime();
		// Kept in a field because the delete click is handled by the shared listener, not here.
		messageID = iMessage.getMessageId();
		// 显示详细内容
		lDialog = new Dialog(getActivity(),
				android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.my_dialog);
		((TextView) lDialog.findViewById(R.id.dialog_content))
				.setAutoLinkMask(Linkify.WEB_URLS);			
		((TextView) lDialog.findViewById(R.id.dialog_content)).setText(sb);
		
		TextView nameTextView = (TextView) lDialog.findViewById(R.id.dialog_name);
		TextView timeTextView = (TextView) lDialog.findViewById(R.id.dialog_time);
		
		// Only the time and the content are shown; the name row is hidden.
		nameTextView.setVisibility(View.GONE);
		timeTextView.setText(times);
		
		
		Button buttonOk = (Button) lDialog.findViewById(R.id.dialog_ok);
		Button deleteButton = (Button)lDialog.findViewById(R.id.dialog_delete);
		buttonOk.setOnClickListener(listener);
		deleteButton.setOnClickListener(listener);
		// Recorded alongside messageID so a later delete can remove this row.
		deletePos = position;
	
		lDialog.show();

	}

	/**
	 * Shared by both dialog buttons and told apart by view ID. Each button closes the dialog;
	 * delete then posts the stored messageID with the box type "SEND".
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_ok: // 关闭窗口
				lDialog.dismiss();
				break;

			case R.id.dialog_delete:
				lDialog.dismiss();
				new DeleteMsgAsyncTask(getActivity()).execute(
						MyApplication.LoginUserName,
						MyApplication.LoginPassword,messageID, "SEND");
			}
		}
	};

	private boolean preCheckNetwork() {
		ConnectivityManager conManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();

		if (networkInfo != null) {
			return networkInfo.isAvailable();
		}
		return false;
	}

	/**
	 * 加载收藏的数据
	 */
	class LoadMsgAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String jsonString = "";
			Map<String, String> paraMap = OutboxUtil.getSCParams(params[0],
					params[1], params[2]);
			String path = Api.shoucangPath;
			try {
				jsonString = HttpUtil
						.sendHttpClientPOSTRequestAndGetResponseWithCookie(
								(MyApplication) getActivity()
										.getApplicationContext(), path,
								paraMap, "UTF-8");
				Log.i("shou_c", "--->" + jsonString);
				String retCode = JsonUtil.getRetCodeFromJson(jsonString);
				// A retCode other than "0" is reported as "failed", the same as an exception.
				if (!"0".equals(retCode)) {
					jsonString = "failed";
				}
			} catch (Exception e) {
				e.printStackTrace();
				jsonString = "failed";
			}
			return jsonString;
		}

		@Override
		protected void onPostExecute(String result) {
			// On failure this only broadcasts the CONNECT_INTERNET action while attached.
			// Otherwise an "empty" result switches to the empty notice, and in either case the
			// parsed messages are appended.
			if ("failed".equals(result)) {
				Log.i(TAG, "r->" + "failed");
				Intent mIntent = new Intent("com.alvalor.jxhd.CONNECT_INTERNET");
				if(getActivity()==null){
				}else{
					getActivity().sendBroadcast(mIntent);
				}
			} else {
				if ("empty".equals(result)) {
					emptyTV.setVisibility(View.VISIBLE);
					outboxLV2.setVisibility(View.GONE);
				}
				data.addAll(OutboxUtil.json2IMessageList(result));
				adapter.notifyDataSetChanged();
				super.onPostExecute(result);
			}
		}
	}

	/**
	 * 异步删除
	 */
	class DeleteMsgAsyncTask extends AsyncTask<String, String, String> {
		private Context context;
		public DeleteMsgAsyncTask(Context context) {
			super();
			this.context = context;
		}

		@Override
		protected String doInBackground(String... params) {

			// params are the user name, password, message ID and box type.
			Map<String, String> paramMap = MessageUtil.getMessageDelParams(
					params[0], params[1], params[2], params[3]);
			String delPath = InboxUtil.delMsgPath;
			String result = "";
			try {
				// The raw reply is returned unchecked; its retCode is read in onPostExecute.
				result = HttpUtil
						.sendHttpClientPOSTRequestAndGetResponseWithCookie(
								(MyApplication) getActivity()
										.getApplicationContext(), delPath,
								paramMap, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
				result = "failed";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// On a request failure this shows a toast and starts an activity for the
			// CONNECT_INTERNET action, rather than broadcasting it as the load task does.
			if ("failed".equals(result)) {
				if(getActivity()==null){
					return;
				}
				Toast.makeText(getActivity(),
						"请检查网络", Toast.LENGTH_LONG).show();
				Intent intent = new Intent("com.alvalor.jxhd.CONNECT_INTERNET");
				getActivity().startActivity(intent);
			} else {
	              try {
	                  JSONObject object = new JSONObject(result);
	                  Log.i("del",result);
	                  // A reply without retCode, or one that is not JSON, raises JSONException,
	                  // which is printed and leaves the list unchanged.
	                  String retCode = object.getString("retCode");
	                  if("0".equals(retCode)){
	                      Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_LONG).show();
	                      // Removes whatever row sits at the index recorded when the dialog
	                      // opened.
	                      data.remove(deletePos);
	                      adapter.notifyDataSetChanged();
	                  }
	              } catch (JSONException e) {
	                  e.printStackTrace();
	              }

	          }
			super.onPostExecute(result);
		}
	}
}
