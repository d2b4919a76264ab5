/*
 * Shows a list of TBTX entries, one row each with a photo, a name, a call button, an invite button
 * and a checkbox. The checkbox state lives in a static map from row position to Boolean. The
 * constructor fills that map from each entry's loginnum, getView reads it to tick each box, and
 * the box's listener writes changes back. Other code reads the selection through the static
 * getIsSelected. Call taps go to the hosting TBTXActivity's takePhone with the entry's mobile
 * number.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.activity.TBTXActivity;
import com.alvalor.tschoolforandroidmobile.vo.TBTX;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.FinalBitmap;

/**
 * 通讯录教师列表数据适配器
 * 
 */
public class TBTXListAdapter extends BaseAdapter {
	private static final String TAG = "TBTXListAdapter";
	private LayoutInflater myInflater = null;
	private Context context;
	ArrayList<TBTX> list;
	private FinalBitmap fb;
	private int state = 1;// 界面标识
	/**
	 * Static, so every adapter instance and every caller of getIsSelected sees the same map;
	 * building a new adapter replaces it for all of them.
	 */
	private static HashMap<Integer, Boolean> isSelected; // checkBox状态

	public TBTXListAdapter(Context context, ArrayList<TBTX> list, int state) {
		this.context = context;
		this.list = list;
		myInflater = LayoutInflater.from(this.context);
		fb = FinalBitmap.create(this.context);
		// Must be replaced before initDate runs, because initDate writes into it, and so the new
		// list never inherits ticks keyed to an older list's positions.
		this.isSelected = new HashMap<Integer, Boolean>();
		this.state = state;
		// Has to come last, after list and the map are assigned.
		initDate();// 初始化状态
	}

	// 初始化checkBox状态
	private void initDate() {
		for (int i = 0; i < list.size(); i++) {
			Log.i(TAG, list.get(i).getLoginnum());
			// loginnum must parse as an int, or construction fails with NumberFormatException; for
			// example "3" starts unchecked and "0" starts checked.
			if (Integer.parseInt(list.get(i).getLoginnum()) > 0) {// 已注册
				getIsSelected().put(i, false);
			} else {// 未注册
				getIsSelected().put(i, true);
			}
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView, so each row gets fresh
		// listeners; the holder only groups this call's view lookups.
		ViewHolder viewHolder = new ViewHolder();
		View view = myInflater.inflate(R.layout.bjkj_tbtx__items, null);
		// img
		viewHolder.img = (ImageView) view
				.findViewById(R.id.gridview_wxvideo_img);
		if (list.get(position).getUserimg() != null
				&& list.get(position).getUserimg().length() > 0) {
			// Only a non-empty address is loaded, otherwise the layout's own image stays.
			fb.display(viewHolder.img, list.get(position).getUserimg(), 20, 20);
		}

		// name
		viewHolder.name = (TextView) view
				.findViewById(R.id.gridview_wxvideo_title);
		viewHolder.name.setText(list.get(position).getUsername());

		// phone
		viewHolder.phone_bt = (ImageButton) view.findViewById(R.id.phone_bt);
		viewHolder.phone_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Needs the adapter to have been built with a TBTXActivity; any other context
				// throws ClassCastException on tap.
				TBTXActivity tbtxActivity = (TBTXActivity) context;
				tbtxActivity.takePhone(list.get(position).getMobile());
			}

		});

		// invite
		viewHolder.invite_bt = (ImageButton) view.findViewById(R.id.invite_bt);
		// INVISIBLE keeps the button's space, so registered and unregistered rows stay aligned.
		if (Integer.parseInt(list.get(position).getLoginnum()) > 0) {
			viewHolder.invite_bt.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.invite_bt.setVisibility(View.VISIBLE);
		}
		
		// checkBox
		CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkbox);
		/**
		 * 根据界面标识和注册状态控制checkbox的显示
		 * 
		 */
		if (1 == state && Integer.parseInt(list.get(position).getLoginnum()) > 0) {
			checkbox.setVisibility(View.INVISIBLE);
		} else if (2 == state && Integer.parseInt(list.get(position).getLoginnum()) <= 0) {
			checkbox.setVisibility(View.VISIBLE);
		}
		// 根据isSelected来设置checkbox的选中状况
		if (getIsSelected().get(position) == null) {
			checkbox.setChecked(false);
		} else {
			checkbox.setChecked(getIsSelected().get(position));
		}
		// Attached after setChecked, so restoring the saved tick does not fire this listener.
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				Log.e(TAG, String.valueOf(position));
				Log.e(TAG, String.valueOf(isChecked));
				// Both branches store the new checked value under this row's position.
				if (isChecked) {
					getIsSelected().put(position, isChecked); // 存入checkbox状态
				} else {
					getIsSelected().put(position, false);
				}
			}
		});
		return view;
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * Writes the static field, so the new map replaces the selection for every instance.
	 */
	public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		this.isSelected = isSelected;
	}

	public static class ViewHolder {
		private ImageView img;
		private TextView name;
		private ImageButton phone_bt;
		private ImageButton invite_bt;
	}
}
