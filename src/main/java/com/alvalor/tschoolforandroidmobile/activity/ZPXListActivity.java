/*
 * Paging state (pageNo, pageSize, isLastPage) is shared by the pull-to-refresh listener, the
 * last-item listener and the new-post result, and all of them go through getData. getData moves
 * pageNo before the request and steps it back when a next-page request fails. The like, delete and
 * share handlers are called by the adapter; they change bbzpxInfos by row index and then notify
 * the adapter or update the passed view directly.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.BBZPXListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.BBZPXInfo;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The works-show list that BBZPXActivity (one class) and QXZPXActivity (the whole school) share:
 * pages of 10 rows read by parse, shown with BBZPXListAdapter, which calls back here for pictures,
 * deleting an own post (A_PT_DELETE_BabyShow), likes (A_PT_ZanOrShare_Click / _Cancel) and the
 * share dialog. send_str opens NewBBZPXActivity and a successful post reloads. A subclass gives
 * the layout, starts the first load (start) and asks for a page (request). The adapter tests for
 * each of the two screens in turn, so neither of them extends the other.
 */
public abstract class ZPXListActivity extends BaseActivity {
	/**
	 * Request code for NewBBZPXActivity, checked in onActivityResult.
	 */
	private static final int NEWBBZPX = 5001;
	private TextView back_str, send_str;
	private PullToRefreshListView pr_body_list;
	private ListView body_list;
	private BBZPXListAdapter bbzpxListAdapter;
	private ArrayList<BBZPXInfo> bbzpxInfos = new ArrayList<BBZPXInfo>();
	/**
	 * Rows per page; a shorter page marks the end of the list.
	 */
	private int pageSize = 10;
	private int pageNo = 1;
	/**
	 * Set when a page returns fewer than pageSize rows, which stops the last-item listener from
	 * asking for more; a refresh clears it.
	 */
	private boolean isLastPage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(layoutId());
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			send_str = (TextView) findViewById(R.id.send_str);
			send_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivityForResult(new Intent(ZPXListActivity.this, NewBBZPXActivity.class), NEWBBZPX);
				}
			});
			bbzpxListAdapter = new BBZPXListAdapter(this, bbzpxInfos, USERSCHOOL.getTeacherid());
			pr_body_list = (PullToRefreshListView) findViewById(R.id.pr_body_list);
			pr_body_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					getData(true);
				}
			});
			pr_body_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
				@Override
				public void onLastItemVisible() {
					// Without this check, every scroll to the end after the last page would raise
					// pageNo and send another request.
					if (!isLastPage) {
						getData(false);
					}
				}
			});
			// The adapter goes on the inner ListView, not on the pull-to-refresh wrapper.
			body_list = pr_body_list.getRefreshableView();
			body_list.setAdapter(bbzpxListAdapter);
			// Called last, after the listeners and the adapter are in place, so the first page has
			// somewhere to go.
			start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A refresh restarts at page 1 and replaces the rows when the answer comes; otherwise the next
	 * page is appended.
	 */
	protected void getData(final boolean isRefresh) {
		// Returning early leaves pageNo and isLastPage untouched.
		if (!ready()) {
			return;
		}
		showProgressDialog();
		// For example, after pages 1 and 2, a scroll sets pageNo to 3; a refresh resets it to 1.
		if (isRefresh) {
			pageNo = 1;
			isLastPage = false;
		} else {
			pageNo++;
		}
		Api api = new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				// Old rows are dropped only when the answer arrives, so the list stays filled
				// while the refresh runs.
				if (isRefresh) {
					bbzpxInfos.clear();
					pr_body_list.onRefreshComplete();
				}
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("reObj");
						// For example, 7 rows with pageSize 10 mark the end; exactly 10 rows do
						// not, so one more page is asked for, and it may come back empty.
						if (jsonArray.length() < pageSize) {
							isLastPage = true;
						}
						for (int i = 0; i < jsonArray.length(); i++) {
							bbzpxInfos.add(parse(jsonArray.getJSONObject(i)));
						}
					}
				} catch (JSONException e) {
				}
				// Runs on any success, including error codes, so a cleared refresh list is
				// redrawn.
				bbzpxListAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
				// A failed refresh only ends the pull animation and keeps the old rows; a failed
				// next page steps pageNo back so the same page is asked for again.
				if (isRefresh) {
					pr_body_list.onRefreshComplete();
				} else {
					pageNo--;
				}
			}
		});
		// The subclass receives both numbers as strings.
		request(api, pageSize + "", pageNo + "");
	}

	/** The screen's layout, with back_str, send_str and pr_body_list. */
	protected abstract int layoutId();

	/** Called at the end of onCreate, once the list is set up, to bring the first page. */
	protected abstract void start();

	/** Whether a page can be asked for now; getData does nothing otherwise. */
	protected boolean ready() {
		return true;
	}

	/** Asks api for the page pageNo of pageSize rows. */
	protected abstract void request(Api api, String pageSize, String pageNo);

	/** One row; imagelist and lshowimg hold {"imgURL": …} entries. */
	static BBZPXInfo parse(JSONObject jObject) throws JSONException {
		BBZPXInfo bi = new BBZPXInfo();
		bi.setRownumber(jObject.optString("rownumber"));
		bi.setThemname(jObject.optString("themname"));
		bi.setMsgid(jObject.optString("msgid"));
		bi.setContent(jObject.optString("content"));
		bi.setRecvid(jObject.optString("recvid"));
		bi.setRecvname(jObject.optString("recvname"));
		bi.setAddtime(jObject.optString("addtime"));
		// Missing fields become empty strings through optString; only zannum and myzannum default
		// to "0", so the counts read as numbers.
		bi.setZannum(jObject.optString("zannum", "0"));
		bi.setMyzannum(jObject.optString("myzannum", "0"));
		bi.setSharenum(jObject.optString("sharenum"));
		bi.setMysharenum(jObject.optString("mysharenum"));
		bi.setUsername(jObject.optString("username"));
		bi.setUserimg(jObject.optString("userimg"));
		bi.setJxtcode(jObject.optString("jxtcode"));
		bi.setImagelist(images(jObject, "imagelist"));
		bi.setLshowimg(images(jObject, "lshowimg"));
		return bi;
	}

	private static ArrayList<String> images(JSONObject jObject, String key) throws JSONException {
		ArrayList<String> list = new ArrayList<String>();
		// A missing key gives an empty list, and entries without imgURL are skipped, e.g.
		// [{imgURL:a},{x:1}] gives [a].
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

	public void showPictures(ArrayList<String> list, int count) {
		openPictures(this, list, count);
	}

	public void showDelItemDialog(final String msgid, final int count) {
		new AlertDialog.Builder(this).setTitle("系统提示").setIcon(android.R.drawable.ic_dialog_info)
				.setMessage("您是否要删除该信息？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						delBBZPX(msgid, count);
					}
				}).setNegativeButton("取消", null).show();
	}

	private void delBBZPX(final String msgid, final int count) {
		showProgressDialog();
		new Api(this, actionCallBack("reCode", Toast.LENGTH_LONG, new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ZPXListActivity.this, "删除成功", Toast.LENGTH_LONG).show();
				// count is the row index the adapter passed when the dialog was opened.
				bbzpxInfos.remove(count);
				bbzpxListAdapter.notifyDataSetChanged();
			}
		})).delBBZPX(USERSCHOOL.getTeacherid(), msgid, USERSCHOOL.getAreaid(),
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	public void zan(final String msgid, final TextView zanView, final String zanNum, final int count) {
		showProgressDialog();
		new Api(this, actionCallBack("reCode", Toast.LENGTH_LONG, new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ZPXListActivity.this, "点赞成功", Toast.LENGTH_LONG).show();
				// The count is updated locally from zanNum instead of reloading, e.g. "4" shows 5
				// and stores myzannum "1".
				int num = Integer.parseInt(zanNum);
				num++;
				zanView.setText(num + "");
				bbzpxInfos.get(count).setMyzannum("1");
				bbzpxInfos.get(count).setZannum(num + "");
			}
		})).zan(USERSCHOOL.getTeacherid(), bbzpxInfos.get(count).getRecvid(), USERSCHOOL.getAreaid(), msgid,
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	public void zan_cancel(final String msgid, final TextView zanView, final String zanNum, final int count) {
		showProgressDialog();
		new Api(this, actionCallBack("reCode", Toast.LENGTH_LONG, new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ZPXListActivity.this, "已取消赞", Toast.LENGTH_LONG).show();
				// For example, "5" shows 4 and stores myzannum "0".
				int num = Integer.parseInt(zanNum);
				num--;
				zanView.setText(num + "");
				bbzpxInfos.get(count).setMyzannum("0");
				bbzpxInfos.get(count).setZannum(num + "");
			}
		})).zan_cancel(USERSCHOOL.getTeacherid(), bbzpxInfos.get(count).getRecvid(), USERSCHOOL.getAreaid(), msgid,
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * The share dialog of the class-space screens, without its works-show button (the post is
	 * already in the works show); the other targets have no app key, as there.
	 */
	public void showAlert() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		// After show(), the window's content is replaced with dialog_fenxiang.
		window.setContentView(R.layout.dialog_fenxiang);
		window.setGravity(Gravity.BOTTOM);
		ImageButton bbzpx_button = (ImageButton) window.findViewById(R.id.bbzpx_button);
		bbzpx_button.setVisibility(View.GONE);
		View.OnClickListener noKey = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(ZPXListActivity.this, "操作失败，APPKEY无效", Toast.LENGTH_LONG).show();
				dlg.cancel();
			}
		};
		ImageButton kongjian_button = (ImageButton) window.findViewById(R.id.kongjian_button);
		kongjian_button.setOnClickListener(noKey);
		ImageButton weixin_button = (ImageButton) window.findViewById(R.id.weixin_button);
		weixin_button.setOnClickListener(noKey);
		ImageButton weibo_button = (ImageButton) window.findViewById(R.id.weibo_button);
		weibo_button.setOnClickListener(noKey);
		TextView cancel_str = (TextView) window.findViewById(R.id.cancel_str);
		cancel_str.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == NEWBBZPX) {
			// data is null when the new-post screen is left with back, and then nothing reloads.
			String result = data != null ? data.getStringExtra("result") : null;
			// The list reloads from page 1 only when the result code is NEWBBZPX_RESULT_OK and the
			// extra is "OK".
			if (resultCode == NewBBZPXActivity.NEWBBZPX_RESULT_OK && "OK".equals(result)) {
				getData(true);
			}
		}
	}
}
