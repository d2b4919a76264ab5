/*
 * Displays one feed post in the dt_list layout (name, HTML content, time, avatar and one picture)
 * and then fetches the post's comments with a POST to ParamsMapUtil.com_page, adding one
 * pinglun_item row per comment to add_pl_ll. onCreateView fills the views, starts the first load
 * and registers the refresh receiver. The HTTP callback and the receiver pass UI work to a Handler
 * by message code: 101 adds rows and 102 removes them. pingLunList is the state shared between the
 * callback and the Handler. The saved Bundle and the no-argument constructor let the system
 * rebuild the fragment showing the same post.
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
import com.alvalor.jxhd.activity.DongTaiXQActivity;
import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.activity.PingLunActivity;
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

/**
 * Shows one item on the dt_list layout, loads its comments from the server and reloads them when a
 * "com.alvalor.xxt.REFRESH_PL" broadcast arrives. Only the first picture slot is used; the other two
 * are always hidden.
 */
public class DongtaiItemfragment extends Fragment implements View.OnClickListener {

	private TextView titleView=null;
	private ImageView back_titleback=null;
	private Button top_pl_btn=null;
	
	private TextView nameView=null;
	private ImageView headImg=null;
	private TextView contentView=null;
	private TextView timeView=null;
	private TextView zanView=null;
	private TextView plView=null;
	private ImageView zanImg=null;
	private ImageView plImg=null;
	
	private ImageView img_1=null;
	private ImageView img_2=null;
	private ImageView img_3=null;
	

	private LinearLayout addPLLayout=null;
	
	

	/**
	 * Created again in each onCreateView, and its caches are cleared right after creation.
	 */
	private FinalBitmap finalbitmap = null;

	private String guid;
	private String name;
	private String content;
	private String time;
	private String img;
	private String zan;
	private String pl;
	private String msgid;
	private String limg;
	/**
	 * Only index 0 is read. Callers must pass an array with at least one non-null entry, because
	 * onCreateView calls equals on pics[0].
	 */
	private String[] pics = { "", "", "" };

	/**
	 * Fragment recreation uses this public no-argument constructor. The fields keep their defaults
	 * until onCreate restores them from the saved Bundle.
	 */
	public DongtaiItemfragment() {
	}
	
/**
 * Replaced on each initRefreshReceiver call. The previous instance is unregistered first, so only
 * one is registered at a time.
 */
public BroadcastReceiver refreshPLReceiver;

public IntentFilter filter;
	
	/**
	 * img and limg must be non-null, because onCreateView and the picture click call equals on
	 * them. The pics array is stored by reference.
	 */
	public DongtaiItemfragment(String guid, String name, String content,
			String time, String img, String zan, String pl, String[] pics, String msgid,String limg)
			 {
		
		
		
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
		
	}
	
	/**
	 * Same as the ten-argument form plus state and sendid, which are carried through save and
	 * restore with the other fields.
	 */
	public DongtaiItemfragment(String guid, String name, String content,
			String time, String img, String zan, String pl, String[] pics, String msgid,String limg, String state, String sendid)
			 {
		
		
		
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
		this.sendid = sendid;
		
	}
	

	    
	    /**
	     * Adds pinch zoom to the full-screen picture. Each createBigImgDialog call replaces it.
	     */
	    private PhotoViewAttacher mAttacher;
	    private Animation zAnimation;
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// These keys must match the ones written in onSaveInstanceState. Otherwise a rebuilt
			// fragment gets nulls and fails on the equals calls in onCreateView.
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
			
			// Loaded once here and reused by every like tap in onClick.
			zAnimation=AnimationUtils.loadAnimation(getActivity(), R.anim.zan);
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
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
			
			View v = inflater.inflate(R.layout.dt_list, container, false);
			
			
			back_titleback = (ImageView)v.findViewById(R.id.iv_left_icon);	
			back_titleback.setOnClickListener(this);
			top_pl_btn=(Button)v.findViewById(R.id.bj_sel);
			top_pl_btn.setOnClickListener(this);
			

