/*
 * Shows the teachers in the user's school group, loaded from the server into a list. Tapping any
 * row except the user's own opens SLActivity with that teacher's id and name. Inviting someone
 * takes three steps: showYaoQingDialog asks for confirmation, yaoqing sends the invite, and on
 * success the row is marked invited, the list is refreshed and sendMessage sends a text to the
 * invitee. qunPeopleInfos is the list instance the adapter holds, so each change to it is followed
 * by notifyDataSetChanged.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.QunPeopleListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.QunPeopleInfo;
import com.alvalor.utils.JSONUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QunPeopleActivity extends BaseActivity {
	
	private ListView listview;
	private TextView back_str;
	
	private ArrayList<QunPeopleInfo> qunPeopleInfos;
	private QunPeopleListAdapter qunPeopleListAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_qun_people);
			
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			qunPeopleInfos = new ArrayList<QunPeopleInfo>();
			// The adapter is given this same list instance and the current teacher id, so rows
			// added later appear once notifyDataSetChanged is called.
			qunPeopleListAdapter = new QunPeopleListAdapter(this, qunPeopleInfos, myApp.getUserSchool().getTeacherid());
			
			listview = (ListView) findViewById(R.id.listview);
			listview.setAdapter(qunPeopleListAdapter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					//跳转到消息页面
					if(QunPeopleActivity.USERSCHOOL.getTeacherid().equals(qunPeopleInfos.get(position).getTeacherid())) {
						// The row's teacher id is compared with the logged-in teacher's id, and a
						// match only shows a toast. You cannot open a chat with yourself.
						Toast.makeText(QunPeopleActivity.this, "这是您自己啦！", Toast.LENGTH_SHORT).show();
					}
					else {
						Intent intent = new Intent();
						intent.setClass(QunPeopleActivity.this, SLActivity.class);
						Bundle bundle = new Bundle();
						// SLActivity reads the chosen teacher from the "teacherid" and
						// "teachername" extras.
						bundle.putString("teacherid", qunPeopleInfos.get(position).getTeacherid());
						bundle.putString("teachername", qunPeopleInfos.get(position).getTeachername());
						intent.putExtras(bundle);
						startActivity(intent);
					}
				}
			});
			
			// The request starts only after the adapter and click listener are set, so the
			// callback fills a list that is already attached.
			getData();
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void getData() {
		showProgressDialog();
		new Api(this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Only a retCode of 0 fills the list. A missing or non-zero retCode leaves the
					// list as it was, with no message.
					if(jsonObject.has("retCode")) {
						if(jsonObject.getInt("retCode") == 0) {
							JSONArray jsonArray = jsonObject.getJSONArray("retObj");
							for(int i = 0; i < jsonArray.length(); i++) {
								// Each array element is read back as a JSON string and mapped to
								// QunPeopleInfo. Entries are appended to whatever the list already
								// holds.
								qunPeopleInfos.add(JSONUtils.fromJson(jsonArray.getString(i), QunPeopleInfo.class));
							}
							qunPeopleListAdapter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
				}
			}
			
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
			}
		}).getQunPeopleList(USERSCHOOL.getSchid(), USERSCHOOL.getAreaid());
	}
	
	/**
	 * count must be the index of userName's row in qunPeopleInfos, because a successful invite
	 * marks the entry at that position. The cancel button has no listener and simply closes the
	 * dialog.
	 */
	public void showYaoQingDialog(final String userName, final String userId, final int count) {
		new AlertDialog.Builder(this).setTitle("系统提示")  
				.setIcon(android.R.drawable.ic_dialog_info)  
				.setMessage("您是否要邀请" + userName + "老师？")  
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
					@Override  
					public void onClick(DialogInterface dialog, int which) {  
						yaoqing(userName, userId, count);
					}  
				})  
				.setNegativeButton("取消", null)  
				.show();
	}
	
	/**
	 * Sends the invite with the current teacher id and password, the invitee id, two empty
	 * strings, the fixed tag "appteachat_tyt" and the ISCMCC result for the user's mobile type.
	 */
	private void yaoqing(final String userName, final String userId, final int count) {
		showProgressDialog();
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// The short-circuit check means a response without retCode counts as a failure
					// instead of throwing.
					if(jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
						Toast.makeText(QunPeopleActivity.this, "邀请成功", Toast.LENGTH_SHORT).show();
						// Setting isyq to "1" marks the row as invited locally, so the list shows
						// it without reloading.
						qunPeopleInfos.get(count).setIsyq("1");
						qunPeopleListAdapter.notifyDataSetChanged();
						// The text message is sent only after the server accepts the invite.
						sendMessage(userName, userId);
					}
					else {
						dismissProgressDialog();
						Toast.makeText(QunPeopleActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					dismissProgressDialog();
					Toast.makeText(QunPeopleActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(QunPeopleActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}).yaoqing(myApp.getUserSchool().getTeacherid(), 
				myApp.getUser_2().getUser_pw(), 
				userId,
				"",
				"",
				"appteachat_tyt",
				ISCMCC(QunPeopleActivity.this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Builds a message naming the invitee and the sending teacher, then posts it through the
	 * RequestCallBack form of Api. The reply is only logged, and a failure is ignored.
	 */
	private void sendMessage(String userName, String userId) {
		String content = userName + "老师您好，您的" + myApp.getUserSchool().getTeachername() + "同事发来邀请啦，快快进入客户端通校群聊聊吧，客户端下载地址http://www.download.example/s";
		// The full message text is logged before sending.
		Log.i("test", "content = " + content);
		new Api(this, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				Log.i("test", "sendMessage_response=" + response.result);
			}
			
			@Override
			public void onFailure(HttpException exception, String message) {
			}
		}).sendMessage(myApp.getUserSchool().getTeacherid(), 
				myApp.getUser_2().getUser_pw(), 
				content, 
				"3", 
				userId, 
				myApp.getUserSchool().getAreaid(),
				null,
				null,
				null,
				ISCMCC(QunPeopleActivity.this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Only delegates to the superclass.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
