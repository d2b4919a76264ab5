/*
 * Lists UserClass entries, one row each with the class name, the school name given to the
 * constructor, and a background picked by class name. When the current user's school area id
 * equals a fixed code, getCount returns 1, so only the first entry is drawn.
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
import com.alvalor.tschoolforandroidmobile.activity.BaseActivity;
import com.alvalor.tschoolforandroidmobile.vo.UserClass;

import java.util.ArrayList;

/**
 * 通讯圈界面列表数据适配器
 * 
 * 
 */
public class TxqListAdapter extends BaseAdapter {
	private LayoutInflater myInflater = null;
	private Context context;
	ArrayList<UserClass> list;
	private String schname;

	public TxqListAdapter(Context context, ArrayList<UserClass> list,
			String schname) {
		this.context = context;
		this.list = list;
		this.schname = schname;
		myInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		// 特定地区只显示一项
		if ("110207".equalsIgnoreCase(BaseActivity.myApp.getUserSchool()
				.getAreaid())) {
			return 1;
		}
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
		UserClass uc = list.get(position);
		// A new row is inflated on every call, and convertView is ignored.
		View view = myInflater.inflate(R.layout.item_txq_list, null);
		// 班级名称
		TextView classNameText = (TextView) view
				.findViewById(R.id.classNameText);
		classNameText.setText(uc.getClassname());

		// 学校名称
		TextView schNameText = (TextView) view.findViewById(R.id.schNameText);
		schNameText.setText(schname);
		// 背景图片
		ImageView bj_iv = (ImageView) view.findViewById(R.id.bj_iv);
		// Only an exact match of the class name picks txq_ql; every other name gets txq_sl.
		if ("同校群".equals(uc.getClassname())) {
			bj_iv.setBackgroundResource(R.drawable.txq_ql);
		} else {
			bj_iv.setBackgroundResource(R.drawable.txq_sl);
		}
		return view;
	}
}
