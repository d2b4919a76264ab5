/*
 * Base class for Sherlock fragments that subclasses override: data refresh, select/cancel-all,
 * title and back-press hooks that by default do nothing or return false or an empty string.
 */
package com.alvalor.jxhd.fragment;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.alvalor.jxhd.activity.MainActivity;

public class FragmentBase extends SherlockFragment {

	public void refreshData(){
		  
	  }

	/**
	 *
	 * 子类覆盖此方法得到对应标题
	 * */
	public String getSubTitle(){
		return "";
	}

	/***
	 * 操纵actionbar菜单按钮
	 */
	public boolean dynamicMenuState(){
		// The host must be a MainActivity. The method resets the action bar to standard navigation
		// and returns false.
		MainActivity activity = (MainActivity)getActivity();
		ActionBar ab = activity.getSupportActionBar();
		ab.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);			//设置导航栏显示模式

		return false;

	}


	public boolean onBackPressed(){
		return false;
	}

	public boolean onBackPressedGetFlag(){
		return false;
	}

	public void selectAll(){

	}

	public void cancleAll(){

	}
}
