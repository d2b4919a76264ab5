/*
 * Hosts one feed fragment declared in the myhome layout and reloads it whenever a REFRESH_MY
 * broadcast arrives. onCreate looks up the fragment before registering the receiver, so the
 * receiver's callback has the looked-up reference to call. onDestroy unregisters that receiver
 * again. Resume and pause are reported to Baidu statistics, and back navigation plays a right-side
 * exit animation.
 */
package com.alvalor.jxhd.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.baidu.mobstat.StatService;
import com.alvalor.jxhd.Adapter.PerPicAdapter;
import com.alvalor.jxhd.bean.IPicture;
import com.alvalor.jxhd.bean.PersonBean;
import com.alvalor.jxhd.fragment.upgrade.MyKJfragment_new;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MyRoomActivity extends FragmentActivity {
	public IntentFilter filter;
	public BroadcastReceiver refreshReceiver;
	MyKJfragment_new fragment;
	private BroadcastReceiver connectReceiver;
	private BroadcastReceiver closeApp;
	private MyRoomActivity activity;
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
	private String rant;
	private String userid;
	private int appCode;
	public static final String TAG = "MainActivity";
	private String downLoadPath = null;
	private List<PersonBean> inforBeans = new ArrayList<PersonBean>();
	private FinalBitmap finalbitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, since window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myhome);
		FragmentManager fm = getSupportFragmentManager();
		// The cast assumes the i_fragment slot of the myhome layout holds a MyKJfragment_new; the
		// refresh receiver calls into this reference.
		fragment = (MyKJfragment_new) fm.findFragmentById(R.id.i_fragment);
		initRefreshReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with StatService.onPause below so Baidu statistics can time this page.
		StatService.onResume(this);
	}

	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Returns false when there is no active network at all, because getActiveNetworkInfo then
	 * gives null; otherwise returns that network's availability.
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

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super so the right-side animation replaces the default transition of the
		// finishing activity.
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
	}

	/**
	 * 功能:添加刷新动态的Receiver
	 */
	public void initRefreshReceiver() {
		// Any broadcast with action com.alvalor.xxt.REFRESH_MY reloads the fragment's feed while
		// this activity is registered.
		refreshReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
					// Registered without a handler, so this runs on the main thread and may touch
					// the fragment's views.
					fragment.refreshDT();
				}
		};
		filter = new IntentFilter();
		filter.addAction("com.alvalor.xxt.REFRESH_MY");
		// Registered in onCreate and unregistered in onDestroy, so the pair spans the whole
		// lifetime; moving only one of them to another callback would unbalance the registration.
		registerReceiver(refreshReceiver, filter);
	}
	@Override
	public void onDestroy() {
		unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}
}
