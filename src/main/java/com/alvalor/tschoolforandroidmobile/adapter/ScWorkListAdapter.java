package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.ScWork;

import java.util.List;

/**
 * Homework saved in one favourites folder, in the homework row layout (item_work_detail): the
 * homework name and the time it was saved. Taps and long presses are handled by WorkSCActivity.
 */
public class ScWorkListAdapter extends BaseAdapter {

	private LayoutInflater myInflater = null;
	private Context context;
	List<ScWork> list;

	public ScWorkListAdapter(Context context, List<ScWork> list) {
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
		View view = myInflater.inflate(R.layout.item_work_detail, null);
		TextView nameText = (TextView) view.findViewById(R.id.nameText);
		nameText.setText(list.get(position).getWorkname());
		TextView timeText = (TextView) view.findViewById(R.id.timeText);
		timeText.setText(list.get(position).getSctime());
		// The submitted/read counts and the unread dot belong to the teacher's homework list.
		TextView situationText = (TextView) view.findViewById(R.id.situationText);
		situationText.setVisibility(View.GONE);
		ImageView new_view = (ImageView) view.findViewById(R.id.new_view);
		new_view.setVisibility(View.GONE);
		return view;
	}
}
