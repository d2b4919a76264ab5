/*
 * Shows the user's parent-channel posts by handing row building to CollectionArticleAdapter.row
 * and then switching off the delete control on the row it returns. The list is kept as given in
 * the constructor.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvalor.tschoolforandroidmobile.vo.ParentChannelInfo;

import java.util.ArrayList;

/**
 * The user's own forum posts (家长通道), in the saved-posts row layout: sender avatar, name, time
 * and title (CollectionArticleAdapter's rows). These rows have no delete control.
 */
public class ParentChannelAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater myInflater = null;
	private ArrayList<ParentChannelInfo> list;

	public ParentChannelAdapter(Context mContext, ArrayList<ParentChannelInfo> list) {
		this.mContext = mContext;
		this.list = list;
		myInflater = LayoutInflater.from(mContext);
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
		ParentChannelInfo pc = list.get(position);
		// row receives convertView and returns the row to use, with a
		// CollectionArticleAdapter.ViewHolder as its tag, which the cast below relies on. The
		// delete control is then hidden on every call, so it stays hidden however the row was
		// built.
		convertView = CollectionArticleAdapter.row(myInflater, convertView, pc.getSendimg(), pc.getSendname(),
				pc.getSubmittime(), pc.getTitle());
		((CollectionArticleAdapter.ViewHolder) convertView.getTag()).llDelete.setVisibility(View.GONE);
		return convertView;
	}
}
