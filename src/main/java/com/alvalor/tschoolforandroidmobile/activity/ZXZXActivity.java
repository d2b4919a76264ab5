/*
 * Shows the current teacher's "linmail" items in a pull-to-refresh list that loads in pages, with
 * a bottom bar for switching to the sibling screens. Pulling down calls getData(true), which
 * clears the list and restarts at page 1. Reaching the last item calls getData(false), which moves
 * to the next page and appends a batch of up to ten. Both paths share the page counter and
 * linWDInfos with the adapter. Every bottom-bar button except the current tab starts its screen
 * and finishes this one, so the screens replace each other rather than pile up.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.LinWDListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.LinWDInfo;
import com.alvalor.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZXZXActivity extends BaseActivity {

	private PullToRefreshListView body_list;
	/**
	 * Shared with the adapter and filled in place by getData. Only onCreate assigns it.
	 */
	private ArrayList<LinWDInfo> linWDInfos;
	private LinWDListAdapter linWDListAdapter;
	private TextView back_str;
	private Button zxzx_wd_button, zxzx_mx_button, zxzx_zjsp_button,
			zxzx_zj_button, zxzx_rx_button;
	/**
	 * 1-based page number of the most recent request. A refresh resets it to 1.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_zxzx);
			linWDInfos = new ArrayList<LinWDInfo>();
			linWDListAdapter = new LinWDListAdapter(this, linWDInfos,
					USERSCHOOL.getTeacherid());

			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			body_list = (PullToRefreshListView) findViewById(R.id.body_list);
			body_list.setAdapter(linWDListAdapter);
			body_list
					.setOnRefreshListener(new OnRefreshListener<ListView>() {
						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							getData(true);
						}
					});
			body_list
					.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
						@Override
						public void onLastItemVisible() {
							getData(false);
						}
					});
			// The first load uses the refresh path, so it starts on page 1 with an empty list.
			getData(true);

			setBottomBar();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setBottomBar() {
		// This screen's own tab is only marked selected and gets no click listener.
		zxzx_wd_button = (Button) findViewById(R.id.zxzx_wd_button);
		zxzx_wd_button.setSelected(true);

		zxzx_mx_button = (Button) findViewById(R.id.zxzx_mx_button);
		zxzx_mx_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZXZXActivity.this,
						ZXZXMXActivity.class);
				startActivity(intent);
				// Finishing after the start removes this screen from the back stack instead of
				// leaving it under the next one.
				finish();
			}
		});

		zxzx_rx_button = (Button) findViewById(R.id.zxzx_rx_button);
		zxzx_rx_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZXZXActivity.this,
						HotlineActivity.class);
				startActivity(intent);
				finish();
			}
		});

		zxzx_zjsp_button = (Button) findViewById(R.id.zxzx_zjsp_button);
		zxzx_zjsp_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZXZXActivity.this,
						JZKTActivity.class);
				startActivity(intent);
				finish();
			}
		});

		zxzx_zj_button = (Button) findViewById(R.id.zxzx_zj_button);
		zxzx_zj_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZXZXActivity.this,
						ZXZJActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	private void getData(final boolean isRefresh) {
		showProgressDialog();
		if (isRefresh) {
			// Clearing and notifying before the request empties the visible list at once, so
			// refreshed results are not appended after the old rows.
			linWDInfos.clear();
			linWDListAdapter.notifyDataSetChanged();
			page = 1;
		} else {
			// Incremented before the request and undone on failure, so the next load-more asks
			// for the same page again.
			page++;
		}
		Api client = new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				// Only the refresh path closes the pull indicator. Load-more is triggered by
				// scrolling and does not open that indicator.
				if (isRefresh)
					body_list.onRefreshComplete();
				Log.i("test", "response = " + response);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(response);
					// Items are appended only when retCode is present and equals 1001. Each
					// element of retObj is read back as a string and mapped to LinWDInfo by
					// JSONUtils.fromJson. For any other code nothing is added.
					if (jsonObject.has("retCode")
							&& jsonObject.getInt("retCode") == 1001) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("retObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							LinWDInfo linWDInfo = JSONUtils
									.fromJson(jsonArray.getString(i),
											LinWDInfo.class);
							linWDInfos.add(linWDInfo);
						}
						linWDListAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
				// A failed refresh only closes the pull indicator and leaves the list cleared.
				if (isRefresh)
					body_list.onRefreshComplete();
				else
					page--;
			}
		});
		// Sends the page as a string with size "10" and the type "linmail". Example: after a
		// refresh and two load-mores, page is 3 and is sent as "3". If that request fails, page
		// drops back to 2, so the next scroll asks for "3" again.
		client.getWXLin_YuyueOrZixunList(USERSCHOOL.getTeacherid(),
				USER.getUser_pw(), page + "", "10", "linmail",
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

}
