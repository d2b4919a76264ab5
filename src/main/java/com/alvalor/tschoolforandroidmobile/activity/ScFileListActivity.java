/*
 * Lists the user's ScFile folders fetched from the server, adds a folder by name through an input
 * dialog, and deletes one by long press after a confirmation. scList is the shared state: getData
 * clears and refills it, the adapter shows it, and both click listeners index into it by row
 * position. After a successful add or delete, getData reloads the whole list from the server.
 * Every request sends the teacher id and area id from myApp.getUserSchool() plus the ISCMCC result
 * for the mobile type. Tapping a folder opens WorkSCActivity with that ScFile under "scfile".
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.ScFileListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.ScFile;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScFileListActivity extends BaseActivity {
	private ListView listview;
	/**
	 * Assigned only when the add dialog is opened.
	 */
	private LayoutInflater myInflater;
	private List<ScFile> scList;
	private TextView back_str;
	private Button addButton;
	private ScFileListAdapter scfileListAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try
		{
			this.setContentView(R.layout.activity_sc_file_list);
			
			back_str = (TextView)this.findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					finish();
				}
			});

			addButton = (Button)this.findViewById(R.id.addButton);
			addButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showAddScItemDialog();
				}
			});

			listview = (ListView)this.findViewById(R.id.listview);
			// Created before any listener can fire or getData returns, so both see an empty list
			// until the first response arrives.
			scList = new ArrayList<ScFile>();
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					Intent scintent = new Intent(ScFileListActivity.this,WorkSCActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("scfile", scList.get(position));
					scintent.putExtras(bundle);
					ScFileListActivity.this.startActivity(scintent);

				}
			});
			listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
											   View view, int position, long id) {
					// Deletion is keyed by the folder's filename, not its position. Returning true
					// consumes the long press, so no normal item click follows it.
					showDelScItemDialog(scList.get(position).getFilename());
					return true;
				}
			});


			getData();

		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Shows the progress dialog and requests the folder list. On failure it only dismisses the
	 * dialog, leaving the current list and adapter in place.
	 */
	private void getData()
	{

		showProgressDialog();
		Api scFileList = new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				// Cleared before parsing so that a reload after an add or delete replaces the
				// entries instead of appending to them.
				scList.clear();
				Log.i("Test", response);
				try
				{
					JSONObject json = new JSONObject(response);
					String retCode = json.getString("retCode");
					// retCode is compared as the string "0". Any other code leaves scList empty
					// but does not rebuild the adapter or show a message.
					if ("0".equals(retCode)) {
						getScFileList(json.getJSONArray("retObj"));
						// A new adapter is built on every successful load instead of notifying the
						// old one.
						scfileListAdapter = new ScFileListAdapter(
								ScFileListActivity.this, scList);

						listview.setAdapter(scfileListAdapter);
						if (scList.size() == 0) {
							Toast.makeText(ScFileListActivity.this, "暂无作业收藏夹！", Toast.LENGTH_SHORT).show();
						}
					}
				}
				catch (JSONException e) {
					// The progress dialog was already dismissed above. Rows parsed before the bad
					// element remain in scList, but the adapter is not replaced.
					dismissProgressDialog();
					Toast.makeText(ScFileListActivity.this, "获取数据失败，请重试", Toast.LENGTH_SHORT).show();

				}


			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();

			}
		});
		scFileList.ScFileList(myApp.getUserSchool().getTeacherid(),
				myApp.getUserSchool().getAreaid(),
				ISCMCC(ScFileListActivity.this, myApp.getUserSchool()
						.getMobtype()));
	}



	private void showAddScItemDialog() {
		myInflater = LayoutInflater.from(this);
		View view = myInflater.inflate(R.layout.file_zymc, null);
		EditText mingcheng_edit = (EditText) view
				.findViewById(R.id.mingcheng_edit);
		new AlertDialog.Builder(this)
				.setTitle("请输入文件夹名称")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setView(view)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								// Both conditions test the trimmed text for emptiness. Blank input
								// only shows a toast, yet AlertDialog still closes the dialog
								// after this listener returns.
								if ("".equals(mingcheng_edit.getText()
										.toString().trim())
										|| mingcheng_edit.getText().toString()
										.trim().isEmpty()) {
									Toast.makeText(ScFileListActivity.this,
											"请输入文件夹名称", Toast.LENGTH_SHORT)
											.show();
								} else {
									// The untrimmed text is sent, so leading and trailing spaces
									// reach the server.
									addScItem(mingcheng_edit.getText()
											.toString());

									dialog.dismiss();
								}
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
							}
						}).show();
	}

	/**
	 * Creates a folder named Filename. A numeric retCode of 0 triggers a full reload through
	 * getData; any other code, bad JSON or a transport failure shows the same retry toast.
	 */
	private  void  addScItem(String Filename){
		showProgressDialog();
		Api addScFileApi = new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				Log.e("test", response);
				dismissProgressDialog();
				try{
					JSONObject jsonObject = new JSONObject(response);
					// getInt also accepts "0" sent as a string, so this matches the string check
					// in getData.
					if (jsonObject.has("retCode")&&jsonObject.getInt("retCode")==0) {
						Toast.makeText(ScFileListActivity.this, "添加成功！", Toast.LENGTH_SHORT).show();
						getData();
					}else{
						Toast.makeText(ScFileListActivity.this, "添加失败，请重试", Toast.LENGTH_SHORT).show();
					}
				}catch (JSONException e){
					Toast.makeText(ScFileListActivity.this, "添加失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message) {
				Toast.makeText(ScFileListActivity.this, "添加失败，请重试", Toast.LENGTH_SHORT).show();
				dismissProgressDialog();
			}
		});
		addScFileApi.addScFile(myApp.getUserSchool().getTeacherid(),myApp.getUserSchool().getAreaid(),Filename,
				ISCMCC(ScFileListActivity.this, myApp.getUserSchool().getMobtype()));

	}
	/**
	 * Asks for confirmation only. The cancel button has no listener and just closes the dialog.
	 */
	public void showDelScItemDialog(final String Filename) {
		new AlertDialog.Builder(this)
				.setTitle("系统提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage("您是否要删除该信息？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								delScItem(Filename);
							}
						}).setNegativeButton("取消", null).show();
	}
	/**
	 * Same flow as addScItem: retCode 0 reloads the list, otherwise a failure toast. A transport
	 * failure only dismisses the progress dialog, with no message.
	 */
	private void delScItem(String Filename){
		showProgressDialog();
		Api delScFileApi = new Api(this, new CallBack() {
			@Override
			public void onSuccess(final String response) {
				Log.i("Test",response);
				dismissProgressDialog();


				try
				{
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode")&&jsonObject.getInt("retCode")==0) {
						Toast.makeText(ScFileListActivity.this,"删除成功！",Toast.LENGTH_SHORT).show();
						getData();
					}else{
						Toast.makeText(ScFileListActivity.this,"删除失败！",Toast.LENGTH_SHORT).show();
					}
					} catch (Exception e) {

					Toast.makeText(ScFileListActivity.this,"删除失败！",Toast.LENGTH_SHORT).show();
					dismissProgressDialog();
				}
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
			}
		});
		delScFileApi.delScFile(myApp.getUserSchool().getTeacherid(),myApp.getUserSchool().getAreaid(),Filename,
				ISCMCC(ScFileListActivity.this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Appends each element in array order and never clears, so the caller must clear scList first.
	 * An exception midway leaves the earlier items added.
	 */
	protected void getScFileList(JSONArray jsonArray) throws JSONException {
		for (int i = 0; i < jsonArray.length(); i++) {
			ScFile sc = getScFile(jsonArray.getJSONObject(i));
			scList.add(sc);
		}
	}

	/**
	 * A missing "guid" or "filename" key leaves that field null instead of throwing.
	 */
	private ScFile getScFile(JSONObject jsonObject)
			throws JSONException {
		String guid = null;
		String filename = null;

		if (jsonObject.has("guid")) {
			guid = jsonObject.getString("guid");
		}
		if (jsonObject.has("filename")) {
			filename = jsonObject.getString("filename");
		}

		return new ScFile(guid, filename);
	}
}
