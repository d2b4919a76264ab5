/*
 * Renders feed entries (DongTaiItem) in dt_item rows: author, HTML content, time, a head image, at
 * most one picture, a reply count and an optional nested reply block. One FinalBitmap instance
 * created in the constructor loads every remote image, with URLs built as AppUrl.picPage plus the
 * item's stored path. Row views are cached in a ViewHolder kept as the row's tag. Every optional
 * part is set in both its shown and its hidden branch, so a recycled row never keeps another
 * item's picture or reply.
 */
package com.alvalor.jxhd.Adapter;

import android.content.Context;
import android.text.Html;
import android.util.Log;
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
import com.alvalor.jxhd.bean.DongTaiItem;
import com.alvalor.jxhd.util.AppUrl;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class DongTaiAdapter extends BaseAdapter {
    private Context context;
    private List<DongTaiItem> list;
    private LayoutInflater inflater;
    private LayoutInflater myInflater = null;
    private Animation zAnimation;
    private FinalBitmap fb;

	public DongTaiAdapter(Context context, List<DongTaiItem> list) {
		super();
		this.context = context;
		this.list = list;
		 // A failed image load shows R.drawable.photo in place of the remote image.
		 fb = FinalBitmap.create(context); 
		 fb.configLoadfailImage(R.drawable.photo);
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
		// The ViewHolder is created and tagged only for a fresh row; every later bind reads it
		// back from the tag.
		inflater = LayoutInflater.from(context);
		if (v == null) {
			ViewHolder holder = new ViewHolder();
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
			holder.c_nameView = (TextView) v.findViewById(R.id.dt_cla_name);
			v.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) v.getTag();
		
		// dt_item is also inflated by DongTai_I_Adapter, which fills this class-name view; here it
		// is always hidden.
		holder.c_nameView.setVisibility(View.GONE);
		holder.nameView.setText(list.get(position).getUsername());
		// Html.fromHtml turns the content's markup into styled text, so tags in the string are
		// rendered rather than shown literally.
		holder.contentView.setText(Html.fromHtml(list.get(position).getContent()));
		holder.timeView.setText(list.get(position).getAddtime());
		
		String userhead = list.get(position).getUserimg();
    	// getUserimg() is compared directly, so it must not be null. An empty value uses the local
    	// hh drawable with no network load. Otherwise the head is loaded from AppUrl.picPage plus
    	// the path at 49 by 49.
    	if(!userhead.equals("")){
    	 fb.display(holder.headimg,AppUrl.picPage+userhead,49,49);
    	}else{
    		holder.headimg.setImageResource(R.drawable.hh);
    	}	
    	
    	// Only the first entry of getImgList() is shown, at 150 by 120. An empty list or an empty
    	// first path hides the picture view and resets its drawable, so a recycled row does not
    	// briefly show an earlier item's image.
    	if(list.get(position).getImgList().size()>0){
    	String picurl = list.get(position).getImgList().get(0);
    	if(!picurl.equals("")){
    		Log.i("ii", picurl);
    	  fb.display(holder.picView, AppUrl.picPage+picurl,150,120);
    	  holder.picView.setVisibility(View.VISIBLE);
    	}else{
      		holder.picView.setImageResource(R.drawable.hh);
      		holder.picView.setVisibility(View.GONE);
      	}	
    	}else{
    		holder.picView.setImageResource(R.drawable.hh);
    		holder.picView.setVisibility(View.GONE);
    	}
    	
    	// Prefixes a fixed label to the reply count returned by getRepcount.
    	holder.plTextView.setText("评论" + list.get(position).getRepcount());
    	
		// A non-empty getFusername() marks a nested reply, so the reply block is shown with that
		// name followed by a colon, its HTML content and its time. Otherwise the block is hidden
		// and its three texts are cleared.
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
	
		ImageView zanView = holder.zanView;
		return v;
	}
	
	
	static class ViewHolder {
		ImageView headimg,zanView,plView,picView;
		TextView nameView, contentView, timeView,zanTextView,plTextView,h_nameView,h_contentView,h_timeView,c_nameView;
		RelativeLayout hfLayout;
		
	}

}
