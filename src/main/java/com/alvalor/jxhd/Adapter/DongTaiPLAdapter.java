/*
 * Lists PingLunItem replies, one pinglun_item row each, showing the reply's fusername, faddtime
 * and fcontent. The content goes through Html.fromHtml, so its markup is rendered as styled text.
 * Rows are recycled through a ViewHolder kept in the row's tag. All three texts are set on every
 * bind, so no value from a previous item stays on a reused row.
 */
package com.alvalor.jxhd.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.PingLunItem;

import java.util.List;

public class DongTaiPLAdapter extends BaseAdapter {
    private Context context;
    private List<PingLunItem> list;
    private LayoutInflater inflater;
    private LayoutInflater myInflater = null;

	public DongTaiPLAdapter(Context context, List<PingLunItem> list) {
		super();
		this.context = context;
		this.list = list;

	}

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
			v = inflater.inflate(R.layout.pinglun_item, null);
			holder.nameView = (TextView) v.findViewById(R.id.tv_log_pinglunname);
			holder.contentView = (TextView) v.findViewById(R.id.tv_log_pinglucontent);
			holder.timeView = (TextView) v.findViewById(R.id.tv_log_pingluntime);
			v.setTag(holder);
		}
		// The holder is read from the tag on both paths: freshly inflated rows were just tagged
		// above.
		ViewHolder holder = (ViewHolder) v.getTag();
		holder.nameView.setText(list.get(position).getFusername());
		holder.timeView.setText(list.get(position).getFaddtime());
		holder.contentView.setText(Html.fromHtml(list.get(position).getFcontent()));
		
		return v;
	}
	
	
	static class ViewHolder {
		TextView nameView, contentView, timeView;
		
	}
	

}
