/*
 * Lets a teacher narrow learning resources by grade, subject, unit and lesson through four linked
 * spinners, tick up to three of them and push them to a receiver as a message. Changing grade or
 * subject calls getData, which rebuilds the paired unit (group) and per-unit lesson (child) lists.
 * Choosing a unit swaps the lesson spinner to that unit's list, and choosing a lesson calls
 * getDataByBmid, which refills tlist behind a new XXTJListAdapter whose isSelected map records the
 * ticks by row. The confirm button gathers ticked rows and calls sendMessage, whose success
 * triggers addIntegral and then send; send's success returns MESSAGEDETAIL_RESULT_OK and closes
 * the screen.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.NameId;
import com.alvalor.tschoolforandroidmobile.vo.Resource;
import com.alvalor.tschoolforandroidmobile.vo.TContent;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XXTJActivity extends BaseActivity {

	/**
	 * Grade, subject, unit and lesson pickers; each one's choice feeds the requests made for the
	 * next.
	 */
	private Spinner spin_nianji, spin_kemu, spin_danyuan, spin_keshi;
	/**
	 * Unit rows for the unit spinner; index 0 is a placeholder, and index i pairs with
	 * child.get(i).
	 */
	private ArrayList<Resource> group;
	/**
	 * Lesson lists, one per unit in group order; each starts with a placeholder row at index 0.
	 */
	private ArrayList<ArrayList<Resource>> child;
	private ArrayList<NameId> kemuList;
	private ArrayList<NameId> nianjiList;
	private ArrayAdapter<NameId> NianJi_Adapter;
	private ArrayAdapter<NameId> KeMu_Adapter;
	private ArrayAdapter<Resource> DanYuan_Adapter;
	private ArrayAdapter<Resource> keShi_Adapter;
	private TextView back_str, all_str, tv_1;
	private ListView content_list;
	private XXTJListAdapter xxtjListAdapter;
	private ArrayList<TContent> tlist;
	private Button sureButton;
	/**
	 * Rebuilt from the ticked rows on every confirm: "BMID,name" entries for send, and "name
	 * url&u=%id%" entries for the message text.
	 */
	private ArrayList<String> sendWorkList, sendResourceList;
	/**
	 * Receiver id from the launching intent, forwarded to Api.send.
	 */
	private String recividWork;
	/**
	 * Index of the unit whose lesson list the lesson spinner currently shows.
	 */
	private int danyuanPosition = 0;
	/**
	 * The "tj" preferences keep the last grade and subject so they can be restored on the next
	 * start.
	 */
	private SharedPreferences tjSP;
	/**
	 * receId goes to sendMessage and addIntegral, and count goes to addIntegral; both come from
	 * intent extras and stay null when absent.
	 */
	private String receId, count;
	/**
	 * Result code set before finishing after a successful send, with the extra "result" set to
	 * "OK".
	 */
	public static final int MESSAGEDETAIL_RESULT_OK = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_xxtj);
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			tjSP = getSharedPreferences("tj", Context.MODE_PRIVATE);
			// Each extra is optional, and a missing one leaves its field null.
			Bundle bundle = getIntent().getExtras();
			if (bundle != null && bundle.getString("recividWork") != null) {
				recividWork = bundle.getString("recividWork");// 接收人id
			}
			if (bundle != null && bundle.getString("receId") != null) {
				receId = bundle.getString("receId");
			}
			if (bundle != null && bundle.getString("count") != null) {
				count = bundle.getString("count");
			}
			sendWorkList = new ArrayList<String>();
			sendResourceList = new ArrayList<String>();
			tlist = new ArrayList<TContent>();

			// Both lists start with matching placeholders, so the unit spinner and its lesson list
			// show one row each until getData loads real data.
			group = new ArrayList<Resource>();
			group.add(0, new Resource("", "请选择单元"));
			child = new ArrayList<ArrayList<Resource>>();
			ArrayList<Resource> reList = new ArrayList<Resource>();
			reList.add(0, new Resource("", "请选择科目"));
			child.add(0, reList);
			spin_nianji = (Spinner) findViewById(R.id.spin_nianji);
			spin_kemu = (Spinner) findViewById(R.id.spin_kemu);
			spin_danyuan = (Spinner) findViewById(R.id.spin_danyuan);
			spin_keshi = (Spinner) findViewById(R.id.spin_keshi);
			// Grade ids run "1" to "12" in list order, so id n sits at position n-1.
			nianjiList = new ArrayList<NameId>();
			nianjiList.add(new NameId("1", "一年级"));
			nianjiList.add(new NameId("2", "二年级"));
			nianjiList.add(new NameId("3", "三年级"));
			nianjiList.add(new NameId("4", "四年级"));
			nianjiList.add(new NameId("5", "五年级"));
			nianjiList.add(new NameId("6", "六年级"));
			nianjiList.add(new NameId("7", "七年级"));
			nianjiList.add(new NameId("8", "八年级"));
			nianjiList.add(new NameId("9", "九年级"));
			nianjiList.add(new NameId("10", "高一年级"));
			nianjiList.add(new NameId("11", "高二年级"));
			nianjiList.add(new NameId("12", "高三年级"));
			NianJi_Adapter = new ArrayAdapter<NameId>(this, R.layout.xxtj_spinner_item, nianjiList);
			NianJi_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spin_nianji.setAdapter(NianJi_Adapter);
			// Each grade change reloads units for the new grade and the current subject, then
			// saves the grade id and name for the next start.
			spin_nianji.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					getData();
					tjSP.edit().putString("nanjiId", ((NameId) spin_nianji.getSelectedItem()).getId()).commit();
					tjSP.edit().putString("nanjiName", ((NameId) spin_nianji.getSelectedItem()).getName()).commit();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			// Restores the saved grade: id n selects position n-1, so "10" selects 高一年级 at
			// position 9. Any id outside "1" to "12" leaves the default position.
			if (!"".equals(tjSP.getString("nanjiId", ""))) {
				if ("1".equals(tjSP.getString("nanjiId", ""))) {
					spin_nianji.setSelection(0);
				} else if ("2".equals(tjSP.getString("nanjiId", ""))) {
					spin_nianji.setSelection(1);
				} else if ("3".equals(tjSP.getString("nanjiId", ""))) {
					spin_nianji.setSelection(2);
				} else if ("4".equals(tjSP.getString("nanjiId", ""))) {
					spin_nianji.setSelection(3);
				} else if ("5".equals(tjSP.getString("nanjiId", ""))) {
					spin_nianji.setSelection(4);
				} else if ("6".equals(tjSP.getString("nanjiId", ""))) {
					spin_nianji.setSelection(5);
				} else if ("7".equals(tjSP.getString("nanjiId", ""))) {
					spin_nianji.setSelection(6);
				} else if ("8".equals(tjSP.getString("nanjiId", ""))) {
					spin_nianji.setSelection(7);
				} else if ("9".equals(tjSP.getString("nanjiId", ""))) {
					spin_nianji.setSelection(8);
				} else if ("10".equals(tjSP.getString("nanjiId", ""))) {
					spin_nianji.setSelection(9);
				} else if ("11".equals(tjSP.getString("nanjiId", ""))) {
					spin_nianji.setSelection(10);
				} else if ("12".equals(tjSP.getString("nanjiId", ""))) {
					spin_nianji.setSelection(11);
				}
			}
			// Subject ids "1" to "5" also map to positions 0 to 4, and the restore below follows
			// the same n-1 rule.
			kemuList = new ArrayList<NameId>();
			kemuList.add(new NameId("1", "语文"));
			kemuList.add(new NameId("2", "数学"));
			kemuList.add(new NameId("3", "外语"));
			kemuList.add(new NameId("4", "物理"));
			kemuList.add(new NameId("5", "化学"));
			KeMu_Adapter = new ArrayAdapter<NameId>(this, R.layout.xxtj_spinner_item, kemuList);
			KeMu_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spin_kemu.setAdapter(KeMu_Adapter);
			// Works like the grade listener, reloading units for the new subject and saving its id
			// and name.
			spin_kemu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					getData();
					tjSP.edit().putString("kemuId", ((NameId) spin_kemu.getSelectedItem()).getId()).commit();
					tjSP.edit().putString("kemuName", ((NameId) spin_kemu.getSelectedItem()).getName()).commit();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			if (!"".equals(tjSP.getString("kemuId", ""))) {
				if ("1".equals(tjSP.getString("kemuId", ""))) {
					spin_kemu.setSelection(0);
				} else if ("2".equals(tjSP.getString("kemuId", ""))) {
					spin_kemu.setSelection(1);
				} else if ("3".equals(tjSP.getString("kemuId", ""))) {
					spin_kemu.setSelection(2);
				} else if ("4".equals(tjSP.getString("kemuId", ""))) {
					spin_kemu.setSelection(3);
				} else if ("5".equals(tjSP.getString("kemuId", ""))) {
					spin_kemu.setSelection(4);
				}
			}

			// Starts with only the placeholder unit; getData sets a new adapter once units arrive.
			DanYuan_Adapter = new ArrayAdapter<Resource>(this, R.layout.xxtj_spinner_item, group);
			DanYuan_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spin_danyuan.setAdapter(DanYuan_Adapter);
			// Because group and child share indexes, the unit at this position gets its lessons
			// from child.get(position). Position 0 yields the placeholder-only list.
			spin_danyuan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					if (child.size() > 0) {
						keShi_Adapter = new ArrayAdapter<Resource>(XXTJActivity.this, R.layout.xxtj_spinner_item,
								child.get(position));
						keShi_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spin_keshi.setAdapter(keShi_Adapter);
						danyuanPosition = position;
						if (group.size() > 0) {
							// Resources load only for a real lesson (position above 0). Otherwise
							// the resource list is emptied behind a fresh adapter so no rows from
							// the previous unit remain.
							if (spin_keshi.getSelectedItem() != null && spin_keshi.getSelectedItemPosition() > 0) {
								getDataByBmid();
							} else {
								tlist.clear();
								xxtjListAdapter = new XXTJListAdapter(XXTJActivity.this, tlist);
								content_list.setAdapter(xxtjListAdapter);
							}
						}
					} else {
						// Fallback when no lesson lists exist: the lesson spinner gets a single
						// placeholder and a resource request is still made.
						ArrayList<Resource> reList = new ArrayList<Resource>();
						reList.add(0, new Resource("", "请选择课时"));
						keShi_Adapter = new ArrayAdapter<Resource>(XXTJActivity.this, R.layout.xxtj_spinner_item, reList);
						keShi_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spin_keshi.setAdapter(keShi_Adapter);
						danyuanPosition = position;
						getDataByBmid();
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			// In onCreate, child holds only the placeholder list, so this block runs. The lesson
			// spinner starts on child.get(0), and its listener is attached once; later unit
			// changes swap only the adapter.
			if (child.size() == 1) {
				keShi_Adapter = new ArrayAdapter<Resource>(this, R.layout.xxtj_spinner_item, child.get(danyuanPosition));
				keShi_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spin_keshi.setAdapter(keShi_Adapter);
				spin_keshi.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						// Heading text is the four selected labels joined with no separator, for
						// example 一年级 + 语文 + the unit title + the lesson title.
						tv_1.setText(((NameId) spin_nianji.getSelectedItem()).getName()
								+ ((NameId) spin_kemu.getSelectedItem()).getName()
								+ ((Resource) spin_danyuan.getSelectedItem()).getTITLE()
								+ ((Resource) spin_keshi.getSelectedItem()).getTITLE());
						getDataByBmid();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
			}
			// The list adapter keeps a reference to tlist, the same list that getDataByBmid clears
			// and refills.
			content_list = (ListView) findViewById(R.id.content_list);
			xxtjListAdapter = new XXTJListAdapter(XXTJActivity.this, tlist);
			content_list.setAdapter(xxtjListAdapter);
			all_str = (TextView) findViewById(R.id.all_str);
			all_str.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The label text holds the state. 全选 checks the first three rows and switches the label
					// to 取消, 取消 unchecks every row and switches back, and 反选 inverts each row
					// without changing the label.
					if ("全选".equals(all_str.getText().toString())) {
						// With five rows, rows 0 to 2 become checked and rows 3 to 4 unchecked,
						// matching the three-item limit in getView.
						for (int i = 0; i < tlist.size(); i++) {
							xxtjListAdapter.getIsSelected().put(i, i < 3);
						}
						xxtjListAdapter.notifyDataSetChanged();
						all_str.setText("取消");
					} else if ("取消".equals(all_str.getText().toString())) {

						for (int i = 0; i < tlist.size(); i++) {
							// Direct unboxing relies on the adapter holding an entry for every
							// row, which holds because a new adapter is built whenever tlist is
							// refilled.
							if (xxtjListAdapter.getIsSelected().get(i)) {
								xxtjListAdapter.getIsSelected().put(i, false);
							}
						}
						xxtjListAdapter.notifyDataSetChanged();
						all_str.setText("全选");
					} else if ("反选".equals(all_str.getText().toString())) {
						for (int i = 0; i < tlist.size(); i++) {
							if (xxtjListAdapter.getIsSelected().get(i)) {
								xxtjListAdapter.getIsSelected().put(i, false);
							} else {
								xxtjListAdapter.getIsSelected().put(i, true);
							}
						}
						xxtjListAdapter.notifyDataSetChanged();
					}
				}
			});
			tv_1 = (TextView) findViewById(R.id.tv_1);
			// group always holds at least its placeholder, so the heading is first filled from the
			// default or restored grade and subject plus the placeholder unit and lesson.
			if (group.size() > 0) {
				tv_1.setText(((NameId) spin_nianji.getSelectedItem()).getName()
						+ ((NameId) spin_kemu.getSelectedItem()).getName()
						+ ((Resource) spin_danyuan.getSelectedItem()).getTITLE()
						+ ((Resource) spin_keshi.getSelectedItem()).getTITLE());
			}
			sureButton = (Button) findViewById(R.id.sureButton);
			sureButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both lists must be rebuilt before the empty check and before getSendResource
					// or getSendWorkReceId read them.
					getStuSendWordNumList();
					getResourceList();
					if (sendWorkList.size() < 1) {
						Toast.makeText(XXTJActivity.this, "请选择推送资源", Toast.LENGTH_SHORT).show();
					} else {
						String sendResourceReceid = getSendResource();
						// The message lists the resources as joined by getSendResource, and it
						// goes to receId through sendMessage.
						sendMessage("家长你好，" + myApp.getUserSchool().getTeachername() + "老师给你发来了学习资源："
								+ sendResourceReceid + " 请点击查看(建议在wifi下预览该资源)", receId);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Second step of a push, called only after sendMessage succeeds. It sends the joined
	 * "BMID,name" string for the receiver. A retCode of 0 shows a dialog whose button returns
	 * MESSAGEDETAIL_RESULT_OK and finishes. Other codes or unparsable replies show a retry toast.
	 * A transport failure only closes the progress dialog.
	 */
	private void send(String sourcestr) {
		showProgressDialog();
		new Api(XXTJActivity.this, new CallBack() {
			@Override
			public void onSuccess(String str) {
				Log.e("test", str);
				dismissProgressDialog();
				try {
					JSONObject jsonObj = new JSONObject(str);
					if (jsonObj.has("retCode") && jsonObj.getInt("retCode") == 0) {
						new AlertDialog.Builder(XXTJActivity.this).setTitle("系统提示")
								.setMessage("发送成功，请等待系统发送").setPositiveButton("确定", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent i = new Intent();
										i.putExtra("result", "OK");
										XXTJActivity.this.setResult(MESSAGEDETAIL_RESULT_OK, i);
										dialog.cancel();
										XXTJActivity.this.finish();

									}
								}).show();

					} else {
						Toast.makeText(XXTJActivity.this, "发送失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(XXTJActivity.this, "发送失败，请重试", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(String str) {
				dismissProgressDialog();
			}
		}).send(myApp.getUserSchool().getTeacherid(), this.recividWork, sourcestr, // 资源信息
				myApp.getUserSchool().getAreaid(), ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * 获取选中资源的BMID和名称
	 */
	protected void getStuSendWordNumList() {
		// Row index i in tlist is also the key in the adapter's isSelected map, so both are walked
		// by the same index.
		sendWorkList.clear();
		for (int i = 0; i < tlist.size(); i++) {
			if (xxtjListAdapter.getIsSelected().get(i)) {
				sendWorkList.add(tlist.get(i).getBMID() + "," + tlist.get(i).getRESOURCENAME());
			}
		}
	}

	/**
	 * 获取资源列表
	 */
	protected void getResourceList() {
		sendResourceList.clear();
		for (int i = 0; i < tlist.size(); i++) {
			if (xxtjListAdapter.getIsSelected().get(i)) {
				// The "&u=%id%" suffix is appended literally to each URL.
				sendResourceList.add(tlist.get(i).getRESOURCENAME() + " " + tlist.get(i).getRESOURCEURL() + "&u=%id%");
			}
		}
	}

	/**
	 * 分配的资源(BMID,名称)，以|分隔
	 * 
	 * @return
	 */
	private String getSendWorkReceId() {
		// The separator test is true on every pass, so each entry is followed by "|". For example,
		// ["7,A", "9,B"] gives "7,A|9,B|". An empty list gives "".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < sendWorkList.size(); i++) {
			sb.append(sendWorkList.get(i));
			if (i <= sendWorkList.size() - 1) {
				sb.append("|");
			}
		}
		return sb.toString().trim();
	}

	/**
	 * 分配的资源-URL
	 * 
	 * @return
	 */
	private String getSendResource() {
		// Same joining as getSendWorkReceId with "," instead: two entries give "x,y,".
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < sendResourceList.size(); i++) {
			sb.append(sendResourceList.get(i));
			if (i <= sendResourceList.size() - 1) {
				sb.append(",");
			}
		}
		return sb.toString().trim();
	}

	/**
	 * Requests the units and lessons for the selected grade and subject ids. The reply's
	 * response.BKLISTS array becomes group entries, and each element's BM array becomes a lesson
	 * list. For example, two units with 3 and 2 lessons give group size 3 and child sizes 1, 4 and
	 * 3, counting placeholders.
	 */
	private void getData() {
		showProgressDialog();
		new Api(XXTJActivity.this, new CallBack() {
			@Override
			public void onSuccess(String str) {
				dismissProgressDialog();
				Log.e("test", str);
				try {
					JSONObject jo = new JSONObject(str);
					JSONObject jo1 = jo.getJSONObject("response");
					JSONArray ja = jo1.getJSONArray("BKLISTS");
					if ("[]".equals(ja.toString())) {
						Toast.makeText(XXTJActivity.this, "暂无单元和课时", Toast.LENGTH_SHORT).show();
						// Both branches reset group and child to their placeholders first, so no
						// units from the previous grade or subject survive.
						group.clear();
						group.add(0, new Resource("", "请选择单元"));
						child.clear();
						ArrayList<Resource> reList = new ArrayList<Resource>();
						reList.add(0, new Resource("", "请选择科目"));
						child.add(0, reList);
					} else {
						group.clear();
						group.add(0, new Resource("", "请选择单元"));
						child.clear();
						ArrayList<Resource> reList = new ArrayList<Resource>();
						reList.add(0, new Resource("", "请选择科目"));
						child.add(0, reList);
						for (int i = 0; i < ja.length(); i++) {
							JSONObject job = ja.getJSONObject(i);
							Resource re = new Resource();
							if (job.has("TITLE")) {
								re.setTITLE(job.getString("TITLE"));
							}
							group.add(re);
							ArrayList<Resource> child2 = new ArrayList<Resource>();
							child2.add(0, new Resource("", "请选择课时"));
							// Each lesson list starts with its own placeholder, so lesson position
							// p is BM entry p-1.
							for (int j = 0; j < job.getJSONArray("BM").length(); j++) {
								JSONObject job2 = job.getJSONArray("BM").getJSONObject(j);
								Resource re2 = new Resource();
								if (job2.has("BMID")) {
									re2.setBMID(job2.getString("BMID"));
								}
								if (job2.has("TITLE")) {
									re2.setTITLE(job2.getString("TITLE"));
								}
								child2.add(re2);
							}
							child.add(child2);
						}
					}
				} catch (Exception e) {
					dismissProgressDialog();
				}
				// Runs even after a parse error, so the unit spinner shows whatever group holds at
				// that point. A new adapter also resets the unit selection to the first row.
				DanYuan_Adapter = new ArrayAdapter<Resource>(XXTJActivity.this, R.layout.xxtj_spinner_item, group);
				DanYuan_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spin_danyuan.setAdapter(DanYuan_Adapter);
			}

			@Override
			public void onFailure(String str) {
				dismissProgressDialog();
			}
		}).getResource(((NameId) spin_nianji.getSelectedItem()).getId(), // 年级
				((NameId) spin_kemu.getSelectedItem()).getId()// 科目
		);
	}

	/**
	 * 获取资源包-资源列表
	 */
	public void getDataByBmid() {
		// Requests resources with the grade id, subject id and the BMID of the selected lesson.
		// Each element of response.ZY becomes a TContent row in tlist. Keys missing from an
		// element leave that field unset.
		showProgressDialog();
		new Api(XXTJActivity.this, new CallBack() {
			@Override
			public void onSuccess(String str) {
				dismissProgressDialog();
				Log.e("b", str);
				tlist.clear();
				try {
					JSONObject jo = new JSONObject(str);
					JSONObject jo1 = jo.getJSONObject("response");
					JSONArray ja = jo1.getJSONArray("ZY");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject job = ja.getJSONObject(i);
						TContent tc = new TContent();
						if (job.has("BMID")) {
							tc.setBMID(job.getString("BMID"));
						}
						if (job.has("BKID")) {
							tc.setBKID(job.getString("BKID"));
						}
						if (job.has("UNITCODE")) {
							tc.setUNITCODE(job.getString("UNITCODE"));
						}
						if (job.has("TITLE")) {
							tc.setTITLE(job.getString("TITLE"));
						}
						if (job.has("PSID")) {
							tc.setPSID(job.getString("PSID"));
						}
						if (job.has("SPLIST")) {
							tc.setSPLIST(job.getString("SPLIST"));
						}
						if (job.has("STLIST")) {
							tc.setSTLIST(job.getString("STLIST"));
						}
						if (job.has("SJLIST")) {
							tc.setSJLIST(job.getString("SJLIST"));
						}
						if (job.has("DKEY")) {
							tc.setDKEY(job.getString("DKEY"));
						}
						if (job.has("RESOURCENAME")) {
							tc.setRESOURCENAME(job.getString("RESOURCENAME"));
						}
						if (job.has("RESOURCEURL")) {
							tc.setRESOURCEURL(job.getString("RESOURCEURL"));
						}
						tlist.add(tc);
					}
					// A new adapter is built so that its selection map matches the new rows, all
					// unchecked. If parsing throws, the list is emptied and a new adapter is set.
					xxtjListAdapter = new XXTJListAdapter(XXTJActivity.this, tlist);
					content_list.setAdapter(xxtjListAdapter);
				} catch (Exception e) {
					dismissProgressDialog();
					tlist.clear();
					xxtjListAdapter = new XXTJListAdapter(XXTJActivity.this, tlist);
					content_list.setAdapter(xxtjListAdapter);
				}
				dismissProgressDialog();
			}

			@Override
			public void onFailure(String str) {
				dismissProgressDialog();
			}
		}).getResourceByMbid(((NameId) spin_nianji.getSelectedItem()).getId(), // 年级
				((NameId) spin_kemu.getSelectedItem()).getId(), // 科目ID
				((Resource) spin_keshi.getSelectedItem()).getBMID() // 课时bmid
		);
	}

	/**
	 * 发送资源消息
	 * 
	 * sendMessage
	 */
	private void sendMessage(String content, String receId) {
		showProgressDialog();
		new Api(this, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				dismissProgressDialog();
				Log.e("test", arg0.result);
				try {
					JSONObject jsonObj = new JSONObject(arg0.result);
					if (jsonObj.has("retCode")
							&& (jsonObj.getInt("retCode") == 0 || jsonObj.getInt("retCode") == 9)) {
						String rework = getSendWorkReceId(); // 分配的资源(BMID,名称)
						addIntegral("75", // 类型
								myApp.getUserSchool().getAreaid(), // 地区id
								myApp.getUserSchool().getTeacherid(), // 教师id
								count, // 个数
								receId, // 接收id
								myApp.getUserSchool().getSchid(), // 学校id
								myApp.getUserSchool().getIsbzr(), // 是否班主任
								"", ISCMCC(XXTJActivity.this, myApp.getUserSchool().getMobtype()));
						send(rework);
						// peekDecorView can return null before the window has a view, so the
						// keyboard is hidden only when a view exists.
						View view = XXTJActivity.this.getWindow().peekDecorView();
						if (view != null) {
							InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
						}
					} else {
						Toast.makeText(XXTJActivity.this, "发送失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(XXTJActivity.this, "发送失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissProgressDialog();
				Toast.makeText(XXTJActivity.this, "发送失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}).sendMessage(myApp.getUserSchool().getTeacherid(), myApp.getUserSchool().getPwDistin(), content,
				"3", receId, myApp.getUserSchool().getAreaid(), null, null, null,
				ISCMCC(XXTJActivity.this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * List adapter over tlist with one checkbox per row. Ticks live in isSelected, keyed by row
	 * index, and the activity reads that map to find what to send.
	 */
	public class XXTJListAdapter extends BaseAdapter {

		private Context context;
		private ArrayList<TContent> list;
		private LayoutInflater myInflater = null;
		/**
		 * One entry per row is created at construction, set to false. Rows added to the list
		 * afterwards have no entry until a new adapter is built.
		 */
		private HashMap<Integer, Boolean> isSelected;

		@SuppressLint("UseSparseArrays")
		public XXTJListAdapter(Context context, ArrayList<TContent> list) {
			this.context = context;
			this.list = list;
			myInflater = LayoutInflater.from(this.context);
			isSelected = new HashMap<Integer, Boolean>();
			initDate();
		}

		private void initDate() {
			for (int i = 0; i < list.size(); i++) {
				getIsSelected().put(i, false);
			}
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row view is inflated on every call and convertView is ignored, so no
			// listener from an earlier row carries over.
			ViewHolder holder = new ViewHolder();
			View view = myInflater.inflate(R.layout.item_content, null);
			holder.num_str = (TextView) view.findViewById(R.id.num_str);
			holder.content_str = (TextView) view.findViewById(R.id.content_str);
			holder.yulanTxt = (TextView) view.findViewById(R.id.yulanTxt);
			final CheckBox is_check = (CheckBox) view.findViewById(R.id.is_check);
			// Rows are numbered from 1 for display.
			holder.num_str.setText(String.valueOf((position + 1)));
			holder.content_str.setText(list.get(position).getRESOURCENAME());
			if (getIsSelected().get(position) == null) {
				is_check.setChecked(false);
			} else {
				is_check.setChecked(getIsSelected().get(position));
			}
			holder.yulanTxt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// On Wi-Fi the preview opens at once with the row's URL. Otherwise a dialog
					// asks first, and only its confirm button opens the preview.
					if (ISWIFI(context)) {
						Intent intent = new Intent(XXTJActivity.this, YuLanActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("url", list.get(position).getRESOURCEURL());
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						new android.app.AlertDialog.Builder(XXTJActivity.this).setTitle("友情提醒")
								.setMessage("建议在wifi下预览该资源").setNegativeButton("取消", null)
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent intent = new Intent(XXTJActivity.this, YuLanActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("url", list.get(position).getRESOURCEURL());
										intent.putExtras(bundle);
										startActivity(intent);
									}
								}).show();
					}
				}
			});
			// The box state is set before the listener is attached, so restoring the stored tick
			// does not count as a user change.
			is_check.setChecked(getIsSelected().get(position));
			is_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					int num = 0;
					// The count is taken before this change is stored. An uncheck is always stored.
					// Any check at a count of three or more is a fourth pick and is refused.
					for (int i = 0; i < getIsSelected().size(); i++) {
						if (getIsSelected().get(i)) {
							num += 1;
						}
					}
					if (num >= 3) {
						if ((num == 3 && getIsSelected().get(position)) || !isChecked) {
							getIsSelected().put(position, false);
						} else {
							Toast.makeText(context, "一次性推送学习资源不能超过三条！", Toast.LENGTH_SHORT).show();
							getIsSelected().put(position, false);
							is_check.setChecked(false);
						}
					} else {
						if (isChecked) {
							getIsSelected().put(position, isChecked);
						} else {
							getIsSelected().put(position, false);
						}
					}
				}
			});
			return view;
		}

		public class ViewHolder {
			TextView num_str, yulanTxt;
			TextView content_str;

		}

		/**
		 * Returns the live map, so the activity's select-all and invert loops change the ticks
		 * this adapter draws after notifyDataSetChanged.
		 */
		public HashMap<Integer, Boolean> getIsSelected() {
			return isSelected;
		}

		public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
			this.isSelected = isSelected;
		}
	}
}
