/*
 * Runs the "my space" screen as a three-page ViewPager: the user's posted dynamics (page 0), a
 * photo album with an upload form (page 1) and a self-introduction that can be edited (page 2).
 * Radio tabs and page swipes are kept in step by changeRadio and mPagerListener, which also switch
 * which title-bar button is shown. Network work runs through AsyncTasks, async HTTP posts and Api
 * callbacks, and their results reach the UI either directly or as numbered messages to handler.
 * Picking an avatar or album photo flows through ShowPickDialog, onActivityResult, startPhotoZoom
 * and then either setPicToView plus upheadimg, or upPictures.
 */
package com.alvalor.jxhd.fragment.upgrade;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.CursorLoader;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alvalor.jxhd.Adapter.DongTai_I_Adapter;
import com.alvalor.jxhd.Adapter.PhotoAdapter;
import com.alvalor.jxhd.activity.FBdynamicActivity;
import com.alvalor.jxhd.activity.GRDongTaiXQActivity;
import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.MyDongTaiItem;
import com.alvalor.jxhd.bean.PersonBean;
import com.alvalor.jxhd.bean.PersonPicture;
import com.alvalor.jxhd.client.Api;
import com.alvalor.jxhd.util.AppUrl;
import com.alvalor.jxhd.util.AsyHttpUtil;
import com.alvalor.jxhd.util.DES;
import com.alvalor.jxhd.util.DialogUtil;
import com.alvalor.jxhd.util.HttpUtil;
import com.alvalor.jxhd.util.JsonUtil;
import com.alvalor.jxhd.util.ParamsMapUtil;
import com.alvalor.jxhd.util.PictureUtil;
import com.alvalor.jxhd.widget.MyGridView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Fragment holding all view references, list data and paging state for the three pages; most
 * fields are assigned in onCreateView and its helpers, so they are only usable after that has run.
 */
public class MyKJfragment_new extends Fragment {
	/** 选项卡自定义菜单部分 **/
	private View inforView;
	private View picView;
	private View dtView;
	private TextView titleView;
	private Button editButton;
	private Button picButton;
	private Button fbButton;
	private ImageView mLeftIcon;
	/**
	 * Page order is fixed by initViewPager: 0 dynamics, 1 album, 2 introduction; the radio and
	 * page listeners rely on these indexes.
	 */
	public ViewPager mPager; // 页卡内容
	private RadioGroup group;
	private RadioButton jsRadioButton;
	private RadioButton picRadioButton;
	private RadioButton dtRaiButton;
	/**
	 * Backing list for MyPagerAdapter, filled once in initViewPager with the three inflated page
	 * views.
	 */
	private List<View> listViews;
	private RadioGroup.OnCheckedChangeListener myCheckedChangeListener;
	/** 界面信息化部分 **/
	private ImageView headView;
	private TextView nameView;
	private TextView classView;
	private TextView tView;
	private Button tjbtn;
	private EditText eText;
	private RelativeLayout wLayout;
	/**
	 * Filled only by GetPerInforAsyncTask; handler message 0 reads its first element to fill the
	 * header.
	 */
	private List<PersonBean> inforBeans;
	private FinalBitmap fb;
	private BitmapUtils bitmapUtils;
	/**
	 * Progress dialog shared by the introduction submit, the album load and the photo upload; it
	 * is created in onCreateView only when an activity is attached.
	 */
	private Dialog iDialog;
	Dialog musicDialog;
	/** 普通相册 **/
	private Button selButton;// 选着相片按钮
	private MyGridView gridView;
	private List<PersonPicture> pictures;
	private PhotoAdapter adapter;
	private EditText pic_ms;
	private LinearLayout xc_layout, up_layout;
	private Button up_btn, tjButton;
	private ImageView upImageView;
	private PhotoViewAttacher mAttacher;
	private List<MyDongTaiItem> dongtaiList;
	/**
	 * Target file handed to the camera in ShowPickDialog; request 5 in onActivityResult reads it
	 * back, so it must stay set between the two calls.
	 */
	private File tempFile;
	TextView  pic_timeView;
	ImageView big_imageView;
	Button close_Button;
	Dialog builder;
	private TextView pic_emp_view;
	private ListView dtListView;
	private DongTai_I_Adapter dt_adapter;
	private PullToRefreshListView mLV;
	View loading, loadFailed, loadEmptyData;
	TextView loadEmptyText;
	private ImageView checkWifi;
	private Button retryBtn;
	private RelativeLayout errorpage;
	private RelativeLayout mainLayout;
	private ImageView wifi_btn;
	private Button again_btn;

	/**
	 * Screen width in pixels, read in onCreate and later used by initdetailView to size album grid
	 * cells.
	 */
	private int pic_width;
	/**
	 * Reads the display width before onCreateView runs, so pic_width is ready when the grid
	 * adapter is built.
	 */
	public void onCreate(Bundle savedInstanceState) {
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		pic_width = metrics.widthPixels;
		super.onCreate(savedInstanceState);
	}

	/**
	 * Quoting IMG in the pattern keeps it literal, so names come out as IMG_, the date digits, an
	 * underscore, the time digits and .jpg; two calls in the same second give the same name.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");

		return dateFormat.format(date) + ".jpg";

	}

	/**
	 * inforBeans is created here rather than in onCreateView so it exists even before the view is
	 * built.
	 */
	public MyKJfragment_new() {
		inforBeans = new ArrayList<PersonBean>();
	}

