/*
 * Shows a paged, pull-to-refresh list of SCTZInfo records that the collectionNote API returns for
 * the current teacher, and opens a post detail screen when a row is tapped. lazyLoad and a
 * pull-down both call getData(true), which starts again at page 1. Reaching the last visible row
 * calls getData(false) to append the next page. Both paths share pageNo and the sctzInfos list
 * that the adapter renders. A tap first asks getFMPDItemDetail about the row's keyid and starts
 * PostDetailActivity only when that lookup returns a non-empty retObj.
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
import com.alvalor.tschoolforandroidmobile.adapter.SCTZListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.MyApplication;
import com.alvalor.tschoolforandroidmobile.vo.SCTZInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SCTZFragment extends BaseFragment1 {
	private PullToRefreshListView pr_body_list;
	private ListView body_list;
	private SCTZListAdapter sctzListAdapter;
	/**
	 * Rows shown by the adapter; getData clears and appends to this same list and then calls
	 * notifyDataSetChanged.
	 */
	private ArrayList<SCTZInfo> sctzInfos;
	/**
	 * One-based page number sent to the server: reset to 1 on refresh and raised by one for each
	 * load-more.
	 */
	private int pageNo = 1;
	/**
	 * Rows per page, sent as the string "10" with each list request and also passed to the detail
	 * lookup.
	 */
	private int pageSize = 10;
	private MyApplication myApp;

	public SCTZFragment() {

	}

	/**
	 * Stores the application object; the no-argument constructor leaves myApp null.
	 */
	public SCTZFragment(MyApplication myApp) {
		this.myApp = myApp;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_zthd, container, false);
		
		// The list and adapter are created again on every onCreateView, so a rebuilt view starts
		// empty until getData fills it.
		sctzInfos = new ArrayList<SCTZInfo>();
		sctzListAdapter = new SCTZListAdapter(getActivity(), sctzInfos);

		pr_body_list = (PullToRefreshListView) view
				.findViewById(R.id.pr_body_list);
		pr_body_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// down pull to refresh
				getData(true);
			}
		});

		// Each time the last item becomes visible, another request goes out with pageNo raised by
		// one.
		pr_body_list
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						getData(false);
					}
				});

		body_list = pr_body_list.getRefreshableView();
		body_list.setAdapter(sctzListAdapter);
		body_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Row positions are treated as one ahead of sctzInfos indices, so tapping position
				// 1 looks up sctzInfos.get(0).
				getInformation(position - 1);
			}
		});

		return view;

	}

	@Override
	protected void lazyLoad() {
		// Fetches only when the inherited isVisible flag is set.
		if (!isVisible)
			return;
		getData(true);

	}

	/**
	 * Passing true loads page 1 and replaces the list on success. Passing false appends the next
	 * page. pageNo changes before the request is sent; a failed next-page request restores it.
	 */
	private void getData(final Boolean isRefresh) {

		showProgressDialog();

		if (isRefresh) {
			pageNo = 1;
		} else {
			pageNo++;
		}
		Api api = new Api(getActivity(), new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("response", response + "");
				// On a successful refresh the old rows are cleared and the pull indicator is
				// closed before parsing, so a malformed response or a non-zero retCode leaves the
				// list empty.
				if (isRefresh) {
					sctzInfos.clear();
					sctzListAdapter.notifyDataSetChanged();
					pr_body_list.onRefreshComplete();
				}
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")) {
						int retCode = jsonObject.getInt("retCode");
						// Only retCode 0 is parsed; each object in retObj becomes one SCTZInfo,
						// and any field missing from the JSON is left unset rather than causing an
						// error.
						if (retCode == 0) {
							JSONArray jsonArray = jsonObject
									.getJSONArray("retObj");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jObject = jsonArray
										.getJSONObject(i);
								SCTZInfo si = new SCTZInfo();
								if (jObject.has("collectid")) {
									si.setCollectid(jObject
											.getString("collectid"));
								}
								if (jObject.has("userid")) {
									si.setUserid(jObject.getString("userid"));
								}
								if (jObject.has("keyid")) {
									si.setKeyid(jObject.getString("keyid"));
								}
								if (jObject.has("submittime")) {
									si.setSubmittime(jObject
											.getString("submittime"));
								}
								if (jObject.has("colversion")) {
									si.setColversion(jObject
											.getString("colversion"));
								}
								if (jObject.has("coltype")) {
									si.setColtype(jObject.getString("coltype"));
								}
								if (jObject.has("replycou")) {
									si.setReplycou(jObject
											.getString("replycou"));
								}
								if (jObject.has("title")) {
									si.setTitle(jObject.getString("title"));
								}
								if (jObject.has("author")) {
									si.setAuthor(jObject.getString("author"));
								}
								if (jObject.has("authorimg")) {
									si.setAuthorimg(jObject.getString("authorimg"));
								}
								if (jObject.has("authorname")) {
									si.setAuthorname(jObject.getString("authorname"));
								}

								if (jObject.has("q_gradeid")) {
									si.setQ_gradeid(jObject.getString("q_gradeid"));
								}
								if (jObject.has("vname")) {
									si.setVname(jObject.getString("vname"));
								}
								if (jObject.has("videoid")) {
									si.setVideoid(jObject.getString("videoid"));
								}
								if (jObject.has("videosrc")) {
									si.setVideosrc(jObject
											.getString("videosrc"));
								}
								if (jObject.has("SerialNumber")) {
									si.setSerialNumber(jObject
											.getString("SerialNumber"));
								}

								sctzInfos.add(si);
							}
							sctzListAdapter.notifyDataSetChanged();

							// The toast appears only when no rows exist at all after appending,
							// e.g. a refresh that returns an empty retObj; an empty later page
							// does not show it while earlier rows remain.
							if (sctzInfos.size() == 0) {
								Toast.makeText(getActivity(), "暂无帖子信息",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				} catch (JSONException e) {
					Log.i("test", e.toString());
				}

			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
				// A failed refresh only closes the pull indicator and keeps the existing rows; a
				// failed load-more undoes the increment, e.g. pageNo 3 goes back to 2, so the next
				// attempt asks for page 3 again.
				if (isRefresh) {
					pr_body_list.onRefreshComplete();
				} else {
					pageNo--;
				}
			}
		});

		api.collectionNote(BaseActivity.USERSCHOOL.getTeacherid(), pageNo + "",
				pageSize + "", false);
	}

	/**
	 * Takes an index into sctzInfos and checks that the collected post still exists before opening
	 * it.
	 */
	private void getInformation(final int position) {

		showProgressDialog();
		Api api = new Api(getActivity(), new CallBack() {
			@Override
			public void onSuccess(String response) {

				Log.i("test", response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")) {
						int retCode = jsonObject.getInt("retCode");
						if (retCode == 0) {

							JSONArray jsonArray = jsonObject
									.getJSONArray("retObj");

							// Compares the serialized array with "[]" to detect an empty retObj,
							// which is treated as a deleted post; the toast suggests removing it
							// from the collection.
							if (String.valueOf(jsonArray).equals("[]")) {
								Toast.makeText(getActivity(),
										"该贴已被删除，建议取消收藏该贴",
										Toast.LENGTH_SHORT).show();
							} else {

								Intent intent = new Intent(getActivity(),
										PostDetailActivity.class);
								Bundle bundle = new Bundle();
								// PostDetailActivity receives the row's keyid under the key
								// "Postid"; the row is read from sctzInfos again by index when the
								// response arrives.
								bundle.putString("Postid", sctzInfos.get(
										position).getKeyid());
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}
					}
				} catch (JSONException e) {

				}

			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
			}
		});

		// Looks up the post by keyid, sending page "1" and pageSize; the last argument is the
		// inherited ISCMCC helper's result for the user's mobtype.
		api.getFMPDItemDetail(BaseActivity.USERSCHOOL.getAreaid(), "postinfo",
				sctzInfos.get(position).getKeyid(), "", "1", pageSize + "",
				ISCMCC(getActivity(), BaseActivity.USERSCHOOL.getMobtype()));
	}
}
