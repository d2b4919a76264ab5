/*
 * Lists the user's scheduled messages, fetched with getMsgSetTime, and deletes one after a long
 * press and confirmation. setDates is the single list bound for the whole activity to one
 * SetDateListAdapter. Every change to it is followed by notifyDataSetChanged instead of a new
 * adapter. A successful delete calls getData, which clears the list and rebuilds it from the
 * server response. Requests send the teacher id and area id from USERSCHOOL, the password from
 * USER, and the ISCMCC result for the mobile type.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.SetDateListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.SetDate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetDateActivity extends BaseActivity
{
    private LinearLayout back_button_layout;			// 返回按钮布局
    private ListView body_list;							// 表体列表
    private SetDateListAdapter setDateListAdapter;		// 列表Adapter

    /**
     * The adapter holds this same instance, so after changing it the code must call
     * notifyDataSetChanged for the rows to update.
     */
    private ArrayList<SetDate> setDates;				// 用来保存查询到的数据的集合

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            this.setContentView(R.layout.activity_setdate);

            // Must exist before the adapter is built, because the adapter is given this reference.
            setDates = new ArrayList<SetDate>();

            back_button_layout = (LinearLayout)this.findViewById(R.id.back_button_layout);
            back_button_layout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    SetDateActivity.this.finish();
                }
            });

            setDateListAdapter = new SetDateListAdapter(this,setDates);
            body_list = (ListView)this.findViewById(R.id.body_list);
            body_list.setAdapter(setDateListAdapter);
            body_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
            {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
                                               long id)
                {
                    // The delete is sent only when the user confirms. Cancel just closes the
                    // dialog.
                    new AlertDialog.Builder(SetDateActivity.this).setTitle(
                            "系统提示").setIcon(android.R.drawable.ic_dialog_info)
                            .setMessage("您是否要删除该条定时消息？")
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            // Unlike getData, this request shows no progress
                                            // dialog.
                                            Api del = new Api(SetDateActivity.this,new CallBack() {
                                                @Override
                                                public void onSuccess(String response)
                                                {
                                                    Log.i("test","response = "+response);
                                                    try
                                                    {
                                                        JSONObject jsonObject = new JSONObject(response);
                                                        if(jsonObject.has("retCode")&&jsonObject.getInt("retCode")==0)
                                                        {
                                                            Toast.makeText(SetDateActivity.this, "删除成功", Toast.LENGTH_LONG).show();
                                                            // Reloads the whole list from the server instead of
                                                            // removing the row locally.
                                                            getData();
                                                        }
                                                        else
                                                        {
                                                            Toast.makeText(SetDateActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
                                                        }
                                                    }
                                                    catch(JSONException jsonException)
                                                    {
                                                        Toast.makeText(SetDateActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
                                                    }
                                                }

                                                @Override
                                                public void onFailure(String message)
                                                {
                                                    Toast.makeText(SetDateActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
                                                    Log.i("test","message = "+message);
                                                }
                                            });
                                            // The row is looked up by the position captured at
                                            // long-press time, read when the confirm button is
                                            // pressed, and its msgid identifies the message to
                                            // delete.
                                            del.delMsgSetTime(USERSCHOOL.getTeacherid(), USER.getUser_pw(), USERSCHOOL.getAreaid(), setDates.get(position).getMsgid(),ISCMCC(SetDateActivity.this, myApp.getUserSchool().getMobtype()));
                                        }
                                    }).setNegativeButton("取消", null).show();
                    // Reports the long press as not handled. The dialog is already shown either
                    // way.
                    return false;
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
     * Shows the progress dialog and fetches the scheduled messages. On failure it only dismisses
     * the dialog and logs the message, keeping the current rows.
     */
    private void getData()
    {
        this.showProgressDialog();
        Api api = new Api(this, new CallBack() {
            @Override
            public void onSuccess(String response) {
                SetDateActivity.this.dismissProgressDialog();
                Log.i("test","response = "+response);
                setDates.clear();
                // Empties the visible list before parsing, so a bad response never leaves stale
                // rows on screen.
                setDateListAdapter.notifyDataSetChanged();
                try
                {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing or non-zero retCode leaves the list empty with no message.
                    if(jsonObject.has("retCode")&&jsonObject.getInt("retCode")==0)
                    {
                        JSONArray jsonArray = jsonObject.getJSONArray("retObj");
                        for(int i = 0;i<jsonArray.length();i++)
                        {
                            // Every field is optional: when a key is absent its setter is skipped,
                            // so that SetDate field keeps its default value.
                            SetDate sd = new SetDate();
                            JSONObject jObject = jsonArray.getJSONObject(i);
                            if(jObject.has("msgid"))
                            {
                                sd.setMsgid(jObject.getString("msgid"));
                            }
                            if(jObject.has("sendid"))
                            {
                                sd.setSendid(jObject.getString("sendid"));
                            }
                            if(jObject.has("receid"))
                            {
                                sd.setReceid(jObject.getString("receid"));
                            }
                            if(jObject.has("content"))
                            {
                                sd.setContent(jObject.getString("content"));
                            }
                            if(jObject.has("settime"))
                            {
                                sd.setSettime(jObject.getString("settime"));
                            }
                            if(jObject.has("teachername"))
                            {
                                sd.setTeachername(jObject.getString("teachername"));
                            }
                            if(jObject.has("recename"))
                            {
                                sd.setRecename(jObject.getString("recename"));
                            }
                            if(jObject.has("SerialNumber"))
                            {
                                sd.setSerialNumber(jObject.getString("SerialNumber"));
                            }
                            setDates.add(sd);
                        }
                        // Refreshes once after all rows are added, not once per row.
                        setDateListAdapter.notifyDataSetChanged();
                        // An empty "retObj" array is treated as a success with no data, shown as a
                        // short toast.
                        if(setDates.size()==0)
                        {
                            Toast.makeText(SetDateActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                catch(JSONException jsonException)
                {
                    // Rows parsed before the malformed element stay in the list and are shown
                    // together with the failure toast.
                    setDateListAdapter.notifyDataSetChanged();
                    Toast.makeText(SetDateActivity.this, "操作失败，请重试", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(String message) {
                // The list is not cleared here, so rows from the previous load remain visible.
                SetDateActivity.this.dismissProgressDialog();
                Log.i("test","message = "+message);
            }
        });
        api.getMsgSetTime(USERSCHOOL.getTeacherid(),USER.getUser_pw(),USERSCHOOL.getAreaid(),"1000","1",ISCMCC(SetDateActivity.this, myApp.getUserSchool().getMobtype()));
    }
}
