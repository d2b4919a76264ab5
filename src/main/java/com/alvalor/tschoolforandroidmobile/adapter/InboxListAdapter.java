/*
 * Lists received conversations, one row per Inbox. Each row shows the sender, a preview of the
 * last message, an unread marker, and buttons that call back into InboxActivity for personal info,
 * reply, forward, favourite and delete. A blank sender name falls back to the sender id, which is
 * turned into a contact name when it looks like a mobile number. Multi-delete mode runs through
 * setFlag and setList: while the flag is on, each row's check box reads and writes checkList by
 * position. For that reason setList must cover every row before rows are drawn in this mode.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.activity.InboxActivity;
import com.alvalor.tschoolforandroidmobile.vo.Inbox;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InboxListAdapter extends BaseAdapter {

	private Context context;
	ArrayList<Inbox> list;
	/**
	 * One entry per row, indexed like list. It is null until setList is called.
	 */
	private ArrayList<Boolean> checkList;

	private LayoutInflater myInflater = null;

	private boolean deleteFlag;

	public InboxListAdapter(Context context, ArrayList<Inbox> list) {
		this.context = context;
		this.list = list;
		myInflater = LayoutInflater.from(this.context);
		deleteFlag = false;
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
		View view = myInflater.inflate(R.layout.item_jyhd_recv, null);

		TextView shenfen_str = (TextView) view.findViewById(R.id.shenfen_str);
		
		// The fallback applies only when the name is blank after trimming. An 11-digit id starting
		// with 1 is looked up in the contacts and shows "" when no contact has that number. Any
		// other id is shown as it is.
		if(list.get(position).getSendname().trim().length()==0)
		{
			if(isMobile(list.get(position).getSendid()))
				shenfen_str.setText(getContactNameFromPhoneBook(context,list.get(position).getSendid()));
			else
				shenfen_str.setText(list.get(position).getSendid());
		}
		else
			shenfen_str.setText(list.get(position).getSendname());
		TextView content_text = (TextView) view.findViewById(R.id.content_text);
		
		if(((list.get(position)).getLastMessage()).contains("#address#")){
			 // The preview keeps only the text before the first marker. Unlike
			 // InboxInfoListAdapter, it never shows the address part.
			 String[] a = ((list.get(position)).getLastMessage()).split("#address#");
			 String content = a[0]; 
			 if(((list.get(position)).getLastMessage()).contains("http://files.example/jxtfile/"))
			 {
				 content_text.setText(content+"（注：该内容带有图片或语音，点击进入详情查看）");
			 }
			 else {
				 content_text.setText(content);
			 }
			
		}
		else {
			String content  = (list.get(position)).getLastMessage();
			if(content.contains("http://files.example/jxtfile/")){
				// Without a marker, the text is cut at the first file-host prefix before the note
				// is appended, as in InboxInfoListAdapter.
				String [] spStr = content.split("http://files.example/jxtfile/");
				content_text.setText(spStr[0]+"（注：该内容带有图片或语音，点击进入详情查看）");
			}else {
				content_text.setText(content);
			}
		}
		
		// 删除功能
		LinearLayout checkLinear = (LinearLayout) view
				.findViewById(R.id.check_linear);

		final CheckBox check = (CheckBox) view.findViewById(R.id.delete_check);

		// checkList.get(position) needs setList to have covered this position, or it throws.
		if (deleteFlag) {
			check.setVisibility(View.VISIBLE);
			check.setChecked(checkList.get(position));
		} else
			check.setVisibility(View.GONE);
		// Each row is freshly inflated, so the listener is not attached yet when setChecked
		// restores the stored state. Only later changes to the box write back to checkList.
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				checkList.set(position, isChecked);
			}
		});

		// Nothing here hides checkLinear. When the flag is off, it keeps its inflated visibility.
		if (deleteFlag)
			checkLinear.setVisibility(View.VISIBLE);
		ImageButton shenfen_phone = (ImageButton) view.findViewById(R.id.shenfen_phone);
		shenfen_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cast requires the constructor's context to be an InboxActivity; the row
				// buttons below rely on the same cast.
				InboxActivity inboxActivity = (InboxActivity)context;
				inboxActivity.getPersonalInfo(list.get(position).getSendid());
			}
		});
		
		// The row's reply, forward, favourite and delete go to InboxActivity's handlers for this
		// sender and the last message; delete drops the sender's messages as the multi-delete does.
		view.findViewById(R.id.huifu_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((InboxActivity) context).huifu(list.get(position).getSendname(), list.get(position).getSendid());
			}
		});
		view.findViewById(R.id.zhuanfa_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((InboxActivity) context).forwardMessage(list.get(position).getLastMessage());
			}
		});
		view.findViewById(R.id.shoucang_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((InboxActivity) context).gotoColl(list.get(position).getSendid(), list.get(position).getLastMessage());
			}
		});
		view.findViewById(R.id.shanchu_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((InboxActivity) context).showDelDialog("recvdelsendid", "", list.get(position).getSendid());
			}
		});
		// 未读消息显示新消息标记
		if("0".equals(list.get(position).getLastMessageStatus())){
			// Only status "0" shows the marker. Any other status leaves the marker as inflated.
			ImageView new_view = (ImageView) view.findViewById(R.id.new_view);
			new_view.setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * Affects only rows drawn after the change. Rows already on screen keep their check box state
	 * until getView runs for them again.
	 */
	public void setFlag(boolean flag) {
		this.deleteFlag = flag;
	}

	public boolean getFlag() {
		return deleteFlag;
	}

	/**
	 * The caller's list itself is kept and grows by one false per row it lacks, so after a next
	 * page only the new rows are added; the new ArrayList is replaced at once.
	 */
	public void setList(ArrayList<Boolean> checkList) {
		this.checkList = new ArrayList<Boolean>();
		this.checkList = checkList;
		for (int i = checkList.size(); i < list.size(); i++) {
			this.checkList.add(false);
		}
	}

	/**
	 * Updates one on-screen row without redrawing the list. The adapter position becomes a child
	 * index by subtracting the first visible position; for example, position 12 with row 10 first
	 * visible is child 2. An off-screen row gives a null child. The row's listener is attached, so
	 * setChecked also stores the state in checkList.
	 */
	public void updateOne(ListView listView, int position, boolean isChecked) {
		int visiblePosition = listView.getFirstVisiblePosition();

		CheckBox check = (CheckBox) listView.getChildAt(position
				- visiblePosition).findViewById(R.id.delete_check);
		check.setChecked(isChecked);

	}

	/**
	 * 判断手机格式是否正确
	 * 
	 * @param str
	 * @return true:格式正确 false：格式错误
	 */
	public static boolean isMobile(String str) {
		// matches() needs the whole string to be a 1 followed by exactly ten digits. A 12-digit
		// string or one with a country code fails.
		Pattern pattern = Pattern.compile("1[0-9]{10}");
		Matcher matcher = pattern.matcher(str);
		return matcher.matches();
	}
	/**
	 * 读取联系人
	 */
	public String getContactNameFromPhoneBook(Context _context, String phoneNum) {
		// The query matches the phone number column by exact equality and takes the display name
		// of the first hit. A number stored with spaces or a prefix is not found, and "" is
		// returned. Reading contacts needs the contacts permission, or the query throws
		// SecurityException.
		String contactName = "";
		ContentResolver cr = _context.getContentResolver();
		Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
				ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", new String[] { phoneNum }, null);
		if (pCur.moveToFirst()) {
			int nameFieldColumnIndex = pCur
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
			contactName = pCur.getString(nameFieldColumnIndex);
		}
		pCur.close();
		return contactName;
	}

}
