/*
 * Adapts a list of BJKJInfo2 posts into list rows, each built from a fresh item_classmate layout
 * with author, time, text, pictures, optional video cover, voice note, reply count and reply
 * lines. Row actions are sent to the hosting context only when it is a TBTXDetailActivity; with
 * any other context those taps do nothing. setXY must be called before rows are drawn, because
 * picture sizes are derived from screenW. Reply lines get clickable name spans. The span click and
 * the row click share the mIsClickName flag, so that tapping a name skips the commendCallable
 * callback.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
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
import com.alvalor.tschoolforandroidmobile.activity.TBTXDetailActivity;
import com.alvalor.tschoolforandroidmobile.vo.BJKJInfo2;
import com.alvalor.tschoolforandroidmobile.vo.Replist;
import com.alvalor.utils.ImageLoaderOption;
import com.alvalor.utils.MyTextViewEx;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class ClassMatesListAdapter extends BaseAdapter {

	private Context mcontext;
	private LayoutInflater myInflater = null;
	private boolean mIsClickName = false;
	private String honorString;
	private TextView feelwonder;
	private String[] honorStringArray = null;
	private TextView currentTxt;
	private PopupWindow popupWindow;
	private View view_popView;
	private LinearLayout lly_fenxiang_qq_kongjian;
	private LinearLayout lly_fenxiang_weibo;
	private LinearLayout lly_fenxiang_wenxin;
	private Button btn_fenxiang_queding;
	/**
	 * Backing data shared with the caller; getCount, getItem and getView read it directly, so
	 * callers must call notifyDataSetChanged after changing it.
	 */
	ArrayList<BJKJInfo2> list;
	private String userId;
	private Window window;
	private WindowManager wm;
	private int width;
	private int screenW;
	private int screenH;
	/**
	 * Together with mNum, decides which rows show the new_image badge in getView.
	 */
	private String mFlag;
	private String mNum;

	// 回调接口，用于将点击回复中的人名时触发点击回复的事件
	private commendCallable mCallable = null;
	
	private ImageLoader imageLoader;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		};
	};

	/**
	 * userId is compared with each post's jxtcode to decide whether the delete option appears.
	 * mNum must parse as an int whenever mFlag is "fromMsg".
	 */
	public ClassMatesListAdapter(Context context, ArrayList<BJKJInfo2> list,
			String userId, String mFlag, String mNum) {
		this.mcontext = context;
		this.list = list;
		myInflater = LayoutInflater.from(mcontext);
		this.userId = userId;
		imageLoader = ImageLoader.getInstance();
		// Initialises the shared ImageLoader singleton with its default configuration each time an
		// adapter is created.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mcontext));
		
		this.mFlag = mFlag;
		this.mNum = mNum;
	}

	/**
	 * Stores the screen size that getView uses for picture dimensions; until this is called both
	 * values stay 0.
	 */
	public void setXY(int x, int y) {
		screenW = x;
		screenH = y;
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
		try {
			convertView = myInflater.inflate(R.layout.item_classmate, null);
			final BJKJInfo2 bi = list.get(position);
			
			ImageView new_image = (ImageView) convertView
					.findViewById(R.id.new_image);
			
			// In "fromMsg" mode the first mNum rows get the badge: with mNum "3", positions 0, 1
			// and 2 show it. If mNum does not parse, the exception skips the rest of this row.
			if("fromMsg".equals(this.mFlag)){
				
				if(position < Integer.parseInt(this.mNum)){
					new_image.setVisibility(View.VISIBLE);
				}else{
					new_image.setVisibility(View.GONE);
				}
				
			}else{
				new_image.setVisibility(View.GONE);
			}
			
			
			if (bi.getUserimg() != null && !bi.getUserimg().isEmpty()) {
				ImageView user_image = (ImageView) convertView
						.findViewById(R.id.user_image);
				imageLoader.displayImage(bi.getUserimg(), user_image);
				ImageLoaderOption.imageLoader.displayImage(bi.getUserimg(),user_image, ImageLoaderOption.option);
			}
			/**
			 * 显示赞赏列表
			 */
			bi.getZanlist().split(",");
			feelwonder = (TextView) convertView.findViewById(R.id.feelwonder);
			TextView user_name = (TextView) convertView
					.findViewById(R.id.user_name);
			user_name.setText(bi.getUsername());
			TextView user_date = (TextView) convertView
					.findViewById(R.id.user_date);
			user_date.setText(bi.getAddtime());
			//设置赞赏列表
			honorString = bi.getZanlist();
			// feelwonder, honorString and honorStringArray are fields, so after a pass they hold
			// the values of the last row built, not of any particular post.
			honorStringArray = convertStrToArray(honorString);
			Log.i("honorStringArray", honorStringArray.length+"");
			
			final TextView content_str = (TextView) convertView
					.findViewById(R.id.content_str);
			content_str.setText(bi.getContent());
			final Button text_btn = (Button) convertView
					.findViewById(R.id.text_btn);
			// Text over 100 characters is clipped to 5 lines and gets a toggle button. The first
			// tap expands the text to 20 lines and swaps in a listener that collapses it again.
			// notifyDataSetChanged rebuilds the row, which restores the original expand listener.
			if (content_str.getText().length() > 100) {
				Log.i("textlinecount", content_str.getMaxLines() + "");
				content_str.setMaxLines(5);
				text_btn.setVisibility(View.VISIBLE);
				text_btn.getBackground().setAlpha(50);
				text_btn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						content_str.setMaxLines(20);
						text_btn.setText("收起");
						if ("收起".equals(text_btn.getText())) {
							text_btn
									.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View v) {
											content_str.setMaxLines(5);
											text_btn.setText("展开全文");
											notifyDataSetChanged();
										}
									});
						}
					}
				});
			} else {
				text_btn.setVisibility(View.GONE);
			}

			final ImageView oneImage = (ImageView) convertView
					.findViewById(R.id.one_image);
			// The picture block runs only when the first entry is non-empty. Entries containing
			// ".amr" are voice files and are skipped as thumbnails.
			if (bi.getImagelist() != null && bi.getImagelist().size() > 0
					&& bi.getImagelist().get(0).length() > 0) {
				LinearLayout scroll_layout = (LinearLayout) convertView
						.findViewById(R.id.scroll_layout);
				for (int i = 0; i < bi.getImagelist().size(); i++) {
					Log.e("t", bi.getImagelist().get(i));
					// 语音文件不作为图片显示
					if(!bi.getImagelist().get(i).contains(".amr")){
						// count is the index in imagelist, including any skipped ".amr" entries.
						// showPictures receives this index together with the separate lshowimg
						// list.
						final int count = i;
						LinearLayout image_layout = (LinearLayout) myInflater
								.inflate(R.layout.item_mzsp_image, null);
						ImageView iv = (ImageView) image_layout
								.findViewById(R.id.picture);
						// Three thumbnails per width after a fixed 116 px allowance: screenW 1080
						// gives (1080-116)/3 = 321 px squares.
						iv.setLayoutParams(new LinearLayout.LayoutParams(
								(screenW - 116) / 3, (screenW - 116) / 3));
						
						iv.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (mcontext instanceof TBTXDetailActivity) {
									TBTXDetailActivity b = (TBTXDetailActivity) mcontext;
									b.showPictures(bi.getLshowimg(), count);
								}
							}
						});
						imageLoader.displayImage(bi.getImagelist().get(i), iv);
						ImageLoaderOption.imageLoader.displayImage(bi.getImagelist().get(i), iv,ImageLoaderOption.option);
						scroll_layout.addView(image_layout);
					}
				
					// With exactly one image, a single wide image from lshowimg replaces the
					// thumbnail strip, sized screenW by screenW/2 (1080 gives 1080x540), and
					// scroll_layout is hidden. This check sits inside the loop, so it runs on that
					// single iteration.
					if (bi.getImagelist().size() == 1) {
						oneImage.setLayoutParams(new LinearLayout.LayoutParams(
								screenW, screenW/2));
						imageLoader.displayImage(bi.getLshowimg().get(0), oneImage);
						oneImage.setLayoutParams(new LinearLayout.LayoutParams(
								screenW, screenW/2));
						ImageLoaderOption.imageLoader.displayImage(bi.getLshowimg().get(0), oneImage,ImageLoaderOption.option);
						oneImage.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (mcontext instanceof TBTXDetailActivity) {
									TBTXDetailActivity b = (TBTXDetailActivity) mcontext;
									b.showPictures(bi.getLshowimg(), 0);
								}
							}
						});
						scroll_layout.setVisibility(View.GONE);
					}
					}
			}
			if (bi.getVideo() != null && !bi.getVideo().isEmpty()) {

				Log.i("kkkkkkkkkkkkkkk1", bi.getVideo() + "");
				RelativeLayout videoimage_layout = (RelativeLayout) convertView
						.findViewById(R.id.videoimage_layout);
				ImageView videoimage = (ImageView) convertView
						.findViewById(R.id.videoimage);
				ImageView view = (ImageView) convertView
						.findViewById(R.id.video_play);
				videoimage_layout.setVisibility(View.VISIBLE);
				videoimage_layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (mcontext instanceof TBTXDetailActivity) {
							TBTXDetailActivity b = (TBTXDetailActivity) mcontext;
						}
					}
				});
				// A video without a cover image hides the whole video block again, even though it
				// was made visible above.
				if (bi.getVideoimg() != null && !bi.getVideoimg().isEmpty()) {
					
					imageLoader.displayImage(bi.getVideoimg(), videoimage, ImageLoaderOption.getOption());
					
				} else {
					videoimage_layout.setVisibility(View.GONE);
				}
			}

			final TextView view = (TextView) convertView
					.findViewById(R.id.zan_str);
			TextView huifu_str = (TextView) convertView
					.findViewById(R.id.huifu_str);
			huifu_str.setText(bi.getReplist().size()+"");
			// Only the post's author, whose jxtcode equals userId, sees the delete area. It passes
			// the message id and the row position to the activity's delete dialog.
			if (bi.getJxtcode().equals(userId)) {
				LinearLayout deLayout = (LinearLayout) convertView
						.findViewById(R.id.del_lay);
				deLayout.setVisibility(View.VISIBLE);
				deLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (mcontext instanceof TBTXDetailActivity) {
							TBTXDetailActivity b = (TBTXDetailActivity) mcontext;
							b.showDelBJKJItemDialog(bi.getMsgid(), position);
						}
					}
				});
			}
			
			if(bi.getSpeechsound() != null &&!bi.getSpeechsound().isEmpty()){
				
				final LinearLayout body_sound_image_lay = (LinearLayout) convertView
						.findViewById(R.id.sound_linear);
				final ImageView body_sound_image = (ImageView) convertView
						.findViewById(R.id.body_sound_image1);
				body_sound_image_lay.setVisibility(View.VISIBLE);
				
				body_sound_image_lay.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mcontext instanceof TBTXDetailActivity) {
							TBTXDetailActivity b = (TBTXDetailActivity) mcontext;
							b.playSound(body_sound_image,
									bi.getSpeechsound());// 播放此条语音
						}
					}
				});
					
			}

			LinearLayout huifu_layout = (LinearLayout) convertView
					.findViewById(R.id.huifu_layout);
			// Tapping the reply area opens a top-level reply to this post.
			huifu_layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mcontext instanceof TBTXDetailActivity) {
						TBTXDetailActivity b = (TBTXDetailActivity) mcontext;
						b.writeDiscussion(position);
						b.appear1(bi.getMsgid());
					}
				}
			});
			LinearLayout linearLayout = (LinearLayout) convertView
					.findViewById(R.id.comment_layout);
			Log.i("reply", bi.getReplist()+"...");
			// Posts without replies return here, leaving comment_layout empty.
			if (bi.getReplist() == null || bi.getReplist().size() == 0) {
				return convertView;
			}
			
			// Each reply becomes its own MyTextViewEx. LinkMovementMethod is needed so the
			// ClickableSpan names in the text receive taps.
			for (int j = 0; j < bi.getReplist().size(); j++) {
				MyTextViewEx textView = new MyTextViewEx(mcontext);
				textView.setMovementMethod(LinkMovementMethod.getInstance());
				String comment = bi.getReplist().get(j).getRepusername();
				String reply = bi.getReplist().get(j).getRepto();
				String content = bi.getReplist().get(j).getRepcontent();

				final Replist replist = bi.getReplist().get(j);
				// Content containing "[" is passed through insertGif2 and goes to
				// getCommentBuilder2, which appends that returned span after the name prefix. All
				// other content is built as plain text.
				if(content.contains("[")){
					textView.setText(getCommentBuilder2(comment, reply, content,textView.insertGif2(content), replist, bi.getMsgid()));// 回复
				}else{
					textView.setText(getCommentBuilder(comment, reply, content,replist, bi.getMsgid()));// 回复
				}
				textView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mcontext instanceof TBTXDetailActivity) {
							TBTXDetailActivity b = (TBTXDetailActivity) mcontext;
							b.writeDiscussion(position);
							b.appear2(bi.getMsgid(), replist.getRepuserid(),
									replist.getReptorepmsgid(),
									replist.getRepto());
							Log.i("replisr", replist.getRepto() + "llllllll");
						}
						// A name-span tap sets mIsClickName through the span's onClick. That click
						// is consumed here once, by resetting the flag and not calling mCallable.
						if (mIsClickName) { // 如果点击的是回复中的人名就不触发外部的回复事件
							mIsClickName = false;
						} else {
							if (null != mCallable) { // 点击回复触发的事件
								mCallable.onClick(bi, replist);
							}
						}
					}
				});
				linearLayout.addView(textView);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/****
	 * 创建一个span builder，高亮显示回复列表含有链接的部分
	 * 
	 * @param comment
	 * @param reply
	 * @param content
	 * @param replist
	 * @return
	 */
	private SpannableStringBuilder getCommentBuilder(String comment,
			String reply, String content, final Replist replist, String msgId) {
		// Builds "comment:content", or "comment回复reply:content" when reply is non-empty, and makes
		// each name in it clickable. An empty or null comment yields an empty builder. A null
		// reply would throw.
		String str;
		SpannableString spanStr = new SpannableString("");
		SpannableStringBuilder ssb;
		if (null == comment || comment.equals("")) {
			ssb = new SpannableStringBuilder("");
		} else {
			if (reply.equals(""))
				str = comment + ":" + content;
			else
				str = comment + "回复" + reply + ":" + content;

			ssb = new SpannableStringBuilder(spanStr);
			ssb.append(str);

			final String[] likeUsers;
			// "回复" is two characters, so the reply name starts at comment.length()+2. With comment
			// "Li" and reply "Wang", str begins "Li回复Wang:" and the second name is str[4,8).
			if (reply.equals("")) {
				// 针对一个人名的正常回复
				likeUsers = new String[] { str.substring(0, comment.length())};

			} else {
				// 针对两个人名的回复
				likeUsers = new String[] { str.substring(0, comment.length()),
						str.substring(comment.length() + 2, reply.length() + 2
								+ comment.length()) };// 获取的是“回复”两个字后面的人名
			}
			if (null != likeUsers && likeUsers.length > 0) {
				for (int i = 0; i < likeUsers.length; i++) {
					String name = likeUsers[i];
					// indexOf returns the first occurrence, so the span is placed there; if a name
					// also appears earlier in str, the span covers that earlier text.
					int start = str.indexOf(likeUsers[i]);
					Log.d("000", "likeUsers " + likeUsers[i] + " start "
							+ start + " end = " + (start + name.length()));
					ssb.setSpan(new ClickableSpan() {

						@Override
						public void onClick(View widget) {
							if (null != mCallable) {
								// The flag is set only when a callback is registered, because the
								// row's click listener reads it only to decide whether to skip
								// that callback.
								mIsClickName = true;
							}
						}

						@Override
						public void updateDrawState(TextPaint ds) {
							// 去掉人名的下划线
							super.updateDrawState(ds);
							// The span keeps the link colour from super but drops the underline.
							ds.setUnderlineText(false);
						}
					}, start, start + name.length(), 0);

				}
			}
		}

		return ssb;
	}

	/**
	 * Same as getCommentBuilder, except str holds only the name prefix. The already built content
	 * span ss is appended after it, so the name offsets computed from str stay valid in ssb.
	 */
	private SpannableStringBuilder getCommentBuilder2(String comment,
			String reply, String content,final SpannableString ss,final  Replist replist, String msgId) {
		String str;
		SpannableString spanStr = new SpannableString("");
		SpannableStringBuilder ssb;
		if (null == comment || comment.equals("")) {
			ssb = new SpannableStringBuilder("");
		} else {
			if (reply.equals(""))
				str = comment + ":";
			else
				str = comment + "回复" + reply + ":";

			ssb = new SpannableStringBuilder(spanStr);
			ssb.append(str);
			ssb.append(ss);
			
			final String[] likeUsers;
			if (reply.equals("")) {
				// 针对一个人名的正常回复
				likeUsers = new String[] { str.substring(0, comment.length())};

			} else {
				// 针对两个人名的回复
				likeUsers = new String[] { str.substring(0, comment.length()),
						str.substring(comment.length() + 2, reply.length() + 2
								+ comment.length()) };// 获取的是“回复”两个字后面的人名
			}
			if (null != likeUsers && likeUsers.length > 0) {
				for (int i = 0; i < likeUsers.length; i++) {
					String name = likeUsers[i];
					int start = str.indexOf(likeUsers[i]);
					Log.d("000", "likeUsers " + likeUsers[i] + " start "
							+ start + " end = " + (start + name.length()));
					ssb.setSpan(new ClickableSpan() {

						@Override
						public void onClick(View widget) {
							if (null != mCallable) {
								mIsClickName = true;
							}
						}

						@Override
						public void updateDrawState(TextPaint ds) {
							// 去掉人名的下划线
							super.updateDrawState(ds);
							ds.setUnderlineText(false);
						}
					}, start, start + name.length(), 0);

				}
			}
		}

		return ssb;
	}

	/**
	 * Registers the handler called when a reply line, not a name inside it, is tapped. Passing
	 * null disables it.
	 */
	public void setCommendCallable(commendCallable callable) {
		mCallable = callable;
	}

	/***
	 * 改变某条点赞数据
	 * 
	 * @param bi
	 */
	public void changeZanList(BJKJInfo2 bi) {

		// Shows the new zan list in currentTxt and hides currentTxt when the list is empty.
		// feelwonder is hidden in both branches.
		currentTxt.setText(bi.getZanlist());
		if ("".equals(bi.getZanlist())) {
			currentTxt.setVisibility(View.GONE);
			feelwonder.setVisibility(View.GONE);
		} else {
			currentTxt.setVisibility(View.VISIBLE);
			feelwonder.setVisibility(View.GONE);
		}
	}

	/**
	 * Receives the post and the reply whose line was tapped.
	 */
	public interface commendCallable {
		public void onClick(BJKJInfo2 bi, Replist replist);
	}

	/***
	 * 将字符串转化成字符串数组
	 * 
	 * @param str
	 * @return
	 */
	public static String[] convertStrToArray(String str) {
		String[] strArray = null;
		// String.split drops trailing empty strings: "a,b," gives ["a","b"], and "" gives one
		// empty element, so getView's logged length is never 0. A null str throws.
		strArray = str.split(","); // 拆分字符为"," 然后把结果交给数组strArray
		return strArray;
	}

}
