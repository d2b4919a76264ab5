/*
 * Shows a grid or list of teachers, each row with a photo and a name, and one row can be
 * highlighted as the selected one. getView inflates a row layout only when no recycled view is
 * passed in, and keeps the looked-up child views in a Viewholder_Mates stored as the view's tag.
 * Photos are loaded through FinalBitmap from AppUrl.picPage plus the bean's image name, and an
 * empty name shows the R.drawable.hh drawable instead. setSeclection stores a position that
 * getView compares against to pick the blue background.
 */
package com.alvalor.jxhd.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.TeacherBean;
import com.alvalor.jxhd.util.AppUrl;
import com.alvalor.jxhd.widget.MyGridView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class TeaPicAdapter extends BaseAdapter {

	private Context context;
	private List<TeacherBean> list;
	private LayoutInflater layoutInflater;
	private FinalBitmap finalbitmap = null;
	/**
	 * Overwritten on every getView call, so it only refers to the row being bound during that
	 * call.
	 */
	Viewholder_Mates holder_mates = null;

	private LinearLayout pic_ll;
	private MyGridView listview0;
	/**
	 * -1 matches no position, since positions start at 0, so no row is highlighted until
	 * setSeclection is called.
	 */
	private int clickTemp = -1,width,height;

	// 标识选择的Item
	public void setSeclection(int position) {
		// Only stores the index; rows show the new highlight when the list redraws them and
		// getView runs again.
		clickTemp = position;
	}

	public TeaPicAdapter(Context context, List<TeacherBean> list, int widht, int height) {
		super();
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
		// R.drawable.hh is shown while a remote image loads, the same drawable getView uses for
		// rows with no image name.
		finalbitmap = FinalBitmap.create(context);
		finalbitmap.configLoadingImage(R.drawable.hh);
		finalbitmap.configRecycleImmediately(false);
		this.width =widht;
		this.height=height;
		// The caller's list is kept by reference, so getCount and getView read whatever it holds
		// at call time.
		this.list = list;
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
		if (convertView == null) {
			holder_mates = new Viewholder_Mates();
			// Runs only for a fresh row; recycled rows skip inflation and reuse the holder from
			// their tag.
			convertView = layoutInflater.inflate(R.layout.rzxc_item, null);
			holder_mates.pho_rzxc_item = (ImageView) convertView
					.findViewById(R.id.pho_rzxc_item);
			holder_mates.xc_name = (TextView) convertView
					.findViewById(R.id.rzxc_name);
			convertView.setTag(holder_mates);
		} else {
			holder_mates = (Viewholder_Mates) convertView.getTag();
		}

		// getUserimg must not be null; an empty string selects the placeholder branch below.
		String picname = list.get(position).getUserimg();
		// Every photo is given a fixed 180 by 200 pixel frame, and the same size is passed to the
		// loader.
		RelativeLayout.LayoutParams rrr = new RelativeLayout.LayoutParams(180,200);
		holder_mates.pho_rzxc_item.setLayoutParams(rrr);
		if (!picname.equals("")) {
			// For an image name "a.jpg" the request URL is AppUrl.picPage followed by "a.jpg",
			// with no encoding applied.
			finalbitmap.display(
					holder_mates.pho_rzxc_item,
					AppUrl.picPage + picname,180,200);
		} else {
			holder_mates.pho_rzxc_item.setImageResource(R.drawable.hh);
		}

		holder_mates.xc_name.setText(list.get(position).getUsername());

		// Both branches set a background, so a recycled row that was highlighted loses the blue
		// shape when bound to another position.
		if (clickTemp == position) {
			holder_mates.pho_rzxc_item.setBackgroundResource(R.drawable.shape_blue);
		} else {
			holder_mates.pho_rzxc_item.setBackgroundResource(R.drawable.shape_pic);
		}

		return convertView;
	}

	static class Viewholder_Mates {
		ImageView pho_rzxc_item ; // 个人相册
		TextView xc_name;
	}
}
