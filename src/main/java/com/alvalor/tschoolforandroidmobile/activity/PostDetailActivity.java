/*
 * Builds the post screen and keeps its counts in step with the server and with the caller's
 * result. onCreate presets a CANCEL result and wires the like, favourite, reply and long-press
 * handlers. It then calls showState with the defaults, getData and addReadLog. getData splits
 * retObj into the post, row 0, drawn by showPost, and the replies that ReplyAdapter reads. iszan,
 * iscol, zancou and replaycou are shared state: showPost fills them, and zan, collection and
 * delReply change them locally after a retCode of 0. A new reply instead reloads everything
 * through getData.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.utils.ImageLoaderOption;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One forum post (帖子详情) by its "Postid" (fmpd_getpost, Parammethod postinfo): the first row
 * of the answer is the post (title, author, time, text, pictures of imagestr, likes, replies,
 * favourite state), the rows after it its replies. The teacher can like it (postzan, Zantype
 * q_post), add it to or remove it from the favourites (fun_fmpdopera col / qxcol, coltype q_post,
 * the list of SCTZFragment), reply (fmpd_postreplayadd) and delete an own reply with a long press
 * (fun_postrepopera). Opening it is logged (fmpd_post_visit_logadd). The result code is 101 with
 * "result" "OK" and the post's iszan, zancou and reply count ("huifu") once it has loaded, which
 * FMPDDetailActivity copies into its row. Opened by MainActivity's message centre (fmpd),
 * FMPDDetailActivity, FMPDFragment, SCTZFragment and DynamicMessageActivity.
 */
