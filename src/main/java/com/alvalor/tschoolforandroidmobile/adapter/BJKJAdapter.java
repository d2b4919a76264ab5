package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.activity.BaseActivity;
import com.alvalor.tschoolforandroidmobile.fragment.BJKJFragment;
import com.alvalor.tschoolforandroidmobile.video.VideoPlayerActivity;
import com.alvalor.tschoolforandroidmobile.vo.BJKJInfo2;
import com.alvalor.tschoolforandroidmobile.vo.Replist;

import java.util.ArrayList;

/**
 * The user's own class-space posts (BJKJFragment), in BJKJListAdapter's rows (item_classmate):
 * author, time, text, pictures, voice, video, likes and comments, without the new marker, and
 * without like, share or delete taps. Pictures open the picture viewer and a video the video
 * player; a voice clip plays here. Comment taps go to the fragment given by setFragment, and a tap
 * on a comment line is also reported to the commendCallable.
 */
public class BJKJAdapter extends BJKJListAdapter {

	private Context context;
	private BJKJFragment fragment;
	private MediaPlayer mPlayer;

	/**
	 * window is accepted as the fragment gives it; the rows need only the screen width.
	 */
	public BJKJAdapter(Context context, ArrayList<BJKJInfo2> list, int width, int height,
			Window window) {
		super(context, list, null, null, width, height, null, null, null, window, null, null);
		this.context = context;
	}

	/** These are the user's own posts; deleting is not offered on this tab. */
	@Override
	protected void bindPostActions(View view, BJKJInfo2 bi, int position, TextView zan_str) {
		LinearLayout del_lay = (LinearLayout) view.findViewById(R.id.del_lay);
		del_lay.setVisibility(View.GONE);
	}

	/**
	 * Opens the picture viewer on the given pictures at index count.
	 */
	@Override
	protected void showPictures(ArrayList<String> lshowimg, int count) {
		BaseActivity.openPictures(context, lshowimg, count);
	}

	/**
	 * Plays one voice clip, stopping the one that is playing. A clip that cannot be read is
	 * skipped silently.
	 */
	@Override
	protected void playSound(ImageView body_sound_image, String soundPath) {
		if (mPlayer != null) {
			mPlayer.release();
		}
		mPlayer = new MediaPlayer();
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
				if (mPlayer == mp) {
					mPlayer = null;
				}
			}
		});
		try {
			mPlayer.setDataSource(soundPath);
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			mPlayer.release();
			mPlayer = null;
		}
	}

	@Override
	protected void playVideo(String video) {
		Intent intent = new Intent(context, VideoPlayerActivity.class);
		intent.setData(Uri.parse(video));
		context.startActivity(intent);
	}

	@Override
	protected void comment(int position, String msgid) {
		fragment.writeDiscussion(position);
		fragment.appear1(msgid);
	}

	@Override
	protected void reply(int position, String msgid, Replist replist) {
		fragment.writeDiscussion(position);
		fragment.appear2(msgid, replist.getRepuserid(), replist.getReptorepmsgid(), replist.getRepusername());
	}

	public void setFragment(BJKJFragment fragment) {
		this.fragment = fragment;
	}
}
