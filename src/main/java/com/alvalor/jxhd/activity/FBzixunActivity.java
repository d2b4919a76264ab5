/*
 * Hosts FBzixunfragment inside a left sliding menu whose behind view is an EmptyMenufragment.
 * Unlike the other publishing host, it reads no extras, so the content is the same on every
 * launch. Swiping the menu open finishes the activity, and closeview lets other code close it too.
 * Static fields are shared by all instances and reset in onDestroy, and manager is cleared only if
 * it still belongs to this instance.
 */
package com.alvalor.jxhd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.alvalor.jxhd.fragment.EmptyMenufragment;
import com.alvalor.jxhd.fragment.FBzixunfragment;
import com.alvalor.jxhd.widget.NewListView;

public class FBzixunActivity extends SlidingFragmentActivity {
	public static FragmentManager manager;
	private FBzixunActivity activity;
	private TextView title_text_back;
	private EditText et_pinglun_publish;
	private Button submit_titleback, but_pinglun_publish, loadMoreButton;
	private ImageView back_titleback;
	private NewListView listView_lv;
	private TextView text_nodata_lv;
	/**
	 * Static, so these values are shared by all instances; onDestroy resets the ints and nulls the
	 * strings.
	 */
	private static int pnum = 1;
	private static int flag = 0;
	private static String from = "", logguid = "", logtype = "";
	private View loadMoreView;
	private Parcelable state = null;
	private String et_str = "";
	private Handler handler = new Handler();
	private Intent intent;
	private String classname;
	
	private Handler mHandler;
	
	private String guid;

	private int single_group = 0;


	@Override
	protected void onDestroy() {
		mHandler = null;
		// Compared by identity so an older screen's destroy leaves a newer screen's manager in
		// place.
		if (manager == getSupportFragmentManager()) {
			manager = null;
		}
		pnum = 1;
		flag = 0;
		handler = null;
		intent = null;
		from = null;
		logguid = null;
		logtype = null;
		state = null;
		et_str = null;
		super.onDestroy();
	}


	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_slidemenu_layout);
		getSupportActionBar().hide();
		

		// No intent extras are needed here; the content fragment takes no arguments.
		initSlideMenu();

		// Set after the menu is configured; the opened listener and closeview read it only later.
		activity = this;

	}

	private void initSlideMenu() {
		// 设置滑动菜单的视图
		setBehindContentView(R.layout.menu_frame2);

		SlidingMenu sm = getSlidingMenu();
		sm.setMode(SlidingMenu.LEFT);
		sm.setSlidingEnabled(true);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset2);
		sm.setShadowWidthRes(R.dimen.shadow_width2);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindScrollScale(0);
		sm.setFadeDegree(0.25f);
		// 触碰内容就直接可以关闭菜单.默认是只有边缘才能划出菜单出来
		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		manager = getSupportFragmentManager();
		// The behind view gets an empty fragment, so the menu has no content of its own.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.menu_frame, new EmptyMenufragment())
				.commit();
		
			// The content is always FBzixunfragment, whatever the intent holds.
			Fragment newContent = new FBzixunfragment();
			switchContent(newContent);
		// Opening the menu finishes the screen rather than revealing a menu.
		sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			@Override
			public void onOpened() {
				activity.finish();
			}
		});

	}

	private void intview() {
		
	}
	
	
	public void switchContent(Fragment fragmentModel) {
		// The commit is asynchronous; the delayed showContent then makes sure the content, not the
		// menu, is visible.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, fragmentModel).commit();
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getSlidingMenu().showContent();
			}
		}, 50);
	}
	
	public void closeview(){
		// Relies on activity, which is set once onCreate has finished.
		this.activity.finish();
	}

	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super so these animations apply to this screen closing.
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

}
