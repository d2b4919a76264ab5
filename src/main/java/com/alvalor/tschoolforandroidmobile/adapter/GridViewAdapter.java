/*
 * Shows a grid of images, one per string in the list, each loaded by the shared ImageLoader into a
 * newly inflated cell. The constructor initializes that singleton loader with its default
 * configuration before any cell is drawn. Cells use ImageLoaderOption's display options.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter{

	private LayoutInflater layoutInflater;
	private Context context;
	private ImageLoader imageLoader;
	private ArrayList<String> mainThemeDetails;
	
	
	public GridViewAdapter(Context context,ArrayList<String> mainThemeDetails){
		this.context = context;
		this.layoutInflater = LayoutInflater.from(this.context);
		this.mainThemeDetails = mainThemeDetails;
		imageLoader = ImageLoader.getInstance();
		// init runs against the one shared loader each time this adapter is constructed.
		// displayImage in getView depends on the loader having been initialized.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		Log.i("jkl","...");
		return mainThemeDetails.size();
	}

	@Override
	public Object getItem(int position) {
		return mainThemeDetails.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("xyz","getView");
		// A new cell is inflated on every call and convertView is not reused.
		View view = layoutInflater.inflate(R.layout.imagegridview,null);
		ImageView imageView = (ImageView) view.findViewById(R.id.image_gridview); 
		// Each list entry is passed to the loader as the image URI exactly as stored.
		imageLoader.displayImage(mainThemeDetails.get(position), imageView,ImageLoaderOption.getOption());
		return view;
	}

}
