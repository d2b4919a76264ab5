package com.alvalor.jxhd.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.MyClassStudent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays out student names as square grid cells, each a pixels on a side. Selection is kept in maps,
 * which is keyed by position and is public so callers can flip entries. Each cell's background is
 * chosen from its entry: select when true and unselect when false. The constructor fills maps with
 * false for every student, and initMaps rebuilds it for a new count.
 */
public class StuAdapter extends BaseAdapter {
	private Context mContext;
	private int a = 0;
	private List<MyClassStudent> students = new ArrayList<MyClassStudent>();
	private boolean selectAll = false;
	private int pos;
	/**
	 * Entries are read by position in getView, so keys must line up with positions in students.
	 */
	public Map<Integer, Boolean> maps = new HashMap<Integer, Boolean>();

	public StuAdapter(Context c, int a, List<MyClassStudent> students) {// 初始化设置
		this.mContext = c;
		this.a = a;
		this.students = students;
		init();
	}

	public void init() {

		for (int i = 0; i < students.size(); i++) {
			maps.put(i, false);
		}
		Log.i("mao", "" + maps.size() + "-->maps");
	}
	
	/**
	 * Discards every earlier selection and writes false for keys 0 to size-1. size should match
	 * the student count about to be shown.
	 */
	public void initMaps(int size){
		maps.clear();
		for (int i = 0; i < size; i++) {
			maps.put(i, false);
		}
		Log.i("mao", "" + maps.size() + "-->maps");
	}
	/**
	 * Empties the list object the caller passed in, since students holds that same reference. maps
	 * is left as it was.
	 */
	public void clearAdapter(){
		students.clear();
	}

	@Override
	public int getCount() {
		return students.size();
	}

	public Map<Integer, Boolean> getMaps() {
		return maps;
	}

	/**
	 * Returns the position itself rather than the student.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {// 如果是第一次加载这个Item
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.img,
					null);// 得到这个Item布局的View
			convertView.setLayoutParams(new AbsListView.LayoutParams(a, a));// 设置Item的宽和高
			holder.name = (TextView) convertView.findViewById(R.id.nba);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(students.get(position).getStuname());
		// A position with no entry keeps whatever background the recycled view already had.
		if (maps.get(position) != null) {

			if (maps.get(position)) {

				convertView.setBackgroundResource(R.drawable.select);
			} else {
				convertView.setBackgroundResource(R.drawable.unselect);
			}

		}
		return convertView;
	}

	class ViewHolder {

		TextView name;
	}

}
