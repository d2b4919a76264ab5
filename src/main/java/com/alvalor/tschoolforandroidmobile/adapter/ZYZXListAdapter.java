/*
 * Adapter for reply rows built from XYZXInfo entries. One hasReplay flag, true by default and
 * changed through setHasReplay, decides for every row whether the reply layout with avatar, name,
 * time and decoded content is shown or the no-reply layout instead; a change applies to rows built
 * after it. showPictures wraps a list of image URLs in Photo objects and opens ShowPictureActivity
 * at a chosen index.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.activity.ShowPictureActivity;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.tschoolforandroidmobile.vo.XYZXInfo;
import com.alvalor.utils.ImageLoaderOption;
import com.alvalor.utils.MyTextViewEx;

import java.net.URLDecoder;
import java.util.ArrayList;

public class ZYZXListAdapter extends BaseAdapter
{
	
	private Context context;
	private LayoutInflater myInflater = null;
	private ArrayList<XYZXInfo> list ;
	private boolean hasReplay=true;
	public ZYZXListAdapter(Context context,ArrayList<XYZXInfo> list)
	{
		this.context=context;
		this.list=list;
	}
	
	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// The inflater is fetched again and a new row inflated on every call, so convertView is
		// never reused and both layouts' visibility is always set from scratch.
		myInflater = LayoutInflater.from(context);
		convertView = myInflater.inflate(R.layout.item_xyzx, null);
		
		RelativeLayout hasLayout = (RelativeLayout)convertView.findViewById(R.id.real_replay);
		RelativeLayout noLayout = (RelativeLayout)convertView.findViewById(R.id.no_replay);
		if(hasReplay){
		ImageView ivPhoto = (ImageView)convertView.findViewById(R.id.ivPhoto);
		// An empty address skips loading; getUserimg must not return null here, since equals is
		// called on it.
		if (!list.get(position).getUserimg().equals("")){
			ImageLoaderOption.imageLoader.displayImage(list.get(position).getUserimg(), ivPhoto, ImageLoaderOption.option);
		}
		// 姓名
		TextView tvName = (TextView)convertView.findViewById(R.id.tvName);
		tvName.setText(list.get(position).getUsername());		
		// 时间
		TextView tvTime = (TextView)convertView.findViewById(R.id.tvTime);
		tvTime.setText(list.get(position).getReptime());		
		// 内容
		MyTextViewEx tvContent = (MyTextViewEx)convertView.findViewById(R.id.content);
		
		// If decoding throws, the raw content is shown undecoded, or an empty string when it is
		// null. Text containing "[" goes to insertGif instead of setText.
		String decStr = "";
		try {
			decStr = URLDecoder.decode(list.get(position).getRepcontent());
		} catch (Exception e) {
			e.printStackTrace();
			decStr = list.get(position).getRepcontent() != null ? list.get(position).getRepcontent() : "";
		}
		if(decStr.contains("[")){
			tvContent.insertGif(decStr);
		}else{
			tvContent.setText(decStr);
		}
		hasLayout.setVisibility(View.VISIBLE);
		noLayout.setVisibility(View.GONE);
		}else{
			hasLayout.setVisibility(View.GONE);
			noLayout.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	public void showPictures(ArrayList<String> lshowimg,int position)
	{
		ArrayList<Photo> photos=new ArrayList<Photo>();
		for(int j=0;j<lshowimg.size();j++)
		{
			// Each URL is passed as both the second and third Photo argument, with the other three
			// left empty.
			Photo p=new Photo("",lshowimg.get(j),lshowimg.get(j),"","");
			photos.add(p);
		}
		
		Intent intent=new Intent();
		intent.setClass(context, ShowPictureActivity.class);
		Bundle b=new Bundle();
		// ShowPictureActivity receives the list under "photoList" and the starting index under
		// "count".
		b.putSerializable("photoList", photos);
		b.putInt("count", position);
		intent.putExtras(b);
		context.startActivity(intent);
	}

	public void setHasReplay(boolean b){
		hasReplay = b;
	}
}
