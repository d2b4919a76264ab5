/*
 * Hosts a five-page tabbed screen: a ViewPager of child fragments kept in step with a RadioGroup
 * of tab buttons, plus the host activity's action bar and sliding menu. onCreateView inflates the
 * layout, then runs its setup steps in a fixed order, because later steps use fields that earlier
 * ones assign. Swiping to a page updates the title, the menu touch mode and the checked tab.
 * Checking a tab scrolls the pager to its page. A separate method shows a confirm dialog that
 * finishes the activity.
 */
package com.alvalor.jxhd.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.alvalor.jxhd.activity.MyActivity;
import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.activity.R;

import java.util.ArrayList;
import java.util.List;

public class JXHDFragment extends Fragment{
	private final String TAG="InboxFragment";
	
	private ActionBar bar;
	private String mText;
	private View loadMoreView;
	private TextView emptyView;
	
	/**
	 * Public and static, so it is shared by every instance and points at the pager from the latest
	 * onCreateView.
	 */
	public static ViewPager mPager;
	/**
	 * Pages in pager order, where index i belongs to tab i as mapped in onPageSelected and
	 * changeRadio; filled by initFragments and read by the adapter.
	 */
	private List<Fragment> allFragments;
	/**
	 * Starting page and tab index, read by initViewPager and initRadio; a value outside 0 to 4
	 * leaves no tab checked in initRadio.
	 */
	private int flag=0;//初始化ViewPager的界面
	
	private OnCheckedChangeListener myCheckedChangeListener;
	private RadioGroup group;
	private String time;
	
	public JXHDFragment(){
	}
	/**
	 * Stores the label that getText returns; the no-argument constructor leaves it null.
	 */
	public JXHDFragment(String text){
		mText=text;
	}
	public String getText(){
		return mText;
	}
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets this fragment contribute items to the options menu.
		this.setHasOptionsMenu(true);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View fragView=inflater.inflate(R.layout.activity_main, container,false);
		// Order matters: initViewPager uses bar and needs allFragments for the adapter count, and
		// initRadio uses group, which initViewPager assigns.
		initActionBar();
		initFragments();
		initViewPager(fragView);
		initRadio(fragView);
		return fragView;
	}

//	*********************************actionbar初始化***************************************
	public void initActionBar(){
		// Casts the host to MyActivity, so this fragment needs that activity; the title is the
		// teacher name with two leading spaces.
		bar=((MyActivity)getActivity()).getSupportActionBar();
		bar.setHomeButtonEnabled(true);
		bar.setBackgroundDrawable(getResources().getDrawable(R.drawable.i_bj));
		bar.setTitle("  "+MyApplication.TeacherName);
	}
	
//	*******************************ViewPager初始化*****************************************
	private void initFragments(){
		Fragment inboxFragment=new InboxFragment(getString(R.string.inbox));
		Fragment classgroupFragment=new ClassGroupSendFragment(getString(R.string.class_post_msg));
		Fragment notificationFragment = new NotificationFragment(getString(R.string.school_notification));
		Fragment outboxFragment = new CollectFragment(getString(R.string.outbox));
		Fragment myclassFragment = new MyClassFragment(getString(R.string.my_class));
		
		allFragments = new ArrayList<Fragment>();
		allFragments.add(inboxFragment);
		allFragments.add(classgroupFragment);
		allFragments.add(notificationFragment);
		// My-class is added before outbox, so position 3 is MyClassFragment and 4 is
		// CollectFragment, matching the tab order in changeRadio.
		allFragments.add(myclassFragment);
		allFragments.add(outboxFragment);
		
	}
	private void initViewPager(View fragView){
		mPager=(ViewPager)fragView.findViewById(R.id.pager);
		group=(RadioGroup)fragView.findViewById(R.id.tab_radioGroup);
		//设置ViewPager预加载的页数
		mPager.setOffscreenPageLimit(4);
		// With five pages and an offscreen limit of four, every page stays alive from any
		// position; from page 0 the kept range is 0 to 4. The one-pixel margin shows the divider
		// drawable set next.
		mPager.setPageMargin(1);
		//设置ViewPager的分割线样式
		mPager.setPageMarginDrawable(R.drawable.divider_vertical);
		//页面滑动事件监听
		mPager.setOnPageChangeListener(mPagerListener);
		//页面适配器
		mPager.setAdapter(mAdapter);
		//跳转到初始页
		mPager.setCurrentItem(flag);
		// Title display is enabled here, and each tab case in changeRadio enables it again.
		bar.setDisplayShowTitleEnabled(true);
		//touchMode 允许全屏滑动
		((MyActivity)getActivity()).getSlidingMenu().setTouchModeAbove(1);
	}
	
	/**
	 * Built as a field initialiser, so MyActivity.manager is read when this fragment is
	 * constructed, before onCreateView. getItem hands back the prebuilt instances rather than
	 * creating new ones.
	 */
	private FragmentPagerAdapter mAdapter=new FragmentPagerAdapter(MyActivity.manager) {
		
		@Override
		public int getItemPosition(Object object) {
			// Keeps the default result, so pages are treated as unchanged after a data-set change.
			return super.getItemPosition(object);
		}
		
		@Override
		public int getCount() {
			return allFragments.size();
		}
		
		@Override
		public Fragment getItem(int position) {
			return allFragments.get(position);
		}
	};
	// 侧滑菜单触摸模式: 1 为全屏滑动, 0 为仅边缘滑动
	private SimpleOnPageChangeListener mPagerListener=new SimpleOnPageChangeListener(){

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		@Override
		public void onPageScrollStateChanged(int state) {
			super.onPageScrollStateChanged(state);
		}
		@Override
		public void onPageSelected(int position) {
			// Page 0 sets touch mode 1 and pages 1 to 4 set mode 0, following the legend above.
			// Checking the matching tab fires changeRadio, which asks for the page already
			// showing.
			switch (position) {
			case 0:
				// 收件箱
				((MyActivity) getActivity()).getSlidingMenu().setTouchModeAbove(1);
				bar.setTitle("收件箱");
				group.check(R.id.inbox_radiobtn);
				break;

			case 1:
				// 班级群发
				((MyActivity) getActivity()).getSlidingMenu().setTouchModeAbove(0);
				bar.setTitle("班级群发");
				group.check(R.id.class_postmsg_radiobtn);
				break;
			case 2:
				// 校内通知
				((MyActivity) getActivity()).getSlidingMenu().setTouchModeAbove(0);
				bar.setTitle("校内通知");
				group.check(R.id.sys_notification_radiobtn);
				break;
			case 3:
				// 我的班级
				((MyActivity) getActivity()).getSlidingMenu().setTouchModeAbove(0);
				bar.setTitle("我的班级");
				group.check(R.id.myclass_radiobtn);
				break;
			case 4:
				// 发件箱
				((MyActivity) getActivity()).getSlidingMenu().setTouchModeAbove(0);
				bar.setTitle("发件箱");
				group.check(R.id.outbox_radiobtn);
				break;

			default:
				break;
			}
		}
		
	};
	
