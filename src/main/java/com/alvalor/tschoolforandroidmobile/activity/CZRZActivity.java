/*
 * Lists records fetched from the server for the class chosen in a spinner backed by
 * MainActivity.CLASSLIST. Each spinner selection, including the first one after layout, calls
 * getData. getData sends the teacher id and the selected class's school, class and area ids
 * through Api.getCZRZList. On success it clears czrzInfos and refills it from the "reObj" array
 * when "reCode" is 0. Tapping a row opens RZDetailActivity with that row's CZRZInfo.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.CZRZListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.CZRZInfo;
import com.alvalor.tschoolforandroidmobile.vo.UserClass;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CZRZActivity extends BaseActivity {

	private LinearLayout back_button_layout;
	private Spinner title_spinner;
	private ArrayAdapter<UserClass> spinner_adapter;
	private ListView body_list;
	/**
	 * Shared by the adapter and the row click handler; a row's position is its index in this list.
	 */
	private ArrayList<CZRZInfo> czrzInfos;
	private CZRZListAdapter czrzListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_czrz);
			// The screen width in pixels is measured once here and passed to CZRZListAdapter.
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			int width = metric.widthPixels;
			back_button_layout = (LinearLayout) findViewById(R.id.back_button_layout);
			back_button_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// The list is created before the spinner is wired, because the spinner's first
			// selection triggers getData, which clears and fills it.
			czrzInfos = new ArrayList<CZRZInfo>();
			body_list = (ListView) findViewById(R.id.body_list);
			czrzListAdapter = new CZRZListAdapter(CZRZActivity.this,
					czrzInfos, width);
			body_list.setAdapter(czrzListAdapter);
			body_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int arg2, long arg3) {
					Intent intent = new Intent(CZRZActivity.this,
							RZDetailActivity.class);
					Bundle bundle = new Bundle();
					// arg2 indexes czrzInfos directly. RZDetailActivity must read the same
					// "czrzinfo" key.
					bundle.putSerializable("czrzinfo", czrzInfos.get(arg2));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			title_spinner = (Spinner) findViewById(R.id.title_spinner);
			spinner_adapter = new ArrayAdapter<UserClass>(this,
					R.layout.bjkj_spinner_item, MainActivity.CLASSLIST);
			spinner_adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			title_spinner.setAdapter(spinner_adapter);
			title_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					getData();
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The spinner must have a selected item: with an empty CLASSLIST, getSelectedItem returns null
	 * and the cast-then-call throws a NullPointerException.
	 */
	private void getData() {
		new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				// Clearing comes before parsing, so a malformed body or a nonzero reCode leaves
				// the list empty once the adapter is notified.
				czrzInfos.clear();
				Log.i("test", "response = " + response);
				// A JSONException anywhere stops the loop; entries after it are not added.
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("reObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							CZRZInfo czrzinfo = new CZRZInfo();
							// A field is copied only when its key is present; a missing key leaves
							// whatever default CZRZInfo holds.
							if (jsonArray.getJSONObject(i).has("rownumber")) {
								czrzinfo.setRownumber(jsonArray
										.getJSONObject(i).getString("rownumber"));
							}
							if (jsonArray.getJSONObject(i).has("msgid")) {
								czrzinfo.setMsgid(jsonArray.getJSONObject(i)
										.getString("msgid"));
							}
							if (jsonArray.getJSONObject(i).has("themname")) {
								czrzinfo.setThemname(jsonArray
										.getJSONObject(i).getString("themname"));
							}
							if (jsonArray.getJSONObject(i).has("begintime")) {
								czrzinfo.setBegintime(jsonArray
										.getJSONObject(i).getString("begintime"));
							}
							if (jsonArray.getJSONObject(i).has("endtime")) {
								czrzinfo.setEndtime(jsonArray.getJSONObject(i)
										.getString("endtime"));
							}
							if (jsonArray.getJSONObject(i).has("content")) {
								czrzinfo.setContent(jsonArray.getJSONObject(i)
										.getString("content"));
							}
							if (jsonArray.getJSONObject(i).has("recvid")) {
								czrzinfo.setRecvid(jsonArray.getJSONObject(i)
										.getString("recvid"));
							}
							if (jsonArray.getJSONObject(i).has("recvname")) {
								czrzinfo.setRecvname(jsonArray
										.getJSONObject(i).getString("recvname"));
							}
							if (jsonArray.getJSONObject(i).has("addtime")) {
								czrzinfo.setAddtime(jsonArray.getJSONObject(i)
										.getString("addtime"));
							}
							// Each imagelist element must be a JSON object; elements without
							// imgURL are skipped, so [{"imgURL":"a"},{}] yields ["a"]. Without the
							// key, setImagelist is never called.
							if (jsonArray.getJSONObject(i).has("imagelist")) {
								JSONArray jArray = jsonArray.getJSONObject(i)
										.getJSONArray("imagelist");
								ArrayList<String> urls = new ArrayList<String>();
								for (int j = 0; j < jArray.length(); j++) {
									if (jArray.getJSONObject(j).has("imgURL")) {
										urls.add(jArray.getJSONObject(j)
												.getString("imgURL"));
									}
								}
								czrzinfo.setImagelist(urls);
							}
							// Same rule as imagelist, collected into a separate list for
							// setLshowimg.
							if (jsonArray.getJSONObject(i).has("lshowimg")) {
								JSONArray jArray = jsonArray.getJSONObject(i)
										.getJSONArray("lshowimg");
								ArrayList<String> urls = new ArrayList<String>();
								for (int j = 0; j < jArray.length(); j++) {
									if (jArray.getJSONObject(j).has("imgURL")) {
										urls.add(jArray.getJSONObject(j)
												.getString("imgURL"));
									}
								}
								czrzinfo.setLshowimg(urls);
							}
							if (jsonArray.getJSONObject(i).has("zannum")) {
								czrzinfo.setZannum(jsonArray.getJSONObject(i)
										.getString("zannum"));
							}
							if (jsonArray.getJSONObject(i).has("myzannum")) {
								czrzinfo.setMyzannum(jsonArray.getJSONObject(i)
										.getString("myzannum"));
							}
							if (jsonArray.getJSONObject(i).has("sharenum")) {
								czrzinfo.setSharenum(jsonArray.getJSONObject(i)
										.getString("sharenum"));
							}
							if (jsonArray.getJSONObject(i).has("mysharenum")) {
								czrzinfo.setMysharenum(jsonArray
										.getJSONObject(i).getString("mysharenum"));
							}
							if (jsonArray.getJSONObject(i).has("username")) {
								czrzinfo.setUsername(jsonArray
										.getJSONObject(i).getString("username"));
							}
							if (jsonArray.getJSONObject(i).has("userimg")) {
								czrzinfo.setUserimg(jsonArray.getJSONObject(i)
										.getString("userimg"));
							}
							// Added even when none of the keys matched, which gives a row with
							// only default values.
							czrzInfos.add(czrzinfo);
						}
					}
				} catch (JSONException e) {
					Log.e("test", "response parse failed", e);
				}
				// Notified once, after all rows are added or parsing stops.
				czrzListAdapter.notifyDataSetChanged();
			}

			// Only logs, leaving czrzInfos and the adapter untouched, so rows from an earlier
			// successful call stay visible.
			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
			}
		}).getCZRZList(USERSCHOOL.getTeacherid(),
				((UserClass) title_spinner.getSelectedItem()).getSchid(),
				((UserClass) title_spinner.getSelectedItem()).getClassid(),
				"1000", "1",
				((UserClass) title_spinner.getSelectedItem()).getAreaid(),
				ISCMCC(CZRZActivity.this, myApp.getUserSchool().getMobtype()));
	}
}
