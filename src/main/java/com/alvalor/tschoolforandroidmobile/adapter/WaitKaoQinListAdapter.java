/*
 * Turns a list of pending leave requests into rows showing the student's name with a parent
 * suffix, the leave period and the reason. The request type decides which layout section is hidden
 * and which approve button is labelled from the pass flag. A button click either shows an
 * already-approved toast or passes the row's student id, record id, class id and a fixed reply to
 * the hosting WaitKaoqinActivity. The phone button passes the row's mobile number to the same
 * activity.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.activity.WaitKaoqinActivity;
import com.alvalor.tschoolforandroidmobile.vo.WaitKaoqinInfo;

import java.util.ArrayList;

public class WaitKaoQinListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The caller's list is kept by reference, and position indexes straight into it.
	 */
	ArrayList<WaitKaoqinInfo> list;
	private LayoutInflater myInflater = null;

	public WaitKaoQinListAdapter(Context context,
			ArrayList<WaitKaoqinInfo> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is replaced by a newly inflated row, so every listener set below belongs
		// only to this position.
		convertView = myInflater.inflate(R.layout.item_wait_kaoqin, null);
		TextView user_name = (TextView) convertView
				.findViewById(R.id.user_name);
		user_name.setText(list.get(position).getStuname() + "家长");
		TextView date_str = (TextView) convertView.findViewById(R.id.date_str);
		// The period reads begin date plus half-day label, then end date plus label; begin code
		// "1" and end code "2" give morning and afternoon.
		date_str.setText("请假时间："
				+ list.get(position).getQjbegindate()
				+ getAmPm(list.get(position).getQjbeginampm()) + " ~ "
				+ list.get(position).getQjenddate()
				+ getAmPm(list.get(position).getQjendampm()));
		TextView note_str = (TextView) convertView.findViewById(R.id.note_str);
		note_str.setText("事由：" + list.get(position).getQjcontent());
		final Button up_send_button = (Button) convertView
				.findViewById(R.id.up_send_button);
		final Button down_send_button = (Button) convertView
				.findViewById(R.id.down_send_button);
		// Type "2" hides the shijia section and labels the up button; type "1" does the same with
		// the bingjia section and the down button. Any other type hides neither section, and both
		// buttons keep their layout text.
		if ("2".equals(list.get(position).getQjtype())) {
			RelativeLayout shijia_layout = (RelativeLayout) convertView
					.findViewById(R.id.shijia_layout);
			shijia_layout.setVisibility(View.GONE);
			if ("1".equals(list.get(position).getIspass())) {
				up_send_button.setText("已批");
			} else {
				up_send_button.setText("批准");
			}
		}
		if ("1".equals(list.get(position).getQjtype())) {
			RelativeLayout bingjia_layout = (RelativeLayout) convertView
					.findViewById(R.id.bingjia_layout);
			bingjia_layout.setVisibility(View.GONE);
			if ("1".equals(list.get(position).getIspass())) {
				down_send_button.setText("已批");
			} else {
				down_send_button.setText("批准");
			}
		}
		up_send_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label doubles as state: "已批" (approved) only shows a toast, and "批准"
				// (approve) sends the approval. Any other text does nothing.
				if ("已批".equals(up_send_button.getText().toString())) {
					Toast.makeText(context, "此条信息已经批准！", Toast.LENGTH_SHORT)
							.show();
				} else if ("批准".equals(up_send_button.getText().toString())) {
					// The cast throws if the adapter was built with a context that is not a
					// WaitKaoqinActivity.
					WaitKaoqinActivity wka = (WaitKaoqinActivity) context;
					wka.AgreeKaoqin(list.get(position).getStudentid(), list
							.get(position).getId(), list.get(position)
							.getClassid(), "病假已批准，好好休息，早日康复");
				}
			}
		});
		down_send_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("已批".equals(down_send_button.getText().toString())) {
					Toast.makeText(context, "此条信息已经批准！", Toast.LENGTH_SHORT)
							.show();
				} else if ("批准".equals(down_send_button.getText().toString())) {
					WaitKaoqinActivity wka = (WaitKaoqinActivity) context;
					wka.AgreeKaoqin(list.get(position).getStudentid(), list
							.get(position).getId(), list.get(position)
							.getClassid(), "请假已批准，出行注意安全");
				}
			}
		});
		ImageButton kaoqin_phone = (ImageButton) convertView
				.findViewById(R.id.kaoqin_phone);
		// getMobile() is trimmed here, so it must not be null. A blank number hides the button,
		// though its listener is still set.
		if (list.get(position).getMobile().trim().length() == 0) {
			kaoqin_phone.setVisibility(View.GONE);
		}
		kaoqin_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WaitKaoqinActivity wait = (WaitKaoqinActivity) context;
				wait.takePhone(list.get(position).getMobile());
			}
		});
		return convertView;
	}

	/**
	 * Maps "1" to morning and "2" to afternoon; null or any other code yields an empty string.
	 */
	private String getAmPm(String qjampm) {
		String ampm = "";
		if ("1".equals(qjampm)) {
			ampm = "上午";
		}
		if ("2".equals(qjampm)) {
			ampm = "下午";
		}
		return ampm;
	}
}
