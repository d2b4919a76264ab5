/*
 * Lists the comments of one class-space post and decides for each row whether to offer a delete
 * control. getView inflates an item_pinlun row and fills in name, time and text. It then compares
 * the teacher id held in BaseActivity.USERSCHOOL with the comment's pljxtcode and dtjxtcode. A tap
 * on delete hands the comment's fmsgid to BJKJDetailActivity. USERSCHOOL must already be set when
 * rows are drawn.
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
import com.alvalor.tschoolforandroidmobile.activity.BJKJDetailActivity;
import com.alvalor.tschoolforandroidmobile.activity.BaseActivity;
import com.alvalor.tschoolforandroidmobile.vo.PinlunInfo;
import com.alvalor.utils.MyTextViewEx;

import java.util.ArrayList;

/**
 * Comments under one class-space post: commenter, time and text, faces ("[..]" tokens) drawn as
 * images. On BJKJDetailActivity the delete control shows on comments the user wrote and on any
 * comment of the user's own post, and asks there before deleting.
 */
public class PinlunListAdapter extends BaseAdapter {

	private Context context;
	ArrayList<PinlunInfo> list;
	private LayoutInflater myInflater = null;

	public PinlunListAdapter(Context context, ArrayList<PinlunInfo> list) {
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
		// A new row is built on each call, so the delete control's visibility and listener never
		// carry over from another comment.
		View view = myInflater.inflate(R.layout.item_pinlun, null);
		// Final so the click listener can read its fmsgid when tapped.
		final PinlunInfo pi = list.get(position);
		TextView user_name = (TextView) view.findViewById(R.id.user_name);
		user_name.setText(pi.getFusername());
		TextView user_date = (TextView) view.findViewById(R.id.user_date);
		user_date.setText(pi.getFaddtime());
		MyTextViewEx content_str = (MyTextViewEx) view.findViewById(R.id.content_str);
		// Only text containing "[" goes through insertGif. Null or plain text is set directly, so
		// for example "好的" skips the face lookup.
		if (pi.getFcontent() != null && pi.getFcontent().contains("[")) {
			content_str.insertGif(pi.getFcontent());
		} else {
			content_str.setText(pi.getFcontent());
		}

		LinearLayout del_layout = (LinearLayout) view.findViewById(R.id.del_layout);
		String teacherid = BaseActivity.USERSCHOOL.getTeacherid();
		// The instanceof check is evaluated first, so on any other screen the cast below is never
		// reached and the control stays hidden.
		if (context instanceof BJKJDetailActivity
				&& (teacherid.equals(pi.getPljxtcode()) || teacherid.equals(pi.getDtjxtcode()))) {
			del_layout.setVisibility(View.VISIBLE);
			del_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((BJKJDetailActivity) context).showDelPinglunDialog(pi.getFmsgid());
				}
			});
		} else {
			del_layout.setVisibility(View.GONE);
		}
		return view;
	}
}
