/*
 * Feeds a list view with one row per MainThemeBean. Each row shows either the bean's banner image
 * or, when the banner is empty, its theme title as text. The constructor gets the process-wide
 * ImageLoader singleton and initialises it with a default configuration for the given context, so
 * getView can pass banner URLs straight to it. Every row is inflated fresh, and the list is read
 * by reference on each call.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.MainThemeBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class HDZQListAdapter extends BaseAdapter {

	private Context context;
	ArrayList<MainThemeBean> list;
	private LayoutInflater myInflater = null;
	private ImageLoader imageLoader;
	
	
	public HDZQListAdapter(Context context, ArrayList<MainThemeBean> list) {
		this.context = context;
		this.list = list;
		myInflater = LayoutInflater.from(this.context);
		
		//图片加载插件
		this.imageLoader = ImageLoader.getInstance();
		// HQListAdapter uses the same singleton without calling init. That works only after a
		// constructor like this one has run.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}
	
	
	@Override
	public int getCount() {
		Log.i("tt", list.size()+"");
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
		Log.i("ii", list.get(position).getThemetitle());
		// convertView is ignored. Every row starts from a new inflation with no parent, so each
		// branch below sets both views' visibility itself.
		View view = myInflater.inflate(R.layout.item_hdzq, null);
		ImageView imageView = (ImageView)view.findViewById(R.id.imageView);
		TextView textview = (TextView)view.findViewById(R.id.textview);
		
		//如果bannar.png为空，按照配置读主标题
		if(!"".equals(list.get(position).getBanner()) && !"".equals(list.get(position).getThemetitle())){
			// Any non-empty banner is shown cropped to fill with the title hidden, whether the
			// title is empty or not. This branch and the next one both do this.
			imageView.setVisibility(View.VISIBLE);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			textview.setVisibility(View.GONE);
			imageLoader.displayImage(list.get(position).getBanner(), imageView);
		}else if(!"".equals(list.get(position).getBanner()) && "".equals(list.get(position).getThemetitle())){
			imageView.setVisibility(View.VISIBLE);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			textview.setVisibility(View.GONE);
			this.imageLoader.displayImage(list.get(position).getBanner(), imageView);
		}else if("".equals(list.get(position).getBanner())){
			// Only an empty banner reaches here. For example, banner "" with title "Sports" hides
			// the image and shows Sports. The three tests together let exactly one branch run for
			// every row.
			imageView.setVisibility(View.GONE);
			textview.setVisibility(View.VISIBLE);
			textview.setText(list.get(position).getThemetitle());
		}
		return view;
	}

}
