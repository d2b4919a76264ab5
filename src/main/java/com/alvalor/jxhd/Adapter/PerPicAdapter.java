/*
 * Shows a grid of picture thumbnails. Rows are recycled through a view holder and loaded with
 * FinalBitmap, which displays the hh drawable while an image loads. setSeclection stores one
 * position, and that cell gets a blue border the next time it is drawn.
 */
package com.alvalor.jxhd.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.IPicture;
import com.alvalor.jxhd.util.AppUrl;
import com.alvalor.jxhd.widget.MyGridView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PerPicAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater layoutInflater;
	private List<IPicture> list;
	private FinalBitmap finalbitmap=null;
	private LinearLayout pic_ll;
	private MyGridView listview0;
	private int width,height;
	Viewholder_Mates holder_mates=null;
	/**
	 * -1 matches no position, because positions start at 0.
	 */
	private int clickTemp=-1;
	public PerPicAdapter(Context context,List<IPicture> list) {
		this.context = context;
		layoutInflater=  LayoutInflater.from(context);		
		finalbitmap = FinalBitmap.create(context);
		finalbitmap.configLoadingImage(R.drawable.hh);
		finalbitmap.configRecycleImmediately(false);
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
		String imageUrl=list.get(position).getImgurl();	
		
		// An empty url shows the placeholder directly. Otherwise the image is fetched from
		// AppUrl.picPage plus the url at 180x180.
		if(!imageUrl.equals("")){
			finalbitmap.display(holder_mates.pho_rzxc_item,AppUrl.picPage+imageUrl,180,180);
		}else{
			holder_mates.pho_rzxc_item.setImageResource(R.drawable.hh);
		}	
			
		// The border is set in both branches because a recycled view still carries the previous
		// item's border.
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
