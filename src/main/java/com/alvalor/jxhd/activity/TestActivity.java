/*
 * Shows a Setfragment full-screen inside a sliding-menu screen with the action bar hidden.
 * onCreate sets the layout, hides the bar, and then calls initSlideMenu. initSlideMenu sets up a
 * left-side menu, puts an EmptyMenufragment behind the content, and swaps the Setfragment into
 * content_frame through switchContent. Sliding the menu open finishes the activity, so the slide
 * is a way to leave the screen. The static manager field gives other code this activity's support
 * FragmentManager once initSlideMenu has run.
 */
package com.alvalor.jxhd.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.actionbarsherlock.app.ActionBar;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.fragment.EmptyMenufragment;
import com.alvalor.jxhd.fragment.Setfragment;

public class TestActivity extends SlidingFragmentActivity {

	
	/**
	 * Static, so it holds the FragmentManager of whichever instance last ran initSlideMenu.
	 */
	public static FragmentManager manager;
	private ActionBar bar;
	/**
	 * Read by the menu-open listener, which is registered before this field is assigned at the end
	 * of onCreate.
	 */
	private TestActivity activity;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The front layout is set first; initSlideMenu then sets the behind view and fills both
		// frames.
		setContentView(R.layout.main_slidemenu_layout);
		initActionBar();
		initSlideMenu();
		activity = this;
	}

	private void initSlideMenu() {

		// The behind view must exist before the menu is configured and before the transaction
		// below fills R.id.menu_frame.
		setBehindContentView(R.layout.menu_frame2);
		SlidingMenu sm = getSlidingMenu();
		sm.setMode(SlidingMenu.LEFT);// 设置是左滑还是右滑，还是左右都可以滑 LEFT_RIGHT
		sm.setSlidingEnabled(true);//设置了是否可以滑动
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset2);// 设置slideMenu的宽度
		sm.setShadowWidthRes(R.dimen.shadow_width2);// 设置阴影宽度
		sm.setShadowDrawable(R.drawable.shadow);// 设置阴影的图片资源
		sm.setBehindScrollScale(0);//设置滑动时拉动效果，0.0f表示菜单不动，1.0f表示跟随前景屏滚动
		sm.setFadeDegree(0.25f);// 设置褪色的比例
		sm.setTouchModeAbove(1);//TOUCHMODE_NONE(不响应滑动) TOUCHMODE_FULLSCREEN(全屏滑动) TOUCHMODE_MARGIN(边缘滑动菜单) 		
		
		// Stored before the transactions run, so other code can reach this activity's fragments.
		manager = getSupportFragmentManager();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new EmptyMenufragment()).commit();
		
		Fragment con = new Setfragment();		
		switchContent(con);//设置内容部分
		
		//当sliding被打开时
        sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			
			@Override
			public void onOpened() {
				// Finishing here turns the left slide into a dismiss gesture instead of revealing
				// a menu.
				activity.finish();
			}
		});		
	}

	/**
	 * Hides the support action bar so only the sliding layout shows; onCreate calls it before
	 * initSlideMenu.
	 */
	public void initActionBar() {
		bar = getSupportActionBar();
		bar.hide();
	}
	
	
	/**
	 * Replaces whatever is in content_frame with the given fragment. After a 50 ms delay posted
	 * through a Handler on the calling thread, it closes the menu so the content is in front.
	 */
	public void switchContent(Fragment fragmentModel){
		
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragmentModel).commit();
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				getSlidingMenu().showContent();
			}
		}, 50);
	}
	//不做切换效果
	public void switchContentNoOpen(Fragment fragmentModel){
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragmentModel).commit();			
	}
}
