/*
 * Lists recipes fetched from the server and lets the user open one in detail, view its pictures,
 * delete it after confirming, or open the publishing screen. onCreate reads optional mFlag and
 * mNum extras, builds the list adapter over mzspInfos with the screen size and the school's mobile
 * type, loads the data and sets up the bottom bar. getData and delMZSP each send one Api request
 * whose callback treats a JSON reply with retCode 0 as success. A successful delete, or a publish
 * that returns "OK", reloads the list through getData.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.MZSPListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.MZSPInfo;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 食谱展示界面
 */
public class JKYZActivity extends BaseActivity {
	/**
	 * Request code for the publishing screen, matched in onActivityResult.
	 */
	private static final int SENDMZSP = 5001;
	private	TextView back_str,send_str;
	private ListView body_list;

	/**
	 * Backing list shared with mzspListAdapter; getData clears and refills this same object, then
	 * notifies the adapter.
	 */
	private ArrayList<MZSPInfo> mzspInfos;
	private MZSPListAdapter mzspListAdapter;
	
	// 底部Bar
	private Button jkyz_bottom_jkzn_button, jkyz_bottom_mzsp_button,
			jkyz_bottom_jkda_button;
	private LinearLayout jkyz_xw_layout;
	
	// startActivity参数
	private String mFlag = "0";
	/**
	 * mFlag and mNum stay "0" unless the launching Intent supplies them; both go unchanged to the
	 * adapter.
	 */
	private String mNum = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_jkyz);
		
		// 获取参数
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.getString("mFlag") != null) {
			mFlag = bundle.getString("mFlag");
		}
		if (bundle != null && bundle.getString("mNum") != null) {
			mNum = bundle.getString("mNum");
		}
		
		back_str = (TextView) findViewById(R.id.back_str);
		back_str.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mzspInfos = new ArrayList<MZSPInfo>();
		
		body_list = (ListView) findViewById(R.id.body_list);
		
		//点击跳转到详情界面
		body_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent=new Intent(JKYZActivity.this, MZSPDetailActivity.class);
				Bundle bundle=new Bundle();
				// arg2 is the clicked row's position, used directly as an index into mzspInfos.
				bundle.putSerializable("mzspinfo",mzspInfos.get(arg2));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height =wm.getDefaultDisplay().getHeight();
		
		// Screen width and height from the default display are passed to the adapter with both
		// flags.
		mzspListAdapter = new MZSPListAdapter(this, mzspInfos,width,height,mFlag,mNum,myApp.getUserSchool().getMobtype());
		
		body_list.setAdapter(mzspListAdapter);
		
		send_str = (TextView) findViewById(R.id.send_str);
		send_str.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(JKYZActivity.this,
						FBSPActivity.class);
				// Started for a result so onActivityResult can reload the list after a publish.
				startActivityForResult(intent, SENDMZSP);
			}
		});
		getData();
		setBottomBar();
	}
	/**
	 * 设置底部Button的点击响应
	 */
	private void setBottomBar() {
		jkyz_bottom_jkzn_button = (Button) findViewById(R.id.jkyz_bottom_jkzn_button);
		jkyz_bottom_jkzn_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(JKYZActivity.this, JKZNActivity.class));
				// Finishing after the start swaps this page for the health-guide page instead of
				// stacking it.
				finish();
			}
		});
		jkyz_bottom_mzsp_button = (Button) findViewById(R.id.jkyz_bottom_mzsp_button);
		jkyz_bottom_mzsp_button.setSelected(true);
	}
	/**
	 * 获取食谱内容
	 */
	private void getData() {
		showProgressDialog();
		Api api=new Api(this,new CallBack(){
			@Override
			public void onSuccess(String response) {
				// Clearing first means a reply without retCode 0 leaves the list empty.
				mzspInfos.clear();
				Log.i("test", "mzsp_response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")
							&& jsonObject.getInt("retCode") == 0) {
						// Each element of retObj is read back as a string and mapped to MZSPInfo
						// by JSONUtils.fromJson.
						JSONArray jsonArray = jsonObject
								.getJSONArray("retObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							mzspInfos
									.add(JSONUtils.fromJson(
											jsonArray.getString(i),
											MZSPInfo.class));
						}
						// A toast tells the user when the server returns zero recipes.
						if (mzspInfos.size() == 0) {
							Toast.makeText(JKYZActivity.this,
									"暂无食谱内容", Toast.LENGTH_SHORT)
									.show();
						}
						mzspListAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
					// On a JSON error the dialog is dismissed and the code below still refreshes
					// the list.
					dismissProgressDialog();
				}
				mzspListAdapter.notifyDataSetChanged();
				dismissProgressDialog();
			}
			@Override
			public void onFailure(String message){
				Log.i("test", "message = " + message);
				dismissProgressDialog();
			}
		});
		api.getMZSPList(USERSCHOOL.getSchid(), USERSCHOOL
				.getAreaid(), "1000", "0",ISCMCC(this,myApp.getUserSchool().getMobtype()));
	}
	/**
	 * 显示图片对话框
	 * @param imageUrls
	 * @param position
	 */
	public void showPictures(ArrayList<String> imageUrls, int position) {
		 ArrayList<Photo> photos = new ArrayList<Photo>();
		for (int j = 0; j < imageUrls.size(); j++) {
			Photo p = new Photo("", imageUrls.get(j), imageUrls.get(j), "", "");
			photos.add(p);
		}
		Intent intent = new Intent();
		intent.setClass(JKYZActivity.this, ShowPictureActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("photoList", photos);
		b.putInt("count", position);
		intent.putExtras(b);
		startActivity(intent);
	}
	/**
	 * 删除食谱提醒对话框
	 */
	public void showDelMZSPDialog(final String msgid) {
		new AlertDialog.Builder(JKYZActivity.this)
				.setTitle("系统提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage("您是否要删除该食谱？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								delMZSP(msgid);
							}
						}).setNegativeButton("取消", null) // 设置普通样式的取消按钮
				.show();
	}
	/**
	 * 删除食谱
	 */
	private void delMZSP(String msgid) {
		showProgressDialog();
		Api api = new Api(JKYZActivity.this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")
							&& jsonObject.getInt("retCode") == 0) {
						Toast.makeText(JKYZActivity.this, "食谱删除成功",
								Toast.LENGTH_SHORT).show();
						getData();
					} else {
						Toast.makeText(JKYZActivity.this, "操作失败，请重试",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(JKYZActivity.this, "操作失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
				Toast.makeText(JKYZActivity.this, "操作失败，请重试",
						Toast.LENGTH_SHORT).show();
			}
		});
		api.delMZSP(USERSCHOOL.getTeacherid(),
				msgid, ISCMCC(this,myApp.getUserSchool().getMobtype()));
	}

	/**
	 * 发布食谱成功后，需要重新获取食谱内容
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SENDMZSP:
			// data must be non-null here, since its extra is read before the checks; both the
			// DYNAMIC_RESULT_OK code and result "OK" are needed to reload and add points.
			String result = data.getStringExtra("result");
			if (resultCode == NewDynamic1Activity.DYNAMIC_RESULT_OK
					&& result.equals("OK")) {
				getData();
				// 加积分
				addIntegral("11", myApp.getUserSchool().getAreaid(), myApp.getUserSchool()
						.getTeacherid(), "", "", myApp.getUserSchool().getSchid(),
						myApp.getUserSchool().getIsbzr(), "",ISCMCC(this,myApp.getUserSchool().getMobtype()));
			}
			break;
		default:
			break;
		}
	}
}
