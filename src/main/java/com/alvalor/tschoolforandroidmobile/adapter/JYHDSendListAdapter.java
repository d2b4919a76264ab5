package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.activity.JYHDActivity;
import com.alvalor.tschoolforandroidmobile.vo.MyMessage;

import java.util.ArrayList;

/**
 * The sent box, in the favourites row layout: receivers (JYHDActivity stores them as SENDNAME for
 * this box), date, text, and forward / favourite / delete controls. A sent message has no one to
 * reply to or call, so those controls are hidden. Selection mode works as in
 * JYHDCollListAdapter: setList first, then setFlag(true).
 */
public class JYHDSendListAdapter extends BaseAdapter {

	ArrayList<MyMessage> list;
	private Context context;
	private LayoutInflater myInflater = null;
	/** When true, each row shows a checkbox backed by checkList. */
	private boolean flag;
	private ArrayList<Boolean> checkList;

	public JYHDSendListAdapter(Context context, ArrayList<MyMessage> list) {
		this.context = context;
		this.list = list;
		this.myInflater = LayoutInflater.from(this.context);
		this.flag = false;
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
		convertView = myInflater.inflate(R.layout.item_jyhd_coll, null);

		TextView shenfen_str = (TextView) convertView.findViewById(R.id.shenfen_str);
		shenfen_str.setText(list.get(position).getSENDNAME());

		CheckBox check = (CheckBox) convertView.findViewById(R.id.remember_cb);
		if (flag) {
			check.setVisibility(View.VISIBLE);
			check.setChecked(checkList.get(position));
		} else {
			check.setVisibility(View.GONE);
		}
		// Set after setChecked, so restoring the state does not write back into checkList.
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				checkList.set(position, isChecked);
			}
		});

		TextView shenfen_date = (TextView) convertView.findViewById(R.id.shenfen_date);
		shenfen_date.setText(list.get(position).getSUBMITTIME().split(" ")[0]);

		TextView content_text = (TextView) convertView.findViewById(R.id.content_text);
		// attachment links are cut from the list preview
		if (list.get(position).getCONTENT().contains("http://userfile.schoolfiles.example/jxtfile/")) {
			String[] spStr = list.get(position).getCONTENT().split("http://userfile.schoolfiles.example/jxtfile/");
			content_text.setText(spStr[0] + "（注：该内容带有图片或语音，点击进入详情查看）");
		} else {
			content_text.setText(list.get(position).getCONTENT());
		}

		LinearLayout huifu_layout = (LinearLayout) convertView.findViewById(R.id.huifu_layout);
		huifu_layout.setVisibility(View.GONE);
		ImageView shenfen_phone = (ImageView) convertView.findViewById(R.id.shenfen_phone);
		shenfen_phone.setVisibility(View.GONE);

		LinearLayout zhuanfa_layout = (LinearLayout) convertView.findViewById(R.id.zhuanfa_layout);
		zhuanfa_layout.setVisibility(View.VISIBLE); // the favourites rows of this layout offer neither
		zhuanfa_layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((JYHDActivity) context).forwardMessage(list.get(position).getCONTENT());
			}
		});

		LinearLayout shoucang_layout = (LinearLayout) convertView.findViewById(R.id.shoucang_layout);
		shoucang_layout.setVisibility(View.VISIBLE);
		shoucang_layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((JYHDActivity) context).gotoColl(list.get(position).getSENDID(),
						list.get(position).getCONTENT());
			}
		});

		LinearLayout shanchu_layout = (LinearLayout) convertView.findViewById(R.id.shanchu_layout);
		shanchu_layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				((JYHDActivity) context).showDelDialog("SEND", list.get(position).getMESSAGEID());
			}
		});
		return convertView;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean getFlag() {
		return this.flag;
	}

	/**
	 * checkList becomes the adapter's selection list and gets false appended until it has one
	 * entry per message, so after a load-more only the new rows are added.
	 */
	public void setList(ArrayList<Boolean> checkList) {
		this.checkList = checkList;
		for (int i = checkList.size(); i < list.size(); i++) {
			this.checkList.add(false);
		}
	}

	/**
	 * Checks or unchecks the row at a list position (header included) that is on screen.
	 */
	public void updateOne(ListView listView, int position, boolean isChecked) {
		int visiblePosition = listView.getFirstVisiblePosition();
		View view = listView.getChildAt(position - visiblePosition);
		CheckBox c = (CheckBox) view.findViewById(R.id.remember_cb);
		c.setChecked(isChecked);
	}
}
