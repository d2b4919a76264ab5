/*
 * Shows one personal post in full: the poster's name, avatar, time, HTML content and first
 * picture, with the post's comments listed below. The post fields come from the constructor or
 * from the saved Bundle, and onCreateView binds them, starts the comment request and registers a
 * receiver for the comment-refresh broadcast. The network callback fills pingLunList and posts
 * message 101 to the handler, which inflates one row per comment into addPLLayout. A refresh
 * broadcast first posts 102 to remove those rows and then fetches again. Tapping the picture opens
 * a full-screen zoomable dialog, and the comment controls open the comment-writing screen for this
 * post.
 */
package com.alvalor.jxhd.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.jxhd.activity.GRDongTaiXQActivity;
import com.alvalor.jxhd.activity.GeRenPingLunActivity;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.PingLunItem;
import com.alvalor.jxhd.util.AppUrl;
import com.alvalor.jxhd.util.AsyHttpUtil;
import com.alvalor.jxhd.util.JsonUtil;
import com.alvalor.jxhd.util.ParamsMapUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import uk.co.senab.photoview.PhotoViewAttacher;

public class GeRenDongtaiItemfragment extends Fragment implements View.OnClickListener {

	private ImageView back_titleback, headImg, zanImg, plImg;
	private ImageView img_1, img_2, img_3;

	private Button top_pl_btn;
	private TextView titleView, nameView, timeView, contentView, zanView,
			plView;

	private LinearLayout addPLLayout;

	Dialog musicDialog;

	TextView pic_timeView;
	Button close_Button;
	ImageView big_imageView;
	private FinalBitmap finalbitmap = null;

	private String guid;
	private String name;
	private String content;
	private String time;
	private String img;
	private String zan;
	private String pl;
	/**
	 * Only index 0 is ever displayed; the three empty strings give the no-argument constructor a
	 * value that the pics[0] check in onCreateView can read.
	 */
	private String[] pics = { "", "", "" };
	private String msgid;
	/**
	 * When not empty, this path is what the picture dialog loads instead of pics[0].
	 */
	private String limg;
	private Animation zAnimation;
	private PhotoViewAttacher mAttacher;
	String state = "";
	/**
	 * Sent with msgid both in the comment request and in the extras of the comment-writing screen.
	 */
	String sendid = "";
	/**
	 * Written by the network callback and read by the handler when it builds or removes comment
	 * rows.
	 */
	private List<PingLunItem> pingLunList = new ArrayList<PingLunItem>();

	public GeRenDongtaiItemfragment() {
	}

