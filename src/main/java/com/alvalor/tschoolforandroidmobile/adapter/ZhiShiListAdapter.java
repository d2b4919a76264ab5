/*
 * Adapter for a checkable list of TContent items, each row showing a number, the resource name and
 * a checkbox. Check states live in a static map keyed by row position, filled with false for each
 * item when the adapter is built; a listener writes every toggle back so the state survives rows
 * being inflated again. Because the map is static, each new instance replaces it and the static
 * getter reads the map of whichever instance was built last. choosed reports whether any row is
 * checked.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.TContent;

import java.util.ArrayList;
import java.util.HashMap;

public class ZhiShiListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<TContent> list;

    private static HashMap<Integer, Boolean> isSelected;
    private LayoutInflater myInflater = null;

    private ArrayList<String> idList = new ArrayList<String>();

    public ZhiShiListAdapter(Context context, ArrayList<TContent> list,
                             ArrayList<String> id) {
        super();
        this.context = context;
        this.list = list;
        myInflater = LayoutInflater.from(this.context);
        isSelected = new HashMap<Integer, Boolean>();
        idList = id;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final int co = position;
        ViewHolder holder = new ViewHolder();
        convertView = myInflater.inflate(R.layout.item_score, null);
        holder.num_str = (TextView) convertView.findViewById(R.id.num_str);
        holder.content_str = (TextView) convertView
                .findViewById(R.id.content_str);
        holder.is_check = (CheckBox) convertView.findViewById(R.id.is_check);

        // When idList has entries it labels rows in place of the 1-based position, so it needs at
        // least as many entries as list; with a null or empty idList the third row shows "3".
        if (idList != null && idList.size() != 0) {
            holder.num_str.setText(idList.get(position));
        } else {
            holder.num_str.setText(String.valueOf(position + 1));
        }

        holder.content_str.setText(list.get(position).getRESOURCENAME());

        // setChecked runs before the listener is attached, and the view is freshly inflated with
        // no older listener, so restoring the state does not write back into the map.
        if (getIsSelected().get(position) == null) {
            holder.is_check.setChecked(false);
        } else {
            holder.is_check.setChecked(getIsSelected().get(position));
        }

        holder.is_check
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (isChecked) {
                            getIsSelected().put(co, isChecked);
                        } else {
                            getIsSelected().put(co, false);
                        }
                    }
                });

        return convertView;
    }

    public static class ViewHolder {
        TextView num_str;
        TextView content_str;
        CheckBox is_check;
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        ZhiShiListAdapter.isSelected = isSelected;
    }

    public boolean choosed() {
        boolean hasChoosed = false;

        // Scans keys 0 to size-1 and stops at the first true entry; for {0=false, 1=true} it
        // returns true at i = 1, and an empty map gives false.
        for (int i = 0; i < isSelected.size(); i++) {
            if (isSelected.get(i)) {
                hasChoosed = true;
                break;
            }
        }

        return hasChoosed;

    }
}
