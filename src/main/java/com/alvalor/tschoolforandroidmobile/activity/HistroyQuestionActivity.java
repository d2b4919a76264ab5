/*
 * Shows the current teacher's history of questions in a list and can open a picture viewer.
 * onCreate reads two optional string extras, builds the list adapter over a list field that the
 * activity and the adapter share, and then calls getData. getData requests the list from the
 * server and, when the response reports success, refills that shared list in place and notifies
 * the adapter. showPictures wraps image paths in Photo objects and hands them to
 * ShowPictureActivity.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.HQListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.HQInfo;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线释疑页面
 */
public class HistroyQuestionActivity extends BaseActivity {
	private TextView back_str;
	private ListView body_list;
	
	private HQListAdapter hqListAdapter;
	private ArrayList<HQInfo> hqInfos;
	
	/**
	 * Both flags keep the default "0" when the intent has no extras or lacks the key, and are
	 * passed to the adapter unchanged.
	 */
	private String mFlag = "0";
	private String mNum = "0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_histroy_question);
		
		Bundle bundle = this.getIntent().getExtras();
		// getExtras returns null for an intent started without extras, so the bundle is checked
		// before each lookup.
		if(null != bundle && null!=bundle.getString("mFlag")){
			mFlag = bundle.getString("mFlag");
		}
		if(null != bundle && null!=bundle.getString("mNum")){
			mNum = bundle.getString("mNum");
		}
		
		back_str = (TextView) findViewById(R.id.back_str);
		back_str.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HistroyQuestionActivity.this.finish();
			}
		});
		
		int width = 0;// 屏幕宽度
		int height = 0;// 屏幕高度
		
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);

		// The display size in pixels is given to the adapter along with the school's mobtype and
		// both flags.
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		
		// The adapter holds this same list instance, so later updates must change the list in
		// place and then notify, not assign a new list.
		hqInfos = new ArrayList<HQInfo>();
		hqListAdapter = new HQListAdapter(this, hqInfos, width, height,myApp.getUserSchool().getMobtype(),mFlag,mNum);
		body_list = (ListView) findViewById(R.id.body_list);
		body_list.setAdapter(hqListAdapter);
		
		getData();
	}
	
	private void getData() {
		showProgressDialog();

		// Shows the progress dialog before the request, and both callbacks dismiss it; fixed "0"
		// and "100" are sent with the area and teacher ids.
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				// Clearing first makes a repeated load replace the rows rather than append to
				// them.
				hqInfos.clear();
				try {
					JSONObject jb = new JSONObject(response);
					// A missing or non-zero retCode leaves the list cleared without a toast or an
					// adapter refresh.
					if(jb.has("retCode")
							&& jb.getInt("retCode") == 0){
						JSONArray ja = jb.getJSONArray("retObj");
						for (int i = 0; i < ja.length(); i++) {
							// Each array element is read back as a JSON string and mapped to one
							// HQInfo, so the rows keep the server's order.
							HQInfo hi = JSONUtils.fromJson(ja.getString(i), HQInfo.class);
							hqInfos.add(hi);
						}
						if(hqInfos.size() == 0){
							Toast.makeText(HistroyQuestionActivity.this, "暂无历史问题",
									Toast.LENGTH_SHORT).show();
						}
						hqListAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
			}
		}).getHQList(USERSCHOOL.getAreaid(), USERSCHOOL.getTeacherid(), "0", "100",ISCMCC(this,USERSCHOOL.getMobtype()));
	}

	/**
	 * 打开图片浏览对话框
	 * 
	 * @param paths
	 * @param count
	 */
	public void showPictures(ArrayList<String> paths, int count) {
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for (int j = 0; j < paths.size(); j++) {
			// Each path fills both middle Photo fields, and the other fields are empty strings.
			Photo p = new Photo("", paths.get(j), paths.get(j), "", "");
			photos.add(p);
		}
		Intent intent = new Intent();
		intent.setClass(this, ShowPictureActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("photoList", photos);
		// The starting index is forwarded unchanged with the list under the keys "photoList" and
		// "count".
		b.putInt("count", count);
		intent.putExtras(b);
		startActivity(intent);

	}
	
	
}