	/**
	 * Takes every post field directly; onSaveInstanceState writes the same fields out so a
	 * fragment rebuilt through the no-argument constructor gets them back in onCreate.
	 */
	public GeRenDongtaiItemfragment(String guid, String name, String content,
			String time, String img, String zan, String pl, String[] pics,
			String msgid, String limg, String state, String sendid2) {
		this.guid = guid;
		this.name = name;
		this.content = content;
		this.time = time;
		this.img = img;
		this.zan = zan;
		this.pl = pl;
		this.pics = pics;
		this.msgid = msgid;
		this.limg = limg;
		this.state = state;
		this.sendid = sendid2;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment the system rebuilds (after a turn) gets its fields back from its saved state.
		if (savedInstanceState != null) {
			guid = savedInstanceState.getString("guid");
			name = savedInstanceState.getString("name");
			content = savedInstanceState.getString("content");
			time = savedInstanceState.getString("time");
			img = savedInstanceState.getString("img");
			zan = savedInstanceState.getString("zan");
			pl = savedInstanceState.getString("pl");
			pics = savedInstanceState.getStringArray("pics");
			msgid = savedInstanceState.getString("msgid");
			limg = savedInstanceState.getString("limg");
			state = savedInstanceState.getString("state");
			sendid = savedInstanceState.getString("sendid");
		}
		// Loaded once and replayed on each tap of the like icon or count.
		zAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.zan);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Each key here must match the key read back in onCreate, or that field comes back null
		// after a rebuild.
		outState.putString("guid", guid);
		outState.putString("name", name);
		outState.putString("content", content);
		outState.putString("time", time);
		outState.putString("img", img);
		outState.putString("zan", zan);
		outState.putString("pl", pl);
		outState.putStringArray("pics", pics);
		outState.putString("msgid", msgid);
		outState.putString("limg", limg);
		outState.putString("state", state);
		outState.putString("sendid", sendid);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dt_list, container, false);
		back_titleback = (ImageView) view.findViewById(R.id.iv_left_icon);
		back_titleback.setOnClickListener(this);

		top_pl_btn = (Button) view.findViewById(R.id.bj_sel);
		top_pl_btn.setOnClickListener(this);

		finalbitmap = FinalBitmap.create(getActivity());// 初始化FinalBitmap模块
		finalbitmap.configLoadingImage(R.drawable.hh);// 设置加载时图片
		finalbitmap.configRecycleImmediately(false);
		nameView = (TextView) view.findViewById(R.id.name_log);
		headImg = (ImageView) view.findViewById(R.id.imagehead_log);
		contentView = (TextView) view.findViewById(R.id.content_log);
		timeView = (TextView) view.findViewById(R.id.time_log);
		zanView = (TextView) view.findViewById(R.id.zan_log_tv);
		plView = (TextView) view.findViewById(R.id.pinglun_log);
		zanImg = (ImageView) view.findViewById(R.id.zan_log);
		plImg = (ImageView) view.findViewById(R.id.pinglun_img_log);

		img_1 = (ImageView) view.findViewById(R.id.image_1);
		img_2 = (ImageView) view.findViewById(R.id.image_2);
		img_3 = (ImageView) view.findViewById(R.id.image_3);
		// All three FinalBitmap caches are emptied each time the view is built, before the avatar
		// and picture below are requested.
		finalbitmap.clearCache();
		finalbitmap.clearMemoryCache();
		finalbitmap.clearDiskCache();
		// An empty first path hides the image; otherwise the path is appended to AppUrl.picPage,
		// so "a.jpg" loads AppUrl.picPage + "a.jpg" at 150 by 120.
		if (!pics[0].equals("")) {
			finalbitmap.display(img_1, AppUrl.picPage + pics[0], 150, 120);
			img_1.setVisibility(View.VISIBLE);
		} else {
			img_1.setVisibility(View.GONE);
		}
		img_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With limg "" the dialog shows pics[0]; with limg "b.jpg" it shows "b.jpg", also
				// prefixed with AppUrl.picPage inside createBigImgDialog.
				if (limg.equals("")) {
					createBigImgDialog(pics[0]);
				} else {
					createBigImgDialog(limg);
				}
			}
		});
		// The second and third pictures are always hidden, whatever pics holds.
		img_2.setVisibility(View.GONE);
		img_3.setVisibility(View.GONE);

		plImg.setOnClickListener(this);
		plView.setOnClickListener(this);
		nameView.setText(name);
		// The post text is HTML and is rendered through Html.fromHtml rather than shown as raw
		// markup.
		contentView.setText(Html.fromHtml(content));
		
		// An empty avatar path falls back to the bundled zp drawable.
		if (!img.equals("")) {
			finalbitmap.display(headImg, AppUrl.picPage + img, 80, 80);
		} else {
			headImg.setImageResource(R.drawable.zp);
		}
		timeView.setText(time);
		// This first count comes from the pl argument; the handler later overwrites it with the
		// number of comments actually loaded.
		plView.setText("评论" + pl);
		zanView.setOnClickListener(this);
		zanImg.setOnClickListener(this);
		addPLLayout = (LinearLayout) view.findViewById(R.id.add_pl_ll);
		// The comment request starts before the receiver is registered, so the first load never
		// comes from a broadcast.
		GetPingLunList();

		initRefreshReceiver();
		return view;
	}

	private void createBigImgDialog(String url) {
		// A new dialog is built on every tap and kept in the builder field.
		builder = new Dialog(getActivity(), R.style.dialog_Fullscreen);
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);

		View contentView = getActivity().getLayoutInflater().inflate(
				R.layout.pic_item, null);
		big_imageView = (ImageView) contentView
				.findViewById(R.id.pho_rzxc_item);
		close_Button = (Button) contentView.findViewById(R.id.pic_close);
		pic_timeView = (TextView) contentView.findViewById(R.id.rzxc_name);

		if (getActivity() != null) {
			// Created before the load starts, because a cached image calls back right away.
			mAttacher = new PhotoViewAttacher(big_imageView);
			BitmapUtils bu = new BitmapUtils(getActivity());
			bu.display(big_imageView, AppUrl.picPage + url,
					new BitmapLoadCallBack<View>() {

						@Override
						public void onLoadCompleted(View arg0, String imgurl,
								Bitmap bitmap, BitmapDisplayConfig arg3,
								BitmapLoadFrom arg4) {
							Log.i("pic_over", imgurl);
							// The custom callback takes over display, so it puts the bitmap in the
							// view itself and reapplies zoom and FIT_CENTER for the new image.
							big_imageView.setImageBitmap(bitmap);

							mAttacher.setZoomable(true);
							mAttacher
									.setScaleType(ImageView.ScaleType.FIT_CENTER);
						}

						@Override
						public void onLoadFailed(View arg0, String arg1,
								Drawable arg2) {
						}
					});

			// Applied here as well so zooming is set while the image is still loading.
			mAttacher.setZoomable(true);
			mAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
			builder.setContentView(contentView);
			if (getActivity() != null) {
				// Stretches the dialog window to the full screen size.
				builder.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}

			builder.show();
		}
	}

	@Override
	public void onResume() {
		// Baidu Mobile Stats needs onResume and onPause paired to time this page.
		StatService.onResume(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	private void GetPingLunList() {
		try {
			// The request is keyed by the sender id and the post id.
			Map<String, String> temp = ParamsMapUtil.getOne_HFParams(sendid,
					msgid);
			RequestParams params = new RequestParams(temp);

			AsyHttpUtil.post(ParamsMapUtil.com_page, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onFailure(Throwable error, String content) {
							System.out.println("---" + content);
							super.onFailure(error, content);
						}

						public void onSuccess(String response) {
							try {

								String recode = JsonUtil
										.getReCodeFromJson(response);
								System.out.println("pinglun+++" + response);
								// A result code of "0" means success; any other code shows the
								// retry toast.
								if (recode.equals("0")) {
									List<PingLunItem> temp = JsonUtil
											.getDongTplList(response);
									pingLunList.clear();
									pingLunList.addAll(temp);
									// Message 101 is posted only when at least one comment
									// arrived, so the handler's get(0) always has an element.
									if (pingLunList.size() > 0) {
										handler.sendEmptyMessage(101);
									}
								} else {
									Toast.makeText(getActivity(), "请重试",
											Toast.LENGTH_LONG).show();
								}

							} catch (Exception e) {
								// A parse failure is printed and the list stays as it was.
								e.printStackTrace();
							}
							super.onSuccess(response);
						}

					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The checks are separate ifs, so one view can only match the branch for its own control.
		if (v == back_titleback) {
			((GRDongTaiXQActivity) getActivity()).toggle();
		}
		// The top button, the comment icon and the comment count all open the same comment-writing
		// screen for this post.
		if (v == top_pl_btn || v == plImg || v == plView) {
			Intent intent = new Intent().setClass(getActivity(),GeRenPingLunActivity.class);
			intent.putExtra("msgid", msgid);
			intent.putExtra("sendid", sendid);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
		}
		if (v == zanImg || v == zanView) {
			// A like only plays the animation; no request is sent.
			zanImg.startAnimation(zAnimation);
		}
	}

	/**
	 * Message 101 appends one row per comment; message 102 removes the rows of the current list
	 * before a reload.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The comments may come after the screen has gone (back, or a turn).
			if(getActivity()==null)return;
			switch (msg.what) {
			case 101:
				// If the first comment has an empty sender id the whole comment block is hidden
				// and no rows are added.
				if (pingLunList.get(0).getFsendid().equals("")) {
					addPLLayout.setVisibility(View.GONE);
				} else {
					addPLLayout.setVisibility(View.VISIBLE);
					// Rows are appended to whatever addPLLayout already holds, so rows from an
					// earlier load stay unless message 102 removed them first.
					for (int i = 0; i < pingLunList.size(); i++) {
						View view = LayoutInflater.from(getActivity())
								.inflate(R.layout.pinglun_item, null);
						TextView nameView, contentView, timeView;
						nameView = (TextView) view
								.findViewById(R.id.tv_log_pinglunname);
						contentView = (TextView) view
								.findViewById(R.id.tv_log_pinglucontent);
						timeView = (TextView) view
								.findViewById(R.id.tv_log_pingluntime);

						nameView.setText(pingLunList.get(i).getFusername());
						timeView.setText(pingLunList.get(i).getFaddtime());
						contentView.setText(Html.fromHtml(pingLunList.get(i)
								.getFcontent()));
						// Each pass sets the label to the full list size, so with three comments
						// it reads "评论3".
						plView.setText("评论" + pingLunList.size());
						addPLLayout.addView(view);
					}

				}
				break;
			case 102:
				if (pingLunList.size() > 0) {
					if (!pingLunList.get(0).getFsendid().equals("")) {
						// Keeps the first two children of the layout and removes as many after
						// them as the list holds; with three comments, children 2, 3 and 4 go.
						addPLLayout.removeViews(2, pingLunList.size());
					}
				}
				break;
			default:
				break;
			}

		}
	};

	Dialog builder;
	public BroadcastReceiver refreshPLReceiver;
	public IntentFilter filter;

	/**
	 * Listens on the host activity for the action that the comment-writing screen broadcasts after
	 * a successful post.
	 */
	public void initRefreshReceiver() {
		refreshPLReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// 102 is queued before the reload starts, so the rows are removed by the size of
				// the list they were built from, before 101 appends the new ones.
				handler.sendEmptyMessage(102);
				GetPingLunList();
			}
		};
		filter = new IntentFilter();
		filter.addAction("com.alvalor.xxt.REFRESH_PL");
		if (getActivity() != null) {
			getActivity().registerReceiver(refreshPLReceiver, filter);
		}
	}

	@Override
	public void onDestroy() {
		if (getActivity() != null) {
			// Unregisters the same receiver instance that initRefreshReceiver registered on the
			// activity.
			getActivity().unregisterReceiver(refreshPLReceiver);
			super.onDestroy();
		}
	}
}
