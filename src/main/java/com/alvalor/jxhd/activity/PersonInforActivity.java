/*
 * Shows another user's profile space as an OtherKJfragment inside a sliding-menu activity, with an
 * empty fragment in the menu behind it. onCreate first reads the id, state, jxtcode, name and img
 * extras, plus remark when state is "tea" or classid otherwise. Only then does it build the slide
 * menu, because the fragment is constructed from those values. Swiping the menu open finishes the
 * activity, so the swipe acts as a close gesture. The static manager field exposes this activity's
 * FragmentManager.
 */
package com.alvalor.jxhd.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.alvalor.jxhd.Adapter.PerPicAdapter;
import com.alvalor.jxhd.bean.IPicture;
import com.alvalor.jxhd.bean.PersonBean;
import com.alvalor.jxhd.fragment.EmptyMenufragment;
import com.alvalor.jxhd.fragment.OtherKJfragment;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PersonInforActivity extends SlidingFragmentActivity {
	private BroadcastReceiver connectReceiver;
	private BroadcastReceiver closeApp;
	private PersonInforActivity activity;
	public static ViewPager mPager;// 页卡内容
	private List<View> listViews; // Tab页面列表
	private ImageView headView;
	private View inforView;
	private View picView;
	private TextView nameView;
	private TextView classView;
	private Button picButton;
	private List<IPicture> pictures;
	private ActionBar bar;
	private RadioGroup group;
	private RelativeLayout wLayout;
	private Button tjbtn;
	private PerPicAdapter adapter;
	private TextView titleView;
	private ImageView mLeftIcon;
	private EditText eText;
	private Button editButton;
	private SharedPreferences sp;
	private String remark;
	private String classid;
	private String jxtcode;
	private String rant;
	private String userid;
	private String id;
	private String state;
	private String name;
	private String img;
	private int appCode;
	public static final String TAG = "MainActivity";
	private String downLoadPath = null;
	private List<PersonBean> inforBeans = new ArrayList<PersonBean>();
	private FinalBitmap finalbitmap = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_slidemenu_layout);
		getSupportActionBar().hide();
		// getExtras() returns null when the starting intent carried no extras, so every caller
		// must supply them, and state must be non-null for the equals check below.
		id = getIntent().getExtras().getString("id");
		state = getIntent().getExtras().getString("state");
		jxtcode = getIntent().getExtras().getString("jxtcode");
		name=getIntent().getExtras().getString("name");
		img=getIntent().getExtras().getString("img");
		// Teacher entries carry a remark and the others a classid; only one of the two fields is
		// ever set.
		if (state.equals("tea")) {
			remark = getIntent().getExtras().getString("remark");
		} else {
			classid = getIntent().getExtras().getString("classid");
		}
		initSlideMenu();
		// Assigned after initSlideMenu, which is fine because it is read only inside the opened
		// listener, and that fires later on a user swipe.
		activity = this;
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference only if no newer instance has overwritten it: with A
		// created, then B created (manager now B's), destroying A leaves B's manager in place.
		if (manager == getSupportFragmentManager()) {
			manager = null;
		}
		super.onDestroy();
	}

	public void initActionBar() {
		bar = getSupportActionBar();
		bar.hide();
	}

	/**
	 * Returns false when there is no active network at all, because getActiveNetworkInfo then
	 * gives null.
	 */
	public boolean isConnectInternet(Context context) {
		boolean isConnect = false;
		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			isConnect = networkInfo.isAvailable();
		}
		return isConnect;
	}

	/**
	 * Static, so it holds the FragmentManager of the most recently created instance until that
	 * instance is destroyed.
	 */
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
		// The behind view only gets an empty fragment; the menu exists so that the swipe wired
		// below can close the page.
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new EmptyMenufragment()).commit();
		Fragment fragment;
		// The two constructor calls differ in argument order: the teacher form takes remark and
		// puts jxtcode last, while the other form passes jxtcode before name and img.
		if (state.equals("tea")) {
			fragment = new OtherKJfragment(id, state, name, img, remark, jxtcode);
		} else {
			fragment = new OtherKJfragment(id, state, jxtcode, name, img);
		}
		switchContent(fragment);
		sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
			@Override
			public void onOpened() {
				// Finishes as soon as the menu is fully opened, so swiping right closes this page.
				activity.finish();
			}
		});
	}

	private void intview() {

	}

	public void switchContent(Fragment fragmentModel) {
		FragmentTransaction ft = PersonInforActivity.this
				.getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.content_frame, fragmentModel);
		ft.commit();
		// 显示内容页
		final Handler h = new Handler();
		// showContent is posted 50 ms later on the main looper, so it runs after the fragment
		// commit, which is applied asynchronously.
		h.postDelayed(new Runnable() {
			public void run() {

				PersonInforActivity.this.getSlidingMenu().showContent();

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
