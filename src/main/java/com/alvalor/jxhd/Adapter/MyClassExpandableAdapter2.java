/*
 * Backs an expandable list where each group row is a class and its children are that class's
 * students, each student row carrying a checkbox. The checked state lives in childStatus, keyed
 * first by group position and then by child position, and every redraw reads it back. The caller
 * must run initChildIfCheckedStatus2withNoData first so that each group has an inner map.
 * getChildView fills in missing entries as false when a row is drawn. The group's select-all
 * checkbox and label write the whole group through selectAll or selectAllFalse and then call
 * notifyDataSetChanged, and getIDsFromstudent reads the same map to collect the checked student
 * ids.
 */
package com.alvalor.jxhd.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.MyClass;
import com.alvalor.jxhd.bean.MyClassStudent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyClassExpandableAdapter2 extends BaseExpandableListAdapter {
	private Context context = null;
	private List<MyClass> group;
	private Map<Integer, List<MyClassStudent>> child;
	private	MyClassExpandableAdapter2 adapter;
	/**
	 * The outer key is the group position and the inner key is the child position. It is public so
	 * that callers can read or reset it directly.
	 */
	public Map<Integer,Map<Integer,Boolean>> childStatus = new HashMap<Integer,Map<Integer,Boolean>>();
	StringBuilder ids;
	// alternating group row backgrounds
	private int[] colors = new int[]{
			0x30FFFFFF,
			0x30A9A9A9
	};
	public MyClassExpandableAdapter2(Context context, List<MyClass> group,
			Map<Integer, List<MyClassStudent>> child) {
		this.context = context;
		this.group = group;
		this.child = child;
		this.adapter = this;
	}

	
	
	/**
	 * Gives each current group an empty inner map. getChildView calls
	 * childStatus.get(groupPosition).put(...) without a null check, so this must run before any
	 * child row is drawn, and again if groups are added later.
	 */
	public void initChildIfCheckedStatus2withNoData(){
		for(int i=0;i<group.size();i++){
			Map<Integer,Boolean> curGroup = new HashMap<Integer,Boolean>();
			childStatus.put(i, curGroup);
		}
	}
	
	/**
	 * Marks every child of one group unchecked. The group's inner map and its student list must
	 * already exist.
	 */
	public void initChildIfCheckedStatus2oneGroup(int groupid){
		Map<Integer, Boolean> curGroup = childStatus.get(groupid);
		for(int i=0;i<child.get(groupid).size();i++){
			curGroup.put(i, false);
		}
	}
	/**
	 * Only changes the map, so the caller has to call notifyDataSetChanged for the rows to show
	 * the new state.
	 */
	public void selectAll(int grouppos){
		Map<Integer, Boolean> curGroup = childStatus.get(grouppos);
		for (int i = 0; i < child.get(grouppos).size(); i++) {
			curGroup.put(i, true);
		}
	}
	public void selectAllFalse(int grouppos){
		Map<Integer, Boolean> curGroup = childStatus.get(grouppos);
		for (int i = 0; i < child.get(grouppos).size(); i++) {
			curGroup.put(i, false);
		}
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
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		LayoutInflater _LayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh view is inflated on every call and convertView is ignored, so the checkbox state
		// comes only from childStatus.
		View view = _LayoutInflater.inflate(R.layout.exp_group_child, null);
		TextView id = (TextView) view.findViewById(R.id.child_id);
		TextView title = (TextView) view.findViewById(R.id.child_title);
		MyClassStudent student = child.get(groupPosition).get(childPosition);
		id.setText("" + student.getStudentid());
		title.setText("" + student.getStuname());		
		Log.i("stu", id.getText() + "---" + title.getText() + "---" + groupPosition+ "---" + childPosition);
		final CheckBox checkedStatus = (CheckBox) view
				.findViewById(R.id.child_checkbox);
	
		// A child seen for the first time is recorded as false. This also makes the group's map
		// non-empty, which is the condition getGroupView uses to show the select-all controls.
		if(childStatus.get(groupPosition).get(childPosition)==null){
			childStatus.get(groupPosition).put(childPosition, false);
			checkedStatus.setChecked(false);
		}else{
			checkedStatus.setChecked(childStatus.get(groupPosition).get(
					childPosition));
		}
		
		return view;
	}

	/**
	 * Walks keys 0 to size-1, so the inner map must hold contiguous keys from 0. For example,
	 * flags {0:true, 1:false, 2:true} over students with ids 5, 6 and 7 give "5,7", because the
	 * last trailing comma is removed.
	 */
	public String getIDsFromstudent(int groupPosition){
		ids = new StringBuilder();
		Map<Integer, Boolean> ifChecked = childStatus.get(groupPosition);
		for(int i=0;i<ifChecked.size();i++){
			if(ifChecked.get(i).booleanValue()){
				ids.append(child.get(groupPosition).get(i).getStudentid()).append(",");
			}
		}
		if (ids.length() > 0) {
			ids.deleteCharAt(ids.lastIndexOf(","));
		}
		return ids.toString();
	}
	
	@Override
	public int getChildrenCount(int groupPosition) {
		return child.get(groupPosition)==null?0:child.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return group.size();
		
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,ViewGroup parent) {
		LayoutInflater _LayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = _LayoutInflater.inflate(R.layout.exp_group, null);
		TextView id = (TextView) view.findViewById(R.id.group_id);
		TextView title = (TextView) view.findViewById(R.id.group_title);
		TextView tView = (TextView)view.findViewById(R.id.group_title_quanxuan);
		final CheckBox gBox = (CheckBox)view.findViewById(R.id.par_checkbox);
		MyClass myclass = group.get(groupPosition);
		id.setText("" + myclass.getClassID());
		title.setText("" + myclass.getClassName());
		Log.i("class", id.getText() + "---" + title.getText() + "---" + groupPosition);
		ImageView mgroupimage = (ImageView) view.findViewById(R.id.group_jt);
		if (!isExpanded) {
			mgroupimage.setImageResource(R.drawable.group_fold_arrow);
		} else {
			mgroupimage.setImageResource(R.drawable.group_unfold_arrow);
		}
		
						// Select-all controls are shown only once this group's map has entries,
						// and are hidden while it is empty. If childStatus is empty, the layout's
						// default visibility is left as it is.
						if(childStatus.size()!=0){
							if(childStatus.get(groupPosition)
							.size()!=0){

							gBox.setVisibility(View.VISIBLE);
							tView.setVisibility(View.VISIBLE);
							tView.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Clicking the label flips the checkbox and the whole group
									// together, based on the box's state before the click.
									if(gBox.isChecked()){
										adapter.selectAllFalse(groupPosition);
										gBox.setChecked(false);
										Log.i("77", "---------------");
									}else{
										adapter.selectAll(groupPosition);
										gBox.setChecked(true);
										Log.i("88", "---------------");
									}
									adapter.notifyDataSetChanged();
									
								}
							});
							
							
							gBox.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// By the time onClick runs, the checkbox has already toggled
									// itself, so its new state decides whether the group is
									// selected or cleared.
									Boolean ifchecked = gBox.isChecked();
									if(!ifchecked){
										adapter.selectAllFalse(groupPosition);
										gBox.setChecked(false);
									}else{
										adapter.selectAll(groupPosition);
										gBox.setChecked(true);
									}
									adapter.notifyDataSetChanged();
								}
							});
							
							}else{
								gBox.setVisibility(View.GONE);
								tView.setVisibility(View.GONE);
							}
					}
		// Group rows alternate between the two colors: 0 uses the first, 1 the second, and 2 the
		// first again.
		int colorPos = groupPosition % colors.length;
		view.setBackgroundColor(colors[colorPos]);
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
