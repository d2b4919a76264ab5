/*
 * Shows a server-loaded list of YSZXInfo entries, opens YSZXDetailActivity for a tapped entry and
 * lets permitted users add or delete entries. onCreate reads mFlag and mNum from the extras,
 * builds the adapter over yszxInfos, wires the listeners and calls getData last. getData refills
 * yszxInfos in place from the answer and toggles the zwzx view. Deletion goes from showDelDialog
 * to delYSZX, which removes the row by position after the server agrees. A successful return from
 * NewYSZXActivity reloads the list and calls addIntegral.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.YSZXListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.tschoolforandroidmobile.vo.YSZXInfo;
import com.alvalor.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YSZXActivity extends BaseActivity {
	private ListView body_list;
	private TextView back_str;
	private TextView send_str;
	private YSZXListAdapter yszxListAdapter;
	private ArrayList<YSZXInfo> yszxInfos;
	private ImageView zwzx;
	/**
	 * Request code passed to startActivityForResult for NewYSZXActivity and matched again in
	 * onActivityResult.
	 */
	private static final int NEWYSZX = 5001;
	
	/**
	 * Both flags stay "0" unless the extras carry the key, and are handed unchanged to the
	 * adapter.
	 */
	private String mFlag = "0";
	private String mNum = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_yszx);
			
			Bundle bundle = getIntent().getExtras();//得到传过来的bundle
			// Bundle.getString returns null for a missing key, so the null check keeps the default
			// in that case.
			if(bundle!=null&&bundle.getString("mFlag")!=null){
				mFlag = bundle.getString("mFlag");
			}
			if(bundle!=null&&bundle.getString("mNum")!=null){
				mNum = bundle.getString("mNum");
			}
			
			// Screen width and height in pixels are read once here and passed to the adapter.
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();
			this.yszxInfos = new ArrayList<YSZXInfo>();
			yszxListAdapter = new YSZXListAdapter(this, yszxInfos, USERSCHOOL.getTeacherid(), USER.getIsadmin(), width, height, mFlag, mNum);
			this.body_list = (ListView) this.findViewById(R.id.body_list);
			body_list.setAdapter(yszxListAdapter);
			body_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(YSZXActivity.this,
							YSZXDetailActivity.class);
					Bundle bundle = new Bundle();
					// The tapped position indexes yszxInfos directly, so rows are taken to be in
					// the same order as this list.
					bundle.putString("guid", yszxInfos.get(position).getGuid());
					intent.putExtras(bundle);
					YSZXActivity.this.startActivity(intent);
				}
			});
			this.back_str = (TextView) this.findViewById(R.id.back_str);
			this.back_str.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			this.send_str = (TextView) this.findViewById(R.id.send_str);
			this.send_str.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(YSZXActivity.this, NewYSZXActivity.class);
					// The outcome arrives in onActivityResult under NEWYSZX.
					startActivityForResult(intent, NEWYSZX);
				}
			});
			Log.i("isadmin", String.valueOf(myApp.getUser_2().getIsadmin()));
			Log.i("isleader", String.valueOf(myApp.getUserSchool().getIsleader()));
			// The send control is shown only for isleader "0", "1", "2", "3" or "6"; any other
			// value, null included, hides it because the literal is the receiver of equals.
			if ("0".equals(myApp.getUserSchool().getIsleader()) || "1".equals(myApp.getUserSchool().getIsleader()) 
					|| "2".equals(myApp.getUserSchool().getIsleader()) 
					|| "3".equals(myApp.getUserSchool().getIsleader()) 
					|| "6".equals(myApp.getUserSchool().getIsleader())) {
				this.send_str.setVisibility(View.VISIBLE);
			} else {
				this.send_str.setVisibility(View.GONE);
			}
			zwzx = (ImageView) this.findViewById(R.id.zwzx);
			// Called after zwzx is looked up, since the success callback sets its visibility.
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
				// The list is emptied before parsing, so a non-zero reCode leaves it empty and
				// then shows zwzx.
				yszxInfos.clear();
				yszxListAdapter.notifyDataSetChanged();
				Log.i("test", "response = " + response);

				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Success needs reCode present and equal to 0; each element of reObj is read
					// as a JSON string and converted to a YSZXInfo.
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("reObj");
						for(int i = 0; i < jsonArray.length(); i++){
							yszxInfos.add(JSONUtils.fromJson(jsonArray.getString(i), YSZXInfo.class));
						}
						yszxListAdapter.notifyDataSetChanged();
					}
					// If parsing throws, this step is skipped and zwzx keeps its previous
					// visibility.
					if (yszxInfos.size() == 0) {
						zwzx.setVisibility(View.VISIBLE);
					} else {
						zwzx.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String message) {
				// A failed request keeps the current list and zwzx state.
				Log.i("test", "message = " + message);
				dismissProgressDialog();
			}
		});
		api.getYSZXList(USERSCHOOL.getTeacherid(), USERSCHOOL.getAreaid(), "1000", "1", ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}
	
	/**
	 * Confirms before deleting; the positive button forwards the same guid and count, and the null
	 * negative listener just closes the dialog.
	 */
	public void showDelDialog(final String guid, final int count) {
		new AlertDialog.Builder(this).setTitle("系统提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage("您是否要删除该资讯？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						delYSZX(guid, count);
					}
				}).setNegativeButton("取消", null).show();
	}
	
	/**
	 * Deletes on the server by guid, then drops the local row at index count without reloading, so
	 * count must be that entry's current position in yszxInfos.
	 */
	private void delYSZX(final String guid, final int count) {
		showProgressDialog();
		Api api = new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);

				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						Toast.makeText(YSZXActivity.this, "校园资讯删除成功", Toast.LENGTH_LONG).show();
						// count is an int, so this is remove by index: with three rows and count
						// 1, the middle row goes and the old third row moves to position 1.
						yszxInfos.remove(count);
						yszxListAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(YSZXActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(YSZXActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(YSZXActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
			}
		});
		api.delYSZX(USERSCHOOL.getTeacherid(), USERSCHOOL.getAreaid(), guid, ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}
	

	/**
	 * Each URL becomes a Photo that carries it in the second and third arguments with empty
	 * strings elsewhere; for three URLs and count 2, ShowPictureActivity gets three Photos and
	 * count 2.
	 */
	public void showPictures(ArrayList<String> list, int count) {
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for (int j = 0; j < list.size(); j++) {
			Photo p = new Photo("", list.get(j), list.get(j), "", "");
			photos.add(p);
		}
		Intent intent = new Intent();
		intent.setClass(this, ShowPictureActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("photoList", photos);
		b.putInt("count", count);
		intent.putExtras(b);
		startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only NEWYSZX is handled; the list reloads and addIntegral runs only when both the result
		// code and the "OK" extra match.
		switch (requestCode) {
		case NEWYSZX:
			// data is null when the user leaves without sending
			String result = data != null ? data.getStringExtra("result") : null;
			if (resultCode == NewYSZXActivity.NEWYSZX_RESULT_OK
					&& "OK".equals(result)) {
				getData();
				addIntegral("10", myApp.getUserSchool().getAreaid(), myApp.getUserSchool().getTeacherid(), "", ""
	                    , myApp.getUserSchool().getSchid(), myApp.getUserSchool().getIsbzr(), "", ISCMCC(this, myApp.getUserSchool().getMobtype()));
			}
			break;
		default:
			break;
		}
	}
	
}
