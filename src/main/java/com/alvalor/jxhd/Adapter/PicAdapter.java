/*
 * Lists students as a grid of avatar images with each name underneath, recycling cells through a
 * view holder. Each image view is sized width by width + 10 from the constructor arguments.
 * Avatars load through FinalBitmap from AppUrl.picPage plus the student's image path, and the kt
 * drawable is shown when the path is empty.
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
import com.alvalor.jxhd.util.AppUrl;
import com.alvalor.jxhd.bean.KjStudent;
import com.alvalor.jxhd.bean.TeacherBean;
import com.alvalor.jxhd.widget.MyGridView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PicAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater layoutInflater;
	private List<KjStudent> list;
	private FinalBitmap finalbitmap=null;
	private LinearLayout pic_ll;
	private List<TeacherBean> teaList;
	private MyGridView listview0;
	private int width,height;
	Viewholder_Mates holder_mates=null;
	/**
	 * -1 matches no position, because positions start at 0.
	 */
	private int clickTemp=-1;
	public PicAdapter(Context context,List<KjStudent> list,int width,int height) {
		this.context = context;
		layoutInflater=  LayoutInflater.from(context);		
		finalbitmap = FinalBitmap.create(context);
		finalbitmap.configLoadingImage(R.drawable.hh);
		finalbitmap.configRecycleImmediately(false);
		this.width = width;
		this.height=height;
		this.list=list;
	}
	public void setSeclection(int position) {
        clickTemp = position;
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
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		
		// A new cell is inflated only when there is no view to recycle. Otherwise the holder
		// stored in the view's tag is reused, which avoids repeating findViewById.
		if(convertView==null){
			holder_mates=new Viewholder_Mates();
			convertView=layoutInflater.inflate(R.layout.rzxc_item, null);
			holder_mates.pho_rzxc_item=(ImageView)convertView.findViewById(R.id.pho_rzxc_item);
			holder_mates.xc_name=(TextView)convertView.findViewById(R.id.rzxc_name);
			convertView.setTag(holder_mates);
		}else{
			holder_mates=(Viewholder_Mates)convertView.getTag();
		}
		String imageUrl=list.get(position).getUserimg();
		// The size is reapplied on each call; for example, a width of 100 gives a 100x110 image
		// area.
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width,width + 10);
		holder_mates.pho_rzxc_item.setLayoutParams(rl);
		
		if(!imageUrl.equals("")){
			// The url takes the AppUrl.picPage prefix, as on the student's own page, and is
			// requested at 200x210.
			finalbitmap.display(holder_mates.pho_rzxc_item,AppUrl.picPage+imageUrl,200,210);
		}else{
			// Setting the drawable directly also replaces any image a recycled cell was still
			// showing.
			holder_mates.pho_rzxc_item.setImageResource(R.drawable.kt);
		}
		// The name is set for every position, so a recycled cell never keeps the previous
		// student's name.
		holder_mates.xc_name.setText(list.get(position).getUsername());
		
		return convertView;
	}
	
	static class Viewholder_Mates{
		ImageView pho_rzxc_item;
		TextView xc_name;
	}
}
