/*
 * Shows the same dt_list post layout as a static detail page: name, HTML content, time, avatar and
 * one large picture, with fixed 赞+ and 评论+ labels. Nothing loads comments here, and no broadcast
 * is handled. Tapping the comment button, icon or label opens TeaPingLunActivity for the post's
 * msgid. The like controls play the zan animation, and the back icon toggles the host
 * DongTaiXQActivity. Post fields come in through a constructor and are kept across recreation by
 * the saved Bundle.
 */
package com.alvalor.jxhd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalor.jxhd.activity.DongTaiXQActivity;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.activity.TeaPingLunActivity;
import com.alvalor.jxhd.util.AppUrl;

import net.tsz.afinal.FinalBitmap;

public class DongtaiItemfragment2 extends Fragment implements View.OnClickListener {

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
	
	private Handler handler=new Handler();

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
	 * Only index 0 decides whether a picture is shown, and the array must hold at least one
	 * non-null entry.
	 */
	private String[] pics = { "", "", "" };

	/**
	 * Needed for Fragment recreation. onCreate then fills the fields back from the saved Bundle.
	 */
	public DongtaiItemfragment2() {
	}
	
	/**
	 * pics[0], img and limg must be non-null, because onCreateView calls equals on them. The array
	 * is stored by reference.
	 */
	public DongtaiItemfragment2(String guid, String name, String content,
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
	
	public DongtaiItemfragment2(String guid, String name, String content,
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
	

	    
	
	    private Animation zAnimation;
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Reads the same keys that onSaveInstanceState writes, so a recreated fragment shows
			// the same post.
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
			// Loaded once and reused on every like tap.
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
			
			
			// Caches are cleared on every view build, so both images are downloaded again each
			// time.
			finalbitmap.clearCache();
			finalbitmap.clearMemoryCache();
			finalbitmap.clearDiskCache();
			
			// pics[0] only decides visibility. When limg is set, the large image is shown instead,
			// requested at 400 by 800. For example, pics[0] = "a.jpg" with limg = "" shows a.jpg,
			// while limg = "b.jpg" shows b.jpg.
			if (!pics[0].equals("")) {
				if (limg.equals("")) {
					finalbitmap.display(img_1, AppUrl.picPage + pics[0], 400, 800);
				}else{
					finalbitmap.display(img_1, AppUrl.picPage + limg, 400, 800);
				}
				
				img_1.setVisibility(View.VISIBLE);
			}else{
				img_1.setVisibility(View.GONE);
			}
			
			// The other two slots stay hidden in every case.
			img_2.setVisibility(View.GONE);
			
			img_3.setVisibility(View.GONE);
			
			plImg.setOnClickListener(this);
			plView.setOnClickListener(this);
			
			nameView.setText(name);
			contentView.setText(Html.fromHtml(content));

			// An empty avatar path falls back to the zp drawable, not the kt one that
			// DongtaiItemfragment uses.
			if (!img.equals("")) {
				finalbitmap.display(headImg, AppUrl.picPage + img, 80, 80);
			} else {
				headImg.setImageResource(R.drawable.zp);
			}
			timeView.setText(time);
			// The labels are fixed text; the counts held in zan and pl are not put on screen here.
			zanView.setText("赞+");
			plView.setText("评论+");
			
			zanView.setOnClickListener(this);
			zanImg.setOnClickListener(this);

			return v;
		}
		

		 
		
		/**
		 * Only calls super. Unlike DongtaiItemfragment, this fragment sends no StatService report.
		 */
		public void onPause() {
		        super.onPause();
		    }
		
		@Override
		public void onClick(View v) {
			
			// Assumes the host is DongTaiXQActivity; otherwise the cast throws.
			if(v==back_titleback){
				((DongTaiXQActivity)getActivity()).toggle();
			}
			
			// Opens TeaPingLunActivity with this post's msgid and a left-slide transition.
			if(v==top_pl_btn||v==plImg||v==plView){
				Intent intent=new Intent().setClass(getActivity(), TeaPingLunActivity.class);
				intent.putExtra("msgid", msgid);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
		
			}
			
			// Whether the icon or the label is tapped, only the icon animates, and no request is
			// sent.
			if(v==zanImg||v==zanView){
				zanImg.startAnimation(zAnimation);
			}
			
		}

		/**
		 * Here these values are only carried through save and restore.
		 */
		String state="";
		String sendid="";
	}
