/*
 * Hosts a personal dynamic-detail fragment inside a left sliding menu whose behind view is an
 * EmptyMenufragment. onCreate copies the detail fields from the extras, plus "state" and "sendid",
 * and initSlideMenu passes all twelve values to a new GeRenDongtaiItemfragment placed in the
 * content frame. Swiping the menu open finishes the activity. The static manager holds the
 * fragment manager of the most recent screen and is cleared in onDestroy only if it still belongs
 * to this instance.
 */
package com.alvalor.jxhd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.alvalor.jxhd.fragment.EmptyMenufragment;
import com.alvalor.jxhd.fragment.GeRenDongtaiItemfragment;
import com.alvalor.jxhd.widget.NewListView;

public class GRDongTaiXQActivity extends SlidingFragmentActivity {
	public static FragmentManager manager;
	private GRDongTaiXQActivity activity;
	private TextView title_text_back;
	private EditText et_pinglun_publish;
	private Button submit_titleback, but_pinglun_publish;
	private ImageView back_titleback;
	private NewListView listView_lv;
	private TextView text_nodata_lv;
	/**
	 * Static and shared by every instance; reset to 1 in onDestroy.
	 */
	private static int pnum = 1;
	private Handler handler = new Handler();
	private Intent intent;
	private String guid, name, content, time, img, zan, pl, msgid, limg;


	private Handler mHandler;

	@Override
	protected void onDestroy() {
		mHandler = null;
		// Identity check prevents an older screen from clearing a newer screen's manager.
		if (manager == getSupportFragmentManager()) {
			manager = null;
		}
		pnum = 1;
		handler = null;
		intent = null;
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_slidemenu_layout);
		getSupportActionBar().hide();

		// The intent must carry an extras bundle; any missing key is read as null.
		guid = getIntent().getExtras().getString("guid");

		name = getIntent().getExtras().getString("name");

		content = getIntent().getExtras().getString("content");

		time = getIntent().getExtras().getString("time");

		img = getIntent().getExtras().getString("img");
		zan = getIntent().getExtras().getString("zan");
		pl = getIntent().getExtras().getString("pl");
		// A missing "pic" key replaces the default three empty strings with null.
		pics = getIntent().getExtras().getStringArray("pic");
		msgid = getIntent().getExtras().getString("msgid");
		limg = getIntent().getExtras().getString("limg");
		//上下传值
		state = getIntent().getExtras().getString("state"); 
		// A missing key overwrites the field's empty-string default with null.
		sendid = getIntent().getExtras().getString("sendid"); 

		// Must come after the reads above, because the fragment is constructed from these fields.
		initSlideMenu();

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
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.menu_frame, new EmptyMenufragment())
				.commit();

		// Logs msgid under the tag "msgid" before it is handed to the fragment.
		Log.i("msgid", "---------" + msgid);
		// Argument order must match the GeRenDongtaiItemfragment constructor, with state and
		// sendid last.
		Fragment newContent = new GeRenDongtaiItemfragment(guid, name, content,
				time, img, zan, pl, pics, msgid, limg, state, sendid);
		switchContent(newContent);
		// Opening the menu closes the screen.
		sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			@Override
			public void onOpened() {
				activity.finish();
			}
		});

	}

	private void intview() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with StatService.onPause in onPause for page tracking.
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	public void switchContent(Fragment fragmentModel) {
		// The replace is committed asynchronously, and showContent runs 50 ms later so the content
		// view ends up showing.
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

	public void onBackPressed() {
		super.onBackPressed();
		// Applied after super so the right_in and right_out animations play as the screen closes.
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	/**
	 * Both lines are initialised at construction, before onCreate runs and overwrites them from
	 * the extras.
	 */
	String[] pics = { "", "", "" };
	String state = "", sendid = "";
}
