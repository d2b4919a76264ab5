/*
 * Lays out Teacher names as fixed-size grid cells, each cell's background marking whether that
 * position is selected. Selection lives in a map from position to Boolean, filled with false for
 * each teacher by init at construction. setMaps replaces the map and getMaps returns the live one,
 * so callers toggle entries and rebind to redraw. Cells are sized from the screen width given to
 * the constructor.
 */
package com.alvalor.jxhd.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.Teacher;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageAdapter extends BaseAdapter {

	private Context mContext;

	private int width = 0;//屏幕宽度
	private int offset = 0;
	private boolean selectAll = false;
	/**
	 * Keys are row positions, 0 up to teachers.size() - 1 after init. getView unboxes the value,
	 * so each shown position needs an entry.
	 */
	private Map<Integer, Boolean> maps = new HashMap<Integer, Boolean>();
	private List<Teacher> teachers;
	private int pos;

	public ImageAdapter(Context c, int width,List<Teacher> teachers) {

		mContext = c;
		this.width = width;
		this.teachers = teachers;
		init();

	}

	public void init() {

		// Marks each teacher present at this point as unselected. Teachers added later get no
		// entry unless the map is replaced.
		for (int i = 0; i < teachers.size(); i++)
			maps.put(i, false);

	}
	
	/**
	 * Empties the teacher list, which is the caller's own list instance. The selection map is left
	 * as it is.
	 */
	public void clearAdapter(){
		this.teachers.clear();
	}

	public void setMaps(Map<Integer, Boolean> maps) {

		this.maps = maps;

	}

	@Override
	public int getCount() {
		return teachers.size();

	}

	public Map<Integer, Boolean> getMaps() {
		return maps;
	}

	@Override
	public Object getItem(int position) {

		// Returns the position itself, not the Teacher, so callers must index teachers themselves.
		return position;

	}

	@Override
	public long getItemId(int position) {

		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.img,
					null);
			// Four cells share the width minus 40 pixels, each 70 pixels tall: a width of 720
			// gives (720 - 40) / 4 = 170 per cell.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					(width - 40) / 4, 70));
			holder.name = (TextView) convertView.findViewById(R.id.nba);
			convertView.setTag(holder);
		} else {
			 holder = (ViewHolder) convertView.getTag();
		}
		
		holder.name.setText(teachers.get(position).getTeacherName());
	    // An empty map leaves the background untouched. Otherwise maps.get(position) is unboxed,
	    // so a missing key would throw instead of reading as unselected.
	    if (maps.size()!=0) {
		if (maps.get(position)) {
			convertView.setBackgroundResource(R.drawable.xuan_z);
		} else {
			convertView.setBackgroundResource(R.drawable.xuan_n);
		}
	    }
		return convertView;

	}
	
	class ViewHolder{
		TextView name;
	}

}
