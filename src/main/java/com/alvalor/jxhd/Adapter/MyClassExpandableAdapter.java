/*
 * Shows classes as expandable groups and their students as children, each with a checkbox, and
 * turns the selections into comma-separated id strings. Checked state lives in caller-supplied
 * structures: groupCheckBox holds one map per class with key G_CB, and childCheckBox maps a group
 * position to one map per student with key C_CB. Ticking a group's checkbox, or tapping its
 * select-all label, sets the group flag, copies it to every child of that group and refreshes the
 * list. getIDsFromsClass returns the ids of fully checked classes. getIDsFromstudent returns
 * individually checked students from classes that are not fully checked, so together the two calls
 * cover the selection without overlap.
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
import com.alvalor.jxhd.fragment.MyClassFragment;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyClassExpandableAdapter extends BaseExpandableListAdapter {
	private Context context = null; // 上下文
	private MyClassFragment fragment;
	private List<MyClass> classlist; //班级list
    private int[] colors = new int[] {
						0x30ffffff,
						0x30a9a9a9
			};
	private Map<Integer, List<MyClassStudent>> stuLists; // 学生list
	/**
	 * For each group, the list index j is parallel to stuLists.get(group), so entry j holds the
	 * C_CB flag of student j.
	 */
	private Map<Integer,List<Map<String,Boolean>>> childCheckBox; //每组的子列表的checkbox状态
    private static final String G_CB = "G_CB";
    private static final String C_CB = "C_CB";
    /**
     * Rebuilt on every getIDsFromstudent call.
     */
    StringBuilder ids ;
    /**
     * Static, so each constructor replaces it with the caller's list; index i is parallel to
     * classlist.
     */
    public static List<Map<String,Boolean>> groupCheckBox;//父列表的checkbox状态集合  key=--- group position , value ---true/false
    public MyClassExpandableAdapter(Context context, List<MyClass> group, 
    		Map<Integer,List<MyClassStudent>> stus, List<Map<String,Boolean>> mapgroupChk, 
    		Map<Integer,List<Map<String,Boolean>>> mapChildCheckBox){
    	this.context = context;
    	classlist = group;
    	stuLists = stus;
    	groupCheckBox = mapgroupChk;
    	childCheckBox = mapChildCheckBox;
    	// Lets the anonymous listeners created in getGroupView refresh this adapter.
    	adapter = this;
    }
    
    private MyClassExpandableAdapter adapter;
    
    /**
     * 修改子节点列表的状态
     * @param grouppos
     * @param changCheckState 所改变的checked属性
     */
    private void changChildStates(int grouppos, Boolean changCheckState) {
		// An empty map, or a group with no state list, leaves nothing to change.
		if(childCheckBox.size() == 0||childCheckBox.get(grouppos) == null) {
			return;
		}
		for (int i = 0; i < childCheckBox.get(grouppos).size(); i++) {
			// Writes into the caller's maps in place, so the caller sees the new flags without any
			// copy.
			childCheckBox.get(grouppos).get(i).put(C_CB, changCheckState);
		}
	}
    
    //初始化
    public void init(){
    		// Clears every class flag first; child flags are cleared below.
    		for(int i = 0; i<groupCheckBox.size(); ++i){
    			groupCheckBox.get(i).put(G_CB, false);
    			this.notifyDataSetChanged();
    		}
    		if(childCheckBox.size() == 0) {
    			return;
    		}
    		for(int i = 0; i<childCheckBox.size(); ++i){
    			Set<Integer> keys = childCheckBox.keySet();
    			if(keys != null) {
    				Iterator<Integer> iterator = keys.iterator();
    				// Walks every group key and resets each student's C_CB flag to false.
    				while(iterator.hasNext()){
    					int grouppos = iterator.next();
    					Log.i("xxx", grouppos+"  ");
    					if(childCheckBox.get(grouppos) != null) {
    						for (int j = 0; j < childCheckBox.get(grouppos).size(); j++) {
    	    					childCheckBox.get(grouppos).get(j).put(C_CB, false);
    	    				}
    					}
    					
    				}
    			}
    		}
    		this.notifyDataSetChanged();
    }
    
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Expects a student list for this group; a missing key makes the second get fail.
		return stuLists.get(groupPosition).get(childPosition);
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// 得到子列表里面的元素
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates a fresh row on every call, so no view state from a recycled row carries over.
		convertView = inflater.inflate(R.layout.exp_group_child, null);
		
		ImageView img = (ImageView) convertView.findViewById(R.id.child_icon);
		TextView studentid = (TextView) convertView.findViewById(R.id.child_id);
		TextView stuName = (TextView) convertView.findViewById(R.id.child_title);
		
		MyClassStudent stuHm = stuLists.get(groupPosition).get(childPosition);
		studentid.setText(stuHm.getStudentid()+"");
		studentid.setVisibility(View.GONE);
		stuName.setText(stuHm.getStuname()+"");
		
		//设置学生头像状态
		if(!stuHm.getIsopen().equals("0")){
			img.setImageResource(R.drawable.user_login_username);
		}else{
    		img.setImageResource(R.drawable.user_login_username_1);
			}
		
		
		//02.设置子列表的checkbox的每个item的状态
		CheckBox checkedStatus = (CheckBox) convertView.findViewById(R.id.child_checkbox);
		// This class sets no listener on the child checkbox, so C_CB values change only through
		// changChildStates and init, and the box just mirrors them.
		if(childCheckBox.get(groupPosition) != null) {
			Boolean ifCheckedFlag = childCheckBox.get(groupPosition).get(childPosition).get(C_CB);
	       	// Unboxing requires each child map to contain C_CB.
	       	checkedStatus.setChecked(ifCheckedFlag);
		}
		
		return convertView;
	}
	
	/**
	 * 取得学生ID
	 * @return
	 */
	public String getIDsFromstudent(){
		ids = new StringBuilder();
		if(groupCheckBox.size()>0 && childCheckBox.size()>0){
			for(int i = 0; i<groupCheckBox.size(); ++i){
				//不为checkbox为空
				if(childCheckBox.get(i) == null) {
					continue;
				}
				//不为checkbox为false
				if(!groupCheckBox.get(i).get(G_CB)) {
					List<Map<String,Boolean>> temp = childCheckBox.get(i);
					for(int j = 0; j<temp.size(); ++j){
						if(temp.get(j).get(C_CB)){
							// Reads stuLists with the same indices, which relies on the state
							// lists being parallel to the student lists.
							ids.append(stuLists.get(i).get(j).getStudentid()+",");	
						}
					}
				}
			}
			if(ids.length()>0){
				// Drops the trailing comma, turning "11,13," into "11,13".
				ids.deleteCharAt(ids.lastIndexOf(","));
			}
			Log.i("stu-send-ids", ids+"--");
		}else{
			// With no group or child state, the result is the empty string.
			ids.append("");
		}
		return ids.toString();
	}
	
	/**
	 * 取得班级ID
	 * @return
	 */
	StringBuilder classids = null;
	public String getIDsFromsClass(){
		classids = new StringBuilder();
		if(classlist.size()>0){
			for(int i = 0; i<classlist.size(); ++i){
				// Expects a groupCheckBox entry for every class position.
				if(groupCheckBox.get(i).get(G_CB)){
					classids.append(classlist.get(i).getClassID()+",");
				}
			}
			if(classids.length()>0){
				// Drops the trailing comma, turning "3,5," into "3,5".
				classids.deleteCharAt(classids.lastIndexOf(","));
			}
		}else{
			classids.append("");
		}
		return classids.toString();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return stuLists.get(groupPosition)==null?0:stuLists.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return classlist.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return classlist.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.exp_group, null);
		TextView classid = (TextView) convertView.findViewById(R.id.group_id);
		TextView classTitle = (TextView) convertView.findViewById(R.id.group_title);
		
		TextView quanxuanTextView = (TextView) convertView.findViewById(R.id.group_title_quanxuan);
		final CheckBox gBox = (CheckBox) convertView.findViewById(R.id.par_checkbox);

		//01.设置父列表checkbox的全选状态
		if(groupCheckBox.size() != 0 && groupPosition < groupCheckBox.size() ){
			Boolean eqlFlag = groupCheckBox.get(groupPosition).get(G_CB);
			gBox.setChecked(eqlFlag);
		}
		
		MyClass group = classlist.get(groupPosition);
		classid.setText(group.getClassID() + "");
		classTitle.setText(group.getClassName() + "");
		//更换展开图标样式
		ImageView mgroupimage = (ImageView)convertView.findViewById(R.id.group_jt);
		if (!isExpanded) {
			mgroupimage.setImageResource(R.drawable.group_fold_arrow);
		} else {
			mgroupimage.setImageResource(R.drawable.group_unfold_arrow);
		}
		
		//1.全选按钮
		quanxuanTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
							// The label does not toggle the box itself, so the new state is the
							// inverse of the box's current one.
							Boolean ifchecked = !gBox.isChecked();
							groupCheckBox.get(groupPosition).put(G_CB, ifchecked);
							changChildStates(groupPosition,ifchecked);
							adapter.notifyDataSetChanged(); // 实时刷新
							Log.i("hhh", "hh-----h");
					}
				});
		
		//2.gBox选择按钮
		gBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
							// By the time onClick runs, the CheckBox has already toggled, so
							// isChecked is the new state.
							Boolean ifchecked = gBox.isChecked();
							groupCheckBox.get(groupPosition).put(G_CB, ifchecked);
							changChildStates(groupPosition,ifchecked);
							// Refreshing redraws the child rows so they show the C_CB values just
							// copied from the group.
							adapter.notifyDataSetChanged(); // 实时刷新
							Log.i("hhh", "hh-----h");
					}
		});

		// Alternates the two translucent backgrounds by group position.
		int colorPos = groupPosition % colors.length;
		convertView.setBackgroundColor(colors[colorPos]);
		return convertView;
	}
	
	/**
	 * 修改某组所有子节点的选中状态并刷新
	 * @param gPos 组下标
	 * @param chkstate 要设置的选中状态
	 */
	public void changeChild(int gPos, boolean chkstate){
		// Unlike changChildStates, this public form also refreshes the list so the change shows at
		// once.
		changChildStates(gPos, chkstate);
		this.notifyDataSetChanged();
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
