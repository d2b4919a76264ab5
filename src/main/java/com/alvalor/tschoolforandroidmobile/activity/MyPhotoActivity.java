/*
 * Shows the teacher's own albums in a paged pull-to-refresh grid, opens an album's detail screen
 * on tap, deletes an album after confirmation on long press, and starts new-album creation.
 * getData fetches a page through Api, initData turns it into MyGallery entries in galleryList, and
 * the grid adapter displays that same list. page and isLastPage carry the paging position between
 * calls, and an empty-state image is toggled after every successful fetch. Screens started from
 * here that return RESULT_OK cause a reload from page 1.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

public class MyPhotoActivity extends BaseActivity {

	private PullToRefreshGridView bodyList;
	private GridView photoGridView;
	private TextView backTxt,nameTxt,schoolTxt,newGalleryTxt;
	private ImageView faceImage;

	private ArrayList<MyGallery> galleryList;
	private PhotoGridAdapter photoAdapter;
	/**
	 * Empty-state image, made visible when galleryList holds no albums after a successful fetch
	 * and hidden otherwise.
	 */
	private ImageView zwxp;
	
	private final String TAG = "MyPhotoActivity";
	/**
	 * 21 albums per request; a shorter reply marks the end of paging.
	 */
	private final int pageSize = 21;
	private int page = 1;
	private boolean isLastPage = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "MyPhotoActivity");
		setContentView(R.layout.activity_my_photo);
		findViews();
		// ensureUi runs before bindListener here, so the first request is already under way before
		// the grid listeners are attached.
		ensureUi();
		bindListener();
	}

	private void findViews() {
		backTxt = (TextView) findViewById(R.id.jzkt_backButton);
		nameTxt = (TextView) findViewById(R.id.name_txt);
		schoolTxt = (TextView) findViewById(R.id.school_txt);
		faceImage = (ImageView) findViewById(R.id.face_image);
		newGalleryTxt = (TextView) findViewById(R.id.newmessageButton);
		bodyList = (PullToRefreshGridView) findViewById(R.id.body_list);
		zwxp= (ImageView) findViewById(R.id.zwxp);
		photoGridView = bodyList.getRefreshableView();
	}
	
	
	/**
	 * Request codes that let onActivityResult tell which screen has returned.
	 */
	private final int NEWREQUEST = 1001;
	private final int DETAILREQUEST = 1002;
	private final int EDITREQUEST = 1003;
	
	private void ensureUi() {
		// The adapter keeps this list, so it is changed in place and redrawn with
		// notifyDataSetChanged.
		galleryList = new ArrayList<MyGallery>();
		nameTxt.setText(myApp.getUserSchool().getTeachername());
		schoolTxt.setText(myApp.getUserSchool().getSchname());
		ImageLoaderOption.imageLoader.displayImage(myApp.getUser_2().getUserimg(), faceImage, ImageLoaderOption.option);
		photoAdapter = new PhotoGridAdapter(this, galleryList);
		photoGridView.setAdapter(photoAdapter);
		
		getData(true);
	}
	
	private void bindListener() {
		// 返回按钮
		backTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyPhotoActivity.this.finish();
			}
		});
		
		// 新建相册
		newGalleryTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(MyPhotoActivity.this,
						NewGalleryActivity.class), NEWREQUEST);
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
				if (!isLastPage) {
					getData(false);
				}
			}
		});
		
		// 点击相册
		photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Intent intent = new Intent(MyPhotoActivity.this,
						GalleryDetailActivity.class);
				// The whole MyGallery is passed as a Serializable extra under "mg", so the detail
				// screen gets the album without another request.
				MyGallery mg = galleryList.get(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("mg", mg);
				intent.putExtras(bundle);
				startActivityForResult(intent, DETAILREQUEST);
				
			}
		});
		
		// 长按相册
		photoGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> adapterView,
					View view, final int position, long id) {

				new AlertDialog.Builder(MyPhotoActivity.this).setTitle("删除相册")
						.setMessage("您确定要删除该相册吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// position is fixed when the dialog opens, but the album at that
								// index is looked up only when the user confirms.
								deleteGallery(galleryList.get(position).getId());
							}
						}).setNegativeButton("取消", null).create().show();
				
				// Returning true consumes the long press, so the tap handler does not also open
				// the detail screen.
				return true;
			}
		});

	}
	
	/**
	 * Loads one page: isRefresh true resets to page 1, clears isLastPage and replaces the list
	 * when the reply arrives; false asks for the next page and appends to it. Both callbacks close
	 * the progress dialog.
	 */
	public void getData(final boolean isRefresh){
		showProgressDialog();
		if (isRefresh) {
			page = 1;
			isLastPage = false;
		} else {
			page++;
		}
		Api api = new Api(this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				Log.i(TAG, response);
				dismissProgressDialog();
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
							// E.g. a reply of 21 leaves load-more enabled, while a reply of 8 sets
							// isLastPage so onLastItemVisible stops requesting.
							if (jArray.length() < pageSize) {
								isLastPage = true;
							}
							initData(jArray);
						}
					}
					// Runs even when reCode is non-zero; after a refresh has cleared the list,
					// this shows the empty-state image.
					if (galleryList.size() == 0) {
						
						zwxp.setVisibility(View.VISIBLE);
					} else {
						zwxp.setVisibility(View.GONE);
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
					// Steps back the page advanced for this load-more, so the next attempt
					// requests the same page.
					page--;
				}
				Toast.makeText(MyPhotoActivity.this, "刷新失败，请检查网络!", Toast.LENGTH_LONG).show();
			}
		});
		api.getGalleryList(myApp.getUserSchool().getTeacherid(),
							   myApp.getUserSchool().getSchid(),
							   pageSize+"", page + "",
							   myApp.getUserSchool().getAreaid(),
							   ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}
	
	/**
	 * Deletes an album by id on the server and, on success, reloads from page 1 instead of
	 * removing the item locally, so paging starts over.
	 */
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
				Toast.makeText(MyPhotoActivity.this, "删除失败", Toast.LENGTH_LONG).show();
			}
		});
		api.deleteGallery(myApp.getUserSchool().getTeacherid(),
						  myApp.getUserSchool().getSchid(),
						  myApp.getUserSchool().getAreaid(),
						  albumid,
							   ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}
	
	/**
	 * Builds a MyGallery from each JSON object, setting only the fields whose keys are present,
	 * and appends each parsed element. A JSONException on one element skips just that element.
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
		
		// The three listed request codes all reload the same way on RESULT_OK; any other result
		// leaves the list as it is.
		switch (requestCode) {
		case NEWREQUEST:
			if (resultCode == RESULT_OK) {
				getData(true);
			}
			break;
		case DETAILREQUEST:
			if (resultCode == RESULT_OK) {
				getData(true);
			}
			break;
		case EDITREQUEST:
			if (resultCode == RESULT_OK) {
				getData(true);
			}
			break;
		}
	}
}
