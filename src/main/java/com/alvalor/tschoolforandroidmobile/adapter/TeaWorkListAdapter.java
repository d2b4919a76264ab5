/*
 * Shows a list of TeaWorkDetail rows. Each row has the date, the work name, three counts joined by
 * slashes, and a dot that appears when scSum is greater than readSum. Each getView inflates a new
 * row; the adapter keeps no state beyond the list.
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
import com.alvalor.tschoolforandroidmobile.vo.TeaWorkDetail;

import java.util.List;

/**
 * 发布作业的列表
 * 
 * 
 */
public class TeaWorkListAdapter extends BaseAdapter {
	private LayoutInflater myInflater = null;
	private Context context;
	List<TeaWorkDetail> list;

	@SuppressWarnings("static-access")
	public TeaWorkListAdapter(Context context, List<TeaWorkDetail> list) {
		this.context = context;
		this.list = list;
		// from is static, so calling it through the still-null field resolves by type and does not
		// dereference the field.
		this.myInflater = myInflater.from(this.context);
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
		View view = myInflater.inflate(R.layout.item_work_detail, null);
		// 日期
		TextView timeText = (TextView) view.findViewById(R.id.timeText);
		timeText.setText(list.get(position).getDate_time());

		// 作业内容
		TextView nameText = (TextView) view.findViewById(R.id.nameText);
		nameText.setText(list.get(position).getWorkname());
		// 状况
		TextView situationText = (TextView) view
				.findViewById(R.id.situationText);

		// For example tsSum "30", scSum "12" and readSum "10" show as "30/12/10".
		situationText.setText(list.get(position).getTsSum() + "/"
				+ list.get(position).getScSum() + "/" + list.get(position).getReadSum());

		// 是否出现小圆点
		ImageView new_view = (ImageView) view.findViewById(R.id.new_view);

		// 上传作业数是否大于已浏览数
		if (!"0".equals(list.get(position).getScSum())
				&& Integer.parseInt(list.get(position).getScSum()) > Integer
						.parseInt(list.get(position).getReadSum())) {
			new_view.setVisibility(View.VISIBLE);// 显示
		} else {
			new_view.setVisibility(View.INVISIBLE);
		}
		return view;
	}

}
