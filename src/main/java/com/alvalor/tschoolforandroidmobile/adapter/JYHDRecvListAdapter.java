/*
 * Renders the received-messages list for JYHDActivity, one row per MyMessage from a list shared
 * with the caller. Each row shows the sender, submit time and a content preview. It wires reply,
 * forward, save, delete and contact-lookup areas to the matching JYHDActivity methods. The context
 * is cast at click time, so the adapter must be built with a JYHDActivity. Values are read from
 * list at click time by the captured position, not copied into the row.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.activity.JYHDActivity;
import com.alvalor.tschoolforandroidmobile.vo.MyMessage;

import java.util.ArrayList;

public class JYHDRecvListAdapter extends BaseAdapter{
	
	ArrayList<MyMessage> list;
	private Context context;
	private LayoutInflater myInflater=null;
	private boolean hasSimCard;

	public JYHDRecvListAdapter(Context context,ArrayList<MyMessage> list,boolean hasSimCard) {
		super();
		this.context = context;
		this.list = list;
		this.myInflater= LayoutInflater.from(this.context);
		this.hasSimCard = hasSimCard;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so nothing from a recycled view carries over.
		convertView=myInflater.inflate(R.layout.item_jyhd_recv, null);
        
        TextView shenfen_str = (TextView)convertView.findViewById(R.id.shenfen_str);
        shenfen_str.setText(list.get(position).getSENDNAME());
        
        TextView shenfen_date = (TextView)convertView.findViewById(R.id.shenfen_date);
        // Unlike the saved list, the full submit time is shown here.
        shenfen_date.setText(list.get(position).getSUBMITTIME());
        
        TextView content_text = (TextView)convertView.findViewById(R.id.content_text);
        // attachment links are cut from the list preview
        if(list.get(position).getCONTENT().contains("http://userfile.schoolfiles.example/jxtfile/")){
        	// Only the text before the first link is kept, and a fixed note is appended pointing
        	// the user to the details view for pictures or voice. Forward and save below still use
        	// the full content.
        	String[] spStr = list.get(position).getCONTENT().split("http://userfile.schoolfiles.example/jxtfile/");
        	content_text.setText(spStr[0]+"（注：该内容带有图片或语音，点击进入详情查看）");
        }
        else{
        	content_text.setText(list.get(position).getCONTENT());
        }
        
        LinearLayout huifu_layout = (LinearLayout)convertView.findViewById(R.id.huifu_layout);
        huifu_layout.setOnClickListener(new OnClickListener(){
        	public void onClick(View v) {
        		Log.i("test", "huifu_layout");
        		JYHDActivity jyhdActivity = (JYHDActivity)context;
        		jyhdActivity.huifu(list.get(position).getSENDNAME(), list.get(position).getSENDID());
        	}
        });
        
        LinearLayout zhuanfa_layout = (LinearLayout)convertView.findViewById(R.id.zhuanfa_layout);
        zhuanfa_layout.setOnClickListener(new OnClickListener(){
        	public void onClick(View v) {
        		Log.i("test", "zhuanfa_layout");
        		JYHDActivity jyhdActivity = (JYHDActivity)context;
        		// Forward passes the full content, attachment links included, not the shortened
        		// preview.
        		jyhdActivity.forwardMessage(list.get(position).getCONTENT());
        	}
        });
        
        LinearLayout shoucang_layout = (LinearLayout)convertView.findViewById(R.id.shoucang_layout);
        shoucang_layout.setOnClickListener(new OnClickListener(){
        	public void onClick(View v) {
        		JYHDActivity jyhdActivity = (JYHDActivity)context;
        		// Saving passes the sender id and the full content rather than the message id.
        		jyhdActivity.gotoColl(list.get(position).getSENDID(), list.get(position).getCONTENT());
        	}
        });
        
        LinearLayout shanchu_layout = (LinearLayout)convertView.findViewById(R.id.shanchu_layout);
        shanchu_layout.setOnClickListener(new OnClickListener(){
        	public void onClick(View v) {
        		Log.i("test", "shanchu_layout");
        		JYHDActivity jyhdActivity = (JYHDActivity)context;
        		// "RECV" marks the id as belonging to the received list for showDelDialog.
        		jyhdActivity.showDelDialog("RECV",list.get(position).getMESSAGEID());
        	}
        });
        
        ImageButton shenfen_phone = (ImageButton) convertView.findViewById(R.id.shenfen_phone);
        shenfen_phone.setOnClickListener(new OnClickListener(){
        	public void onClick(View v) {
        		JYHDActivity jyhdActivity = (JYHDActivity)context;
        		jyhdActivity.getPersonalInfo(list.get(position).getSENDID());
        	}
        });
        // The click listener stays attached; without a SIM card the button is only hidden.
        if(!hasSimCard){
    		shenfen_phone.setVisibility(View.GONE);
    	}
        
        // Only a value of exactly "0" changes the sender icon. Comparing from the literal side
        // means a null getIsread() keeps the default icon instead of throwing.
        if("0".equals(list.get(position).getIsread())){
        	ImageView imgView = (ImageView)convertView.findViewById(R.id.shenfen_icon);
        	imgView.setBackgroundResource(R.drawable.kaoqin_avatar);
        }
        
		return convertView;
	}

}
