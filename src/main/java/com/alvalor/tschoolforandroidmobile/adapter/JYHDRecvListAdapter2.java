/*
 * Renders received messages for InboxInfo2Activity with the same row logic as the JYHDActivity
 * version, but with its own layout, icon and host. The context must be an InboxInfo2Activity,
 * since every click handler casts it before calling huifu, forwardMessage, gotoColl, showDelDialog
 * or getPersonalInfo. Each handler looks up its message by the captured position in the shared
 * list when clicked. The action therefore uses whatever the list holds at that position at that
 * moment.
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
import com.alvalor.tschoolforandroidmobile.activity.InboxInfo2Activity;
import com.alvalor.tschoolforandroidmobile.vo.MyMessage;

import java.util.ArrayList;

public class JYHDRecvListAdapter2 extends BaseAdapter{
	
	ArrayList<MyMessage> list;
	private Context context;
	private LayoutInflater myInflater=null;
	private boolean hasSimCard;

	public JYHDRecvListAdapter2(Context context,ArrayList<MyMessage> list,boolean hasSimCard) {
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
		// A fresh item_jyhd_recv2 row is inflated each time without a parent, so no earlier row's
		// listeners remain.
		convertView=myInflater.inflate(R.layout.item_jyhd_recv2, null);
        
        TextView shenfen_str = (TextView)convertView.findViewById(R.id.shenfen_str);
        shenfen_str.setText(list.get(position).getSENDNAME());
        
        TextView shenfen_date = (TextView)convertView.findViewById(R.id.shenfen_date);
        shenfen_date.setText(list.get(position).getSUBMITTIME());
        
        TextView content_text = (TextView)convertView.findViewById(R.id.content_text);
        // attachment links are cut from the list preview
        if(list.get(position).getCONTENT().contains("http://userfile.schoolfiles.example/jxtfile/")){
        	// The first split piece holds the text before any link; for example "note" + link +
        	// "x" shows "note" followed by the details hint.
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
        		InboxInfo2Activity inboxInfo2Activity = (InboxInfo2Activity)context;
        		inboxInfo2Activity.huifu(list.get(position).getSENDNAME(), list.get(position).getSENDID());
        	}
        });
        
        LinearLayout zhuanfa_layout = (LinearLayout)convertView.findViewById(R.id.zhuanfa_layout);
        zhuanfa_layout.setOnClickListener(new OnClickListener(){
        	public void onClick(View v) {
        		Log.i("test", "zhuanfa_layout");
        		InboxInfo2Activity inboxInfo2Activity = (InboxInfo2Activity)context;
        		// The full content is forwarded, links included, not the trimmed preview.
        		inboxInfo2Activity.forwardMessage(list.get(position).getCONTENT());
        	}
        });
        
        LinearLayout shoucang_layout = (LinearLayout)convertView.findViewById(R.id.shoucang_layout);
        shoucang_layout.setOnClickListener(new OnClickListener(){
        	public void onClick(View v) {
        		InboxInfo2Activity inboxInfo2Activity = (InboxInfo2Activity)context;
        		// The sender id and full content go to gotoColl; the message id is not passed.
        		inboxInfo2Activity.gotoColl(list.get(position).getSENDID(), list.get(position).getCONTENT());
        	}
        });
        
        LinearLayout shanchu_layout = (LinearLayout)convertView.findViewById(R.id.shanchu_layout);
        shanchu_layout.setOnClickListener(new OnClickListener(){
        	public void onClick(View v) {
        		Log.i("test", "shanchu_layout");
        		InboxInfo2Activity inboxInfo2Activity = (InboxInfo2Activity)context;
        		// The "RECV" tag marks the id as a received message for showDelDialog.
        		inboxInfo2Activity.showDelDialog("RECV",list.get(position).getMESSAGEID());
        	}
        });
        
        ImageButton shenfen_phone = (ImageButton) convertView.findViewById(R.id.shenfen_phone);
        shenfen_phone.setOnClickListener(new OnClickListener(){
        	public void onClick(View v) {
        		InboxInfo2Activity inboxInfo2Activity = (InboxInfo2Activity)context;
        		inboxInfo2Activity.getPersonalInfo(list.get(position).getSENDID());
        	}
        });
        // Hiding the contact button when there is no SIM card leaves its listener in place, but
        // the button can no longer be tapped.
        if(!hasSimCard){
    		shenfen_phone.setVisibility(View.GONE);
    	}
        
        // Rows whose getIsread() is exactly "0" get jyhd_recv_icon as the icon background. Null or
        // any other value keeps the layout default, since the comparison starts from the literal.
        if("0".equals(list.get(position).getIsread())){
        	ImageView imgView = (ImageView)convertView.findViewById(R.id.shenfen_icon);
        	imgView.setBackgroundResource(R.drawable.jyhd_recv_icon);
        }
        
		return convertView;
	}

}
