/*
 * Lists the user's schools by name and puts a check flag on the one matching the current school.
 * The current school is read from the MyApplication instance behind the context on each getView,
 * so a change shows on the next refresh. Rows are recycled through a ViewHolder stored in the view
 * tag.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.MyApplication;
import com.alvalor.tschoolforandroidmobile.vo.UserSchool;

import java.util.ArrayList;

public class ShoolSelectListAdapter extends BaseAdapter {
	private MyApplication myapp;
	private LayoutInflater myInflater = null;
	private Context context;
	ArrayList<UserSchool> list;

	public ShoolSelectListAdapter(Context context, ArrayList<UserSchool> list) {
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

	
	private class ViewHolder{
		private TextView schNameStr ;
		private ImageView choose_flag ;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The application context must be a MyApplication, or this cast throws.
		myapp = (MyApplication) context.getApplicationContext();
		
		ViewHolder holder = null;
		
		if (convertView == null) {
			
			holder = new ViewHolder();
			convertView = myInflater.inflate(R.layout.item_select_shool, null);
			
			holder.schNameStr = (TextView) convertView.findViewById(R.id.schNameStr);
			holder.choose_flag = (ImageView) convertView.findViewById(R.id.choose_flag);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The comparison uses the school list held by MyApplication's user at the same position,
		// not the adapter's own list. Both lists must therefore share order and length, and the
		// current school's schid must not be null.
		if (myapp.getUserSchool().getSchid()
				.equals(myapp.getUser_2().getSchoolList().get(position).getSchid())){
			
			// Visibility is set in both branches, so a recycled row never keeps a flag from an
			// earlier school.
			holder.choose_flag.setVisibility(View.VISIBLE);
			
		} else {
			holder.choose_flag.setVisibility(View.GONE);
		}
		
		holder.schNameStr.setText(list.get(position).getSchname());
		
		return convertView;
	}

}
