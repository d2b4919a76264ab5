/*
 * Shows how students handled one assignment, passed in under "finWork", as two lists: submitted
 * records from finishWork and unsubmitted ones from noFinishWork. Each list is parsed from a JSON
 * reply whose retCode is 0 and whose retObj array becomes FinishWork objects in the list its
 * adapter displays. Tapping a submitted row opens a marking screen for a result, and a RESULT_OK
 * reply with extras clears both lists and fetches them again. The reminder button joins the
 * unsubmitted student ids and, after confirmation, sends a fixed text message. Leaving returns
 * RESULT_OK with finishNum, the count of submitted records whose status is not "1".
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.NoFinWorkListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.FinishWork;
import com.alvalor.tschoolforandroidmobile.vo.TeaWorkDetail;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkSituationActivity extends BaseActivity {
	private TextView back_str;
	/**
	 * Assignment read from the launching intent; its workid keys both fetches. When the extra is
	 * absent this stays null, the first use throws, and the catch in onCreate skips the remaining
	 * setup.
	 */
	private TeaWorkDetail tea;
	private Button gaikuangButton;
	/**
	 * The same list object is handed to finWorkListAdapter, so appending here and then calling
	 * notifyDataSetChanged is what redraws the list. It is also what finishNum is counted from.
	 */
	private List<FinishWork> finList;
	private ListView body_list;
	private ListView no_list;
	private TextView wei_str;
	private Button noButton;  //未完成提醒
	private  FinWorkListAdapter finWorkListAdapter;
	private int changePosition;
	private TextView title_str;
	private NoFinWorkListAdapter noFinWorkListAdapter;
	/**
	 * Student ids for the reminder, rebuilt from noFinList on each button tap.
	 */
	private ArrayList<String> sendList;
	private List<FinishWork> noFinList;
	/**
	 * Last non-empty tscore found in the submitted records, forwarded to whichever marking screen
	 * a row opens.
	 */
	private String totalScore;
	/**
	 * Neither paging field is reassigned in this class, so every fetch asks for page 1 with 10
	 * rows.
	 */
	private int Pagenum=1;
	private int Pagesize=10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			 
			setContentView(R.layout.activity_work_situation);
			back_str=(TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v) {
					Intent intent = new Intent(WorkSituationActivity.this, ZYTJActivity.class);   //统计已批改作业的数量 	
					int finishNum = 0;
					// Status "1" is the pending state shown as "待批", so every other status,
					// including null, counts as marked. Statuses "1", "2" and null give finishNum
					// 2.
					for (int i = 0; i < finList.size(); i++) 
					{
						if (!"1".equals(finList.get(i).getStatus()))  {
							 finishNum ++; 
						}
					} 
					intent .putExtra("finishNum", finishNum);
					// The result must be set before finish() so the calling screen receives
					// finishNum.
					WorkSituationActivity.this.setResult(RESULT_OK,intent);
					finish();
				}
			});
			
			Bundle bundle=getIntent().getExtras();
			if(bundle!=null){
				if(bundle.getSerializable("finWork")!=null){
					tea=(TeaWorkDetail) bundle.getSerializable("finWork");
				}
			}
			title_str=(TextView) findViewById(R.id.title_str);
			title_str.setText(tea.getWorkname()+"完成情况");
			
			sendList = new ArrayList<String>();
			
			gaikuangButton=(Button) findViewById(R.id.gaikuangButton);
			gaikuangButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(WorkSituationActivity.this, GaiKuangActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("finWork", tea);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			finList=new ArrayList<FinishWork>();
		    body_list=(ListView) findViewById(R.id.body_list);
		    // Both adapters are built before the fetches start, so the callbacks only have to fill
		    // the lists and notify.
		    finWorkListAdapter = new FinWorkListAdapter(WorkSituationActivity.this, finList);
		    body_list.setAdapter(finWorkListAdapter);
			
		    no_list=(ListView) findViewById(R.id.no_list);
		    noFinList=new ArrayList<FinishWork>();
		    noFinWorkListAdapter = new NoFinWorkListAdapter(WorkSituationActivity.this, noFinList);
		    no_list.setAdapter(noFinWorkListAdapter);
		    wei_str=(TextView) findViewById(R.id.wei_str);
			// The two requests are started one after the other without waiting, and each callback
			// fills only its own list.
			finishWork();
			noFinishWork();
			
			noButton=(Button) findViewById(R.id.noButton);
			noButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Must run before getSendReceId, which only reads sendList. If there are no
					// unsubmitted records, the dialog still appears with an empty id string.
					getStuNumList(); //接收者
					String recevid = getSendReceId();
					Log.e("recevid", recevid);
					tiXingDialog(recevid);
				}
			});
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*发送短信提醒*/
	private void tiXingDialog(String recevid) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(WorkSituationActivity.this);
		// Only the positive button sends. The negative button has no listener and just closes the
		// dialog.
		builder.setTitle("系统提示").setIcon(android.R.drawable.ic_dialog_info).setMessage("是否要继续未完成提醒？").setPositiveButton("确定", 
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sendMessage(recevid);
			}
		}).setNegativeButton("取消", null).show();
	}

	
	protected void getStuNumList()
	{
		// Cleared first so that repeated taps do not send the same ids twice.
		sendList.clear();
		for (int i = 0; i < noFinList.size(); i++) {
			sendList.add(noFinList.get(i).getStudentid());
		}
	}

	private String getSendReceId() 
	{
		// Joins ids with commas and no trailing separator: ["s1","s2","s3"] gives "s1,s2,s3", and
		// an empty list gives "".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < sendList.size(); i++) 
		{
			sb.append(sendList.get(i));
			if (i < sendList.size()-1) {
				sb.append(",");
			}
		}
		return sb.toString().trim();
	}

	
	
	private void finishWork() {
		showProgressDialog();
		Api gServer = new Api(WorkSituationActivity.this, new CallBack() {

			@Override
			public void onSuccess(String responseInfo) {
				Log.i("test", responseInfo);
				dismissProgressDialog();
				// Reset before parsing so a reload does not keep a score from the previous
				// response.
				totalScore = "";
				
				try {
					JSONObject jsonObject = new JSONObject(responseInfo);
					if(jsonObject.has("retCode"))
					{
						// getInt throws when retCode is not numeric; the catch below then only
						// closes the progress dialog.
						int retCode = jsonObject.getInt("retCode");
						if (retCode == 0) 
						{	
								// Fields are copied only when their key is present, so a missing
								// key leaves that FinishWork property at its default.
								JSONArray jsonArray=jsonObject.getJSONArray("retObj");
								for (int j = 0; j < jsonArray.length(); j++) 
								{
									JSONObject jObject=jsonArray.getJSONObject(j);
									FinishWork finwork=new FinishWork();
									if(jObject.has("tscore")){
										finwork.setTscore(jObject.getString("tscore"));
										// Each non-empty tscore overwrites the previous one, so
										// tscores "", "100", "" leave totalScore as "100".
										if(!jObject.getString("tscore").equals("")) totalScore = jObject.getString("tscore");
									}
									if(jObject.has("guid"))finwork.setGuid(jObject.getString("guid"));
									if(jObject.has("studentid"))finwork.setStudentid(jObject.getString("studentid"));
									if(jObject.has("stuname"))finwork.setStuname(jObject.getString("stuname"));
									// JSON keys are case-sensitive, so this field is read only
									// from the capitalised key "Workid".
									if(jObject.has("Workid"))finwork.setWorkid(jObject.getString("Workid"));
									if(jObject.has("score"))finwork.setScore(jObject.getString("score"));
									if(jObject.has("slevel"))finwork.setSlevel(jObject.getString("slevel"));
									if(jObject.has("stuPaper"))finwork.setStuPaper(jObject.getString("stuPaper"));
									if(jObject.has("teaPaper"))finwork.setTeaPaper(jObject.getString("teaPaper"));
									if(jObject.has("submittime"))finwork.setSubmittime(jObject.getString("submittime"));
									if(jObject.has("finishtime"))finwork.setFinishtime(jObject.getString("finishtime"));
									if(jObject.has("readtime"))finwork.setReadtime(jObject.getString("readtime"));
									if(jObject.has("status"))finwork.setStatus(jObject.getString("status"));
									if(jObject.has("areaid"))finwork.setAreaid(jObject.getString("areaid"));
									if(jObject.has("id"))finwork.setId(jObject.getString("id"));
									if(jObject.has("state"))finwork.setState(jObject.getString("state"));
									if(jObject.has("stufilestr"))finwork.setStufilestr(jObject.getString("stufilestr"));
									if(jObject.has("teafilestr"))finwork.setTeafilestr(jObject.getString("teafilestr"));
									if(jObject.has("tlength"))finwork.setTlength(jObject.getString("tlength"));
									if(jObject.has("twidth"))finwork.setTwidth(jObject.getString("twidth"));
									if(jObject.has("gtype"))finwork.setGtype(jObject.getString("gtype"));
									if(jObject.has("courseid"))finwork.setCourseid(jObject.getString("courseid"));
									if(jObject.has("coursename"))finwork.setCoursename(jObject.getString("coursename"));
									if(jObject.has("unitid"))finwork.setUnitid(jObject.getString("unitid"));
									if(jObject.has("unitname"))finwork.setUnitname(jObject.getString("unitname"));
									if(jObject.has("lessonid"))finwork.setLessonid(jObject.getString("lessonid"));
									if(jObject.has("lessonname"))finwork.setLessonname(jObject.getString("lessonname"));
									if(jObject.has("numberid"))finwork.setNumberid(jObject.getString("numberid"));
									if(jObject.has("x"))finwork.setX(jObject.getString("x"));
									if(jObject.has("y"))finwork.setY(jObject.getString("y"));
									if(jObject.has("times"))finwork.setTimes(jObject.getString("times"));
									if(jObject.has("knote"))finwork.setKnote(jObject.getString("knote"));
									if(jObject.has("note"))finwork.setNote(jObject.getString("note"));
									if(jObject.has("ability"))finwork.setAbility(jObject.getString("ability"));
									if(jObject.has("knowledge"))finwork.setKnowledge(jObject.getString("knowledge"));
									if(jObject.has("deduction"))finwork.setDeduction(jObject.getString("deduction"));
									finList.add(finwork);
								}
						}
					}	
					// The toast also appears when retCode is missing or non-zero, because finList
					// is then still empty.
					if(finList.size()==0){
						Toast.makeText(WorkSituationActivity.this, "暂无已上传作业", Toast.LENGTH_SHORT).show();
					}
					finWorkListAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					dismissProgressDialog();
				}
			}

			@Override
			public void onFailure(String msg) {
				dismissProgressDialog();
			}
		});
		// The call only sends the request; results arrive later through the callback above, on
		// success or on failure.
		gServer.finishWork(tea.getWorkid(), myApp.getUserSchool().getAreaid(),String.valueOf(Pagenum),String.valueOf(Pagesize),ISCMCC(WorkSituationActivity.this, myApp
						.getUserSchool().getMobtype()));
	
	}

	
	private void  noFinishWork(){
		showProgressDialog();
		Api gServer = new Api(WorkSituationActivity.this, new CallBack() {

			@Override
			public void onSuccess(String responseInfo) {
				Log.i("test", responseInfo);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo);
					if(jsonObject.has("retCode"))
					{
						int retCode = jsonObject.getInt("retCode");
						if (retCode == 0) 
						{	
							// Same parsing as for submitted work, with fewer fields and no score
							// tracking.
							JSONArray jsonArray=jsonObject.getJSONArray("retObj");
							for (int j = 0; j < jsonArray.length(); j++) 
							{
								JSONObject jObject=jsonArray.getJSONObject(j);
								FinishWork finwork=new FinishWork();
								if(jObject.has("guid"))finwork.setGuid(jObject.getString("guid"));
								if(jObject.has("studentid"))finwork.setStudentid(jObject.getString("studentid"));
								if(jObject.has("stuname"))finwork.setStuname(jObject.getString("stuname"));
								if(jObject.has("Workid"))finwork.setWorkid(jObject.getString("Workid"));
								if(jObject.has("score"))finwork.setScore(jObject.getString("score"));
								if(jObject.has("slevel"))finwork.setSlevel(jObject.getString("slevel"));
								if(jObject.has("stuPaper"))finwork.setStuPaper(jObject.getString("stuPaper"));
								if(jObject.has("teaPaper"))finwork.setTeaPaper(jObject.getString("teaPaper"));
								if(jObject.has("submittime"))finwork.setSubmittime(jObject.getString("submittime"));
								if(jObject.has("finishtime"))finwork.setFinishtime(jObject.getString("finishtime"));
								if(jObject.has("readtime"))finwork.setReadtime(jObject.getString("readtime"));
								if(jObject.has("status"))finwork.setStatus(jObject.getString("status"));
								if(jObject.has("areaid"))finwork.setAreaid(jObject.getString("areaid"));
								if(jObject.has("id"))finwork.setId(jObject.getString("id"));
								noFinList.add(finwork);
							}
						}
					}	
					// Instead of a toast, the empty case shows the wei_str label in place of the
					// list.
					if(noFinList.size()==0){
						wei_str.setVisibility(View.VISIBLE);
						wei_str.setText("暂无未上传作业");
					}
					noFinWorkListAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					dismissProgressDialog();
				}
			}

			@Override
			public void onFailure(String msg) {
				dismissProgressDialog();
			}
		});
		gServer.noFinishWork(tea.getWorkid(), myApp.getUserSchool().getAreaid(),String.valueOf(Pagenum),String.valueOf(Pagesize),ISCMCC(WorkSituationActivity.this, myApp
						.getUserSchool().getMobtype()));
	}
	
	
	/*发送短信*/
	private void sendMessage(String receId) {
		showProgressDialog();
		// This request takes the HTTP library's RequestCallBack rather than CallBack, so the body
		// is read from responseInfo.result.
		Api gServer = new Api(WorkSituationActivity.this, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissProgressDialog();
				try{
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// Success requires retCode to be present and equal to 0. Any other reply,
					// malformed JSON or a transport failure shows the same retry toast.
					if(jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0)
					{
						new AlertDialog.Builder(WorkSituationActivity.this).setTitle("系统提示").setMessage("发送成功，请等待系统发送").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
			     				dialog.cancel();
		                     }}).show();
					}else{
						Toast.makeText(WorkSituationActivity.this, "发送失败，请重试", Toast.LENGTH_SHORT).show();
					}
				}catch(JSONException e){
					Toast.makeText(WorkSituationActivity.this, "发送失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dismissProgressDialog();
				Toast.makeText(WorkSituationActivity.this, "发送失败，请重试", Toast.LENGTH_SHORT).show();
			}
		});
		String msg = "您好，您的作业还未完成，请及时完成并登录客户端作业中心提交！";//短信内容
		// The teacher id and the user's password are sent along with the fixed text, the literal
		// "3", the comma-joined receiver ids and the area id.
		gServer.sendMessage(myApp.getUserSchool().getTeacherid(), myApp.getUser_2().getUser_pw(), msg, "3", receId, myApp.getUserSchool().getAreaid(),
				"","","",ISCMCC(WorkSituationActivity.this, myApp.getUserSchool().getMobtype()));
	}
	
	
	
	/**
	 * Row adapter for submitted work, reading the list it was given by reference.
	 */
	public class FinWorkListAdapter extends BaseAdapter{
		private Context context;
		List<FinishWork> list;
		private LayoutInflater myInflater = null;
		
		public FinWorkListAdapter(Context context, List<FinishWork> list) {
			this.context = context;
			this.list=list;
			myInflater = LayoutInflater.from(this.context);
		}

		public int getCount() {
			return list.size();
		}
		
		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}
		
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			View view = myInflater.inflate(R.layout.item_finish_work, null);
			TextView nameText=(TextView) view.findViewById(R.id.nameText);
			nameText.setText(list.get(position).getStuname());
			TextView submitimeText=(TextView) view.findViewById(R.id.submitimeText);
			// Shows the first 10 characters of the submit time. A value shorter than 10
			// characters, or null, throws here.
			submitimeText.setText(list.get(position).getSubmittime().substring(0,10));
			Button situationButton=(Button) view.findViewById(R.id.situationButton);
			// Status "1" is labelled pending; any other value, including null, is labelled marked.
			if("1".equals(list.get(position).getStatus())){
				situationButton.setText("待批");
			}else{
				situationButton.setText("已批");
			}
			
			situationButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
					changePosition=position;
					Intent intent;
					// The target screen is chosen from the button's label text, so these labels
					// and this check must stay identical.
					if(((Button) v).getText().toString().equals("待批"))
					{
						intent = new Intent(WorkSituationActivity.this, ReceiveActivity.class);
					}
					else
					{
						intent = new Intent(WorkSituationActivity.this, ReceiveFinishActivity.class);
					}
					Bundle bundle=new Bundle();
					// The tapped record is taken from the position captured when the row was
					// built. Request code 0 is used, and onActivityResult does not check it.
					bundle.putSerializable("finwork", list.get(position));
					bundle.putString("totalScore", totalScore);
					Log.i("totalScore",totalScore);
					intent.putExtras(bundle);
					WorkSituationActivity.this.startActivityForResult(intent,0);
				}
			});
			return view;
		}
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked. RESULT_OK with non-null extras clears both lists before
		// refetching, which stops the callbacks from appending duplicates.
		switch(resultCode)
		{
		case RESULT_OK:
			Bundle bundle = data.getExtras();
			if(bundle != null){
				finList.clear();
				noFinList.clear();
     			finishWork();
     			noFinishWork();
			}
			break;
		default:	
			break;
	     }
	}
	
	
	/**
	 * This mirrors the back_str handler: it counts marked work, sets the result and finishes. It
	 * runs for the back key and consumes it; other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Every other key gets the default handling; only the back key returns the count.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		Intent intent = new Intent(WorkSituationActivity.this, ZYTJActivity.class);   //统计已批改作业的数量 	
		int finishNum = 0;
		for (int i = 0; i < finList.size(); i++) 
		{
			if (!"1".equals(finList.get(i).getStatus()))  {
				 finishNum ++; 
			}
		} 
		intent .putExtra("finishNum", finishNum);
		WorkSituationActivity.this.setResult(RESULT_OK,intent);
		finish();
	    return true;
	}
	
	
}
