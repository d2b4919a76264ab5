/*
 * Lists students with one freshly inflated row per entry, showing the name and a score value that
 * the entry's tscore field selects.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.GaiKuang;

import java.util.List;

public class GaiKuangListAdapter extends BaseAdapter {

	private Context context;
	List<GaiKuang> list;
	private LayoutInflater myInflater = null;
	
	public GaiKuangListAdapter(Context context, List<GaiKuang> list){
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
		View view = myInflater.inflate(R.layout.item_gai_kuang, null);
		
		TextView nameText = (TextView) view.findViewById(R.id.nameText);
		nameText.setText(list.get(position).getStuname());
		
		TextView scoreText = (TextView) view.findViewById(R.id.scoreText);
		// tscore decides what is shown. The fixed text compared here shows slevel, any other
		// non-empty value shows score, and an empty tscore shows '0'. A null tscore fails both
		// equals checks and so shows score.
		if("等级评选".equals(list.get(position).getTscore())){
			scoreText.setText(list.get(position).getSlevel());
		} else if(!"".equals(list.get(position).getTscore())){
			scoreText.setText(list.get(position).getScore());
		} else {
			scoreText.setText("0");
		}
		
		return view;
	}

}
