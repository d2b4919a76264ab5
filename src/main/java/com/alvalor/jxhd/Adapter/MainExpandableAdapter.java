/*
 * Builds a two-level navigation menu: six fixed group titles with icons, each with the child
 * labels that the caller's map holds for that group position. Tapping a child row, or tapping
 * groups 1 to 4 directly, calls jumpContent, which turns the (group, child) pair into one of three
 * actions. It hands a new fragment to the host activity's switchContent, starts MyRoomActivity, or
 * calls rep_login. The context must be a MyActivity, because the constructors cast it. The group
 * order set in init must line up with imgids and with the position checks in jumpContent.
 */
package com.alvalor.jxhd.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalor.jxhd.activity.MyActivity;
import com.alvalor.jxhd.activity.MyRoomActivity;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.MyInfor;
import com.alvalor.jxhd.fragment.BJKJFragment;
import com.alvalor.jxhd.fragment.FanKuiFragment;
import com.alvalor.jxhd.fragment.MyClassFragment;
import com.alvalor.jxhd.fragment.NotificationFragment;
import com.alvalor.jxhd.fragment.Tea_main_Fragment;
import com.alvalor.jxhd.fragment.UpdateFragment;
import com.alvalor.jxhd.fragment.XiaoYZXFragment2;
import com.alvalor.jxhd.fragment.upgrade.Fragment_Inbox_Container;
import com.alvalor.jxhd.fragment.upgrade.Fragment_collect;
import com.alvalor.jxhd.fragment.upgrade.Fragment_outbox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainExpandableAdapter extends BaseExpandableListAdapter {

	/**
	 * Group titles, filled once by init; the index is the group position and also indexes imgids.
	 */
	private List<String> gategorys = new ArrayList<String>();
	
	/**
	 *  map<组位置， map<子位置，显示内容 >>
	 *  可以根据key窃取到子list
	 *  每一组中子部分用list<String>表示
	 */
	private Map<Integer, List<String>> child = new HashMap<Integer, List<String>>();
	/**
	 * The same object as context, cast once, so that jumpContent can call switchContent and
	 * rep_login.
	 */
	private MyActivity activity;
	/**
	 * Only read by jumpContent: if it is null or empty, tapping group 1 does nothing, so the
	 * two-argument constructor leaves that group inert.
	 */
	private List<MyInfor> list;
	private Context context;
	
	/**
	 * 图的id
	 */
	private int[] imgids = new int[]{
			R.drawable.jx_img,
			R.drawable.bj_img,
			R.drawable.js_img,
			R.drawable.xy_img,
			R.drawable.center,
			R.drawable.sz_img,
	};
	boolean ifopen = false;//防止判断是否打开
	
	/**
	 * Translucent ARGB backgrounds: index 0 is used for group rows and index 1 for child rows.
	 */
	private int[] colors = new int[] {
						0x30ffffff,
						0x30a9a9a9
			};
	

	
	/**
	 * The cast throws ClassCastException unless the context is a MyActivity.
	 */
	public MainExpandableAdapter(Context c, Map<Integer, List<String>> childlist) {
		activity = (MyActivity) c;
		this.context = c;
		this.child = childlist;
		this.init();
	}
	
	public MainExpandableAdapter(Context c, Map<Integer, List<String>> childlist, List<MyInfor> list) {
		activity = (MyActivity) c;
		this.context = c;
		this.child = childlist;
		this.list = list;
		
		this.init();
	}
	
	/**
	 *  为二级菜单添加内容
	 */
	public void init(){
		// Each call appends six more titles, which is why only the constructors call it. Positions
		// 0 to 5 here must match imgids and the branches in jumpContent.
		this.gategorys.add("家校互动");
		this.gategorys.add("班级空间");
		this.gategorys.add("教师风采");
		this.gategorys.add("校园资讯");
		this.gategorys.add("个人中心");
		this.gategorys.add("系统设置");
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Expects the map to hold a list for this group; a missing key gives null and the second
		// get fails.
		return this.child.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and the recycled convertView is ignored, so no state
		// carries over between rows.
		convertView = inflater.inflate(R.layout.dynamic_gategory_item, null);
		TextView tv = (TextView) convertView.findViewById(R.id.dy_gate_item_tv);	
		ImageView img = (ImageView) convertView.findViewById(R.id.dy_gate_img); 		
		// Child rows share the group layout but hide its icon.
		img.setVisibility(View.GONE);
		tv.setText(this.child.get(groupPosition).get(childPosition));		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The positions are captured as final values so each row's listener navigates to
				// its own entry.
				jumpContent(groupPosition,childPosition);// 跳转展示内容
			}
		});
		convertView.setBackgroundColor(colors[1]);
		return convertView;
	}
	
	/**
	 * The checks run in sequence and at most one group value matches. Within group 0, child
	 * positions 0 to 4 each open a titled fragment; any other child position does nothing.
	 */
	public void jumpContent(int grouppos, int childpos) {
		if (grouppos == 0) {
			switch (childpos) {
			case 0:
				Fragment inboxFragment = new Fragment_Inbox_Container(
						"收件箱");
				activity.switchContent(inboxFragment);

				break;
			case 1:

				Fragment notifiaFragment = new NotificationFragment(
						"校内通知");
				activity.switchContent(notifiaFragment);

				break;
			case 2:

				Fragment myFragment = new MyClassFragment(
						"我的班级");
				activity.switchContent(myFragment);

				break;
			case 3:

				Fragment colFragment = new Fragment_collect(
						"收藏夹");
				activity.switchContent(colFragment);

				break;

			case 4:

				Fragment outboxFragment = new Fragment_outbox(
						"发件箱");
				activity.switchContent(outboxFragment);

				break;

			}
		}
		// Group 1 ignores childpos and navigates only when the info list was supplied and holds at
		// least one item.
		if (grouppos == 1 && this.list != null && this.list.size()>0) {
            Fragment groupFragment = new BJKJFragment();
			activity.switchContent(groupFragment);
		}
		if (grouppos == 2) {
			Fragment fragment = new Tea_main_Fragment();
			activity.switchContent(fragment);
		}
		if (grouppos == 3) {
			Fragment fragment = new XiaoYZXFragment2();
			activity.switchContent(fragment);
		}
		// Group 4 opens a separate activity instead of swapping fragments, then sets the slide
		// animation on the launching activity.
		if (grouppos == 4) {
			// 进入新的activity
			Intent intent = new Intent().setClass(this.context,
					MyRoomActivity.class);
			context.startActivity(intent);// 必须使用activity进行加载
			((MyActivity) context).overridePendingTransition(R.anim.left_in,
					R.anim.left_out);
		}
		// 系统设置
		if (grouppos == 5) {
			// For group 5, child positions 0 and 1 open fragments and position 2 hands control to
			// the activity's rep_login; other positions do nothing.
			if (childpos == 0) {
				Fragment fragment = new UpdateFragment();
				activity.switchContent(fragment);
			}
			if (childpos == 1) {
				Fragment fragment = new FanKuiFragment();
				activity.switchContent(fragment);
			}

			if (childpos == 2) {

				 activity.rep_login();

			}

		}

	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with no entry in the map reports zero children instead of failing.
		return this.child.get(groupPosition)==null?0:this.child.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.gategorys.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this.gategorys.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.dynamic_gategory_item, null);

		TextView tv = (TextView) convertView.findViewById(R.id.dy_gate_item_tv);	
		ImageView img = (ImageView) convertView.findViewById(R.id.dy_gate_img); 		
		
		tv.setText(this.gategorys.get(groupPosition));
		// Indexed by group position, so the group count (six) must not exceed imgids.length.
		img.setImageResource(imgids[groupPosition]);	
		
		ImageView mgroupimage = (ImageView)convertView.findViewById(R.id.j_t);
		
		
		// Groups 1 to 4 get their own click listener that calls jumpContent with child position 0.
		// Groups 0 and 5 get none, so the list's own handling applies to them.
		if (groupPosition == 1||groupPosition == 2||
				groupPosition == 3||groupPosition == 4) {
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jumpContent(groupPosition,0);// 跳转展示内容
				}
			});
		}
		// 更换展开图标样式
		else {
			if (isExpanded) {
				mgroupimage.setImageResource(R.drawable.group_unfold_arrow);
			} else {
				mgroupimage.setImageResource(R.drawable.group_fold_arrow);
			}
		}
		
		// The arrow is set from isExpanded for every group, whichever branch ran above.
		if (isExpanded) {
			mgroupimage.setImageResource(R.drawable.group_unfold_arrow);
		} else {
			mgroupimage.setImageResource(R.drawable.group_fold_arrow);
		}
		convertView.setBackgroundColor(colors[0]);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// The ids are plain positions, which stay stable because the group list is fixed after
		// init.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
