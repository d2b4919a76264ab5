/*
 * Shows one remote image full screen with pinch zoom. The image name comes from the "img" extra,
 * is URL-encoded, and is appended to AppUrl.picPage; an empty name shows the hh drawable. A
 * PhotoViewAttacher adds zoom to the ImageView, its scale type is set to FIT_CENTER three seconds
 * later, and it is cleaned up in onDestroy.
 */
package com.alvalor.jxhd.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.alvalor.jxhd.util.AppUrl;

import net.tsz.afinal.FinalBitmap;

import uk.co.senab.photoview.PhotoViewAttacher;

public class BigPicActivity extends Activity {
	private FinalBitmap fb;
	ImageView big_imageView;
	String url;
	private PhotoViewAttacher mAttacher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_item);
		fb = FinalBitmap.create(this);
		fb.configRecycleImmediately(false);
		big_imageView = (ImageView) this.findViewById(R.id.pho_rzxc_item);
		// The intent must carry an "img" extra; an empty string takes the placeholder branch.
		url = getIntent().getExtras().getString("img");
		
		if (!url.equals("")) {
			// Uri.encode escapes the name, so "a b.jpg" is requested as "a%20b.jpg".
			fb.display(big_imageView, AppUrl.picPage + Uri.encode(url), 480, 800,
					null, null);
		} else {
			big_imageView.setImageResource(R.drawable.hh);
		}
		
        mAttacher = new PhotoViewAttacher(big_imageView);
        // Runs 3000 ms after onCreate.
        new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				 mAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
		}, 3000);


	}

	@Override
	protected void onDestroy() {
		// Releases the attacher before the activity is torn down.
		mAttacher.cleanup();
		super.onDestroy();
	}
}
