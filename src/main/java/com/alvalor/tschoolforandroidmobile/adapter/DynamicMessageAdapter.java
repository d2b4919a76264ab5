/*
 * Renders message entries as rows that show a sender avatar, name and time, then either a like
 * block or a text body, then either a thumbnail or a title. Rows are recycled through a ViewHolder
 * kept in the view's tag. Each branch therefore sets the visibility of both alternatives, so
 * nothing is left over from the row's previous use. Images load through the shared loader and
 * options in ImageLoaderOption.
 */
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
import com.alvalor.tschoolforandroidmobile.activity.BaseActivity;
import com.alvalor.tschoolforandroidmobile.vo.DynamicMessage;
import com.alvalor.utils.ImageLoaderOption;
import com.alvalor.utils.MyTextViewEx;

import java.util.ArrayList;

public class DynamicMessageAdapter extends BaseAdapter {
	/**
	 * The empty starting list is replaced by the constructor argument, which is kept as given
	 * rather than copied.
	 */
	private ArrayList<DynamicMessage> dynamicMessage = new ArrayList<DynamicMessage>();
	private LayoutInflater myInflater = null;

	private Context context;

	public DynamicMessageAdapter(Context context,
			ArrayList<DynamicMessage> dynamicMessager) {
		this.context = context;
		this.dynamicMessage = dynamicMessager;
	}

	public int getCount() {
		return dynamicMessage.size();
	}

	public Object getItem(int position) {
		return dynamicMessage.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// The inflater is fetched again on every call but is used only when a new row has to be
		// built.
		myInflater = LayoutInflater.from(context);
		ViewHolder vh;
		if (convertView == null) {
			convertView = myInflater.inflate(
					R.layout.dynamic_message_activity, null);
			vh = new ViewHolder();
			vh.ivPhoto = (ImageView) convertView.findViewById(R.id.ivPhoto);
			vh.tvName = (TextView) convertView.findViewById(R.id.tvName);
			vh.tvContent = (MyTextViewEx) convertView.findViewById(R.id.tvContent);
			vh.llZan = (LinearLayout) convertView.findViewById(R.id.llZan);
			vh.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			vh.ivPicture = (ImageView) convertView.findViewById(R.id.ivPicture);
			vh.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// An empty avatar field falls back to the image of BaseActivity.USER. The field must not
		// be null, because equalsIgnoreCase is called on it.
		if (dynamicMessage.get(position).getUserimg().equalsIgnoreCase("")) {
			ImageLoaderOption.imageLoader.displayImage(BaseActivity.USER.getUserimg(), vh.ivPhoto,
					ImageLoaderOption.option);
		} else {

			ImageLoaderOption.imageLoader.displayImage(dynamicMessage.get(position).getUserimg(), vh.ivPhoto,
					ImageLoaderOption.option);
		}
		vh.tvName.setText(dynamicMessage.get(position).getSendname()
				.toString().trim());
		vh.tvTime.setText(dynamicMessage.get(position).getSubmittime().toString().trim());
		// Entries whose type is 'zan', ignoring letter case, show the llZan block instead of any
		// text.
		if (dynamicMessage.get(position).getType().equalsIgnoreCase("zan")) {
			vh.tvContent.setVisibility(View.GONE);
			vh.llZan.setVisibility(View.VISIBLE);
		} else {
			vh.llZan.setVisibility(View.GONE);
			vh.tvContent.setVisibility(View.VISIBLE);
			vh.tvContent.setText(dynamicMessage.get(position).getRecontent()
					.toString().trim());
			// Text that contains '[' is passed raw to insertGif. Any other text replaces the
			// trimmed copy set above with the untrimmed original.
			if(dynamicMessage.get(position).getRecontent().contains("[")){
				vh.tvContent.insertGif(dynamicMessage.get(position).getRecontent());
			}else{
				vh.tvContent.setText(dynamicMessage.get(position).getRecontent());
			}
			
		}

		// An empty image list shows the title instead. Otherwise only the first comma-separated
		// entry is loaded; for example, 'a.jpg,b.jpg' loads 'a.jpg'.
		if (dynamicMessage.get(position).getImagelist().equalsIgnoreCase("")) {
			vh.ivPicture.setVisibility(View.GONE);
			vh.tvTitle.setVisibility(View.VISIBLE);
			vh.tvTitle.setText(dynamicMessage.get(position).getTitle());
		} else {
			String[] str = dynamicMessage.get(position).getImagelist()
					.split(",");
			// For the sources 'class' and 'theme' the entry is loaded as it stands. For any other
			// source it is appended to a fixed base path.
			if (dynamicMessage.get(position).getSource()
					.equalsIgnoreCase("class")) {
				ImageLoaderOption.imageLoader.displayImage(str[0], vh.ivPicture, ImageLoaderOption.option);
			} else if (dynamicMessage.get(position).getSource()
					.equalsIgnoreCase("theme")) {
				ImageLoaderOption.imageLoader.displayImage(str[0], vh.ivPicture, ImageLoaderOption.option);
			}else{
				ImageLoaderOption.imageLoader.displayImage("http://files.schoolhost.example/jxtfile/jxtfamwebhtm5/"+str[0], vh.ivPicture, ImageLoaderOption.option);
			}
			vh.tvTitle.setVisibility(View.GONE);
			vh.ivPicture.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	public class ViewHolder {

		ImageView ivPhoto;
		TextView tvName;
		LinearLayout llZan;
		MyTextViewEx tvContent;
		TextView tvTime;
		ImageView ivPicture;
		TextView tvTitle;

	}

}
