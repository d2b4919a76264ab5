/*
 * Side menu adapter with two fixed group headings added by init, and child labels taken from the
 * caller's map keyed by group index. Tapping a child row runs jumpContent, which swaps the
 * activity's content fragment or, for one entry, calls rep_login. Group and child rows are
 * inflated anew on every call instead of reusing convertView. Both constructors cast the context
 * to MyActivity, so the adapter must be created with a MyActivity.
 */
package com.alvalor.jxhd.fragment.upgrade;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalor.jxhd.activity.MyActivity;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.MyInfor;
import com.alvalor.jxhd.fragment.FanKuiFragment;
import com.alvalor.jxhd.fragment.MyClassFragment;
import com.alvalor.jxhd.fragment.NotificationFragment;
import com.alvalor.jxhd.fragment.UpdateFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainExpandableAdapter_Mini extends BaseExpandableListAdapter {
	
	private List<String> gategorys = new ArrayList<String>();
	/**
	 * Keyed by group index 0 and 1. getChildrenCount reports zero for a missing key, but getChild
	 * and getChildView read the entry directly.
	 */
	private Map<Integer, List<String>> child = new HashMap<Integer, List<String>>();
	/**
	 * Indexed by group position in getGroupView, so a group past the third would have no icon.
	 */
	private int[] imgids={R.drawable.jx_img,R.drawable.center,R.drawable.sz_img};
	
	boolean ifopen=false;
	/**
	 * ARGB colours with 0x30 alpha: index 0 is the group background and index 1 the child
	 * background.
	 */
	private int[] colors = new int[]{0x30ffffff,0x30a9a9a9};
	private Context context;
	private List<MyInfor> list;
	private MyActivity activity;
	public MainExpandableAdapter_Mini(Context context, Map<Integer, List<String>> child) {
		activity = (MyActivity) context;
		this.context = context;
		this.child = child;
		init();
	}
	
	public MainExpandableAdapter_Mini(Context context, Map<Integer, List<String>> child, List<MyInfor> list) {
		activity = (MyActivity) context;
		this.context = context;
		this.child = child;
		this.list=list;
		init();
	}
	
	/**
	 * The constructors call this once, which fixes the group count at two.
	 */
	public void init(){
		gategorys.add("家校互动");
		gategorys.add("系统设置");
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return child.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

	
			LayoutInflater inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	// The listener is set on the row view itself, so this listener handles taps on the child row.
	View view = inflater.inflate(R.layout.dynamic_gategory_item, null);
	TextView tView = (TextView) view.findViewById(R.id.dy_gate_item_tv);
	ImageView img = (ImageView) view.findViewById(R.id.dy_gate_img);
	// Child rows carry no icon, only text.
	img.setVisibility(View.GONE);
	tView.setText(child.get(groupPosition).get(childPosition));

	view.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			jumpContent(groupPosition, childPosition);
			
		}
	});
	view.setBackgroundColor(colors[1]);

		return view;
	}
	
	/**
	 * Maps a child position to an action. In group 0, children 0 to 3 open the inbox,
	 * notification, class-send and collection fragments. In group 1, child 0 opens the update
	 * screen, child 1 opens feedback and child 2 calls rep_login. Any other position does nothing,
	 * and (0,3), for example, opens Fragment_collect.
	 */
	public void jumpContent(int grouppos,int childpos){
		if(grouppos==0){
		switch(childpos){
		case 0:
			android.support.v4.app.Fragment inboxFragment=new Fragment_Inbox_Container("收件箱");
			activity.switchContent(inboxFragment);
		
			break;
		case 1:
			android.support.v4.app.Fragment newaFragment=new NotificationFragment("校内通知");
			activity.switchContent(newaFragment);
			break;
		case 2:
			android.support.v4.app.Fragment myFragment=new MyClassFragment("班级发送");
			activity.switchContent(myFragment);
			break;
		case 3:
			android.support.v4.app.Fragment outboxFragment=new Fragment_collect("收藏夹");
			activity.switchContent(outboxFragment);
			break;
		}
	}
		if(grouppos==1){
			if(childpos==0){
				android.support.v4.app.Fragment updateFragment = new UpdateFragment();
				activity.switchContent(updateFragment);
			}
			if(childpos==1){
				android.support.v4.app.Fragment fankuiFragment = new FanKuiFragment();//反馈帮助
				activity.switchContent(fankuiFragment);
			}
			
			if(childpos==2){
				
			    activity.rep_login();
				
		}
		
		
	}

	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		return child.get(groupPosition) == null ? 0 : child.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return gategorys.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return gategorys.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dynamic_gategory_item, null);
		 TextView tView = (TextView) view.findViewById(R.id.dy_gate_item_tv);
		 ImageView img = (ImageView) view.findViewById(R.id.dy_gate_img);
		 tView.setText(gategorys.get(groupPosition));
		 img.setImageResource(imgids[groupPosition]);
		 ImageView mgroupimage=(ImageView) view.findViewById(R.id.j_t);
		
		// The arrow follows the expanded state passed in by the list.
		if (!isExpanded) {
			mgroupimage.setImageResource(R.drawable.group_fold_arrow);
			} else {
			mgroupimage.setImageResource(R.drawable.group_unfold_arrow);
		}

		 	view.setBackgroundColor(colors[0]);
		
		return view;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are the positions themselves, so they stay stable only while the groups and children
		// keep their order.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	

}
