/*
 * Builds a list of FMPD entries from three getFMPDList requests ("own", "othergrade", "famedu")
 * and from fixed entries chosen by the user's area code, and opens a screen chosen by the tapped
 * entry's q_gradename. onCreate wires the views and adapter, sets the title from the area code,
 * then calls getData. getData's success callback starts the other-grade request, appends the
 * own-grade entry and the fixed entries, then starts the famedu request, so the famedu entry comes
 * last. The callbacks share two lists: list backs the adapter, while convertList gathers the
 * own-grade and other-grade entries and is handed whole to FMPDDetailActivity. The progress dialog
 * shown at the start of getData is closed by later callbacks or by error paths.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.FMPDListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.FMPD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FMPDActivity extends BaseActivity {
	private ListView fmpdListView;
	private PullToRefreshListView fmpdptrlt;
	private FMPDListAdapter fmpdListAdapter;
	/**
	 * Backs the adapter, so every entry shown on screen is appended here by the request callbacks
	 * or the fixed-entry helpers; the click handler reads it by position.
	 */
	private ArrayList<FMPD> list;
	private TextView title_str;
	private TextView back_str;
	private TextView fmpd_qd_str;
	private LinearLayout fmpd_qd_layout;
	/**
	 * Collects the own-grade entry and each other-grade entry; it is not given to the adapter,
	 * only passed whole to FMPDDetailActivity as a serializable extra.
	 */
	private ArrayList<FMPD> convertList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception while wiring the views is printed and swallowed, so the activity stays
		// open with whatever was set up before the failure.
		try {
			setContentView(R.layout.activity_fmpd);
			list = new ArrayList<FMPD>();
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			convertList = new ArrayList<FMPD>();
			fmpdptrlt = (PullToRefreshListView

					) findViewById(R.id.fmpdList);
			// The adapter and click listener go on the ListView returned by getRefreshableView,
			// not on the pull-to-refresh wrapper.
			fmpdListView = fmpdptrlt.getRefreshableView();
			// The adapter is built on list, so later appends appear after a notify call; it also
			// receives the mobile type and, just below, the area code.
			fmpdListAdapter = new FMPDListAdapter(this, list, myApp.getUserSchool().getMobtype());
			fmpdListAdapter.setAreaid(USERSCHOOL.getAreaid());
			fmpdListView.setAdapter(fmpdListAdapter);
			fmpdListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Click positions are one ahead of list indexes: position 1 reads list.get(0).
					// The tapped entry's name picks the target screen by exact match, except for
					// the news branch below.
					if ("专家服务".equals(list.get(arg2 - 1).getQ_gradename())) {
						Intent i = new Intent(FMPDActivity.this, ZXZXActivity.class);
						startActivity(i);
					} else if ("校园资讯".equals(list.get(arg2 - 1).getQ_gradename())) {
						Intent i = new Intent(FMPDActivity.this, YSZXActivity.class);
						startActivity(i);
					} else if ("专家视频".equals(list.get(arg2 - 1).getQ_gradename())) {
						Intent i = new Intent(FMPDActivity.this, JZKTActivity.class);
						startActivity(i);
					} else if (list.get(arg2 - 1).getQ_gradename() != null
							&& list.get(arg2 - 1).getQ_gradename().contains("教育速递")) {
						Intent i = new Intent(FMPDActivity.this, JYSDActivity.class);
						Bundle bundle = new Bundle();
						// The full prefixed name is passed as the title extra.
						bundle.putString("title", list.get(arg2 - 1).getQ_gradename());
						i.putExtras(bundle);
						startActivity(i);
					} else if ("政策法规".equals(list.get(arg2 - 1).getQ_gradename())) {
						Intent i = new Intent(FMPDActivity.this, ZCFGActivity.class);
						startActivity(i);
					} else if ("其他年级段同城家长论坛".equals(list.get(arg2 - 1).getQ_gradename())) {
						Intent i = new Intent(FMPDActivity.this, FMPDOtherActivity.class);
						startActivity(i);
					} else {
						Intent i = new Intent(FMPDActivity.this, FMPDDetailActivity.class);
						Bundle b = new Bundle();
						// These two names pass the entry's grade id twice, under paramKey and
						// q_gradeid, together with its name and image; 家长课堂 is the name setJTJY
						// forces for three area codes.
						if ("家庭教育".equals(list.get(arg2 - 1).getQ_gradename())) {
							b.putString("paramKey", list.get(arg2 - 1).getQ_gradeid());
							b.putString("titleString", list.get(arg2 - 1).getQ_gradename());// 标题
							b.putString("titleImage", list.get(arg2 - 1).getQ_image());
							b.putString("q_gradeid", list.get(arg2 - 1).getQ_gradeid());
							b.putString("flag", "2");
						} else if ("家长课堂".equals(list.get(arg2 - 1).getQ_gradename())) {
							b.putString("paramKey", list.get(arg2 - 1).getQ_gradeid());
							b.putString("titleString", list.get(arg2 - 1).getQ_gradename());// 标题
							b.putString("titleImage", list.get(arg2 - 1).getQ_image());
							b.putString("q_gradeid", list.get(arg2 - 1).getQ_gradeid());
							b.putString("flag", "2");
						} else {
							b.putString("flag", "2");
							b.putSerializable("convertList", convertList);
						}
						i.putExtras(b);
						startActivity(i);
					}
				}
			});
			title_str = (TextView) findViewById(R.id.title_str);
			checkTitle();
			getData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the header text for four area codes; each test compares against one value, so at most
	 * one setText runs, and any other code keeps the layout's text.
	 */
	private void checkTitle() {
		if ("110205".equals(USERSCHOOL.getAreaid())) {
			title_str.setText("滨湖父母");
		}
		if ("110202".equals(USERSCHOOL.getAreaid())) {
			title_str.setText("崇安父母");
		}
		if ("110203".equals(USERSCHOOL.getAreaid())) {
			title_str.setText("惠山父母");
		}
		if ("110207".equals(USERSCHOOL.getAreaid())) {
			title_str.setText("锡山父母");
		}
	}

	private void getData() {
		// 显示进度框

		showProgressDialog();
		Api api = new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "own_response = " + response);
				// 对接口返回数据进行封装
				setOther();
				try {
					JSONObject json = new JSONObject(response);// 获取接口请求结果-json对象
					if (json.has("retCode") && json.getInt("retCode") == 0) {
						// Only the first element of retObj is used; if retObj is missing,
						// getJSONArray throws and the catch closes the dialog. Each field is
						// copied only when its key exists.
						if (json.getJSONArray("retObj").length() > 0) {
							JSONObject jsonObject = json.getJSONArray("retObj").getJSONObject(0);
							FMPD fmpd = new FMPD();
							if (jsonObject.has("clicknum"))
								fmpd.setClicknum(jsonObject.getString("clicknum"));
							if (jsonObject.has("q_gradeid"))
								fmpd.setQ_gradeid(jsonObject.getString("q_gradeid"));
							if (jsonObject.has("q_gradename"))
								fmpd.setQ_gradename(jsonObject.getString("q_gradename"));
							if (jsonObject.has("q_keyid"))
								fmpd.setQ_keyid(jsonObject.getString("q_keyid"));
							if (jsonObject.has("q_areaid"))
								fmpd.setQ_areaid(jsonObject.getString("q_areaid"));
							if (jsonObject.has("q_areaname"))
								fmpd.setQ_areaname(jsonObject.getString("q_areaname"));
							if (jsonObject.has("q_submittime"))
								fmpd.setQ_submittime(jsonObject.getString("q_submittime"));
							if (jsonObject.has("postcou"))
								fmpd.setPostcou(jsonObject.getString("postcou"));
							if (jsonObject.has("postupcou"))
								fmpd.setPostupcou(jsonObject.getString("postupcou"));
							if (jsonObject.has("memcou"))
								fmpd.setMemcou(jsonObject.getString("memcou"));
							fmpd.setTitle("同一城市相同年级家长论坛");
							if (jsonObject.has("q_image"))
								fmpd.setQ_image(jsonObject.getString("q_image"));
							// Area 110205 drops the own-grade entry from both lists; for other
							// areas it becomes the first entry of list.
							if (!"110205".equals(USERSCHOOL.getAreaid())) {
								list.add(fmpd);
								convertList.add(fmpd);
							}
						}
						// Fixed entries follow in a set order: the area's news and policy entries
						// for three areas, then the expert-service entry for every area but
						// 110205. Worked case, area 110205: list becomes 滨湖教育速递, 政策法规, then the
						// famedu entry once it arrives.
						setJYSD();
						if (!"110205".equals(USERSCHOOL.getAreaid())) {
							setYWBD();
						}
						fmpdListAdapter.notifyDataSetInvalidated();
						fmpdListAdapter.notifyDataSetChanged();
						// The famedu request starts only after a successful own response, so its
						// entry lands after the fixed ones.
						setJTJY();
					} else {
						dismissProgressDialog();
					}
				} catch (JSONException e) {
					dismissProgressDialog();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		});
		api.getFMPDList(USERSCHOOL.getTeacherid(), USERSCHOOL.getSchid(), "own",
				ISCMCC(FMPDActivity.this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Fetches the famedu list and appends one entry built from its first element; the dialog is
	 * closed on success, on failure and on a parse error alike, even when retObj is empty.
	 */
	protected void setJTJY() {
		Api api = new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "jtjy_response = " + response);
				// 对接口返回数据进行封装
				try {
					JSONObject json = new JSONObject(response);// 获取接口请求结果-json对象
					if (json.has("retCode") && json.getInt("retCode") == 0) {
						if (json.getJSONArray("retObj").length() > 0) {
							JSONObject jsonObject = json.getJSONArray("retObj").getJSONObject(0);
							FMPD fmpd = new FMPD();
							if (jsonObject.has("clicknum"))
								fmpd.setClicknum(jsonObject.getString("clicknum"));
							if (jsonObject.has("q_gradeid"))
								fmpd.setQ_gradeid(jsonObject.getString("q_gradeid"));
							// This if has no braces, so the whole if/else below sits under it:
							// without a q_gradename key no name is set, even for the three areas
							// that would otherwise get 家长课堂.
							if (jsonObject.has("q_gradename"))
								if ("110205".equals(USERSCHOOL.getAreaid())
										|| "110202".equals(USERSCHOOL.getAreaid())
										|| "110203".equals(USERSCHOOL.getAreaid())) {
									// For these three area codes the server's name is replaced,
									// which sends a tap to the detail branch that passes the grade
									// id.
									fmpd.setQ_gradename("家长课堂");
								} else {
									fmpd.setQ_gradename(jsonObject.getString("q_gradename"));
								}
							if (jsonObject.has("q_keyid"))
								fmpd.setQ_keyid(jsonObject.getString("q_keyid"));
							if (jsonObject.has("q_areaid"))
								fmpd.setQ_areaid(jsonObject.getString("q_areaid"));
							if (jsonObject.has("q_areaname"))
								fmpd.setQ_areaname(jsonObject.getString("q_areaname"));
							if (jsonObject.has("q_submittime"))
								fmpd.setQ_submittime(jsonObject.getString("q_submittime"));
							if (jsonObject.has("postcou"))
								fmpd.setPostcou(jsonObject.getString("postcou"));
							if (jsonObject.has("postupcou"))
								fmpd.setPostupcou(jsonObject.getString("postupcou"));
							if (jsonObject.has("memcou"))
								fmpd.setMemcou(jsonObject.getString("memcou"));
							fmpd.setTitle("名校校长、教育专家的育子文章");
							if (jsonObject.has("q_image"))
								fmpd.setQ_image(jsonObject.getString("q_image"));
							list.add(fmpd);
							fmpdListAdapter.notifyDataSetInvalidated();
							fmpdListAdapter.notifyDataSetChanged();
						}
						dismissProgressDialog();
					} else {
						dismissProgressDialog();
					}
				} catch (JSONException e) {
					dismissProgressDialog();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		});
		api.getFMPDList(USERSCHOOL.getTeacherid(), USERSCHOOL.getSchid(), "famedu",
				ISCMCC(FMPDActivity.this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Fetches the zjvideo list and appends one entry from its first element, but only for area
	 * codes outside the three listed; the non-short-circuit | evaluates all three comparisons yet
	 * gives the same result as ||, and the empty branch means those areas add nothing. A zero
	 * retCode only notifies the adapter; the dialog is closed here only on the other paths.
	 */
	protected void setZJJZ() {
		Api api = new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "zjjz_response = " + response);
				// 对接口返回数据进行封装
				try {
					JSONObject json = new JSONObject(response);// 获取接口请求结果-json对象
					if (json.has("retCode") && json.getInt("retCode") == 0) {
						if (json.getJSONArray("retObj").length() > 0) {
							JSONObject jsonObject = json.getJSONArray("retObj").getJSONObject(0);
							FMPD fmpd = new FMPD();
							if (jsonObject.has("clicknum"))
								fmpd.setClicknum(jsonObject.getString("clicknum"));
							if (jsonObject.has("q_gradeid"))
								fmpd.setQ_gradeid(jsonObject.getString("q_gradeid"));
							if (jsonObject.has("q_gradename"))
								fmpd.setQ_gradename(jsonObject.getString("q_gradename"));
							if (jsonObject.has("q_keyid"))
								fmpd.setQ_keyid(jsonObject.getString("q_keyid"));
							if (jsonObject.has("q_areaid"))
								fmpd.setQ_areaid(jsonObject.getString("q_areaid"));
							if (jsonObject.has("q_areaname"))
								fmpd.setQ_areaname(jsonObject.getString("q_areaname"));
							if (jsonObject.has("q_submittime"))
								fmpd.setQ_submittime(jsonObject.getString("q_submittime"));
							if (jsonObject.has("postcou"))
								fmpd.setPostcou(jsonObject.getString("postcou"));
							if (jsonObject.has("postupcou"))
								fmpd.setPostupcou(jsonObject.getString("postupcou"));
							if (jsonObject.has("memcou"))
								fmpd.setMemcou(jsonObject.getString("memcou"));
							fmpd.setTitle("家庭教育专家的视频讲座");
							if (jsonObject.has("q_image"))
								fmpd.setQ_image(jsonObject.getString("q_image"));
							if ("110205".equals(USERSCHOOL.getAreaid()) | "110202".equals(USERSCHOOL.getAreaid())
									| "110203".equals(USERSCHOOL.getAreaid())) {
							} else {
								list.add(fmpd);
							}
						}
						fmpdListAdapter.notifyDataSetInvalidated();
						fmpdListAdapter.notifyDataSetChanged();
					} else {
						dismissProgressDialog();
					}
				} catch (JSONException e) {
					dismissProgressDialog();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		});
		api.getFMPDList(USERSCHOOL.getTeacherid(), USERSCHOOL.getSchid(), "zjvideo",
				ISCMCC(FMPDActivity.this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Closes the dialog and appends a fixed entry built from literal constructor arguments; one
	 * literal equals the name the click handler sends to FMPDOtherActivity.
	 */
	protected void setOtherItem() {
		dismissProgressDialog();
		FMPD fmpd = new FMPD("", "其他年级段同城家长论坛", "", "", "", "", "22", "", "24739", "同一城市不同年级的家长论坛", "", "15678");
		list.add(fmpd);
	}

	protected void setOther() {// 请求网络 获取其他年级段同城家长论坛
		// 对接口返回数据进行封装
		Api api = new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.i("test", "other_response = " + response);
				// The dialog is closed as soon as this response arrives, before parsing, so it may
				// close while the famedu request is still pending.
				dismissProgressDialog();
				try {
					JSONObject json = new JSONObject(response);
					if (json.has("retCode") && json.getInt("retCode") == 0) {
						JSONArray jsonArray = json.getJSONArray("retObj");
						// The whole retObj array goes to convertList; a JSONException from a bad
						// element is caught below, and the entries parsed before it stay in place.
						setOtherList(jsonArray);
					} else {
						dismissProgressDialog();
					}
				} catch (JSONException e) {
					dismissProgressDialog();
				}
			}

			@Override
			public void onFailure(String message) {
			}
		});
		api.getFMPDList(USERSCHOOL.getTeacherid(), USERSCHOOL.getSchid(), "othergrade",
				ISCMCC(FMPDActivity.this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Appends to convertList only, never to list, so these entries reach the user only through the
	 * detail screen's extra. Elements are converted in order; a non-object element throws and ends
	 * the loop.
	 */
	protected void setOtherList(JSONArray jsonArray) throws JSONException {
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject json = jsonArray.getJSONObject(i);
			FMPD fmpd = getOtherItem(json);
			convertList.add(fmpd);
		}
	}

	/**
	 * Copies the same optional keys as the own-grade parsing in getData; a missing key leaves that
	 * field unset. The title is the same fixed text for every other-grade entry.
	 */
	private FMPD getOtherItem(JSONObject jsonObject) throws JSONException {
		FMPD fmpd = new FMPD();
		if (jsonObject.has("clicknum"))
			fmpd.setClicknum(jsonObject.getString("clicknum"));
		if (jsonObject.has("q_gradeid"))
			fmpd.setQ_gradeid(jsonObject.getString("q_gradeid"));
		if (jsonObject.has("q_gradename"))
			fmpd.setQ_gradename(jsonObject.getString("q_gradename"));
		if (jsonObject.has("q_keyid"))
			fmpd.setQ_keyid(jsonObject.getString("q_keyid"));
		if (jsonObject.has("q_areaid"))
			fmpd.setQ_areaid(jsonObject.getString("q_areaid"));
		if (jsonObject.has("q_areaname"))
			fmpd.setQ_areaname(jsonObject.getString("q_areaname"));
		if (jsonObject.has("q_submittime"))
			fmpd.setQ_submittime(jsonObject.getString("q_submittime"));
		if (jsonObject.has("postcou"))
			fmpd.setPostcou(jsonObject.getString("postcou"));
		if (jsonObject.has("postupcou"))
			fmpd.setPostupcou(jsonObject.getString("postupcou"));
		if (jsonObject.has("memcou"))
			fmpd.setMemcou(jsonObject.getString("memcou"));
		fmpd.setTitle("同一城市不同年级的家长论坛");
		if (jsonObject.has("q_image"))
			fmpd.setQ_image(jsonObject.getString("q_image"));
		return fmpd;
	}

	/**
	 * Appends the 校园资讯 entry, which the click handler sends to YSZXActivity.
	 */
	private void setXYZZ() {
		FMPD fmpd = new FMPD("", "校园资讯", "", "", "", "", "22", "", "24739", "展现学校热点新闻", "", "15678");
		list.add(fmpd);
	}

	/**
	 * Appends the 专家服务 entry, which opens ZXZXActivity on tap; getData skips it for area 110205.
	 */
	private void setYWBD() {
		FMPD fmpd = new FMPD("", "专家服务", "", "", "", "", "18760", "", "24739", "教育专家在线解答育儿疑问", "", "24739");
		list.add(fmpd);
	}

	/**
	 * Appends the 政策法规 entry, which opens ZCFGActivity; in this class it is called from setJYSD,
	 * right after a news entry.
	 */
	private void setZCFG() {
		FMPD fmpd = new FMPD("", "政策法规", "", "", "", "", "18760", "", "24739", "展示最新政策法规", "", "24739");
		list.add(fmpd);
	}

	/**
	 * For three area codes appends an area-prefixed news entry followed by the policy entry; each
	 * test matches one value, so at most one pair is added, and any other code, including 110207,
	 * which checkTitle does handle, adds nothing.
	 */
	private void setJYSD() {
		if ("110205".equals(USERSCHOOL.getAreaid())) {
			FMPD fmpd = new FMPD("", "滨湖教育速递", "", "", "", "", "18760", "", "24739", "展示最新教育信息", "", "24739");
			list.add(fmpd);
			setZCFG();
		}
		if ("110202".equals(USERSCHOOL.getAreaid())) {
			FMPD fmpd = new FMPD("", "崇安教育速递", "", "", "", "", "18760", "", "24739", "展示最新教育信息", "", "24739");
			list.add(fmpd);
			setZCFG();
		}
		if ("110203".equals(USERSCHOOL.getAreaid())) {
			FMPD fmpd = new FMPD("", "惠山教育速递", "", "", "", "", "18760", "", "24739", "展示最新教育信息", "", "24739");
			list.add(fmpd);
			setZCFG();
		}
	}
}
