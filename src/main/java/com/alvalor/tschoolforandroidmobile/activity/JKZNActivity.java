/*
 * Shows a list of JKBD entries from the server and, below it, a preview of the first SPTJ entry.
 * onCreate builds the views and the list adapter, then calls getJKBD. getJKBD's success callback
 * fills jkbdInfos, refreshes the adapter and then calls getSPTJ, so the two requests run one after
 * the other. The progress dialog opened in getJKBD is closed by getSPTJ's callbacks, or by
 * getJKBD's own failure callback. Tapping a row sends that row's JKBDInfo to JKBDDetailActivity,
 * and tapping the SPTJ area sends the whole SPTJ list to SPTJListActivity.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.JKBDListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.JKBDInfo;
import com.alvalor.tschoolforandroidmobile.vo.SPTJInfo;
import com.alvalor.utils.ImageLoaderOption;
import com.alvalor.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JKZNActivity extends BaseActivity {

	/**
	 * Container that receives the inflated SPTJ image view in getSPTJ.
	 */
	private LinearLayout scroll_layout;
	private Button jkzn_bottom_jkzn_button, jkzn_bottom_mzsp_button,	jkzn_bottom_jkda_button;
	private ListView jkbd_list;
	/**
	 * Backing list shared with jkbdListAdapter; it is cleared and refilled in place, so the
	 * adapter keeps seeing the same object.
	 */
	private ArrayList<JKBDInfo> jkbdInfos;
	private JKBDListAdapter jkbdListAdapter;
	/**
	 * Filled by getSPTJ; this same list is put in the bundle when the SPTJ area is tapped.
	 */
	private ArrayList<SPTJInfo> sptjInfos;
	private int width, height;
	private TextView back_str;
	private LayoutInflater myInflater = null;
	private LinearLayout sptj_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jkzn);
		// Both lists must exist before the adapter is built, since the adapter is given the
		// jkbdInfos reference.
		this.jkbdInfos = new ArrayList<JKBDInfo>();
		this.sptjInfos = new ArrayList<SPTJInfo>();
		this.myInflater = LayoutInflater.from(this);
		back_str = (TextView) findViewById(R.id.back_str);
		back_str.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();

		this.jkbdListAdapter = new JKBDListAdapter(this, this.jkbdInfos);
		this.jkbd_list = (ListView) findViewById(R.id.jkbd_list1);
		this.jkbd_list.setAdapter(jkbdListAdapter);
		this.jkbd_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(JKZNActivity.this, JKBDDetailActivity.class);
				Bundle bundle = new Bundle();
				// position indexes jkbdInfos directly, which matches the rows because the adapter
				// is built on this same list.
				bundle.putSerializable("jkbdinfo", JKZNActivity.this.jkbdInfos.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		this.scroll_layout = (LinearLayout) findViewById(R.id.scroll_layout);
		// The bottom bar is set up before the request starts; getJKBD then chains into getSPTJ.
		setBottomBar();
		getJKBD();
	}

	/**
	 * 获取SPTJ列表，显示第一条的图片和内容
	 */
	private void getSPTJ() {
		Api api = new Api(this, new CallBack(){
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				dismissProgressDialog();
				// Cleared first so a repeated call replaces the entries instead of appending to
				// them.
				sptjInfos.clear();
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Entries are parsed only when reCode is 0; any other code leaves the list
					// empty, so no image or text is shown.
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("reObj");
						for (int i = 0; i < jsonArray.length(); i++) {
							// Each array element is read back as a JSON string and mapped to an
							// SPTJInfo by JSONUtils.
							SPTJInfo si = JSONUtils.fromJson(jsonArray.getString(i), SPTJInfo.class);
							sptjInfos.add(si);
						}

						// Inflated with no parent; it is attached to scroll_layout only when there
						// is an image to show.
						LinearLayout image_layout = (LinearLayout) myInflater.inflate(R.layout.item_sptj_image, null);
						ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);

						// The click listener is set only here, so the SPTJ area reacts to taps
						// only after a response with reCode 0.
						sptj_layout = (LinearLayout) findViewById(R.id.sptj_layout);
						sptj_layout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(JKZNActivity.this,SPTJListActivity.class);
								Bundle bundle = new Bundle();
								bundle.putSerializable("sptjlist", sptjInfos);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});

						// Shows only the first image of the first entry, when that entry has
						// any image.
						if (!sptjInfos.isEmpty() && !sptjInfos.get(0).getImagelist().isEmpty()) {
							ImageLoaderOption.imageLoader.displayImage(
									sptjInfos.get(0).getImagelist().get(0).getImgURL(), iv);
							scroll_layout.addView(image_layout);
						}
					}

					// The list is filled only under reCode 0, so this text is set only after such
					// a response with at least one entry.
					if (!sptjInfos.isEmpty()) {
						TextView tvContent = (TextView) findViewById(R.id.tvContent);
						// The content is passed through Html.fromHtml, so HTML markup in it is
						// rendered, not shown as raw tags.
						tvContent.setText(Html.fromHtml(sptjInfos.get(0).getContent().toString()));
					}
				} catch (JSONException e) {
					// On a parse error, entries parsed before the failure stay in sptjInfos.
					Log.e("test", "SPTJ response parse error", e);
				}
			}
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message - " + message);
			}
		});
		// The class id comes from the first element of MainActivity.CLASSLIST, so that list must
		// hold at least one entry when this runs.
		api.getSPTJList(
				USERSCHOOL.getTeacherid(),
				USERSCHOOL.getSchid(),
				MainActivity.CLASSLIST.get(0).getClassid(),
				USERSCHOOL.getAreaid(),
				"1000", "1", ISCMCC(JKZNActivity.this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * 获取JKBD列表，完成后再获取SPTJ列表
	 */
	private void getJKBD() {
		// The dialog is not closed in onSuccess below; getSPTJ's callbacks close it after the
		// second request.
		showProgressDialog();
		Api api = new Api(this, new CallBack(){
			@Override
			public void onSuccess(String response) {
				Log.i("test", "response = " + response);
				jkbdInfos.clear();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("reObj");
						JKBDInfo ji;
						for (int i = 0; i < jsonArray.length(); i++) {
							ji = JSONUtils.fromJson(jsonArray.getString(i), JKBDInfo.class);
							jkbdInfos.add(ji);
						}
						jkbdListAdapter.notifyDataSetChanged();
					}
					// getSPTJ runs after any parsed response, including a non-zero reCode, so the
					// SPTJ part loads even when this list stays empty.
					getSPTJ();
				} catch (JSONException e) {
					// A parse error still moves on to the SPTJ request, and that request closes
					// the progress dialog.
					getSPTJ();
				}
			}
			@Override
			public void onFailure(String message) {
				// On failure the chain stops here, and getSPTJ is never requested.
				dismissProgressDialog();
				Log.i("test", "message = " + message);
			}
		});
		api.getJKBDList(USERSCHOOL.getTeacherid(),
				USERSCHOOL.getAreaid(),"10", "1", ISCMCC(JKZNActivity.this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * 设置底部按钮栏
	 */
	private void setBottomBar() {
		this.jkzn_bottom_jkzn_button = (Button) findViewById(R.id.jkzn_bottom_jkzn_button);
		// Marks this screen's own button as the active tab.
		this.jkzn_bottom_jkzn_button.setSelected(true);

		this.jkzn_bottom_mzsp_button = (Button) findViewById(R.id.jkzn_bottom_mzsp_button);
		this.jkzn_bottom_mzsp_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(JKZNActivity.this, JKYZActivity.class));
				// Finishing after the switch keeps the two tab screens from stacking in the back
				// stack.
				finish();
			}
		});
	}

}
