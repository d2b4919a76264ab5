/*
 * Adapts a list of QunPeopleInfo entries into group-member rows, each showing an avatar, a name
 * and either an invite button or an already-invited label. getView inflates a fresh row for each
 * call and fills it from the entry at that position. The invite click is routed back to the
 * hosting QunPeopleActivity, so the Context passed in must be that activity. The jxtcode given at
 * construction is compared with each entry's teacher id, and a matching member gets neither invite
 * control.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.activity.QunPeopleActivity;
import com.alvalor.tschoolforandroidmobile.vo.QunPeopleInfo;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class QunPeopleListAdapter extends BaseAdapter{

	private LayoutInflater myInflater = null;
	private Context context;
	private ArrayList<QunPeopleInfo> list;
	private FinalBitmap fb;
	private ImageLoader imageLoader;
	/**
	 * Teacher id whose row shows neither invite control; equals is called on it in getView, so it
	 * must not be null.
	 */
	private String jxtcode;
	
	public QunPeopleListAdapter (Context context,ArrayList<QunPeopleInfo> list, String jxtcode){
		this.context = context;
    	this.list = list;
    	myInflater = LayoutInflater.from(this.context);
    	fb = FinalBitmap.create(this.context);
    	imageLoader = ImageLoader.getInstance();
    	this.jxtcode = jxtcode;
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
	public View getView( final int position, View convertView, ViewGroup parent) {
		View view = myInflater.inflate(R.layout.item_qun_people, null);
		final QunPeopleInfo qpi= list.get(position);
		
		// The avatar is loaded only for a non-null, non-empty URL; otherwise the layout's own
		// image stays.
		if(qpi.getUserimg() !=null && !qpi.getUserimg().isEmpty()){
			ImageView img_view = (ImageView) view.findViewById(R.id.img_view);
			imageLoader.displayImage(qpi.getUserimg(), img_view,ImageLoaderOption.getOption());
		}
		
		TextView user_name = (TextView) view.findViewById(R.id.user_name);
		user_name.setText(qpi.getTeachername());
		
		ImageView yaoqing_button = (ImageView) view.findViewById(R.id.yaoqing_button);
		TextView yiyaoqing_button = (TextView) view.findViewById(R.id.yiyaoqing_button);
		// Only the exact string "0" from getIsyq shows the invite button; any other value, null
		// included, shows the invited label instead.
		if("0".equals(qpi.getIsyq())){
			yiyaoqing_button.setVisibility(View.GONE);
			yaoqing_button.setVisibility(View.VISIBLE);
			yaoqing_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The cast assumes the adapter was built with a QunPeopleActivity; with any
					// other context the click throws ClassCastException. The position is passed
					// along so the activity can find the same row again.
					QunPeopleActivity qpa = (QunPeopleActivity) QunPeopleListAdapter.this.context; 
					qpa.showYaoQingDialog(qpi.getTeachername(), qpi.getTeacherid(), position);
				}
			});
			}else{
				yiyaoqing_button.setVisibility(View.VISIBLE);
				yaoqing_button.setVisibility(View.GONE);
			}
		
		//判断邀请人员是否是教相通，如果是教相通不显示邀请按钮，也不显示已邀
		if(jxtcode.equals(qpi.getTeacherid())){
			yiyaoqing_button.setVisibility(View.GONE);
			yaoqing_button.setVisibility(View.GONE);
		}
		return view;
	}
	
	static class ViewHolder {		
		TextView name;		
		ImageView img;
	}
	
}
