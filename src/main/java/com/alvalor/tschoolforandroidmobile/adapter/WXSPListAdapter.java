/*
 * Lists WXSPInfo videos, one row each with a thumbnail loaded through Universal Image Loader, a
 * title, and a "new" marker. When mFlag is "fromMsg", the first mNum rows show the marker. Tapping
 * a thumbnail starts LeTvActivity with that row's WXSPInfo in the intent bundle. The context
 * passed in must be a JZKTActivity, or every getView call fails.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.activity.JZKTActivity;
import com.alvalor.tschoolforandroidmobile.activity.LeTvActivity;
import com.alvalor.tschoolforandroidmobile.vo.WXSPInfo;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 微信视频列表数据适配器
 * 
 * 
 */
public class WXSPListAdapter extends BaseAdapter {
	private LayoutInflater myInflater = null;
	private Context context;
	ArrayList<WXSPInfo> list;
	private String url;
	private int width;
	private boolean isCMCC;
	private ImageLoader imageLoader;
	private String mFlag;
	private String mNum;

	public WXSPListAdapter(Context context, ArrayList<WXSPInfo> list,
			int width, String mFlag, String mNum, boolean isCMCC) {
		this.context = context;
		this.list = list;
		myInflater = LayoutInflater.from(this.context);
		this.width = width;
		this.isCMCC = isCMCC;
		// The shared singleton must have been initialised with ImageLoader.init before
		// displayImage is called, or the library throws IllegalStateException.
		imageLoader = ImageLoader.getInstance();
		this.mFlag = mFlag;
		this.mNum = mNum;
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
		View view = myInflater.inflate(R.layout.item_zjsp, null);
		final WXSPInfo wi = list.get(position);
		// The cast runs on every row, so any context other than JZKTActivity throws
		// ClassCastException while drawing.
		final JZKTActivity context = (JZKTActivity) this.context;

		// 新消息按钮的处理
		ImageView new_image = (ImageView) view.findViewById(R.id.new_image);
		// mNum is parsed only when the flag is "fromMsg"; for example mNum "3" marks rows 0, 1 and
		// 2, and a non-numeric mNum throws NumberFormatException.
		if ("fromMsg".equals(mFlag) && position < Integer.parseInt(mNum)) {
			new_image.setVisibility(View.VISIBLE);
		} else {
			new_image.setVisibility(View.GONE);
		}

		ImageView videoImage = (ImageView) view.findViewById(R.id.video_image);
		// 默认情况下显示
		imageLoader.displayImage(wi.getVphoto(), videoImage,
				ImageLoaderOption.getOption());
		videoImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 视频播放
				Intent intent = new Intent(WXSPListAdapter.this.context,
						LeTvActivity.class);
				// 传入包含视频信息的对象
				Bundle bundle = new Bundle();
				// The key "wxspinfo" must match the one LeTvActivity reads, and WXSPInfo
				// must be Serializable to go into the bundle.
				bundle.putSerializable("wxspinfo", wi);
				intent.putExtras(bundle);
				WXSPListAdapter.this.context.startActivity(intent);

			}
		});

		TextView them_view = (TextView) view.findViewById(R.id.them_view);
		// The title is set on each newly inflated row.
		them_view.setText(wi.getVtitle());
		return view;
	}

}
