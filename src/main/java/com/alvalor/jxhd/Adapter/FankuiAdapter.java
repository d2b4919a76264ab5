/*
 * Lists FankuiItem feedback entries in fan_item rows showing content, time and a handled or
 * pending status label. One row can be highlighted: setSeclection stores a position, and getView
 * gives that row a green shape while the others get the plain one. The highlight appears the next
 * time rows are bound, because getView reads clickTemp at that point.
 */
package com.alvalor.jxhd.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.FankuiItem;

import java.util.List;

public class FankuiAdapter extends BaseAdapter {
    private Context context;
    private List<FankuiItem> list;
    private LayoutInflater inflater;
    private LayoutInflater myInflater = null;

	public FankuiAdapter(Context context, List<FankuiItem> list) {
		super();
		this.context = context;
		this.list = list;

	}

	/**
	 * Position of the highlighted row. -1 matches no position, so by default nothing is
	 * highlighted.
	 */
	private int clickTemp = -1;
	//标识选择的Item  
	public void setSeclection(int position)  
	{  
	   clickTemp = position;  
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
	public View getView(int position, View v, ViewGroup parent) {
		inflater = LayoutInflater.from(context);
		if (v == null) {
			ViewHolder holder = new ViewHolder();
			v = inflater.inflate(R.layout.fan_item, null);
			holder.stateView = (TextView) v.findViewById(R.id.state);
			holder.timeView = (TextView) v.findViewById(R.id.time_log);
			holder.contentView = (TextView) v.findViewById(R.id.content_log);
			
			v.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) v.getTag();
		// getContents and getAddtime are written on every bind, replacing a recycled row's earlier
		// values.
		holder.contentView.setText(list.get(position).getContents());
		holder.timeView.setText(list.get(position).getAddtime());
		// The status is the item's own, from the server's answer ("1": handled).
		if("1".equals(list.get(position).getStatus())){
			holder.stateView.setText("已处理");
		} else {
			holder.stateView.setText("暂未处理");
		}

	    // Both branches set a background, so a recycled row that was highlighted loses the green
	    // shape when it is bound to another position.
	    if (clickTemp == position) {
	    	v.setBackgroundResource(R.drawable.shape_green_listview);
	    } else {
	    	v.setBackgroundResource(R.drawable.shape_bg_listview);
	    }
		return v;
	}
	
	
	static class ViewHolder {
		TextView stateView, contentView, timeView;
		
	}
	

}
