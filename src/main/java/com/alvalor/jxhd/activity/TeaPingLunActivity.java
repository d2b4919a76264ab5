/*
 * Shows the comment list for one message in a Pinglunfragment inside a sliding-menu activity whose
 * behind view holds an empty fragment. onCreate reads msgid from the intent extras before building
 * the menu, because the fragment is constructed from it. Swiping the menu open finishes the
 * activity, and closeview closes it the same way for other code. onDestroy resets the static
 * paging fields and releases the static manager only while it still belongs to this instance.
 */
package com.alvalor.jxhd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.alvalor.jxhd.fragment.EmptyMenufragment;
import com.alvalor.jxhd.fragment.Pinglunfragment;
import com.alvalor.jxhd.widget.NewListView;

public class TeaPingLunActivity extends SlidingFragmentActivity {

	 private ImageView back_titleback;
	private Button submit_titleback;
	private TextView title_text_back;
	private TextView text_nodata_lv;
	private NewListView listView_lv;
	private Handler mHandler;
	private Button but_pinglun_publish;
	private EditText et_pinglun_publish;
	/**
	 * Static, so the value is shared across instances and survives each one until onDestroy resets
	 * it.
	 */
	private static int pnum = 1; // 页码
	private static int flag = 0; // 加载方式标识
	private View loadMoreView;
	private Button loadMoreButton;
	private Intent intent;
	private String msgid;// 消息id
	private static String from = ""; // 跳转到评论界面时，转入的Activity 的标识符
	private static String logguid = "";
	private static String logtype = "";
	private TeaPingLunActivity activity;

	private Handler handler = new Handler();
	private Parcelable state = null;
	private String et_str = "";

	 

	@Override
	protected void onDestroy() {
		mHandler = null;
		// Clears the static reference only if no later instance has replaced it with its own
		// manager.
		if (manager == getSupportFragmentManager()) {
			manager = null;
		}
		// Resetting statics here means the next instance starts on page 1 with flag 0; from,
		// logguid and logtype become null rather than their initial empty strings.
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_slidemenu_layout);
		getSupportActionBar().hide();
		// getExtras() is null if the intent carried no extras, so callers must always pass msgid.
		msgid = getIntent().getExtras().getString("msgid");
		initSlideMenu();
		activity = this;
	}

	public static FragmentManager manager;

	private void initSlideMenu() {
		setBehindContentView(R.layout.menu_frame2);
		SlidingMenu sm = getSlidingMenu();
		sm.setMode(SlidingMenu.LEFT);
		sm.setSlidingEnabled(true);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset2);
		sm.setShadowWidthRes(R.dimen.shadow_width2);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindScrollScale(0);
		sm.setFadeDegree(0.25f);

		sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// 设置slding menu的几种手势模式
		// TOUCHMODE_FULLSCREEN 全屏模式，在content页面中，滑动，可以打开sliding menu
		// TOUCHMODE_MARGIN 边缘模式，在content页面中，如果想打开slding
		// menu，需要在屏幕边缘滑动才可以打开slding menu
		// TOUCHMODE_NONE 自然是不能通过手势打开啦
		manager = getSupportFragmentManager();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new EmptyMenufragment()).commit();
		Fragment fragment = new Pinglunfragment(msgid);
		switchContent(fragment);
		sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			@Override
			public void onOpened() {
				// Finishes once the menu is fully opened, so the swipe works as a close gesture.
				activity.finish();
			}
		});
	}

	// 关闭该页
	public void closeview() {
		// activity is assigned at the end of onCreate, so this may only be called after onCreate
		// has returned.
		activity.finish();
	}

	public void switchContent(Fragment fragmentModel) {
		FragmentTransaction ft = TeaPingLunActivity.this
				.getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.content_frame, fragmentModel);
		ft.commit();
		// 显示内容页
		final Handler h = new Handler();
		// Deferred 50 ms on the main looper so showContent runs after the asynchronously applied
		// commit.
		h.postDelayed(new Runnable() {
			public void run() {

				TeaPingLunActivity.this.getSlidingMenu().showContent();
			}
		}, 50);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super so the right-side animation replaces the default exit transition.
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}
}
