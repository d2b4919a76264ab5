/*
 * Shows the saved homework entries of one collection folder passed in the "scfile" extra. The
 * teacher can add an entry by name, open one in WorkScDetailActivity, or delete one after
 * confirming. Each load replaces both scList and scWorkListAdapter with new objects, and the
 * click, long-click and delete paths read those fields when they run, so they act on the latest
 * load. Adding reloads the whole list, while deleting removes the row locally once the server
 * confirms. Each request sends the teacher and area ids from myApp plus the ISCMCC flag.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.ScWorkListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.ScFile;
import com.alvalor.tschoolforandroidmobile.vo.ScWork;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作业收藏
 * 
 */
public class WorkSCActivity extends BaseActivity
{
	/**
	 * The folder whose entries are listed. It is set only from the "scfile" extra, and getData
	 * needs it non-null.
	 */
	private ScFile scfile;
	private ListView listview;
	private LayoutInflater myInflater;
	private Button addButton;
	/**
	 * The rows behind the list view, so a list position indexes straight into this list.
	 */
	private List<ScWork> scList;
	private TextView back_str;
	/**
	 * Replaced together with scList on each load, so notifyDataSetChanged in delScItem reaches the
	 * adapter that holds the current list.
	 */
	private ScWorkListAdapter scWorkListAdapter;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			setContentView(R.layout.activity_work_sc);
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					finish();
				}
			});

			Bundle bundle = getIntent().getExtras();
			if (bundle != null)
			{
				if (bundle.getSerializable("scfile") != null)
				{
					scfile = (ScFile) bundle.getSerializable("scfile");
				}
			}

			addButton = (Button) this.findViewById(R.id.addButton);

			addButton.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					showAddScItemDialog();
				}
			});

			listview = (ListView) findViewById(R.id.listview);
			scList = new ArrayList<ScWork>();
			scWorkListAdapter = new ScWorkListAdapter(this, scList);
			listview.setAdapter(scWorkListAdapter);

			listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
			{
				@Override
				public boolean onItemLongClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3)
				{
					// Passes the entry's stuworkguid and filename plus its position, which
					// delScItem uses to remove the row. Returning true stops a normal click from
					// also firing.
					showDelScItemDialog(scList.get(arg2).getStuworkguid(), scList.get(arg2).getFilename(), arg2);
					return true;
				}
			});

			listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
				{
					Intent intent = new Intent();
					intent.setClass(WorkSCActivity.this, WorkScDetailActivity.class);
					Bundle bundle = new Bundle();
					// The whole ScWork goes to the detail screen as a Serializable extra under
					// "scWork".
					bundle.putSerializable("scWork", scList.get(arg2));
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});

			getData();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Fetches entries for scfile's filename. retCode is read as a string and only "0" counts as
	 * success. A missing retCode throws JSONException into the catch, and a non-zero code leaves
	 * the current rows unchanged.
	 */
	private void getData()
	{
		showProgressDialog();
		Api api = new Api(WorkSCActivity.this, new CallBack()
		{
			@Override
			public void onSuccess(String response)
			{
				dismissProgressDialog();
				Log.i("Test", response);
				try
				{
					JSONObject json = new JSONObject(response);
					String retCode = json.getString("retCode");
					if ("0".equals(retCode))
					{
						// A new list and adapter are installed instead of refilling the old ones,
						// so these two fields must always be reassigned together.
						scList = getScWorkList(json.getJSONArray("retObj"));
						scWorkListAdapter = new ScWorkListAdapter(WorkSCActivity.this, scList);
						listview.setAdapter(scWorkListAdapter);
						if (scList.size() == 0)
						{
							Toast.makeText(WorkSCActivity.this, "暂无收藏作业", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e)
				{
					dismissProgressDialog();
				}
			}

			@Override
			public void onFailure(String message)
			{
				dismissProgressDialog();

			}
		});
		api.ScWork(myApp.getUserSchool().getTeacherid(), myApp.getUserSchool().getAreaid(), scfile.getFilename(),
				ISCMCC(WorkSCActivity.this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Prompts for a name in the jyhd_zymc layout. A name that is blank after trimming is rejected
	 * with a toast; otherwise the untrimmed text goes to addScItem. The positive button closes the
	 * dialog either way, so a rejected name has to be entered again.
	 */
	private void showAddScItemDialog()
	{
		myInflater = LayoutInflater.from(this);
		View view = myInflater.inflate(R.layout.jyhd_zymc, null);
		final EditText mingcheng_edit = (EditText) view.findViewById(R.id.mingcheng_edit);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("请输入文件夹名称").setIcon(android.R.drawable.ic_dialog_info).setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						if (mingcheng_edit.getText().toString().trim().isEmpty())
						{
							Toast.makeText(WorkSCActivity.this, "请输入作业名称", Toast.LENGTH_SHORT).show();
						} else
						{
							addScItem(mingcheng_edit.getText().toString());
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener()
		{

	
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		}).show();
	}

	/**
	 * Creates an entry named Filename through addSc. On retCode 0 it hides the soft keyboard left
	 * open by the name dialog, using the decor view's window token when there is one, then reloads
	 * with getData. Any other outcome only shows a toast.
	 */
	private void addScItem(String Filename)
	{
		showProgressDialog();
		Api api = new Api(WorkSCActivity.this, new CallBack()
		{
			@Override
			public void onSuccess(String response)
			{
				Log.e("test", response);
				dismissProgressDialog();
				try
				{
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0)
					{
						Toast.makeText(WorkSCActivity.this, "添加成功！", Toast.LENGTH_SHORT).show();
						View view = getWindow().peekDecorView();
						if (view != null)
						{
							InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
						}
						getData();
					} else
					{
						Toast.makeText(WorkSCActivity.this, "添加失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e)
				{
					Toast.makeText(WorkSCActivity.this, "添加失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(String message)
			{
				Toast.makeText(WorkSCActivity.this, "添加失败，请重试", Toast.LENGTH_SHORT).show();
				dismissProgressDialog();
			}
		});
		api.addSc(myApp.getUserSchool().getTeacherid(), Filename, myApp.getUserSchool().getAreaid(),
				ISCMCC(WorkSCActivity.this, myApp.getUserSchool().getMobtype()));
	}

	public void showDelScItemDialog(final String Workid, final String Filename, final int count)
	{
		new AlertDialog.Builder(this).setTitle("系统提示").setIcon(android.R.drawable.ic_dialog_info).setMessage("您是否要删除该信息？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						delScItem(Workid, Filename, count);
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Deletes entry Workid in folder Filename. On retCode 0 it removes position count from scList
	 * instead of reloading, so count must still point to the same row when the reply arrives. Any
	 * exception while handling the reply, such as a bad JSON body, shows the failure toast.
	 */
	private void delScItem(String Workid, String Filename, final int count)
	{
		showProgressDialog();
		Api api = new Api(WorkSCActivity.this, new CallBack()
		{
			@Override
			public void onSuccess(String response)
			{
				Log.i("Test", response);
				dismissProgressDialog();
				try
				{
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0)
					{
						Toast.makeText(WorkSCActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
						scList.remove(count);
						scWorkListAdapter.notifyDataSetChanged();
					} else
					{
						Toast.makeText(WorkSCActivity.this, "删除失败！", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e)
				{
					Toast.makeText(WorkSCActivity.this, "删除失败！", Toast.LENGTH_SHORT).show();
					dismissProgressDialog();
				}
			}

			@Override
			public void onFailure(String message)
			{
				dismissProgressDialog();
			}
		});
		api.delSc(myApp.getUserSchool().getTeacherid(), Workid, myApp.getUserSchool().getAreaid(), Filename,
				ISCMCC(WorkSCActivity.this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Maps each retObj element in order through getScWork. An element that is not a JSON object
	 * throws JSONException up to getData's handler.
	 */
	protected List<ScWork> getScWorkList(JSONArray jsonArray) throws JSONException
	{
		List<ScWork> scWork = new ArrayList<ScWork>();
		for (int i = 0; i < jsonArray.length(); i++)
		{
			ScWork sc = getScWork(jsonArray.getJSONObject(i));
			scWork.add(sc);
		}
		return scWork;
	}

	/**
	 * Every key is optional, and a missing key leaves that field null instead of failing. The
	 * eight values go to the ScWork constructor in declaration order, so any change to that
	 * constructor's parameter order must be matched here.
	 */
	private ScWork getScWork(JSONObject jsonObject) throws JSONException
	{
		String guid = null;// 作业guid
		String stuworkguid = null;// 学生作业主键guid
		String areaid = null;// 分区id
		String teacherid = null;// 教师id
		String workname = null;// 作业名称
		String filename = null;// 收藏文件名称
		String sctime = null;// 收藏时间
		String status = null;// 收藏状态

		if (jsonObject.has("guid"))
		{
			guid = jsonObject.getString("guid");
		}
		if (jsonObject.has("stuworkguid"))
		{
			stuworkguid = jsonObject.getString("stuworkguid");
		}
		if (jsonObject.has("areaid"))
		{
			areaid = jsonObject.getString("areaid");
		}
		if (jsonObject.has("teacherid"))
		{
			teacherid = jsonObject.getString("teacherid");
		}
		if (jsonObject.has("workname"))
		{
			workname = jsonObject.getString("workname");
		}
		if (jsonObject.has("filename"))
		{
			filename = jsonObject.getString("filename");
		}
		if (jsonObject.has("sctime"))
		{
			sctime = jsonObject.getString("sctime");
		}
		if (jsonObject.has("status"))
		{
			status = jsonObject.getString("status");
		}

		return new ScWork(guid, stuworkguid, areaid, teacherid, workname, filename, sctime, status);
	}

}
