package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.XiaoxiInfo;

import java.util.ArrayList;

/**
 * The message centre: one row per module that has new messages, named after its menuname (the
 * modules MainActivity opens from a row), with the number of new messages. The count is hidden
 * when it is "0" and shown as 99+ above 99.
 */
public class XiaoXiListAdapter extends BaseAdapter {

	private LayoutInflater myInflater = null;
	private Context context;
	ArrayList<XiaoxiInfo> list;

	public XiaoXiListAdapter(Context context, ArrayList<XiaoxiInfo> list) {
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
		View view = myInflater.inflate(R.layout.item_xiaoxi, null);
		XiaoxiInfo xi = list.get(position);
		TextView title_str = (TextView) view.findViewById(R.id.title_str);
		title_str.setText(getTitle(xi.getMenuname()));
		TextView count_str = (TextView) view.findViewById(R.id.count_str);
		// msgcou is a number in a string, as MainActivity's total count also assumes.
		int count = Integer.parseInt(xi.getMsgcou());
		if (count == 0) {
			count_str.setVisibility(View.GONE);
		} else {
			count_str.setVisibility(View.VISIBLE);
			count_str.setText(count > 99 ? "99+" : String.valueOf(count));
		}
		return view;
	}

	/**
	 * The module name of a menuname; an unknown menuname is shown as it is.
	 */
	private String getTitle(String menuname) {
		if ("jxhd".equals(menuname)) {
			return "家园互动";
		}
		if ("zjarticle".equals(menuname)) {
			return "专家文章";
		}
		if ("zjsp".equals(menuname)) {
			return "专家视频";
		}
		if ("wtfk".equals(menuname)) {
			return "问题反馈";
		}
		if ("txq".equals(menuname)) {
			return "同校群";
		}
		if ("TtoT".equals(menuname)) {
			return "教师私信";
		}
		if ("StoT".equals(menuname)) {
			return "家长私信";
		}
		if ("xsqj".equals(menuname)) {
			return "学生请假";
		}
		if ("fmpd".equals(menuname)) {
			return "帖子互动";
		}
		if ("bjkj".equals(menuname)) {
			return "班级空间";
		}
		if ("mzsp".equals(menuname)) {
			return "每周食谱";
		}
		if ("yszx".equals(menuname)) {
			return "院所资讯";
		}
		return menuname;
	}
}
