package com.alvalor.jxhd.fragment.upgrade;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.jxhd.Adapter.BoxAdapter;
import com.alvalor.jxhd.activity.MyActivity;
import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.IMessage;
import com.alvalor.jxhd.client.Api;
import com.alvalor.jxhd.util.InboxUtil;
import com.alvalor.jxhd.util.JsonUtil;
import com.alvalor.jxhd.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 收件箱：标题和未读/已读两个页签。未读页是这里的列表，已读页是 Fragment_Inbox_HasRead；
 * 一条未读消息读过后，已读页重新加载（onRefreshCallback）。
 */
public class Fragment_Inbox_Container extends Fragment implements OnRefreshCallback {
	private String title;
	private View fragView;
	private TextView emptyView;
	private MyListView noReadLv;
	private View hasReadFrame;
	private RadioButton noReadBtn;
	private RadioButton hasReadBtn;
	private List<IMessage> noReadData;
	private BoxAdapter noReadAdapter;
	private Fragment_Inbox_HasRead hasReadFragment;
	private Dialog lDialog;

	public Fragment_Inbox_Container() {
	}

	public Fragment_Inbox_Container(String title) {
		this.title = title;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragView = inflater.inflate(R.layout.inbox, container, false);
		((TextView) fragView.findViewById(R.id.tv_title)).setText(title);
		((ImageView) fragView.findViewById(R.id.iv_left_icon)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((MyActivity) getActivity()).toggle();
			}
		});
		emptyView = (TextView) fragView.findViewById(R.id.fragment_inbox_result_empty);
		noReadLv = (MyListView) fragView.findViewById(R.id.fragment_inbox_unread_lv);
		hasReadFrame = fragView.findViewById(R.id.inbox_hasread_frame);
		// 旧收件箱（InboxFragment）的已读列表，这里由已读页代替
		fragView.findViewById(R.id.fragment_inbox_isread_lv).setVisibility(View.GONE);
		noReadBtn = (RadioButton) fragView.findViewById(R.id.inbox_no_read);
		hasReadBtn = (RadioButton) fragView.findViewById(R.id.inbox_has_read);
		CompoundButton.OnCheckedChangeListener tabListener = new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				showTab();
			}
		};
		noReadBtn.setOnCheckedChangeListener(tabListener);
		hasReadBtn.setOnCheckedChangeListener(tabListener);

		noReadData = new ArrayList<IMessage>();
		noReadAdapter = new BoxAdapter(getActivity(), noReadData, 1);
		noReadLv.setAdapter(noReadAdapter);
		noReadLv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				showDetail(pos);
			}
		});
		noReadBtn.setChecked(true);
		showTab();
		getNoReadList();
		return fragView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 已读页放进本页的 inbox_hasread_frame
		hasReadFragment = new Fragment_Inbox_HasRead();
		getFragmentManager().beginTransaction()
				.add(R.id.inbox_hasread_frame, hasReadFragment).commit();
	}

	@Override
	public void onDestroyView() {
		getFragmentManager().beginTransaction().remove(hasReadFragment)
				.commitAllowingStateLoss();
		super.onDestroyView();
	}

	/**
	 * 未读消息读过后重新加载已读页
	 */
	@Override
	public void onRefreshCallback() {
		if (hasReadFragment.isAdded()) {
			hasReadFragment.refreshHasReadData();
		}
	}

	private void showTab() {
		boolean noRead = noReadBtn.isChecked();
		hasReadFrame.setVisibility(noRead ? View.GONE : View.VISIBLE);
		noReadLv.setVisibility(noRead && noReadData.size() > 0 ? View.VISIBLE : View.GONE);
		emptyView.setVisibility(noRead && noReadData.size() == 0 ? View.VISIBLE : View.GONE);
	}

	// 获取未读消息
	private void getNoReadList() {
		emptyView.setText(getString(R.string.inbox_empty_info));
		Api api = new Api(getActivity(), new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if (!"0".equals(JsonUtil.getRetCodeFromJson(t))
						|| "未知错误".equals(JsonUtil.getRetMsgFromJson(t))) {
					emptyView.setText("获取失败");
				} else if (!"0".equals(JsonUtil.getRetMsgFromJson(t))) {
					noReadData.addAll(InboxUtil.json2IMessageList(t));
					noReadAdapter.notifyDataSetChanged();
				}
				showTab();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				emptyView.setText("获取失败");
			}
		});
		api.getUnreadInbox(MyApplication.LoginUserName, MyApplication.LoginPassword, "1", "100");
	}

	private void showDetail(final int position) {
		IMessage iMessage = noReadData.get(position);
		if (lDialog == null) {
			lDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
			lDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			lDialog.setContentView(R.layout.my_dialog);
		}
		TextView contentView = (TextView) lDialog.findViewById(R.id.dialog_content);
		contentView.setAutoLinkMask(Linkify.WEB_URLS);
		contentView.setText("  " + iMessage.getContent());
		((TextView) lDialog.findViewById(R.id.dialog_name)).setText(iMessage.getSendname());
		((TextView) lDialog.findViewById(R.id.dialog_time)).setText(iMessage.getSubmittime());
		((Button) lDialog.findViewById(R.id.dialog_ok)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				lDialog.dismiss();
				setRead(position);
			}
		});
		((Button) lDialog.findViewById(R.id.dialog_delete)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				lDialog.dismiss();
				deleteMsg(position);
			}
		});
		lDialog.show();
	}

	// 设为已读：移出未读列表，服务器应答后已读页重新加载
	private void setRead(int position) {
		IMessage msg = noReadData.remove(position);
		noReadAdapter.notifyDataSetChanged();
		showTab();
		Api api = new Api(getActivity(), new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				onRefreshCallback();
			}
		});
		api.setRead(msg.getMessageId(), MyApplication.LoginUserName);
	}

	private void deleteMsg(final int position) {
		final IMessage message = noReadData.get(position);
		Api api = new Api(getActivity(), new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if ("0".equals(JsonUtil.getRetCodeFromJson(t))) {
					Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_LONG).show();
					noReadData.remove(message);
					noReadAdapter.notifyDataSetChanged();
					showTab();
				} else {
					Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_LONG).show();
			}
		});
		api.deleteMSG(MyApplication.LoginUserName, MyApplication.LoginPassword,
				message.getMessageId(), "RECV");
	}
}
