/*
 * Lists saved SCTZInfo notes with author avatar, author name, submit time and title, and lets the
 * user delete a note after a confirmation dialog. Rows are recycled through a ViewHolder kept in
 * the row tag and rebound on each call. A delete runs from the dialog to deleteData, then to
 * Api.deleteNote with the note key id and the current teacher id, and finally to the callback. The
 * callback removes the item and refreshes the list only when retCode is 0.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.activity.BaseActivity;
import com.alvalor.tschoolforandroidmobile.vo.SCTZInfo;
import com.alvalor.utils.ImageLoaderOption;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SCTZListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater myInflater = null;
    private ArrayList<SCTZInfo> list;

    public SCTZListAdapter(Context mContext, ArrayList<SCTZInfo> list) {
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
        // A holder is built on each call but is swapped for the tagged one when a recycled row is
        // passed in.
        ViewHolder vh = new ViewHolder();
        // Only a new row inflates item_sctz and looks up its five views; recycled rows keep the
        // holder stored by setTag.
        if (convertView == null) {
            myInflater = LayoutInflater.from(mContext);
            convertView = myInflater.inflate(R.layout.item_sctz, null);
            vh.ivPhoto = (ImageView) convertView.findViewById(R.id.ivPhoto);
            vh.tvName = (TextView) convertView.findViewById(R.id.tvName);
            vh.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            vh.llDelete = (LinearLayout) convertView.findViewById(R.id.llDelete);
            vh.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // An empty author image string shows the built-in avatar; anything else is loaded from
        // that URL. Setting the default here also replaces an image left behind by a recycled row.
        // getAuthorimg must not be null, since equalsIgnoreCase is called on it.
        if (list.get(position).getAuthorimg().equalsIgnoreCase("")) {
            vh.ivPhoto.setImageResource(R.drawable.kaoqin_avatar);
        } else {
            ImageLoaderOption.imageLoader.displayImage(list.get(position).getAuthorimg(),
                    vh.ivPhoto, ImageLoaderOption.option);
        }

        vh.tvName.setText(list.get(position).getAuthorname());

        vh.tvTime.setText(list.get(position).getSubmittime());
        vh.tvTitle.setText(list.get(position).getTitle());

        vh.llDelete.setTag(position);
        // The listener is replaced on each bind, so a recycled row acts on its current position.
        vh.llDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(mContext).setMessage("您是否要删除该收藏？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletion starts only after the positive button; the negative
                                // button just closes the dialog.
                                deleteData(position);
                            }
                        }).setNegativeButton("取消", null).show();
            }
        });

        return convertView;
    }

    class ViewHolder {
        ImageView ivPhoto;
        TextView tvName;
        TextView tvTime;
        LinearLayout llDelete;
        TextView tvTitle;
    }

    // 删除数据
    public void deleteData(final int position) {

        // The note object is kept so the removal after the asynchronous reply hits this note even
        // if positions shift meanwhile.
        final SCTZInfo item = list.get(position);
        Api api = new Api(mContext, new CallBack() {

            @Override
            public void onSuccess(String response) {
                Log.i("response", response + "");
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    // This reply is checked for a retCode key, whereas SCHDListAdapter reads
                    // reCode. A missing key or a non-zero value shows the failure toast and keeps
                    // the note.
                    if (jsonObject.has("retCode")) {
                        int reCode = jsonObject.getInt("retCode");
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
                Log.i("test", "message = " + message);
            }
        });

        // The key id is read from the same index as item, before the reply, so both name the note
        // being deleted.
        api.deleteNote(list.get(position).getKeyid(), BaseActivity.USERSCHOOL.getTeacherid(), false);
    }

}