			finalbitmap = FinalBitmap.create(getActivity());
			finalbitmap.configLoadingImage(R.drawable.hh);
			finalbitmap.configRecycleImmediately(false);
			
			nameView= (TextView) v.findViewById(R.id.name_log);
			headImg = (ImageView) v.findViewById(R.id.imagehead_log);
			contentView = (TextView) v.findViewById(R.id.content_log);
			timeView = (TextView) v.findViewById(R.id.time_log);
			zanView = (TextView) v.findViewById(R.id.zan_log_tv);
			plView = (TextView) v.findViewById(R.id.pinglun_log);
			zanImg = (ImageView) v.findViewById(R.id.zan_log);
			plImg = (ImageView) v.findViewById(R.id.pinglun_img_log);
			
			img_1=(ImageView)v.findViewById(R.id.image_1);
			img_2=(ImageView)v.findViewById(R.id.image_2);
			img_3=(ImageView)v.findViewById(R.id.image_3);
			
			
			// Memory and disk caches are cleared on every view build, so the avatar and picture
			// below are always downloaded again.
			finalbitmap.clearCache();
			finalbitmap.clearMemoryCache();
			finalbitmap.clearDiskCache();
			
			// only the first picture is shown
			if (!pics[0].equals("")) {
				Log.i("pics", AppUrl.picPage + pics[0]);
				// The server gives a relative path, so AppUrl.picPage is put in front of it. The
				// thumbnail is requested at 150 by 120.
				finalbitmap.display(img_1, AppUrl.picPage + pics[0], 150, 120);
				img_1.setVisibility(View.VISIBLE);
			}else{
				img_1.setVisibility(View.GONE);
			}
			
			
			img_1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// prefer the large image when one is available
					if (limg.equals("")) {
						createBigImgDialog(pics[0]);
					}else{
						createBigImgDialog(limg);
					}
					
				}
			});
			

			// Slots two and three stay hidden whatever pics holds.
			img_2.setVisibility(View.GONE);
			
			img_3.setVisibility(View.GONE);
			
			plImg.setOnClickListener(this);
			plView.setOnClickListener(this);
			
			nameView.setText(name);
			contentView.setText(Html.fromHtml(content));
			
			// Starts with the count passed in. Case 101 replaces it with the size of the loaded
			// list.
			plView.setText("评论" + pl);

			// An empty avatar path falls back to the bundled kt drawable.
			if (!img.equals("")) {
				finalbitmap.display(headImg, AppUrl.picPage + img, 80, 80);
			} else {
				headImg.setImageResource(R.drawable.kt);
			}
			timeView.setText(time);
			
			zanView.setOnClickListener(this);
			zanImg.setOnClickListener(this);

			addPLLayout=(LinearLayout)v.findViewById(R.id.add_pl_ll);
			
			// The first load starts before the receiver is registered. Any later broadcast
			// triggers another load through the receiver.
			GetPingLunList();
			
			initRefreshReceiver();
			return v;
		}
		
		
		 /**
		  * Paired with onPause so StatService records each span during which the fragment is
		  * visible.
		  */
		 public void onResume() {
			 super.onResume();
		     StatService.onResume(this);
		 }
		    
		   
		    public void onPause() {
		        super.onPause();
		        StatService.onPause(this);
		    }
		
		
		/**
		 * Builds a new untitled full-screen Dialog from the pic_item layout on each tap. The url
		 * is relative and gets AppUrl.picPage in front. No dialog is shown if the fragment has
		 * lost its activity by then.
		 */
		private void createBigImgDialog(String url) {

			builder = new Dialog(getActivity(),R.style.dialog_Fullscreen);
			builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View viewSearch = getActivity().getLayoutInflater().inflate(R.layout.pic_item, null);
			big_imageView = (ImageView) viewSearch.findViewById(R.id.pho_rzxc_item);
			close_Button = (Button) viewSearch.findViewById(R.id.pic_close);
			pic_timeView = (TextView) viewSearch.findViewById(R.id.rzxc_name);

			if(getActivity()!=null){
			// Created before the load starts, because a cached image calls back right away.
			mAttacher = new PhotoViewAttacher(big_imageView);
			BitmapUtils bu = new BitmapUtils(getActivity());

			Log.i("url", url);
			// Loads asynchronously through xUtils BitmapUtils. On failure a toast appears, but
			// only while the fragment is still attached.
			bu.display(big_imageView, AppUrl.picPage + url,
					new BitmapLoadCallBack<View>() {
						@Override
						public void onLoadCompleted(View container, String uri,
								final Bitmap bitmap, BitmapDisplayConfig config,
								BitmapLoadFrom from) {

							Log.i("pic_over", uri);
							big_imageView.setImageBitmap(bitmap);
							// Runs when the bitmap arrives and sets zoom and FIT_CENTER again, so
							// the attacher created above applies to the loaded image and not the
							// empty view.
							mAttacher.setZoomable(true);	        
							mAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
						}

						@Override
						public void onLoadFailed(View container, String uri,
								Drawable drawable) {
							if(getActivity()!=null)
							Toast.makeText(getActivity(), "加载图片失败",
									1000).show();
						}
					});
			
			// Zoom and FIT_CENTER are set so zooming works on whatever the view shows once the
			// dialog opens.
			
			mAttacher.setZoomable(true);	        
			mAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);

			// The dialog opens at once, and the picture fills in when the load callback runs.
			builder.setContentView(viewSearch);
			builder.show();

			}

		}
		
		
		Dialog musicDialog;
		/**
		 * Holds the most recent picture dialog. Each createBigImgDialog call overwrites it and the
		 * view fields below.
		 */
		Dialog builder;
		ImageView big_imageView;
		Button close_Button;
		TextView pic_timeView;
		
		
		@Override
		public void onClick(View v) {
			
			// These are separate ifs, but any view matches at most one branch. The back icon
			// assumes the host is DongTaiXQActivity; otherwise the cast throws.
			if(v==back_titleback){
				((DongTaiXQActivity)getActivity()).toggle();
			}
			
			// The title button, the comment icon and the comment label all open PingLunActivity
			// for this msgid with a left-slide transition.
			if(v==top_pl_btn||v==plImg||v==plView){
				if(getActivity()==null)return;
				Intent intent=new Intent().setClass(getActivity(), PingLunActivity.class);
				intent.putExtra("msgid", msgid);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
		
			}
			
			if(v==zanImg||v==zanView){
				zanImg.startAnimation(zAnimation);
			}
			
		}
		
		/**
		 * Filled by the HTTP callback and read by the Handler. Each successful load clears it and
		 * refills it with that response's comments.
		 */
		private List<PingLunItem> pingLunList=new ArrayList<PingLunItem>();
		
		private Handler handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The comments may come after the screen has gone (back, or a turn).
				if(getActivity()==null)return;
				switch (msg.what) {
				case 101:
					// When the first item's Fsendid is empty, the whole comment block is hidden
					// and no rows are added, whatever the list size.
					if(pingLunList.get(0).getFsendid().equals("")){
						addPLLayout.setVisibility(View.GONE);
					}else{
						addPLLayout.setVisibility(View.VISIBLE);
						// Appends one row per comment after the existing children. For three
						// comments, three rows are added and the label becomes 评论3.
						for (int i = 0; i < pingLunList.size(); i++) {
							View v=LayoutInflater.from(getActivity()).inflate(R.layout.pinglun_item, null);
							TextView pinglunname=(TextView)v.findViewById(R.id.tv_log_pinglunname);
							TextView pinglucontent=(TextView)v.findViewById(R.id.tv_log_pinglucontent); 
							TextView pingluntime=(TextView)v.findViewById(R.id.tv_log_pingluntime);
							
							pinglunname.setText(pingLunList.get(i).getFusername());
							pingluntime.setText(pingLunList.get(i).getFaddtime());
							pinglucontent.setText(Html.fromHtml(pingLunList.get(i).getFcontent()));
							
							
							
							addPLLayout.addView(v);
						}
						
						plView.setText("评论"+pingLunList.size());
					}
					
					break;
				case 102:
					if(pingLunList.size()>0&&!pingLunList.get(0).getFsendid().equals("")){
						// Removes as many children as pingLunList holds, starting at index 2, so
						// the first two children of add_pl_ll stay. The count comes from the list
						// as it is when the message is handled.
						addPLLayout.removeViews(2, pingLunList.size());
					}
					
					break;
				default:
					break;
				}
			}
			
			
		};
		
		/**
		 * Sends the request with the logged-in user name and msgid. When recode is "0",
		 * pingLunList is replaced; then either 101 is sent or, for an empty result, the block is
		 * hidden. Any other recode shows a toast. A parse error thrown before the list is cleared
		 * is printed, and the list and views stay unchanged.
		 */
		private void GetPingLunList() {
			
			try {

				Map<String, String> temp = ParamsMapUtil.getmyclassDTParams(
						MyApplication.LoginUserName, "", "", msgid, "1", "1", "100");
				RequestParams params = new RequestParams(temp);
				
				AsyHttpUtil.post(ParamsMapUtil.com_page,
						params, new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable error, String content) {
						System.out.println("---" + content);
						super.onFailure(error, content);
					}

					@Override
					public void onSuccess(final String response) {
						try {

							String recode = JsonUtil.getReCodeFromJson(response);
							System.out.println("+++" + response);

							if (recode.equals("0")) {
								List<PingLunItem> temp = JsonUtil
										.getDongTplList(response);
								
								pingLunList.clear();
								pingLunList.addAll(temp);
								
								// A non-empty result goes through the Handler. An empty result
								// hides the block directly from the callback.
								if(pingLunList.size()>0)
								handler.sendEmptyMessage(101);
								else
									addPLLayout.setVisibility(View.GONE);
							} else {
								if(getActivity()==null)return;
								Toast.makeText(
										getActivity(),
										"提交失败，请重试",
										Toast.LENGTH_LONG).show();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
						super.onSuccess(response);
					}

				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * Called from onCreateView, so a view rebuilt in the same fragment unregisters the earlier
		 * receiver before it registers the new one.
		 */
		public void initRefreshReceiver()
	    {
	    	if(refreshPLReceiver!=null&&getActivity()!=null)
	    		getActivity().unregisterReceiver(refreshPLReceiver);
	    	refreshPLReceiver=new BroadcastReceiver() {
	            // clear the shown comments and reload them
	            @Override
	            public void onReceive(Context context, Intent intent) {
	            	
	            	// 102 is queued before the reload starts, and 101 is sent only when the
	            	// response arrives. The Handler therefore removes the old rows before it adds
	            	// the new ones.
	            	handler.sendEmptyMessage(102);
	    			GetPingLunList();
	            }
	        };
	        filter = new IntentFilter();
	        filter.addAction("com.alvalor.xxt.REFRESH_PL");
	        
	        if(getActivity()!=null)
	        getActivity().registerReceiver(refreshPLReceiver,filter);
	    }
		
		@Override
		public void onDestroy() {
			// Unregisters the refresh receiver only while the fragment is attached to an activity.
			if(getActivity()!=null){
				getActivity().unregisterReceiver(refreshPLReceiver);
				super.onDestroy();
			}
		
		}

		/**
		 * Both start empty. The twelve-argument constructor or the restored state overwrites them.
		 */
		String state="";
		String sendid="";
	}
