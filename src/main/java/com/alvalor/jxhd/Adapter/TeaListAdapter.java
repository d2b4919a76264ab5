/*
 * Lists teachers, showing each one's avatar, name and remark in a recycled row held by a view
 * holder. Avatars load through FinalBitmap at 60x60 from AppUrl.picPage plus the image path, with
 * zp shown when the path is empty. The remark is rendered as HTML, or replaced by a fixed text
 * when it is empty. setSeclection stores one position, and that row is drawn with a grey
 * background on the next getView, while every other row is white.
 */
package com.alvalor.jxhd.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.TeacherBean;
import com.alvalor.jxhd.util.AppUrl;
import com.alvalor.jxhd.widget.MyGridView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class TeaListAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater layoutInflater;
	private List<TeacherBean> list;
	private FinalBitmap finalbitmap=null;
	private LinearLayout pic_ll;
	private MyGridView listview0;
	private int width,height;
	Viewholder_Mates holder_mates=null;
	/**
	 * -1 matches no position, because positions start at 0.
	 */
	private int clickTemp=-1;
	public TeaListAdapter(Context context,List<TeacherBean> list) {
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
		
		// Only a new row is inflated and searched for its three views. A recycled row supplies
		// them from its tag.
		if(convertView==null){
			holder_mates=new Viewholder_Mates();
			convertView=layoutInflater.inflate(R.layout.tea_item, null);
			holder_mates.pho_rzxc_item=(ImageView)convertView.findViewById(R.id.tea_head_lv);
			holder_mates.xc_name=(TextView)convertView.findViewById(R.id.tea_name_lv);
			holder_mates.classView=(TextView) convertView.findViewById(R.id.tea_class_lv);
			convertView.setTag(holder_mates);
		}else{
			holder_mates=(Viewholder_Mates)convertView.getTag();
		}
		String imageUrl=list.get(position).getUserimg();	
		
		// An empty image path shows the zp drawable, which also clears a recycled row's old
		// avatar. Otherwise the image loads asynchronously, with hh shown meanwhile.
		if(!imageUrl.equals("")){
			finalbitmap.display(holder_mates.pho_rzxc_item,AppUrl.picPage+imageUrl,60,60);
		}else{
			holder_mates.pho_rzxc_item.setImageResource(R.drawable.zp);
		}	
		holder_mates.xc_name.setText(list.get(position).getUsername());
		
		// An empty remark gets the fixed placeholder text. Otherwise Html.fromHtml turns the
		// remark's markup into styled text, so tags such as line breaks display as formatting.
		if(list.get(position).getRemark().equals(""))
		{
			holder_mates.classView.setText("..暂无简介");
		}else
		{
			holder_mates.classView.setText(Html.fromHtml(list.get(position).getRemark()));
		}
		
		// Both branches set a background so that a recycled row does not keep the grey highlight
		// of the previously selected position.
		if (clickTemp == position) {
           convertView.setBackgroundResource(R.drawable.shape_grey_listview);
       }else {
           convertView.setBackgroundResource(R.drawable.shape_white_listview);
       }
		
		return convertView;
	}
	static class Viewholder_Mates{
		ImageView pho_rzxc_item;
		TextView xc_name;
		TextView classView;
	}
}
