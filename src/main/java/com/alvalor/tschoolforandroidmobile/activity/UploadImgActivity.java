/*
 * Collects picture paths in photoPathList, which the grid adapter shows directly, so each change
 * to the list is followed by notifyDataSetChanged and showAddButton. Paths enter only through the
 * chooser's result and leave by long tap. The send button uploads the whole list in one request.
 * layoutId, init and send are hooks a subclass can replace, with init running after setContentView
 * and before the grid is wired.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.PhotoGridviewAdapter;
import com.alvalor.tschoolforandroidmobile.vo.UserClass;
import com.king.simplephotochoose.activity.PhotoFolderAndChooserActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传照片: picks up to five pictures and uploads them into the album of the "albumid" extra
 * (GalleryDetailActivity upLoadTxt, for result) with B_PT_photo_album_detail_FB (Api.addImage).
 * Like a new album, the upload is attached to the first class of the class list. A successful
 * upload returns RESULT_OK, on which the album reloads. NewZTActivity is a compose screen with the
 * same picture grid (tap to view, long tap to remove, the add button opens the chooser).
 */
public class UploadImgActivity extends BaseActivity {
	/**
	 * Request code for the chooser; onActivityResult only takes results carrying this code.
	 */
	private static final int CHOOSE_PHOTO = 202;
	private TextView back_str, send_str;
	private ImageView leftAddImageButton;
	private GridView gridView;
	private PhotoGridviewAdapter pga;
	/**
	 * Shared with subclasses, and the adapter holds this same list object, so edits show after a
	 * notify.
	 */
	protected ArrayList<String> photoPathList = new ArrayList<String>();
	/**
	 * Stays empty when the extra is missing, and the upload then goes out with an empty album id.
	 */
	private String albumid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// The layout and init come first, so the views a subclass sets up exist before the
			// shared ones are looked up.
			setContentView(layoutId());
			init();
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			gridView = (GridView) findViewById(R.id.gridview);
			pga = new PhotoGridviewAdapter(this, photoPathList);
			gridView.setAdapter(pga);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					openPictures(UploadImgActivity.this, photoPathList, position);
				}
			});
			gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					// Returning true consumes the long tap, so the item click does not also open
					// the viewer.
					photoPathList.remove(position);
					pga.notifyDataSetChanged();
					showAddButton();
					return true;
				}
			});
			leftAddImageButton = (ImageView) findViewById(R.id.leftAddImageButton);
			leftAddImageButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(UploadImgActivity.this, PhotoFolderAndChooserActivity.class);
					Bundle b = new Bundle();
					// The chooser is told how many pictures are already chosen.
					b.putInt("count", photoPathList.size());
					i.putExtras(b);
					startActivityForResult(i, CHOOSE_PHOTO);
				}
			});
			send_str = (TextView) findViewById(R.id.send_str);
			send_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					send();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected int layoutId() {
		return R.layout.activity_upload_img;
	}

	/** Reads the extras and sets up the screen's own views, before the picture grid. */
	protected void init() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.getString("albumid") != null) {
			albumid = bundle.getString("albumid");
		}
	}

	/** send_str: uploads the pictures, if any. */
	protected void send() {
		if (photoPathList.size() < 1) {
			Toast.makeText(UploadImgActivity.this, "请选择照片", Toast.LENGTH_SHORT).show();
		} else {
			upload();
		}
	}

	/** Five pictures is the cap, as in the other compose screens. */
	private void showAddButton() {
		if (photoPathList.size() >= 5) {
			leftAddImageButton.setVisibility(View.GONE);
		} else {
			leftAddImageButton.setVisibility(View.VISIBLE);
		}
	}

	private void upload() {
		showProgressDialog();
		// The upload is filed under the first class of the class list, which must not be empty;
		// get(0) throws otherwise.
		UserClass uc = myApp.getClassList().get(0);
		new Api(this, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dismissProgressDialog();
				Log.i("test", "upload = " + responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// Success is keyed on reCode 0. Any other answer, or one that cannot be
					// parsed, keeps the screen and the list so the user can retry.
					if (jsonObject.has("reCode") && jsonObject.getInt("reCode") == 0) {
						Toast.makeText(UploadImgActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
						// RESULT_OK makes the album screen reload before this one closes.
						setResult(RESULT_OK);
						finish();
					} else {
						Toast.makeText(UploadImgActivity.this, "上传失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(UploadImgActivity.this, "上传失败，请重试", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				dismissProgressDialog();
				Toast.makeText(UploadImgActivity.this, "上传失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}).addImage(myApp.getUserSchool().getTeacherid(), myApp.getUserSchool().getSchid(), albumid, photoPathList,
				uc.getClassid(), uc.getClassname(), myApp.getUserSchool().getAreaid(),
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CHOOSE_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
			// Chosen paths are appended to those already there. For example, 3 present plus 2
			// added make 5, which hides the add button, and a long tap back down to 4 shows it
			// again.
			photoPathList.addAll(data.getStringArrayListExtra("addList"));
			pga.notifyDataSetChanged();
			showAddButton();
		}
	}
}
