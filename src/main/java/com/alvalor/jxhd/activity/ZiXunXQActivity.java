/*
 * Shows one item's detail in a ZiXunItemfragment built from the guid, title and flag extras of the
 * starting Intent, inside a sliding-menu screen with the action bar hidden. onCreate reads the
 * extras before calling initSlideMenu, because that method builds the fragment from them and
 * passes it to switchContent. Sliding the left menu open finishes the activity, and the back key
 * plays the right_in/right_out animation on exit. onDestroy clears the static manager only if it
 * still points at this instance's FragmentManager, and it resets the static pnum to 1.
 */
package com.alvalor.jxhd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.fragment.EmptyMenufragment;
import com.alvalor.jxhd.fragment.ZiXunItemfragment;

public class ZiXunXQActivity extends SlidingFragmentActivity{

	private Intent intent;
	private Handler mHandler;
	/**
	 * Static, so it outlives each instance; onDestroy puts it back to 1.
	 */
	private static int pnum = 1;

	
	/**
	 * Shared across instances; set in initSlideMenu and cleared conditionally in onDestroy.
	 */
	public static FragmentManager manager;
	private ZiXunXQActivity activity;
	private String guid;
	private String title;
	private String flag;
	
	private ImageView back_titleback;
	private TextView title_text_back;
	@Override
	protected void onDestroy() {
		mHandler = null;
		// Cleared only while it still refers to this activity's manager, so a newer instance that
		// has already replaced it keeps its value.
		if (manager == getSupportFragmentManager()) {
			manager = null;
		}
		pnum = 1;
		handler = null;
		intent = null;
		super.onDestroy();
	}
	
	/**
	 * Created when the activity object is constructed; onDestroy drops the reference.
	 */
	private Handler handler = new Handler();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_slidemenu_layout);
		getSupportActionBar().hide();
		// The starting Intent must carry extras, because getExtras() returns null otherwise and
		// this line throws; a missing key just yields a null string.
		guid = getIntent().getExtras().getString("guid");
		title = getIntent().getExtras().getString("title");
		flag = getIntent().getExtras().getString("flag");
		// Must follow the three reads above, since initSlideMenu passes guid, title and flag to
		// the fragment constructor.
		initSlideMenu();
		activity = this;
	}

	private void initSlideMenu() {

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
		manager = getSupportFragmentManager();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new EmptyMenufragment()).commit();
            
		Fragment con = new ZiXunItemfragment(guid, title,flag);
		
		switchContent(con);//设置内容部分
		
		//当sliding被打开时
        sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			
			@Override
			public void onOpened() {
				// Finishing on open makes the left slide leave the screen.
				activity.finish();
			}
		});		
	}

	/**
	 * Replaces the content_frame fragment, then after a 50 ms delay on a Handler for the calling
	 * thread closes the menu so the content shows.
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

	@Override public void onBackPressed() { //按返回键时(后退监听)
			super.onBackPressed(); //手机上的返回键
			// Runs after super.onBackPressed so the right_in/right_out pair applies to the
			// transition that call starts.
			overridePendingTransition(R.anim.right_in, R.anim.right_out);//退出时的动画	
	}
}
