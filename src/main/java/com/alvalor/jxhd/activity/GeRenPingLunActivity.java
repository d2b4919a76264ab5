/*
 * Hosts GerenPinglunfragment as the main content of a sliding-menu screen, with an empty
 * EmptyMenufragment as the menu behind it. onCreate must read the "msgid" and "sendid" extras
 * before initSlideMenu, because that is where the fragment is built with them. Swiping the menu
 * open finishes the activity, so the swipe acts as a back gesture. The static fields are shared by
 * every instance, so onDestroy resets pnum and flag and clears manager only if it still belongs to
 * this instance.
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
import com.alvalor.jxhd.fragment.GerenPinglunfragment;
import com.alvalor.jxhd.widget.NewListView;

public class GeRenPingLunActivity extends SlidingFragmentActivity {

	private Handler handler = new Handler();
	
	
	private Handler mHandler;
	
	private GeRenPingLunActivity activity;
	
	/**
	 * Static, so the value outlives this instance; onDestroy puts it back to 1 so the next launch
	 * starts clean.
	 */
	private static int pnum = 1;
	private static int flag = 0;
	
	/**
	 * Static and public, so other classes can reach this activity's fragment manager; it is set in
	 * initSlideMenu.
	 */
	public static FragmentManager manager;

	private static String from = "";
	
	private static String logguid = "";
	
	private static String logtype = "";
	
	private Intent intent;
	
	private ImageView back_titleback;

    private Parcelable state = null;
    
    private View loadMoreView;
	
	private NewListView listView_lv;
	
	private TextView title_text_back;
	
	private Button loadMoreButton;

	private TextView text_nodata_lv;
	
	private EditText et_pinglun_publish;
	private Button but_pinglun_publish;
	private String et_str = "";
	
	private String sendid;
	private String msgid;

	@Override
	protected void onDestroy() {
		mHandler = null;
		// A newer instance may already have overwritten manager, so it is nulled only while it
		// still refers to this instance's manager.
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
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.main_slidemenu_layout);
        getSupportActionBar().hide();
        
        // Both extras must be read here, before initSlideMenu builds the fragment from them; if
        // the extras are missing, getExtras() returns null and this line throws.
        msgid= getIntent().getExtras().getString("msgid");
        sendid= getIntent().getExtras().getString("sendid");
                
        initSlideMenu();
        // Set after initSlideMenu, which is still safe because the open listener and closeview
        // only use it later, on user action.
        activity = this;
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
	
	
	 private void initSlideMenu() {
	        setBehindContentView(R.layout.menu_frame2);
	        final SlidingMenu sm = getSlidingMenu();
	        sm.setMode(SlidingMenu.LEFT);
	        sm.setSlidingEnabled(true);
	        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset2);
	        sm.setShadowWidthRes(R.dimen.shadow_width2);
	        sm.setShadowDrawable(R.drawable.shadow);
	        // A behind scroll scale of 0 keeps the menu still while the content slides over it.
	        sm.setBehindScrollScale(0.0f);
	        sm.setFadeDegree(0.25f);
	        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
	        manager = getSupportFragmentManager();
	        getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, new EmptyMenufragment()).commit();
	        
			Fragment newContent = new GerenPinglunfragment(msgid, sendid);
			switchContent(newContent);
			
			// 打开侧滑菜单即关闭当前页面
			sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
				
				@Override
				public void onOpened() {
					activity.finish();
					
				}
			});
	 }
	 
	   public void closeview(){
	    	 activity.finish();
	    	 
	     }

	    public void switchContent(Fragment fragmentModel) {
	        // commit() only schedules the replacement, so the menu is closed a little later, on
	        // the posted runnable below.
	        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragmentModel).commit();
	        
	        // Created on the UI thread, so the runnable runs on the main looper about 50 ms after
	        // the transaction is queued.
	        Handler h = new Handler();
	        h.postDelayed(new Runnable() {
				@Override
				public void run() {
					 getSlidingMenu().showContent();
				}
			}, 50);
	    }
	    
	    public void onBackPressed() {
			super.onBackPressed();
			// Must come right after super.onBackPressed(), which finishes the activity, so that
			// the right-slide animation replaces the default exit animation.
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
	    }

	
}
