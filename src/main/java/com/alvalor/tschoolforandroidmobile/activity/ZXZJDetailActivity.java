/*
 * Shows one online expert's profile, received as a serialized ZXZJ extra under "ZXZJ", with two
 * tabs: an introduction text in a scroll view and a list of the expert's articles. onCreate fills
 * the header with the name, a fixed duty label and the avatar, loads the introduction and wires
 * the tab buttons. Each tab click fetches its data again through Api.getZXZJList and swaps which
 * of the scroll view and the list is visible. The articles live in articleList, which the adapter
 * shares; the list is refilled in place and the adapter is then notified. Tapping an article opens
 * ArticleDetailActivity with its id, title and submit time.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.ArticleListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.Article;
import com.alvalor.tschoolforandroidmobile.vo.ZXZJ;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZXZJDetailActivity extends BaseActivity {

	/**
	 * Expert taken from the launching intent. Its id drives the introduction request and its midid
	 * drives the article request.
	 */
	private ZXZJ zxzj;
	private ListView articleListView;
	private TextView back_str, teanameText, utype;
	private ArticleListAdapter articleListAdpter;
	/**
	 * Owned by this activity and handed to the adapter at creation. It is changed in place, so the
	 * adapter must be notified after every refill.
	 */
	private ArrayList<Article> articleList = new ArrayList<Article>();

	private ImageView avatarView;
	private ScrollView scrollView;
	private TextView content;
	private Button zxzj_js_button, zxzj_wz_button;

	private RadioButton articleButton, introduceButton;
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is caught and printed. The activity then stays open with only
		// the views bound before the failure.
		try {
			setContentView(R.layout.activity_zxzj_detail);
			imageLoader = ImageLoader.getInstance();
			zxzj = (ZXZJ) getIntent().getExtras().getSerializable("ZXZJ");
			articleListView = (ListView) findViewById(R.id.articleList);
			articleListAdpter = new ArticleListAdapter(ZXZJDetailActivity.this,
					articleList);
			articleListView.setAdapter(articleListAdpter);

			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			articleListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(ZXZJDetailActivity.this,
							ArticleDetailActivity.class);
					Bundle bundle = new Bundle();
					// position indexes articleList directly, which lines up with the rows because
					// the adapter shows this same list.
					bundle.putString("id", articleList.get(position).getId());
					bundle.putString("title", articleList.get(position)
							.getTitle());
					bundle.putString("subtime", articleList.get(position)
							.getSubtime());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			teanameText = (TextView) findViewById(R.id.teanameText);
			teanameText.setText(zxzj.getName());
			utype = (TextView) findViewById(R.id.utype);
			utype.setText("职务：" + "在线专家");
			avatarView = (ImageView) findViewById(R.id.avatarView);
			// The avatar is requested only for a non-null, non-empty URL; otherwise the image view
			// is left as inflated.
			if (zxzj.getUserimg() != null && zxzj.getUserimg().length() > 0) {
				imageLoader.displayImage(zxzj.getUserimg(), avatarView,
						ImageLoaderOption.getOption());
			}

			scrollView = (ScrollView) findViewById(R.id.scrollView);

			content = (TextView) findViewById(R.id.content);
			// The introduction tab is the default, so its text is fetched here, and setBottomBar
			// then marks that tab's button selected.
			getZXZJInfo();
			
			setBottomBar();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setBottomBar() {
		zxzj_js_button = (Button) findViewById(R.id.zxzj_js_button);
		zxzj_js_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is not cached, so every click on this tab issues a new request and
				// shows the progress dialog again.
				zxzj_js_button.setSelected(true);
				zxzj_wz_button.setSelected(false);
				getZXZJInfo();
				scrollView.setVisibility(View.VISIBLE);
				articleListView.setVisibility(View.GONE);
			}
		});
		zxzj_js_button.setSelected(true);

		zxzj_wz_button = (Button) findViewById(R.id.zxzj_wz_button);
		zxzj_wz_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				zxzj_js_button.setSelected(false);
				zxzj_wz_button.setSelected(true);
				// Repeated clicks do not duplicate rows, because getArrticleList clears the list
				// before adding the new entries.
				getArticleData();
				scrollView.setVisibility(View.GONE);
				articleListView.setVisibility(View.VISIBLE);
			}
		});
	}

	private void getArticleData() {
		showProgressDialog();
		Api client = new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response=" + response);
				JSONObject json;
				try {
					json = new JSONObject(response);
					// Only a reCode of 0 updates the list. Any other code, or a parse error that
					// the empty catch absorbs, leaves the previous rows on screen.
					if (json.getInt("reCode") == 0) {
						getArrticleList(json.getJSONArray("reObj"));
						articleListAdpter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
				}

			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message=" + message);
				dismissProgressDialog();
			}
		});
		// Asks for articles by the expert's midid and leaves the id argument empty. getZXZJInfo
		// does the reverse: it passes the id, leaves midid empty and sends "1" where this call
		// sends "2".
		client.getZXZJList(USERSCHOOL.getTeacherid(), "", "", zxzj.getMidid(), "50",
				"1", "2",
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Rebuilds articleList from reObj with one Article per element, in array order; an empty array
	 * leaves the list empty. If a non-object element throws, the entries added before it stay in
	 * the list.
	 */
	protected void getArrticleList(JSONArray jsonArray) throws JSONException {
		articleList.clear();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			Article member = getArticle(jsonObject);
			articleList.add(member);
		}
	}

	/**
	 * A missing key leaves that field null instead of throwing, so an entry without a title still
	 * gets a row.
	 */
	private Article getArticle(JSONObject jsonObject) throws JSONException {
		String id = null, subtime = null, title = null;
		if (jsonObject.has("id")) {
			id = jsonObject.getString("id");
		}
		if (jsonObject.has("subtime")) {
			subtime = jsonObject.getString("subtime");
		}
		if (jsonObject.has("title")) {
			title = jsonObject.getString("title");
		}
		return new Article(id, subtime, title);
	}

	private void getZXZJInfo() {
		showProgressDialog();
		Api client = new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response=" + response);
				JSONObject json;
				try {
					json = new JSONObject(response);
					// Only the first element of reObj is read, and its "infomation" string becomes
					// the introduction text. An empty array or a missing key throws JSONException,
					// which is swallowed, so the text stays unchanged.
					if (json.getInt("reCode") == 0) {
						JSONObject jsonObject = json.getJSONArray("reObj")
								.getJSONObject(0);
						content.setText(jsonObject.getString("infomation"));
					}
				} catch (JSONException e) {
				}

			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message=" + message);
				dismissProgressDialog();
			}
		});
		client.getZXZJList(USERSCHOOL.getTeacherid(), zxzj.getId(), "", "", 
				"50", "1", "1",
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}
}
