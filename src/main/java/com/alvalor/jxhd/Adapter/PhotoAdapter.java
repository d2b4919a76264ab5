/*
 * Shows a grid of person pictures in square cells whose side is the width passed to the
 * constructor. Cells are recycled through a view holder and loaded with FinalBitmap. setSeclection
 * marks one position, and that cell is drawn with a blue border on the next getView, while every
 * other cell gets the plain frame.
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

import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.PersonPicture;
import com.alvalor.jxhd.util.AppUrl;
import com.alvalor.jxhd.widget.MyGridView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PhotoAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater layoutInflater;
	private List<PersonPicture> list;
	private FinalBitmap finalbitmap=null;
	private LinearLayout pic_ll;
	private MyGridView listview0;
	private int width;
	Viewholder_Mates holder_mates=null;
	/**
	 * -1 means nothing is selected, because positions start at 0.
	 */
	private int clickTemp=-1;
	public PhotoAdapter(Context context,List<PersonPicture> list,int width) {
		this.context = context;
		layoutInflater=  LayoutInflater.from(context);		
		finalbitmap = FinalBitmap.create(context);
		finalbitmap.configLoadingImage(R.drawable.hh);
		finalbitmap.configRecycleImmediately(false);
		this.width = width;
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

		if(convertView==null){
			holder_mates=new Viewholder_Mates();
			convertView=layoutInflater.inflate(R.layout.per_xc_item, null);
			holder_mates.pho_rzxc_item=(ImageView)convertView.findViewById(R.id.pho_rzxc_item);
			convertView.setTag(holder_mates);
		}else{
			holder_mates=(Viewholder_Mates)convertView.getTag();
		}
		String imageUrl=list.get(position).getShowimg();	
		
		// Layout params are set on every call, so a recycled view always takes the current width x
		// width size.
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width,width);
		holder_mates.pho_rzxc_item.setLayoutParams(rl);
		
		// An empty url falls back to the zp drawable. Otherwise the image is requested at width by
		// width - 20; for example, a width of 200 asks for 200x180.
		if(!imageUrl.equals("")){
			finalbitmap.display(holder_mates.pho_rzxc_item,AppUrl.picPage+imageUrl,width,width - 20);
		}else{
			holder_mates.pho_rzxc_item.setImageResource(R.drawable.zp);
		}	
			
		// Both branches set a background so that a recycled cell does not keep the highlight of an
		// earlier position.
		if (clickTemp == position) {
            holder_mates.pho_rzxc_item.setBackgroundResource(R.drawable.shape_blue);
        }else {
            holder_mates.pho_rzxc_item.setBackgroundResource(R.drawable.shape_pic);
        }
		return convertView;
	}
	
	static class Viewholder_Mates{
		ImageView pho_rzxc_item;
	}
}