//	*******************************RadioButton初始化*************************************************
	
	private void initRadio(View fragView){
		
		// Checks the starting tab before the listener is attached at the end, so this first check
		// does not reach changeRadio.
		switch (flag) {
		case 0:
			group.check(R.id.inbox_radiobtn);
			break;
		case 1:
			Log.i("nani",group.getId()+"----");
			group.check(R.id.class_postmsg_radiobtn);
			break;
		case 2:
			group.check(R.id.sys_notification_radiobtn);
			break;
		case 3:
			group.check(R.id.myclass_radiobtn);
			break;
		case 4:
			group.check(R.id.outbox_radiobtn);
			break;
		}
		myCheckedChangeListener=new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup grp, int checkedId) {
				changeRadio(checkedId);
			}
			
		};
		group.setOnCheckedChangeListener(myCheckedChangeListener);
	}
	
	/**
	 * The parameter is a radio button id, not a page index, and it shadows the field flag. Each
	 * known id smooth-scrolls to its page; any other id does nothing.
	 */
	public void changeRadio(int flag){
		
		switch (flag) {
		case R.id.inbox_radiobtn:
			mPager.setCurrentItem(0, true);
			bar.setDisplayShowTitleEnabled(true);
			break;

		case R.id.class_postmsg_radiobtn:
			bar.setDisplayShowTitleEnabled(true);
			mPager.setCurrentItem(1, true);
			break;

		case R.id.sys_notification_radiobtn:
			bar.setDisplayShowTitleEnabled(true);
			mPager.setCurrentItem(2, true);
			break;
		case R.id.myclass_radiobtn:
			bar.setDisplayShowTitleEnabled(true);
			mPager.setCurrentItem(3, true);
			break;
		case R.id.outbox_radiobtn:
			bar.setDisplayShowTitleEnabled(true);
			mPager.setCurrentItem(4, true);
			break;
		default:
			break;
		}
	}
	public void onBackPressed() {
		// Only shows a long toast. It is not an override, so it runs only when some caller invokes
		// it.
		Toast.makeText(getActivity(), "fagnppiii", Toast.LENGTH_LONG).show();
	}
	
	public void exitApp(){
		// Uses a translucent theme with no title bar. The exit_dialog layout must provide
		// exit_title, exit_ok and exit_cancel, which the lookups below use.
		final Dialog idialog =new Dialog(getActivity(),android.R.style.Theme_Translucent_NoTitleBar);
		idialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		idialog.setContentView(R.layout.exit_dialog);
		TextView tvTitle =(TextView)idialog.findViewById(R.id.exit_title);
		tvTitle.setText("您确定要退出应用吗？");
		Button btnOk=(Button)idialog.findViewById(R.id.exit_ok);
		Button btnCancel=(Button)idialog.findViewById(R.id.exit_cancel);
		btnOk.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				idialog.dismiss();
				// OK dismisses the dialog and then finishes the host activity; Cancel only
				// dismisses.
				getActivity().finish();
			}
			
		});
		btnCancel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				idialog.dismiss();
			}
			
		});
		
		idialog.show();
		
	}
}
