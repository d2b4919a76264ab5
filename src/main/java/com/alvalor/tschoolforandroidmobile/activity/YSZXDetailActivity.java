/*
 * Runs one news item's screen: onCreate wires the views, then labels the buttons with showState
 * and starts the detail and review requests, and only the detail request shows the progress
 * dialog. iszan and iscollect start at "0", so the buttons read 赞 and 收藏 until the detail answer
 * sets the real flags. praise and collection choose the add or cancel call from the current flag
 * and flip it only on success, through stateCallBack. Reviews fill two lists at the same index,
 * the parsed XYZXInfo for the adapter and the raw row, and openReview reads both.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.ZYZXListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.XYZXInfo;
import com.alvalor.tschoolforandroidmobile.vo.YSZXDetailInfo;
import com.alvalor.utils.ImageLoaderOption;
import com.alvalor.utils.JSONUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One school news item (校园资讯), opened from a YSZXActivity row by its "guid": title, author,
 * date, text and pictures (T_SCHOOL_NEWS_LISTE with the guid), like and favourite
 * (B_PT_Schoolnews_ShouCangOrZan_Click / _Cancel), and its reviews (B_T_Get_Schoolnews_Rep_List,
 * shown with ZYZXListAdapter) with a box to post one (B_PT_Schoolnews_Rep). A review opens its
 * own reply thread in XYZXDTPLActivity.
 */
