package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.ParentChannelInfo;
import com.alvalor.utils.ImageLoaderOption;

import java.util.ArrayList;

/**
 * The user's own forum posts (家长通道), in the saved-posts row layout: sender avatar, name, time
 * and title. These rows have no delete control.
 */
public class ParentChannelAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater myInflater = null;
	private ArrayList<ParentChannelInfo> list;

	public ParentChannelAdapter(Context mContext, ArrayList<ParentChannelInfo> list) {
		this.mContext = mContext;
		this.list = list;
		myInflater = LayoutInflater.from(mContext);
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
		ViewHolder vh;
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.item_sctz, null);
			vh = new ViewHolder();
			vh.ivPhoto = (ImageView) convertView.findViewById(R.id.ivPhoto);
			vh.tvName = (TextView) convertView.findViewById(R.id.tvName);
			vh.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			vh.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			LinearLayout llDelete = (LinearLayout) convertView.findViewById(R.id.llDelete);
			llDelete.setVisibility(View.GONE);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		ParentChannelInfo pc = list.get(position);

		// Without a sender image the bundled avatar is shown.
		if (pc.getSendimg() == null || "".equals(pc.getSendimg())) {
			vh.ivPhoto.setImageResource(R.drawable.kaoqin_avatar);
		} else {
			ImageLoaderOption.imageLoader.displayImage(pc.getSendimg(), vh.ivPhoto,
					ImageLoaderOption.option);
		}
		vh.tvName.setText(pc.getSendname());
		vh.tvTime.setText(pc.getSubmittime());
		vh.tvTitle.setText(pc.getTitle());
		return convertView;
	}

	static class ViewHolder {
		ImageView ivPhoto;
		TextView tvName;
		TextView tvTime;
		TextView tvTitle;
	}
}
