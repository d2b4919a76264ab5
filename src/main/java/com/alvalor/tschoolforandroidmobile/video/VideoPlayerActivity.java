/*
 * A VideoView with a MediaController plays the intent's data Uri once the layout is set, and
 * onPause pauses it.
 */
package com.alvalor.tschoolforandroidmobile.video;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.activity.BaseActivity;

/**
 * Plays the video whose address is the intent's data Uri (BJKJActivity, JZKTActivity and
 * NewDynamic1Activity playVideo), with the platform's play/pause/seek controls.
 */
public class VideoPlayerActivity extends BaseActivity {
	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_video_player);
			videoView = (VideoView) findViewById(R.id.videoView);
			videoView.setMediaController(new MediaController(this));
			Uri uri = getIntent().getData();
			// Without a data Uri the screen opens with nothing to play.
			if (uri != null) {
				videoView.setVideoURI(uri);
				videoView.start();
			}
		} catch (Exception e) {
			// Any failure during setup is only printed, and the activity stays open.
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// videoView stays null if setContentView or findViewById threw, so onPause checks it
		// first.
		if (videoView != null) {
			videoView.pause();
		}
	}
}
