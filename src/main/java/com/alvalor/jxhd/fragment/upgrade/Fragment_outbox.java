/*
 * Shows the user's sent messages as a paged pull-to-refresh list, loaded through
 * Api.getOutboxParams with the stored login name and password. onCreateView inflates the layout,
 * runs findViews and then bindListener, which creates the list and adapter, and then loads page 1.
 * This order matters because getList's callbacks use those views and that adapter. Pulling down
 * reloads page 1 and replaces the rows, and reaching the last row asks for the next page and
 * appends it. Tapping a row opens a detail dialog whose delete button calls deleteMsg, and a long
 * press offers to send the message to the collection through sendToCollect.
 */
package com.alvalor.jxhd.fragment.upgrade;

import android.app.AlertDialog;
import android.app.Dialog;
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
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.jxhd.Adapter.BoxAdapter;
import com.alvalor.jxhd.activity.MyActivity;
import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.IMessage;
import com.alvalor.jxhd.client.Api;
import com.alvalor.jxhd.util.DialogUtil;
import com.alvalor.jxhd.util.JsonUtil;
import com.alvalor.jxhd.util.OutboxUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_outbox extends Fragment {
	String TAG = "Fragment_collect";
	private TextView titleView;
	View fragView;
	private ImageView mLeftIcon;
	private String title;
	/**
	 * One-based page number sent with each list request. Refresh, retry and the first load set it
	 * to 1, and scrolling to the end raises it before the request.
	 */
	int page=1;
	final int PAGESIZE=20;
	PullToRefreshListView mLV;
	/**
	 * Backing list shared with mOutboxAdapter, so every add, clear or remove must be followed by
	 * notifyDataSetChanged to redraw the rows.
	 */
	private List<IMessage> mOutboxData;
	ListView actualListView;
	MyApplication mainApp;
	private BoxAdapter mOutboxAdapter;
	/**
	 * These state views are inflated without a parent and shown only through setEmptyView, so they
	 * appear only while the list has no rows. getList keeps at most one of them visible.
	 */
	View loading;
	View loadFailed;
	ImageView checkWifi;
	Button retryBtn;
	private Dialog iDialog;
	View loadEmptyData;
	TextView loadEmptyText;
	/**
	 * Built on the first showDetail call and reused after that.
	 */
	private Dialog lDialog;
	/**
	 * With this constructor title stays null, and findViews puts that null on the title view.
	 */
	public Fragment_outbox(){}
	public Fragment_outbox(String title){
		this.title = title;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainApp = (MyApplication)getActivity().getApplication();
	}
	
	/**
	 * Needs fragView to be inflated first, which onCreateView does just before calling it.
	 */
	private void findViews(LayoutInflater inflater){
		mLeftIcon = (ImageView) fragView.findViewById(R.id.iv_left_icon);
		titleView = (TextView) fragView.findViewById(R.id.tv_title);
		Log.i(TAG, title+"---");
		titleView.setText(title);
		mLV = (PullToRefreshListView) fragView.findViewById(R.id.outbox_listview);
		loading = inflater.inflate(R.layout.list_loading_with_text, null);
		loadFailed=inflater.inflate(R.layout.errorpage, null);
		checkWifi = (ImageView)loadFailed.findViewById(R.id.btn_wifi);
		retryBtn = (Button)loadFailed.findViewById(R.id.btn_again);
		loadEmptyData = inflater.inflate(R.layout.list_loading_dataempty_with_text, null);
		loadEmptyText = (TextView)loadEmptyData.findViewById(R.id.loading_message_empty);
		loadEmptyText.setText("发件箱暂无任何消息.");
		
	}
	/**
	 * Must run after findViews because it dereferences the views found there. It also creates a
	 * new backing list and adapter on each onCreateView.
	 */
	private void bindListener(){
		retryBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Starting again from page 1 with isGetMore false makes a successful reply replace
				// the rows instead of appending to them.
				page=1;
				getList(true, false);
			}
		});
		checkWifi.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showGotoSystemNetworkSetting();
			}
		});
		mLeftIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The fragment may already be detached when the tap arrives. The cast requires the
				// host activity to be a MyActivity.
				if(getActivity()!=null){
				((MyActivity)getActivity()).toggle();
				}
			}
		});
		mLV.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (getActivity() != null) {
					String label = DateUtils.formatDateTime(getActivity()
							.getApplicationContext(), System
							.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);

					// Update the LastUpdatedLabel
					refreshView.getLoadingLayoutProxy()
							.setLastUpdatedLabel(label);
					page=1;
					getList(true,false);
				}

			}
		});
		mLV.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				Log.i(TAG, page+" 接口调用");
				// Raised before the request so getList sends the next page. If that request fails,
				// onFailure lowers it again, so a failed page 3 leaves page at 2 and the next
				// scroll asks for 3 again.
				page++;
				getList(true,true);
				
			}

		});
		mOutboxData=new ArrayList<IMessage>();
		mOutboxAdapter=new BoxAdapter(getActivity(), mOutboxData,1);
		
		// 获取内部ListView实例，并给其注册点击和长按事件监听器
		actualListView = mLV.getRefreshableView();
		actualListView.setAdapter(mOutboxAdapter);
		actualListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		actualListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				   // The position counts the header row that sits ahead of the data, so pos-1
				   // indexes mOutboxData.
				   showDetail(mOutboxData.get(pos-1),pos-1);

			}
		});
		actualListView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int pos, long id) {
				// Same header offset as the click listener. Returning true consumes the long press.
				collectInfor(mOutboxData.get(pos-1).getMessageId());
				return true;
			}
		});
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragView = inflater.inflate(R.layout.outbox_container, container, false);
		findViews(inflater);
		bindListener();
		page=1;
		getList(true, false);
		if(getActivity()!=null){
			// Dialog that deleteMsg shows while a delete request runs.
			iDialog=DialogUtil.getDeleteDialog(getActivity());
		}
		return fragView;
	}
	//isFresh用于标记是否刷新，isGetMore用于标记是否GetMore
	private void getList(final boolean isFresh,final boolean isGetMore) {
		if (getActivity() != null) {
			Api api =new Api(getActivity(), new AjaxCallBack<String>() {
				public void onStart() {
					super.onStart();
					if(!isGetMore){
						loading.setVisibility(View.VISIBLE);
						loadFailed.setVisibility(View.GONE);
						loadEmptyData.setVisibility(View.GONE);
						mLV.setEmptyView(loading);
					}
				};
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					if(isGetMore){
						page--;
					}
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "获取失败",
								Toast.LENGTH_SHORT).show();
						Log.i("error", t.toString());
						// Stops the pull-to-refresh spinner. It is called for every request made
						// here, because each call passes isFresh as true.
						if(isFresh){
							mLV.onRefreshComplete();
						}
						loading.setVisibility(View.GONE);
						loadFailed.setVisibility(View.VISIBLE);
						loadEmptyData.setVisibility(View.GONE);
						mLV.setEmptyView(loadFailed);
					}
				};
				
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					Log.i("fjx", " 发件箱"+t.toString());
					if(isFresh){
						mLV.onRefreshComplete();
					}
					// A result code other than "0" shows the error view. A message of "0" is
					// handled as an empty outbox and leaves the current rows untouched.
					if(!"0".equals(JsonUtil.getRetCodeFromJson(t))){
						loading.setVisibility(View.GONE);
						loadFailed.setVisibility(View.VISIBLE);
						loadEmptyData.setVisibility(View.GONE);
						mLV.setEmptyView(loadFailed);
						
					}else if("0".equals(JsonUtil.getRetMsgFromJson(t))){
						loading.setVisibility(View.GONE);
						loadFailed.setVisibility(View.GONE);
						loadEmptyData.setVisibility(View.VISIBLE);
						mLV.setEmptyView(loadEmptyData);
						
					}else{
					// Parses the reply into messages with OutboxUtil.GetOutList.
					List<IMessage> temp=OutboxUtil.GetOutList(t);
					Log.i("zz",temp.size()+"----------");
					if (temp != null ) {
						// The list is cleared only for a fresh first-page load and never for an
						// append.
						if(isFresh){
							if(!isGetMore){
							mOutboxData.clear();
							}
						}
						mOutboxData.addAll(temp);
						mOutboxAdapter.notifyDataSetChanged();
						if(isFresh){
							mLV.onRefreshComplete();
						}

					}
					// Checked after the merge, so the empty view appears only when no rows remain
					// at all.
					if(mOutboxData.size()==0){
						loading.setVisibility(View.GONE);
						loadFailed.setVisibility(View.GONE);
						loadEmptyData.setVisibility(View.VISIBLE);
						mLV.setEmptyView(loadEmptyData);
					}
					}	
				};
			});
			try {
				api.getOutboxParams(MyApplication.LoginUserName, MyApplication.LoginPassword, page+"");
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			
		}
	}
	/**
	 * Offers the system Wi-Fi settings screen from the error page's network button.
	 */
	private void showGotoSystemNetworkSetting(){
		if(getActivity() != null){

			new AlertDialog.Builder(getActivity())
			.setTitle(R.string.dialog_title_msg)
			.setMessage(R.string.network_not_aviable_then_confirm)
			.setNeutralButton(R.string.wifi_setting,new DialogInterface.OnClickListener() {			
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intentToNetwork = new Intent(Settings.ACTION_WIFI_SETTINGS);
					startActivity(intentToNetwork);
					dialog.dismiss();
				}
			})
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.create()
			.show();
		}
	}
	/**
	 * Fills the detail dialog with the message content, indented by two spaces, and its submit
	 * time. The sender name is set but then hidden.
	 */
	private void showDetail(final IMessage iMessage,final int position) {
		StringBuilder sb = new StringBuilder();
		 sb.append("  ");
		 sb.append(iMessage.getContent());
		 String name=iMessage.getSendname();
		 String time=iMessage.getSubmittime();
		 iMessage.getMessageId();
		 
		// requestWindowFeature has to come before setContentView, which is why both are done once,
		// at creation.
		if(lDialog==null){
			if(getActivity()!=null){
				lDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
			}else{
				return;
			}
		lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		  lDialog.setContentView(R.layout.my_dialog);
		}
			TextView tvt=(TextView) lDialog.findViewById(R.id.dialog_content);
        	// Makes web URLs in the content clickable.
        	tvt.setAutoLinkMask( Linkify.WEB_URLS );
        	((TextView)  lDialog.findViewById(R.id.dialog_content)).setText(sb);
        	
		  TextView tv=(TextView)  lDialog.findViewById(R.id.dialog_name);
		  TextView tv_ti=(TextView)  lDialog.findViewById(R.id.dialog_time);
		 
		  tv.setText(name);
		  tv_ti.setText(time);
		  
		  // Only the content and time stay visible in the dialog.
		  tv.setVisibility(View.GONE);
			      final	Button buttonOk = (Button)  lDialog.findViewById(R.id.dialog_ok);
			        final		Button deleteButton = (Button)  lDialog.findViewById(R.id.dialog_delete);
                    // Both listeners are set again on every call so that the delete button acts on
                    // the message opened last, looked up again in the list when tapped.
                    buttonOk.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							lDialog.dismiss();
						}
					});
                    deleteButton.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							lDialog.dismiss();
							int current=mOutboxData.indexOf(iMessage);
							if(current>=0){
								deleteMsg(current);
							}
						}
					});
              lDialog.show();
	   
	}
	
	/**
	 * Asks the server to delete the message at position from the "SEND" box. Both the lookup and
	 * the request are skipped when the list is empty. target is captured now, so the success
	 * handler removes that message even if rows have moved in the meantime.
	 */
	protected void deleteMsg(final int  position) {
		final IMessage target = mOutboxData.size()>0 ? mOutboxData.get(position) : null;
		Api api =new Api(getActivity(), new AjaxCallBack<String>() {
			public void onStart() {
			
				if(getActivity()!=null){
           // Shown when the request starts and dismissed in both onSuccess and onFailure.
           iDialog.show();
				}
				super.onStart();
			}
			public void onSuccess(String result) {
				super.onSuccess(result);
				if(getActivity()!=null){
			           iDialog.dismiss();
						}

				Log.i("delete", String.valueOf(result));
				JSONObject jo;
				try {
					jo = new JSONObject(result);
					// If retCode is missing, getString throws, and the catch below only prints it:
					// no toast is shown and the list stays as it is.
					String retCode=jo.getString("retCode");
					if ("0".equals(retCode)) {
						if(getActivity()!=null){
							Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_LONG).show();
							// The list may have changed since the dialog opened, for example after
							// a refresh, so only the deleted message itself is removed, if still shown.
							if(target!=null && mOutboxData.contains(target)){
								mOutboxData.remove(target);
								mOutboxAdapter.notifyDataSetChanged();
							}
						}
					}else{
						if(getActivity()!=null){
							Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_LONG).show();
						}
					}				
				} catch (JSONException e){
					e.printStackTrace();
				}
			};
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if(getActivity()!=null){
					iDialog.dismiss();
					Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_LONG).show();
				}
			}
		});

		String username = MyApplication.LoginUserName;
		String password = MyApplication.LoginPassword;

		if(mOutboxData.size()>0){
			String messageID=mOutboxData.get(position).getMessageId();
			api.deleteMSG(username, password, messageID, "SEND");
		}
	
	}

	/**
	 * Builds a new confirmation dialog on each long press. Confirming sends msgid to the
	 * collection and cancelling just closes the dialog.
	 */
	public void collectInfor(final String msgid){
		Log.i("uuu", msgid);
			final  Dialog idialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
		idialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		idialog.setContentView(R.layout.exit_dialog);

		((TextView) idialog.findViewById(R.id.exit_title)).setText("收藏该条信息？");
		Button ok = (Button) idialog.findViewById(R.id.exit_ok);
		Button cancel = (Button) idialog.findViewById(R.id.exit_cancel);
        ok.setText("收藏");
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendToCollect(msgid);
				idialog.dismiss();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				idialog.dismiss();
			}
		});
		idialog.show();
		
	}

	/**
	 * Sends msgid to the collection and reports the result with a toast. onSuccess shows the
	 * success toast without reading a result code from the reply.
	 */
	private void sendToCollect(String msgid) {
		Api api = new Api(getActivity(), new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();

			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if(getActivity()!=null){
				Toast.makeText(getActivity(), "收藏信息失败!", Toast.LENGTH_SHORT).show();
			}
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if(getActivity()!=null){
					Toast.makeText(getActivity(), "收藏成功!", Toast.LENGTH_SHORT).show();
					Log.i("shou__",t.toString());
				}

				
			}

		});



		Log.i("zzz","kkkk");
		api.sendToCol(MyApplication.LoginUserName, MyApplication.LoginPassword,msgid);
	}
}
