/*
 * Renders one row per JKDADetailInfo record: height, weight, temperature, the lefteyes and
 * righteyes values, three yes/no fields and a date, plus edit and delete buttons. The edit button
 * hands the whole record back to the hosting JKDADetailActivity, and the delete button hands back
 * only its guid. Both casts need that activity as the constructor's context.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.activity.JKDADetailActivity;
import com.alvalor.tschoolforandroidmobile.vo.JKDADetailInfo;

import java.util.ArrayList;

public class JKDADetailListAdapter extends BaseAdapter {

	private Context context;
	ArrayList<JKDADetailInfo> list;
	private LayoutInflater myInflater = null;

	public JKDADetailListAdapter(Context context,
			ArrayList<JKDADetailInfo> list) {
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
		// Final so that both click listeners below capture this row's record, not whatever
		// position is current when they fire.
		final JKDADetailInfo ji = list.get(position);
		View view = myInflater.inflate(R.layout.item_jkda_detail, null);

		TextView shengao_str = (TextView) view.findViewById(R.id.shengao_str);
		shengao_str.setText(ji.getHeight());

		TextView tizhong_str = (TextView) view.findViewById(R.id.tizhong_str);
		tizhong_str.setText(ji.getWeight());

		TextView tiwen_str = (TextView) view.findViewById(R.id.tiwen_str);
		tiwen_str.setText(ji.getTemperature());

		TextView left_str = (TextView) view.findViewById(R.id.left_str);
		left_str.setText(ji.getLefteyes());

		TextView right_str = (TextView) view.findViewById(R.id.right_str);
		right_str.setText(ji.getRighteyes());

		TextView yanshi_str = (TextView) view.findViewById(R.id.yanshi_str);
		// Each flag is compared with "1" by calling equals on the getter's result, so each flag
		// must be non-null. "1" shows 是 and any other value shows 否.
		if (ji.getIsasitia().equals("1")) {
			yanshi_str.setText("是");
		} else {
			yanshi_str.setText("否");
		}

		TextView ganmao_str = (TextView) view.findViewById(R.id.ganmao_str);
		if (ji.getIscold().equals("1")) {
			ganmao_str.setText("是");
		} else {
			ganmao_str.setText("否");
		}

		TextView guomin_str = (TextView) view.findViewById(R.id.guomin_str);
		// The note is shown only when the flag is "1" and the note is non-empty. Flag "1" with
		// note "" shows 无, and flag "0" with any note also shows 无.
		if (ji.getIsallergy().equals("1")) {
			if (ji.getNote().isEmpty()) {
				guomin_str.setText("无");
			} else {
				guomin_str.setText(ji.getNote());
			}
		} else {
			guomin_str.setText("无");
		}

		TextView date_str = (TextView) view.findViewById(R.id.date_str);
		date_str.setText(ji.getJltime());

		LinearLayout edit_layout = (LinearLayout) view
				.findViewById(R.id.edit_layout);

		edit_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The list's own record instance is passed, not a copy, so changes the activity
				// makes to it are seen by this list.
				JKDADetailActivity jda = (JKDADetailActivity) context;
				jda.editJKDA(ji);

			}
		});

		LinearLayout del_layout = (LinearLayout) view
				.findViewById(R.id.del_layout);

		del_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JKDADetailActivity jda = (JKDADetailActivity) context;
				// Delete passes only the guid, so the activity identifies the record by that id
				// rather than by its position in the list.
				jda.showDelDialog(ji.getGuid());
			}
		});

		return view;
	}
}
