/*
 * Lets a teacher pick a grade, subject, unit and lesson through four chained spinners, load the
 * learning resources for that lesson, tick up to three of them, tick students in a class tree, and
 * send them. Grade or subject changes call getData, which rebuilds the parallel group/child lists
 * behind the unit and lesson spinners; choosing a lesson calls getDataByBmid, which refills tlist
 * and rebuilds XXTJListAdapter with its per-row tick map. On start, getMemList loads the classes,
 * and getStuList fills each class node of the TreeViewAdapter with students. The confirm button
 * calls sendMessage, and only its accepted reply triggers addIntegral and then send, which returns
 * MESSAGEDETAIL_RESULT_OK and finishes. The chosen grade and subject are kept in the "tj"
 * preferences between visits.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.TreeViewAdapter;
import com.alvalor.tschoolforandroidmobile.adapter.TreeViewAdapter.TreeNode;
import com.alvalor.tschoolforandroidmobile.vo.NameId;
import com.alvalor.tschoolforandroidmobile.vo.Resource;
import com.alvalor.tschoolforandroidmobile.vo.SendClassInfo;
import com.alvalor.tschoolforandroidmobile.vo.SendStuInfo;
import com.alvalor.tschoolforandroidmobile.vo.TContent;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MXXTJActivity extends BaseActivity {
	/**
	 * Result code handed to setResult, together with a "result"="OK" extra, once send reports
	 * retCode 0.
	 */
	public static final int MESSAGEDETAIL_RESULT_OK = 101;

	private Spinner spin_nianji;
	private Spinner spin_kemu;
	private Spinner spin_danyuan;
	private Spinner spin_keshi;

	private ArrayAdapter<NameId> NianJi_Adapter;
	private ArrayAdapter<NameId> KeMu_Adapter;
	private ArrayAdapter<Resource> DanYuan_Adapter;
	private ArrayAdapter<Resource> keShi_Adapter;

	private TextView all_str;
	private ListView content_list;
	private Button sureButton;

	private TreeViewAdapter adapter;
	private ExpandableListView expandableList;
	private ArrayList<SendClassInfo> sendClassInfos;
	private ArrayList<SendStuInfo> sendStuInfos;

	private ArrayList<NameId> nianjiList;
	private ArrayList<NameId> kemuList;

	/**
	 * Index of the unit last chosen in spin_danyuan, which is also the index into child for the
	 * lesson spinner's list.
	 */
	private int danyuanPosition = 0;
	/**
	 * group and child stay parallel: group[k] is a unit and child[k] is its lesson list. Index 0
	 * of each is a placeholder with an empty first argument, and index 0 of every lesson list is a
	 * lesson placeholder.
	 */
	private ArrayList<Resource> group;
	private ArrayList<ArrayList<Resource>> child;

	/**
	 * The same list object is handed to every XXTJListAdapter built here, so row positions in the
	 * adapter's tick map are indexes into tlist.
	 */
	private ArrayList<TContent> tlist;
	private TextView tv_1;
	private String count;

	private SharedPreferences tjSP;

	/**
	 * Ids of ticked students, rebuilt by getStuNumList. Its size is also the count passed to
	 * addIntegral.
	 */
	private ArrayList<String> sendList;
	/**
	 * Entries of the form "BMID,RESOURCENAME" for ticked resources. They are joined by
	 * getSendWorkReceId for send.
	 */
	private ArrayList<String> sendWorkList;
	/**
	 * Entries of the form "studentid,stuname" for ticked students. They are joined by
	 * getSendWorkReceId2 as the receiver argument of send.
	 */
	private ArrayList<String> sendWorkList2;

	private ArrayList<String> sendResourceList;

	private TextView back_str;

	private XXTJListAdapter xxtjListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mxxtj);
		// Any exception while wiring the views is only printed, so every view set up after the
		// failing step is left without its adapter or listener.
		try {
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new OnClickListener() {	
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			sendClassInfos = new ArrayList<SendClassInfo>();
			sendStuInfos = new ArrayList<SendStuInfo>();
			expandableList = (ExpandableListView) findViewById(R.id.expan_layout);
			adapter = new TreeViewAdapter(MXXTJActivity.this, 36,hasSimCard());
			// The adapter must exist before this call, because the class-list callback fills its
			// tree and attaches it to expandableList.
			getMemList();

			tjSP = this.getSharedPreferences("tj", MODE_PRIVATE);

			this.getIntent().getExtras();

			sendList = new ArrayList<String>();
			sendWorkList = new ArrayList<String>();
			sendWorkList2 = new ArrayList<String>();

			sendResourceList = new ArrayList<String>();

			tlist = new ArrayList<TContent>();

			// Seed the unit and lesson lists with their placeholders so both spinners have an item
			// before the first getData reply arrives.
			group = new ArrayList<Resource>();
			group.add(0, new Resource("", "请选择单元"));
			child = new ArrayList<ArrayList<Resource>>();
			ArrayList<Resource> kemu = new ArrayList<Resource>();
			kemu.add(0, new Resource("", "请选择科目"));
			child.add(0, kemu);

			spin_nianji = (Spinner) findViewById(R.id.spin_nianji);
			spin_kemu = (Spinner) findViewById(R.id.spin_kemu);
			spin_danyuan = (Spinner) findViewById(R.id.spin_danyuan);
			spin_keshi = (Spinner) findViewById(R.id.spin_keshi);

			// 年级
			nianjiList = new ArrayList<NameId>();
			// Twelve grades with ids "1" to "12", so the restore code below maps a stored id n to
			// position n-1.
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

			NianJi_Adapter = new ArrayAdapter<NameId>(MXXTJActivity.this,
					R.layout.xxtj_spinner_item, nianjiList);
			NianJi_Adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			spin_nianji.setAdapter(NianJi_Adapter);
			// Each grade change reloads units for the new grade and current subject, then saves
			// the id and name read from getSelectedItem. commit writes synchronously, so the
			// stored grade is on disk before the handler returns.
			spin_nianji
					.setOnItemSelectedListener(new OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {

							getData();
							tjSP.edit()
									.putString(
											"nanjiId",
											((NameId) spin_nianji
													.getSelectedItem()).getId())
									.commit();
							tjSP.edit()
									.putString(
											"nanjiName",
											((NameId) spin_nianji
													.getSelectedItem())
													.getName()).commit();
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});

			// Restores the saved grade by id, for example stored "10" selects position 9. An empty
			// or unknown id leaves the spinner at position 0.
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
			

			// 科目
			kemuList = new ArrayList<NameId>();
			kemuList.add(new NameId("1", "语文"));
			kemuList.add(new NameId("2", "数学"));
			kemuList.add(new NameId("3", "外语"));
			kemuList.add(new NameId("4", "物理"));
			kemuList.add(new NameId("5", "化学"));

			// Five subjects with ids "1" to "5". The listener and the restore block below follow
			// the same id-to-position rule as the grade spinner.
			KeMu_Adapter = new ArrayAdapter<NameId>(MXXTJActivity.this,
					R.layout.xxtj_spinner_item, kemuList);
			KeMu_Adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spin_kemu.setAdapter(KeMu_Adapter);
			spin_kemu
					.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							getData();
							tjSP.edit()
							.putString(
									"kemuId",
									((NameId) spin_kemu
											.getSelectedItem()).getId())
							.commit();
							tjSP.edit()
							.putString(
									"kemuName",
									((NameId) spin_kemu
											.getSelectedItem()).getName())
							.commit();
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {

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

			DanYuan_Adapter = new ArrayAdapter<Resource>(MXXTJActivity.this,
					R.layout.xxtj_spinner_item, group);
			DanYuan_Adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spin_danyuan.setAdapter(DanYuan_Adapter);
			// Picking unit k swaps the lesson spinner to child.get(k), which works because group
			// and child share indexes. For example, with two loaded units, choosing position 2
			// shows child[2], whose first entry is the lesson placeholder.
			spin_danyuan
					.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int arg2, long arg3) {
							if (child.size() > 0) {
								keShi_Adapter = new ArrayAdapter<Resource>(
										MXXTJActivity.this,
										R.layout.xxtj_spinner_item,
										child.get(arg2));
								keShi_Adapter
										.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								spin_keshi.setAdapter(keShi_Adapter);
								danyuanPosition = arg2;
								if (group.size() > 0) {
									// After setAdapter the lesson spinner selects position 0,
									// usually the placeholder. Its empty BMID clears the resource
									// list instead of querying the server.
									if (spin_keshi.getSelectedItem() != null
											&& !"".equals(((Resource) spin_keshi.getSelectedItem()).getBMID())) {
										getDataByBmid();
									} else {
										tlist.clear();
										xxtjListAdapter = new XXTJListAdapter(
												MXXTJActivity.this, tlist);
										content_list
												.setAdapter(xxtjListAdapter);
									}
								}

							} else {
								// With no lesson lists at all (child emptied by a failed getData
								// parse), a single lesson placeholder is shown and getDataByBmid
								// is still called.
								ArrayList<Resource> reList = new ArrayList<Resource>();
								reList.add(0, new Resource("", "请选择课时"));
								keShi_Adapter = new ArrayAdapter<Resource>(
										MXXTJActivity.this,
										R.layout.xxtj_spinner_item, reList);
								keShi_Adapter
										.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
								spin_keshi.setAdapter(keShi_Adapter);
								danyuanPosition = arg2;
								getDataByBmid();

							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});

			// 选择单元后默认选中第一个子项即课时
			if (child.size() == 1) {
				keShi_Adapter = new ArrayAdapter<Resource>(
						MXXTJActivity.this, R.layout.xxtj_spinner_item,
						child.get(danyuanPosition));
				keShi_Adapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spin_keshi.setAdapter(keShi_Adapter);
				// The lesson listener is registered only in this branch, where child still holds
				// just the placeholder list built above. Because it belongs to the spinner view,
				// it keeps working after the unit listener swaps adapters, so every lesson change
				// refreshes tv_1 and reloads resources.
				spin_keshi
						.setOnItemSelectedListener(new OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								// The heading concatenates grade name, subject name, unit title
								// and lesson title with no separator between them.
								tv_1.setText(((NameId) spin_nianji.getSelectedItem()).getName()
										+ ((NameId) spin_kemu.getSelectedItem())
												.getName()
										+ ((Resource) spin_danyuan
												.getSelectedItem()).getTITLE()
										+ ((Resource) spin_keshi
												.getSelectedItem()).getTITLE());
								getDataByBmid();
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {

							}
						});
			}

			content_list = (ListView) findViewById(R.id.content_list);

			// An empty adapter is attached first so the select-all label and the confirm button
			// have a tick map to read before any lesson is loaded.
			xxtjListAdapter = new XXTJListAdapter(
					MXXTJActivity.this, tlist);
			content_list.setAdapter(xxtjListAdapter);

			all_str = (TextView) findViewById(R.id.all_str);
			all_str.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The label text is the state. "全选" ticks the first three rows and switches to
					// "取消". "取消" clears every tick and switches back. "反选" inverts each row.
					if ("全选".equals(all_str.getText().toString())) {
						for (int i = 0; i < tlist.size(); i++) {
							xxtjListAdapter.getIsSelected()
									.put(i, i < 3);
						}
						xxtjListAdapter.notifyDataSetChanged();
						all_str.setText("取消");
					} else if ("取消".equals(all_str.getText().toString())) {
						// get(i) is unboxed, which relies on initDate having put a key for every
						// tlist index when this adapter was built.
						for (int i = 0; i < tlist.size(); i++) {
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
			// group holds at least its placeholder here, so the heading is filled from the current
			// spinner selections.
			if (group.size() > 0) {
				tv_1.setText(((NameId) spin_nianji.getSelectedItem()).getName()
						+ ((NameId) spin_kemu.getSelectedItem())
								.getName()
						+ ((Resource) spin_danyuan.getSelectedItem())
								.getTITLE()
						+ ((Resource) spin_keshi.getSelectedItem())
								.getTITLE());
			}
			sureButton = (Button) findViewById(R.id.sureButton);
			// The confirm path runs in order: collect ticked resources, require at least one,
			// collect ticked students, require at least one, and then send the message text. The
			// text embeds the teacher name and the joined resource list.
			sureButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					getStuSendWordNumList();
					getResourceList();

					if (sendWorkList.size() < 1) {
						Toast.makeText(MXXTJActivity.this, "请选择推送资源", Toast.LENGTH_SHORT)
								.show();
					} else {
						getStuNumList();
						if (sendList.size() == 0) {
							Toast.makeText(MXXTJActivity.this, "请选学生！", Toast.LENGTH_SHORT)
									.show();
						} else {

							String receId = getReYiId();
							String sendResourceReceid = getSendResource();

							sendMessage(
									"家长你好，"
											+ myApp.getUserSchool()
													.getTeachername()
											+ "老师给你发来了学习资源："
											+ sendResourceReceid + " "
											+ "请点击查看(建议在wifi下预览该资源)", receId);
						}
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	/**
	 * Walks every group and child of the class tree, casts each child to SendStuInfo, and keeps
	 * the ids of those marked checked.
	 */
	protected void getStuNumList() {
		sendList.clear();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			for (int j = 0; j < adapter.getChildrenCount(i); j++) {
				SendStuInfo ssi = (SendStuInfo) adapter.getChild(i, j);
				if (ssi.isCheck()) {
					sendList.add(ssi.getStudentid());
				}
			}
		}
	}

	/**
	 * Joins student ids with commas and no trailing comma. For example, ids 11 and 12 give
	 * "11,12".
	 */
	private String getReYiId() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < sendList.size(); i++) {
			sb.append(sendList.get(i));
			if (i < sendList.size() - 1) {
				sb.append(",");
			}
		}
		return sb.toString().trim();
	}

	/**
	 * Second request, made only after sendMessage succeeds. sourcestr is the "BMID,name|" list and
	 * recividWork is the "studentid,stuname|" list. The dialog's OK button sets the result and
	 * closes the activity.
	 */
	private void send(String sourcestr, String recividWork) {
		showProgressDialog();

		Api api = new Api(MXXTJActivity.this, new CallBack() {
			@Override
			public void onSuccess(String txt) {
				Log.e("testsend", txt);
				dismissProgressDialog();

				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(txt);

					if (jsonObject.has("retCode")
							&& jsonObject.getInt("retCode") == 0) {
						new AlertDialog.Builder(MXXTJActivity.this)
								.setTitle("系统提示")
								.setMessage("发送成功，请等待系统发送")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												Intent i = new Intent();
												i.putExtra("result", "OK");
												setResult(
														MESSAGEDETAIL_RESULT_OK,
														i);
												dialog.cancel();
												finish();
											}
										}).show();
					} else {
						Toast.makeText(MXXTJActivity.this, "发送失败，请重试", Toast.LENGTH_SHORT)
								.show();
					}

				} catch (JSONException e) {
					Toast.makeText(MXXTJActivity.this, "发送失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String err) {
				dismissProgressDialog();
			}
		});
		api.send(
				myApp.getUserSchool().getTeacherid(), recividWork, sourcestr,
				myApp.getUserSchool().getAreaid(),
				ISCMCC(MXXTJActivity.this, myApp.getUserSchool().getMobtype()));

	}

	/**
	 * Builds the "BMID,RESOURCENAME" list from the ticked rows of the current adapter. get(i) must
	 * find a key for each tlist index.
	 */
	protected void getStuSendWordNumList() {
		sendWorkList.clear();
		for (int i = 0; i < tlist.size(); i++) {
			if (xxtjListAdapter.getIsSelected().get(i)) {
				sendWorkList.add(tlist.get(i).getBMID() + ","
						+ tlist.get(i).getRESOURCENAME());
			}
		}
	}

	/**
	 * Each ticked row contributes its name, a space and its URL with "&u=%id%" appended. For
	 * example, name A with URL x gives "A x&u=%id%".
	 */
	protected void getResourceList() {
		sendResourceList.clear();
		for (int i = 0; i < tlist.size(); i++) {
			if (xxtjListAdapter.getIsSelected().get(i)) {
				sendResourceList.add(tlist.get(i).getRESOURCENAME() + " "
						+ tlist.get(i).getRESOURCEURL() + "&u=%id%");
			}
		}
	}

	/**
	 * The test i <= size-1 holds for every i in the loop, so each entry, the last included, is
	 * followed by "|". Two entries give "b1,n1|b2,n2|".
	 */
	private String getSendWorkReceId() {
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
	 * The same rule applies with ",", so resources A and B give "A x&u=%id%,B y&u=%id%," before
	 * the message text wraps it.
	 */
	private String getSendResource() {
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
	 * Loads the unit and lesson tree for the selected grade and subject ids, then rebuilds the
	 * unit spinner from group.
	 */
	private void getData() {
		showProgressDialog();
		Api api = new Api(MXXTJActivity.this, new CallBack() {
			@Override
			public void onSuccess(String txt) {
				dismissProgressDialog();
				Log.e("test", txt);
				group.clear();
				child.clear();
				try {
					JSONObject jsonObject = new JSONObject(txt);
					JSONArray jsonArray = jsonObject.getJSONObject("response")
							.getJSONArray("BKLISTS");
					// An empty BKLISTS array leaves only the two placeholders and shows a toast.
					// Both branches re-add the placeholders so index 0 stays reserved.
					if ("[]".equals(jsonArray.toString())) {
						Toast.makeText(MXXTJActivity.this, "暂无单元和课时", Toast.LENGTH_SHORT)
								.show();
						group.clear();
						group.add(0, new Resource("", "请选择单元"));

						child.clear();
						ArrayList<Resource> kemu = new ArrayList<Resource>();
						kemu.add(0, new Resource("", "请选择科目"));
						child.add(0, kemu);
					} else {
						group.clear();
						group.add(0, new Resource("", "请选择单元"));

						child.clear();
						ArrayList<Resource> kemu = new ArrayList<Resource>();
						kemu.add(0, new Resource("", "请选择科目"));
						child.add(0, kemu);
						// Each unit adds one group entry and one lesson list: a placeholder plus
						// one entry per BM item. For example, a unit with three BM items adds a
						// lesson list of size four.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject json = jsonArray.getJSONObject(i);
							Resource resource = new Resource();
							if (json.has("TITLE")) {
								resource.setTITLE(json.getString("TITLE"));
							}

							group.add(resource);
							ArrayList<Resource> child2 = new ArrayList<Resource>();

							Resource rk = new Resource("", "请选择课时");
							child2.add(0, rk);
							for (int j = 0; j < json.getJSONArray("BM").length(); j++) {
								JSONObject json2 = json.getJSONArray("BM")
										.getJSONObject(j);
								Resource resource2 = new Resource();
								if (json2.has("BMID")) {
									resource2.setBMID(json2.getString("BMID"));
								}
								if (json2.has("TITLE")) {
									resource2.setTITLE(json2.getString("TITLE"));
								}

								child2.add(resource2);
							}

							child.add(child2);
						}
					}
				} catch (Exception e) {
					dismissProgressDialog();
				}

				// The unit adapter is rebuilt even after a parse error, when group may be empty or
				// only partly filled.
				DanYuan_Adapter = new ArrayAdapter<Resource>(
						MXXTJActivity.this, R.layout.xxtj_spinner_item,
						group);
				DanYuan_Adapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spin_danyuan.setAdapter(DanYuan_Adapter);
			}

			@Override
			public void onFailure(String err) {
				dismissProgressDialog();
			}
		});
		api.getResource(
				((NameId) spin_nianji.getSelectedItem()).getId(),
				((NameId) spin_kemu.getSelectedItem()).getId());

	}

	/**
	 * Loads resources for the selected grade, subject and lesson BMID into tlist, then replaces
	 * the list adapter so the tick map is rebuilt with one false entry per row.
	 */
	public void getDataByBmid() {
		showProgressDialog();
		Api api = new Api(MXXTJActivity.this, new CallBack() {
			@Override
			public void onSuccess(String txt) {
				dismissProgressDialog();
				Log.e("b", txt);
				// Any failure while parsing falls through to the catch block, which leaves tlist
				// empty and attaches an empty adapter.
				tlist.clear();
				try {
					JSONObject jsonObject = new JSONObject(txt);
					JSONArray jsonArray = jsonObject.getJSONObject("response").getJSONArray("ZY");

					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject json = jsonArray.getJSONObject(i);
						TContent content = new TContent();
						if (json.has("BMID")) {
							content.setBMID(json.getString("BMID"));
						}
						if (json.has("BKID")) {
							content.setBKID(json.getString("BKID"));
						}
						if (json.has("UNITCODE")) {
							content.setUNITCODE(json.getString("UNITCODE"));
						}
						if (json.has("TITLE")) {
							content.setTITLE(json.getString("TITLE"));
						}
						if (json.has("PSID")) {
							content.setPSID(json.getString("PSID"));
						}
						if (json.has("SPLIST")) {
							content.setSPLIST(json.getString("SPLIST"));
						}
						if (json.has("STLIST")) {
							content.setSTLIST(json.getString("STLIST"));
						}
						if (json.has("SJLIST")) {
							content.setSJLIST(json.getString("SJLIST"));
						}
						if (json.has("DKEY")) {
							content.setDKEY(json.getString("DKEY"));
						}
						if (json.has("RESOURCENAME")) {
							content.setRESOURCENAME(json
									.getString("RESOURCENAME"));
						}
						if (json.has("RESOURCEURL")) {
							content.setRESOURCEURL(json
									.getString("RESOURCEURL"));
						}

						tlist.add(content);
					}

					xxtjListAdapter = new XXTJListAdapter(MXXTJActivity.this,
							tlist);
					content_list.setAdapter(xxtjListAdapter);

				} catch (Exception e) {
					dismissProgressDialog();
					tlist.clear();
					xxtjListAdapter = new XXTJListAdapter(MXXTJActivity.this,
							tlist);
					content_list.setAdapter(xxtjListAdapter);
				}
				dismissProgressDialog();
			}

			@Override
			public void onFailure(String err) {
				dismissProgressDialog();
			}
		});
		api.getResourceByMbid(
				((NameId) spin_nianji.getSelectedItem()).getId(),
				((NameId) spin_kemu.getSelectedItem()).getId(),
				((Resource) spin_keshi.getSelectedItem()).getBMID());
	}

	/**
	 * Row adapter for tlist that keeps row ticks in isSelected, keyed by row position, and caps
	 * the ticked rows at three.
	 */
	public class XXTJListAdapter extends BaseAdapter{
		private Context context;
		private ArrayList<TContent> list;
		private LayoutInflater myInflater = null;
		private HashMap<Integer, Boolean> isSelected;

		public XXTJListAdapter(Context context, ArrayList<TContent> list) {
			this.context = context;
			this.list = list;
			this.myInflater = LayoutInflater.from(this.context);
			isSelected = new HashMap<Integer, Boolean>();
			initDate();
		}

		/**
		 * Puts false for each index present when the adapter is built. Later code unboxes these
		 * values, so a new adapter is made whenever tlist changes size.
		 */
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

		/**
		 * A fresh row is inflated on every call and convertView is not reused, so the holder lives
		 * only for this row.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			View view = null;

			view = myInflater.inflate(R.layout.item_content, null);

			holder.num_str = (TextView) view.findViewById(R.id.num_str);
			holder.content_str = (TextView) view.findViewById(R.id.content_str);
			holder.yulanTxt = (TextView) view.findViewById(R.id.yulanTxt);
			
			final CheckBox is_check = (CheckBox) view
					.findViewById(R.id.is_check);

			holder.num_str.setText((position + 1) + "");
			holder.content_str.setText(list.get(position).getRESOURCENAME());
		
			if (getIsSelected().get(position) == null) {
				is_check.setChecked(false);
			} else {
				is_check.setChecked(getIsSelected().get(position));
			}
			// Preview opens YuLanActivity with the row's URL straight away on wifi. Otherwise it
			// asks first and opens the same screen only after the positive button.
			holder.yulanTxt.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(ISWIFI(context)){
						Intent intent = new Intent(MXXTJActivity.this,YuLanActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("url", list.get(position).getRESOURCEURL());
						intent.putExtras(bundle);
						startActivity(intent);
					}else{
						new AlertDialog.Builder(MXXTJActivity.this)
						.setTitle("友情提醒")
						.setMessage(
								"建议在wifi下预览该资源")
						.setNegativeButton("取消",
								null)
						.setPositiveButton(
								"确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										Intent intent = new Intent(MXXTJActivity.this,YuLanActivity.class);
										Bundle bundle = new Bundle();
										bundle.putString("url", list.get(position).getRESOURCEURL());
										intent.putExtras(bundle);
										startActivity(intent);
									}
								}).show();
					}
				}
			});

			// The restored tick is applied before the listener is attached, so redrawing a row
			// does not count as a user click.
			is_check.setChecked(getIsSelected().get(position));
			is_check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton arg0, 
						boolean arg1) {
					// num counts ticked rows before this click is applied, so the rules below
					// decide whether the click may add a fourth.
					int num= 0;
					for(int i = 0; i<getIsSelected().size();i++){
						if(getIsSelected().get(i)){
							num++;
						}
					}
					// With fewer than three ticked, the click is stored as given. For example, two
					// ticked plus a new tick gives three.
					if(num<3){//点击选中时
						if(arg1){
							getIsSelected().put(position, arg1);
						}else{
							getIsSelected().put(position, false);
						}
					}else{
						// With exactly three ticked, unticking one of them is allowed, but ticking
						// a new row shows the limit toast and forces the box back to unchecked.
						if(num==3){//在选中3个的基础上点击某个取消去掉当前取消项
							if(getIsSelected().get(position)){
								getIsSelected().put(position, false);
							}else{
								Toast.makeText(context,
										"一次性推送学习资源不能超过三条！", Toast.LENGTH_SHORT).show();
								getIsSelected().put(position, false);
								is_check.setChecked(false);
							}
						}else{
							// This branch handles more than three ticked, which the select-all
							// path can reach only when tlist has more than three rows and the
							// invert label is in use. Any click here is refused and reverted.
							Toast.makeText(context,
									"一次性推送学习资源不能超过三条！", Toast.LENGTH_SHORT).show();
							getIsSelected().put(position, false);
							is_check.setChecked(false);
						}
					}
				}
			});

			

			return view;
		}

		public HashMap<Integer, Boolean> getIsSelected() {
			return isSelected;
		}

		public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
			this.isSelected = isSelected;
		}

		public class ViewHolder {
			TextView num_str;
			TextView content_str;//内容
			TextView yulanTxt;
		}
	}

	/**
	 * Builds the "studentid,stuname" list from the class tree at the moment sendMessage's reply
	 * arrives, not at the time of the click.
	 */
	protected void getStuSendWordNumList2() {
		sendWorkList2.clear();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			for (int j = 0; j < adapter.getChildrenCount(i); j++) {
				SendStuInfo ssi = (SendStuInfo) adapter.getChild(i, j);
				if (ssi.isCheck()) {
					sendWorkList2.add(ssi.getStudentid() + ","
							+ ssi.getStuname());
				}
			}
		}
	}

	private String getSendWorkReceId2() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < sendWorkList2.size(); i++) {
			sb.append(sendWorkList2.get(i));
			if (i <= sendWorkList2.size() - 1) {
				sb.append("|");
			}
		}
		return sb.toString().trim();
	}

	/**
	 * First request: sends the text message to the comma-joined student ids. Only a retCode of 0
	 * or 9 continues to the point award and the resource push.
	 */
	private void sendMessage(String content, String receId) {
		showProgressDialog();

		Api api = new Api(MXXTJActivity.this,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						dismissProgressDialog();
						Log.e("testsendMessage", arg0.result);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(arg0.result);

							if (jsonObject.has("retCode")
									&& (jsonObject.getInt("retCode") == 0
									|| jsonObject.getInt("retCode") == 9)) {

								// rework is taken from sendWorkList, which was filled when the
								// button was pressed.
								String rework = getSendWorkReceId();
								// 加积分
								addIntegral("75",
										myApp.getUserSchool().getAreaid(),
										myApp.getUserSchool()
												.getTeacherid(),
										String.valueOf(sendList.size()),
										receId, myApp.getUserSchool()
												.getSchid(), myApp
												.getUserSchool().getIsbzr(),
										"", MXXTJActivity.ISCMCC(
												MXXTJActivity.this, myApp
														.getUserSchool()
														.getMobtype()));
								// 内部消息
								getStuSendWordNumList2();
								String recividWork = getSendWorkReceId2();

								send(rework, recividWork);
								// peekDecorView returns null when no window decor exists yet, so
								// the keyboard is hidden only when there is a window token to
								// pass.
								View view = getWindow().peekDecorView();
								if (view != null) {
									InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
									inputmanger
											.hideSoftInputFromWindow(
													view.getWindowToken(),
													0);
								}
							} else {
								Toast.makeText(MXXTJActivity.this,
										"发送失败，请重试", Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							Toast.makeText(MXXTJActivity.this, "发送失败，请重试", Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						dismissProgressDialog();
						Toast.makeText(MXXTJActivity.this, "发送失败，请重试", Toast.LENGTH_SHORT)
								.show();

					}
				});
		api.sendMessage(
				myApp.getUserSchool().getTeacherid(), 
				myApp.getUserSchool().getPwDistin(), content, "3", receId,
				myApp.getUserSchool().getAreaid(), null, null,
				null,
				ISCMCC(MXXTJActivity.this, myApp.getUserSchool().getMobtype()));

	}

	/**
	 * Fetches the teacher's classes. Each class becomes a tree node whose students are requested
	 * separately, and the adapter is attached once all the nodes are added.
	 */
	private void getMemList() {
		showProgressDialog();
		// 1.获取班级列表
		Api api = new Api(MXXTJActivity.this, new CallBack() {
			@Override
			public void onSuccess(String txt) {
				dismissProgressDialog();
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(txt);
					if (jsonObject.has("retCode")) {
						if (jsonObject.getInt("retCode") == 0) {
							JSONArray jsonArray = jsonObject
									.getJSONArray("retObj");

							for (int i = 0; i < jsonArray.length(); i++) {
								SendClassInfo sci = new SendClassInfo();
								JSONObject jObject = jsonArray
										.getJSONObject(i);
								if (jObject.has("recvid")) {
									sci.setRecvid(jObject.getString("recvid"));
								}
								if (jObject.has("recvname")) {
									sci.setRecvname(jObject
											.getString("recvname"));
								}
								if (jObject.has("recvtype")) {
									sci.setRecvtype(jObject
											.getString("recvtype"));
								}
								sendClassInfos.add(sci);
							}

							List<TreeNode> treeNode = adapter.GetTreeNode();
							for (int i = 0; i < sendClassInfos.size(); i++) {
								TreeNode node = new TreeNode();
								node.parent = sendClassInfos.get(i);
								// The node is passed by reference, so students that arrive later
								// in getStuList's callback fill this same node, which is already
								// in the tree list.
								getStuList(sendClassInfos.get(i).getRecvid(),
										sendClassInfos.get(i).getRecvtype(),
										node);
								treeNode.add(node);
							}
							adapter.UpdateTreeNode(treeNode);
							expandableList.setAdapter(adapter);

						}
					}

				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String err) {
				dismissProgressDialog();
			}
		});
		api.getMemList(
				myApp.getUserSchool().getTeacherid(), 
				myApp.getUser_2().getUser_pw(), myApp.getUserSchool().getAreaid(),
				ISCMCC(MXXTJActivity.this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Fetches one class's students and appends them to node.childs. A reply with a retCode other
	 * than 0, a parse error or a failure leaves the node without children.
	 */
	private void getStuList(String classid, String classtype, final TreeNode node) {
		// 2.获取每个班级的学生
		Api api = new Api(MXXTJActivity.this, new CallBack() {
			@Override
			public void onSuccess(String txt) {
				// sendStuInfos is shared by every class request. It is cleared and refilled for
				// each reply, then copied into the node, so the node keeps its own entries
				// afterwards.
				sendStuInfos.clear();
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(txt);
					if (jsonObject.has("retCode")) {
						if (jsonObject.getInt("retCode") == 0) {
							JSONArray jsonArray = jsonObject
									.getJSONArray("retObj");
							for (int i = 0; i < jsonArray.length(); i++) {
								SendStuInfo ssi = new SendStuInfo();
								JSONObject jObject = jsonArray
										.getJSONObject(i);
								if (jObject.has("studentid")) {
									ssi.setStudentid(jObject
											.getString("studentid"));
								}
								if (jObject.has("stuname")) {
									ssi.setStuname(jObject.getString("stuname"));
								}
								if (jObject.has("isopen")) {
									ssi.setIsopen(jObject.getString("isopen"));
								}
								if (jObject.has("islogin")) {
									ssi.setIslogin(jObject
											.getString("islogin"));
								}
								sendStuInfos.add(ssi);

							}

							// The child count is stored on the class info. The group label shows
							// "（N人）" only when the list is not empty and the label view has been
							// set.
							node.parent.setChildCount(sendStuInfos.size());
							if (sendStuInfos != null
									&& sendStuInfos.size() > 0
									&& node.parent.getGroup_count() != null) {
								node.parent
										.getGroup_count()
										.setText(
												"（" + sendStuInfos.size()
														+ "人" + "）");
							}

							for (int j = 0; j < sendStuInfos.size(); j++) {
								node.childs.add(sendStuInfos.get(j));
							}

						}
					}

				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String err) {
			}
		});
		api.getStuList(
				myApp.getUserSchool().getTeacherid(), 
				myApp.getUser_2().getUser_pw(), myApp.getUserSchool().getAreaid(),
				classid, classtype,
				ISCMCC(MXXTJActivity.this, myApp.getUserSchool().getMobtype()));
	}
}
