/*
 * Lists theme activities returned by Api.collectionActivities for the current school, area and
 * teacher, ten per page in a pull-to-refresh list. Pulling down and reaching the last row call
 * getData, which moves pageNo, requests that page and, on success, appends parsed SCHDInfo rows to
 * the list shared with SCHDListAdapter. A tap opens one of two things, chosen by which of
 * themetitle, banner and h5url are empty: the activity's H5 page in an external viewer, with
 * DES-encoded credentials added as query parameters, or ActivityDetailActivity. onCreateView does
 * not start a load itself, so the first page arrives only when lazyLoad runs while the fragment is
 * visible.
 */
package com.alvalor.tschoolforandroidmobile.fragment;

import android.content.Intent;
import android.net.Uri;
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
import com.alvalor.tschoolforandroidmobile.activity.ActivityDetailActivity;
import com.alvalor.tschoolforandroidmobile.activity.BaseActivity;
import com.alvalor.tschoolforandroidmobile.adapter.SCHDListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.MyApplication;
import com.alvalor.tschoolforandroidmobile.vo.SCHDInfo;
import com.alvalor.utils.DES;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SCHDFragment extends BaseFragment1 {
	private ArrayList<SCHDInfo> schdInfos;
	private SCHDListAdapter schdListAdapter;
	private ListView body_list;
	private PullToRefreshListView pr_body_list;
	/**
	 * One-based page to request; reset to 1 on refresh, increased on load-more and stepped back
	 * when that request fails.
	 */
	private int pageNo = 1;
	private int pageSize = 10;

	/**
	 * Set only by the one-argument constructor; the branches that build the web URL read the
	 * user's password and mobile through it.
	 */
	private MyApplication myApp;

	public SCHDFragment() {
	};

	public SCHDFragment(MyApplication myApp) {
		this.myApp = myApp;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_zthd, container, false);

		// Shared by reference with the adapter, so it is only cleared and refilled, never
		// reassigned.
		schdInfos = new ArrayList<SCHDInfo>();

		schdListAdapter = new SCHDListAdapter(getActivity(), schdInfos);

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
		body_list.setAdapter(schdListAdapter);
		body_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// The eight branches cover every empty/non-empty combination and reduce to one
				// rule: if title and banner are both empty, a toast is shown; otherwise a
				// non-empty h5url opens the web page and an empty one opens
				// ActivityDetailActivity. The tests use "".equals, so a null field counts as
				// non-empty. Position arg2 maps to list index arg2 - 1.
				if ("".equals(schdInfos.get(arg2 - 1).getThemetitle())
						&& "".equals(schdInfos.get(arg2 - 1).getBanner())
						&& "".equals(schdInfos.get(arg2 - 1).getH5url())) {
					Toast.makeText(getActivity(), "暂无主题活动", Toast.LENGTH_SHORT)
							.show();
				} else if ("".equals(schdInfos.get(arg2 - 1).getThemetitle())
						&& "".equals(schdInfos.get(arg2 - 1).getBanner())
						&& !"".equals(schdInfos.get(arg2 - 1).getH5url())) {
					Toast.makeText(getActivity(), "暂无主题活动", Toast.LENGTH_SHORT)
							.show();
				} else if ("".equals(schdInfos.get(arg2 - 1).getThemetitle())
						&& !"".equals(schdInfos.get(arg2 - 1).getBanner())
						&& !"".equals(schdInfos.get(arg2 - 1).getH5url())) {

					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);

					// For example, an h5url of "a/b" with encoded id E1 and encoded password E2
					// gives "a/b?jxtcode=E1&pwd=E2&mobile=M&areaid=A". Mobile and areaid are
					// appended as plain text, and if desEncode fails, that parameter is left
					// empty.
					intent.setData(Uri.parse(schdInfos.get(arg2 - 1)
							.getH5url()
							+ "?"
							+ "jxtcode="
							+ desEncode(BaseActivity.USERSCHOOL
									.getTeacherid())
							+ "&"
							+ "pwd="
							+ desEncode(myApp.getUser_2().getUser_pw())
							+ "&"
							+ "mobile="
							+ myApp.getUserSchool().getMobile()
							+ "&"
							+ "areaid="
							+ BaseActivity.USERSCHOOL.getAreaid()));
					startActivity(intent);
				} else if ("".equals(schdInfos.get(arg2 - 1).getThemetitle())
						&& !"".equals(schdInfos.get(arg2 - 1).getBanner())
						&& "".equals(schdInfos.get(arg2 - 1).getH5url())) {
					// The detail screen gets the plain, unencoded teacher id and area id, the
					// theme id, title and banner, and empty classid and classname.
					Intent intent = new Intent(getActivity(),
							ActivityDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("jxtcode",
							BaseActivity.USERSCHOOL.getTeacherid());
					bundle.putString("areaid",
							BaseActivity.USERSCHOOL.getAreaid());
					bundle.putString("themeid", schdInfos.get(arg2 - 1)
							.getThemeid());
					bundle.putString("classid", "");
					bundle.putString("classname", "");
					bundle.putString("themetitle", schdInfos.get(arg2 - 1)
							.getThemetitle());
					bundle.putString("banner", schdInfos.get(arg2 - 1)
							.getBanner());
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (!"".equals(schdInfos.get(arg2 - 1).getThemetitle())
						&& "".equals(schdInfos.get(arg2 - 1).getBanner())
						&& "".equals(schdInfos.get(arg2 - 1).getH5url())) {
					Intent intent = new Intent(getActivity(),
							ActivityDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("jxtcode",
							BaseActivity.USERSCHOOL.getTeacherid());
					bundle.putString("areaid",
							BaseActivity.USERSCHOOL.getAreaid());
					bundle.putString("themeid", schdInfos.get(arg2 - 1)
							.getThemeid());
					bundle.putString("classid", "");
					bundle.putString("classname", "");
					bundle.putString("themetitle", schdInfos.get(arg2 - 1)
							.getThemetitle());
					bundle.putString("banner", schdInfos.get(arg2 - 1)
							.getBanner());
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (!"".equals(schdInfos.get(arg2 - 1).getThemetitle())
						&& "".equals(schdInfos.get(arg2 - 1).getBanner())
						&& !"".equals(schdInfos.get(arg2 - 1).getH5url())) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);

					// Builds the same query string as the earlier web branch, here reached because
					// the title is non-empty.
					intent.setData(Uri.parse(schdInfos.get(arg2 - 1)
							.getH5url()
							+ "?"
							+ "jxtcode="
							+ desEncode(BaseActivity.USERSCHOOL.getTeacherid())
							+ "&"
							+ "pwd="
							+ desEncode(myApp.getUser_2().getUser_pw())
							+ "&"
							+ "mobile="
							+ myApp.getUserSchool().getMobile()
							+ "&"
							+ "areaid=" + BaseActivity.USERSCHOOL.getAreaid()));
					startActivity(intent);

				} else if (!"".equals(schdInfos.get(arg2 - 1).getThemetitle())
						&& !"".equals(schdInfos.get(arg2 - 1).getBanner())
						&& !"".equals(schdInfos.get(arg2 - 1).getH5url())) {

					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);

					intent.setData(Uri.parse(schdInfos.get(arg2 - 1)
							.getH5url()
							+ "?"
							+ "jxtcode="
							+ desEncode(BaseActivity.USERSCHOOL.getTeacherid())
							+ "&"
							+ "pwd="
							+ desEncode(myApp.getUser_2().getUser_pw())
							+ "&"
							+ "mobile="
							+ myApp.getUserSchool().getMobile()
							+ "&"
							+ "areaid=" + BaseActivity.USERSCHOOL.getAreaid()));
					startActivity(intent);

				} else if (!"".equals(schdInfos.get(arg2 - 1).getThemetitle())
						&& !"".equals(schdInfos.get(arg2 - 1).getBanner())
						&& "".equals(schdInfos.get(arg2 - 1).getH5url())) {
					// This branch sends the same extras as the other detail branches; it differs
					// from them only in logging the teacher id and area id.
					Intent intent = new Intent(getActivity(),
							ActivityDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("jxtcode",
							BaseActivity.USERSCHOOL.getTeacherid());
					Log.i("ssssssssssssssssssssssssss",
							BaseActivity.USERSCHOOL.getTeacherid());
					bundle.putString("areaid",
							BaseActivity.USERSCHOOL.getAreaid());
					Log.i("hhhhhhhhhhhhhhhhhhhhhhhhhh",
							BaseActivity.USERSCHOOL.getAreaid());
					bundle.putString("themeid", schdInfos.get(arg2 - 1)
							.getThemeid());
					bundle.putString("classid", "");
					bundle.putString("classname", "");
					bundle.putString("themetitle", schdInfos.get(arg2 - 1)
							.getThemetitle());
					bundle.putString("banner", schdInfos.get(arg2 - 1)
							.getBanner());
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}
		});
		return view;
	}

	@Override
	protected void lazyLoad() {
		if (!isVisible)
			return;

		getData(true);
	}

	/**
	 * Public, unlike the FMPDFragment version, so callers outside this class can start a reload or
	 * fetch the next page.
	 */
	public void getData(final Boolean isRefresh) {
		showProgressDialog();
		if (isRefresh) {
			pageNo = 1;
		} else {
			pageNo++;
		}

		new Api(getActivity(), new CallBack() {

			@Override
			public void onSuccess(String response) {

				dismissProgressDialog();
				Log.i("response", "" + response);

				// Clearing only after a successful response keeps the old rows on screen when a
				// refresh fails.
				if (isRefresh) {
					schdInfos.clear();
					schdListAdapter.notifyDataSetChanged();
					pr_body_list.onRefreshComplete();
				}

				try {
					JSONObject jsonObject = new JSONObject(response);
					// This response uses the keys reCode and reObj; a missing or non-zero code
					// adds nothing and leaves pageNo advanced.
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {

						JSONArray jsonArray = jsonObject
								.getJSONArray("reObj");
						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject jObject = jsonArray.getJSONObject(i);
							SCHDInfo si = new SCHDInfo();
							if (jObject.has("rownumber")) {
								si.setRownumber(jObject.getString("rownumber"));
							}
							if (jObject.has("themeid")) {
								si.setThemeid(jObject.getString("themeid"));
							}
							if (jObject.has("themetitle")) {
								// Only the title is URL-decoded; for example, "a+b%21" becomes "a
								// b!". The one-argument decode uses the platform default charset.
								si.setThemetitle(URLDecoder
										.decode(
												jObject.getString("themetitle")));
							}
							if (jObject.has("banner")) {
								si.setBanner(jObject.getString("banner"));
							}

							if (jObject.has("h5url")) {
								si.setH5url(jObject.getString("h5url"));
							}
							if (jObject.has("sctime")) {
								si.setSctime(jObject.getString("sctime"));
							}
							if (jObject.has("status")) {
								si.setStatus(jObject.getString("status"));
							}
							schdInfos.add(si);
						}
						schdListAdapter.notifyDataSetChanged();
						// Shown only when the list is still empty after a successful response, for
						// example a refresh that returned no entries.
						if (schdInfos.size() == 0) {
							Toast.makeText(getActivity(), "暂无收藏信息",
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
					// Rolls back the load-more increment so the next attempt asks for the same
					// page.
					pageNo--;
				}
				Log.i("test", "message = " + message);
			}
		}).collectionActivities(
				"",
				BaseActivity.USERSCHOOL.getSchid(),
				BaseActivity.USERSCHOOL.getAreaid(),
				BaseActivity.USERSCHOOL.getTeacherid(), ""
						+ pageNo, "" + pageSize, false);

	}

    /**
     * Returns the result of DES.encode for value, or an empty string when encoding throws; the
     * exception is only printed, so callers cannot tell a failure apart from an empty input.
     */
    public String desEncode(String value) {
        String result = "";
        try {
            result = DES.encode("12345678", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
