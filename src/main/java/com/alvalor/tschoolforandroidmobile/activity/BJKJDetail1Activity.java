/*
 * Loads the post once in onCreate, and showPost then fills the header, pictures, video and comment
 * list and records msgid, which the later like and comment requests send. The like and comment
 * state lives in myzannum, zannum and repcount. showState turns these into the two counters. The
 * success Runnables change these fields locally instead of reloading, so the shown counts follow
 * the server only until the next load. Comments are plain strings in replyTexts, shown through a
 * simple ArrayAdapter. showPost rebuilds that list, and a sent comment is appended to it.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.video.VideoPlayerActivity;
import com.alvalor.tschoolforandroidmobile.vo.Replist;
import com.alvalor.utils.ImageLoaderOption;
import com.google.gson.Gson;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One class-space post by its "guid" (DynamicMessageActivity, for a notice whose source is
 * "class"), read with C_GET_THEMEDYN_BYTHEMEID flag 2 (Api.getMessageInformation; the answer is
 * URL-decoded first, as in BJKJActivity): author, time, text, pictures, video, likes and its
 * comments (replist). The teacher can like or unlike it (C_Dyn_Zan type "0" / "1") and comment
 * (C_PT_CLASS_DYN_REP). BJKJDetailActivity is the same page for a post already in hand.
 */
