/*
 * Shows the user's stored message templates as a plain list, one text row each, read from a list
 * the caller owns and can refill before calling notifyDataSetChanged.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.MessageResource;

import java.util.ArrayList;

/**
 * Common message templates (常用信息): one row per template text. A tap is handled by the list's
 * item listener in SendMessageActivity.
 */
public class MessageResourceListAdapter extends BaseAdapter {

	private LayoutInflater myInflater = null;
	private Context context;
	ArrayList<MessageResource> list;

	public MessageResourceListAdapter(Context context, ArrayList<MessageResource> list) {
		this.context = context;
		this.list = list;
		myInflater = LayoutInflater.from(this.context);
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
		// Recycled rows are reused as they come, so only the rows first needed on screen are
		// inflated.
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.item_msg_resource, null);
		}
		// The text is set on every call, including for a recycled row, so a reused view never
		// keeps the previous template's text.
		TextView content_str = (TextView) convertView.findViewById(R.id.content_str);
		content_str.setText(list.get(position).getMsgcontent());
		return convertView;
	}
}
