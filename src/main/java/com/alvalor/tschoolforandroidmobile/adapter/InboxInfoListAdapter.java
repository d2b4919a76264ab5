/*
 * Shows one message bubble per MyMessage: its submit time, its text and an address line. The
 * address line is visible only for the power value given at construction. Text containing the
 * file-host prefix is shortened or kept and then given a fixed note pointing to the detail screen.
 * The content view gets a link movement method, so links in the message can be tapped.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.MyMessage;
import com.alvalor.utils.TextViewFixTouchConsume;

import java.util.List;

public class InboxInfoListAdapter extends BaseAdapter {

	private Context context;
	List<MyMessage> list;
	private int power;
	private LayoutInflater myInflater = null;

	public InboxInfoListAdapter(Context context, List<MyMessage> list,int power) {
		this.context = context;
		this.list = list;
		this.power = power;
		myInflater = LayoutInflater.from(this.context);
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
		View view = myInflater.inflate(R.layout.item_inboxinfo_left, null);
		TextView time_txt = (TextView) view.findViewById(R.id.time_txt);
		time_txt.setText(list.get(position).getSUBMITTIME());
		TextView address = (TextView)view.findViewById(R.id.address);
		// Only power 0 shows the address. With any other value the view stays hidden, even when
		// its text is set below.
		if(this.power == 0)
			address.setVisibility(View.VISIBLE);
		else
			address.setVisibility(View.GONE);
		TextViewFixTouchConsume content_left_txt = (TextViewFixTouchConsume) view.findViewById(R.id.content_left_txt);
		// Text before the marker is the message. The third comma field after it is the address,
		// e.g. "hi#address#a,b,Town" shows "hi" and "Town". Nothing may follow the marker,
		// in which case a[1] is empty.
		if(((list.get(position)).getCONTENT()).contains("#address#")){
			 String[] a = ((list.get(position)).getCONTENT()).split("#address#", -1);
			 Log.i("address1", a[0]);
			 Log.i("address2", a[1]);
			 String content = a[0]; 
			 String addressPart = a[1];
			 Log.i("addresswrong", ((list.get(position)).getCONTENT()));
			 // Here the whole text before the marker is kept, and only the note is appended. The
			 // address is handled the same way in both branches.
			 if(((list.get(position)).getCONTENT()).contains("http://files.example/jxtfile/"))
			 {
				content_left_txt.setText(content+"（注：该内容带有图片或语音，点击进入详情查看）");
				
				// The address is set only when at least three comma fields follow the marker. For
				// example, "hi#address#a,b" sets no address text.
				String addr [] = addressPart.split(",");
				if(addr.length > 2)
					address.setText(addr[2]);
			 }
			 else {
				content_left_txt.setText(content);
				String addr [] = addressPart.split(",");
				if(addr.length > 2)
					address.setText(addr[2]);
			 }
			
		}
		else {
			String content  = (list.get(position)).getCONTENT();
			if(content.contains("http://files.example/jxtfile/")){
				// With no marker, the text is cut at the first file-host prefix. For example, "see
				// pic <prefix>x.jpg" keeps "see pic " and appends the note.
				String [] spStr = content.split("http://files.example/jxtfile/");
				content_left_txt.setText(spStr[0]+"（注：该内容带有图片或语音，点击进入详情查看）");
			}else {
				content_left_txt.setText(content);
			}
		}
		// Set on every row, since each row is a fresh inflation.
		content_left_txt.setMovementMethod(TextViewFixTouchConsume.LocalLinkMovementMethod.getInstance());
		return view;
	}

}
