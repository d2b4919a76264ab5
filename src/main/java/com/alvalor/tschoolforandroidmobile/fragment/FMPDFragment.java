/*
 * Shows the posts fetched for the current teacher id in a pull-to-refresh list, ten per page, and
 * opens a post's detail screen when a row is tapped. Pulling down and reaching the last row both
 * lead into getData, which moves the shared pageNo, asks Api.parentChannel for that page and
 * appends parsed ParentChannelInfo rows to the list the adapter renders. The list and the adapter
 * share one ArrayList, so every change to it is followed by notifyDataSetChanged. The first load
 * starts from onCreateView through lazyLoad.
 */
package com.alvalor.tschoolforandroidmobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.activity.BaseActivity;
import com.alvalor.tschoolforandroidmobile.activity.PostDetailActivity;
import com.alvalor.tschoolforandroidmobile.adapter.ParentChannelAdapter;
import com.alvalor.tschoolforandroidmobile.vo.MyApplication;
import com.alvalor.tschoolforandroidmobile.vo.ParentChannelInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FMPDFragment extends BaseFragment1 {
	private ParentChannelAdapter parentChannelAdapter;// 家长通道
	/**
	 * Backing list shared by reference with parentChannelAdapter; it is cleared on refresh and
	 * appended to on each successful page.
	 */
	private ArrayList<ParentChannelInfo> parentChannel;// 家长通道
	private ListView body_list;
	private PullToRefreshListView pr_body_list;
	/**
	 * One-based page to request; reset to 1 on refresh, increased on load-more and stepped back
	 * when that request fails.
	 */
	private int pageNo = 1;
	private int pageSize = 10;

	private MyApplication myApp;

	public FMPDFragment() {
	};

	public FMPDFragment(MyApplication myApp) {
		this.myApp = myApp;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_zthd, container, false);

		// The adapter holds this same list instance, so the list must exist before the adapter and
		// is only cleared and refilled, never replaced.
		parentChannel = new ArrayList<ParentChannelInfo>();
		parentChannelAdapter = new ParentChannelAdapter(getActivity(),
				parentChannel);
		pr_body_list = (PullToRefreshListView) view
				.findViewById(R.id.pr_body_list);
		pr_body_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getData(true);
					}
				});
		pr_body_list
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						getData(false);
					}
				});
		body_list = pr_body_list.getRefreshableView();
		body_list.setAdapter(parentChannelAdapter);
		body_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent i = new Intent(getActivity(), PostDetailActivity.class);
				Bundle b = new Bundle();
				// The click position is one ahead of the list index, so position 1 maps to
				// parentChannel.get(0); the post id is passed to PostDetailActivity under the key
				// "Postid".
				b.putString("Postid", parentChannel.get(arg2 - 1).getPostid());
				i.putExtras(b);
				startActivity(i);

			}

		});
		// Loads page 1 at once if the fragment is already visible; otherwise lazyLoad returns and
		// nothing loads until it is called again.
		lazyLoad();
		return view;
	}

	@Override
	protected void lazyLoad() {
		if (!isVisible)
			return;

		getData(true);
	}

	/**
	 * isRefresh true starts over from page 1, while false fetches the next page and appends it to
	 * the rows already shown.
	 */
	private void getData(final Boolean isRefresh) {
		showProgressDialog();
		if (isRefresh) {
			// Clearing before the request means the old rows disappear even if the refresh then
			// fails.
			if (parentChannel != null)
				parentChannel.clear();
			parentChannelAdapter.notifyDataSetChanged();
			pageNo = 1;
		} else {
			// For example, after pages 1 and 2 have loaded, pageNo is 2, so load-more asks for
			// page 3.
			pageNo++;
		}

		new Api(getActivity(), new CallBack() {

			@Override
			public void onSuccess(String response) {

				dismissProgressDialog();
				Log.i("response", "" + response);
				if (isRefresh) {
					// Only the pull-down path puts the widget into its refreshing state, so only
					// that path ends it here.
					pr_body_list.onRefreshComplete();
				}

				try {
					JSONObject jsonObject = new JSONObject(response);
					// A missing or non-zero retCode adds nothing and leaves pageNo where it was.
					if (jsonObject.has("retCode")
							&& jsonObject.getInt("retCode") == 0) {

						JSONArray jsonArray = jsonObject
								.getJSONArray("retObj");
						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject jObject = jsonArray.getJSONObject(i);
							ParentChannelInfo pc = new ParentChannelInfo();
							// Each field is copied only when its key exists, so an absent key
							// leaves that setter uncalled.
							if (jObject.has("q_gradeid")) {
								pc.setQ_gradeid(jObject.getString("q_gradeid"));
							}
							if (jObject.has("postid")) {
								pc.setPostid(jObject.getString("postid"));
							}
							if (jObject.has("title")) {
								pc.setTitle(jObject.getString("title"));
							}
							if (jObject.has("submittime")) {
								pc.setSubmittime(jObject
										.getString("submittime"));
							}
							if (jObject.has("sendid")) {
								pc.setSendid(jObject.getString("sendid"));
							}
							if (jObject.has("sendname")) {
								pc.setSendname(jObject.getString("sendname"));
							}
							if (jObject.has("sendimg")) {
								pc.setSendimg(jObject.getString("sendimg"));
							}
							if (jObject.has("replycou")) {
								pc.setReplycou(jObject.getString("replycou"));
							}
							if (jObject.has("SerialNumber")) {
								pc.setSerialNumber(jObject
										.getString("SerialNumber"));
							}

							parentChannel.add(pc);
						}
						parentChannelAdapter.notifyDataSetChanged();

						// This message appears when a successful call leaves the list empty, for
						// example when page 1 returns no entries.
						if (parentChannel.isEmpty()) {
							Toast.makeText(getActivity(), "你还没有发布过帖子哦",
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					Log.i("test", "" + e.toString());
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				if (isRefresh) {
					pr_body_list.onRefreshComplete();
				} else {
					// Undoes the increment so the next load-more retries the same page.
					pageNo--;
				}
				Log.i("test", "message = " + message);
			}
		}).parentChannel(BaseActivity.USERSCHOOL.getTeacherid(), ""
				+ pageNo, "" + pageSize, false);
	}

}
