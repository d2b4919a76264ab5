/*
 * Lets the user pick a destination album for one photo: it pages the teacher's albums from the
 * server into a pull-to-refresh grid, leaves out the album the photo is already in, and moves the
 * photo when an album is tapped. The photo id and current album id arrive as the "msgId" and
 * "currentId" intent extras read in ensureUi. getData, initData and the grid adapter share
 * galleryList, while page and isLastPage track how far paging has gone. A RESULT_OK from the
 * new-album screen reloads the list from the first page.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.PhotoGridAdapter;
import com.alvalor.tschoolforandroidmobile.vo.MyGallery;
import com.alvalor.utils.ImageLoaderOption;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoveToAblumActivity extends BaseActivity {

	private PullToRefreshGridView bodyList;
	private GridView photoGridView;
	private TextView backTxt,nameTxt,schoolTxt,newGalleryTxt, title;
	private ImageView faceImage;

	private ArrayList<MyGallery> galleryList;
	private PhotoGridAdapter photoAdapter;
	
	private final String TAG = "MyPhotoActivity";
	/**
	 * Page size sent to the server and also the end-of-data test: a reply with fewer than 21
	 * albums marks the last page.
	 */
	private final int pageSize = 21;
	/**
	 * 1-based number of the most recently requested page; getData resets it to 1 on refresh and
	 * advances it by one for each load-more.
	 */
	private int page = 1;
	private boolean isLastPage = false;
	
	private String msgId;
	private String currentId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "MyPhotoActivity");
		setContentView(R.layout.activity_my_photo);
		findViews();
		bindListener();
		ensureUi();
	}

	private void findViews() {
		backTxt = (TextView) findViewById(R.id.jzkt_backButton);
		nameTxt = (TextView) findViewById(R.id.name_txt);
		schoolTxt = (TextView) findViewById(R.id.school_txt);
		faceImage = (ImageView) findViewById(R.id.face_image);
		newGalleryTxt = (TextView) findViewById(R.id.newmessageButton);
		bodyList = (PullToRefreshGridView) findViewById(R.id.body_list);
		photoGridView = bodyList.getRefreshableView();
		title = (TextView) findViewById(R.id.title);
	}
	
	private void bindListener() {
		// 返回按钮
		backTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MoveToAblumActivity.this.finish();
			}
		});
		
		// 新建相册
		newGalleryTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MoveToAblumActivity.this,
						NewGalleryActivity.class), 0);
			}
		});
		
		// 下拉刷新
		bodyList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<GridView> refreshView) {
				getData(true);
			}
		});
		
		// 上拉加载
		bodyList.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				// Skips load-more once a short page has been seen, so scrolling to the bottom
				// again does not request pages past the end.
				if (!isLastPage) {
					getData(false);
				}
			}
		});
		
		// 点击相册，将照片移动到该相册
		photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Log.i("position", position + "");
				// position indexes galleryList directly because the grid's adapter is built over
				// that same list, so list order and grid order match.
				Api api = new Api(MoveToAblumActivity.this, new CallBack() {

					@Override
					public void onSuccess(String response) {
						Log.i("moveresponse", response);

						// RESULT_OK tells the caller the move succeeded so it can reload. On
						// failure the screen stays open and a message is shown.
						setResult(RESULT_OK);
						finish();
					}

					@Override
					public void onFailure(String error) {
						Toast.makeText(MoveToAblumActivity.this, "移动失败", Toast.LENGTH_LONG).show();
					}
				});

				// Sends the chosen album's id with the photo id from the intent, plus the user's
				// teacher, school and area ids and the ISCMCC value for the mobile type.
				api.movePhoto(galleryList.get(position).getId(), msgId,
						myApp.getUserSchool().getTeacherid(),
						myApp.getUserSchool().getSchid(), myApp
								.getUserSchool().getAreaid(), ISCMCC(
								MoveToAblumActivity.this, myApp.getUserSchool()
										.getMobtype()));

			}
		});

	}
	
	private void ensureUi() {

		// The extras are read before the first getData so that initData can filter out the current
		// album from the very first page.
		msgId = getIntent().getStringExtra("msgId");
		currentId = getIntent().getStringExtra("currentId");
		
		// The adapter is created over this list instance, so it must be changed in place, not
		// replaced, for notifyDataSetChanged to show the changes.
		galleryList = new ArrayList<MyGallery>();
		nameTxt.setText(myApp.getUserSchool().getTeachername());
		schoolTxt.setText(myApp.getUserSchool().getSchname());
		ImageLoaderOption.imageLoader.displayImage(myApp.getUser_2().getUserimg(), faceImage, ImageLoaderOption.option);
		photoAdapter = new PhotoGridAdapter(this, galleryList);
		photoGridView.setAdapter(photoAdapter);
		
		title.setText("移动到");
		
		getData(true);
	}
	
	/**
	 * Requests one page of albums: isRefresh true reloads from page 1 and replaces the list, false
	 * appends the next page. Both callbacks close the progress dialog.
	 */
	public void getData(final boolean isRefresh){
		showProgressDialog();
		if (isRefresh) {
			page = 1;
			isLastPage = false;
		} else {
			// On failure this increment is undone so a later load-more asks for the same page
			// again; e.g. page 2 loaded, page 3 fails, page goes back to 2.
			page++;
		}
		Api api = new Api(this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				Log.i(TAG, response);
				dismissProgressDialog();
				// Old items stay visible until the reply arrives; because the clear happens here,
				// a refresh whose reply has a non-zero reCode or no reObj still leaves the grid
				// empty.
				if (isRefresh) {
					galleryList.clear();
					photoAdapter.notifyDataSetChanged();
					bodyList.onRefreshComplete();
				}
				try {
					JSONObject object = new JSONObject(response);
					if (object.has("reCode") && object.getInt("reCode") == 0) {
						if (object.has("reObj")) {
							JSONArray jArray = object.getJSONArray("reObj");
							// The length is checked before initData drops the current album, so a
							// full page of 21 that includes the current album still counts as not
							// the last page.
							if (jArray.length() < pageSize) {
								isLastPage = true;
							}
							initData(jArray);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(String error) {
				Log.i(TAG, error);
				dismissProgressDialog();
				if (isRefresh) {
					bodyList.onRefreshComplete();
				} else {
					page--;
				}
				Toast.makeText(MoveToAblumActivity.this, "刷新失败，请检查网络!", Toast.LENGTH_LONG).show();
			}
		});
		api.getGalleryList(myApp.getUserSchool().getTeacherid(),
							   myApp.getUserSchool().getSchid(),
							   pageSize+"", page + "",
							   myApp.getUserSchool().getAreaid(),
							   ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}
	
	public void deleteGallery(String albumid){
		showProgressDialog();
		Api api = new Api(this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				Log.i(TAG, response);
				dismissProgressDialog();
				getData(true);
			}
			
			@Override
			public void onFailure(String error) {
				dismissProgressDialog();
				Toast.makeText(MoveToAblumActivity.this, "删除失败", Toast.LENGTH_LONG).show();
			}
		});
		api.deleteGallery(myApp.getUserSchool().getTeacherid(),
						  myApp.getUserSchool().getSchid(),
						  myApp.getUserSchool().getAreaid(),
						  albumid,
							   ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}
	
	/**
	 * Converts each JSON object into a MyGallery, copying only the keys present, and appends it
	 * unless its id equals currentId. A JSONException on one element skips only that element.
	 */
	public void initData(JSONArray array){
		for (int i = 0; i < array.length(); i++) {
			try {
				MyGallery mg = new MyGallery();
				JSONObject object = array.getJSONObject(i);
				if (object.has("rownumber"))
					mg.setRownumber(object.getString("rownumber"));
				if (object.has("ispublic"))
					mg.setIspublic(object.getString("ispublic"));
				if (object.has("id"))
					mg.setId(object.getString("id"));
				if (object.has("albumtitle"))
					mg.setAlbumtitle(object.getString("albumtitle"));
				if (object.has("addtime"))
					mg.setAddtime(object.getString("addtime"));
				if (object.has("albumcontent"))
					mg.setAlbumcontent(object.getString("albumcontent"));
				if (object.has("imglist"))
					mg.setImglist(object.getString("imglist"));
				if (object.has("lsimg"))
					mg.setLsimg(object.getString("lsimg"));
				if (object.has("photonum"))
					mg.setPhotonum(object.getString("photonum"));
				
				// 不显示当前所在的相册
				if(!mg.getId().equals(currentId))
					galleryList.add(mg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.i(TAG, galleryList.size()+"");
		photoAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so any screen started from here that returns RESULT_OK
		// triggers a full reload.
		switch (resultCode) {
		case RESULT_OK:
			getData(true);
			break;
		}
	}
}
