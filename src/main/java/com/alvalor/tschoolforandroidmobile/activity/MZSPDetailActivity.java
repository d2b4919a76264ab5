/*
 * Shows one MZSPInfo record from the "mzspinfo" extra: its title, submit date, content and a row
 * of square thumbnails. The image names come from the record's comma-separated imgurl.
 * getMZSPImageList turns them into full addresses on one of two file servers, chosen by ISCMCC for
 * the user's mobile type. Tapping a thumbnail calls showPictures, which opens ShowPictureActivity
 * at that image's index.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.PhotoGridviewAdapter;
import com.alvalor.tschoolforandroidmobile.vo.MZSPInfo;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.utils.ImageLoaderOption;
import com.alvalor.utils.PredicateLayout;

import java.util.ArrayList;

public class MZSPDetailActivity extends BaseActivity {
	private TextView back_str,title_view,date_view,content_view;
	private MZSPInfo mzspInfo;
	private GridView gridView;
	private PhotoGridviewAdapter pga;
	private LayoutInflater myInflater = null;
	private int width;
	private int height;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extras bundle or record throws inside this block; the exception is only
		// printed, leaving a partly filled screen.
		try {
			setContentView(R.layout.activity_mzsp_detail);
			
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			Bundle bundle = this.getIntent().getExtras();
			if (bundle.getSerializable("mzspinfo") != null) {
				mzspInfo = (MZSPInfo) bundle.getSerializable("mzspinfo");
			}
			
			//设置标题，日期，内容
			title_view=(TextView) findViewById(R.id.title_view);
			title_view.setText(mzspInfo.getTitle());
			date_view=(TextView) findViewById(R.id.date_view);
			date_view.setText("日期："+mzspInfo.getSubmittime());
			content_view=(TextView) findViewById(R.id.content_view);
			content_view.setText(mzspInfo.getContent());
			
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);  
			// Screen width in pixels, used to size the thumbnails.
			width=wm.getDefaultDisplay().getWidth(); 
			height=wm.getDefaultDisplay().getHeight(); 
			
			myInflater = LayoutInflater.from(this);
			// Thumbnails are added only when imgurl is non-empty.
			if(mzspInfo.getImgurl()!=null&&mzspInfo.getImgurl().length()>0){
				final PredicateLayout scroll_layout = (PredicateLayout) findViewById(R.id.scroll_layout);
				// getMZSPImageList builds a new list on every call, so the list is rebuilt from
				// imgurl here on each pass and again in the click handler.
				for (int i = 0; i < getMZSPImageList().size(); i++) {
					// Final copy of i so the click handler opens the tapped image.
					final int count=i;
					LinearLayout image_layout = (LinearLayout) myInflater.inflate(
							R.layout.item_mzsp_image, null);
					ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);
					ViewGroup.LayoutParams params = iv.getLayoutParams();
					if(mzspInfo.getImgurl().length()==1){
						// The thumbnail side is width*9/30; a screen 1080 pixels wide gives 324
						// pixels.
						params.height=width*9/30;
						params.width=width*9/30;
						iv.setLayoutParams(params);
					}else {
						params.height=width*9/30;
						params.width=width*9/30;
						iv.setLayoutParams(params);
					}
					
					iv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showPictures(getMZSPImageList(), count);
						}
					});
					ImageLoaderOption.imageLoader.displayImage(getMZSPImageList().get(i), iv,
							ImageLoaderOption.option);
					scroll_layout.addView(image_layout);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private ArrayList<String> getMZSPImageList() {
		ArrayList<String> imageUrlList = new ArrayList<String>();
		// "a,b" gives two names and two addresses in the same order, so the indexes match the
		// thumbnails.
		String[] imageNames = mzspInfo.getImgurl().split(",");
		for (int i = 0; i < imageNames.length; i++) {
			if(ISCMCC(this,myApp.getUserSchool().getMobtype())){
				imageUrlList.add("http://fileserver1.example/jxtfile/jxtfamwebhtm5/" + imageNames[i]);
			}else{
				imageUrlList.add("http://fileserver2.example/jxtfile/jxtfamwebhtm5/" + imageNames[i]);
			}
			
		}
		return imageUrlList;
	}
	/**
	 * Each URL fills both image fields of a Photo, and count is the index ShowPictureActivity
	 * starts at.
	 */
	public void showPictures(ArrayList<String> list,int count){
		ArrayList<Photo> photos=new ArrayList<Photo>();
		for (int j = 0; j < list.size(); j++) {
			Photo photo=new Photo("",list.get(j),list.get(j),"","");
			photos.add(photo);
		}
		
		Intent intent = new Intent();
		intent.setClass(this,ShowPictureActivity.class);
		Bundle bundle = new Bundle();// 创建Bundle对象
		bundle.putSerializable("photoList", photos);
		bundle.putInt("count", count);
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