	@Override
	public void onResume() {
		// dongtaiList is created in bindListener during onCreateView, which the fragment lifecycle
		// runs before onResume; an empty list means no page has loaded yet, so loading restarts
		// from page 1.
		if (dongtaiList.size() == 0) {
			pageIndex = 1;
			loadmy_dt(true, false);
		}

		super.onResume();
		StatService.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	/**
	 * Second bitmap loader, configured with the hh placeholder, used by handler message 0 for the
	 * header avatar.
	 */
	private FinalBitmap finalbitmap = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Builds the whole screen: title bar, header, pager pages, tabs, dynamics list and error
		// page, then starts the first album request.
		View view = inflater.inflate(R.layout.bjkj_per, container, false);
		fb = FinalBitmap.create(getActivity());
		fb.configRecycleImmediately(false);
		if (getActivity() != null) {
			bitmapUtils = new BitmapUtils(getActivity());
		}

		mLeftIcon = (ImageView) view.findViewById(R.id.iv_left_icon);
		editButton = (Button) view.findViewById(R.id.et_sel);
		picButton = (Button) view.findViewById(R.id.pic_sel);
		fbButton = (Button) view.findViewById(R.id.bj_sel);
		// The screen opens on the dynamics page, so only the publish button is shown at first.
		fbButton.setVisibility(View.VISIBLE);
		picButton.setVisibility(View.GONE);
		editButton.setVisibility(View.GONE);

		titleView = (TextView) view.findViewById(R.id.tv_title);
		tjbtn = (Button) view.findViewById(R.id.info_edit);
		titleView.setText("我的空间");

		mLeftIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getActivity() != null) {
					getActivity().onBackPressed();
				}

			}
		});
		// Switches the introduction page into edit mode, prefilling the editor with the stored
		// remark and swapping the edit button for the submit button.
		editButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				wLayout.setVisibility(View.VISIBLE);
				eText.setText(MyApplication.remark);
				tView.setVisibility(View.GONE);
				editButton.setVisibility(View.GONE);
				tjbtn.setVisibility(View.VISIBLE);

			}
		});
		// Submits the introduction text; handler message 5 restores the read-only view when it is
		// blank, and TiJiaoInforAsyncTask posts it otherwise.
		tjbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Whitespace-only text counts as empty because of trim.
				if (eText.getText().toString().trim().equals("")) {
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "个人介绍不能为空哦！",
								Toast.LENGTH_LONG).show();
					}

					handler.sendEmptyMessage(5);
				} else {
					try {
						// The button is disabled until TiJiaoInforAsyncTask.onPostExecute turns it
						// back on, which stops repeat submits while a request runs.
						tjbtn.setEnabled(false);
						new TiJiaoInforAsyncTask()
								.execute(new String[] {
										DES.encode("12345678",
												MyApplication.LoginUserName), eText.getText().toString() });
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		});
		picButton.setOnClickListener(listener);

		fbButton.setOnClickListener(listener);
		headView = (ImageView) view.findViewById(R.id.head_img);
		nameView = (TextView) view.findViewById(R.id.per_name);
		classView = (TextView) view.findViewById(R.id.per_bj);
		// An empty stored avatar path shows the bundled default; otherwise the image loads from
		// the server base URL at 60 by 60.
		if (MyApplication.headimg.equals("")) {
			headView.setImageResource(R.drawable.kt);
		} else {
			fb.display(headView, AppUrl.picPage + MyApplication.headimg,60,60);
		}
		nameView.setText(MyApplication.Username);
		// loadclass must run after classView is found above.
		loadclass();
		headView.setOnClickListener(listener);
		// initViewPager inflates inforView, picView and dtView, which initdetailView and init_dt
		// below look up views in, so this order has to stay.
		initViewPager(view);
		initRadio(view);
		initdetailView(view);
		finalbitmap = FinalBitmap.create(getActivity());

		finalbitmap.configLoadingImage(R.drawable.hh);
		finalbitmap.configRecycleImmediately(false);
		// First album request: the DES-encoded login name, page "1" and an empty third parameter.
		try {
			new GetPerPicsAsyncTask()
					.execute(new String[] {
							DES.encode("12345678",
									MyApplication.LoginUserName), "1", "" });
		} catch (Exception e) {
			e.printStackTrace();
		}
		// dtView is the dynamics page view created in initViewPager.
		init_dt(inflater, dtView);
		errorpage = (RelativeLayout) view.findViewById(R.id.error_rel);
		mainLayout = (RelativeLayout) view.findViewById(R.id.main_rel);
		initErrorpage(errorpage);
		// Both dialogs stay null when no activity is attached; code that later shows or dismisses
		// them relies on this branch having run.
		if (getActivity() != null) {
			iDialog = DialogUtil.getStartDialog(getActivity());
			dDialog = DialogUtil.getDeleteDialog(getActivity());
		}
		return view;

	}

	/**
	 * Shows all class names, each followed by a space, when the class list has entries, falls back
	 * to the school name when it is empty, and leaves the text unchanged when the list is null.
	 */
	private void loadclass() {
		StringBuilder sb = new StringBuilder();
		if (MyApplication.classList != null) {
			if (MyApplication.classList.size() > 0) {
				for (int i = 0; i < MyApplication.classList.size(); i++) {
					sb.append(MyApplication.classList.get(i).getClassname())
							.append(" ");
				}
				classView.setText(sb.toString());
			} else {
				classView.setText(MyApplication.SchName);
			}
		}

	}

	/**
	 * Wires the full-page error view shown when the album load fails; the wifi button only reports
	 * the network state or broadcasts a connect request, while the retry button reloads only
	 * whichever of the two lists is still empty.
	 */
	public void initErrorpage(View view) {
		wifi_btn = (ImageView) view.findViewById(R.id.btn_wifi);
		again_btn = (Button) view.findViewById(R.id.btn_again);

		wifi_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getActivity() != null) {
					if (HttpUtil.checkNetwork(getActivity())) {

						Toast.makeText(getActivity(), "网络正常,点击重试刷新下.",
								Toast.LENGTH_LONG).show();

					} else {
						Intent net_intent = new Intent(
								"com.alvalor.jxhd.CONNECT_INTERNET");
						getActivity().sendBroadcast(net_intent);
					}
				}
			}
		});
		again_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dongtaiList.size() == 0) {
					loadmy_dt(true, false);
				}
				if (pictures.size() == 0) {
					try {
						new GetPerPicsAsyncTask()
								.execute(new String[] {
										DES.encode("12345678",
												MyApplication.LoginUserName),
										"1", "" });
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});

	}

	/**
	 * Shared click handler for the avatar, the album upload toggle and the publish button; flag
	 * records which picture flow started, 0 for the avatar and 1 for an album photo.
	 */
	private OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == headView) {
				flag = 0;
				ShowPickDialog();
			}
			if (v == picButton) {
				flag = 1;
				// Alternates between the upload form and the album grid on each press: with
				// up_pic_click at 0 the form shows, at 1 the grid returns, at 2 the form again;
				// handler message 3 resets it to 0.
				if (up_pic_click % 2 == 0) {
					xc_layout.setVisibility(View.GONE);
					up_layout.setVisibility(View.VISIBLE);
				} else {
					xc_layout.setVisibility(View.VISIBLE);
					up_layout.setVisibility(View.GONE);
				}
				up_pic_click++;

			}
			if (v == fbButton) {
				Intent intent = new Intent().setClass(getActivity(),
						FBdynamicActivity.class);
				intent.putExtra("guid", "");
				intent.putExtra("classname", "");
				intent.putExtra("state", 1);
				// Uses request code 1, the same one the gallery pick uses, so its result also
				// enters case 1 of onActivityResult.
				startActivityForResult(intent, 1);
				getActivity().overridePendingTransition(R.anim.left_in,
						R.anim.left_out);
			}
		}
	};
	/**
	 * Local path of the album photo chosen for upload; an empty string means none is chosen, which
	 * the upload button and the image tap both test.
	 */
	String img_path = "";

	/**
	 * Offers gallery or camera; the title depends on flag, and both choices come back through
	 * onActivityResult with request code 1 or 5.
	 */
	private void ShowPickDialog() {
		new AlertDialog.Builder(getActivity())
				.setTitle(flag == 0 ? "设置头像..." : "上传照片...")
				.setNegativeButton("相册", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						startActivityForResult(intent, 1);
					}
				})
				.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes its full-size image into this file on external storage
						// instead of returning a thumbnail.
						File currentFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
						tempFile = currentFile;
						intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(tempFile));
						startActivityForResult(intent, 5);

					}
				}).show();
	}

	/**
	 * Local file of the cropped avatar written by setPicToView, sent by upheadimg and copied into
	 * application state by handler message 2.
	 */
	String headimgpath = null;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 1 gallery pick or publish screen, 3 crop result, 5 camera capture; case 2
		// also routes data into startPhotoZoom after checking storage.
		switch (requestCode) {
		// Any result with data, from the gallery or the publish screen, is passed to
		// startPhotoZoom.
		case 1:
			if (data != null) {
				startPhotoZoom(data.getData());
			}
			break;
		case 2:
			if (data != null) {
				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Log.i("sd", "手机没空间了");
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "", Toast.LENGTH_LONG)
								.show();
					}
					return;

				} else {
					startPhotoZoom(data.getData());
				}
			}
			break;
		// The crop activity returns its bitmap in the intent extras, which setPicToView reads.
		case 3:
			if (data != null) {
				try {
					setPicToView(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// Camera results are read from tempFile rather than from data; nothing happens if the
		// camera left no file behind.
		case 5:
			String sdState = Environment.getExternalStorageState();
			Log.i("sd", "sdState");
			if (sdState.equals(Environment.MEDIA_MOUNTED)) {
				// Cleared so startPhotoZoom sets a fresh path, or reports failure when none is
				// found.
				img_path = "";

				if (tempFile != null) {
					if (tempFile.exists()) {
						startPhotoZoom(Uri.fromFile(tempFile));
					}
				} else {
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "遇到点麻烦,请重试!",
								Toast.LENGTH_LONG).show();
					} else {
						return;
					}

				}
			} else {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "手机没空间了",
							Toast.LENGTH_LONG).show();
				}
				return;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Selects the path startPhotoZoom takes: 0 crops for the avatar, 1 fills the album upload
	 * preview.
	 */
	int flag = 0;
	/**
	 * Counts upload-toggle presses; its parity decides which album layout shows.
	 */
	int up_pic_click = 0;

	/**
	 * For album uploads, resolves the URI to a file path and previews it; for the avatar, launches
	 * a square crop whose result returns under request 3.
	 */
	public void startPhotoZoom(Uri uri) {

		if (flag == 1) {

			String path = uri.getPath();

			// File URIs such as the camera's tempFile already end in an image extension and are
			// used as is; other URIs, such as gallery content URIs, are looked up through the
			// media store.
			if (path.trim().endsWith(".jpg") || path.trim().endsWith(".png")
					|| path.trim().endsWith(".JPEG")) {

				img_path = path;

			} else {
				
				getActivity().getContentResolver();

				String[] proj = { MediaStore.Images.Media.DATA };
				
				try {
					// Queries the DATA column, which holds the file path; any exception leaves
					// img_path empty, which triggers the failure toast below.
					CursorLoader loader = new CursorLoader(getActivity(), uri, proj, null,null, null);
			        Cursor cursor = loader.loadInBackground();
			        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

			        cursor.moveToFirst();
			        img_path = cursor.getString(column_index);  //获取照片路径
			        cursor.close();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} 

			Log.i("r_p", img_path);

			// The bitmap caches are cleared first so a new image at the same path is read again
			// rather than served from cache.
			if (!img_path.equals("")) {
				bitmapUtils.clearCache();
				bitmapUtils.clearMemoryCache();
				bitmapUtils.display(upImageView, img_path);

			} else {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "选择相片失败.", 1000).show();

				}
			}

		} else {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// The crop is 1:1 at 100 by 100 pixels, and return-data asks for the bitmap in the
			// result extras instead of a file.
			intent.putExtra("outputX", 100);
			intent.putExtra("outputY", 100);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 3);
		}

	}

	/**
	 * Set to 1 by handler messages 4, 5 and 6.
	 */
	private int click = 1;

	/**
	 * Shows the cropped avatar at once, saves it to head.png on external storage and starts the
	 * upload.
	 */
	private void setPicToView(Intent picdata) throws Exception {

		Bundle extras = picdata.getExtras();
		if (extras != null) {
			// The same "data" extra is read twice here: once to show it and once below to save it.
			Bitmap photo = extras.getParcelable("data");
			if (photo != null)
				headView.setImageBitmap(photo);

			Bitmap bitmap = (Bitmap) extras.get("data");
			FileOutputStream out = null;
			String filename = Environment.getExternalStorageDirectory()
					+ "/head.png";
			File pic = new File(filename);
			Log.i("fle", filename);
			if (!pic.exists()) {
				try {
					pic.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				out = new FileOutputStream(pic);
				// JPEG encoding at quality 100 into a file whose name ends in .png.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (out != null) {
						out.flush();
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The path must be stored before upheadimg runs, because that method and handler
			// message 2 both read it.
			headimgpath = filename;
			upheadimg();
		}
	}

	/**
	 * Posts the avatar as a multipart upload with method PT_USER_SHOWIMG, the shared token and the
	 * encoded user id; reCode "0" sends handler message 2, anything else shows a failure toast.
	 */
	public void upheadimg() {
		RequestParams params = new RequestParams();
		params.put("method", "PT_USER_SHOWIMG");
		params.put("token", ParamsMapUtil.token);
		try {
			params.put("userid", DES.encode("12345678", MyApplication.LoginUserName));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			// A missing file is only logged, and the post then goes out without the file part.
			params.put("file", new File(headimgpath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		AsyHttpUtil.post(ParamsMapUtil.com_page, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						System.out.println("---" + arg1);
						super.onFailure(arg0, arg1);
					}

					@Override
					public void onSuccess(String response) {

						try {
							String recode = JsonUtil
									.getReCodeFromJson(response);
							System.out.println("up---" + response);
							if (recode.equals("0")) {
								handler.sendEmptyMessage(2);

							} else {
								if (getActivity() == null) {
									return;
								}

								Toast.makeText(getActivity(), "修改失败", Toast.LENGTH_LONG).show();

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						super.onSuccess(response);

					}
				});
	}

	/**
	 * 生成pager项内容
	 */
	private void initViewPager(View view) {
		// Pages are inflated without a parent because the pager attaches them itself in
		// MyPagerAdapter.instantiateItem.
		listViews = new ArrayList<View>();
		LayoutInflater inflater = getActivity().getLayoutInflater();
		inforView = inflater.inflate(R.layout.per_js, null);
		picView = inflater.inflate(R.layout.per_xc, null);
		dtView = inflater.inflate(R.layout.per_dt_new, null);
		// The add order sets the page indexes: dynamics 0, album 1, introduction 2.
		listViews.add(dtView);
		listViews.add(picView);
		listViews.add(inforView);
		mPager = (ViewPager) view.findViewById(R.id.pager);
		// With three pages, a limit of 2 keeps every page attached, so the album grid and
		// introduction views are never torn down while swiping.
		mPager.setOffscreenPageLimit(2);
		mPager.setPageMargin(1);
		mPager.setPageMarginDrawable(R.drawable.divider_vertical);
		mPager.setOnPageChangeListener(mPagerListener);
		mPager.setAdapter(new MyPagerAdapter(listViews));
		// 初始化为显示第0页
		mPager.setCurrentItem(0);
		if (getActivity() == null) {
		}

	}

	/** 选项卡初始化 **/
	private void initRadio(View view) {
		// The three tab buttons map to pages: in_radiobtn to 2, out_radiobtn to 1, i_radiobtn to
		// 0.
		group = (RadioGroup) view.findViewById(R.id.tab_radioGroup);
		jsRadioButton = (RadioButton) view.findViewById(R.id.in_radiobtn);
		picRadioButton = (RadioButton) view.findViewById(R.id.out_radiobtn);
		dtRaiButton = (RadioButton) view.findViewById(R.id.i_radiobtn);
		jsRadioButton.setText("关于我");
		picRadioButton.setText("我的相册");
		myCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				changeRadio(checkedId);
			}
		};
		group.setOnCheckedChangeListener(myCheckedChangeListener);

	}

	/**
	 * 选项卡变化
	 * 
	 * @param flag
	 */
	public void changeRadio(int flag) {

		// Mirrors mPagerListener.onPageSelected in the other direction; leaving the introduction
		// tab sends message 6 so any unfinished edit is closed.
		switch (flag) {
		case R.id.in_radiobtn:

			mPager.setCurrentItem(2, true);
			picButton.setVisibility(View.GONE);
			editButton.setVisibility(View.VISIBLE);
			fbButton.setVisibility(View.GONE);
			break;
		case R.id.out_radiobtn:
			handler.sendEmptyMessage(6);
			mPager.setCurrentItem(1, true);
			picButton.setVisibility(View.VISIBLE);
			editButton.setVisibility(View.GONE);
			fbButton.setVisibility(View.GONE);
			break;
		case R.id.i_radiobtn:
			handler.sendEmptyMessage(6);
			mPager.setCurrentItem(0, true);
			picButton.setVisibility(View.GONE);
			editButton.setVisibility(View.GONE);
			fbButton.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	// 个人资料显示
	public void updateinfor() {
		// Shows a placeholder when the stored remark is blank, or the remark under a heading
		// otherwise; handler messages 5 and 6 call this to drop unsaved edits.
		if (MyApplication.remark.trim().equals("")) {
			tView.setText("还没有您的个人介绍哦...");
		} else {
			tView.setText("个人介绍:\n  " + MyApplication.remark);
		}

	}

	/** 信息初始化 **/
	public void initdetailView(View view) {
		// Looks up views inside the page layouts from initViewPager, not the view passed in, so it
		// must run after initViewPager.
		tView = (TextView) inforView.findViewById(R.id.per_introduce);
		updateinfor();
		wLayout = (RelativeLayout) inforView.findViewById(R.id.w_rela);
		eText = (EditText) inforView.findViewById(R.id.per_intro_et);
		// 选择图片上传
		xc_layout = (LinearLayout) picView.findViewById(R.id.pic_l);
		up_layout = (LinearLayout) picView.findViewById(R.id.up_pic_l);
		pic_ms = (EditText) up_layout.findViewById(R.id.zp_title);
		upImageView = (ImageView) up_layout.findViewById(R.id.pic_up_img);
		up_btn = (Button) up_layout.findViewById(R.id.up_ok_btn);

		// Tapping the preview picks a photo when none is chosen, or clears the current choice and
		// restores the placeholder.
		upImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (img_path.equals("")) {
					ShowPickDialog();
				} else {
					img_path = "";
					upImageView.setImageResource(R.drawable.photo);
				}

			}
		});
		up_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button stays disabled until the upload callbacks or handler message 3 enable
				// it again.
				if (!img_path.equals("")) {
					up_btn.setEnabled(false);
					upPictures();
				} else {
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "请选择照片!",
								1000).show();
					}
				}
			}
		});
		// 空间相册
		gridView = (MyGridView) picView.findViewById(R.id.gridViewPic);
		pic_emp_view = (TextView) picView.findViewById(R.id.gridView_emp);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setHorizontalSpacing(10);
		gridView.setVerticalSpacing(10);
		pictures = new ArrayList<PersonPicture>();
		// Three columns with the leftover 40 pixels left for spacing; on a 1080-pixel-wide screen
		// each cell is (1080 - 40) / 3 = 346 pixels.
		adapter = new PhotoAdapter(getActivity(), pictures, (pic_width - 40) / 3);

		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(final AdapterView<?> arg0, final View arg1,
					final int pos, final long arg3) {
				// The tapped position is kept in a field because createBigImgDialog takes no
				// argument and reads pic_pos.
				pic_pos = pos;
				createBigImgDialog();

			}

		});
		gridView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Grid positions match indexes in pictures directly, with no offset, unlike the
				// dynamics list.
				delleteItem(0,arg2);
				return true;
			}
			
		});
	}

	/**
	 * Index into pictures of the photo last tapped in the grid.
	 */
	int pic_pos = 0;

	private void createBigImgDialog() {
		// Full-screen dialog showing the large version of pictures[pic_pos] with its remark,
		// zoomable through mAttacher.
		builder = new Dialog(getActivity(), R.style.dialog_Fullscreen);
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.pic_item, null);
		big_imageView = (ImageView) view.findViewById(R.id.pho_rzxc_item);
		pic_timeView = (TextView) view.findViewById(R.id.rzxc_name);
		if (getActivity() != null) {
			// Created before the load starts, because a cached image calls back right away.
			mAttacher = new PhotoViewAttacher(big_imageView);
			BitmapUtils bu = new BitmapUtils(getActivity());
			bu.display(big_imageView,
					AppUrl.picPage + pictures.get(pic_pos).getLargeImg(),
					new BitmapLoadCallBack<View>() {

						@Override
						public void onLoadCompleted(View arg0, String arg1,
								Bitmap bitmap, BitmapDisplayConfig arg3,
								BitmapLoadFrom arg4) {
							Log.i("pic_over", arg1);
							big_imageView.setImageBitmap(bitmap);
							mAttacher.setZoomable(true);
							mAttacher.setScaleType(ScaleType.FIT_CENTER);
						}

						@Override
						public void onLoadFailed(View arg0, String arg1,
								Drawable arg2) {
							if (getActivity() != null) {
								Toast.makeText(getActivity(), "加载图片失败", 1000)
										.show();
							}
						}
					});

			// The remark is shown under the image while the image is still loading.
			pic_timeView.setText(pictures.get(pic_pos).getRemark());

			mAttacher.setZoomable(true);
			mAttacher.setScaleType(ScaleType.FIT_CENTER);
			builder.setContentView(view);
			if (getActivity() != null) {
				builder.getWindow().setLayout(LayoutParams.FILL_PARENT,
						LayoutParams.FILL_PARENT);
			}

			builder.show();
		}

	}
	// 长按条目时弹出删除确认对话框，flag 为 0 删除照片，否则删除动态
	public void delleteItem(final int flag,final int pos)
	    {
	// Confirmation dialog; the chosen delete starts only after the user presses the confirm
	// button, and the dialog is dismissed before the request is sent.
	final Dialog idialog = new Dialog(getActivity(),android.R.style.Theme_Translucent_NoTitleBar);
	idialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	idialog.setContentView(R.layout.exit_dialog);
	TextView tv = (TextView) idialog.findViewById(R.id.exit_title);
	if (flag==0) {
		tv.setText("您确定要删除该张照片吗？");
	}else {
		tv.setText("您确定要删除这条动态吗？");
		
	}
	
	Button ok = (Button) idialog.findViewById(R.id.exit_ok);
	Button cancel = (Button) idialog.findViewById(R.id.exit_cancel);
	ok.setText("删除");
	
	ok.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
	idialog.dismiss();
	if (flag==0) {
		deletePic(pos);
	} else {
		deleteDynamic(pos);
	}
	}
	});
	
	cancel.setOnClickListener(new View.OnClickListener() {
	
	@Override
	public void onClick(View v) {
	idialog.dismiss();
	}
	});
	idialog.show();
	}
	/********************************************** 我的动态 界面初始化 ******************************************/

	private void init_dt(LayoutInflater inflater, View dtView) {
		// Sets up the dynamics list and its three empty-state views; loadmy_dt later switches
		// which one is the list's empty view.
		mLV = (PullToRefreshListView) dtView.findViewById(R.id.dt_listview);
		loading = inflater.inflate(R.layout.list_loading_with_text,
				null);
		loadFailed = inflater.inflate(R.layout.errorpage, null);
		checkWifi = (ImageView) loadFailed.findViewById(R.id.btn_wifi);
		retryBtn = (Button) loadFailed.findViewById(R.id.btn_again);
		loadEmptyData = inflater.inflate(
				R.layout.list_loading_dataempty_with_text, null);
		loadEmptyText = (TextView) loadEmptyData
				.findViewById(R.id.loading_message_empty);
		loadEmptyText.setText("暂时没有任何班级动态信息.");// 设置为空的时候显示的文字

		bindListener();
	}

	/**
	 * Wires retry, network check, pull-to-refresh and load-more, then creates dongtaiList and its
	 * adapter; onResume and the error page read dongtaiList, so this must run during onCreateView.
	 */
	private void bindListener() {
		retryBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A retry always restarts at page 1 and replaces the list.
				pageIndex = 1;
				loadmy_dt(true, false);
			}
		});
		checkWifi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (getActivity() != null) {
					if (HttpUtil.checkNetwork(getActivity())) {

						Toast.makeText(getActivity(), "网络正常,点击重试刷新下.",
								Toast.LENGTH_LONG).show();

					} else {
						Intent net_intent = new Intent(
								"com.alvalor.jxhd.CONNECT_INTERNET");
						getActivity().sendBroadcast(net_intent);
					}
				}
			}
		});
		mLV.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity()
						.getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				pageIndex = 1;
				loadmy_dt(true, false);

			}
		});
		mLV.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				Log.i("more", pageIndex + "--加载更多--");
				// pageIndex moves forward before the request; loadmy_dt steps it back if that page
				// fails, so a failed load of page 3 leaves it at 2.
				pageIndex++;
				loadmy_dt(true, true);
			}
		});

		// 设置listview的长按事件监听
		dongtaiList = new ArrayList<MyDongTaiItem>();
		dt_adapter = new DongTai_I_Adapter(getActivity(), dongtaiList);

		dtListView = mLV.getRefreshableView();
		dtListView.setAdapter(dt_adapter);
		dtListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);// 单选
		dtListView.setOnItemClickListener(new OnItemClickListener() {// listview的点击执行事件

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						if (getActivity() != null) {
							Intent intent = new Intent().setClass(
									getActivity(), GRDongTaiXQActivity.class);
							// The code treats the list position as one ahead of the dongtaiList
							// index, so arg2 - 1 selects the item; position 1 opens
							// dongtaiList[0].
							intent.putExtra("guid", dongtaiList.get(arg2 - 1)
									.getJxtcode());
							intent.putExtra("msgid", dongtaiList.get(arg2 - 1)
									.getMsgid());
							intent.putExtra("name", dongtaiList.get(arg2 - 1)
									.getUsername());
							intent.putExtra("content", dongtaiList
									.get(arg2 - 1).getContent());
							intent.putExtra("time", dongtaiList.get(arg2 - 1)
									.getAddtime());
							intent.putExtra("img", dongtaiList.get(arg2 - 1)
									.getUserimg());
							intent.putExtra("zan", dongtaiList.get(arg2 - 1)
									.getLaudcount());
							intent.putExtra("pl", dongtaiList.get(arg2 - 1)
									.getRepcount());
							// Up to three image URLs go to the detail screen in a fixed three-slot
							// array; slots with no image stay as empty strings.
							String pic[] = { "", "", "" };
							for (int i = 0; i < dongtaiList.get(arg2 - 1)
									.getImgList().size(); i++) {
								pic[i] = dongtaiList.get(arg2 - 1).getImgList()
										.get(i);
							}
							intent.putExtra("pic", pic);
							intent.putExtra("limg", dongtaiList.get(arg2 - 1)
									.getLshowimg());
							intent.putExtra("state", "0");
							intent.putExtra("sendid", dongtaiList.get(arg2 - 1)
									.getFsendid());
							startActivity(intent);
							getActivity().overridePendingTransition(
									R.anim.left_in, R.anim.left_out);
						}

					}

				});
		dtListView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Passes the same one-off index as the click handler, so deleteDynamic removes the
				// matching dongtaiList entry.
				delleteItem(1,arg2-1);
				return true;
			}
		});

	}

	/**
	 * One-based page number of the dynamics feed, shared by refresh, load-more and the retry
	 * handlers.
	 */
	private int pageIndex = 1;

	/**
	 * Fetches one page of the user's dynamics: isFresh ends the pull-to-refresh animation, and
	 * isGetMore appends instead of replacing and undoes the page increment on failure.
	 */
	private void loadmy_dt(final boolean isFresh, final boolean isGetMore) {
		Map<String, String> map = null;
		try {
			// If encoding throws, map stays null and the request is still sent with whatever
			// RequestParams builds from it.
			map = ParamsMapUtil.getMyDTParams(DES.encode("12345678",
					MyApplication.LoginUserName), pageIndex + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestParams paramMap = new RequestParams(map);
		AsyHttpUtil.post(ParamsMapUtil.com_page, paramMap,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						if (isGetMore) {
							pageIndex--;
						}
						if (isFresh) {
							mLV.onRefreshComplete();
						}
						// The failure view is shown only when nothing is listed yet; already
						// loaded rows stay visible after a failed load-more.
						if (dongtaiList.size() == 0) {
							loadFailed.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									pageIndex = 1;
									loadmy_dt(true, false);
								}
							});
							loading.setVisibility(View.GONE);
							loadFailed.setVisibility(View.VISIBLE);
							loadEmptyData.setVisibility(View.GONE);
							mLV.setEmptyView(loadFailed);

						}
						super.onFailure(arg0, arg1);
					}

					@Override
					public void onStart() {
						// A full reload shows the loading view as the empty view; a load-more
						// keeps the current list and empty view.
						if (!isGetMore) {
							loading.setVisibility(View.VISIBLE);
							loadFailed.setVisibility(View.GONE);
							loadEmptyData.setVisibility(View.GONE);
							mLV.setEmptyView(loading);
						}
						super.onStart();
					}

					@Override
					public void onSuccess(String response) {

						try {
							if (isFresh) {
								mLV.onRefreshComplete();
							}
							System.out.println("+++" + response);
							String recode = JsonUtil
									.getReCodeFromJson(response);
							if (recode.equals("0")) {
								List<MyDongTaiItem> temp_list = JsonUtil
										.getMyDongTList(response);
								if (temp_list != null) {
									// Only a fresh, non-append load clears the list, so refresh
									// replaces page 1 while load-more adds after the rows already
									// shown.
									if (isFresh && !isGetMore) {
										dongtaiList.clear();
									}

									dongtaiList.addAll(temp_list);
									dt_adapter.notifyDataSetChanged();

									if (isFresh) {
										mLV.onRefreshComplete();
									}
								}
								// An answer that succeeds but has no items shows the empty-data
								// view, not the failure view.
								if (dongtaiList.size() == 0) {
									loading.setVisibility(View.GONE);
									loadFailed.setVisibility(View.GONE);
									loadEmptyData.setVisibility(View.VISIBLE);
									mLV.setEmptyView(loadEmptyData);
								}
							} else {
								// A non-zero reCode counts as a failure: the page increment is
								// undone and the failure view is set as the empty view.
								if (isGetMore) {
									pageIndex--;
								}
								loading.setVisibility(View.GONE);
								loadFailed.setVisibility(View.VISIBLE);
								loadEmptyData.setVisibility(View.GONE);
								mLV.setEmptyView(loadFailed);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						super.onSuccess(response);
					}
				});
	}

	/**
	 * Empties the list at once so the old rows vanish before page 1 reloads.
	 */
	public void refreshDT() {
		pageIndex = 1;
		dongtaiList.clear();
		dt_adapter.notifyDataSetChanged();
		loadmy_dt(true, false);
	}

	/********************************************** 我的空间 信息化 图片 舒心 ******************************************/

	/**
	 * 获取个人特色相片
	 */
	class GetPerPicsAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// The three params are the encoded user id, the page number and a third value; the
			// result is the raw JSON, or the marker "failed" when the request throws or reCode is
			// not "0".
			Map<String, String> paraMap = ParamsMapUtil.getPerPicsParams(
					params[0], params[1], params[2]);
			String com_page = ParamsMapUtil.com_page;
			String s;
			try {
				s = HttpUtil.sendHttpRequestByPOST(com_page, paraMap, "UTF-8");
				Log.i("pic", "--->" + s);
				String theReCode = JsonUtil.getReCodeFromJson(s);
				if (!"0".equals(theReCode)) {
					s = "failed";
				}
			} catch (Exception e) {
				e.printStackTrace();
				s = "failed";
			}
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			if (getActivity() != null) {
				iDialog.dismiss();
			}

			// A failed album load hides the whole pager behind the full-page error view, even
			// though the dynamics page loads on its own.
			if ("failed".equals(result)) {
				errorpage.setVisibility(View.VISIBLE);
				mPager.setVisibility(View.GONE);

			} else {
				try {
					errorpage.setVisibility(View.GONE);
					mPager.setVisibility(View.VISIBLE);
					List<PersonPicture> temp_list = JsonUtil
							.getPersonPhotos(result);
					// Results are appended, so callers that reload, such as handler message 3,
					// clear pictures first.
					pictures.addAll(temp_list);
					adapter.notifyDataSetChanged();
					xc_layout.setVisibility(View.VISIBLE);
					up_layout.setVisibility(View.GONE);
					// With no photos, the empty notice replaces the grid.
					if (pictures.size() == 0) {
						pic_emp_view.setVisibility(View.VISIBLE);
						gridView.setVisibility(View.GONE);
					} else {
						pic_emp_view.setVisibility(View.GONE);
						gridView.setVisibility(View.VISIBLE);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onPostExecute(result);
			}
		}
	}

	/**
	 * Posts the chosen photo to the class album with method PT_CLASS_ALBUM, the class and school
	 * ids and the trimmed description; reCode "0" sends handler message 3, which resets the form
	 * and reloads the album.
	 */
	public void upPictures() {
		RequestParams params = new RequestParams();
		params.put("method", "PT_CLASS_ALBUM");
		params.put("token", ParamsMapUtil.token);
		params.put("guid", "");
		params.put("owner", MyApplication.classid);
		try {
			params.put("userid", DES.encode("12345678",
					MyApplication.LoginUserName));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		params.put("schid", MyApplication.Schid);
		params.put("showimg", "");
		params.put("remark", pic_ms.getText().toString().trim());
		params.put("filename", "");
		try {
			// Files under 2.5 MB are sent as they are; larger ones are scaled down and saved under
			// a new name first.
			if (!img_path.equals("")) {
				FileInputStream fs = new FileInputStream(new File(img_path));
				try {
					// available() gives a byte count turned into megabytes: 2,097,152 bytes is 2.0
					// and is sent unchanged, while 3,145,728 bytes is 3.0 and is shrunk through
					// PictureUtil.
					double size = (fs.available() / (1048576.0));
					Log.i("iii", size + "M    " + img_path);
					if (size < 2.5) {
						params.put("file", new File(img_path));
						Log.i("pic", "----" + img_path);
					} else {
						Bitmap xb = PictureUtil.getSmallBitmap(img_path);

						File file = PictureUtil.saveMyBitmap(getPhotoFileName(), xb);
						params.put("file", file);
						Log.i("pic", "----" + file.getAbsolutePath());
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						fs.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		AsyHttpUtil.post(ParamsMapUtil.com_page, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						// The shared progress dialog's text view is reused with an upload message
						// before the dialog is shown.
						TextView tiTextView = (TextView) iDialog.findViewById(R.id.ti);
						tiTextView.setText("正在上传图片，请稍等...");
						if (getActivity() != null) {
							iDialog.show();
							super.onStart();
						}			
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						if (getActivity() != null) {
							iDialog.dismiss();
							up_btn.setEnabled(true);
							Toast.makeText(getActivity(), "上传图片失败",
									Toast.LENGTH_LONG).show();
							System.out.println("---" + arg1);
							super.onFailure(arg0, arg1);
						}

					}

					@Override
					public void onSuccess(String response) {
						try {
							String recode = JsonUtil
									.getReCodeFromJson(response);
							System.out.println("up-----" + response);
							// Success moves the rest of the work to handler message 3, which also
							// turns the upload button back on.
							if (recode.equals("0")) {
								handler.sendEmptyMessage(3);
							} else if (getActivity() != null) {
								iDialog.dismiss();
								up_btn.setEnabled(true);
								Toast.makeText(getActivity(), "上传图片失败",
										Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						super.onSuccess(response);

					}
				});
	}

	/**
	 * Central UI message switch: 0 fills the header from inforBeans, 2 stores the new avatar path
	 * and broadcasts it, 3 resets the upload form and reloads the album, 4 keeps the saved
	 * introduction, 5 and 6 leave edit mode and restore the stored text.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 加载信息完毕
				if (inforBeans.size() > 0) {
					// A non-empty remark is rendered as HTML; an empty one shows a placeholder.
					if (!inforBeans.get(0).getRemark().equals("")) {

						tView.setText(Html.fromHtml(inforBeans.get(0)
								.getRemark()));
					} else {
						tView.setText("还没有个人介绍哦..");

					}
					nameView.setText(inforBeans.get(0).getUsername());
					classView.setText(inforBeans.get(0).getClassname());
					if (!inforBeans.get(0).getUserimg().equals("")) {
						finalbitmap.display(headView, AppUrl.picPage
								+ inforBeans.get(0).getUserimg(),80,80);
					} else {
						headView.setImageResource(R.drawable.hh);
					}
				}
				break;
			// Sent by upheadimg after the server accepts the avatar; other screens are told
			// through the CHANGE_HEADIMG broadcast.
			case 2:
				if (getActivity() != null) {
					MyApplication.local_headimg = headimgpath;
					Intent refresh_intent = new Intent(
							"com.alvalor.xxt.CHANGE_HEADIMG");
					getActivity().sendBroadcast(refresh_intent);
				}

				break;
			case 3:
				try {
					up_btn.setEnabled(true);
					// The album list is cleared before the reload because GetPerPicsAsyncTask
					// appends its results.
					pictures.clear();
					img_path = "";
					pic_ms.setText("");
					upImageView.setImageResource(R.drawable.photo);
					up_pic_click = 0;
					new GetPerPicsAsyncTask()
							.execute(new String[] { DES.encode(
									"12345678",
									MyApplication.LoginUserName), "1", "" });
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Sent after the server accepts the new introduction: the edited text becomes both the
			// shown text and MyApplication.remark, and the editor closes.
			case 4:
				click = 1;
				tView.setText("个人介绍:\n  " + eText.getText());
				MyApplication.remark = eText.getText().toString();
				eText.setText("");
				wLayout.setVisibility(View.GONE);
				tView.setVisibility(View.VISIBLE);
				editButton.setVisibility(View.VISIBLE);
				tjbtn.setVisibility(View.GONE);
				break;
			// Leaves edit mode and shows the edit button again, discarding the typed text.
			case 5:
				click = 1;
				updateinfor();
				eText.setText("");
				wLayout.setVisibility(View.GONE);
				tView.setVisibility(View.VISIBLE);
				editButton.setVisibility(View.VISIBLE);
				tjbtn.setVisibility(View.GONE);
				break;
			// Same as 5 but keeps the edit button hidden, because it is sent when moving to the
			// dynamics or album page, where that button is not shown.
			case 6:
				click = 1;
				updateinfor();
				eText.setText("");
				wLayout.setVisibility(View.GONE);
				tView.setVisibility(View.VISIBLE);
				tjbtn.setVisibility(View.GONE);
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 删除图片
	protected void deletePic(final int position) {
		// Deletes the photo at position on the server, then removes it locally only if reCode is
		// "0"; the index is the one captured when the item was long-pressed.
		Api api = new Api(getActivity(), new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				if (getActivity() != null) {
					dDialog.show();
				}
				super.onStart();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);

				Log.i("delete", result + "");
				if (getActivity() != null) {
					dDialog.dismiss();
				}
				try {
					JSONObject object = new JSONObject(result);
					Log.i("del", result);
					String retCode = object.getString("reCode");
					if ("0".equals(retCode)) {
						if (getActivity() != null) {
							// Removal waits for server success, so a failed delete leaves the grid
							// unchanged.
							pictures.remove(position);
							adapter.notifyDataSetChanged();
							Toast.makeText(getActivity(), "删除成功",
									Toast.LENGTH_LONG).show();
						}

					} else {
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "删除失败",
									Toast.LENGTH_LONG).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (getActivity() != null) {
					dDialog.dismiss();
					Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_LONG)
							.show();
				}

			}
		});
		// The request is sent with the raw login name, not the DES-encoded one used by the other
		// requests.
		api.delPic(MyApplication.LoginUserName, pictures.get(position).getGuid());

	}

	// 删除动态
	protected void deleteDynamic(final int position) {
		// Same flow as deletePic, applied to dongtaiList using the message id of the chosen entry.
		Api api = new Api(getActivity(), new AjaxCallBack<String>() {

			@Override
			public void onStart() {
				if (getActivity() != null) {
					dDialog.show();
				}
				super.onStart();
			}

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (getActivity() != null) {
					dDialog.dismiss();
				}
				Log.i("delete_2", result + "");
				try {
					JSONObject object = new JSONObject(result);
					String retCode = object.getString("reCode");
					if ("0".equals(retCode)) {
						if (getActivity() != null) {
							// The position was already shifted by one in the long-press handler,
							// so it indexes dongtaiList directly.
							dongtaiList.remove(position);
							dt_adapter.notifyDataSetChanged();

							Toast.makeText(getActivity(), "删除成功",
									Toast.LENGTH_LONG).show();
						}

					} else {
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "删除失败",
									Toast.LENGTH_LONG).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (getActivity() != null) {
					dDialog.dismiss();
					Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_LONG)
							.show();
				}

			}
		});
		api.delDynamic(MyApplication.LoginUserName, dongtaiList.get(position)
				.getMsgid());

	}

	/**
	 * Progress dialog shown while a delete request runs; created in onCreateView.
	 */
	private Dialog dDialog;

	// 提交个人介绍
	class TiJiaoInforAsyncTask extends AsyncTask<String, String, String> {

		/**
		 * Shows the shared progress dialog; onPostExecute dismisses it and turns tjbtn back on
		 * whatever the result.
		 */
		@Override
		protected void onPreExecute() {
			iDialog.show();
			super.onPreExecute();
		}

		/**
		 * Params are the encoded user id and the new text; the result is the raw JSON, or "failed"
		 * on an exception or a reCode other than "0".
		 */
		@Override
		protected String doInBackground(String... params) {
			Map<String, String> paraMap = ParamsMapUtil.getSelfInforParams(
					params[0], params[1]);
			String com_page = ParamsMapUtil.com_page;
			String s;
			try {
				s = HttpUtil.sendHttpRequestByPOST(com_page, paraMap, "UTF-8");
				Log.i("ii", "--->" + s);
				String theReCode = JsonUtil.getReCodeFromJson(s);
				if (!"0".equals(theReCode)) {
					s = "failed";
				}
			} catch (Exception e) {
				e.printStackTrace();
				s = "failed";
			}
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			iDialog.dismiss();
			tjbtn.setEnabled(true);
			// A failure only shows a toast and leaves the editor open, so the user can resubmit.
			if ("failed".equals(result)) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "修改失败,请重试", Toast.LENGTH_LONG)
							.show();
				}

			} else {
				try {
					String recode = JsonUtil.getReCodeFromJson(result);
					// reCode is checked again here; only "0" sends handler message 4.
					if (recode.equals("0")) {
						handler.sendEmptyMessage(4);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onPostExecute(result);
			}
		}
	}

	/**
	 * 获取个人信息
	 */
	class GetPerInforAsyncTask extends AsyncTask<String, String, String> {

		/**
		 * Loads the user's profile with three params and returns the raw JSON, or "failed" on an
		 * exception or a reCode other than "0".
		 */
		@Override
		protected String doInBackground(String... params) {
			Map<String, String> paraMap = ParamsMapUtil.getPerInforParams(
					params[0], params[1], params[2]);
			String com_page = ParamsMapUtil.com_page;
			String s;
			try {
				s = HttpUtil.sendHttpRequestByPOST(com_page, paraMap, "UTF-8");
				Log.i("infor", "--->" + s);
				String theReCode = JsonUtil.getReCodeFromJson(s);
				if (!"0".equals(theReCode)) {
					s = "failed";
				}
			} catch (Exception e) {
				e.printStackTrace();
				s = "failed";
			}
			return s;
		}

		@Override
		protected void onPostExecute(String result) {
			// Parsed people are appended to inforBeans and message 0 then shows the first of them;
			// a failure leaves the header as it is.
			if (!"failed".equals(result)) {
				try {
					List<PersonBean> temp_list = JsonUtil
							.getPersonInfor(result);
					inforBeans.addAll(temp_list);
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(0);
				super.onPostExecute(result);
			}
		}
	}

	/**
	 * 适配器
	 */
	public class MyPagerAdapter extends PagerAdapter {
		/**
		 * Holds the page views themselves; each view is its own page key.
		 */
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		/**
		 * Removes the view at that index from the pager; with the offscreen limit of 2 over three
		 * pages, the pager does not discard any of them.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		/**
		 * Returns the view itself as the page object, which isViewFromObject matches by identity.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}

	/**
	 * ViewPager Item切换监听事件
	 */
	private SimpleOnPageChangeListener mPagerListener = new SimpleOnPageChangeListener() {
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int index) {
			super.onPageScrollStateChanged(index);
		}

		// Keeps the tab and the title-bar button in step with swipes; leaving the introduction
		// page sends message 6 to close an open edit.
		@Override
		public void onPageSelected(int index) {
			// Checking a radio button here also fires changeRadio through the group listener,
			// which asks the pager for the page it is already on.
			switch (index) {
			case 0:
				group.check(R.id.i_radiobtn);
				picButton.setVisibility(View.GONE);
				editButton.setVisibility(View.GONE);
				fbButton.setVisibility(View.VISIBLE);
				handler.sendEmptyMessage(6);
				break;
			case 1:
				group.check(R.id.out_radiobtn);
				picButton.setVisibility(View.VISIBLE);
				editButton.setVisibility(View.GONE);
				fbButton.setVisibility(View.GONE);
				handler.sendEmptyMessage(6);
				break;
			case 2:
				group.check(R.id.in_radiobtn);
				picButton.setVisibility(View.GONE);
				editButton.setVisibility(View.VISIBLE);
				fbButton.setVisibility(View.GONE);
				break;

			}
		}
	};
}
