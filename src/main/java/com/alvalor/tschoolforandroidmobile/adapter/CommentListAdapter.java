package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.CommentList;

import java.util.ArrayList;

/**
 * Comments on one school-news comment, newest first, in the comment row layout also used by
 * PersonCommentActivity: commenter, floor number, text and time. num is the comment count given
 * at construction, so the first row is floor num, the next num - 1, and so on.
 */
public class CommentListAdapter extends BaseAdapter {

	private Context context;
	ArrayList<CommentList> list;
	private LayoutInflater myInflater = null;
	private int num;

	public CommentListAdapter(Context context, ArrayList<CommentList> list, int num) {
		this.context = context;
		this.list = list;
		this.num = num;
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
		View view = myInflater.inflate(R.layout.item_person_center_pinlun, null);
		CommentList cl = list.get(position);
		TextView user_name = (TextView) view.findViewById(R.id.user_name);
		user_name.setText(cl.getFusername());
		TextView user_height = (TextView) view.findViewById(R.id.user_height);
		user_height.setText((num - position) + "楼");
		TextView content_str = (TextView) view.findViewById(R.id.content_str);
		content_str.setText(cl.getFcontent());
		TextView user_date = (TextView) view.findViewById(R.id.user_date);
		user_date.setText(cl.getFaddtime());
		return view;
	}
}
