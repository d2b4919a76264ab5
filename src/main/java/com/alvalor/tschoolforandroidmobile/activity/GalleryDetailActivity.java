/*
 * Shows one album's photos grouped by upload day and lets the user edit the album, upload into it,
 * and, in a manage mode, download, move or delete chosen photos. onCreate finds the views, reads
 * the album from the "mg" extra, builds the list adapter and loads the photos; getData fetches
 * them and InitList parses them into date groups. Selection lives in a flat checkList with one
 * flag per parsed photo, while doubleList holds the same photos split into groups, so each action
 * walks both in step to find the chosen photos. Changes made here or in child screens reload the
 * list and set RESULT_OK for the caller.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.client.FileCallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.DoubleAdapter;
import com.alvalor.tschoolforandroidmobile.vo.GalleryPhoto;
import com.alvalor.tschoolforandroidmobile.vo.MyGallery;
import com.alvalor.tschoolforandroidmobile.vo.Photo;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryDetailActivity extends BaseActivity {
	
	private String TAG = "GalleryDetailActivity";
	
	private ListView bodyList;//列表
	private TextView titleTxt;//标题
	private TextView manageTxt;//管理
	
	private MyGallery myGallery;//相册实体
	private ArrayList<GalleryPhoto> gpList;//相册图片内容
	/**
	 * One flag per parsed photo, in parse order across all date groups; index i matches the i-th
	 * photo met when doubleList is read group by group.
	 */
	private ArrayList<Boolean> checkList;//图片选择列表
	/**
	 * Gets an entry only for photos whose JSON has "lsimg", so it lines up with checkList only
	 * when every photo has one.
	 */
	private ArrayList<String> pathList;//图片路径列表
	/**
	 * Outer list is one group per run of consecutive photos sharing a day; the adapter renders
	 * these groups.
	 */
	private ArrayList<ArrayList<GalleryPhoto>> doubleList;//相册中部列表
	private DoubleAdapter doubleAdapter;//相册中部适配器
	private LayoutInflater myInflater;
	private String ablumId;//相册id
	/**
	 * Starts at 1; getData resets it on refresh and increments it when loading further pages.
	 */
	private int currentPage = 1;//当前所在页数
	private final int pageSize = 1000;//每页显示内容数
	private int width;//宽度
	private int height;//高度
	/**
	 * 0 means browsing, 1 means manage mode with the selection toolbar; both the header button and
	 * the back key branch on it.
	 */
	private int mode = 0;//功能管理模式
	private boolean isLastPage = false;//是否为最后一页
	private String currentDate = null;//当前分组日期
	private TextView backTxt;
	private TextView upLoadTxt;
	private ImageView downLoadImage;
	private ImageView moveImage;//移动图片
	private ImageView deleteImage;//删除图片
	private RelativeLayout manageLayout;//管理菜单栏目
	/**
	 * Request codes that onActivityResult uses to tell which child screen returned.
	 */
	private final int UPLOADREQUEST = 1001;
	private final int MOVETOREQUEST = 1002;
	private final int EDITREQUEST = 1003;
	private String imageUrlTemp = null;//下载图片路径
	/**
	 * Set only by changeBottomColor and exitManageMode; the download, move and delete buttons do
	 * nothing while it is false.
	 */
	private boolean hasPicSelected = false;//是否有选中的图片
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_detail);
		// findViews must run first, because ensuerUI writes to titleTxt and bodyList.
		findViews();
		ensuerUI();
		bindListener();
	}
	/**
	 * 找到视图
	 */
	private void findViews() {
		
		titleTxt = (TextView) findViewById(R.id.title);
		manageTxt = (TextView) findViewById(R.id.newmessageButton);
		backTxt = (TextView) findViewById(R.id.jzkt_backButton);
		
		bodyList = (ListView) findViewById(R.id.date_list);
		manageLayout = (RelativeLayout) findViewById(R.id.manage_layout);
		upLoadTxt = (TextView) findViewById(R.id.upload_txt);
		
		downLoadImage = (ImageView) findViewById(R.id.download_image);
		moveImage = (ImageView) findViewById(R.id.move_image);
		deleteImage = (ImageView) findViewById(R.id.delete_image);
	}
	/**
	 * 确定视图  导航栏
	 */
	private void ensuerUI() {
		// Without an "mg" extra, myGallery stays null, ablumId stays null and the fetch is sent
		// without an album id.
		Bundle b = getIntent().getExtras();
		
		if(b != null && b.getSerializable("mg") != null){
		
			myGallery = (MyGallery) b.getSerializable("mg");
		}
		if(myGallery != null){
			ablumId = myGallery.getId();
			titleTxt.setText(myGallery.getAlbumtitle());	
		}
		
		// Screen size is kept so show() can size its bottom dialog to the full screen.
		width = getWindowManager().getDefaultDisplay().getWidth();
		height = getWindowManager().getDefaultDisplay().getHeight();
		checkList = new ArrayList<Boolean>();
		pathList = new ArrayList<String>();
		gpList = new ArrayList<GalleryPhoto>();
		doubleList = new ArrayList<ArrayList<GalleryPhoto>>();
		doubleAdapter = new DoubleAdapter(GalleryDetailActivity.this, doubleList,pathList);		
		doubleAdapter.setCheckList(checkList);
		bodyList.setAdapter(doubleAdapter);
		myInflater = LayoutInflater.from(GalleryDetailActivity.this);
		getData(true);		
	}
	/**
	 * 绑定事件
	 */
	private void bindListener() {
		
		backTxt.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				finish();
			}
		});
		manageTxt.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				// The same header button opens the options dialog while browsing and leaves manage
				// mode otherwise.
				if(mode == 0){
					show();
				}else{
					exitManageMode();
				}
			}
		});
		upLoadTxt.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Falls back to an empty album id when no album was passed in.
				String albumid = "";
				if(myGallery!=null){
					albumid = myGallery.getId();
				}
				
				Intent intent = new Intent (GalleryDetailActivity.this,UploadImgActivity.class);
				intent.putExtra("albumid", albumid);
				startActivityForResult(intent, UPLOADREQUEST);				
			}
		});
		
		downLoadImage.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				if(!hasPicSelected){
					return;
				}
				// Counts the set flags so the confirmation can state how many photos will be
				// saved.
				int number = 0;
				for(int i = 0; i < checkList.size(); i ++){
					if(checkList.get(i)){
						number++;
					}
				}
				final int number2 = number;
				if(number2 == 0){
					Toast.makeText(GalleryDetailActivity.this, "请先选择需要下载的图片！", Toast.LENGTH_LONG).show();
					return;
				}
				new AlertDialog.Builder(GalleryDetailActivity.this)
				.setTitle("下载照片")
				.setMessage("确定要下载选中的"+number2+"张照片吗？")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {	
						// k is the group index and t the index inside that group; both advance
						// once per i, whether or not photo i is selected, so (k, t) always points
						// at the i-th photo in flat order.
						int k = 0;
						int t = 0;
						String msgid = "";
						for(int i = 0; i < checkList.size(); i ++){
							if(checkList.get(i)){
								if(!"".equals(msgid)){
									msgid += ",";
								}
								// The bounds check skips a flag that has no matching photo instead
								// of reading past the groups.
								if(k < doubleList.size() && t < doubleList.get(k).size()){
									
									File file = new File(getUploadMediaPath()); 
							    	 if(!file.exists()){  
							    		 file.mkdirs(); 
							    	 }
						    	     // Each selected photo gets its own file named from the
						    	     // current time and its index in the download directory.
						    	     imageUrlTemp = file.getAbsolutePath()+"/tmp_download_" + System.currentTimeMillis() + "_" + i + ".jpg";  	     
						    	     Log.i("abspath", file.getAbsolutePath());	    	     
						    	     downAD(file,doubleList.get(k).get(t).getLsimg(),imageUrlTemp);
									
								}
							}
							// Moves to the next photo in the group, or to the first photo of the
							// next group once the current one is used up.
							if(t + 1 < doubleList.get(k).size()){
								t++;							
							}else{
								k++;
								t = 0;
							}			
						}				
						
					}
				}).create().show();
			}
		});
		moveImage.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {			
				if(!hasPicSelected){
					return;
				}
				
				Intent intent = new Intent(GalleryDetailActivity.this,MoveToAblumActivity.class);
				// The current album id lets the target screen tell which album the photos leave.
				intent.putExtra("currentId", myGallery.getId());
				int k = 0;
				int t = 0;
				String msgid = "";
				
				// Same walk as in download: with groups [a,b] and [c,d] and flags set at i=1 and
				// i=3, the loop visits (0,1) then (1,1) and builds "b,d" from their message ids,
				// commas only between ids.
				for(int i = 0; i < checkList.size(); i ++){
					if(checkList.get(i)){
						if(!"".equals(msgid)){
							msgid += ",";
						}
						if(k < doubleList.size() && t < doubleList.get(k).size()){
							msgid = msgid + doubleList.get(k).get(t).getMsgid();
						}
					}
					if(t + 1 < doubleList.get(k).size()){
						t++;							
					}else{
						k++;
						t = 0;
					}			
				}
				intent.putExtra("msgId", msgid);
				startActivityForResult(intent, MOVETOREQUEST);		
			}
		});
		deleteImage.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {		
				if(!hasPicSelected){
					return;
				}
				int number = 0;
				for(int i = 0; i < checkList.size(); i ++){
					if(checkList.get(i)){
						number++;
					}
				}
				final int number2 = number;
				if(number2 == 0){
					Toast.makeText(GalleryDetailActivity.this, "请先选择需要删除的图片！", Toast.LENGTH_LONG).show();
					return;
				}
				// Deletion is confirmed first; only the positive button builds the id list and
				// calls deletePhoto.
				new AlertDialog.Builder(GalleryDetailActivity.this)
				.setTitle("删除照片")
				.setMessage("确定要删除选中的"+number2+"张照片吗？")
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {	
						int k = 0;
						int t = 0;
						String msgid = "";
						for(int i = 0; i < checkList.size(); i ++){
							if(checkList.get(i)){
								if(!"".equals(msgid)){
									msgid += ",";
								}
								if(k < doubleList.size() && t < doubleList.get(k).size()){
									msgid = msgid + doubleList.get(k).get(t).getMsgid();
								}
							}
							if(t + 1 < doubleList.get(k).size()){
								t++;							
							}else{
								k++;
								t = 0;
							}			
						}				
						Log.i("msgid", msgid);
						deletePhoto(msgid);
					}
				}).create().show();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Each branch acts only on RESULT_OK; a cancelled child screen leaves the list as it is.
		switch(requestCode){
		case UPLOADREQUEST:
			if(resultCode == RESULT_OK){
				getData(true);		
				setResult(RESULT_OK);
			}			
			break;
		case MOVETOREQUEST:
			if(resultCode == RESULT_OK){
				// After a move the adapter's selection count and the toolbar icons are reset
				// before the list reloads.
				doubleAdapter.setPicNum(0);
				changeBottomColor(0);
				getData(true);		
				setResult(RESULT_OK);
			}			
			break;
		case EDITREQUEST:
			if(resultCode == RESULT_OK && data != null){
				String title = data.getStringExtra("albumtitle");
				// The edit screen returns only the new title, which is copied into myGallery so
				// later title resets use it.
				myGallery.setAlbumtitle(title);	
				titleTxt.setText(myGallery.getAlbumtitle());	
				setResult(RESULT_OK);
			}			
			break;
		default:
			break;
		}
	}
	
	/**
	 * 获取图片列表
	 */
	
	public void getData(final boolean isRefresh) {
	
		// A refresh restarts at page 1 and clears the last-page flag; any other call asks for the
		// next page.
		if(isRefresh){
			currentPage = 1;	
			isLastPage = false;
		}else{
			currentPage++;
		}
		new Api(GalleryDetailActivity.this, new CallBack() {		
			@Override
			public void onSuccess(String response) {
				
				Log.i(TAG, response);
				// Lists are cleared inside the callback, not before the request, so the old photos
				// stay shown until the response arrives; currentDate is reset so grouping starts
				// fresh.
				if(isRefresh){
					gpList.clear();
					checkList.clear();
					pathList.clear();
					doubleList.clear();
					currentDate = null;
					doubleAdapter.notifyDataSetChanged();
				}
				try {
					JSONObject object = new JSONObject (response);
					// Only a "reCode" of 0 counts as success; other codes and malformed JSON leave
					// the list unchanged apart from a refresh's clearing.
					if(object.has("reCode") && object.getInt("reCode") == 0){
						if(object.has("reObj")){
							JSONArray array = object.getJSONArray("reObj");
							// With pageSize 1000, a response of 37 photos marks this as the last
							// page.
							if(array.length() < pageSize){
								isLastPage = true;
							}	
							InitList(array);
						}						
					}
						
				} catch (JSONException e) {
					e.printStackTrace();
				}	
			}		
			@Override
			public void onFailure(String message) {
			}
		}).getGalleryDetail(myApp.getUserSchool().getTeacherid(),
							myApp.getUserSchool().getSchid() , 
								String.valueOf(pageSize), 
									String.valueOf(currentPage),
										ablumId,
											ISCMCC(GalleryDetailActivity.this,myApp.getUserSchool().getMobtype()));		
	}
	/**
	 * 显示
	 */
	private void show() {
		myInflater = LayoutInflater.from(GalleryDetailActivity.this);
		final View view = myInflater.inflate(R.layout.ablum_alert_dialog, null);
	    final AlertDialog dialog =  new AlertDialog.Builder(GalleryDetailActivity.this)
	    						   .setCancelable(false)
	    						   .show();
		// Full-screen size with bottom gravity makes the dialog's transparent top area catch taps
		// outside the menu.
		dialog.getWindow().setLayout(width, height);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setWindowAnimations(R.style.mystyle);
		dialog.getWindow().setContentView(view);

		view.setOnTouchListener(new View.OnTouchListener() {			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
			    // A tap released above the top of pop_layout, the visible menu, dismisses the
			    // dialog; every touch is consumed.
			    int popTop = view.findViewById(R.id.pop_layout).getTop();
			    int y=(int) event.getY();
			    if(event.getAction()==MotionEvent.ACTION_UP){
			        if(y<popTop){
			        	dialog.dismiss();
			        }
			    }				
				return true;
			}
		});
		
		Button btn_take_photo = (Button) view.findViewById(R.id.btn_take_photo);
		btn_take_photo.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Opens NewGalleryActivity with this album's id, title and privacy; the result arrives as
				// EDITREQUEST and updates the title.
				Intent intent = new Intent(GalleryDetailActivity.this,NewGalleryActivity.class);
				intent.putExtra("albumid",myGallery.getId());
				intent.putExtra("albumtitle",myGallery.getAlbumtitle());
				intent.putExtra("ispublic",myGallery.getIspublic());
				startActivityForResult(intent, EDITREQUEST);
				dialog.cancel();
			}
		});
		
		Button btn_pick_photo = (Button) view.findViewById(R.id.btn_pick_photo);
		btn_pick_photo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Manage mode is entered before the dialog is cancelled.
				enterManageMode();
				dialog.cancel();
			}
		});
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});		
	}

	
	//删除图片
	public void deletePhoto(String msgid) {
		// The progress dialog is dismissed on both success and failure.
		showProgressDialog();
		new Api(GalleryDetailActivity.this, new CallBack() {
			
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i(TAG, "deletePhoto:" + response);	
				
				// A successful delete reloads page 1, zeroes the adapter's selection count and
				// resets the toolbar icons.
				getData(true);	
				doubleAdapter.setPicNum(0);
				changeBottomColor(0);
				setResult(RESULT_OK);
			}
			
			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i(TAG, message);			
			}
		}).deletePhoto(myApp.getUserSchool().getTeacherid(), 
						myApp.getUserSchool().getSchid(),
						myApp.getUserSchool().getAreaid(),
						msgid,
						ISCMCC(GalleryDetailActivity.this,myApp.getUserSchool().getMobtype()));
	}
	
	/**
	 * 初始化列表
	 * @param array
	 */

	public  void InitList (JSONArray array){
		// A null array adds nothing and does not notify the adapter.
		if(array != null){		
			for(int i =0; i < array.length(); i++){
				// An object that fails to parse is skipped whole, adding no checkList flag, which
				// keeps checkList and the groups the same length.
				try {
					GalleryPhoto gp = new GalleryPhoto();			
					
					JSONObject object = array.getJSONObject(i);
					
					if(object.has("rownumber")){
						gp.setRownumber(object.getString("rownumber"));
					}
					if(object.has("msgid")){
						gp.setMsgid(object.getString("msgid"));
					}
					if(object.has("sendid")){
						gp.setSendid(object.getString("sendid"));
					}
					if(object.has("schid")){
						gp.setSchid(object.getString("schid"));
					}
					if(object.has("recvid")){
						gp.setRecvid(object.getString("recvid"));
					}
					if(object.has("recvname")){
						gp.setRecvname(object.getString("recvname"));
					}
					if(object.has("content")){
						gp.setContent(object.getString("content"));
					}
					if(object.has("addtime")){
						gp.setAddtime(object.getString("addtime"));
					}
					if(object.has("status")){
						gp.setStatus(object.getString("status"));
					}					
					if(object.has("imglist")){
						gp.setImglist(object.getString("imglist"));
					}
					if(object.has("lsimg")){
						gp.setLsimg(object.getString("lsimg"));
						pathList.add(object.getString("lsimg"));
					}
					if(object.has("jxtcode")){
						gp.setJxtcode(object.getString("jxtcode"));
					}
					if(object.has("themeid")){
						gp.setThemeid(object.getString("themeid"));
					}
					// Grouping uses the text before the first space of "addtime": for "D1 09:00",
					// "D1 10:00", "D2 08:00" the first two share group D1 and the third closes it
					// and opens group D2. Only consecutive photos are merged, so a later D1 photo
					// starts a new group.
					if(currentDate == null){
						currentDate = gp.getAddtime().split(" ")[0];
						gpList.add(gp);
					}else{
						if(currentDate.equals(gp.getAddtime().split(" ")[0])){
							gpList.add(gp);
						}else{
							doubleList.add(gpList);
							gpList = new ArrayList<GalleryPhoto>();
							currentDate = gp.getAddtime().split(" ")[0];
							gpList.add(gp);
						}
					}
					// The flag is added after the photo is placed, so each successfully parsed
					// photo gets exactly one flag.
					checkList.add(false);
				} catch (JSONException e) {
					e.printStackTrace();
				}							
			}
			// The last open group is appended only after the loop, because groups are otherwise
			// appended only when the day changes.
			if(gpList.size() > 0){
				doubleList.add(gpList);
			}
			Log.i(TAG, doubleList.size()+"");
			doubleAdapter.notifyDataSetChanged();
		}		
	}
	/**
	 * 访问图片列表
	 * @param pathList
	 * @param number
	 */
	public void showPictures(ArrayList<String> pathList, int number) {
		// Each path fills both image fields of the Photo; the viewer gets the list plus the number
		// passed in as "count".
		ArrayList<Photo> photos = new ArrayList<Photo>();
		 for(int i=0; i<pathList.size(); i++){
			 Photo p= new Photo("",pathList.get(i), pathList.get(i), "", "");
			 photos.add(p);
		 }
	
		Intent intent = new Intent();							
		intent.setClass(GalleryDetailActivity.this, ShowPictureActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("photoList", photos);
		b.putInt("count", number);
		intent.putExtras(b);
		startActivity(intent); 	
	}
	/**
	 * 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back leaves the screen when browsing but only leaves manage mode otherwise; super is not
		// called and false is returned for every key.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(mode == 0){
				finish();
			}else{
				exitManageMode();
			}
		}
		
		return false;
	}
	/**
	 * 进入编辑界面
	 */
	public void enterManageMode(){
		manageLayout.setVisibility(View.VISIBLE);
		backTxt.setVisibility(View.GONE);
		manageTxt.setText("取消");
		// Mode is set before being handed to the adapter, which switches its rows to selection
		// mode.
		mode = 1;
		upLoadTxt.setVisibility(View.GONE);
		doubleAdapter.setMode(mode);
		titleTxt.setText("选择图片");
	}
	/**
	 * 退出编辑界面
	 */
	private void exitManageMode() {
		manageLayout.setVisibility(View.GONE);
		backTxt.setVisibility(View.VISIBLE);
		manageTxt.setText("管理");
		mode = 0;
		upLoadTxt.setVisibility(View.VISIBLE);
		doubleAdapter.setMode(mode);	
		// Every flag is cleared and the adapter redrawn, so reentering manage mode starts with
		// nothing selected.
		for(int i = 0; i < checkList.size(); i++){
			checkList.set(i, false);
		}		
		doubleAdapter.notifyDataSetChanged();
		titleTxt.setText(myGallery.getAlbumtitle());
		doubleAdapter.setPicNum(0);
		downLoadImage.setBackgroundResource(R.drawable.xz);
		moveImage.setBackgroundResource(R.drawable.yd);
		deleteImage.setBackgroundResource(R.drawable.schd);
		hasPicSelected = false;
	}
	/**
	 * 改变管理界面图标颜色
	 * @param picnum
	 */
	public void changeBottomColor(int picnum){
		// A count of 0 shows the plain title and grey icons and disables the actions; any other
		// count, say 3, shows "已选择3张" and the active icons.
		if(picnum == 0){
			titleTxt.setText("选择图片");
			downLoadImage.setBackgroundResource(R.drawable.xz);
			moveImage.setBackgroundResource(R.drawable.yd);
			deleteImage.setBackgroundResource(R.drawable.schd);
			hasPicSelected = false;
		}else{
			titleTxt.setText("已选择"+picnum+"张");
			downLoadImage.setBackgroundResource(R.drawable.xz2);
			moveImage.setBackgroundResource(R.drawable.yd2);
			deleteImage.setBackgroundResource(R.drawable.sc2);
			hasPicSelected = true;
		}
	}
	/**
	 * 显示对话框
	 */
	public void showDialog(){
		// Inflates the options layout and shows it as a plain dialog with no listeners attached.
		LayoutInflater layoutInflater = LayoutInflater.from(GalleryDetailActivity.this);
		View chooseImageView = layoutInflater.inflate(R.layout.options_dialog,null);
		
		new AlertDialog.Builder(GalleryDetailActivity.this).setView(chooseImageView).create().show();
	}
	/**
	 * 得到模式
	 * @return
	 */
	public int getMode() {
		return mode;
	}
	/**
	 * 获取下载存储目录
	 * @return
	 */
	public String getUploadMediaPath() {

		// Creates the download folder under external storage if needed and returns its absolute
		// path.
		File f = new File(Environment.getExternalStorageDirectory() + "/zhyey/download/");
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}
	/**
	 * 下载
	 * @param file
	 * @param downURL
	 * @param filePath
	 */

	protected void downAD(final File file, String downURL, final String filePath) {
		
		new Api(GalleryDetailActivity.this,new FileCallBack() {
			
			@Override
			public void onSuccess(String response) {
				// On success the downloaded file is added to the media store, a media scan is
				// requested for its path and a toast confirms it; a FileNotFoundException from the
				// insert is ignored, so the scan and toast still happen.
				try {     
		                MediaStore.Images.Media.insertImage(getContentResolver(),     
		                        file.getAbsolutePath()
		                            , filePath, null);     
		            } catch (FileNotFoundException e) {     
		            }     
		      
		            // 最后通知图库更新     
		            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" +filePath)));    
		            Toast.makeText(GalleryDetailActivity.this,"图片保存成功",Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onLoading(long count, long current) {
				
			}
			
			@Override
			public void onFailure(String message) {
				
			}
		}).downImage(downURL, filePath);
	}
}
