/*
 * Shows one BJKJInfo item passed in through the launching intent: a header view built from it sits
 * above a list of PinlunInfo entries fetched from the server. Each user action (posting text,
 * deleting an entry, zan, zan_cancel, sharing) shows a progress dialog, calls one Api method, and
 * treats a JSON reply with reCode 0 as success. Successful actions change the counters on bi in
 * place, refresh the header text views, and call isChanged so the caller receives the new totals.
 * The result is preset to "CANCEL" in onCreate, so closing without any successful action returns
 * that value. onCreate must set bi, myInflater and imageLoader before building the header, and it
 * loads the list last.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.PinlunListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.BJKJInfo;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.tschoolforandroidmobile.vo.PinlunInfo;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BJKJDetailActivity extends BaseActivity {
	/**
	 * Both setResult calls use this code, so a caller tells outcomes apart by the "result" extra
	 * ("CANCEL" or "OK"), not by the code.
	 */
	public static final int BJKJDetail_RESULT_OK = 5001;
	private LayoutInflater myInflater = null;
	private TextView back_str;
	private ListView body_list;
	private PinlunListAdapter pinlunListAdapter;
	private String areaid;
	private String fenxiang_classid;
	/**
	 * The shown item; the callbacks change its counters in place and isChanged reads them back
	 * into the result intent.
	 */
	private BJKJInfo bi;
	private EditText etComment;
	private TextView tvComment;
	/**
	 * Assigned in initHeaderView and updated by zan and zan_cancel, so it stays null until the
	 * header is built.
	 */
	private TextView zan_str;
	private TextView huifu_str;
	private ImageLoader imageLoader;
	/**
	 * The adapter holds this same list instance: getData clears and refills it, and each change
	 * becomes visible only after notifyDataSetChanged.
	 */
	private ArrayList<PinlunInfo> pinlunInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is only printed, and the steps after the failing one do not
		// run.
		try {
			setContentView(R.layout.activity_bjkj_detail);
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(ImageLoaderConfiguration.createDefault(this));
			// Presets a "CANCEL" result so that finishing without a successful action still
			// returns one; isChanged later overwrites it with "OK" and the counts.
			Intent i = new Intent();
			i.putExtra("result", "CANCEL");
			setResult(BJKJDetail_RESULT_OK, i);
			myInflater = LayoutInflater.from(this);
			// The extras must carry "bjkjinfo", "areaid" and "fenxiang_classid"; bi is used by
			// nearly every method below.
			Bundle bundle = getIntent().getExtras();
			bi = (BJKJInfo) bundle.getSerializable("bjkjinfo");
			areaid = bundle.getString("areaid");
			fenxiang_classid = bundle.getString("fenxiang_classid");
			pinlunInfos = new ArrayList<PinlunInfo>();
			pinlunListAdapter = new PinlunListAdapter(BJKJDetailActivity.this,
					pinlunInfos);
			// Needs bi, myInflater and imageLoader, which are all set above.
			View headerView = initHeaderView();
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();

				}
			});
			body_list = (ListView) findViewById(R.id.body_list);
			// The header is added before setAdapter and passed as not selectable, so tapping it
			// does not count as tapping a list row.
			body_list.addHeaderView(headerView, null, false);
			body_list.setAdapter(pinlunListAdapter);
			etComment = (EditText) findViewById(R.id.etComment);
			tvComment = (TextView) findViewById(R.id.tvComment);
			tvComment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Text is trimmed first, so whitespace-only input such as "   " becomes "" and
					// only shows the toast.
					if (etComment.getText().toString().trim()
							.equalsIgnoreCase("")) {
						Toast.makeText(BJKJDetailActivity.this, "请先输入内容",
								Toast.LENGTH_SHORT).show();
					} else {
						{
							addPinglun(bi.getMsgid(), etComment.getText()
									.toString().trim());
						}
					}
				}
			});
			// First load of the list; addPinglun and delPinglun call getData again after they
			// succeed.
			getData();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests the entries for bi's msgid with fixed string arguments and rebuilds pinlunInfos
	 * from the "reObj" array of the reply.
	 */
	private void getData() {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				// The list is emptied and redrawn before parsing, so old rows disappear even if
				// the reply then fails to parse.
				pinlunInfos.clear();
				pinlunListAdapter.notifyDataSetChanged();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// A missing or non-zero reCode leaves the list empty and shows no message.
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("reObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							PinlunInfo pli = new PinlunInfo();
							JSONObject jObject = jsonArray.getJSONObject(i);
							// Each key is optional; a missing key leaves that PinlunInfo field at
							// whatever its constructor set.
							if (jObject.has("rownumber"))
								pli.setRownumber(jObject.getString("rownumber"));
							if (jObject.has("dtjxtcode"))
								pli.setDtjxtcode(jObject.getString("dtjxtcode"));
							if (jObject.has("dtmsgid"))
								pli.setDtmsgid(jObject.getString("dtmsgid"));
							if (jObject.has("fcontent"))
								pli.setFcontent(jObject.getString("fcontent"));
							if (jObject.has("fsendid"))
								pli.setFsendid(jObject.getString("fsendid"));
							if (jObject.has("faddtime"))
								pli.setFaddtime(jObject.getString("faddtime"));
							if (jObject.has("fmsgid"))
								pli.setFmsgid(jObject.getString("fmsgid"));
							if (jObject.has("fusername"))
								pli.setFusername(jObject.getString("fusername"));
							if (jObject.has("pljxtcode"))
								pli.setPljxtcode(jObject.getString("pljxtcode"));
							pinlunInfos.add(pli);
						}
						pinlunListAdapter.notifyDataSetChanged();
						// A successful reply with an empty array shows this toast instead of rows.
						if (pinlunInfos.size() == 0) {
							Toast.makeText(BJKJDetailActivity.this, "暂无评论",
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					Toast.makeText(BJKJDetailActivity.this, "操作失败，请重试",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
			}

		}).getPinlun(USERSCHOOL.getTeacherid(), bi.getMsgid(), "1000", "1",
				areaid, ISCMCC(this, myApp.getUserSchool().getMobtype()));

	}

	/**
	 * Inflates the header and fills it from bi: avatar, name, time, selectable body text, image
	 * strip, counters and click handlers.
	 */
	private View initHeaderView() {
		View convertView = myInflater.inflate(R.layout.item_dtxq, null);
		// The avatar is loaded only for a non-empty URL; otherwise the layout's own image stays.
		if (bi.getUserimg() != null && !bi.getUserimg().isEmpty()) {
			final ImageView user_image = (ImageView) convertView
					.findViewById(R.id.user_image);
			imageLoader.displayImage(bi.getUserimg(), user_image);
			ImageLoaderOption.imageLoader.displayImage(bi.getUserimg(),
					user_image, ImageLoaderOption.option);
		}
		TextView user_name = (TextView) convertView
				.findViewById(R.id.user_name);
		user_name.setText(bi.getUsername());
		TextView user_date = (TextView) convertView
				.findViewById(R.id.user_date);
		user_date.setText(bi.getAddtime());
		TextView content_str = (TextView) convertView
				.findViewById(R.id.content_str);
		content_str.setText(bi.getContent());
		content_str.setTextIsSelectable(true);

		// The strip is built only when the first URL is non-empty as well, so a list like [""]
		// shows no images.
		if (bi.getImagelist() != null && bi.getImagelist().size() > 0
				&& bi.getImagelist().get(0).length() > 0) {
			final LinearLayout scroll_layout = (LinearLayout) convertView
					.findViewById(R.id.scroll_layout);
			for (int i = 0; i < bi.getImagelist().size(); i++) {
				// A final copy of i gives each click listener its own index, which opens the
				// getLshowimg list at that position.
				final int count = i;
				LinearLayout image_layout = (LinearLayout) myInflater.inflate(
						R.layout.item_mzsp_image, null);
				ImageView iv = (ImageView) image_layout
						.findViewById(R.id.picture);
				iv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showPictures(bi.getLshowimg(), count);
					}
				});
				imageLoader.displayImage(bi.getImagelist().get(i), iv);
				ImageLoaderOption.imageLoader.displayImage(bi.getImagelist()
						.get(i), iv, ImageLoaderOption.option);
				scroll_layout.addView(image_layout);
			}
		}
		// Both counter views are kept in fields so the network callbacks can update them later.
		huifu_str = (TextView) convertView.findViewById(R.id.huifu_str);
		huifu_str.setText(bi.getRpnum());
		zan_str = (TextView) convertView.findViewById(R.id.zan_str);
		zan_str.setText(bi.getZannum());
		convertView.findViewById(R.id.fenxiang_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareToBBZPX(bi.getMsgid());
			}
		});
		LinearLayout zan_layout = (LinearLayout) convertView
				.findViewById(R.id.zan_layout);
		zan_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the exact string "0" means zan; any other value, for example "1", sends
				// zan_cancel.
				if (bi.getMyzannum().equals("0")) {
					zan();
				} else {
					zan_cancel();
				}
			}
		});
		// The sound icon is only made visible here; no click handler is attached to it.
		if (bi.getSpeechsound() != null && !bi.getSpeechsound().isEmpty()) {
			ImageView speechsound = (ImageView) convertView
					.findViewById(R.id.body_sound_image);
			speechsound.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Sends msgid with fenxiang_classid and areaid; success or failure only shows a toast, and no
	 * counter or result changes.
	 */
	private void shareToBBZPX(String msgid) {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						Toast.makeText(BJKJDetailActivity.this, "分享成功",
								Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(BJKJDetailActivity.this, "操作失败，请重试",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(BJKJDetailActivity.this, "操作失败，请重试",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
				Toast.makeText(BJKJDetailActivity.this, "操作失败，请重试",
						Toast.LENGTH_LONG).show();
			}
		}).BJKJshareToBBZPX(USERSCHOOL.getTeacherid(), msgid,
				fenxiang_classid, areaid,
				ISCMCC(BJKJDetailActivity.this, myApp.getUserSchool()
						.getMobtype()));
	}

	private void addPinglun(String msgid, String content) {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						Toast.makeText(BJKJDetailActivity.this, "评论成功",
								Toast.LENGTH_SHORT).show();
						etComment.setText("");
						// peekDecorView returns null if the window's decor has not been created
						// yet, so the keyboard is hidden only when a view exists.
						View view = BJKJDetailActivity.this.getWindow()
								.peekDecorView();
						if (view != null) {
							InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							inputmanger.hideSoftInputFromWindow(
									view.getWindowToken(), 0);
						}
						// The reply count is kept as a string: it is parsed, incremented and
						// stored back, e.g. "4" becomes "5".
						int num = Integer.parseInt(bi.getRpnum());
						num = num + 1;
						bi.setRpnum(num + "");
						huifu_str.setText(bi.getRpnum());
						// Records the new totals in the result, then reloads the list so the new
						// entry appears.
						isChanged();
						getData();
					} else {
						Toast.makeText(BJKJDetailActivity.this, "操作失败，请重试",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(BJKJDetailActivity.this, "操作失败，请重试",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(BJKJDetailActivity.this, "操作失败，请重试",
						Toast.LENGTH_LONG).show();
			}
		}).addPinlun(USERSCHOOL.getTeacherid(), msgid, content, areaid,
				ISCMCC(BJKJDetailActivity.this, myApp.getUserSchool()
						.getMobtype()));

	}

	/**
	 * Asks for confirmation; only the positive button calls delPinglun, and the negative button
	 * has no listener, so it just closes the dialog.
	 */
	public void showDelPinglunDialog(final String plmsgid) {
		new AlertDialog.Builder(this)
				.setTitle("系统提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage("您是否要删除该评论？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
								delPinglun(plmsgid);
							}
						}).setNegativeButton("取消", null).show();
	}

	/**
	 * Sends the entry id plmsgid together with bi's msgid, so the server gets both the entry and
	 * its parent item.
	 */
	private void delPinglun(String plmsgid) {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						Toast.makeText(BJKJDetailActivity.this, "评论删除成功",
								Toast.LENGTH_LONG).show();
						// Mirrors addPinglun: "5" becomes "4", the header and result are updated,
						// and the list is reloaded.
						int num = Integer.parseInt(bi.getRpnum());
						num = num - 1;
						bi.setRpnum(num + "");
						huifu_str.setText(bi.getRpnum());
						isChanged();
						getData();
					} else {
						Toast.makeText(BJKJDetailActivity.this, "操作失败，请重试",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(BJKJDetailActivity.this, "操作失败，请重试",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Log.i("test", "message = " + message);
				dismissProgressDialog();
				Toast.makeText(BJKJDetailActivity.this, "操作失败，请重试",
						Toast.LENGTH_LONG).show();
			}
		}).delPinglun(USERSCHOOL.getTeacherid(), plmsgid, bi.getMsgid(),
				areaid,
				ISCMCC(BJKJDetailActivity.this, myApp.getUserSchool()
						.getMobtype()));

	}

	/**
	 * Unlike the other requests, this one passes USERSCHOOL.getAreaid() and bi.getRecvid(), not
	 * the areaid field.
	 */
	private void zan() {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "zan_response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						Toast.makeText(BJKJDetailActivity.this, "点赞成功",
								Toast.LENGTH_LONG).show();
						// Setting "1" makes the next tap on zan_layout go to zan_cancel.
						bi.setMyzannum("1");
						int num = Integer.parseInt(bi.getZannum());
						num = num + 1;
						bi.setZannum(num + "");
						// Null-checked because zan_str is assigned only when initHeaderView has
						// run.
						if (zan_str != null) {
							zan_str.setText(bi.getZannum());
						}
						isChanged();
					} else {
						Toast.makeText(BJKJDetailActivity.this, "操作失败，请重试",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(BJKJDetailActivity.this, "操作失败，请重试",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "zan_message = " + message);
				Toast.makeText(BJKJDetailActivity.this, "操作失败，请重试",
						Toast.LENGTH_LONG).show();
			}
		}).zan(USERSCHOOL.getTeacherid(), bi.getRecvid(),
				USERSCHOOL.getAreaid(), bi.getMsgid(),
				ISCMCC(BJKJDetailActivity.this, myApp.getUserSchool()
						.getMobtype()));
	}

	/**
	 * Mirror of zan: on success it sets myzannum to "0" and lowers the count, e.g. "3" becomes
	 * "2".
	 */
	private void zan_cancel() {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "zan_cancel_response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode")
							&& jsonObject.getInt("reCode") == 0) {
						Toast.makeText(BJKJDetailActivity.this, "已取消赞",
								Toast.LENGTH_LONG).show();
						bi.setMyzannum("0");
						int num = Integer.parseInt(bi.getZannum());
						num = num - 1;
						bi.setZannum(num + "");
						if (zan_str != null) {
							zan_str.setText(bi.getZannum());
						}
						isChanged();
					} else {
						Toast.makeText(BJKJDetailActivity.this, "操作失败，请重试",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					Toast.makeText(BJKJDetailActivity.this, "操作失败，请重试",
							Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFailure(String message) {
				// This failure path only dismisses and logs; unlike zan, it shows no toast.
				dismissProgressDialog();
				Log.i("test", "zan_cancel_message = " + message);
			}
		}).zan_cancel(USERSCHOOL.getTeacherid(), bi.getRecvid(),
				USERSCHOOL.getAreaid(), bi.getMsgid(),
				ISCMCC(BJKJDetailActivity.this, myApp.getUserSchool()
						.getMobtype()));

	}

	/***************************************************************
	 * 查看图片
	 ***************************************************************/
	private void showPictures(ArrayList<String> list, int count) {
		// Each URL fills two Photo fields, the rest are empty strings, and count tells
		// ShowPictureActivity which photo to open first.
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for (int j = 0; j < list.size(); j++) {
			Photo p = new Photo("", list.get(j), list.get(j), "", "");
			photos.add(p);
		}
		Intent intent = new Intent();
		intent.setClass(BJKJDetailActivity.this, ShowPictureActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("photoList", photos);
		b.putInt("count", count);
		intent.putExtras(b);
		startActivity(intent);
	}

	/**************************************************************
	 * 是否执行了赞或者评论
	 * 
	 **************************************************************/
	private void isChanged() {
		// Each call replaces the earlier result, so the caller sees the totals from the last
		// successful action.
		Intent i = new Intent();
		i.putExtra("result", "OK");
		i.putExtra("zan", bi.getZannum());
		i.putExtra("huifu", bi.getRpnum());
		i.putExtra("myzan", bi.getMyzannum());
		setResult(BJKJDetail_RESULT_OK, i);
	}
}
