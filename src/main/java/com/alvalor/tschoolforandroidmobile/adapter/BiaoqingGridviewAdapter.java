package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.activity.BJKJActivity;
import com.alvalor.tschoolforandroidmobile.activity.BJKJDetailJustThemeActivity;
import com.alvalor.tschoolforandroidmobile.activity.TBFMQActivity;
import com.alvalor.tschoolforandroidmobile.activity.TBTXDetailActivity;
import com.alvalor.utils.GifView;

import java.util.ArrayList;

/**
 * One page of the face keyboard. Each entry is a numeric face name ("1", "2", ...) drawn from the
 * raw resource a1, a2, ...; names without such a resource show an empty cell. A tap hands the name
 * to the hosting screen's addBiaoQing, which inserts the face into its input.
 */
public class BiaoqingGridviewAdapter extends BaseAdapter {

	private LayoutInflater myInflater = null;
	private Context context;
	ArrayList<String> list;

	public BiaoqingGridviewAdapter(Context context, ArrayList<String> list) {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = myInflater.inflate(R.layout.item_addbiaoqing, null);
		GifView img_view = (GifView) view.findViewById(R.id.img_view);
		final String name = list.get(position);
		int resId = getFaceRes(name);
		if (resId != 0) {
			img_view.setMovieResource(resId);
		}
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (context instanceof BJKJActivity) {
					((BJKJActivity) context).addBiaoQing(name);
				}
				if (context instanceof BJKJDetailJustThemeActivity) {
					((BJKJDetailJustThemeActivity) context).addBiaoQing(name);
				}
				if (context instanceof TBFMQActivity) {
					((TBFMQActivity) context).addBiaoQing(name);
				}
				if (context instanceof TBTXDetailActivity) {
					((TBTXDetailActivity) context).addBiaoQing(name);
				}
			}
		});
		return view;
	}

	/**
	 * The raw resource "a" + name, e.g. R.raw.a12 for "12", or 0 when there is none.
	 */
	private int getFaceRes(String name) {
		try {
			return R.raw.class.getField("a" + name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}
}
