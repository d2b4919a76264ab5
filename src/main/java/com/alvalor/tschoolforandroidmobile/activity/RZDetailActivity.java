/*
 * Shows one CZRZInfo entry passed in the "czrzinfo" extra: its date range, theme, content and a
 * row of thumbnails. Tapping a thumbnail opens ShowPictureActivity at that index, using the
 * entry's lshowimg list.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.CZRZInfo;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.utils.ImageLoaderOption;

import java.util.ArrayList;

public class RZDetailActivity extends BaseActivity {
	
	private LinearLayout back_button_layout;
	private TextView date_str;
	private TextView them_str;
	private TextView content_str;
	private LinearLayout horizontal_layout;
	
	private CZRZInfo czrzInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_rzdetail);
			
			Bundle bundle = getIntent().getExtras();
			// The extras are read without a null check. If they or "czrzinfo" are missing, the
			// later field reads throw, and the catch prints the trace with the screen only partly
			// filled.
			if(bundle.getSerializable("czrzinfo") != null) {
				czrzInfo = (CZRZInfo) bundle.getSerializable("czrzinfo");
			}
			
			back_button_layout = (LinearLayout) findViewById(R.id.back_button_layout);
			back_button_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			date_str = (TextView) findViewById(R.id.date_str);
			// The date line joins begin and end time as "begin - end".
			date_str.setText(czrzInfo.getBegintime() + " - " + czrzInfo.getEndtime());
			them_str = (TextView) findViewById(R.id.them_str);
			them_str.setText(czrzInfo.getThemname());
			content_str = (TextView) findViewById(R.id.content_str);
			content_str.setText(czrzInfo.getContent());
			
			horizontal_layout = (LinearLayout) findViewById(R.id.horizontal_layout);
			// Thumbnails are built only when the list exists, is non-empty and its first URL is
			// non-empty. A list whose first entry is "" shows no images at all.
			if(czrzInfo.getImagelist() != null 
					&& czrzInfo.getImagelist().size() > 0 
					&& czrzInfo.getImagelist().get(0).length() > 0) {
				for(int i = 0; i < czrzInfo.getImagelist().size(); i++) {
					// Each image gets its own inflated item_czrz_image layout, appended to
					// horizontal_layout in list order.
					LinearLayout image_layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_czrz_image, null);
					// i is copied into a final local so each click listener keeps its own index.
					final int count = i;
					ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);
					iv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The thumbnail's index is reused into lshowimg, so the viewer opens
							// the matching picture only when both lists are in the same order.
							showPictures(czrzInfo.getLshowimg(), count);
						}
					});
					ImageLoaderOption.imageLoader.displayImage(czrzInfo.getImagelist().get(i), iv, ImageLoaderOption.option);
					horizontal_layout.addView(image_layout);
				}
				
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 查看相关图片
	 */
	public void showPictures(ArrayList<String> arrayList, int count) {
		// Each URL becomes a Photo with that URL in both URL positions and empty strings
		// elsewhere. count is passed on as the starting index.
		ArrayList<Photo> photoList = new ArrayList<Photo>();
		for (int j = 0; j < arrayList.size(); j++) {
			Photo p = new Photo("", arrayList.get(j), arrayList.get(j), "", "");
			photoList.add(p);
		}
		Intent intent = new Intent();
		intent.setClass(RZDetailActivity.this, ShowPictureActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("photoList", photoList);
		b.putInt("count", count);
		intent.putExtras(b);
		startActivity(intent);
	}

}
