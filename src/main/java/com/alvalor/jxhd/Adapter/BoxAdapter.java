/*
 * Binds a list of IMessage entries to list rows, each showing the message's content and submit
 * time, an inbox icon chosen by its read flag, and a translucent background that alternates by
 * row. The list passed to a constructor is kept by reference. addItem and addItems append to that
 * same list and then call notifyDataSetChanged so the list view rebinds. getView inflates
 * mylistview_item only when no recycled row is supplied, and caches the row's views in a
 * ViewHolder stored as the row's tag.
 */
package com.alvalor.jxhd.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.IMessage;

import java.util.List;

public class BoxAdapter extends BaseAdapter {
    private Context context;
    private List<IMessage> list;
    private LayoutInflater inflater;
    private LayoutInflater myInflater = null;

    // alternating row background colors
    private int []colors = new int[]{0x30FFFFFF,0x30A9A9A9};

	int flag = 1;
	public BoxAdapter(Context context, List<IMessage> list) {
		super();
		this.context = context;
		this.list = list;
	}
	public BoxAdapter(Context context, List<IMessage> list,int flag) {
		super();
		this.context = context;
		this.list = list;
		this.flag = flag;
	}

	
	//添加一个元素
	public void addItem(IMessage bean){
        // A null bean is ignored, so no refresh is triggered for it.
        if(bean != null){
            list.add(bean);
            notifyDataSetChanged();
        }
	}
	
	//添加一堆元素
	public void addItems(List<IMessage> list){
        // Null or empty input does nothing. The parameter shadows the field, so this.list below is
        // the adapter's own list, which the caller also holds.
        if(list != null && list.size() > 0){
            this.list.addAll(list);
            notifyDataSetChanged();
        }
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
		// A recycled row already carries its ViewHolder tag, so inflation and view lookups happen
		// only for new rows.
		if (v == null) {
			ViewHolder holder = new ViewHolder();
			v = inflater.inflate(R.layout.mylistview_item, null);
			holder.name = (TextView) v.findViewById(R.id.listview_box_title);
			holder.icon = (ImageView) v.findViewById(R.id.listview_box_icon);
			holder.time = (TextView) v.findViewById(R.id.listview_box_time);
			v.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) v.getTag();
		holder.name.setText(list.get(position).getContent());
		holder.time.setText(list.get(position).getSubmittime());
		
		// Only "0" and "1" change the icon. Any other read flag leaves whatever icon the recycled
		// row last showed.
		if("0".equals(list.get(position).getIsread())){
			holder.icon.setImageResource(R.drawable.icon_inbox_pressed);
		} else if("1".equals(list.get(position).getIsread())){
			holder.icon.setImageResource(R.drawable.icon_inbox_normal);
		}
		
		// With two colors, even positions get the first color and odd positions the second:
		// position 3 gives 3 % 2 = 1.
		int colorPos = position % colors.length;  
		v.setBackgroundColor(colors[colorPos]);  
		
		return v;
	}
	
	
	static class ViewHolder {
		ImageView icon;
		TextView name, time;
		
	}

}
