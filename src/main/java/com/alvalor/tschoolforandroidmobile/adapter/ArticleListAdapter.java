package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.Article;

import java.util.ArrayList;

/**
 * An expert's articles: one row per article with its title and submit time. The list is the
 * caller's own, so refilling it and calling notifyDataSetChanged redraws the rows.
 */
public class ArticleListAdapter extends BaseAdapter {

	private LayoutInflater myInflater = null;
	private Context context;
	ArrayList<Article> list;

	public ArticleListAdapter(Context context, ArrayList<Article> list) {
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
		return row(myInflater, convertView, list.get(position).getTitle(), list.get(position).getSubtime());
	}

	/** An item_article row (convertView when given) showing title and time; JYSDListAdapter's too. */
	static View row(LayoutInflater myInflater, View convertView, String title, String time) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.item_article, null);
			holder = new ViewHolder();
			holder.title_str = (TextView) convertView.findViewById(R.id.title_str);
			holder.time_str = (TextView) convertView.findViewById(R.id.time_str);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title_str.setText(title);
		holder.time_str.setText(time);
		return convertView;
	}

	static class ViewHolder {
		TextView title_str;
		TextView time_str;
	}
}
