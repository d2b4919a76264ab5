package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvalor.tschoolforandroidmobile.vo.JYSD;

import java.util.ArrayList;

/**
 * Education-express and policy articles: one row per article with its title and submit time.
 * The list is the caller's own, so refilling it and calling notifyDataSetChanged redraws the rows.
 * The rows are ArticleListAdapter's.
 */
public class JYSDListAdapter extends BaseAdapter {

	private LayoutInflater myInflater = null;
	private Context context;
	ArrayList<JYSD> list;

	public JYSDListAdapter(Context context, ArrayList<JYSD> list) {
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
		return ArticleListAdapter.row(myInflater, convertView, list.get(position).getTitle(),
				list.get(position).getSubtime());
	}
}
