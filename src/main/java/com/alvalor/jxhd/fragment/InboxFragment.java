package com.alvalor.jxhd.fragment;

import android.app.AlertDialog;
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.alvalor.jxhd.Adapter.BoxAdapter;
import com.alvalor.jxhd.activity.MyActivity;
import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.IMessage;
import com.alvalor.jxhd.util.AppUrl;
import com.alvalor.jxhd.util.DateUtil;
import com.alvalor.jxhd.util.HttpUtil;
import com.alvalor.jxhd.util.InboxUtil;
import com.alvalor.jxhd.util.JsonUtil;
import com.alvalor.jxhd.util.MessageUtil;
import com.alvalor.jxhd.widget.MyListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InboxFragment extends Fragment{
	private final String TAG="InboxFragment";
	private TextView emptyView;
	private MyListView hasRedIbox;
	private MyListView noRedIbox;
	private List<IMessage> hasRedData;
	private List<IMessage> noRedData;
	public int hasReadCount;
	public int noReadCount;
	private int hasReadPageIndex=1;
	private int noReadPageIndex=1;
	private BoxAdapter hasRedAdapter;
	private BoxAdapter noRedAdapter;
	private View loadMoreView;
	private int hasReadVisibleLastIndex = 0;
	private int hasReadVisibleItemCount;
	
	private int noReadVisibleItemCount;
	private int noReadVisibleLastIndex = 0;
	
	boolean firsttime=true;
	private RadioGroup radioGroup;
	private RadioButton hasReadBtn;
	private RadioButton noReadBtn;
	private ImageView mLeftIcon;
	private String time;
	private AlertDialog dialog;
	private int deletePos=0;
	private String messageID;
	private int stating=1; 
	private Dialog lDialog;
	private ActionBar bar;
	
	private String mText;
	
	public InboxFragment() {
		super();
	}
	/**
	 * The platform recreates fragments through the no-argument constructor, so mText is null after
	 * recreation.
	 */
	public InboxFragment(final String text){
		super();
		mText = text;
	}
	
	public String getText(){
		return mText;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}


	@Override
	public void onResume() {
		if(!preCheckNetwork()){
			Intent net_intent = new Intent("com.alvalor.jxhd.CONNECT_INTERNET");
			getActivity().sendBroadcast(net_intent);
		}
		// The lists are created in onCreateView, which runs before onResume. They are refilled
		// only when both are empty, so returning to the fragment does not append duplicate pages.
		if(noRedData.size()==0&&hasRedData.size()==0){
			new MyInBoxRequestWithSPC(true).execute(MyApplication.LoginUserName,MyApplication.LoginPassword,"RECV0",noReadPageIndex+"","12");
			new MyInBoxRequestWithSPC().execute(MyApplication.LoginUserName,MyApplication.LoginPassword,"RECV1",hasReadPageIndex+"","12");
		}
	

		super.onResume();
	}
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {

		View fragView = inflater.inflate(R.layout.inbox, container,false);
			mLeftIcon = (ImageView)fragView.findViewById(R.id.iv_left_icon);
			mLeftIcon.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((MyActivity) getActivity()).toggle();
					
				}
			});
		emptyView = (TextView) fragView.findViewById(R.id.fragment_inbox_result_empty);
		hasRedIbox = (MyListView) fragView.findViewById(R.id.fragment_inbox_isread_lv);
		noRedIbox = (MyListView) fragView.findViewById(R.id.fragment_inbox_unread_lv);
		loadMoreView = getActivity().getLayoutInflater()
				.inflate(R.layout.loading, null);
		hasRedIbox.addFooterView(loadMoreView);
		// The same footer view is added to both lists, and each list removes it on its own when
		// its paging ends.
		noRedIbox.addFooterView(loadMoreView);
		radioGroup = (RadioGroup) fragView.findViewById(R.id.inbox_radioGroup);
		radioGroup.setVisibility(View.VISIBLE);
		hasReadBtn = (RadioButton) fragView.findViewById(R.id.inbox_has_read);
		noReadBtn = (RadioButton) fragView.findViewById(R.id.inbox_no_read);
		hasReadBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(hasReadBtn.isChecked()){
					if(hasRedData.size()==0){
						emptyView.setVisibility(View.VISIBLE);
						emptyView.setText(getString(R.string.inbox_empty_info_is));
						hasRedIbox.setVisibility(View.GONE);
						noRedIbox.setVisibility(View.GONE);
					}else{
						emptyView.setVisibility(View.GONE);
						hasRedIbox.setVisibility(View.VISIBLE);
						noRedIbox.setVisibility(View.GONE);
					}
					
				}
			}
			
		});
		noReadBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(noReadBtn.isChecked()){
					if(noRedData.size()==0){
						emptyView.setVisibility(View.VISIBLE);
						emptyView.setText(getString(R.string.inbox_empty_info));
						hasRedIbox.setVisibility(View.GONE);
						noRedIbox.setVisibility(View.GONE);
					}else{
						emptyView.setVisibility(View.GONE);
						hasRedIbox.setVisibility(View.GONE);
						noRedIbox.setVisibility(View.VISIBLE);
					}
					
				}
			}
			
		});
		
		hasRedData = new ArrayList<IMessage>();
		noRedData = new ArrayList<IMessage>();
		
		hasRedAdapter = new BoxAdapter(getActivity(), hasRedData,1);
		noRedAdapter = new BoxAdapter(getActivity(), noRedData,1);
		
		hasRedIbox.setAdapter(hasRedAdapter);
		noRedIbox.setAdapter(noRedAdapter);
		
		time = DateUtil.getCurrentBigTime(System.currentTimeMillis());
		
		hasRedIbox.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				showDetail(hasRedData.get(pos), 1, pos);
			}
		});
		noRedIbox.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				showDetail(noRedData.get(pos), 0, pos);
			}
		});
		hasRedIbox.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The data adapter's count equals the footer's position in the list, so 12 loaded
				// rows put the footer at index 12 and a page load starts only when the list stops
				// with that footer as the last visible row.
				int itemsLastIndex = hasRedAdapter.getCount() - 1; // 数据集最后一项的索引
				int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
				Log.i("pp0", hasReadVisibleLastIndex + "---" + lastIndex);
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& hasReadVisibleLastIndex == lastIndex) {
					// 滚动到底部时加载下一页
					if ((hasReadPageIndex * 10) > hasReadCount) {
						hasRedIbox.removeFooterView(loadMoreView);
					} else {
						hasReadPageIndex++;
						// Clearing this flag keeps later read-page results from switching the
						// screen back to the unread list.
						firsttime=false;
						new MyInBoxRequestWithSPC().execute(MyApplication.LoginUserName,MyApplication.LoginPassword,"RECV1",hasReadPageIndex+"","12");
						
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				hasReadVisibleItemCount = visibleItemCount;
				hasReadVisibleLastIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});
		
		noRedIbox.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				int itemsLastIndex = noRedAdapter.getCount() - 1; // 数据集最后一项的索引
				int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
				
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& noReadVisibleLastIndex == lastIndex) {
					// 滚动到底部时加载下一页
					if ((noReadPageIndex * 10) >= noReadCount) {
						
						noRedIbox.removeFooterView(loadMoreView);
					} else {
						noReadPageIndex++;
						firsttime=false;
						new MyInBoxRequestWithSPC(true).execute(MyApplication.LoginUserName,MyApplication.LoginPassword,"RECV0",noReadPageIndex+"","12");
						
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				noReadVisibleItemCount = visibleItemCount;
				noReadVisibleLastIndex = firstVisibleItem + visibleItemCount - 1;
				
			}
		});
		Log.i("kk","sdfasdfasdfasdfasdf");
		return fragView;
	}

	
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_ok:
				lDialog.dismiss();
				// Marking as read applies only to dialogs opened from the unread list.
				if(stating==0)
					setCurrentItemIsRead(deletePos);
				
				
				break;
			case R.id.dialog_delete:
				lDialog.dismiss();
				// The message id, position and list type are shared fields set by the most
				// recently opened dialog. The delete result is applied with whatever values they
				// hold when it completes.
				new DeleteMsgAsyncTask(getActivity()).execute(MyApplication.LoginUserName,MyApplication.LoginPassword,messageID,"RECV");
				break;
			}
		}
	};
	

	/**
	 * This moves the row from the unread list to the head of the read list before the server is
	 * told. The server reply is only logged, so the local move stands even if that call fails.
	 */
	private void setCurrentItemIsRead(int pos) {
		IMessage readMsg = noRedData.get(pos);
		noRedData.remove(pos);
		readMsg.setIsread("1");
		hasRedData.add(0,readMsg);
		noRedAdapter.notifyDataSetChanged();
		if(noRedAdapter.getCount()==0){
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(getString(R.string.inbox_empty_info));
			hasRedIbox.setVisibility(View.GONE);
			noRedIbox.setVisibility(View.GONE);
			
		}
		// Removing the footer below one page stops the read list from paging further.
		if(hasRedAdapter.getCount()<12){
			hasRedIbox.removeFooterView(loadMoreView);
		}
		hasRedAdapter.notifyDataSetChanged();
		new SetStateAsyncTask().execute(readMsg.getMessageId(),MyApplication.LoginUserName);
		
		
	}
	

	
	class SetStateAsyncTask extends AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {
			
			try {
				Map<String,String> paramSMap = InboxUtil.getInboxRestParams(params[0], params[1]);
				String result = HttpUtil.sendHttpRequestByPOST(AppUrl.setReadpath, paramSMap, "UTF-8");
				Log.i("set",result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}
		
	}
	
	class DeleteMsgAsyncTask extends AsyncTask<String, String, String>{
		private Context context;

		public DeleteMsgAsyncTask(Context context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(String... params) {

			Map<String, String> paramMap = MessageUtil.getMessageDelParams(params[0], params[1], params[2], params[3]);
			String delPath = InboxUtil.delMsgPath;
			String result;
			try {
				result = HttpUtil.sendHttpClientPOSTRequestAndGetResponseWithCookie((MyApplication)getActivity().getApplicationContext(), delPath, paramMap, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
				result = "failed";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			// The delete path starts an activity for this action, while the inbox loader sends it
			// as a broadcast.
			if("failed".equals(result)){
				Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_LONG).show();
				Intent intent = new Intent("com.alvalor.jxhd.CONNECT_INTERNET");
				getActivity().startActivity(intent);
				
			}else{
				try {
					JSONObject object = new JSONObject(result);
					Log.i("del", result);
					String retCode = object.getString("retCode");
					// Any other retCode leaves both lists unchanged and shows no message.
					if("0".equals(retCode)){
						Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_LONG).show();
						// stating 1 means the dialog was opened from the read list, and any other
						// value means the unread list.
						if(stating==1){
							hasRedData.remove(deletePos);
							hasRedAdapter.notifyDataSetChanged();
						}else{
							noRedData.remove(deletePos);
							noRedAdapter.notifyDataSetChanged();
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}
		
	}
	
	
	class MyInBoxRequestWithSPC extends AsyncTask<String, String, String> {
		private String boxtype;//盒子类型
		private boolean first=false;
		public MyInBoxRequestWithSPC(){
			
		}
		public MyInBoxRequestWithSPC(boolean first){
			this.first=first;
		}

		@Override
		protected String doInBackground(String... params) {
			String  s = null;
			Map<String, String> paramMap = InboxUtil.getInboxParams(params[0],
					params[1], params[2], params[3], params[4]);
			// This is set on the worker thread and read in onPostExecute. AsyncTask makes the
			// write visible on the main thread.
			boxtype = params[2];
			String path = AppUrl.inboxPage;
			try {
				s = HttpUtil.sendHttpClientPOSTRequestAndGetResponseWithCookie((MyApplication)getActivity().getApplicationContext(), path, paramMap, "UTF-8");
				
				Log.i("inbox","--->"+ s);
				// The response is reduced to a marker string: "failed" for a non-zero retCode or
				// any exception, "empty" when retMsg is "0", and "error" for the unknown-error
				// message. Anything else is the raw JSON, whose retMsg holds the total message
				// count.
				if(!"0".equals(JsonUtil.getRetCodeFromJson(s))){
					s="failed";
				}else if("0".equals(JsonUtil.getRetMsgFromJson(s))){
					s="empty";
				}else if("未知错误".equals(JsonUtil.getRetMsgFromJson(s))){
					s="error";
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				s = "failed";
			}
			return s;
		}

		@Override
		protected void onPostExecute(String result) {


			// The activity is checked because the fragment may already be detached when the
			// request finishes.
			if ("failed".equals(result)) {
				Log.i(TAG,"in->failed");
				Intent mIntent = new Intent("com.alvalor.jxhd.CONNECT_INTERNET");
				if(InboxFragment.this.getActivity()!=null)
					InboxFragment.this.getActivity().sendBroadcast(mIntent);

			}else if("empty".equals(result)){
				Log.i(TAG,"empty");
				emptyView.setVisibility(View.VISIBLE);
				if("RECV0".equals(boxtype)){//空
					emptyView.setText(getString(R.string.inbox_empty_info));//未读空
					noRedIbox.setVisibility(View.GONE);
				}else{
					emptyView.setText(getString(R.string.inbox_empty_info_is));//已读空
					hasRedIbox.setVisibility(View.GONE);
					if(firsttime){
						if(noRedData.size()==0){
							emptyView.setVisibility(View.VISIBLE);
							emptyView.setText(getString(R.string.inbox_empty_info));
						}else{
							emptyView.setVisibility(View.GONE);
							hasRedIbox.setVisibility(View.GONE);
							noRedIbox.setVisibility(View.VISIBLE);
						}
					}
				}
			}else if("error".equals(result)){
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setText(R.string.toast_upload_exist_error);
				hasRedIbox.setVisibility(View.GONE);
				noRedIbox.setVisibility(View.GONE);
			}
			else {
				try {
					List<IMessage> temp = InboxUtil.json2IMessageList(result);
					if("RECV0".equals(boxtype)){
						noRedData.addAll(temp);
						// If parsing fails, the count keeps its earlier value, yet the visibility
						// and footer updates below still run.
						noReadCount=Integer.valueOf(JsonUtil.getRetMsgFromJson(result));
						
					}else{
						hasRedData.addAll(temp);
						hasReadCount=Integer.valueOf(JsonUtil.getRetMsgFromJson(result));
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				if("RECV0".equals(boxtype)){
					emptyView.setVisibility(View.GONE);
					hasRedIbox.setVisibility(View.GONE);
					noRedIbox.setVisibility(View.VISIBLE);
					// 12 matches the page size sent with each request, so a total below 12 means
					// there is no second page.
					if(noReadCount<12){
						noRedIbox.removeFooterView(loadMoreView);
					}
				}
				else{
					// The two first-page requests finish in either order. The first read-list
					// result therefore picks the visible list from whatever unread data has
					// arrived by then, and the unread list is shown when it has any rows.
					if(firsttime){
						if(noRedData.size()==0){ 
							emptyView.setVisibility(View.VISIBLE);
							emptyView.setText(getString(R.string.inbox_empty_info));
						}else{
							emptyView.setVisibility(View.GONE);
							hasRedIbox.setVisibility(View.GONE);
							noRedIbox.setVisibility(View.VISIBLE);
						}
					}
					if(hasReadCount<12){
						Log.i("hasReadCount", hasReadCount+"");
						hasRedIbox.removeFooterView(loadMoreView);
					}
				}
				hasRedAdapter.notifyDataSetChanged();
				noRedAdapter.notifyDataSetChanged();
				super.onPostExecute(result);
			}
		}

	}


	/**
	 * 当前网络是否可用
	 */
	private boolean preCheckNetwork() {
		// No active network gives null, which counts as unavailable.
		ConnectivityManager conManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			return networkInfo.isAvailable();
		}
		return false;
	}

	/**
	 * state is 1 for the read list and 0 for the unread list. It is stored with the position so
	 * the dialog buttons act on the right list.
	 */
	private void showDetail(IMessage iMessage, int state, final int position) {
		stating=state;
		StringBuilder sb = new StringBuilder();
		// Two leading spaces indent the body text, and web URLs in it become links.
		sb.append("  "+iMessage.getContent());
		String name=iMessage.getSendname();
		// This local variable shadows the field of the same name.
		String time=iMessage.getSubmittime();
		messageID=iMessage.getMessageId();
		lDialog = new Dialog(getActivity(),android.R.style.Theme_Translucent_NoTitleBar);
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		lDialog.setContentView(R.layout.my_dialog);			
		((TextView)lDialog.findViewById(R.id.dialog_content)).setAutoLinkMask(Linkify.WEB_URLS);
		((TextView)lDialog.findViewById(R.id.dialog_content)).setText(sb);
		TextView nameTextView=((TextView)lDialog.findViewById(R.id.dialog_name));
		TextView timeTextView=((TextView)lDialog.findViewById(R.id.dialog_time));
		nameTextView.setText(name);
		timeTextView.setText(time);
		Button buttonOk = (Button) lDialog.findViewById(R.id.dialog_ok);
		Button deleteButton = (Button) lDialog.findViewById(R.id.dialog_delete);
		buttonOk.setOnClickListener(listener);
		deleteButton.setOnClickListener(listener);
		deletePos=position;
		lDialog.show();
	}



}
