/*
 * Shows a paged list of theme activities for the class picked in a spinner. A class selection or a
 * pull-down calls getData(true), which clears the list, resets the page and asks Api for rows; the
 * callback parses them into ZTHDInfo objects in zthdInfos, the list the adapter also holds, and
 * notifies it. Tapping a row opens ZTDTActivity, and the send button opens NewZTActivity for a
 * result that can trigger a reload. The bottom tabs store bjdtId and the current class in the
 * "bjkj" preferences before switching screens, and a view count is reported once on creation.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.ZTHDListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.tschoolforandroidmobile.vo.UserClass;
import com.alvalor.tschoolforandroidmobile.vo.ZTHDInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZTHDActivity extends BaseActivity {
	
	/**
	 * Request code matched in onActivityResult, so only a return from NewZTActivity can trigger a
	 * reload.
	 */
	private static final int SENDZT = 5001;
	private TextView back_str;
	/**
	 * Id of the first row in the latest successful list response, read before the discussion-area
	 * filter; it is written to preferences under "id" when leaving by a bottom tab and stays null
	 * until a response arrives.
	 */
	private String bjdtId;
	private PullToRefreshListView pr_body_list;
	private ListView body_list;
	/**
	 * Backing list shared with zthdListAdapter; it is changed in place and the adapter notified,
	 * so it must not be swapped for a new list.
	 */
	private ArrayList<ZTHDInfo> zthdInfos;
	private Spinner title_spinner;
	private ArrayAdapter<UserClass> spinner_adapter;
	private ZTHDListAdapter zthdListAdapter;
	private TextView send_str;
	/**
	 * 1-based page sent to the server; a refresh resets it to 1, a non-refresh load advances it
	 * before the request and steps it back on failure.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	/**
	 * Preferences file "bjkj", used to hand the class and id to the other class-space tabs.
	 */
	private SharedPreferences sp;
	private Button bjkj_bottom_bjdt_button , bjkj_bottom_zthd_button , bjkj_bottom_tbtx_button;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			setContentView(R.layout.activity_zthd);
			back_str = (TextView)findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					finish();
				}
			});
			
			// Screen size in pixels is passed to the adapter along with the list.
			WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
			int imgWidth = wm.getDefaultDisplay().getWidth();
			int imgHeight = wm.getDefaultDisplay().getHeight();
			
			sp = getSharedPreferences("bjkj", Context.MODE_PRIVATE);
			
			zthdInfos = new ArrayList<ZTHDInfo>();
			zthdListAdapter = new ZTHDListAdapter(this , zthdInfos , imgWidth , imgHeight);
			pr_body_list = (PullToRefreshListView)findViewById(R.id.pr_body_list);
			// A pull-down always reloads from page 1.
			pr_body_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
			{
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					getData(true);
				}
			});
			pr_body_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
			{
				
				@Override
				public void onLastItemVisible()
				{
				}
			});
			body_list = pr_body_list.getRefreshableView();
			body_list.setAdapter(zthdListAdapter);
			body_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent , View view, int position, long id)
				{
					Intent intent = new Intent(ZTHDActivity.this , ZTDTActivity.class);
					Bundle bundle = new Bundle();
					// Item positions here count one row ahead of zthdInfos because of the
					// pull-to-refresh list's header row, so position 1 maps to index 0.
					bundle.putString("themid", zthdInfos.get(position - 1).getId());
					// Class id, area id and name come from the current spinner selection, so the
					// detail screen opens for the class whose list is shown.
					bundle.putString("classid", ((UserClass)title_spinner.getSelectedItem()).getClassid());
					bundle.putString("areaid", ((UserClass)title_spinner.getSelectedItem()).getAreaid());
					bundle.putString("classname", ((UserClass)title_spinner.getSelectedItem()).getClassname());
					bundle.putSerializable("zthdinfo", zthdInfos.get(position - 1));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			
			// The spinner lists MainActivity.CLASSLIST directly; Android reports the initial
			// selection once the spinner is laid out, so onItemSelected also performs the first
			// load.
			title_spinner = (Spinner)this.findViewById(R.id.title_spinner);
			spinner_adapter = new ArrayAdapter<UserClass>(ZTHDActivity.this,
					R.layout.bjkj_spinner_item, MainActivity.CLASSLIST);
			spinner_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			title_spinner.setAdapter(spinner_adapter);
			title_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,	int position, long id)
				{
					// Switching class drops the previous class's rows and reloads page 1.
					getData(true);
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0){}
			});
			
			send_str = (TextView)this.findViewById(R.id.send_str);
			send_str.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) 
				{
					// With an empty class list nothing is selected, so there is no class to post to.
					if(title_spinner.getSelectedItem()==null){
						Toast.makeText(ZTHDActivity.this, "没有班级" ,Toast.LENGTH_SHORT).show();
						return;
					}
					Intent intent = new Intent(ZTHDActivity.this , NewZTActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("classid", ((UserClass)title_spinner.getSelectedItem()).getClassid());
					intent.putExtras(bundle);
					// Started for a result so a successful post can refresh the list in
					// onActivityResult.
					startActivityForResult(intent, SENDZT);
				}
			});
			
			sendClickamount();//发送一次浏览量的请求
			
			setBottomBar();
			
		}
		catch (Exception e) {
			// Any setup exception is only printed; the screen stays open with whatever was wired
			// before it.
			e.printStackTrace();
		}
		
		
		
	}
	
	
	/**
	 * 发送一次浏览量的请求
	 */
	private void sendClickamount(){
		Api api = new Api(this, new CallBack() {

			@Override
			public void onSuccess(String content) {
				
				
			}

			@Override
			public void onFailure(String content) {
				
			}
		});
		// Reports one view with the fixed type "2"; both callbacks ignore the response.
		api.sendClickamount(myApp.getUserSchool().getTeacherid(), myApp.getUserSchool().getAreaid(), "2", ISCMCC(this, myApp.getUserSchool().getMobtype()));
		
	}
	
	
	/**
	 * Loads one page for the selected class. With isRefresh true the list is emptied and pageNo
	 * set to 1; with false pageNo is advanced. Example: after a refresh pageNo is 1, a call with
	 * false sends page 2, and if that request fails onFailure puts pageNo back to 1.
	 */
	private void getData(final boolean isRefresh)
	{
		// With an empty class list nothing is selected, so there is nothing to load; the pull is
		// released at once.
		if(title_spinner.getSelectedItem()==null){
			Toast.makeText(ZTHDActivity.this, "没有班级" ,Toast.LENGTH_SHORT).show();
			pr_body_list.onRefreshComplete();
			return;
		}
		// The progress dialog is dismissed in both callbacks.
		showProgressDialog();
		if(isRefresh)
		{
			// Clearing and notifying before the request empties the visible list at once.
			zthdInfos.clear();
			zthdListAdapter.notifyDataSetChanged();
			pageNo = 1;
		}
		else
		{
			
			pageNo++;
		}

		Api api = new Api(ZTHDActivity.this, new CallBack() {
			
			@Override
			public void onSuccess(String content)
			{
				Log.i("test" , "response = " + content);
				dismissProgressDialog();
				// Only refresh calls end the pull animation.
				if(isRefresh)
				{
					pr_body_list.onRefreshComplete();
				}
				try
				{
					JSONObject jsonObject = new JSONObject(content);
					// Rows are added only when reCode is present and 0; any other code leaves the
					// list as it is, with no message.
					if (jsonObject.has("reCode")) 
					{
						int reCode = jsonObject.getInt("reCode");
						if (reCode == 0) 
						{
							JSONArray jsonArray = jsonObject.getJSONArray("reObj");
							// getJSONObject(0) throws on an empty reObj; the catch below logs it,
							// so no rows are added and the adapter is not notified.
							bjdtId = jsonArray.getJSONObject(0).getString("id");
							
							for (int i = 0; i < jsonArray.length(); i++) 
							{
								JSONObject jObject = jsonArray.getJSONObject(i);
								ZTHDInfo zi = new ZTHDInfo();
								if(jObject.has("rownumber")) {zi.setRownumber(jObject.getString("rownumber"));}
								if(jObject.has("id")) {zi.setId(jObject.getString("id"));}
								if(jObject.has("begintime")) {zi.setBegintime(jObject.getString("begintime"));}
								if(jObject.has("endtime")) {zi.setEndtime(jObject.getString("endtime"));}
								if(jObject.has("addtime")) {zi.setAddtime(jObject.getString("addtime"));}
								if(jObject.has("showimg")){
									ArrayList<String> list = new ArrayList<String>();
									// Comma-separated image URLs become a list; "a,b" gives two
									// entries, and an empty string gives one entry holding "".
									String[] ss = jObject.getString("showimg").split(",");
									for(int j = 0 ; j < ss.length ; j++){
										list.add(ss[j]);
									}
									zi.setImagelist(list);
								}
								//大图片地址
								if(jObject.has("lshowimg")){
									ArrayList<String> lsl = new ArrayList<String>();
									String[] lss = jObject.getString("lshowimg").split(",");
									for(int j = 0 ; j < lss.length ; j++){
										lsl.add(lss[j]);
									}
									zi.setLshowimg(lsl);
								}
								if(jObject.has("themetitle")) {zi.setThemetitle(jObject.getString("themetitle"));}
								if(jObject.has("themecontent2")) {zi.setThemecontent2(jObject.getString("themecontent2"));}
								if(jObject.has("themecontent")) {zi.setThemecontent(jObject.getString("themecontent"));}
								if(jObject.has("type")) {zi.setType(jObject.getString("type"));}
								if(jObject.has("dyncount")) {zi.setDyncount(jObject.getString("dyncount"));}
								
								
								// Rows titled as the class discussion area are left out of this
								// list; a row with no themetitle is kept.
								if(!"班级讨论区".equals(jObject.optString("themetitle"))){
									zthdInfos.add(zi);
								}
								
								
								
							}
							// Notified once, after all rows of the page are added.
							zthdListAdapter.notifyDataSetChanged();
						}
					}
				} 
				catch (JSONException e) 
				{
					Log.i("test" , e.toString());
				}
			
			}
			
			@Override
			public void onFailure(String content)
			{
				Log.i("test" , "message = " + content);
				dismissProgressDialog();
				// A failed refresh only ends the pull; a failed next-page load undoes pageNo++ so
				// the same page is asked for again.
				if(isRefresh)
				{
					pr_body_list.onRefreshComplete();
				}
				else
				{
					pageNo--;
				}
			}
		});
		// Page size and number go as decimal strings, such as "10" and "1"; school and class ids
		// come from the spinner selection, teacher and area ids from USERSCHOOL.
		api.getZTHDList(USERSCHOOL.getTeacherid(), ((UserClass)title_spinner.getSelectedItem()).getSchid(), ((UserClass)title_spinner.getSelectedItem()).getClassid(), USERSCHOOL.getAreaid(), new StringBuilder(String.valueOf(pageSize)).toString(), new StringBuilder(String.valueOf(pageNo)).toString(), ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}
	
	/**
	 * 底部bar
	 */
	private void setBottomBar(){
		
		// Class-dynamics tab: saves bjdtId and, when a class is selected, its name and id to the
		// "bjkj" preferences, then opens BJKJActivity with an empty bundle and closes this screen.
		bjkj_bottom_bjdt_button = (Button)this.findViewById(R.id.bjkj_bottom_bjdt_button);
		bjkj_bottom_bjdt_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(ZTHDActivity.this , BJKJActivity.class);
				Bundle bundle = new Bundle();
				sp.edit().putString("id", bjdtId).commit();
				// With no class selected a toast is shown but navigation still goes ahead, and the
				// class keys keep whatever values the preferences already hold.
				if(title_spinner.getSelectedItem()==null){
					Toast.makeText(ZTHDActivity.this, "没有班级" ,Toast.LENGTH_SHORT).show();
				}else{
					sp.edit().putString("classname", ((UserClass)title_spinner.getSelectedItem()).getClassname()).commit();
					sp.edit().putString("classid", ((UserClass)title_spinner.getSelectedItem()).getClassid()).commit();
				}
				 
				intent.putExtras(bundle);
				startActivity(intent);
				finish();
				
			}
		});
		
		
		
		bjkj_bottom_zthd_button = (Button)this.findViewById(R.id.bjkj_bottom_zthd_button);
		// This screen's own tab is shown as selected and gets no click handler.
		bjkj_bottom_zthd_button.setSelected(true);
		
		
		bjkj_bottom_tbtx_button = (Button)this.findViewById(R.id.bjkj_bottom_tbtx_button);
		bjkj_bottom_tbtx_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZTHDActivity.this, TBTXActivity.class);
				startActivity(intent);
				// commit writes at once, so the id is stored before this screen finishes.
				sp.edit().putString("id", bjdtId).commit();
				finish();
				
			}
		});
		
		
		
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) 
		{
		case SENDZT:
			// data is null when the started screen returns no intent; the check keeps
			// getStringExtra from being called on null.
			String result = data == null ? null : data.getStringExtra("result");
			// The list reloads only when the result code is NewDynamic1Activity.DYNAMIC_RESULT_OK
			// and the "result" extra equals "OK"; any other return leaves it as it is.
			if(resultCode == NewDynamic1Activity.DYNAMIC_RESULT_OK)
			{
				if("OK".equals(result))
				{
					getData(true);
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Opens ShowPictureActivity over the given image URLs; each URL fills both URL fields of a
	 * Photo, the other fields stay empty, and position is passed as "count".
	 */
	public void showPictures(ArrayList<String> list , int position)
	{
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for(int j = 0 ; j < list.size() ; j++)
		{
			Photo p = new Photo("",list.get(j),list.get(j),"","");
			photos.add(p);
		}
		Intent intent = new Intent();
		intent.setClass(this,
				ShowPictureActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("photoList", photos);
		b.putInt("count", position);
		intent.putExtras(b);
		startActivity(intent);
	}
	
}
