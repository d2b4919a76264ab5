package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.activity.ZTDTActivity;
import com.alvalor.tschoolforandroidmobile.vo.BJKJInfo;
import com.alvalor.utils.ImageLoaderOption;

import java.util.ArrayList;

/**
 * The posts of one theme (主题动态), in the post layout of the post detail (item_dtxq): author,
 * time, text, pictures, voice, number of likes and comments. Picture, voice, like, share and
 * delete taps are handed to ZTDTActivity; the author (userId equal to the post's jxtcode) may
 * delete. A tap on the row itself opens the post, through the list's item listener.
 */
public class ZTDTListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater myInflater = null;
	ArrayList<BJKJInfo> list;
	private String userId;
	private int width;

	public ZTDTListAdapter(Context context, ArrayList<BJKJInfo> list, String userId, int width) {
		this.context = context;
		this.list = list;
		this.userId = userId;
		this.width = width;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row every time: pictures are appended with addView below.
		View view = myInflater.inflate(R.layout.item_dtxq, null);
		final BJKJInfo bi = list.get(position);
		final ZTDTActivity activity = (ZTDTActivity) context;

		ImageView user_image = (ImageView) view.findViewById(R.id.user_image);
		ImageLoaderOption.imageLoader.displayImage(bi.getUserimg(), user_image, ImageLoaderOption.option);
		TextView user_name = (TextView) view.findViewById(R.id.user_name);
		user_name.setText(bi.getUsername());
		TextView user_date = (TextView) view.findViewById(R.id.user_date);
		user_date.setText(bi.getAddtime());
		TextView content_str = (TextView) view.findViewById(R.id.content_str);
		content_str.setText(bi.getContent());

		// Thumbnails of a third of the width less the margins; lshowimg holds the large pictures
		// in the same order.
		if (bi.getImagelist() != null && bi.getImagelist().size() > 0
				&& bi.getImagelist().get(0).length() > 0) {
			LinearLayout scroll_layout = (LinearLayout) view.findViewById(R.id.scroll_layout);
			for (int i = 0; i < bi.getImagelist().size(); i++) {
				final int count = i;
				LinearLayout image_layout = (LinearLayout) myInflater.inflate(
						R.layout.item_mzsp_image, null);
				ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);
				iv.setLayoutParams(new LinearLayout.LayoutParams((width - 116) / 3,
						(width - 116) / 3));
				iv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.showPictures(bi.getLshowimg(), count);
					}
				});
				ImageLoaderOption.imageLoader.displayImage(bi.getImagelist().get(i), iv,
						ImageLoaderOption.option);
				scroll_layout.addView(image_layout);
			}
		}

		final ImageView body_sound_image = (ImageView) view.findViewById(R.id.body_sound_image);
		if (bi.getSpeechsound() != null && !bi.getSpeechsound().isEmpty()) {
			body_sound_image.setVisibility(View.VISIBLE);
			body_sound_image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.playSound(body_sound_image, bi.getSpeechsound());
				}
			});
		} else {
			body_sound_image.setVisibility(View.GONE);
		}

		TextView huifu_str = (TextView) view.findViewById(R.id.huifu_str);
		huifu_str.setText(bi.getRpnum());

		// "0" in myzannum means not liked yet, so a tap likes; otherwise it takes the like back.
		// ZTDTActivity writes the new count into zan_str.
		final TextView zan_str = (TextView) view.findViewById(R.id.zan_str);
		zan_str.setText(bi.getZannum());
		LinearLayout zan_layout = (LinearLayout) view.findViewById(R.id.zan_layout);
		zan_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("0".equals(bi.getMyzannum())) {
					activity.zan(bi.getMsgid(), zan_str, bi.getZannum(), position);
				} else {
					activity.zan_cancel(bi.getMsgid(), zan_str, bi.getZannum(), position);
				}
			}
		});

		LinearLayout fenxiang_layout = (LinearLayout) view.findViewById(R.id.fenxiang_layout);
		fenxiang_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showAlert(bi.getMsgid());
			}
		});

		LinearLayout del_layout = (LinearLayout) view.findViewById(R.id.del_layout);
		if (userId.equals(bi.getJxtcode())) {
			del_layout.setVisibility(View.VISIBLE);
			del_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.showDelBJKJItemDialog(bi.getMsgid(), position);
				}
			});
		} else {
			del_layout.setVisibility(View.GONE);
		}
		return view;
	}
}
