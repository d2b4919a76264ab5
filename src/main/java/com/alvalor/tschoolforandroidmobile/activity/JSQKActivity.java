/*
 * Lists JSQK entries for the teacher and posts replies to them. onCreate binds jsqkListAdapter to
 * jsqkInfos and calls getData, which clears and refills that list from the server. showDialog asks
 * for confirmation and then calls answerJSQK. After a successful reply, answerJSQK reloads the
 * list with getData, calls sendMessage to send a text message, and clears the input field it was
 * given. sendMessage uses an xUtils RequestCallBack, checks retCode instead of reCode, and calls
 * addIntegral only when the send succeeds.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.JSQKListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.JSQKInfo;
import com.alvalor.utils.JSONUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSQKActivity extends BaseActivity {

	private ListView body_list;
	/**
	 * Shared with jsqkListAdapter; getData refills it in place.
	 */
	private ArrayList<JSQKInfo> jsqkInfos;
	private JSQKListAdapter jsqkListAdapter;
	private LinearLayout back_button_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is only printed, so the screen can stay partly built and
		// without data.
		try {
			setContentView(R.layout.activity_jsqk);
			
			jsqkInfos = new ArrayList<JSQKInfo>();
			
			back_button_layout = (LinearLayout) findViewById(R.id.back_button_layout);
			back_button_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					JSQKActivity.this.finish();
				}
			});
			
			jsqkListAdapter = new JSQKListAdapter(this, jsqkInfos);
			body_list = (ListView) findViewById(R.id.body_list);
			body_list.setAdapter(jsqkListAdapter);
			getData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private void getData() {
		showProgressDialog();
		Api api = new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response =" + response);
				// Cleared before parsing so a reload, such as the one after a reply, replaces the
				// entries.
				jsqkInfos.clear();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("reObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							jsqkInfos.add(JSONUtils
									.fromJson(jsonArray.getString(i),
											JSQKInfo.class));
						}

						// The "no records" toast appears only for a reCode 0 response with an
						// empty array.
						if (jsqkInfos.size() == 0) {
							Toast.makeText(JSQKActivity.this, "暂无询问记录", Toast.LENGTH_SHORT).show();
						}

						jsqkListAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					Toast.makeText(JSQKActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				}
				// Runs on every path through onSuccess, so after a parse error or a non-zero
				// reCode the cleared list shows as empty.
				jsqkListAdapter.notifyDataSetChanged();

			}
			
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message =" + message);
			}
		});
		// The list is requested for the current teacher, school and area from USERSCHOOL.
		api.getJSQKList(USERSCHOOL.getTeacherid(), USERSCHOOL.getSchid(), USERSCHOOL.getAreaid(), "10000", "1", ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * The arguments are carried unchanged into answerJSQK: msgid and content go to the reply
	 * request, receid and label go to the text message, and editText is cleared afterwards.
	 */
	public void showDialog(final String receid, final String msgid, final String label, final String content, final EditText editText) {
		 new AlertDialog.Builder(this)
		 .setTitle("系统提示")
		 .setIcon(android.R.drawable.ic_dialog_info)
		 .setMessage("您是否要回复家长的宝贝饮食情况？")
		 .setPositiveButton("确定", new DialogInterface.OnClickListener() {

		 @Override
		 public void onClick(DialogInterface dialog, int which) {
			 // Only the confirm button starts the reply; the cancel button has no listener and
			 // just closes the dialog.
			 answerJSQK(receid, msgid, label, content, editText);
		 }
		 })
		 .setNegativeButton("取消", null)
		 .show();
	}

	/**
	 * 回复家长的询问
	 */
	private void answerJSQK(final String reid, final String msgid, final String label, final String content, final EditText editText) {
		showProgressDialog();
		Api api = new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						Toast.makeText(JSQKActivity.this, "回复成功", Toast.LENGTH_LONG).show();
						
						// The list reload, the text message and the field reset all start only
						// after a reply with reCode 0. label becomes the message body and reid the
						// receiver.
						getData();
						sendMessage(reid, label);
						// editText may be null, in which case there is no field to clear and the
						// keyboard is left as it is.
						if (editText != null) {
							editText.setText("");
							closeKeyboard();
						}
					} else {
						Toast.makeText(JSQKActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(JSQKActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
				Toast.makeText(JSQKActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
			}
		});
		// The server identifies the entry by msgid; reid is not sent with the reply and is used
		// only for the text message.
		api.answerJSQKList(USERSCHOOL.getTeacherid(), USERSCHOOL.getAreaid(), msgid, content, ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * 回复家长饮食情况短信
	 * @param receid
	 *            接收者id
	 * @param content
	 *            短信内容
	 */
	private void sendMessage(final String receid, String content) {
		Api api = new Api(JSQKActivity.this, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("test", "advice_response=" + responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// This response is checked under retCode, unlike the reCode used by the other
					// requests here.
					if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
						Toast.makeText(JSQKActivity.this, "答复饮食情况短信提交成功，等待系统发送", Toast.LENGTH_LONG).show();
						// Points are added only after the message is accepted, with receid passed
						// along as the receiver.
						addIntegral("4",
								myApp.getUserSchool().getAreaid(),
								myApp.getUserSchool().getTeacherid(), "1", receid,
								myApp.getUserSchool().getSchid(),
								myApp.getUserSchool().getIsbzr(),"",ISCMCC(JSQKActivity.this, myApp.getUserSchool().getMobtype()));
					}
				} catch (JSONException e) {
				}
			}

			// A failed send is silent: no toast, no log and no points.
			@Override
			public void onFailure(HttpException e, String s) {
			}
		});
		// The sender's password from USER is sent with the request, along with the area and the
		// ISCMCC result.
		api.sendMessage(
				USERSCHOOL.getTeacherid(),
				USER.getUser_pw(),
				content,
				"13",
				receid,
				USERSCHOOL.getAreaid(),
				"",
				"",
				"",
				ISCMCC(JSQKActivity.this, myApp.getUserSchool().getMobtype()));
	}

}
