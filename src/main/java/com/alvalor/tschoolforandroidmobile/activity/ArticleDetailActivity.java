/*
 * Shows the caller's title and date at once, then overwrites them with the server copy and loads
 * the HTML body into a WebView. Two string flags, iszan and iscol, hold the like and favourite
 * state. showState turns them into the two button labels and runs after every change. Each action
 * sends one request and flips its flag only in its success Runnable, so a request that does not
 * succeed leaves the labels as they were. The favourite button chooses between collection and
 * cancelCollection from iscol at the moment it is tapped.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One expert article (专家文章): the caller's "title" and "subtime" head the page, and the body
 * is loaded by its "id" (famwxart_detail). The article can be liked (postzan, Zantype wxart) and
 * added to or removed from the favourites (fun_fmpdopera col / qxcol, coltype wxart), whose list
 * is SCWZFragment. Opened by MainActivity's message centre (zjarticle), ZXZJDetailActivity and
 * SCWZFragment.
 */
public class ArticleDetailActivity extends BaseActivity {
	private TextView back_str;
	private TextView title_view, date_view;
	private WebView content_web;
	private TextView zan_str, sc_str;
	/**
	 * Stays "" when the extra is missing, and the requests are then sent with an empty id.
	 */
	private String id = "";
	private String title = "";
	private String subtime = "";
	/** "1" once liked / collected; the detail row's iszan and iscol set them */
	private String iszan = "0";
	private String iscol = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_article_detail);
			// Each extra is read only when present, so a missing one keeps its "" default rather
			// than putting null into the views.
			Bundle bundle = getIntent().getExtras();
			if (bundle != null && bundle.getString("id") != null) {
				id = bundle.getString("id");
			}
			if (bundle != null && bundle.getString("title") != null) {
				title = bundle.getString("title");
			}
			if (bundle != null && bundle.getString("subtime") != null) {
				subtime = bundle.getString("subtime");
			}
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			title_view = (TextView) findViewById(R.id.title_view);
			title_view.setText(title);
			date_view = (TextView) findViewById(R.id.date_view);
			date_view.setText(subtime);
			content_web = (WebView) findViewById(R.id.content_web);
			WebSettings webSettings = content_web.getSettings();
			webSettings.setSupportZoom(true);
			webSettings.setBuiltInZoomControls(true);
			// Zoom and JavaScript settings apply to the HTML body that getData loads from a
			// string.
			webSettings.setJavaScriptEnabled(true);
			zan_str = (TextView) findViewById(R.id.zan_str);
			zan_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					zan();
				}
			});
			sc_str = (TextView) findViewById(R.id.sc_str);
			sc_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("1".equals(iscol)) {
						cancelCollection();
					} else {
						collection();
					}
				}
			});
			// Labels are drawn from the default "0" flags first, so the buttons read 赞 and 收藏
			// until the detail answer arrives.
			showState();
			getData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showState() {
		zan_str.setText("1".equals(iszan) ? "取消赞" : "赞");
		sc_str.setText("1".equals(iscol) ? "取消收藏" : "收藏");
	}

	private void getData() {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Only a present retCode equal to 0 with a non-empty retObj updates the page;
					// otherwise the caller's title and date stay, the WebView stays empty and no
					// message is shown.
					if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("retObj");
						if (jsonArray.length() > 0) {
							JSONObject article = jsonArray.getJSONObject(0);
							// The row's title and subtime replace the extras only when the row has
							// them.
							if (article.has("title")) {
								title_view.setText(article.getString("title"));
							}
							if (article.has("subtime")) {
								date_view.setText(article.getString("subtime"));
							}
							// A missing content field gives "" from optString, which loads an
							// empty page.
							content_web.loadDataWithBaseURL(null, article.optString("content"),
									"text/html", "utf-8", null);
							// Missing flags default to "0", so the buttons then offer to like and
							// to collect.
							iszan = article.optString("iszan", "0");
							iscol = article.optString("iscol", "0");
							showState();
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
		}).zjwzTitleId(myApp.getUserSchool().getTeacherid(), myApp.getUser_2().getUser_pw(), id,
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	/** Likes the article, or takes the like back when it is liked. */
	private void zan() {
		// cancel is fixed at tap time: with iszan "1" the request sends "qxzan", and on success
		// iszan becomes "0" and the label returns to 赞.
		final boolean cancel = "1".equals(iszan);
		showProgressDialog();
		new Api(this, actionCallBack("retCode", Toast.LENGTH_SHORT, new Runnable() {
			@Override
			public void run() {
				iszan = cancel ? "0" : "1";
				showState();
				Toast.makeText(ArticleDetailActivity.this, cancel ? "已取消赞" : "点赞成功",
						Toast.LENGTH_SHORT).show();
			}
		})).article_zan(myApp.getUserSchool().getTeacherid(), myApp.getUser_2().getUser_pw(), id,
				myApp.getUserSchool().getAreaid(), cancel ? "qxzan" : "zan",
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	private void collection() {
		showProgressDialog();
		// Adds the article to favourites with the "col" operation; on success collectionCallBack
		// sets iscol to "1".
		new Api(this, collectionCallBack("1", "收藏成功")).article_collection(
				myApp.getUserSchool().getTeacherid(), id, "col", "android",
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	private void cancelCollection() {
		showProgressDialog();
		// Removal goes through a separate deleteArticle request keyed by the article id and the
		// teacher id; on success iscol becomes "0".
		new Api(this, collectionCallBack("0", "已取消收藏")).deleteArticle(id,
				myApp.getUserSchool().getTeacherid(), ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	/** On retCode 0 the favourite state becomes newState and toast is shown. */
	private CallBack collectionCallBack(final String newState, final String toast) {
		// Shared by both favourite actions, so they differ only in the state and the toast they
		// apply.
		return actionCallBack("retCode", Toast.LENGTH_SHORT, new Runnable() {
			@Override
			public void run() {
				iscol = newState;
				showState();
				Toast.makeText(ArticleDetailActivity.this, toast, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
