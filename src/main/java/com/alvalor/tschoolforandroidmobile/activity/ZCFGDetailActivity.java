/*
 * Reads "id" from the extras, requests that detail through getJYSDDetail and shows the first
 * retObj element's title and HTML content. title_view and content_web are looked up only once a
 * detail arrives, so a refused or empty answer leaves them untouched. getThumbnailList and
 * getImgurlList gather non-empty URLs from a YSZXDetailInfo, and showPictures opens
 * ShowPictureActivity for such a list; getData calls none of them.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.JYSDDetail;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.tschoolforandroidmobile.vo.YSZXDetailInfo;
import com.alvalor.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZCFGDetailActivity extends BaseActivity {
	private LinearLayout  back_button_layout;
	private TextView title_view;
	private WebView content_web;
	/**
	 * Stays null when the extras lack "id", and that null is then passed to getJYSDDetail.
	 */
	private String id;
	private TextView user_view;
	private TextView date_view;
	private TextView content_view;
	private YSZXDetailInfo ydi;
	private LayoutInflater myInflater = null; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_zcfg_detail);
			myInflater = LayoutInflater.from(this);
			Bundle bundle = getIntent().getExtras();//得到传过来的bundle
			if(bundle!=null&&bundle.getString("id")!=null){
				id = bundle.getString("id");
			}
			this.back_button_layout = (LinearLayout) this.findViewById(R.id.back_button_layout);
			this.back_button_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			getData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getData() {
		showProgressDialog();
		Api api = new Api(this, new CallBack() {

			@Override
			public void onSuccess(String response) {

				dismissProgressDialog();
				Log.i("test", "response = " + response);
				try {
					JSONObject jsonObject = new JSONObject(response);
					// Here success needs retCode exactly 0, stricter than the >= 0 check in
					// ZCFGActivity.
					if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
						JSONArray jsonArray = jsonObject.getJSONArray("retObj");
						// An empty array leaves the title and web view unfilled.
						if (jsonArray.length() > 0) {
							// Only the first element is shown; any further elements are ignored.
							JYSDDetail jd = JSONUtils.fromJson(jsonArray.getString(0), JYSDDetail.class);
							title_view = (TextView) findViewById(R.id.title_view);
							title_view.setText(jd.getTitle());
							
							content_web = (WebView) findViewById(R.id.content_web);
							WebSettings webSettings = content_web.getSettings();
							
							 //设置WebView是否支持多点触摸缩放  
							webSettings.setSupportZoom(true);    //支持缩放  
							webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。  
							webSettings.setJavaScriptEnabled(true);
            				// The content is loaded as an HTML string in utf-8 with no base URL
            				// and no history URL.
            				content_web.loadDataWithBaseURL(null, jd.getContent(), "text/html", "utf-8", null);
						}
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onFailure(String message) {
				// On failure only the dialog is closed; the screen stays empty.
				dismissProgressDialog();
				Log.i("test", "message = " + message);
			}
		});
		api.getJYSDDetail(id);
	}
	
	/**
	 * Checks the five slots in order and skips empty strings; with only slots 1 and 3 set the
	 * result is those two URLs in that order. isEmpty is called on each value, so every getter
	 * must return non-null.
	 */
	protected ArrayList<String> getThumbnailList (final YSZXDetailInfo ydi) {
		ArrayList<String> thumbnailList = new ArrayList<String>();
		if(!ydi.getThumbnail1().isEmpty()){
			thumbnailList.add(ydi.getThumbnail1());
		}
		if(!ydi.getThumbnail2().isEmpty()){
			thumbnailList.add(ydi.getThumbnail2());
		}
		if(!ydi.getThumbnail3().isEmpty()){
			thumbnailList.add(ydi.getThumbnail3());
		}
		if(!ydi.getThumbnail4().isEmpty()){
			thumbnailList.add(ydi.getThumbnail4());
		}
		if(!ydi.getThumbnail5().isEmpty()){
			thumbnailList.add(ydi.getThumbnail5());
		}
		return thumbnailList;
	}
	
	/**
	 * Same rule as getThumbnailList, applied to the five image URL slots.
	 */
	protected ArrayList<String> getImgurlList (final YSZXDetailInfo ydi) {
		ArrayList<String> imgurlList = new ArrayList<String>();
		if(!ydi.getImgurl1().isEmpty()){
			imgurlList.add(ydi.getImgurl1());
		}
		if(!ydi.getImgurl2().isEmpty()){
			imgurlList.add(ydi.getImgurl2());
		}
		if(!ydi.getImgurl3().isEmpty()){
			imgurlList.add(ydi.getImgurl3());
		}
		if(!ydi.getImgurl4().isEmpty()){
			imgurlList.add(ydi.getImgurl4());
		}
		if(!ydi.getImgurl5().isEmpty()){
			imgurlList.add(ydi.getImgurl5());
		}
		return imgurlList;
	}
	
	/**
	 * Each URL becomes a Photo holding it in the second and third arguments; count goes to
	 * ShowPictureActivity as the "count" extra.
	 */
	public void showPictures(ArrayList<String> list, int count) {
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for (int j = 0; j < list.size(); j++) {
			Photo p = new Photo("", list.get(j), list.get(j), "", "");
			photos.add(p);
		}
		Intent intent = new Intent();
		intent.setClass(this, ShowPictureActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("photoList", photos);
		b.putInt("count", count);
		intent.putExtras(b);
		startActivity(intent);
	}
}