public class PostDetailActivity extends BaseActivity {
	public static int POSTDETAIL_RESULT_OK = 101;
	private TextView back_str;
	private TextView title_view, user_view, date_view, content_view;
	private LinearLayout image_layout;
	private TextView zan_str, sc_str, huifu_str;
	private ListView reply_list;
	private EditText etComment;
	private TextView tvSubmitComment;
	/**
	 * Holds only the reply rows, with row 0 of retObj left out, so a list position is directly an
	 * index here; the long-press handler and delReply rely on this.
	 */
	private ArrayList<JSONObject> replies = new ArrayList<JSONObject>();
	private ReplyAdapter replyAdapter;
	private LayoutInflater myInflater;
	private String postid = "";
	/**
	 * The loaded post's pid_gradeid, sent with each reply; it is "" if a reply is sent before the
	 * post has loaded.
	 */
	private String q_gradeid = "";
	/**
	 * Start as not liked, not a favourite and zero counts until showPost replaces them. iszan and
	 * iscol only ever count as set when they equal "1".
	 */
	private String iszan = "0";
	private String iscol = "0";
	private int zancou = 0;
	private int replaycou = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_post_detail);
			myInflater = LayoutInflater.from(this);
			Intent i = new Intent();
			i.putExtra("result", "CANCEL");
			// Preset so that leaving before the post loads returns CANCEL; setBackResult replaces
			// it with OK once data is shown.
			setResult(POSTDETAIL_RESULT_OK, i);
			Bundle bundle = getIntent().getExtras();
			if (bundle != null && bundle.getString("Postid") != null) {
				postid = bundle.getString("Postid");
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
			huifu_str = (TextView) findViewById(R.id.huifu_str);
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
					collection();
				}
			});
			reply_list = (ListView) findViewById(R.id.reply_list);
			replyAdapter = new ReplyAdapter();
			reply_list.setAdapter(replyAdapter);
			reply_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					JSONObject reply = replies.get(position);
					// Only the author of a reply gets the delete dialog: the teacher id must equal
					// the row's sendid. For any other row the press is still consumed, returning
					// true, with no dialog.
					if (myApp.getUserSchool().getTeacherid().equals(reply.optString("sendid"))) {
						showDelDialog(reply.optString("replyid"), position);
					}
					return true;
				}
			});
			etComment = (EditText) findViewById(R.id.etComment);
			tvSubmitComment = (TextView) findViewById(R.id.tvSubmitComment);
			tvSubmitComment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Whitespace-only text counts as empty; sendReplay then sends the trimmed
					// text.
					if (etComment.getText().toString().trim().equals("")) {
						Toast.makeText(PostDetailActivity.this, "请输入内容", Toast.LENGTH_SHORT).show();
					} else {
						sendReplay();
					}
				}
			});
			// showState first paints the defaults, "赞 0", "收藏" and "0", so the labels are set
			// before the request answers.
			showState();
			getData();
			addReadLog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Shows the counts and states, and hands them back to the caller. */
	private void showState() {
		// With iszan "1" and zancou 5 the label reads "取消赞 5". Any other iszan, including "",
		// reads as not liked.
		zan_str.setText(("1".equals(iszan) ? "取消赞 " : "赞 ") + zancou);
		sc_str.setText("1".equals(iscol) ? "取消收藏" : "收藏");
		huifu_str.setText(replaycou + "");
	}

	/**
	 * The counts are passed as strings, and the result code is the same as for CANCEL, so the
	 * caller must tell the two apart by "result".
	 */
	private void setBackResult() {
		Intent i = new Intent();
		i.putExtra("result", "OK");
		i.putExtra("iszan", iszan);
		i.putExtra("zancou", zancou + "");
		i.putExtra("huifu", replaycou + "");
		setResult(POSTDETAIL_RESULT_OK, i);
	}

	/**
	 * A missing or non-numeric count becomes 0, so "" from optString, or "12a", shows as 0 instead
	 * of aborting the load.
	 */
	private static int number(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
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
					// Any other retCode, a parse error or a request failure leaves the screen as
					// it was, without a toast; the dialog has already been dismissed in each case.
					if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("retObj");
						// An empty retObj leaves the post fields untouched but still clears the
						// replies.
						if (jsonArray.length() > 0) {
							showPost(jsonArray.getJSONObject(0));
						}
						// Cleared and refilled from index 1 on each load, so the reload after a
						// reply replaces the list instead of appending to it.
						replies.clear();
						for (int i = 1; i < jsonArray.length(); i++) {
							replies.add(jsonArray.getJSONObject(i));
						}
						replyAdapter.notifyDataSetChanged();
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
			}
		}).getFMPDItemDetail(myApp.getUserSchool().getTeacherid(), myApp.getUserSchool().getAreaid(), "postinfo",
				postid, "", "1", "1000", ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	private void showPost(JSONObject post) {
		title_view.setText(Html.fromHtml(post.optString("title")));
		user_view.setText(post.optString("sendname"));
		date_view.setText(post.optString("submittime"));
		content_view.setText(Html.fromHtml(post.optString("postcontent")));
		q_gradeid = post.optString("pid_gradeid");
		// The fallbacks apply only when the key is absent; a value that is present but empty comes
		// through as "".
		iszan = post.optString("iszan", "0");
		iscol = post.optString("iscol", "0");
		zancou = number(post.optString("zancou"));
		replaycou = number(post.optString("replaycou"));
		showState();
		setBackResult();
		final ArrayList<String> images = new ArrayList<String>();
		// imagestr is a comma list, and blank pieces are skipped: "a.jpg, ,b.jpg," gives two
		// images.
		for (String s : post.optString("imagestr").split(",")) {
			if (s.trim().length() > 0) {
				images.add(s.trim());
			}
		}
		// showPost runs again on every reload, so the old pictures are removed first; otherwise
		// they would be added twice.
		image_layout.removeAllViews();
		for (int i = 0; i < images.size(); i++) {
			// A final copy of the loop index for the click handler, which opens the viewer at this
			// picture.
			final int count = i;
			LinearLayout item = (LinearLayout) myInflater.inflate(R.layout.item_mzsp_image, null);
			ImageView iv = (ImageView) item.findViewById(R.id.picture);
			ImageLoaderOption.imageLoader.displayImage(images.get(i), iv, ImageLoaderOption.option);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPictures(images, count);
				}
			});
			image_layout.addView(item);
		}
	}

	/**
	 * The answer is only logged, and a failure is ignored.
	 */
	private void addReadLog() {
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "readlog = " + response);
			}

			@Override
			public void onFailure(String message) {
			}
		}).addReadLog(myApp.getUserSchool().getTeacherid(), postid, "q_post", "android", "1",
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	private void sendReplay() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
						Toast.makeText(PostDetailActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
						etComment.setText("");
						// Reloads instead of adding the reply locally, so the list and replaycou
						// come from the server. The field is cleared only on success, which keeps
						// the text for a retry otherwise.
						getData();
					} else {
						Toast.makeText(PostDetailActivity.this, "回复失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(PostDetailActivity.this, "回复失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Toast.makeText(PostDetailActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}).fmpdSendReplay(postid, myApp.getUserSchool().getTeacherid(), etComment.getText().toString().trim(), "0",
				q_gradeid, "android", getVersionName(this), ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Deletes only after confirmation; "取消" just closes the dialog.
	 */
	public void showDelDialog(final String replyid, final int count) {
		new AlertDialog.Builder(this).setTitle("系统提示").setIcon(android.R.drawable.ic_dialog_info)
				.setMessage("您是否要删除该回复？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						delReply(replyid, count);
					}
				}).setNegativeButton("取消", null).show();
	}

	private void delReply(String replyid, final int count) {
		showProgressDialog();
		// Removes the row locally instead of reloading; count is the list position taken at the
		// long press.
		new Api(this, actionCallBack("retCode", Toast.LENGTH_SHORT, new Runnable() {
			@Override
			public void run() {
				Toast.makeText(PostDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
				replies.remove(count);
				replyAdapter.notifyDataSetChanged();
				replaycou--;
				showState();
				setBackResult();
			}
		})).delPostDetailHuiFuNew(replyid, ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	/** Likes the post, or takes the like back when it is liked. */
	private void zan() {
		// cancel is fixed before the request, so the action sent and the local update agree. With
		// iszan "1" and zancou 5, it sends "qxzan" and, on success, leaves "0" and 4.
		final boolean cancel = "1".equals(iszan);
		showProgressDialog();
		new Api(this, stateCallBack(new Runnable() {
			@Override
			public void run() {
				iszan = cancel ? "0" : "1";
				zancou = cancel ? zancou - 1 : zancou + 1;
				Toast.makeText(PostDetailActivity.this, cancel ? "已取消赞" : "点赞成功", Toast.LENGTH_SHORT).show();
			}
		})).zanAndCancel(myApp.getUserSchool().getTeacherid(), myApp.getUser_2().getUser_pw(), postid,
				myApp.getUserSchool().getAreaid(), "q_post", cancel ? "qxzan" : "zan",
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	/** Adds the post to the favourites, or removes it when it is there. */
	private void collection() {
		// Same pattern as zan with "col" and "qxcol"; there is no favourite count to adjust.
		final boolean cancel = "1".equals(iscol);
		showProgressDialog();
		new Api(this, stateCallBack(new Runnable() {
			@Override
			public void run() {
				iscol = cancel ? "0" : "1";
				Toast.makeText(PostDetailActivity.this, cancel ? "已取消收藏" : "收藏成功", Toast.LENGTH_SHORT).show();
			}
		})).isShouChang(postid, myApp.getUserSchool().getTeacherid(), cancel ? "qxcol" : "col", "q_post",
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	/** On retCode 0 runs done and shows the new state; otherwise a retry toast. */
	private CallBack stateCallBack(final Runnable done) {
		// setBackResult runs after every successful change here, so the caller's result carries
		// the new like state and counts.
		return actionCallBack("retCode", Toast.LENGTH_SHORT, new Runnable() {
			@Override
			public void run() {
				done.run();
				showState();
				setBackResult();
			}
		});
	}

	public void showPictures(ArrayList<String> list, int count) {
		openPictures(this, list, count);
	}

	/** One reply row: author, time and text. */
	private class ReplyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return replies.size();
		}

		@Override
		public Object getItem(int position) {
			return replies.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a fresh row on each call without reusing convertView; the reply text is
			// rendered as HTML, like the post body.
			View view = myInflater.inflate(R.layout.item_post_reply, null);
			JSONObject reply = replies.get(position);
			TextView reply_name = (TextView) view.findViewById(R.id.reply_name);
			reply_name.setText(reply.optString("sendname"));
			TextView reply_time = (TextView) view.findViewById(R.id.reply_time);
			reply_time.setText(reply.optString("submittime"));
			TextView reply_content = (TextView) view.findViewById(R.id.reply_content);
			reply_content.setText(Html.fromHtml(reply.optString("recontent")));
			return view;
		}
	}
}
