package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.activity.BJKJActivity;
import com.alvalor.tschoolforandroidmobile.vo.BJKJInfo2;
import com.alvalor.tschoolforandroidmobile.vo.Replist;
import com.alvalor.utils.ImageLoaderOption;
import com.alvalor.utils.MyTextViewEx;

import java.util.ArrayList;

/**
 * The class-space feed of BJKJActivity, in the class-space row layout (item_classmate): author,
 * time, text, pictures, voice, video, the names of those who liked the post, and its comments.
 * Picture, voice, video, like, share, delete and comment taps are handed to BJKJActivity. A tap on
 * a comment line starts a reply to its author and is also reported to the commendCallable. When
 * opened from the message centre (mFlag "fromMsg") the first mNum rows carry the new marker.
 * BJKJAdapter shows the same rows and hands the taps elsewhere.
 */
public class BJKJListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater myInflater = null;
	ArrayList<BJKJInfo2> list;
	private String userId;
	private String isadmin;
	private int screenW;
	private String mFlag;
	private String mNum;
	private commendCallable mCallable = null;

	/**
	 * The share overlay arguments (popupWindow, window, wm, view_popView) are accepted as the
	 * caller gives them; sharing goes through BJKJActivity.showAlert.
	 */
	public BJKJListAdapter(Context context, ArrayList<BJKJInfo2> list, String userId,
			String isadmin, int screenWidth, int height, String mFlag, String mNum,
			PopupWindow popupWindow, Window window, WindowManager wm, View view_popView) {
		this.context = context;
		this.list = list;
		this.userId = userId;
		this.isadmin = isadmin;
		this.screenW = screenWidth;
		this.mFlag = mFlag;
		this.mNum = mNum;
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
		// mNum is parsed only for "fromMsg"; with mNum "3", rows 0 to 2 are marked.
		if ("fromMsg".equals(mFlag) && position < Integer.parseInt(mNum)) {
			new_image.setVisibility(View.VISIBLE);
		} else {
			new_image.setVisibility(View.GONE);
		}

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
				one_image.setLayoutParams(new LinearLayout.LayoutParams(screenW, screenW / 2));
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
					iv.setLayoutParams(new LinearLayout.LayoutParams((screenW - 116) / 3,
							(screenW - 116) / 3));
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
			final ImageView body_sound_image = (ImageView) view.findViewById(R.id.body_sound_image1);
			sound_linear.setVisibility(View.VISIBLE);
			sound_linear.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					playSound(body_sound_image, bi.getSpeechsound());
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
					playVideo(bi.getVideo());
				}
			});
		} else {
			videoimage_layout.setVisibility(View.GONE);
		}

		// Likes: the names in zanlist and their number.
		TextView feelwonder = (TextView) view.findViewById(R.id.feelwonder);
		final TextView zan_str = (TextView) view.findViewById(R.id.zan_str);
		if (bi.getZanlist() == null || "".equals(bi.getZanlist())) {
			feelwonder.setVisibility(View.GONE);
			zan_str.setText("0");
		} else {
			feelwonder.setVisibility(View.VISIBLE);
			feelwonder.setText(bi.getZanlist());
			zan_str.setText(String.valueOf(bi.getZanlist().split(",").length));
		}
		bindPostActions(view, bi, position, zan_str);

		TextView huifu_str = (TextView) view.findViewById(R.id.huifu_str);
		huifu_str.setText(String.valueOf(bi.getReplist().size()));
		LinearLayout huifu_layout = (LinearLayout) view.findViewById(R.id.huifu_layout);
		huifu_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				comment(position, bi.getMsgid());
			}
		});

		LinearLayout comment_layout = (LinearLayout) view.findViewById(R.id.comment_layout);
		for (int j = 0; j < bi.getReplist().size(); j++) {
			final Replist replist = bi.getReplist().get(j);
			MyTextViewEx textView = new MyTextViewEx(context);
			textView.setText(getCommentText(textView, replist));
			textView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					reply(position, bi.getMsgid(), replist);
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
	 * The like, share and delete controls of a row. Likes: "0" in myzannum means not liked yet, so
	 * a tap likes; otherwise it takes the like back.
	 */
	protected void bindPostActions(View view, final BJKJInfo2 bi, final int position, final TextView zan_str) {
		final BJKJActivity activity = (BJKJActivity) context;
		LinearLayout zan_layout = (LinearLayout) view.findViewById(R.id.zan_layout);
		zan_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("0".equals(bi.getMyzannum())) {
					activity.zan(bi.getMsgid(), zan_str.getText().toString(), position);
				} else {
					activity.zan_cancel(bi.getMsgid(), zan_str.getText().toString(), position);
				}
			}
		});

		LinearLayout fenxiang_layout = (LinearLayout) view.findViewById(R.id.fenxiang_layout);
		fenxiang_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showAlert(bi.getMsgid());
			}
		});

		// Admins ("0") and the author may delete a post.
		LinearLayout del_lay = (LinearLayout) view.findViewById(R.id.del_lay);
		if ("0".equals(isadmin) || userId.equals(bi.getJxtcode())) {
			del_lay.setVisibility(View.VISIBLE);
			del_lay.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.showDelBJKJItemDialog(bi.getMsgid(), position);
				}
			});
		} else {
			del_lay.setVisibility(View.GONE);
		}
	}

	/** Opens the picture viewer on the given pictures at index count. */
	protected void showPictures(ArrayList<String> lshowimg, int count) {
		((BJKJActivity) context).showPictures(lshowimg, count);
	}

	protected void playSound(ImageView body_sound_image, String soundPath) {
		((BJKJActivity) context).playSound(body_sound_image, soundPath);
	}

	protected void playVideo(String video) {
		((BJKJActivity) context).playVideo(video);
	}

	/** A tap on the comment count: a new comment on the post msgid of row position. */
	protected void comment(int position, String msgid) {
		BJKJActivity activity = (BJKJActivity) context;
		activity.writeDiscussion(position);
		activity.appear1(msgid);
	}

	/** A tap on a comment line: a reply to its author. */
	protected void reply(int position, String msgid, Replist replist) {
		BJKJActivity activity = (BJKJActivity) context;
		activity.writeDiscussion(position);
		activity.appear2(msgid, replist.getRepuserid(), replist.getReptorepmsgid(), replist.getRepusername());
	}

	/**
	 * "name:content", or "name回复to:content" for a reply to someone, with faces in the content
	 * drawn as images.
	 */
	static CharSequence getCommentText(MyTextViewEx textView, Replist replist) {
		SpannableStringBuilder ssb = new SpannableStringBuilder(replist.getRepusername());
		if (replist.getRepto() != null && !"".equals(replist.getRepto())) {
			ssb.append("回复").append(replist.getRepto());
		}
		ssb.append(":");
		if (replist.getRepcontent() != null && replist.getRepcontent().contains("[")) {
			ssb.append(textView.insertGif2(replist.getRepcontent()));
		} else {
			ssb.append(replist.getRepcontent());
		}
		return ssb;
	}

	public void setCommendCallable(commendCallable callable) {
		mCallable = callable;
	}

	/**
	 * Redraws the rows after BJKJActivity changed the like state and zanlist of bi.
	 */
	public void changeZanList(BJKJInfo2 bi) {
		notifyDataSetChanged();
	}

	/**
	 * Called with the row item and the comment when a comment line is tapped.
	 */
	public interface commendCallable {
		public void onClick(BJKJInfo2 bi, Replist replist);
	}
}
