/*
 * Shows a list of ZXZJ items, fetched once when the screen is created, and opens a tapped item in
 * ZXZJDetailActivity. getData sends one request for the first 50 items, converts each reObj
 * element with JSONUtils into zxzjs, the list the adapter also holds, and shows a toast when
 * nothing was loaded. A bottom bar switches to the sibling screens, each time finishing this one.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.ZXZJListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.ZXZJ;
import com.alvalor.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZXZJActivity extends BaseActivity{
	
	/**
	 * Backing list shared with zxzjListAdapter; getData fills it in place and it is never cleared,
	 * since getData runs only from onCreate.
	 */
	private ArrayList<ZXZJ> zxzjs;
	private ZXZJListAdapter zxzjListAdapter;
	private ListView listview;
	private TextView back_str;
	private Button zxzx_wd_button,zxzx_mx_button,zxzx_rx_button,zxzx_zjsp_button,zxzx_zj_button;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_zxzj);
			zxzjs = new ArrayList<ZXZJ>();
			zxzjListAdapter = new ZXZJListAdapter(this, zxzjs);
			listview = (ListView)findViewById(R.id.listview);
			listview.setAdapter(zxzjListAdapter);
			// This plain ListView has no header row, so arg2 indexes zxzjs directly.
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					Intent i = new Intent(ZXZJActivity.this , ZXZJDetailActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("ZXZJ", zxzjs.get(arg2));
					i.putExtras(b);
					startActivity(i);
				}
			});
			
			back_str = (TextView)findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					finish();
				}});
			getData();
			setBottomBar();
		} catch (Exception e) {
			// Any setup exception is only printed.
			e.printStackTrace();
		}
		
	}
	
	
	private void getData()
	{
		showProgressDialog();
		
		Api api = new Api(ZXZJActivity.this, new CallBack() {
			
			@Override
			public void onSuccess(String content)
			{
				dismissProgressDialog();
				Log.i("test" , "response = " + content);
				try
				{
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.has("reCode")) 
					{
						int reCode = jsonObject.getInt("reCode");
						if (reCode == 0) 
						{
							JSONArray jsonArray = jsonObject.getJSONArray("reObj");
							for (int i = 0; i < jsonArray.length(); i++) 
							{
								// Each array element is passed as its JSON text to
								// JSONUtils.fromJson and turned into a ZXZJ.
								zxzjs.add(JSONUtils.fromJson(jsonArray.getString(i), ZXZJ.class));
							}
							zxzjListAdapter.notifyDataSetChanged();
						}
					}
					// Also reached when reCode is missing or non-zero, so the user is told nothing
					// loaded; a JSONException skips it.
					if(zxzjs.size()==0){
						Toast.makeText(ZXZJActivity.this, "暂无数据" ,Toast.LENGTH_SHORT).show();
					}
				} 
				catch (JSONException e) 
				{
				
				}
			
			}
			
			@Override
			public void onFailure(String content)
			{
				// On failure only the dialog closes; the list stays empty and no toast appears.
				dismissProgressDialog();
				Log.i("test" , "message = " + content);
			
			}
		});
		// Fixed arguments: page size "50", page "1", and the other filters "" or "0", so at most
		// the first 50 items are requested.
		api.getZXZJList(USERSCHOOL.getTeacherid(), "", "", "", "50", "1", "0", ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}
	
	/**
	 * Each tab opens its screen and finishes this one, so tabs replace each other rather than
	 * stack; the zj tab is this screen and is only marked selected.
	 */
	private void setBottomBar(){
		zxzx_wd_button=(Button)findViewById(R.id.zxzx_wd_button);
		zxzx_wd_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ZXZJActivity.this, ZXZXActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		
		zxzx_mx_button=(Button)findViewById(R.id.zxzx_mx_button);
		zxzx_mx_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ZXZJActivity.this, ZXZXMXActivity.class);
				startActivity(intent);
				finish();
				
				
			}
		});
		
		
		zxzx_rx_button=(Button)findViewById(R.id.zxzx_rx_button);
		zxzx_rx_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ZXZJActivity.this, HotlineActivity.class);
				startActivity(intent);
				finish();
				
				
			}
		});
		
		zxzx_zjsp_button=(Button)findViewById(R.id.zxzx_zjsp_button);
		zxzx_zjsp_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZXZJActivity.this, JZKTActivity.class);
				startActivity(intent);
				finish();
				
			}
		});
		
		
		zxzx_zj_button=(Button)findViewById(R.id.zxzx_zj_button);
		zxzx_zj_button.setSelected(true);
		
	}
	

}
