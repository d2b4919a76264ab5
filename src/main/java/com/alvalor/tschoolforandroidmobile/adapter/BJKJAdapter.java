package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.activity.ShowPictureActivity;
import com.alvalor.tschoolforandroidmobile.fragment.BJKJFragment;
import com.alvalor.tschoolforandroidmobile.video.VideoPlayerActivity;
import com.alvalor.tschoolforandroidmobile.vo.BJKJInfo2;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.tschoolforandroidmobile.vo.Replist;
import com.alvalor.utils.ImageLoaderOption;
import com.alvalor.utils.MyTextViewEx;

import java.util.ArrayList;

/**
 * The user's own class-space posts (BJKJFragment), in the class-space row layout (item_classmate):
 * author, time, text, pictures, voice, video, likes and comments. Pictures open the picture viewer
 * and a video the video player; a voice clip plays here. Comment taps go to the fragment given by
 * setFragment, and a tap on a comment line is also reported to the commendCallable.
 */
public class BJKJAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater myInflater = null;
	ArrayList<BJKJInfo2> list;
	private int width;
	private BJKJFragment fragment;
	private commendCallable mCallable = null;
	private MediaPlayer mPlayer;

	/**
	 * window is accepted as the fragment gives it; the rows need only the screen width.
	 */
	public BJKJAdapter(Context context, ArrayList<BJKJInfo2> list, int width, int height,
			Window window) {
		this.context = context;
		this.list = list;
		this.width = width;
		myInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row every time: pictures and comments are appended with addView below.
		View view = myInflater.inflate(R.layout.item_classmate, null);
		final BJKJInfo2 bi = list.get(position);

		ImageView new_image = (ImageView) view.findViewById(R.id.new_image);
		new_image.setVisibility(View.GONE);
		ImageView user_image = (ImageView) view.findViewById(R.id.user_image);
		ImageLoaderOption.imageLoader.displayImage(bi.getUserimg(), user_image, ImageLoaderOption.option);
		TextView user_name = (TextView) view.findViewById(R.id.user_name);
		user_name.setText(bi.getUsername());
		TextView user_date = (TextView) view.findViewById(R.id.user_date);
		user_date.setText(bi.getAddtime());

		final TextView content_str = (TextView) view.findViewById(R.id.content_str);
		content_str.setText(bi.getContent());
		final Button text_btn = (Button) view.findViewById(R.id.text_btn);
		// Text over 100 characters starts at 5 lines; the button opens and closes it.
		if (content_str.getText().length() > 100) {
			content_str.setMaxLines(5);
			text_btn.setVisibility(View.VISIBLE);
			text_btn.setText("展开全文");
			text_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if ("展开全文".equals(text_btn.getText().toString())) {
						content_str.setMaxLines(Integer.MAX_VALUE);
						text_btn.setText("收起");
					} else {
						content_str.setMaxLines(5);
						text_btn.setText("展开全文");
					}
				}
			});
		} else {
			text_btn.setVisibility(View.GONE);
		}

		// Pictures: a single one is shown large (screen width by half of it), several as
		// thumbnails of a third of the width less the margins. Voice files in the list are skipped.
		ImageView one_image = (ImageView) view.findViewById(R.id.one_image);
		LinearLayout scroll_layout = (LinearLayout) view.findViewById(R.id.scroll_layout);
		if (bi.getImagelist() != null && bi.getImagelist().size() > 0
				&& bi.getImagelist().get(0).length() > 0) {
			if (bi.getImagelist().size() == 1) {
				scroll_layout.setVisibility(View.GONE);
				one_image.setVisibility(View.VISIBLE);
				one_image.setLayoutParams(new LinearLayout.LayoutParams(width, width / 2));
				ImageLoaderOption.imageLoader.displayImage(bi.getLshowimg().get(0), one_image,
						ImageLoaderOption.option);
				one_image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						showPictures(bi.getLshowimg(), 0);
					}
				});
			} else {
				one_image.setVisibility(View.GONE);
				for (int i = 0; i < bi.getImagelist().size(); i++) {
					if (bi.getImagelist().get(i).contains(".amr")) {
						continue;
					}
					final int count = i;
					LinearLayout image_layout = (LinearLayout) myInflater.inflate(
							R.layout.item_mzsp_image, null);
					ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);
					iv.setLayoutParams(new LinearLayout.LayoutParams((width - 116) / 3,
							(width - 116) / 3));
					iv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							showPictures(bi.getLshowimg(), count);
						}
					});
					ImageLoaderOption.imageLoader.displayImage(bi.getImagelist().get(i), iv,
							ImageLoaderOption.option);
					scroll_layout.addView(image_layout);
				}
			}
		} else {
			one_image.setVisibility(View.GONE);
			scroll_layout.setVisibility(View.GONE);
		}

		LinearLayout sound_linear = (LinearLayout) view.findViewById(R.id.sound_linear);
		if (bi.getSpeechsound() != null && !bi.getSpeechsound().isEmpty()) {
			sound_linear.setVisibility(View.VISIBLE);
			sound_linear.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					playSound(bi.getSpeechsound());
				}
			});
		} else {
			sound_linear.setVisibility(View.GONE);
		}

		RelativeLayout videoimage_layout = (RelativeLayout) view.findViewById(R.id.videoimage_layout);
		if (bi.getVideo() != null && !bi.getVideo().isEmpty()) {
			ImageView videoimage = (ImageView) view.findViewById(R.id.videoimage);
			videoimage_layout.setVisibility(View.VISIBLE);
			ImageLoaderOption.imageLoader.displayImage(bi.getVideoimg(), videoimage,
					ImageLoaderOption.option);
			videoimage_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, VideoPlayerActivity.class);
					intent.setData(Uri.parse(bi.getVideo()));
					context.startActivity(intent);
				}
			});
		} else {
			videoimage_layout.setVisibility(View.GONE);
		}

		// Likes: the names in zanlist and their number.
		TextView feelwonder = (TextView) view.findViewById(R.id.feelwonder);
		TextView zan_str = (TextView) view.findViewById(R.id.zan_str);
		if (bi.getZanlist() == null || "".equals(bi.getZanlist())) {
			feelwonder.setVisibility(View.GONE);
			zan_str.setText("0");
		} else {
			feelwonder.setVisibility(View.VISIBLE);
			feelwonder.setText(bi.getZanlist());
			zan_str.setText(String.valueOf(bi.getZanlist().split(",").length));
		}

		// These are the user's own posts; deleting is not offered on this tab.
		LinearLayout del_lay = (LinearLayout) view.findViewById(R.id.del_lay);
		del_lay.setVisibility(View.GONE);

		TextView huifu_str = (TextView) view.findViewById(R.id.huifu_str);
		huifu_str.setText(String.valueOf(bi.getReplist().size()));
		LinearLayout huifu_layout = (LinearLayout) view.findViewById(R.id.huifu_layout);
		huifu_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.writeDiscussion(position);
				fragment.appear1(bi.getMsgid());
			}
		});

		LinearLayout comment_layout = (LinearLayout) view.findViewById(R.id.comment_layout);
		for (int j = 0; j < bi.getReplist().size(); j++) {
			final Replist replist = bi.getReplist().get(j);
			MyTextViewEx textView = new MyTextViewEx(context);
			textView.setText(BJKJListAdapter.getCommentText(textView, replist));
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					fragment.writeDiscussion(position);
					fragment.appear2(bi.getMsgid(), replist.getReptorepmsgid(),
							replist.getRepuserid(), replist.getRepusername());
					if (mCallable != null) {
						mCallable.onClick(bi, replist);
					}
				}
			});
			comment_layout.addView(textView);
		}
		return view;
	}

	/**
	 * Opens the picture viewer on the given pictures at index count.
	 */
	private void showPictures(ArrayList<String> lshowimg, int count) {
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for (int j = 0; j < lshowimg.size(); j++) {
			photos.add(new Photo("", lshowimg.get(j), lshowimg.get(j), "", ""));
		}
		Intent intent = new Intent(context, ShowPictureActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("photoList", photos);
		b.putInt("count", count);
		intent.putExtras(b);
		context.startActivity(intent);
	}

	/**
	 * Plays one voice clip, stopping the one that is playing. A clip that cannot be read is
	 * skipped silently.
	 */
	private void playSound(String soundPath) {
		if (mPlayer != null) {
			mPlayer.release();
		}
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(soundPath);
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setCommendCallable(commendCallable callable) {
		mCallable = callable;
	}

	public void setFragment(BJKJFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Called with the row item and the comment when a comment line is tapped.
	 */
	public interface commendCallable {
		public void onClick(BJKJInfo2 bi, Replist replist);
	}
}
