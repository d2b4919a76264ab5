/*
 * Splash screen that shows up to three cached ad images and then opens LoginActivity; their file
 * paths are stored under GG0, GG1 and GG2 in the jxllt_gg_file preferences. loadgg keeps only the
 * paths whose files exist, and for each missing one it empties that key and sets VERSION to -1.
 * When images remain, each becomes a ViewFlipper page and MyThread ticks every 1.5 s through the
 * main-thread handler, sending 1 to advance and 0 on the last tick to leave. With no images, a
 * plain thread waits 1 s and leaves directly. Both exit paths check isFinishing, so a splash
 * closed early opens nothing.
 */
package com.alvalor.jxhd.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.baidu.mobstat.StatService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class StartActivity extends Activity {
	private Activity mActivity;
	private SharedPreferences sp;
	private FinalBitmap fb;
	private ViewFlipper viewFlipper = null;
	String gg1;
	String gg2;
	String gg3;
	private Animation translateIn;
	private Animation translateOut;
	private Animation alphaIn;
	private Animation alphaOut;
	private int counter = 1;
	private List<String> pics = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Both window settings must be applied before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		fb = FinalBitmap.create(this);
		fb.configRecycleImmediately(false);
		viewFlipper = (ViewFlipper) this.findViewById(R.id.viewFilper);
		translateIn = AnimationUtils.loadAnimation(this, R.anim.translate_in);
		translateOut = AnimationUtils
				.loadAnimation(this, R.anim.translate_out);
		alphaIn = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
		alphaOut = AnimationUtils.loadAnimation(this, R.anim.alpha_out);
		loadgg();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	/**
	 * 百度统计
	 */
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	public void loadgg() {
		// Also assigns sp, so it must run before any preference write below.
		getDataFromSP();
		if (!gg1.equals("")) {
			File file = new File(gg1);
			if (file.exists()) {
				pics.add(gg1);
			}else {
				// A missing file marks the cached set stale with VERSION -1 and empties its key,
				// so the next launch skips that slot.
				sp.edit().putString("VERSION", "-1").commit();
				sp.edit().putString("GG0", "").commit();
			}
		}
		if (!gg2.equals("")) {
			File file = new File(gg2);
			if (file.exists()) {
				pics.add(gg2);
			}else {
				// For the second and third slots VERSION is written only when it is not already
				// -1.
				if(!sp.getString("VERSION", "").equals("-1")){
					sp.edit().putString("VERSION", "-1").commit();
				}
				sp.edit().putString("GG1", "").commit();
			}
		}
		if (!gg3.equals("")) {
			File file = new File(gg3);
			if (file.exists()) {
				pics.add(gg3);
			}else {
				if(!sp.getString("VERSION", "").equals("-1")){
					sp.edit().putString("VERSION", "-1").commit();
				}
				sp.edit().putString("GG2", "").commit();
			}
		}
		
		if (pics.size() > 0) {
			// Every FinalBitmap cache is cleared before display, so the pages decode from the
			// files now on disk.
			fb.clearCache();
			fb.clearMemoryCache();
			fb.clearDiskCache();
			for (int i = 0; i < pics.size(); i++) {
				View view = this.getLayoutInflater().inflate(
						R.layout.start_img, null);
				ImageView iv = (ImageView) view.findViewById(R.id.imgview);
				File file=new File(pics.get(i));
				if (file.exists()) {
					// Each image is decoded at 480 by 800 to fill a full-screen page; a file that
					// vanished since the check above gets no page.
					fb.display(iv, pics.get(i), 480, 800);
					viewFlipper.addView(view);
				}
			}
			// The timing thread counts pics.size(), not the flipper's child count.
			new MyThread(this).start();
		} else {
			// No images: a worker thread waits 1 s, then opens login unless the splash is already
			// finishing.
			new Thread() {
				public void run() {
					try {
						Thread.sleep(1000);
						if (isFinishing()) {
							return;
						}
						Intent mIntent = new Intent(StartActivity.this,
								LoginActivity.class);
						mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						StartActivity.this.startActivity(mIntent);
						overridePendingTransition(R.anim.alpha_in,
								R.anim.alpha_out);
						StartActivity.this.finish();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				};
			}.start();
		}
	}

	private void getDataFromSP() {
		// Keys GG0 to GG2 map to gg1 to gg3; an absent key reads as an empty string and is skipped
		// by loadgg.
		sp = getSharedPreferences("jxllt_gg_file", MODE_PRIVATE);
		gg1 = sp.getString("GG0", "");
		gg2 = sp.getString("GG1", "");
		gg3 = sp.getString("GG2", "");
	}

	/**
	 * Runs on the main thread. what 0 opens the login screen unless the splash was left; what 1
	 * advances the flipper.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// A splash left with back is finishing; its timer then opens nothing.
			if (msg.what == 0 && !isFinishing()) {
				Intent mIntent = new Intent(StartActivity.this,
						LoginActivity.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				StartActivity.this.startActivity(mIntent);
				overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
				StartActivity.this.finish();
			}
			if (msg.what == 1) {
				// Animations are set on each advance, so the first page appears without one.
				viewFlipper.setInAnimation(translateIn);
				viewFlipper.setOutAnimation(translateOut);
				viewFlipper.showNext();
			}
			super.handleMessage(msg);
		}

	};

	class MyThread extends Thread {
		StartActivity activity;

		public MyThread(StartActivity activity) {
			this.activity = activity;
		}

		public void run() {
			// With 3 pictures, the ticks at 1.5 s and 3 s send 1 (showing the second and third
			// pages) and the tick at 4.5 s sends 0; with 1 picture, the first tick at 1.5 s sends
			// 0.
			for (int i = 0; i < pics.size(); i++) {
				try {
					Thread.sleep(1500);
					if (i == (pics.size() - 1)) {
						activity.handler.sendEmptyMessage(0);
						break;
					}
					Log.i("size", pics.size() + "---" + i);
					activity.handler.sendEmptyMessage(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
