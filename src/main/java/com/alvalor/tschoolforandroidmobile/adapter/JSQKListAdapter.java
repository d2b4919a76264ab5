/*
 * Builds one row per JSQKInfo for a list shown in JSQKActivity: the row shows the item's ask
 * content and offers three preset-answer buttons plus a free-text box. Every choice ends in
 * JSQKActivity.showDialog with the item's pjxtcode and msgid, a composed parent message and the
 * bare answer text. The hosting context must therefore be a JSQKActivity, or the cast inside each
 * click handler fails. The list passed in is the caller's own object, so count and items follow
 * whatever the caller later puts in it.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.activity.JSQKActivity;
import com.alvalor.tschoolforandroidmobile.vo.JSQKInfo;

import java.util.ArrayList;

public class JSQKListAdapter extends BaseAdapter{
	
	ArrayList<JSQKInfo> list;
	private Context context;
	private LayoutInflater myInflater=null;
	
	public JSQKListAdapter(Context context,ArrayList<JSQKInfo> list) {
		super();
		this.context = context;
		this.list = list;
		this.myInflater= LayoutInflater.from(this.context);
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row without a parent, so the listeners below are bound only to
		// the item at this position.
		convertView=myInflater.inflate(R.layout.item_jsqk, null);
        final JSQKInfo ji=(JSQKInfo)getItem(position);
        
        TextView title_view = (TextView)convertView.findViewById(R.id.title_view);
        title_view.setText(ji.getAskcontent());
        
        final Button lianghao_button = (Button)convertView.findViewById(R.id.lianghao_button);
        // The three preset buttons differ only in the closing phrase. Each uses its own trimmed
        // label twice, once in the message after the fixed prefix and once as the answer argument.
        // Each passes null as the last argument because there is no text box to hand over.
        lianghao_button.setOnClickListener(new OnClickListener(){
        	public void onClick(View v) {
        		JSQKActivity ja = (JSQKActivity)context;
                ja.showDialog(ji.getPjxtcode(),ji.getMsgid(),"亲爱的家长，宝贝今日在园饮食情况是："+lianghao_button.getText().toString().trim()+"，继续保持哦！",lianghao_button.getText().toString().trim(),null);
            }  
            });
        final Button yiban_button = (Button)convertView.findViewById(R.id.yiban_button);
        yiban_button.setOnClickListener(new OnClickListener(){
        	public void onClick(View v) {
        		JSQKActivity ja = (JSQKActivity)context;
                ja.showDialog(ji.getPjxtcode(),ji.getMsgid(),"亲爱的家长，宝贝今日在园饮食情况是："+yiban_button.getText().toString().trim()+"，继续加油哦！",yiban_button.getText().toString().trim(),null);
            }  
            });
        final Button jiaocha_button = (Button)convertView.findViewById(R.id.jiaocha_button);
        jiaocha_button.setOnClickListener(new OnClickListener(){
        	public void onClick(View v) {
        		JSQKActivity ja = (JSQKActivity)context;
                ja.showDialog(ji.getPjxtcode(),ji.getMsgid(),"亲爱的家长，宝贝今日在园饮食情况是："+jiaocha_button.getText().toString().trim()+"，家长要多多关注哦！",jiaocha_button.getText().toString().trim(),null);
            }  
            });
        
        final EditText send_edit = (EditText)convertView.findViewById(R.id.send_edit);
        // Clicking the text box asks for focus explicitly.
        send_edit.setOnClickListener(new OnClickListener(){
        	public void onClick(View v) {
        		send_edit.requestFocus();
        	}
        });
        
        Button send_button = (Button)convertView.findViewById(R.id.send_button);
        send_button.setOnClickListener(new OnClickListener(){
        	public void onClick(View v) {
        		// Blank or whitespace-only input shows a toast and sends nothing; for example "  "
        		// trims to "" and stops here.
        		if(send_edit.getText().toString().trim().isEmpty()){
        			Toast.makeText(context, "请先输入饮食情况", Toast.LENGTH_LONG).show();
               	}
        		else{
        			JSQKActivity ja = (JSQKActivity)context;
                    // Unlike the preset buttons, the message has no closing phrase, and the
                    // EditText itself is passed as the last argument so showDialog can reach the
                    // box the text came from.
                    ja.showDialog(ji.getPjxtcode(),ji.getMsgid(),"亲爱的家长，宝贝今日在园饮食情况是："+send_edit.getText().toString().trim(),send_edit.getText().toString().trim(),send_edit);
        		}
            }  
            });
		
		return convertView;
	}

}
