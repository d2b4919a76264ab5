/*
 * Renders the saved-messages list for JYHDActivity, with an optional per-row checkbox selection
 * mode. The adapter shares the message list with its caller and keeps a parallel checkList of
 * Booleans indexed by row position. setList must be called so that checkList covers every message
 * before setFlag(true) and the next redraw, because getView reads checkList by position whenever
 * the flag is set. Rows route reply, contact lookup and delete clicks back to JYHDActivity.
 * updateOne lets the caller tick a visible row's checkbox without redrawing the list.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.activity.JYHDActivity;
import com.alvalor.tschoolforandroidmobile.vo.MyMessage;

import java.util.ArrayList;

public class JYHDCollListAdapter extends BaseAdapter{
	
	ArrayList<MyMessage> list;
	private Context context;
	private LayoutInflater myInflater=null;
	/**
	 * When true, getView shows the checkboxes and restores their state from checkList; when false
	 * they are hidden.
	 */
	private boolean flag;

	/**
	 * Checked state per row, using the same indexes as list; it is filled by setList and written
	 * by each row's checkbox listener.
	 */
	private ArrayList<Boolean> checkList; 
	
	/**
	 * Compared with each message's SENDID to tell the user's own messages from those of other
	 * senders.
	 */
	private String userId;
	private boolean hasSimCard;

	public JYHDCollListAdapter(Context context,ArrayList<MyMessage> list,String userId,boolean hasSimCard) {
		super();
		this.context = context;
		this.list = list;
		this.myInflater= LayoutInflater.from(this.context);
		this.userId = userId;
		this.hasSimCard = hasSimCard;
		this.flag = false;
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
		convertView=myInflater.inflate(R.layout.item_jyhd_coll, null);
        
        // An empty sender name leaves the layout's default text in place.
        if(!list.get(position).getSENDNAME().isEmpty()){
        	TextView shenfen_str = (TextView)convertView.findViewById(R.id.shenfen_str);
        	shenfen_str.setText(list.get(position).getSENDNAME());
        }
        
        CheckBox check = (CheckBox)convertView.findViewById(R.id.remember_cb);
        if(flag){
        	check.setVisibility(View.VISIBLE);
        	// The saved state is applied before the listener is attached below, so restoring it
        	// does not write back into checkList.
        	check.setChecked(checkList.get(position));
        }
        else{
        	check.setVisibility(View.GONE);
        }
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				checkList.set(position, isChecked);
			}
		});
        
        TextView shenfen_date = (TextView)convertView.findViewById(R.id.shenfen_date);
        // Only the part before the first space is shown; a value with no space is shown whole.
        shenfen_date.setText(list.get(position).getSUBMITTIME().split(" ")[0]);
        
        TextView content_text = (TextView)convertView.findViewById(R.id.content_text);
        // attachment links are cut from the list preview
        if(list.get(position).getCONTENT().contains("http://userfile.schoolfiles.example/jxtfile/")){
        	// spStr[0] is the text before the first attachment link. Content that begins with the
        	// link yields an empty first piece, so only the appended note shows.
        	String[] spStr = list.get(position).getCONTENT().split("http://userfile.schoolfiles.example/jxtfile/");
        	content_text.setText(spStr[0]+"（注：该内容带有图片或语音，点击进入详情查看）");
        }
        else{
        	content_text.setText(list.get(position).getCONTENT());
        }
        
        LinearLayout huifu_layout = (LinearLayout)convertView.findViewById(R.id.huifu_layout);
        ImageView shenfen_phone = (ImageView) convertView.findViewById(R.id.shenfen_phone);
        // Reply and contact lookup are wired only for messages sent by someone other than userId.
        if(!list.get(position).getSENDID().equals(userId)){
        	huifu_layout.setOnClickListener(new OnClickListener(){
            	public void onClick(View v) {
            		Log.i("test", "huifu_layout");
            		JYHDActivity jyhdActivity = (JYHDActivity)context;
            		jyhdActivity.huifu(list.get(position).getSENDNAME(), list.get(position).getSENDID());
            	}
            });
            
            shenfen_phone.setOnClickListener(new OnClickListener(){
            	public void onClick(View v) {
            		JYHDActivity jyhdActivity = (JYHDActivity)context;
            		jyhdActivity.getPersonalInfo(list.get(position).getSENDID());
            	}
            });
        	
            // Without a SIM card the contact icon is removed, even for messages from other
            // senders.
            if(!hasSimCard){
        		shenfen_phone.setVisibility(View.GONE);
        	}
        }
        else{
        	// INVISIBLE keeps the reply area's space in the row, while GONE removes the contact
        	// icon entirely.
        	huifu_layout.setVisibility(View.INVISIBLE);
        	shenfen_phone.setVisibility(View.GONE);
        }
        
        LinearLayout shanchu_layout = (LinearLayout)convertView.findViewById(R.id.shanchu_layout);
        shanchu_layout.setOnClickListener(new OnClickListener(){
        	public void onClick(View v) {
        		Log.i("test", "shanchu_layout");
        		JYHDActivity jyhdActivity = (JYHDActivity)context;
        		// The "Coll" tag tells showDelDialog which list the message id belongs to; the
        		// received lists pass "RECV" instead.
        		jyhdActivity.showDelDialog("Coll",list.get(position).getMESSAGEID());
        	}
        });
        
		return convertView;
	}
	
	public void setFlag(boolean flag){
		this.flag = flag;
	}
	
	public boolean getFlag(){
		return this.flag;
	}
	
	/**
	 * The given list becomes checkList and gets one false appended per message it lacks, so after
	 * a next page only the new rows are added.
	 */
	public void setList(ArrayList<Boolean> checkList) {   
        this.checkList = new ArrayList<Boolean>();
        this.checkList = checkList;
        for(int i=checkList.size();i<list.size();i++){
        	this.checkList.add(false);
        }
    }  
	
	public void updateOne(ListView listView, int position, boolean isChecked) {
    	int visiblePosition = listView.getFirstVisiblePosition();
    	// Child views are indexed from the first visible row, so the child index is the offset:
    	// with first visible row 10, position 12 is child 2.
    	View view = listView.getChildAt(position - visiblePosition);
    	CheckBox c = (CheckBox) view.findViewById(R.id.remember_cb);
    	c.setChecked(isChecked);
    }

}