public class YSZXDetailActivity extends BaseActivity {
	private TextView back_str;
	private TextView title_view, user_view, date_view, content_view;
	private LinearLayout image_layout;
	private TextView zan_str, sc_str;
	private ListView comment_list;
	private EditText etComment;
	private TextView tvSubmitComment;
	private ZYZXListAdapter zyzxListAdapter;
	/**
	 * Backing list of the adapter; it is cleared and refilled in place, so the adapter keeps the
	 * same reference.
	 */
	private ArrayList<XYZXInfo> xyzxInfos = new ArrayList<XYZXInfo>();
	/** the raw review rows, for the extras of XYZXDTPLActivity */
	private ArrayList<JSONObject> reviewRows = new ArrayList<JSONObject>();
	private LayoutInflater myInflater;
	private String guid = "";
	/**
	 * "1" means liked; any other value counts as not liked. It is set from the detail answer and
	 * after a successful like or cancel.
	 */
	private String iszan = "0";
	private String iscollect = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_yszx_detail);
			myInflater = LayoutInflater.from(this);
			Bundle bundle = getIntent().getExtras();
			// Without the extra, guid stays empty and is still sent with every request.
			if (bundle != null && bundle.getString("guid") != null) {
				guid = bundle.getString("guid");
			}
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			title_view = (TextView) findViewById(R.id.title_view);
			user_view = (TextView) findViewById(R.id.user_view);
			date_view = (TextView) findViewById(R.id.date_view);
			content_view = (TextView) findViewById(R.id.content_view);
			image_layout = (LinearLayout) findViewById(R.id.image_layout);
			zan_str = (TextView) findViewById(R.id.zan_str);
			zan_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					praise();
				}
			});
			sc_str = (TextView) findViewById(R.id.sc_str);
			sc_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					collection();
				}
			});
			comment_list = (ListView) findViewById(R.id.comment_list);
			zyzxListAdapter = new ZYZXListAdapter(this, xyzxInfos);
			comment_list.setAdapter(zyzxListAdapter);
			comment_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					openReview(position);
				}
			});
			etComment = (EditText) findViewById(R.id.etComment);
			tvSubmitComment = (TextView) findViewById(R.id.tvSubmitComment);
			tvSubmitComment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Whitespace-only text counts as empty, but the text that gets sent is the
					// untrimmed one.
					if (etComment.getText().toString().trim().equals("")) {
						Toast.makeText(YSZXDetailActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
					} else {
						submitComments();
					}
				}
			});
			// showState runs first so the buttons have labels before any answer arrives.
			showState();
			getData();
			getReview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showState() {
		// For example, iszan "1" gives 取消赞 and "0" gives 赞.
		zan_str.setText("1".equals(iszan) ? "取消赞" : "赞");
		sc_str.setText("1".equals(iscollect) ? "取消收藏" : "收藏");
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
					// Only reCode 0 fills the header; other codes and JSON errors leave it blank,
					// because the exception is swallowed.
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("reObj");
						if (jsonArray.length() > 0) {
							JSONObject news = jsonArray.getJSONObject(0);
							title_view.setText(news.optString("title"));
							user_view.setText(news.optString("username"));
							date_view.setText(news.optString("addtime"));
							try {
								// The content arrives URL-encoded HTML; if decoding fails, for
								// instance on a malformed % escape, the raw text is shown as it
								// is.
								content_view.setText(Html.fromHtml(URLDecoder.decode(news.optString("content"))));
							} catch (Exception e) {
								content_view.setText(news.optString("content"));
							}
							// Missing flags default to "0", that is, not liked and not collected.
							iszan = news.optString("iszan", "0");
							iscollect = news.optString("iscollect", "0");
							showState();
							// The same first row is parsed a second time into YSZXDetailInfo to
							// read its five thumbnail and five image fields.
							YSZXDetailInfo ydi = JSONUtils.fromJson(jsonArray.getString(0), YSZXDetailInfo.class);
							showImages(getThumbnailList(ydi), getImgurlList(ydi));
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
		}).getYSZXDetail(myApp.getUserSchool().getTeacherid(), myApp.getUserSchool().getAreaid(), guid,
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	/** Shows the thumbnails; a tap opens the full-size pictures at that index. */
	private void showImages(ArrayList<String> thumbnails, final ArrayList<String> imgurls) {
		image_layout.removeAllViews();
		// Thumbnails are shown when there are any, otherwise the full images; a tap on the i-th
		// shown picture opens imgurls at index i, e.g. thumbnails [t1,t2] with imgurls [u1,u2]
		// opens u2 at index 1 for t2.
		ArrayList<String> shown = thumbnails.size() > 0 ? thumbnails : imgurls;
		for (int i = 0; i < shown.size(); i++) {
			// A final copy of i for the listener.
			final int count = i;
			LinearLayout item = (LinearLayout) myInflater.inflate(R.layout.item_mzsp_image, null);
			ImageView iv = (ImageView) item.findViewById(R.id.picture);
			ImageLoaderOption.imageLoader.displayImage(shown.get(i), iv, ImageLoaderOption.option);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPictures(imgurls, count);
				}
			});
			image_layout.addView(item);
		}
	}

	private void getReview() {
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "review = " + response);
				// Both lists are cleared before parsing, so a failed parse leaves the list empty
				// rather than stale. They stay index-aligned because each row adds to both.
				xyzxInfos.clear();
				reviewRows.clear();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("reObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							xyzxInfos.add(JSONUtils.fromJson(jsonArray.getString(i), XYZXInfo.class));
							reviewRows.add(jsonArray.getJSONObject(i));
						}
					}
				} catch (JSONException e) {
				}
				// Runs on every success, error codes included, so the view always matches the
				// cleared or refilled list.
				zyzxListAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
			}
		}).getCampusReview(myApp.getUserSchool().getTeacherid(), myApp.getUserSchool().getSchid(), guid,
				myApp.getUserSchool().getAreaid(), ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	/** The review's reply thread; the header shows the review as passed here. */
	private void openReview(int position) {
		// position is the tapped row, which is the same index in both lists because the adapter
		// shows xyzxInfos.
		JSONObject row = reviewRows.get(position);
		XYZXInfo info = xyzxInfos.get(position);
		String content = info.getRepcontent();
		try {
			// The review text is URL-encoded; if decoding fails, the raw text is passed on.
			content = URLDecoder.decode(info.getRepcontent());
		} catch (Exception e) {
		}
		Intent intent = new Intent(this, XYZXDTPLActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("guid", row.optString("guid"));
		bundle.putString("name", info.getUsername());
		bundle.putString("photo", info.getUserimg());
		bundle.putString("content", content);
		bundle.putString("time", info.getReptime());
		bundle.putString("picture", row.optString("picture"));
		// "0" when the row has no comment field; note the extra key is spelled "Comment".
		bundle.putString("Comment", row.optString("comment", "0"));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void submitComments() {
		// Hides the keyboard before the request, so the toast and the reloaded list are not
		// covered.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
		showProgressDialog();
		// This call takes an xUtils RequestCallBack instead of CallBack, so the body is read from
		// responseInfo.result.
		new Api(this, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissProgressDialog();
				Log.i("test", "ResponseInfo = " + responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						Toast.makeText(YSZXDetailActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
						// The box is cleared only on success, so a failed comment can be sent
						// again; the review reload then shows the new one.
						etComment.setText("");
						getReview();
					} else {
						Toast.makeText(YSZXDetailActivity.this, "评论失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(YSZXDetailActivity.this, "评论失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissProgressDialog();
				Toast.makeText(YSZXDetailActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}).submitComments(myApp.getUserSchool().getTeacherid(), myApp.getUserSchool().getSchid(), guid,
				etComment.getText().toString(), myApp.getUserSchool().getAreaid(), null,
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	/** Likes the item, or takes the like back when it is liked. */
	private void praise() {
		// cancel is fixed at tap time, so the success action flips from the state the user saw,
		// e.g. iszan "1" calls cancelPraise and then sets "0".
		final boolean cancel = "1".equals(iszan);
		showProgressDialog();
		Api api = new Api(this, stateCallBack(new Runnable() {
			@Override
			public void run() {
				iszan = cancel ? "0" : "1";
				Toast.makeText(YSZXDetailActivity.this, cancel ? "已取消赞" : "点赞成功", Toast.LENGTH_SHORT).show();
			}
		}));
		if (cancel) {
			api.cancelPraise(myApp.getUserSchool().getTeacherid(), myApp.getUserSchool().getSchid(), guid,
					myApp.getUserSchool().getAreaid(), ISCMCC(this, myApp.getUserSchool().getMobtype()));
		} else {
			api.praise(myApp.getUserSchool().getTeacherid(), myApp.getUserSchool().getSchid(), guid,
					myApp.getUserSchool().getAreaid(), ISCMCC(this, myApp.getUserSchool().getMobtype()));
		}
	}

	/** Adds the item to the favourites, or removes it when it is there. */
	private void collection() {
		// Same pattern as praise: iscollect "0" calls collection and sets "1" on success.
		final boolean cancel = "1".equals(iscollect);
		showProgressDialog();
		Api api = new Api(this, stateCallBack(new Runnable() {
			@Override
			public void run() {
				iscollect = cancel ? "0" : "1";
				Toast.makeText(YSZXDetailActivity.this, cancel ? "已取消收藏" : "收藏成功", Toast.LENGTH_SHORT).show();
			}
		}));
		if (cancel) {
			api.cancelCollection(myApp.getUserSchool().getTeacherid(), myApp.getUserSchool().getSchid(), guid,
					myApp.getUserSchool().getAreaid(), ISCMCC(this, myApp.getUserSchool().getMobtype()));
		} else {
			api.collection(myApp.getUserSchool().getTeacherid(), myApp.getUserSchool().getSchid(), guid,
					myApp.getUserSchool().getAreaid(), ISCMCC(this, myApp.getUserSchool().getMobtype()));
		}
	}

	/** On reCode 0 runs done and shows the new state; otherwise a retry toast. */
	private CallBack stateCallBack(final Runnable done) {
		// actionCallBack gets the key to check and the toast length; done runs before showState so
		// the labels read the updated flag.
		return actionCallBack("reCode", Toast.LENGTH_SHORT, new Runnable() {
			@Override
			public void run() {
				done.run();
				showState();
			}
		});
	}

	/**
	 * Collects the non-empty thumbnail fields 1 to 5 in order and skips gaps, e.g. only 1 and 3
	 * set gives a two-item list.
	 */
	protected ArrayList<String> getThumbnailList(YSZXDetailInfo ydi) {
		ArrayList<String> thumbnailList = new ArrayList<String>();
		if (ydi.getThumbnail1() != null && !ydi.getThumbnail1().isEmpty()) {
			thumbnailList.add(ydi.getThumbnail1());
		}
		if (ydi.getThumbnail2() != null && !ydi.getThumbnail2().isEmpty()) {
			thumbnailList.add(ydi.getThumbnail2());
		}
		if (ydi.getThumbnail3() != null && !ydi.getThumbnail3().isEmpty()) {
			thumbnailList.add(ydi.getThumbnail3());
		}
		if (ydi.getThumbnail4() != null && !ydi.getThumbnail4().isEmpty()) {
			thumbnailList.add(ydi.getThumbnail4());
		}
		if (ydi.getThumbnail5() != null && !ydi.getThumbnail5().isEmpty()) {
			thumbnailList.add(ydi.getThumbnail5());
		}
		return thumbnailList;
	}

	/**
	 * Same as getThumbnailList for the full-size image fields, so both lists keep the field order.
	 */
	protected ArrayList<String> getImgurlList(YSZXDetailInfo ydi) {
		ArrayList<String> imgurlList = new ArrayList<String>();
		if (ydi.getImgurl1() != null && !ydi.getImgurl1().isEmpty()) {
			imgurlList.add(ydi.getImgurl1());
		}
		if (ydi.getImgurl2() != null && !ydi.getImgurl2().isEmpty()) {
			imgurlList.add(ydi.getImgurl2());
		}
		if (ydi.getImgurl3() != null && !ydi.getImgurl3().isEmpty()) {
			imgurlList.add(ydi.getImgurl3());
		}
		if (ydi.getImgurl4() != null && !ydi.getImgurl4().isEmpty()) {
			imgurlList.add(ydi.getImgurl4());
		}
		if (ydi.getImgurl5() != null && !ydi.getImgurl5().isEmpty()) {
			imgurlList.add(ydi.getImgurl5());
		}
		return imgurlList;
	}

	public void showPictures(ArrayList<String> list, int count) {
		openPictures(this, list, count);
	}
}
