/*
 * Renders MyDongTaiItem feed entries in the same dt_item layout as DongTaiAdapter, adding a "To:"
 * line naming the entry's receiver when one is set. Each row shows the author, HTML content, time,
 * a head image, at most one picture, the reply count and an optional nested reply. A FinalBitmap
 * instance created in the constructor loads remote images from AppUrl.picPage plus the stored
 * path. Row views are cached in a ViewHolder tag, and each optional view gets an explicit
 * visibility on every bind so recycled rows stay consistent.
 */
package com.alvalor.jxhd.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.MyDongTaiItem;
import com.alvalor.jxhd.util.AppUrl;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class DongTai_I_Adapter extends BaseAdapter {
    private Context context;
    private List<MyDongTaiItem> list;
    private LayoutInflater inflater;
    private LayoutInflater myInflater = null;
    private Animation zAnimation;
    private FinalBitmap fb;

	public DongTai_I_Adapter(Context context, List<MyDongTaiItem> list) {
		super();
		this.context = context;
		this.list = list;
		fb = FinalBitmap.create(context); 
		// This instance shows the hh drawable while an image is loading, whereas DongTaiAdapter
		// sets a load-fail image instead.
		fb.configLoadingImage(R.drawable.hh);
		fb.configRecycleImmediately(false);
		zAnimation = AnimationUtils.loadAnimation(this.context,R.anim.zan);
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
	public View getView(int position, View v, ViewGroup parent) {
		// Filled by one of two paths: a new ViewHolder for an inflated row, or the tag of a
		// recycled row.
		ViewHolder holder;
		inflater = LayoutInflater.from(context);
		if (v == null) {
			holder = new ViewHolder();
			v = inflater.inflate(R.layout.dt_item, null);
			holder.nameView = (TextView) v.findViewById(R.id.name_log);
			holder.contentView = (TextView) v.findViewById(R.id.content_log);
			holder.timeView = (TextView) v.findViewById(R.id.time_log);
			holder.headimg = (ImageView) v.findViewById(R.id.imagehead_log);
			holder.hfLayout = (RelativeLayout) v.findViewById(R.id.hf_rel);
			holder.h_nameView = (TextView) v.findViewById(R.id.h_name_tv);
			holder.h_contentView = (TextView) v.findViewById(R.id.h_content_tv);
			holder.h_timeView = (TextView) v.findViewById(R.id.h_time_tv);
			holder.zanTextView = (TextView) v.findViewById(R.id.zan_log_tv);
			holder.plTextView = (TextView) v.findViewById(R.id.pinglun_log);
			holder.zanView = (ImageView) v.findViewById(R.id.zan_log);
			holder.plView = (ImageView) v.findViewById(R.id.pinglun_img_log);
			holder.picView = (ImageView) v.findViewById(R.id.pic_log);
			holder.dt_cla_name = (TextView) v.findViewById(R.id.dt_cla_name);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		holder.nameView.setText(list.get(position).getUsername());
		holder.contentView.setText(Html.fromHtml(list.get(position).getContent()));
		holder.timeView.setText(list.get(position).getAddtime());
		
		String userhead = list.get(position).getUserimg();
    	// An empty head path falls back to the local kt drawable. getUserimg() must not be null,
    	// since it is dereferenced directly.
    	if(!userhead.equals("")){
    	 fb.display(holder.headimg, AppUrl.picPage+userhead,49,49);
    	}else{
    		holder.headimg.setImageResource(R.drawable.kt);
    	}	
    	
    	// The picture is hidden up front and made visible only once a non-empty first path is
    	// found. Every path below therefore ends with a known visibility.
    	holder.picView.setVisibility(View.GONE);
    	
    	// Only the first image is used, decoded at 150 by 120. Further entries of getImgList() are
    	// not displayed.
    	if(list.get(position).getImgList().size()>0){
    	String picurl = list.get(position).getImgList().get(0);
    	if(!picurl.equals("")){
    		 // The first image takes the AppUrl.picPage prefix, as the head image does.
    		 fb.display(holder.picView, AppUrl.picPage+list.get(position).getImgList().get(0),150,120);
    	  holder.picView.setVisibility(View.VISIBLE);
    	}else{
      		holder.picView.setImageResource(R.drawable.photo);
      		holder.picView.setVisibility(View.GONE);
      	}	
    	}	else{
    		holder.picView.setVisibility(View.GONE);
    	}
    	// Prefixes a fixed label to getRepcount().
    	holder.plTextView.setText("评论" + list.get(position).getRepcount());
    	
		// A non-empty reply author shows the nested reply block. Otherwise the block is hidden and
		// its texts are emptied so a reused row shows none of an earlier reply.
		if(!list.get(position).getFusername().equals("")){
			holder.hfLayout.setVisibility(View.VISIBLE);
			holder.h_nameView.setText(list.get(position).getFusername()+":");
			holder.h_contentView.setText(Html.fromHtml(list.get(position).getFcontent()));
			holder.h_timeView.setText(list.get(position).getFaddtime());
		} else {
			holder.hfLayout.setVisibility(View.GONE);
			holder.h_nameView.setText("");
			holder.h_contentView.setText("");
			holder.h_timeView.setText("");
		}
		
		// getRecvname() must not be null. A non-empty value is shown with a "To:" prefix, so
		// receiver "Class 3" displays "To:Class 3"; an empty value hides the line.
		if(!list.get(position).getRecvname().equals("")){
			holder.dt_cla_name.setText("To:" + list.get(position).getRecvname());
			holder.dt_cla_name.setVisibility(View.VISIBLE);
		} else {
			holder.dt_cla_name.setVisibility(View.GONE);
         }
	    
		return v;
	}
	
	
	static class ViewHolder {
		ImageView headimg,zanView,plView,picView;
		TextView nameView, contentView, timeView,zanTextView,plTextView,h_nameView,h_contentView,h_timeView,dt_cla_name;
		RelativeLayout hfLayout;

		
	}
	
	

}
