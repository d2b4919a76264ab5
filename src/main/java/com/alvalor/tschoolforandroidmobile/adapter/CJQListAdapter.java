/*
 * Shows a list of common questions with their answers, one row per entry of the caller's list. The
 * field holds that same list object, so changes to it appear after notifyDataSetChanged. Each
 * row's answer is turned from HTML markup into styled text before it is shown.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.CJQInfo;

import java.util.ArrayList;

/**
 * Common questions (常见问题) on the feedback screen, in the question-history row layout
 * (item_wdwt): the question and its answer, the answer rendered as HTML like the history list.
 */
public class CJQListAdapter extends BaseAdapter {

	private Context context;
	ArrayList<CJQInfo> list;
	private LayoutInflater myInflater = null;

	public CJQListAdapter(Context context, ArrayList<CJQInfo> list) {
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
		// convertView is ignored, so each call inflates a fresh row and nothing carries over from
		// a recycled view.
		View view = myInflater.inflate(R.layout.item_wdwt, null);
		TextView ask_str = (TextView) view.findViewById(R.id.ask_str);
		ask_str.setText(list.get(position).getQuestion());
		TextView answer_str = (TextView) view.findViewById(R.id.answer_str);
		answer_str.setText(Html.fromHtml(list.get(position).getAnswer()));
		return view;
	}
}
