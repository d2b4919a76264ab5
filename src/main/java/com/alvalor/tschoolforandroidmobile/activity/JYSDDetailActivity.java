/*
 * Shows one JYSD entry whose id arrives in the "id" extra. onCreate stores the id, wires the back
 * view and calls getData. getData fetches the detail, takes the first element of retObj, and fills
 * the title view and a WebView with its HTML content. getThumbnailList and getImgurlList collect
 * the non-empty values among five image fields of a YSZXDetailInfo, and showPictures hands such a
 * list to ShowPictureActivity.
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

public class JYSDDetailActivity extends BaseActivity
{
	private LinearLayout back_button_layout;
	private WebView content_web;
	private TextView title_view, date_view, user_view, content_view;
	private String id;
	private YSZXDetailInfo ydi;
	private LayoutInflater myInflater = null ;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			setContentView(R.layout.activity_jysd_detail);

			myInflater = LayoutInflater.from(this);

			Bundle bundle = getIntent().getExtras();
			// Without the extra, id stays null and is still passed to getJYSDDetail.
			if (bundle != null && bundle.getString("id") != null)
			{
				id = bundle.getString("id");
			}

			back_button_layout = (LinearLayout) findViewById(R.id.back_button_layout);
			back_button_layout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					finish();
				}
			});

			getData();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void getData()
	{
		showProgressDialog();
		new Api(this, new CallBack()
				{
					@Override
					public void onSuccess(String response)
					{

						dismissProgressDialog();
						Log.i("test", "response = " + response);
						try
						{
							JSONObject jsonObject = new JSONObject(response);

							// Only a retCode of exactly 0 is accepted here; any other code, an
							// empty array or a parse error leaves the screen without content.
							if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0)
							{
								JSONArray jsonArray = jsonObject.getJSONArray("retObj");
								if (jsonArray.length() > 0)
								{
									// Only the first detail is shown; further elements of retObj
									// are ignored.
									JYSDDetail jd = JSONUtils.fromJson(jsonArray.getString(0), JYSDDetail.class);

									title_view = (TextView) findViewById(R.id.title_view);
									title_view.setText(jd.getTitle());
									content_web = (WebView) findViewById(R.id.content_web);
									WebSettings webSettings = content_web.getSettings();
									//设置WebView 支持缩放
									webSettings.setSupportZoom(true);
									//设置出现缩放工具
									webSettings.setBuiltInZoomControls(true);
									//启用 JavaScript
									webSettings.setJavaScriptEnabled(true);
									// The content is rendered as an HTML string in UTF-8; with a
									// null base URL, relative links in it have no page address to
									// resolve against.
									content_web.loadDataWithBaseURL(null, jd.getContent(), "text/html", "utf-8", null);
								}

							}

						}
						catch (JSONException e)
						{
						}
					}

					@Override
					public void onFailure(String message)
					{
						dismissProgressDialog();
						Log.i("test", "message = " + message);
					}
				}).getJYSDDetail(id);
	}

	protected ArrayList<String> getThumbnailList(YSZXDetailInfo ydi)
	{
		ArrayList<String> thumbnailList = new ArrayList<String>();
		// Keeps the fields in order 1 to 5 and skips empty strings; for example, thumbnails "a",
		// "", "c", "", "" give the list [a, c].
		if (!ydi.getThumbnail1().isEmpty())
		{
			thumbnailList.add(ydi.getThumbnail1());
		}
		if (!ydi.getThumbnail2().isEmpty())
		{
			thumbnailList.add(ydi.getThumbnail2());
		}
		if (!ydi.getThumbnail3().isEmpty())
		{
			thumbnailList.add(ydi.getThumbnail3());
		}
		if (!ydi.getThumbnail4().isEmpty())
		{
			thumbnailList.add(ydi.getThumbnail4());
		}
		if (!ydi.getThumbnail5().isEmpty())
		{
			thumbnailList.add(ydi.getThumbnail5());
		}
		return thumbnailList;
	}

	protected ArrayList<String> getImgurlList(YSZXDetailInfo ydi)
	{
		ArrayList<String> imgurlList = new ArrayList<String>();
		// Same rule as getThumbnailList, applied to the five image URL fields, so positions in the
		// result shift whenever an earlier field is empty.
		if (!ydi.getImgurl1().isEmpty())
		{
			imgurlList.add(ydi.getImgurl1());
		}
		if (!ydi.getImgurl2().isEmpty())
		{
			imgurlList.add(ydi.getImgurl2());
		}
		if (!ydi.getImgurl3().isEmpty())
		{
			imgurlList.add(ydi.getImgurl3());
		}
		if (!ydi.getImgurl4().isEmpty())
		{
			imgurlList.add(ydi.getImgurl4());
		}
		if (!ydi.getImgurl5().isEmpty())
		{
			imgurlList.add(ydi.getImgurl5());
		}
		return imgurlList;
	}

	public void showPictures(ArrayList<String> list, int count)
	{
		ArrayList<Photo> photos = new ArrayList<Photo>();
		for (int j = 0; j < list.size(); j++)
		{
			// Each entry is passed as both the second and third constructor argument, with empty
			// strings for the others.
			Photo p = new Photo("", list.get(j), list.get(j), "", "");
			photos.add(p);
		}
		Intent intent = new Intent();
		intent.setClass(this, ShowPictureActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("photoList", photos);
		// count is forwarded unchanged under the "count" key, next to the serialized photo list.
		b.putInt("count", count);
		intent.putExtras(b);
		startActivity(intent);
	}
}
