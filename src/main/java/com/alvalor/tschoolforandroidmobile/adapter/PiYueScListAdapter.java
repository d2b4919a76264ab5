package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.ScFile;

import java.util.List;

/**
 * The favourites folders offered when saving a marked homework (作业批阅 → 收藏): one row per folder
 * name. A tap is handled by the list's item listener in ReceiveActivity / ReceiveFinishActivity.
 */
public class PiYueScListAdapter extends BaseAdapter {

	private LayoutInflater myInflater = null;
	private Context context;
	List<ScFile> list;

	public PiYueScListAdapter(Context context, List<ScFile> list) {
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
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.item_sc_file, null);
		}
		TextView filename_str = (TextView) convertView.findViewById(R.id.filename_str);
		filename_str.setText(list.get(position).getFilename());
		return convertView;
	}
}
