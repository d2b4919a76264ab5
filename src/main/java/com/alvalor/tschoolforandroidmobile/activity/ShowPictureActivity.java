/*
 * Full-screen pager over the photos passed in the intent extras as "photoList", opening at the
 * index given by "count". Each page is a PhotoView, and tapping it toggles the title bar. Showing
 * the bar starts a two-second Timer whose task posts message 1 to the handler, which hides the bar
 * again. The save button builds a timestamped file path under getUploadMediaPath and passes the
 * current page's Lshowimg to downAD. downAD's success callback registers the file with the media
 * store and asks the media scanner to index it.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.FileCallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.utils.HackyViewPager;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.senab.photoview.PhotoView;

public class ShowPictureActivity extends BaseActivity {

	private HackyViewPager viewPager;
	private RelativeLayout titleLayout;
	private ImageButton backButton;
	private ArrayList<Photo> photoList;
	private int count;
	/**
	 * Pending auto-hide timer for the title bar, or null when none is scheduled; it is replaced on
	 * each show tap and cancelled on hide and in onPause.
	 */
	private Timer timer;
	private ImageLoader imageLoader;
	private ImageView save_button;
	private String imageUrlTemp;
	/**
	 * The timer task runs on its own thread, so it reaches titleLayout through message 1 here
	 * instead of touching the view directly. The visibility check makes the message do nothing if
	 * a tap already hid the bar.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (titleLayout.getVisibility() == View.VISIBLE) {
					titleLayout.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_show_picture);
			Bundle b = getIntent().getExtras();
			photoList = (ArrayList<Photo>) b.getSerializable("photoList");
			count = b.getInt("count");
			imageLoader = ImageLoader.getInstance();
			titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
			viewPager = (HackyViewPager) findViewById(R.id.viewPager);

			// The adapter must be set before setCurrentItem, because ViewPager ignores
			// setCurrentItem while it has no adapter; swapping these lines would open on page 0.
			viewPager.setAdapter(new ListViewPagerAdapter());
			viewPager.setCurrentItem(count);

			backButton = (ImageButton) findViewById(R.id.backButton);
			backButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ShowPictureActivity.this.finish();
				}
			});

			save_button = (ImageView) findViewById(R.id.save_button);
			save_button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Log.i("test", "count = " + viewPager.getCurrentItem());
					Log.i("test", "URL = "
							+ photoList.get(viewPager.getCurrentItem())
									.getLshowimg());
					File file = new File(getUploadMediaPath());
					if (!file.exists())
						file.mkdirs();
					// Example: a directory of <external>/zhyey/download and a clock of 12345 give
					// <external>/zhyey/download/tmp_download_12345.jpg, so saves made in different
					// milliseconds get different names.
					imageUrlTemp = file.getAbsolutePath() + "/"
							+ "tmp_download_" + System.currentTimeMillis()
							+ ".jpg";
					downAD(
							file,
							photoList.get(viewPager.getCurrentItem())
									.getLshowimg(), imageUrlTemp);
				}
			});
		} catch (Exception e) {
			// Any setup failure, such as absent extras, is only printed, and the screen stays open
			// with whatever was set up before the throw.
			e.printStackTrace();
		}
	}

	/**
	 * 下载图片并保存到系统相册
	 */
	protected void downAD(final File file, String downURL, final String filePath) {
		new Api(this, new FileCallBack() {

			@Override
			public void onSuccess(String response) {
				// Registers the saved image with the gallery, then broadcasts a scan request for
				// filePath so it shows up in media listings; a FileNotFoundException from
				// insertImage is swallowed and the success toast still appears.
				try {
					MediaStore.Images.Media.insertImage(getContentResolver(),
							file.getAbsolutePath(), filePath, null);
				} catch (FileNotFoundException e) {
				}
				ShowPictureActivity.this.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.parse("file://" + filePath)));
				Toast.makeText(ShowPictureActivity.this, "图片保存成功", Toast.LENGTH_LONG)
						.show();

			}

			@Override
			public void onLoading(long count, long current) {

			}

			// Progress and failure are both ignored, so a failed download shows no message.
			@Override
			public void onFailure(String message) {

			}
		}).downImage(downURL, filePath);
	}

	// 获取下载目录，不存在时创建
	public String getUploadMediaPath() {
		// Creates the folder on first use so callers can write into it; getAbsolutePath drops the
		// trailing slash, which is why the save button adds "/" itself.
		File f = new File(Environment.getExternalStorageDirectory().toString()
				+ "/zhyey/download/");
		if (!f.exists())
			f.mkdirs();
		return f.getAbsolutePath();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 图片翻页适配器
	 */
	private class ListViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return photoList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A fresh PhotoView is built per page and removed again in destroyItem, so only the
			// pages the pager still holds stay attached.
			PhotoView iv = new PhotoView(container.getContext());
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.i("test", "onClick");
					// The tap toggles the bar: hidden becomes shown with a new auto-hide
					// countdown, and shown becomes hidden with the countdown cancelled.
					if (titleLayout.getVisibility() == View.GONE) {
						titleLayout.setVisibility(View.VISIBLE);
						// Cancelling the earlier timer leaves at most one pending hide, so the
						// two-second countdown restarts from the latest tap; Timer(true) runs as a
						// daemon thread.
						if (timer != null) {
							timer.cancel();
							timer = null;
						}
						timer = new Timer(true);
						TimerTask task = new TimerTask() {
							public void run() {
								Message message = new Message();
								message.what = 1;
								handler.sendMessage(message);
							}
						};
						timer.schedule(task, 2000);
					} else {
						titleLayout.setVisibility(View.GONE);
						if (timer != null) {
							timer.cancel();
							timer = null;
						}
					}
				}
			});
			if (photoList.get(position).getLshowimg() != null
					&& photoList.get(position).getLshowimg().length() > 0) {
				if (photoList.get(position).getLshowimg().contains("http")) {
					imageLoader.displayImage(photoList.get(position)
							.getLshowimg(), iv, ImageLoaderOption.getOption());
				} else {
					imageLoader.displayImage(
							"file://" + photoList.get(position).getLshowimg(),
							iv, ImageLoaderOption.getOption());
				}
			} else {
				imageLoader.displayImage(
						Uri.encode(photoList.get(position).getShowimg(),
								"@#&=*+-_.,:!?()/~'%"), iv);
			}
			container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return iv;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are keyed by their own view, since instantiateItem returns the PhotoView
			// itself as the key.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		// Drops any pending hide while the activity is not in the foreground.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

}
