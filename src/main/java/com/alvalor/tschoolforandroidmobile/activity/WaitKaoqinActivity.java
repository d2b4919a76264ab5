/*
 * Lists the teacher's pending attendance requests and lets the teacher approve one, which then
 * sends a reply message and reloads the list. onCreate binds the adapter to waitKaoqinInfos once,
 * so each load clears and refills that same list and notifies the adapter. A load runs at
 * start-up, when a class is chosen in the spinner and when a date is picked in DatePickerFragment.
 * The bottom buttons switch to the two sibling attendance screens and finish this one.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.WaitKaoQinListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.UserClass;
import com.alvalor.tschoolforandroidmobile.vo.WaitKaoqinInfo;
import com.alvalor.utils.JSONUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaitKaoqinActivity extends BaseActivity {
	/**
	 * Backing list shared with waitKaoQinListAdapter; it is changed in place and never reassigned,
	 * so the adapter always sees the current rows.
	 */
	private ArrayList<WaitKaoqinInfo> waitKaoqinInfos;
	private WaitKaoQinListAdapter waitKaoQinListAdapter;
	private ListView body_list;
	/**
	 * Today's date as yyyy-MM-dd, set once in onCreate to seed date_str; the picker later writes
	 * to date_str directly.
	 */
	private String date;  //日期
	private TextView back_str;
	private TextView date_str;
	
	private LinearLayout date_select_layout;
	
	private Spinner kaoqin_class_spinner;//班级选择器
	
	private Button kaoqin_bottom_now_button;//考勤-按钮
	private Button kaoqin_bottom_sel_button;//查询-按钮
	private Button kaoqin_bottom_wait_button;//等待处理-按钮
	
	private ArrayAdapter<UserClass> spinner_adapter;//班级选择-adapter
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_wait_kaoqin);
			waitKaoqinInfos = new ArrayList<WaitKaoqinInfo>();
			waitKaoQinListAdapter = new WaitKaoQinListAdapter(WaitKaoqinActivity.this, waitKaoqinInfos);
			body_list = (ListView) findViewById(R.id.body_list);
			body_list.setAdapter(waitKaoQinListAdapter);
			
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			//查询日期
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			date = sdf.format(new Date());
			
			date_str = (TextView) findViewById(R.id.date_str);
			date_str.setText(date);
			date_select_layout = (LinearLayout) findViewById(R.id.date_select_layout);
			date_select_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The fragment gets this activity and the date label, so onDateSet can show
					// the chosen date and call getData here.
					DialogFragment newFragment = new DatePickerFragment(WaitKaoqinActivity.this,date_str);
					newFragment.show(getSupportFragmentManager(), "timePicker");
				}
			});
			
			kaoqin_class_spinner = (Spinner) findViewById(R.id.kaoqin_class_spinner);
			//班级下拉
			spinner_adapter = new ArrayAdapter<UserClass>(WaitKaoqinActivity.this, android.R.layout.simple_spinner_item, MainActivity.CLASSLIST);
			spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			kaoqin_class_spinner.setAdapter(spinner_adapter);		
			kaoqin_class_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					getData();
				}
	
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});		
			getData();
			setBottomButton();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends the teacher, school and area ids from USERSCHOOL plus the ISCMCC flag for the user's
	 * mobile type, then rebuilds waitKaoqinInfos from the reply. The list is cleared as soon as a
	 * reply arrives, so a non-zero retCode leaves it empty with no message, while onFailure keeps
	 * the previous rows.
	 */
	private void getData(){
		showProgressDialog();
		new Api(WaitKaoqinActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				waitKaoqinInfos.clear();
				waitKaoQinListAdapter.notifyDataSetChanged();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Only a retCode that is present and equal to 0 counts as success. Each retObj
					// element is read with getString and mapped to WaitKaoqinInfo by
					// JSONUtils.fromJson.
					if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("retObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							waitKaoqinInfos.add(JSONUtils.fromJson(jsonArray.getString(i),WaitKaoqinInfo.class));
						}
						waitKaoQinListAdapter.notifyDataSetChanged();
						// The empty-data toast appears only when the reply succeeds with an empty
						// retObj.
						if (waitKaoqinInfos.size() == 0) {
							Toast.makeText(WaitKaoqinActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
						}
					}	
				} catch (JSONException e) {
					Toast.makeText(WaitKaoqinActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
			}
		}).getAskKaoqinList(USERSCHOOL.getTeacherid(), USERSCHOOL.getSchid(), USERSCHOOL.getAreaid(),ISCMCC(WaitKaoqinActivity.this, myApp.getUserSchool().getMobtype()));
	}
	
	//设置底部按钮事件
	private void setBottomButton(){
		// Each sibling tab starts its activity and finishes this one, so switching replaces this
		// screen instead of stacking it. The wait tab is only marked selected because it is this
		// screen.
		kaoqin_bottom_now_button = (Button) findViewById(R.id.kaoqin_bottom_now_button);
		kaoqin_bottom_now_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			startActivity(new Intent(WaitKaoqinActivity.this, KaoqinActivity.class));
			finish();
			}
		});
		
		kaoqin_bottom_sel_button = (Button) findViewById(R.id.kaoqin_bottom_sel_button);
		kaoqin_bottom_sel_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(WaitKaoqinActivity.this, CXKaoqinActivity.class));
				finish();
			}
		});
		
		kaoqin_bottom_wait_button = (Button) findViewById(R.id.kaoqin_bottom_wait_button);
		kaoqin_bottom_wait_button.setSelected(true);
	}
	
	// 同意考勤
	public void AgreeKaoqin(final String stuid,String id, String classid, final String passcontent) {
		// Approves request id for class classid, with passcontent as the reply text. Only on
		// retCode 0 does it send passcontent to stuid through sendMessage and reload. stuid and
		// passcontent are final because the anonymous callback reads them.
		showProgressDialog();
		new Api(WaitKaoqinActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
						Toast.makeText(WaitKaoqinActivity.this, "批假成功", Toast.LENGTH_LONG).show();
						// The reply message is sent before the reload, and its outcome does not
						// affect the refresh.
						sendMessage(stuid,passcontent);
						getData();
					}else{
						Toast.makeText(WaitKaoqinActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(WaitKaoqinActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
				Toast.makeText(WaitKaoqinActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
			}
		}).AgreeKaoqin(USERSCHOOL.getTeacherid(), USERSCHOOL.getSchid(), classid, USERSCHOOL.getAreaid(), id, passcontent,ISCMCC(WaitKaoqinActivity.this, myApp.getUserSchool().getMobtype()));
	}
	
	//批复考勤消息
	private void sendMessage(final String receid,String content){
		// Sends content to receid through the xUtils RequestCallBack form of Api. It shows no
		// progress dialog, and it ignores failures and malformed replies. On retCode 0 it reports
		// the submission and calls addIntegral for the same receiver.
		new Api(WaitKaoqinActivity.this, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("test", "advice_response="+responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
						Toast.makeText(WaitKaoqinActivity.this, "批假短信提交成功，等待系统发送", Toast.LENGTH_LONG).show();
						addIntegral("4", myApp.getUserSchool().getAreaid(), myApp.getUserSchool().getTeacherid(), "1", receid, myApp.getUserSchool().getSchid(),myApp.getUserSchool().getIsbzr(), "",ISCMCC(WaitKaoqinActivity.this, myApp.getUserSchool().getMobtype()));
					}
				} catch (JSONException e) {

				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		}).sendMessage(USERSCHOOL.getTeacherid(),USER.getUser_pw(),content, "13", receid,USERSCHOOL.getAreaid(),"","","",ISCMCC(WaitKaoqinActivity.this, myApp.getUserSchool().getMobtype()));
	}
	
	/**
	 * Asks for confirmation before dialing mobile. ACTION_CALL places the call directly, so it
	 * needs the CALL_PHONE permission. Cancel just closes the dialog.
	 */
	public void takePhone(final String mobile){
		new AlertDialog.Builder(this).setTitle("系统提示").setIcon(android.R.drawable.ic_dialog_info)
				.setMessage("呼出电话将产生语音资费，您是否要继续拨打？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel://" + mobile));
						startActivity(intent);
					}
				}).setNegativeButton("取消", null).show();
	}
	
	/**
	 * Date dialog for the date label. It must be hosted by a WaitKaoqinActivity because onDateSet
	 * casts its context to one.
	 */
	protected static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		
		private View v;
		
		private Context context;

		/**
		 * The framework re-creates fragments through this no-argument constructor, which leaves
		 * context and v null until onCreateDialog recovers them.
		 */
		public DatePickerFragment(){
		}

		public DatePickerFragment(Context context, View v){
			this.v = v;
			this.context = context;
		}
		
	    @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        // After re-creation both fields are null, so they are taken from the hosting activity
	        // and its date_str view.
	        if (context == null) {
	            context = getActivity();
	            v = getActivity().findViewById(R.id.date_str);
	        }
	        // 使用当前时间作为默认值
	        final Calendar c = Calendar.getInstance();
	        int year = c.get(Calendar.YEAR);
	        int month = c.get(Calendar.MONTH);
	        int day = c.get(Calendar.DAY_OF_MONTH);

	        // 创建一个新的Instance并将其返回
	        return new DatePickerDialog(getActivity(), this, year, month, day);
	    }

	    // DatePickerDialog.OnDateSetListener的回调方法-当日期设置时调用
	    public void onDateSet(DatePicker view, int year, int month, int day) {        
			// DatePicker months start at 0, so month 2 becomes "03" and day 5 becomes "05". This
			// gives the same yyyy-MM-dd shape used in onCreate.
			String str_month = (month + 1) + "";
			if (month + 1 < 10) {
				str_month = "0" + (month+1);
			}
			
			String str_day = day + "";
			if (day < 10) {
				str_day = "0" + day;
			}
			
	    	((TextView)v).setText(year + "-" + str_month + "-" +str_day);
	    	
	    	WaitKaoqinActivity wka = (WaitKaoqinActivity) context;
	    	wka.getData();
	    }
	}
}
