/*
 * Builds each row of a post list: name, time, content, a strip of image thumbnails, an optional
 * delete area, a like count and a share button. Clicks are forwarded to the hosting context, which
 * the listeners check against BBZPXActivity and QXZPXActivity; with any other context they do
 * nothing. The adapter keeps the caller's list and reads it by position whenever a click fires, so
 * a click acts on whichever entry sits at that position at that moment.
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
import com.alvalor.tschoolforandroidmobile.activity.BBZPXActivity;
import com.alvalor.tschoolforandroidmobile.activity.QXZPXActivity;
import com.alvalor.tschoolforandroidmobile.vo.BBZPXInfo;
import com.alvalor.utils.ImageLoaderOption;

import java.util.ArrayList;

public class BBZPXListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater myInflater = null;
	ArrayList<BBZPXInfo> list;
	/**
	 * Compared with each entry's getJxtcode to decide whether that row shows the delete area.
	 */
	private String userId ;
	
	public BBZPXListAdapter(Context context,ArrayList<BBZPXInfo> list, String userId){
		this.context = context;
		this.list = list;
		myInflater = LayoutInflater.from(this.context);
		this.userId = userId ;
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
		// A new row is inflated on every call and convertView is ignored, so added thumbnails and
		// the delete area's visibility never carry over from another entry.
		View view = myInflater.inflate(R.layout.item_bbzpx, null);
		
		final TextView bbzpx_name = (TextView) view.findViewById(R.id.bbzpx_name);
		bbzpx_name.setText(list.get(position).getThemname());
		
		TextView bbzpx_submit_date = (TextView) view.findViewById(R.id.bbzpx_submit_date);
		bbzpx_submit_date.setText(list.get(position).getAddtime());
		
		TextView bbzpx_content = (TextView) view.findViewById(R.id.bbzpx_content);
		bbzpx_content.setText(list.get(position).getContent());
		
		LinearLayout layout = (LinearLayout) view.findViewById(com.lecloud.skin.R.id.layout);
		//加入列表中的图片
		if (list.get(position).getImagelist() != null) {
			if ( list.get(position).getImagelist().get(0) != null ) {
				if (list.get(position).getImagelist().get(0).length() > 0) {
					for (int i = 0 ; i < list.get(position).getImagelist().size(); i++) {
						// Final copy of the loop index, so the click listener can capture it.
						final int count = i ;
						LinearLayout image_layout = (LinearLayout) myInflater.inflate(R.layout.item_mzsp_image, null);
						ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);
						iv.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if (context instanceof BBZPXActivity) {
									BBZPXActivity bba = (BBZPXActivity) context;
									bba.showPictures(list.get(position).getLshowimg(), count);
								}
								if (context instanceof QXZPXActivity) {
									QXZPXActivity qxa = (QXZPXActivity) context;
									qxa.showPictures(list.get(position).getLshowimg(), count);
								}
								
							}
						});
						ImageLoaderOption.imageLoader.displayImage(list.get(position).getImagelist().get(i), 
								iv , ImageLoaderOption.option);
						layout.addView(image_layout);
					}
				}
			}
		}
		
		// Only entries whose jxtcode equals userId show the delete area; its click passes the
		// entry's msgid and the row position to showDelItemDialog.
		if (userId.equals(list.get(position).getJxtcode())) {
			LinearLayout del_layout = (LinearLayout) view.findViewById(R.id.del_layout);
			del_layout.setVisibility(View.VISIBLE);
			del_layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (context instanceof BBZPXActivity) {
						BBZPXActivity bba = (BBZPXActivity) context;
						bba.showDelItemDialog(list.get(position).getMsgid(),position);
					}
					if (context instanceof QXZPXActivity) {
						QXZPXActivity qxa = (QXZPXActivity) context;
						qxa.showDelItemDialog(list.get(position).getMsgid(), position);
					}
						
				}
			});
		}
		
		final LinearLayout zan_layout =(LinearLayout) view.findViewById(R.id.zan_layout);
		final TextView zan_str = (TextView) view.findViewById(R.id.zan_str);
		zan_str.setText(list.get(position).getZannum());
		zan_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (context instanceof  BBZPXActivity) {
					BBZPXActivity bba = (BBZPXActivity) context;
					// A getMyzannum of "0" calls zan; any other value calls zan_cancel. Both calls
					// receive the msgid, the zan_str view holding the count, the current count and
					// the position, so the host can update the shown number.
					if (list.get(position).getMyzannum().equals("0")) {
						bba.zan(list.get(position).getMsgid(), zan_str , list.get(position).getZannum(), position);
					} else {
						bba.zan_cancel(list.get(position).getMsgid(), zan_str, list.get(position).getZannum(), position);
					}
					
				}
				if (context instanceof  QXZPXActivity) {
					QXZPXActivity qxa = (QXZPXActivity) context;
					if (list.get(position).getMyzannum().equals("0")) {
						qxa.zan(list.get(position).getMsgid() ,zan_str , list.get(position).getZannum(), position);
					} else {
						qxa.zan_cancel(list.get(position).getMsgid(),zan_str,  list.get(position).getZannum(), position);
					}
					
				}
			}
		});
		
		LinearLayout fenxiang_layout = (LinearLayout) view.findViewById(R.id.fenxiang_layout);
		fenxiang_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (context instanceof  BBZPXActivity) {
					BBZPXActivity bba = (BBZPXActivity) context;
					bba.showAlert();
				}
				if (context instanceof  QXZPXActivity) {
					QXZPXActivity qxa = (QXZPXActivity) context;
					qxa.showAlert();
				}
					
			}
		});
		
		return view;
	}

}
