/*
 * Lists students with their attendance state for one day. The adapter holds the caller's list,
 * getView inflates an item_kaoqin_now row for each position, and getKqName turns that row's kqtype
 * code into the label shown beside the name. Refilling the same list and calling
 * notifyDataSetChanged redraws the rows.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.KaoQinStuInfo;

import java.util.ArrayList;

/**
 * One row per student of the day's attendance: the name and the state written by KaoqinActivity
 * (kqtype "0" 正常, "1" 缺席, "2" 迟到, "3" 早退, "2,3" 迟到 and 早退).
 */
public class KaoQinNowListAdapter extends BaseAdapter {

	private Context context;
	ArrayList<KaoQinStuInfo> list;
	private LayoutInflater myInflater = null;

	public KaoQinNowListAdapter(Context context, ArrayList<KaoQinStuInfo> list) {
		super();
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
		// A new row is inflated on each call and convertView is not used, so nothing carries over
		// between positions.
		View view = myInflater.inflate(R.layout.item_kaoqin_now, null);
		TextView user_name = (TextView) view.findViewById(R.id.user_name);
		user_name.setText(list.get(position).getStuname());
		TextView kaoqin_type = (TextView) view.findViewById(R.id.kaoqin_type);
		kaoqin_type.setText(getKqName(list.get(position).getKqtype()));
		return view;
	}

	/**
	 * Any other value, including null, gives an empty string.
	 */
	private String getKqName(String kqtype) {
		if ("0".equals(kqtype)) {
			return "正常";
		}
		if ("1".equals(kqtype)) {
			return "缺席";
		}
		if ("2".equals(kqtype)) {
			return "迟到";
		}
		if ("3".equals(kqtype)) {
			return "早退";
		}
		// Only this exact string matches, so "3,2" or "2, 3" fall through to the empty label.
		if ("2,3".equals(kqtype)) {
			return "迟到、早退";
		}
		return "";
	}
}
