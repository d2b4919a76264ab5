/*
 * Lets a user write a class post with up to three photos and send it to the server as one
 * multipart request. Photos come from a dialog that starts the gallery (request 1) or the camera
 * (request 5, writing to tempFile). onActivityResult passes the returned Uri to startPhotoZoom,
 * which turns it into a file path, stores it in a photo slot and shows that slot's preview. The
 * three path fields are the shared state: the delete buttons clear them and the send button reads
 * them. Sending also needs classid and classname, set by the two-argument constructor and kept
 * across rebuilds through the saved-state bundle.
 */
package com.alvalor.jxhd.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.CursorLoader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.jxhd.activity.FBdynamicActivity;
import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.util.AppUrl;
import com.alvalor.jxhd.util.AsyHttpUtil;
import com.alvalor.jxhd.util.DES;
import com.alvalor.jxhd.util.JsonUtil;
import com.alvalor.jxhd.util.ParamsMapUtil;
import com.alvalor.jxhd.util.PictureUtil;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FBfragment extends Fragment implements View.OnClickListener{
	private Button but_fb;
	private EditText content_et;
	private ImageView back_titleback;
	private TextView title_text;
	private RelativeLayout reLayout;
	private BitmapUtils bitmapUtils;
	private ImageView img1,img2,img3;
	private RelativeLayout img1_Layout,img2_Layout,img3_Layout;
	private Button img1_Button,img2_Button,img3_Button;
	/**
	 * Each path field holds the local file path of one photo slot. An empty string, not null,
	 * means the slot is free, and every check in this class compares with equals("").
	 */
	String img1_path="";
	String img2_path="";
	String img3_path="";
	/**
	 * Camera output file chosen in ShowPickDialog and read back for request 5 in onActivityResult,
	 * so it must be set before that result arrives.
	 */
	private File tempFile;
	private  TextView commit_view,num_view;
	/**
	 * Records which slot startPhotoZoom filled last: 1, 2 or 3.
	 */
	int flag=1;
	/**
	 * Sent as recvid and recvname. They stay null when the no-argument constructor was used and
	 * there is no saved state.
	 */
	private String classid;
	private String classname;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment the system rebuilds (after a turn) gets its class back from its saved state.
		if (savedInstanceState != null) {
			classid = savedInstanceState.getString("classid");
			classname = savedInstanceState.getString("classname");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("classid", classid);
		outState.putString("classname", classname);
	}

	/**
	 * The framework uses this constructor to re-create the fragment, so classid and classname then
	 * come only from the bundle read in onCreate.
	 */
	public FBfragment(){
		
	}
	public FBfragment(String msgID,String classname){
		classid=msgID;
		this.classname=classname;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fbdt, container, false);
		back_titleback = (ImageView) view.findViewById(R.id.iv_left_icon);
		back_titleback.setOnClickListener(this);
		title_text = (TextView) view.findViewById(R.id.tv_title);
		title_text.setText("发布动态");
		// Without an activity bitmapUtils stays null, and startPhotoZoom then shows no previews.
		if(getActivity()!=null)
			bitmapUtils = new BitmapUtils(getActivity());
		content_et=(EditText)view.findViewById(R.id.log_send_edit);
		reLayout=(RelativeLayout)view.findViewById(R.id.bq_rel);
		but_fb=(Button)view.findViewById(R.id.log_ok_btn);
		commit_view=(TextView)view.findViewById(R.id.fb_hint_up);
		num_view=(TextView)view.findViewById(R.id.tweet_pub_numberwords);
		// num_view is paired with the text field here, and it swaps visibility with commit_view
		// while a send is in progress.
		AppUrl.addListener(content_et, num_view);
		but_fb.setOnClickListener(this);
		reLayout.setOnClickListener(this);
		
		img1_Layout=(RelativeLayout)view.findViewById(R.id.rel_img1);
		img2_Layout=(RelativeLayout)view.findViewById(R.id.rel_img2);
		img3_Layout=(RelativeLayout)view.findViewById(R.id.rel_img3);
		img1=(ImageView)view.findViewById(R.id.up_img1);
		img2=(ImageView)view.findViewById(R.id.up_img2);
		img3=(ImageView)view.findViewById(R.id.up_img3);
		img1_Button=(Button)view.findViewById(R.id.up_img1_del);
		img2_Button=(Button)view.findViewById(R.id.up_img2_del);
		img3_Button=(Button)view.findViewById(R.id.up_img3_del);
		
		img1_Button.setOnClickListener(this);
		img2_Button.setOnClickListener(this);
		img3_Button.setOnClickListener(this);
		
		// All three previews start hidden. startPhotoZoom shows a slot once it has a path, and the
		// delete buttons hide it again.
		img1_Layout.setVisibility(View.GONE);
		img2_Layout.setVisibility(View.GONE);
		img3_Layout.setVisibility(View.GONE);
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_left_icon:
			if(getActivity()==null){
				return;
			}
			((FBdynamicActivity)getActivity()).toggle();
			break;
		case R.id.up_img1_del:
			// Clearing the path is what frees the slot for the next pick. The image is reset to a
			// default drawable so the old preview does not reappear.
			img1_path="";
			img1.setImageResource(R.drawable.hh);
			img1_Layout.setVisibility(View.GONE);
			break;
		case R.id.up_img2_del:
			img2_path="";
			img2.setImageResource(R.drawable.hh);
			img2_Layout.setVisibility(View.GONE);
			break;
		case R.id.up_img3_del:
			img3_path="";
			img3.setImageResource(R.drawable.hh);
			img3_Layout.setVisibility(View.GONE);
			break;
		case R.id.bq_rel:
			// When all three slots are filled, the picker is blocked with a toast; if any slot is
			// empty, the dialog opens.
			if(!img1_path.equals("")&&!img2_path.equals("")&&!img3_path.equals("")){
				Toast.makeText(getActivity(), "最多可以上传3张照片", Toast.LENGTH_LONG).show();
			}else{
				ShowPickDialog();
			}
			break;
		case R.id.log_ok_btn:
			// Text that is blank after trimming stops the send, so photos alone are not enough.
			if(content_et.getText().toString().trim().equals(""))
			{
				if(getActivity()==null)
				{
					return;
				}
				Toast.makeText(getActivity(), "请输入发布内容", Toast.LENGTH_LONG).show();
				return;
			}
			else if(!preCheckNetwork()){
				Intent net_intent=new Intent("com.alvalor.jxhd.CONNECT_INTERNET");
				if(getActivity()==null){
					return;
				}
				getActivity().sendBroadcast(net_intent);
				break;
			}
			  commit_view.setVisibility(View.VISIBLE);
			  num_view.setVisibility(View.GONE);
			  
	        	// The button stays disabled until onFailure or onSuccess re-enables it, so one
	        	// click sends one request.
	        	but_fb.setEnabled(false);
				//封装一包
				RequestParams paramMap=new RequestParams();
				try {
					paramMap.put("method", "PT_CLASS_DYN");
					paramMap.put("guid", "");
					try {
						// If encoding throws, the request still goes out, just without userid.
						paramMap.put("userid", DES.encode("12345678",MyApplication.LoginUserName));
					} catch (Exception e) {
						e.printStackTrace();
					}
					Log.i("ss", classid+"--"+classname);
					paramMap.put("schid", MyApplication.Schid);
					paramMap.put("recvid", classid);
					paramMap.put("recvname", classname);
					paramMap.put("content", content_et.getText().toString());
					paramMap.put("ip","");
					paramMap.put("token",ParamsMapUtil.token);
					// The photos go as "file", "file1" and "file2", in the order of the three slots; a shrunk copy
					// gets the part's number in its name, so two shrunk in the same second stay apart.
					int fileCount = 0;
					// Empty slots are skipped, so the parts stay numbered without gaps. For
					// example, with only slots 1 and 3 filled, slot 1 goes as file and slot 3 as
					// file1.
					for (String img_path : new String[] {img1_path, img2_path, img3_path})
					if(!img_path.equals("")){
					String fileName = fileCount == 0 ? "file" : "file" + fileCount;
					fileCount++;
					FileInputStream fs= new FileInputStream(new File(img_path));
					try {
						// available() gives bytes, which are turned into megabytes. A
						// 3,145,728-byte file gives 3.0 and is shrunk first; a 1,048,576-byte file
						// gives 1.0 and is sent as it is.
						double size=fs.available()/1024.0/1024;
						Log.i("iii", size+"M    "+img_path);
						if(size<2.5){
							paramMap.put(fileName, new File(img_path));
							Log.i("pic", "----"+img_path);
						}else{
							Bitmap bt=PictureUtil.getSmallBitmap(img_path);
							// For part file2 the saved name is "2" followed by the timestamp name;
							// for part file it has no prefix.
							File file=PictureUtil.saveMyBitmap(fileName.replace("file", "") + getPhotoFileName(), bt);
							paramMap.put(fileName, file);
							Log.i("pic", "----"+file.getAbsolutePath());
						}
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						// The stream is opened only to read the size, and it is closed here
						// whether or not that read failed.
						fs.close();
					}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				//发起请求
				AsyHttpUtil.post(ParamsMapUtil.com_page, paramMap, new AsyncHttpResponseHandler(){
			
					@Override
					public void onFailure(Throwable error, String message) {
						System.out.println("---"+message);
						// Restores the form so the user can retry with the same text and photos.
						but_fb.setEnabled(true);
						  commit_view.setVisibility(View.GONE);
						  num_view.setVisibility(View.VISIBLE);
					 	if(getActivity()==null)
					 	{
					 		return;
					 	}
               			Toast.makeText(getActivity(), "发布日志失败，请重试", Toast.LENGTH_LONG).show();
               			super.onFailure(error, message);
					}
					
					@Override
					public void onSuccess(String content) {
						try {
							but_fb.setEnabled(true);
							// A recode of "0" marks success. Any other code, or an exception while
							// parsing, leaves the text and photos in place.
							String recode=JsonUtil.getReCodeFromJson(content);
							System.out.println("+++"+content);
							commit_view.setVisibility(View.GONE);
							num_view.setVisibility(View.VISIBLE);
							//如果recode=0
							if(recode.equals("0")){
								// On success the form is emptied, all three slots are freed, the
								// host activity closes this view, and a refresh broadcast is sent.
								content_et.setText("");
							img1_path="";
							img2_path="";
							img3_path="";
							img1_Layout.setVisibility(View.GONE);
							img2_Layout.setVisibility(View.GONE);
							img3_Layout.setVisibility(View.GONE);
								  commit_view.setVisibility(View.GONE);
								  num_view.setVisibility(View.VISIBLE);
							 	if(getActivity()==null)
							 	{
							 		return;
							 	}
		                		Toast.makeText(getActivity(), "动态发布成功", Toast.LENGTH_LONG).show();
		                		((FBdynamicActivity)getActivity()).closeview();
		        				//发广播刷新列表
		        				Intent refresh_intent=new Intent("com.alvalor.bjkj.REFRESH");
		        				getActivity().sendBroadcast(refresh_intent);
							}
							else{
							 	if(getActivity()==null)
							 	{
							 		return;
							 	}
								  commit_view.setVisibility(View.GONE);
							 	Toast.makeText(getActivity(), "发布日志失败，请重试", Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						super.onSuccess(content);
					}
					
				});
			break;
		default:
			break;
		}
		 new AsyncHttpResponseHandler() {
		 };
	}
	
	/**
	 * The gallery result comes back as request 1 and the camera result as request 5, matching the
	 * cases handled in onActivityResult.
	 */
	private void ShowPickDialog() {
		new AlertDialog.Builder(getActivity())
				.setTitle("上传照片...")
				.setNegativeButton("相册",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {

								dialog.dismiss();
								Intent intent = new Intent(Intent.ACTION_PICK,
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
								intent.setDataAndType(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										"image/*");
								startActivityForResult(intent, 1);
							}
						})
				.setPositiveButton("拍照",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

								dialog.dismiss();

								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								// 下面这句指定调用相机拍照后的照片存储的路径
								File f = new File(Environment
										.getExternalStorageDirectory(),
										getPhotoFileName());
								// The camera writes straight to this timestamped file in external
								// storage, so case 5 finds the photo through tempFile, not through
								// the returned intent.
								tempFile = f;

								intent.putExtra(MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(f));
								startActivityForResult(intent, 5);
							}
						}).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri uricache = null;
		switch (requestCode) {
		case 1:
			// A null intent, as from a cancelled pick, adds no photo.
			if(data!=null){
				startPhotoZoom(data.getData());
			}
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					String state = Environment.getExternalStorageState();
					if (!state.equals(Environment.MEDIA_MOUNTED)) {
						Log.i("sd", "没空间了");
						return;
					}
					// Handled like a gallery result, but only with RESULT_OK and mounted storage.
					uricache = data.getData();
					startPhotoZoom(uricache);// 开始对图片进行裁减处理
				}
			}
			break;
		// 拍照截图
		case 5:
			String state= Environment.getExternalStorageState();
			Log.i("sd", state);
			if(!state.equals(Environment.MEDIA_MOUNTED)){
				if(getActivity()!=null){
				Toast.makeText(getActivity(), "手机没空间了", Toast.LENGTH_LONG).show();

				}
				return;
			}
			// The photo is added only if the file at tempFile exists. A null tempFile shows a
			// retry toast instead.
			if(tempFile!=null){
				if (tempFile.exists()) {
					startPhotoZoom(Uri.fromFile(tempFile));// 开始对图片进行裁剪处理
				}
				}else{
					if(getActivity()==null){
						return;
					}
					Toast.makeText(getActivity(), "遇到点麻烦,请重试!", Toast.LENGTH_LONG).show();
				}
			break;

		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	public void startPhotoZoom(Uri uri) {
			//data.getData()拿到这里得到一个Uri
			String fp =uri.getPath();
			Log.i("r_p1", fp);
			// For example, "/sdcard/a.jpg" matches and is stored directly. A gallery path such as
			// "/external/images/media/42" matches none of these and goes to the lookup.
			if(fp.trim().endsWith(".jpg")||fp.trim().endsWith(".png")||fp.trim().endsWith(".JPEG")
					||fp.trim().endsWith(".jpeg")){
				if(img1_path.equals("")){
					img1_path=fp;
					flag=1;
				}else{
				if(!img1_path.equals("")&&img2_path.equals("")){
					img2_path=fp;
					flag=2;
					Log.i("r_p2", img2_path);
				}else
					if(!img1_path.equals("")&&!img2_path.equals("")){
						img3_path=fp;
						flag=3;
						Log.i("r_p3", img3_path);
					}
				}
			}
			else{
			getActivity().getContentResolver();
				try{
			String[] proj={MediaStore.Images.Media.DATA};
			CursorLoader loader = new CursorLoader(getActivity(), uri, proj,null,null,null);
			// loadInBackground is called directly, so the query runs on this thread.
			Cursor cursor=loader.loadInBackground();
			// A null cursor or a missing column throws here and ends in the catch below, with no
			// slot filled.
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			if(img1_path.equals("")){
				img1_path=cursor.getString(column_index);
				flag=1;
				Log.i("r_p1", img1_path);
			}else{
			if(!img1_path.equals("")&&img2_path.equals("")){
				img2_path=cursor.getString(column_index);
				flag=2;
				Log.i("r_p2", img2_path);
			}else
				if(!img1_path.equals("")&&!img2_path.equals("")){
					img3_path=cursor.getString(column_index);
					flag=3;
					Log.i("r_p3", img3_path);
				}
			}
			cursor.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			// Every filled slot is redrawn, not just the new one. The caches are cleared before
			// slot one so its file is read again.
			if(!img1_path.equals("")){
			if(bitmapUtils!=null){
				bitmapUtils.clearCache();
				bitmapUtils.clearMemoryCache();
				bitmapUtils.display(img1, img1_path);
				img1_Layout.setVisibility(View.VISIBLE);
			}}	
			if(!img2_path.equals("")&&bitmapUtils!=null){
				bitmapUtils.display(img2, img2_path);
				img2_Layout.setVisibility(View.VISIBLE);
			}
			if(!img3_path.equals("")&&bitmapUtils!=null){
				bitmapUtils.display(img3, img3_path);
				img3_Layout.setVisibility(View.VISIBLE);
			}
	}
	
	public void OpenPic(){
		// Shows the first preview only; it sets no path.
		img1_Layout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 使用系统当前日期加以调整作为照片的名称
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		// The pattern gives IMG_yyyyMMdd_HHmmss.jpg, so a time of 14:05:09 ends in _140509.jpg.
		// Two calls within the same second return the same name.
		return dateFormat.format(date)+".jpg";
	}
	

	private boolean preCheckNetwork()
	{
		// Returns false when there is no activity or no active network; otherwise it returns
		// whatever isAvailable reports. The send button treats false as offline.
		boolean flag = false;
		if(getActivity()==null)
		{
			return flag;
		}
		ConnectivityManager cwjManager = (ConnectivityManager)getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
		NetworkInfo info = cwjManager.getActiveNetworkInfo();
		if (info != null)
		{
			flag = info.isAvailable();
		}
		return flag;
	}
}