public class BJKJDetail1Activity extends BaseActivity {
	private TextView back_str;
	private ImageView userimg_view;
	private TextView name_view, time_view, content_view;
	private LinearLayout image_layout;
	private ImageView video_image;
	private TextView zan_str, huifu_str;
	private ListView body_list;
	private EditText etComment;
	private TextView tvSubmitComment;
	/**
	 * Backs replyAdapter; it is changed in place and followed by notifyDataSetChanged, so the
	 * adapter keeps pointing at the same list object.
	 */
	private ArrayList<String> replyTexts = new ArrayList<String>();
	private ArrayAdapter<String> replyAdapter;
	private LayoutInflater myInflater;
	private String guid = "";
	/**
	 * The id that the like and comment requests use, not the guid; it stays "" until showPost sets
	 * it, so a request sent before the post loads carries an empty id.
	 */
	private String msgid = "";
	/**
	 * "" hides the thumbnail; otherwise it is the address the thumbnail click plays.
	 */
	private String video = "";
	/**
	 * "0" means this teacher has not liked the post; any other value counts as liked.
	 */
	private String myzannum = "0";
	/**
	 * Number of likers, taken from the entries of zanlist rather than from a count field.
	 */
	private int zannum = 0;
	private int repcount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_bjkj_detail1);
			myInflater = LayoutInflater.from(this);
			Bundle bundle = getIntent().getExtras();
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
			userimg_view = (ImageView) findViewById(R.id.userimg_view);
			name_view = (TextView) findViewById(R.id.name_view);
			time_view = (TextView) findViewById(R.id.time_view);
			content_view = (TextView) findViewById(R.id.content_view);
			image_layout = (LinearLayout) findViewById(R.id.image_layout);
			video_image = (ImageView) findViewById(R.id.video_image);
			video_image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The video string is parsed as a Uri and handed to VideoPlayerActivity as the
					// intent data.
					Intent mIntent = new Intent(BJKJDetail1Activity.this, VideoPlayerActivity.class);
					mIntent.setData(Uri.parse(video));
					startActivity(mIntent);
				}
			});
			huifu_str = (TextView) findViewById(R.id.huifu_str);
			zan_str = (TextView) findViewById(R.id.zan_str);
			zan_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					zan();
				}
			});
			body_list = (ListView) findViewById(R.id.body_list);
			replyAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, replyTexts);
			body_list.setAdapter(replyAdapter);
			etComment = (EditText) findViewById(R.id.etComment);
			tvSubmitComment = (TextView) findViewById(R.id.tvSubmitComment);
			tvSubmitComment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Blank or whitespace-only input only shows a toast; the trimmed text is what
					// gets sent.
					if (etComment.getText().toString().trim().equals("")) {
						Toast.makeText(BJKJDetail1Activity.this, "请输入内容", Toast.LENGTH_SHORT).show();
					} else {
						submitText(etComment.getText().toString().trim());
					}
				}
			});
			showState();
			getData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showState() {
		// For example, myzannum "0" with 3 likes shows "赞 3", and a liked post shows "取消赞 3".
		zan_str.setText(("0".equals(myzannum) ? "赞 " : "取消赞 ") + zannum);
		huifu_str.setText(repcount + "");
	}

	/** "name: text", or "name 回复 other: text" for an answer to a comment. */
	private static String replyText(Replist r) {
		// A null or empty repto gives the plain "name: text" form.
		if (r.getRepto() != null && r.getRepto().length() > 0) {
			return r.getRepusername() + " 回复 " + r.getRepto() + ": " + r.getRepcontent();
		}
		return r.getRepusername() + ": " + r.getRepcontent();
	}

	private void getData() {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String message) {
				dismissProgressDialog();
				try {
					// The whole answer is URL-decoded before JSON parsing; a failure while
					// decoding, parsing or inside showPost lands in the catch and shows 加载失败.
					String newResponse = URLDecoder.decode(message);
					Log.i("test", "response = " + newResponse);
					JSONObject jsonObject = new JSONObject(newResponse);
					// Only reCode 0 with a non-empty reObj fills the page, and the first row is
					// taken as the post.
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("reObj");
						if (jsonArray.length() > 0) {
							showPost(jsonArray.getJSONObject(0));
						}
					}
				} catch (Exception e) {
					Log.e("test", "getMessageInformation", e);
					Toast.makeText(BJKJDetail1Activity.this, "加载失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
			}
		}).getMessageInformation(USERSCHOOL.getTeacherid(), guid, USERSCHOOL.getSchid(), USERSCHOOL.getAreaid(), "",
				10, 1, ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	private void showPost(JSONObject jObject) throws JSONException {
		msgid = jObject.optString("msgid");
		name_view.setText(jObject.optString("username"));
		time_view.setText(jObject.optString("addtime"));
		content_view.setText(jObject.optString("content"));
		if (jObject.optString("userimg").length() > 0) {
			ImageLoaderOption.imageLoader.displayImage(jObject.optString("userimg"), userimg_view,
					ImageLoaderOption.option);
		}
		myzannum = jObject.optString("myzannum", "0");
		// zanlist is URL-decoded again and counted as comma-separated entries: "a,b,c" gives 3 and
		// a missing or empty list gives 0.
		String zanlist = jObject.has("zanlist") ? URLDecoder.decode(jObject.getString("zanlist")) : "";
		zannum = zanlist.length() > 0 ? zanlist.split(",").length : 0;
		// A missing or non-numeric repcount shows 0 instead of failing the whole load, since
		// optString gives "" and the parse then throws.
		try {
			repcount = Integer.parseInt(jObject.optString("repcount"));
		} catch (NumberFormatException e) {
			repcount = 0;
		}
		showState();
		// imagelist gives the thumbnails; lshowimg, when it has entries, is the list the viewer
		// opens, and otherwise the thumbnails themselves are opened.
		final ArrayList<String> imagelist = images(jObject, "imagelist");
		final ArrayList<String> lshowimg = images(jObject, "lshowimg");
		// Cleared first so that a second load does not add the pictures twice.
		image_layout.removeAllViews();
		for (int i = 0; i < imagelist.size(); i++) {
			// Captures this picture's index so the viewer opens at the picture that was tapped.
			final int count = i;
			LinearLayout item = (LinearLayout) myInflater.inflate(R.layout.item_mzsp_image, null);
			ImageView iv = (ImageView) item.findViewById(R.id.picture);
			ImageLoaderOption.imageLoader.displayImage(imagelist.get(i), iv, ImageLoaderOption.option);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPictures(lshowimg.size() > 0 ? lshowimg : imagelist, count);
				}
			});
			image_layout.addView(item);
		}
		video = jObject.optString("video");
		if (video.length() > 0) {
			video_image.setVisibility(View.VISIBLE);
			ImageLoaderOption.imageLoader.displayImage(jObject.optString("videoimg"), video_image,
					ImageLoaderOption.option);
		} else {
			video_image.setVisibility(View.GONE);
		}
		// Rebuilt from replist on each load; the shown comment count comes from repcount, not from
		// this list's size, so the two are set independently.
		replyTexts.clear();
		if (jObject.has("replist")) {
			Gson gson = new Gson();
			JSONArray jArray = jObject.getJSONArray("replist");
			for (int j = 0; j < jArray.length(); j++) {
				Replist r = gson.fromJson(jArray.get(j).toString(), Replist.class);
				// As in BJKJActivity, rows with an empty repuserid are no comments.
				if (r != null && !"".equals(r.getRepuserid())) {
					replyTexts.add(replyText(r));
				}
			}
		}
		replyAdapter.notifyDataSetChanged();
	}

	/**
	 * Collects the imgURL of each entry under key and skips entries without one; a missing key
	 * gives an empty list, and an entry that is not a JSON object throws JSONException.
	 */
	private static ArrayList<String> images(JSONObject jObject, String key) throws JSONException {
		ArrayList<String> list = new ArrayList<String>();
		if (jObject.has(key)) {
			JSONArray jArray = jObject.getJSONArray(key);
			for (int j = 0; j < jArray.length(); j++) {
				if (jArray.getJSONObject(j).has("imgURL")) {
					list.add(jArray.getJSONObject(j).getString("imgURL"));
				}
			}
		}
		return list;
	}

	private void submitText(final String content) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
		showProgressDialog();
		new Api(this, actionCallBack("reCode", Toast.LENGTH_LONG, new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BJKJDetail1Activity.this, "评论成功", Toast.LENGTH_LONG).show();
				etComment.setText("");
				// Appends the new comment locally, with the teacher's name and no reply target,
				// instead of reloading the post.
				Replist r = new Replist();
				r.setRepusername(USERSCHOOL.getTeachername());
				r.setRepcontent(content);
				r.setRepto("");
				replyTexts.add(replyText(r));
				replyAdapter.notifyDataSetChanged();
				repcount++;
				showState();
			}
		})).submitText(USERSCHOOL.getTeacherid(), msgid, content, "", "", USERSCHOOL.getAreaid(),
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	/** Likes the post (type "0"), or takes the like back (type "1") when it is liked. */
	private void zan() {
		// cancel is fixed at tap time: with myzannum "1" and 4 likes the request sends type "1",
		// and on success the label shows "赞 3".
		final boolean cancel = !"0".equals(myzannum);
		showProgressDialog();
		Api api = new Api(this, actionCallBack("reCode", Toast.LENGTH_LONG, new Runnable() {
			@Override
			public void run() {
				myzannum = cancel ? "0" : "1";
				zannum = cancel ? zannum - 1 : zannum + 1;
				showState();
				Toast.makeText(BJKJDetail1Activity.this, cancel ? "已取消赞" : "点赞成功",
						Toast.LENGTH_LONG).show();
			}
		}));
		// Liking and unliking go to different Api methods, and each is given the type its action
		// needs.
		if (cancel) {
			api.zan_dynamic_cancel(USERSCHOOL.getTeacherid(), USERSCHOOL.getAreaid(), msgid, "1",
					ISCMCC(this, USERSCHOOL.getMobtype()));
		} else {
			api.zan_dynamic(USERSCHOOL.getTeacherid(), USERSCHOOL.getAreaid(), msgid, "0",
					ISCMCC(this, USERSCHOOL.getMobtype()));
		}
	}

	public void showPictures(ArrayList<String> list, int count) {
		openPictures(this, list, count);
	}
}
