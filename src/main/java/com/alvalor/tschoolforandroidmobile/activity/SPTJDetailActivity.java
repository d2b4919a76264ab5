/*
 * Shows one SPTJInfo passed in the "sptjinfo" extra: its theme, add time, HTML content and a stack
 * of images sized from the screen dimensions. Tapping an image opens ShowPictureActivity at that
 * index with the lshowimg list.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.ImagePath;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.tschoolforandroidmobile.vo.SPTJInfo;
import com.alvalor.utils.ImageLoaderOption;
import com.alvalor.utils.PredicateLayout;

import java.util.ArrayList;

public class SPTJDetailActivity extends BaseActivity {
	
	private LayoutInflater myInflater = null;
	
	private int height;
	private int width;
	
	private TextView date_view;
	private TextView title_view;
	private TextView content_view;
	private TextView back_str;
	
	private SPTJInfo si;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_sptj_detail);
			myInflater = LayoutInflater.from(this);
			
			Bundle bundle = getIntent().getExtras();
			if(bundle != null) {
				if(bundle.getSerializable("sptjinfo") != null) {
					// If the extra is missing, si stays null and the first field read throws into
					// the catch below.
					si = (SPTJInfo) bundle.getSerializable("sptjinfo");
				}
			}
			
			back_str = (TextView)findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
			// The screen size is read once here and later used to size every image.
			width = wm.getDefaultDisplay().getWidth();
			height = wm.getDefaultDisplay().getHeight();
			
			title_view = (TextView) findViewById(R.id.title_view);
			title_view.setText(si.getThemname());
			
			date_view = (TextView) findViewById(R.id.date_view);
			date_view.setText(si.getAddtime());
			
			content_view = (TextView) findViewById(R.id.content_view);
			// The content is HTML, so Html.fromHtml turns its markup into styled text.
			content_view.setText(Html.fromHtml(si.getContent()));
			
			// Images are built only when the list is non-empty and its first URL is non-empty.
			if(si.getImagelist() != null 
					&& si.getImagelist().size() > 0 
					&& si.getImagelist().get(0).getImgURL().length() > 0) {
				PredicateLayout scroll_layout = (PredicateLayout) findViewById(R.id.scroll_layout);
				for(int i = 0; i < si.getImagelist().size(); i++) {
					// i is copied into a final local so each click listener keeps its own index.
					final int count = i;
					LinearLayout image_layout = (LinearLayout) myInflater.inflate(R.layout.item_mzsp_image, null);
					
					ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);
					ViewGroup.LayoutParams params = iv.getLayoutParams();
					// The multiplication happens before the integer division, keeping precision.
					// For example, a 1920×1080 screen gives a height of 640 and a width of
					// 51840/50 = 1036.
					params.height = height * 1/3;
					params.width = width * 48/50;
					iv.setLayoutParams(params);
					iv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							showPictures(si.getLshowimg(), count);
						}
					});
					// The loop runs over imagelist's size but loads URLs from lshowimg at the same
					// index, so both lists must have at least as many entries.
					ImageLoaderOption.imageLoader.displayImage(si.getLshowimg().get(i).getImgURL().toString(), iv, ImageLoaderOption.option);
					scroll_layout.addView(image_layout);
				}
				
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查看相关图片
	 */
	public void showPictures(ArrayList<ImagePath> arrayList, int count) {
		// Each ImagePath URL becomes a Photo with that URL in both URL positions and empty strings
		// elsewhere. count is passed on as the starting index.
		ArrayList<Photo> photoList = new ArrayList<Photo>();
		for (int j = 0; j < arrayList.size(); j++) {
			Photo p = new Photo("", arrayList.get(j).getImgURL(), arrayList.get(j).getImgURL(), "", "");
			photoList.add(p);
		}
		Intent intent = new Intent();
		intent.setClass(SPTJDetailActivity.this, ShowPictureActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("photoList", photoList);
		b.putInt("count", count);
		intent.putExtras(b);
		startActivity(intent);
	}

}
