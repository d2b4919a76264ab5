/*
 * Adapter that shows one row per ZXZJ entry, with the entry's name and, when it has a non-empty
 * image address, a picture loaded by FinalBitmap at 75 by 75.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.ZXZJ;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class ZXZJListAdapter extends BaseAdapter {
    private Context context;
    ArrayList<ZXZJ> list;
    private FinalBitmap fb;
    private LayoutInflater myInflater = null;

    public ZXZJListAdapter(Context context, ArrayList<ZXZJ> list) {
        super();
        this.context = context;
        this.list = list;
        myInflater = LayoutInflater.from(this.context);
        fb = FinalBitmap.create(this.context);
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
        // A fresh view is inflated on every call, so a row without an image shows only what the
        // layout itself defines and never a previous row's picture.
        View view = myInflater.inflate(R.layout.item_zjjs_, null);
        ImageView ima = (ImageView) view.findViewById(R.id.bj_iv);
        TextView name = (TextView) view.findViewById(R.id.NameText);
        name.setText(list.get(position).getName());
        if (list.get(position).getUserimg() != null
                && list.get(position).getUserimg().length() > 0) {
            // FinalBitmap loads the picture into ima, requested at 75 by 75; null or empty
            // addresses never reach it.
            fb.display(ima, list.get(position).getUserimg(), 75, 75);
        }

        return view;

    }

    static class ViewHolder {
        ImageView img;
        TextView name;
    }
}
