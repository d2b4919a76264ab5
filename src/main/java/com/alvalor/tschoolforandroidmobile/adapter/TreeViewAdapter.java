/*
 * Drives a two-level expandable list where each TreeNode pairs a SendClassInfo group with its
 * SendStuInfo children. Building a row stores that row's widgets back into the model objects: the
 * group's count label and checkbox, and each student's checkbox. This lets a checkbox listener in
 * one row update widgets in other rows directly. Ticking a student moves the group's selectCount
 * by one and updates its label. Ticking the group sets every child's flag and any stored child
 * checkbox, then sets the count to childCount or zero. A child listener uses the label stored by
 * getGroupView, so the group row must have been built first.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.SendClassInfo;
import com.alvalor.tschoolforandroidmobile.vo.SendStuInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 发送组列表的适配器
 * 
 * 
 */
public class TreeViewAdapter extends BaseExpandableListAdapter{
	private LayoutInflater myInflater = null;
	/**
	 * UpdateTreeNode swaps in the caller's list, after which RemoveAll clears that same
	 * caller-owned list.
	 */
	List<TreeNode> treeNodes = new ArrayList<TreeNode>();
	Context parentContext;
	/** Item的高度 */
	public static final int ItemHeight = 96;
	/** 每层Item需要向右移动的偏移值 */
	public static final int PaddingLeft = 72;

	public static class TreeNode{
		public SendClassInfo parent;
		public List<SendStuInfo> childs = new ArrayList<SendStuInfo>();
	}
	private boolean hasSimCard;
	
	public TreeViewAdapter(Context context, int myPaddingLeft, boolean hasSimCard){
		parentContext = context;
		myInflater = LayoutInflater.from(parentContext);
		this.hasSimCard = hasSimCard;
	}
	

	public List<TreeNode> GetTreeNode(){
		return treeNodes;
	}

	public void UpdateTreeNode(List<TreeNode> nodes) {
		treeNodes = nodes;
	}

	public void RemoveAll(){
		treeNodes.clear();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return treeNodes.get(groupPosition).childs.get(childPosition);
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return treeNodes.get(groupPosition).childs.size();
	}

	@SuppressLint("RtlHardcoded")
	public static TextView getTextView(Context context) {
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ItemHeight);
		TextView textView = new TextView(context);
		textView.setLayoutParams(lp);
		textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		textView.setTextSize(20);
		return textView;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final SendStuInfo ssi = (SendStuInfo) getChild(groupPosition, childPosition);
		final SendClassInfo sci =(SendClassInfo)getGroup(groupPosition);
		RelativeLayout layout = (RelativeLayout) myInflater.inflate(
				R.layout.item_expandable_child, null);
		TextView textView = (TextView) layout.findViewById(R.id.group_str);
		textView.setText(ssi.toString());
		ImageView isOpen = (ImageView) layout.findViewById(R.id.isopen_image);
		ImageView isLogin = (ImageView) layout.findViewById(R.id.islogin_image);
		// A null isopen, or a value above zero, gives isopen2; zero or less gives isopen1.
		if(ssi.getIsopen()!=null && Integer.parseInt(ssi.getIsopen())<=0){
			isOpen.setBackgroundResource(R.drawable.isopen1);
		}else{
			isOpen.setBackgroundResource(R.drawable.isopen2);
		}
		// A null islogin, or a value of zero, gives islogin2; any other number gives islogin1.
		if(ssi.getIslogin()==null || Integer.parseInt(ssi.getIslogin())==0){
			isLogin.setBackgroundResource(R.drawable.islogin2);
		}else{
			isLogin.setBackgroundResource(R.drawable.islogin1);
		}
		CheckBox checkBox = (CheckBox) layout.findViewById(R.id.group_check);
		// Set before the listener is attached, so redrawing does not change the group's count.
		checkBox.setChecked(ssi.isCheck());
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ssi.setCheck(isChecked);
				if(isChecked){
					// For example, a count of 2 becomes 3 on tick and shows "3"; unticking from 1
					// reaches 0 and hides the label.
					sci.setSelectCount(sci.getSelectCount()+1);
					sci.getSelect_count().setText(sci.getSelectCount()+"");
					sci.getSelect_count().setVisibility(View.VISIBLE);
				}else{
					sci.setSelectCount(sci.getSelectCount()-1);
					sci.getSelect_count().setText(sci.getSelectCount()+"");
					if(sci.getSelectCount()==0){
						sci.getSelect_count().setVisibility(View.GONE);
					}
				}
			}
		});
		// Stored so that the group checkbox listener can tick this box later.
		ssi.setCheckBox(checkBox);
		return layout;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		final SendClassInfo sci =(SendClassInfo)getGroup(groupPosition);
		RelativeLayout layout = (RelativeLayout) myInflater.inflate(
				R.layout.item_expandable_group, null);
		TextView textView = (TextView) layout.findViewById(R.id.group_str);
		textView.setText(sci.toString());
		TextView group_count = (TextView) layout.findViewById(R.id.group_count);
		// The label shows sci's own child count, not the size of the childs list.
		group_count.setText("（"+sci.getChildCount()+"人）");
		sci.setGroup_count(group_count);
		TextView select_count = (TextView) layout
				.findViewById(R.id.select_count);
		select_count.setText(sci.getSelectCount()+"");
		if(sci.getSelectCount()>0){
			select_count.setVisibility(View.VISIBLE);
		}else{
			select_count.setVisibility(View.GONE);
		}
		sci.setSelect_count(select_count);
		CheckBox checkBox = (CheckBox) layout.findViewById(R.id.group_check);
		// Set before the listener is attached, as in getChildView, so redrawing a checked group
		// leaves its children's ticks (and a student unticked under it) as they are.
		checkBox.setChecked(sci.isIscheck());
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				sci.setIscheck(isChecked);
				// Setting a stored child box fires that child's listener whenever its state
				// changes, which moves the count by one. For that reason the count is assigned
				// only after this loop, so it ends at childCount or 0 whatever those steps did.
				for(int i=0;i<getChildrenCount(groupPosition);i++){
					SendStuInfo ssi = (SendStuInfo)getChild(groupPosition, i);
					ssi.setCheck(isChecked);
					if(ssi.getCheckBox()!=null){
						ssi.getCheckBox().setChecked(isChecked);
					}
				}
				if(isChecked){	
					sci.setSelectCount(sci.getChildCount());
					if(sci.getSelectCount()>0){
						sci.getSelect_count().setVisibility(View.VISIBLE);
					}
					sci.getSelect_count().setText(sci.getSelectCount()+"");
				}else{
					sci.setSelectCount(0);
					sci.getSelect_count().setVisibility(View.GONE);
					sci.getSelect_count().setText(sci.getSelectCount()+"");
				}
			}
		});
		// Stored on the model so other code can reach the group box without the list view.
		sci.setCheckBox(checkBox);
		return layout;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, both here and in getGroupId.
		return childPosition;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return treeNodes.get(groupPosition).parent;
	}

	@Override
	public int getGroupCount() {
		return treeNodes.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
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
