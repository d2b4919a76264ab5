/*
 * Shows saved SCHDInfo activity favorites as title rows, each with a delete control that asks for
 * confirmation before removing the entry on the server. Rows are recycled through a ViewHolder
 * stored in the row's tag. Confirming calls deleteData, which sends the theme id with the area id
 * and teacher id from BaseActivity.USERSCHOOL. Only a reCode of 0 removes the item from the list
 * and refreshes it. The list passed in is held by reference, so its owner sees those removals.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.activity.BaseActivity;
import com.alvalor.tschoolforandroidmobile.vo.SCHDInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SCHDListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater myInflater = null;
    private ArrayList<SCHDInfo> list;

    public SCHDListAdapter(Context mContext, ArrayList<SCHDInfo> list) {
        this.mContext = mContext;
        this.list = list;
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
        SCHDInfo si = list.get(position);
        // A holder is built on each call but is replaced by the tagged one when a recycled row
        // comes in.
        ViewHolder vh = new ViewHolder();
        // Only a new row inflates the layout and looks up its views; a recycled row reuses the
        // holder set by setTag.
        if (convertView == null) {
            myInflater = LayoutInflater.from(mContext);
            convertView = myInflater.inflate(R.layout.item_schd, null);

            vh.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            vh.llDelete = (RelativeLayout) convertView.findViewById(R.id.llDelete);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.tvTitle.setText(si.getThemetitle());

        vh.llDelete.setTag(position);
        // The listener is replaced on each bind so a recycled row deletes the item it now shows,
        // not the one it first held.
        vh.llDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext).setMessage("您是否要删除该收藏？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The position is the one captured at bind time; deleteData reads
                                // the list at that index when the user confirms.
                                deleteData(position);
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
        RelativeLayout llDelete;
    }

    // 删除数据
    public void deleteData(final int position) {
        // The item object is kept so that removal after the asynchronous reply targets this entry
        // even if indices have shifted meanwhile.
        final SCHDInfo item = list.get(position);
        Api api = new Api(mContext, new CallBack() {
            @Override
            public void onSuccess(String response) {
                Log.i("response", response + "");
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    // Success needs a reCode key equal to 0; a missing key or any other code shows
                    // the failure toast and keeps the item.
                    if (jsonObject.has("reCode")) {
                        int reCode = jsonObject.getInt("reCode");
                        if (reCode == 0) {
                            Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                            list.remove(item);
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Log.i("test", e.toString());
                }
            }

            @Override
            public void onFailure(String message) {
                // A request failure is only logged and the item stays in the list.
                Log.i("test", "message = " + message);
            }
        });
        // The theme id is read at the same index as item above, before any reply arrives, so both
        // refer to the same entry.
        api.deleteActivities(list.get(position).getThemeid(),
                BaseActivity.USERSCHOOL.getAreaid(), BaseActivity.USERSCHOOL.getTeacherid(),
                false);
    }

}
