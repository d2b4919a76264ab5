/*
 * Shows a paged, pull-to-refresh list of CollectionArticle records that getArticle returns with
 * the "col" type for the current teacher, and opens ArticleDetailActivity for a tapped row.
 * onCreateView inflates the layout, and initView then wires the adapter, pull-down refresh,
 * last-item load-more and row click. lazyLoad and a pull-down call getData(true), while reaching
 * the end calls getData(false). getData and the click handler share collectionArticleList, which
 * the adapter renders, and pageNo holds the last page requested.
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
import com.alvalor.tschoolforandroidmobile.activity.ArticleDetailActivity;
import com.alvalor.tschoolforandroidmobile.activity.BaseActivity;
import com.alvalor.tschoolforandroidmobile.adapter.CollectionArticleAdapter;
import com.alvalor.tschoolforandroidmobile.vo.CollectionArticle;
import com.alvalor.tschoolforandroidmobile.vo.MyApplication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SCWZFragment extends BaseFragment1 {

	private PullToRefreshListView pr_body_list;
	private CollectionArticleAdapter collectionArticleAdapter;
	/**
	 * Created with the fragment instance, not in onCreateView, so rows outlive a rebuilt view
	 * until a successful refresh clears them.
	 */
	private ArrayList<CollectionArticle> collectionArticleList = new ArrayList<CollectionArticle>();
	private ListView body_list;
	private int pageNo = 1;
	private int pageSize = 10;
	private MyApplication myApp;
	/**
	 * Root view kept so that initView can find pr_body_list; initView must run only after this is
	 * assigned.
	 */
	private View view;

	public SCWZFragment() {

	}

	/**
	 * Stores the application object; the no-argument constructor leaves myApp null.
	 */
	public SCWZFragment(MyApplication myApp) {
		this.myApp = myApp;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_zthd, container, false);

		initView();

		return view;

	}

	/**
	 * Builds a new adapter over the existing collectionArticleList and hooks up the three list
	 * events.
	 */
	private void initView() {
		collectionArticleAdapter = new CollectionArticleAdapter(getActivity(),
				collectionArticleList);

		pr_body_list = (PullToRefreshListView) view
				.findViewById(R.id.pr_body_list);
		pr_body_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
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
		body_list.setAdapter(collectionArticleAdapter);

		body_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(getActivity(),
						ArticleDetailActivity.class);
				Bundle bundle = new Bundle();
				// Position is treated as one ahead of the list index, so tapping position 1 sends
				// the keyid, title and submittime of collectionArticleList.get(0) as "id", "title"
				// and "subtime".
				bundle.putString("id", collectionArticleList
						.get(position - 1).getKeyid());
				bundle.putString("title", collectionArticleList
						.get(position - 1).getTitle());
				bundle.putString("subtime", collectionArticleList
						.get(position - 1).getSubmittime());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void lazyLoad() {
		// Fetches only when the inherited isVisible flag is set.
		if (!isVisible)
			return;

		getData(true);
	}

	/**
	 * true resets to page 1 and replaces the list on success; false appends the next page. pageNo
	 * changes before the request and is reverted when a load-more request does not succeed.
	 */
	protected void getData(final boolean isRefresh) {
		// pageNo changes before the request is built, e.g. two load-mores from page 1 send page 2
		// and then page 3.
		if (isRefresh) {
			pageNo = 1;
		} else {

			pageNo++;
		}

		showProgressDialog();
		Api api = new Api(getActivity(), new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test45", "postlist=" + response);
				dismissProgressDialog();
				// A successful refresh clears the rows and closes the pull indicator before
				// parsing, so the list stays empty if parsing then fails.
				if (isRefresh) {
					collectionArticleList.clear();
					collectionArticleAdapter.notifyDataSetChanged();
					pr_body_list.onRefreshComplete();
				}

				try {
					JSONObject json = new JSONObject(response);
					// Only retCode 0 is parsed; each retObj entry becomes one CollectionArticle,
					// and any missing field is left unset.
					if (json.has("retCode") && json.getInt("retCode") == 0) {
						JSONArray jsonArray = json.getJSONArray("retObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							CollectionArticle ca = new CollectionArticle();

							if (jsonObject.has("collectid")) {
								ca.setCollectid(jsonObject
										.getString("collectid"));
							}
							if (jsonObject.has("userid")) {
								ca.setUserid(jsonObject.getString("userid"));
							}
							if (jsonObject.has("keyid")) {
								ca.setKeyid(jsonObject.getString("keyid"));
							}
							if (jsonObject.has("submittime")) {
								ca.setSubmittime(jsonObject
										.getString("submittime"));
							}
							if (jsonObject.has("colversion")) {
								ca.setColversion(jsonObject
										.getString("colversion"));
							}
							if (jsonObject.has("coltype")) {
								ca.setColtype(jsonObject.getString("coltype"));
							}
							if (jsonObject.has("title")) {
								ca.setTitle(jsonObject.getString("title"));
							}

							if (jsonObject.has("replycou")) {
								ca.setReplycou(jsonObject.getString("replycou"));
							}
							if (jsonObject.has("author")) {
								ca.setAuthor(jsonObject.getString("author"));
							}
							if (jsonObject.has("authorname")) {
								ca.setAuthorname(jsonObject
										.getString("authorname"));
							}

							if (jsonObject.has("authorimg")) {
								ca.setAuthorimg(jsonObject
										.getString("authorimg"));
							}
							if (jsonObject.has("q_gradeid")) {
								ca.setQ_gradeid(jsonObject
										.getString("q_gradeid"));
							}
							if (jsonObject.has("vname")) {
								ca.setVname(jsonObject.getString("vname"));
							}
							if (jsonObject.has("videoid")) {
								ca.setVideoid(jsonObject.getString("videoid"));
							}
							if (jsonObject.has("videosrc")) {
								ca.setVideosrc(jsonObject.getString("videosrc"));
							}
							if (jsonObject.has("SerialNumber")) {
								ca.setSerialNumber(jsonObject
										.getString("SerialNumber"));
							}
							collectionArticleList.add(ca);

						}
						collectionArticleAdapter.notifyDataSetChanged();
						if (collectionArticleList.size() == 0) {
							Toast.makeText(getActivity(), "暂无收藏文章",
									Toast.LENGTH_SHORT).show();
						}
						// Returning here skips the pageNo rollback below, which runs only when the
						// response has no retCode, a non-zero retCode or JSON that cannot be
						// parsed.
						return;
					}

				} catch (JSONException e) {

				}
				// Undoes the load-more increment when the response could not be used, e.g. a
				// failed page 4 request leaves pageNo at 3, so the next scroll asks for page 4
				// again.
				if (!isRefresh) {
					pageNo--;
				}

			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message=" + message);
				dismissProgressDialog();
				// On a request failure, a refresh just closes the indicator and keeps the rows,
				// while a load-more rolls pageNo back; either way a toast reports that loading the
				// collected articles failed.
				if (isRefresh) {
					pr_body_list.onRefreshComplete();
				} else {
					pageNo--;
				}
				Toast.makeText(getActivity(), "我的收藏文章获取失败",
						Toast.LENGTH_SHORT).show();
			}
		});

		// Sends the teacher id, the "col" type, the already updated pageNo and pageSize as
		// strings, and the inherited ISCMCC helper's result for the user's mobtype.
		api.getArticle(BaseActivity.USERSCHOOL.getTeacherid(), "col",
				pageNo + "", pageSize + "",
				ISCMCC(getActivity(), BaseActivity.USERSCHOOL.getMobtype()));
	}
}
