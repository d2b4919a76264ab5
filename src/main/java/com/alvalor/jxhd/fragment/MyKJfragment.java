/*
 * Shows the signed-in user's personal space: a header with avatar, name and school, above a
 * three-page ViewPager (own posts, photo album, self-introduction) kept in step with a RadioGroup
 * tab bar and swapping the toolbar buttons per page. Data moves through two request styles:
 * AsyncHttpResponseHandler callbacks for the post list and uploads, and AsyncTasks that run a
 * blocking HttpUtil POST for the album and the introduction; both treat a return code of "0" as
 * success. Results reach the views either directly in those callbacks or through the two Handlers.
 * The shared field flag decides whether a picked image is cropped into the avatar or uploaded to
 * the album. A failed load shows the error page in place of the pager, and its retry button
 * reloads only the lists that are still empty.
 */
package com.alvalor.jxhd.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.jxhd.Adapter.DongTai_I_Adapter;
import com.alvalor.jxhd.Adapter.PhotoAdapter;
import com.alvalor.jxhd.activity.FBdynamicActivity;
import com.alvalor.jxhd.activity.GRDongTaiXQActivity;
import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.MyDongTaiItem;
import com.alvalor.jxhd.bean.PersonBean;
import com.alvalor.jxhd.bean.PersonPicture;
import com.alvalor.jxhd.util.AppUrl;
import com.alvalor.jxhd.util.AsyHttpUtil;
import com.alvalor.jxhd.util.DES;
import com.alvalor.jxhd.util.DialogUtil;
import com.alvalor.jxhd.util.HttpUtil;
import com.alvalor.jxhd.util.JsonUtil;
import com.alvalor.jxhd.util.ParamsMapUtil;
import com.alvalor.jxhd.util.PictureUtil;
import com.alvalor.jxhd.widget.MyGridView;
import com.alvalor.jxhd.widget.NewListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

public class MyKJfragment extends Fragment {

	private ImageView mLeftIcon;
	private TextView titleView;
	private RelativeLayout wLayout,errorpage;
	private EditText eText;
	/**
	 * Filled only by GetPerInforAsyncTask; handler case 0 reads just its first element.
	 */
	private List<PersonBean> inforBeans = new ArrayList<PersonBean>();
	/**
	 * Separate from fb: this instance gets a loading placeholder in onCreateView and is used to
	 * redraw the header avatar in handler case 0.
	 */
	private FinalBitmap finalbitmap = null;
	private ImageView headView;
	private TextView tView, nameView, classView, title;
	private Bitmap bitmap;
	private Button  picButton, fbButton, tjbtn,editButton;
	private Button tjButton;
	private Button selButton;
	private RadioGroup group;
	public ViewPager mPager;
	private RadioButton jsRadioButton, picRadioButton;
	private RadioGroup.OnCheckedChangeListener myCheckedChangeListener;
	private int click = 1;
	private List<View> listViews;
	private View inforView, picView;
	private MyGridView gridView;
	/**
	 * Backing list handed to PhotoAdapter by reference, so results are appended here and then
	 * followed by notifyDataSetChanged rather than by passing a new list.
	 */
	private List<PersonPicture> pictures;
	private PhotoAdapter adapter;
	private ProgressDialog dialog;
	private TextView emptyView;
	private RelativeLayout mainLayout;

	// 0表示头像 1表示相册
	int flag = 0;

	/**
	 * Shared by headView, picButton and fbButton and told apart by identity; the first two set
	 * flag before opening the picker, because startPhotoZoom reads flag only after the picker or
	 * camera returns.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			if (v == headView) {
				flag = 0;
				ShowPickDialog();
			}
			if (v == picButton) {
				flag = 1;
				ShowPickDialog();
			}

			if (v == fbButton) {
				Intent intent = new Intent().setClass(getActivity(),
						FBdynamicActivity.class);

				intent.putExtra("guid", "");

				intent.putExtra("classname", "");
				intent.putExtra("state", 1);

				startActivityForResult(intent, 1);
				getActivity().overridePendingTransition(R.anim.left_in,
						R.anim.left_out);

			}
		}
	};

	/**
	 * Filesystem path of the image chosen for the album; upPictures attaches a file only when it
	 * is non-empty.
	 */
	String img_path = "";

	/**
	 * The quoted 'IMG' is a literal, so the result is IMG_ plus eight date digits, an underscore,
	 * six time digits and ".jpg"; two calls within the same second return the same name.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	/**
	 * Path of the cropped avatar written by setPicToView, read by upheadimg and copied into
	 * MyApplication.local_headimg by handler case 2.
	 */
	String headimgpath = null;

	ImageView big_imageView;
	/**
	 * Grid index of the tapped photo, set by the grid click listener just before
	 * createBigImgDialog reads it.
	 */
	int pic_pos = 0;

	/**
	 * Screen width in pixels, used to size album cells in initdetailView.
	 */
	private int pic_width;

	public MyKJfragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// getActivity() is usable here because onCreate runs after the fragment is attached.
		final DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		pic_width = dm.widthPixels;
		// Created in onCreate because onCreateView, which runs afterwards, already uses fb to draw
		// the header avatar.
		fb = FinalBitmap.create(getActivity());
		fb.configRecycleImmediately(false);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		// Reloads posts only while the list is empty, such as on first display or after a failed
		// load, so returning to the screen does not append the same page twice; pageIndex goes
		// back to 1 so the first page is requested.
		if (dongtaiList.size() == 0) {
			pageIndex = 1;
			dongtaiList.clear();
			adapter.notifyDataSetChanged();
			loadmy_dt();
		}

		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bjkj_per, container, false);
		mLeftIcon = (ImageView) view.findViewById(R.id.iv_left_icon);
		editButton = (Button) view.findViewById(R.id.et_sel);
		picButton = (Button) view.findViewById(R.id.pic_sel);
		fbButton = (Button) view.findViewById(R.id.bj_sel);
		// Starting visibility matches page 0 (posts), where only the publish button is shown;
		// changeRadio and onPageSelected swap these on every page change.
		fbButton.setVisibility(View.VISIBLE);
		picButton.setVisibility(View.GONE);
		editButton.setVisibility(View.GONE);
		titleView = (TextView) view.findViewById(R.id.tv_title);

		tjbtn = (Button) view.findViewById(R.id.info_edit);

		titleView.setText("我的空间");

		mLeftIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		editButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Enters edit mode: shows the edit layout prefilled with MyApplication.remark and
				// swaps the edit button for submit; handler cases 4 and 5 undo exactly these four
				// view changes.
				wLayout.setVisibility(View.VISIBLE);
				eText.setText(MyApplication.remark);
				tView.setVisibility(View.GONE);
				editButton.setVisibility(View.GONE);
				tjbtn.setVisibility(View.VISIBLE);

			}
		});

		tjbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blank or whitespace-only text sends no request; message 5 returns to view mode
				// showing the previous MyApplication.remark.
				if (eText.getText().toString().trim().equals("")) {
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "个人介绍不能为空哦！", Toast.LENGTH_LONG)
								.show();
					}
					handler.sendEmptyMessage(5);
				} else {
					try {
						// Disabled until TiJiaoInforAsyncTask.onPostExecute re-enables it, so a
						// second tap cannot start another request while one is running.
						tjbtn.setEnabled(false);
						// The two arguments become params[0] (encoded login name) and params[1]
						// (raw introduction text) in doInBackground.
						new TiJiaoInforAsyncTask()
								.execute(DES.encode("12345678",
										MyApplication.LoginUserName), eText
										.getText().toString());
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
		Log.i("jb",MyApplication.local_headimg+"  "+MyApplication.headimg);
		// MyApplication.headimg must be non-null because equals is called on it; an empty value
		// shows the bundled drawable, otherwise the image is loaded from AppUrl.picPage plus that
		// relative path at 60 by 60.
		if(MyApplication.headimg.equals("")){
			headView.setImageResource(R.drawable.kt);
		}else{
			fb.display(headView, AppUrl.picPage
					+ MyApplication.headimg,  60, 60);
		}
		
		nameView.setText(MyApplication.Username);
		classView.setText(MyApplication.SchName);
		headView.setOnClickListener(listener);

		// Order matters: initViewPager inflates inforView, picView and dtView, which
		// initdetailView and init_dt below look up views in.
		initViewPager(view);
		initRadio(view);

		initdetailView(view);
		finalbitmap = FinalBitmap.create(getActivity());
		finalbitmap.configLoadingImage(R.drawable.hh);
		finalbitmap.configRecycleImmediately(false);

		try {
			// Requests the first album page; onPostExecute runs later on the main thread, after
			// this method has assigned errorpage and iDialog below, which it relies on.
			new GetPerPicsAsyncTask().execute(
					DES.encode("12345678", MyApplication.LoginUserName), "1",
					"");
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		init_dt(dtView);

		errorpage = (RelativeLayout) view.findViewById(R.id.error_rel);
		mainLayout = (RelativeLayout) view.findViewById(R.id.main_rel);
		initErrorpage(errorpage);
		if(getActivity()!=null){
			// One loading dialog shared by every request in this fragment, shown in onStart or
			// onPreExecute and dismissed in the result callbacks.
			iDialog = DialogUtil.getStartDialog(getActivity());
		}
		
		return view;
	}
	private FinalBitmap fb;
    private ImageView wifi_btn;
    private Button again_btn;
/**
 * Wires the error page: the wifi icon either reports that the network works or sends a broadcast
 * for another component to handle, and the retry button re-requests data.
 */
public void initErrorpage(View view) {
	
	wifi_btn = (ImageView) view
			.findViewById(R.id.btn_wifi);
	again_btn = (Button) view
			.findViewById(R.id.btn_again);
	wifi_btn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (getActivity() != null) {
				if (HttpUtil.checkNetwork(getActivity())) {
					Toast.makeText(getActivity(),
							"网络正常,点击重试刷新下.", Toast.LENGTH_LONG).show();
				} else {
					Intent net_intent = new Intent(
							"com.alvalor.jxhd.CONNECT_INTERNET");
					getActivity().sendBroadcast(net_intent);
				}
			}
		}
	});
	again_btn
			.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each list is reloaded only if still empty, because both success paths append
					// with addAll and a list that already loaded would otherwise get duplicates.
					if (dongtaiList.size() == 0) {
						loadmy_dt();
					}
					if(pictures.size()==0){
						try {
							new GetPerPicsAsyncTask().execute(
									DES.encode("12345678",
											MyApplication.LoginUserName),
									"1", "");
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}
			});

}
	/**
	 * Gallery choice returns through request code 1 with the picked URI in data; camera choice
	 * returns through code 5 and writes to tempFile, since with EXTRA_OUTPUT set the photo goes to
	 * that file instead of the result data.
	 */
	private void ShowPickDialog() {
		new AlertDialog.Builder(getActivity())
				.setTitle(flag == 0 ? "设置头像..." : "上传照片...")
				.setNegativeButton("相册", new DialogInterface.OnClickListener() {
					@Override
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
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);

						File currentFile = new File(Environment
								.getExternalStorageDirectory(),
								getPhotoFileName());
						// Kept in a field because the code 5 branch of onActivityResult builds its
						// URI from this file.
						tempFile = currentFile;
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(tempFile));
						startActivityForResult(intent, 5);

					}
				}).show();
	}

	private File tempFile;
	private String mText;
	private String userid;
	private Button loadMoreButton;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Routes picker results: 1 and 2 pass the returned URI to startPhotoZoom (2 only with
		// external storage mounted), 3 is the crop result handled by setPicToView, 5 is the camera
		// shot read from tempFile. Codes 1 to 3 act only when data is non-null, code 5 only on
		// RESULT_OK.
		switch (requestCode) {
		case 1:

			if (null != data) {
				startPhotoZoom(data.getData());
			}

			break;
		case 2:
			if (null != data) {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					startPhotoZoom(data.getData());
				} else {
					Log.i("sd", "没空间了");
					Toast.makeText(getActivity(), "", Toast.LENGTH_LONG).show();
					return;
				}

			}
			break;
		case 3:
			if (null != data) {

				try {
					setPicToView(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			break;
		case 5:
			if (resultCode == Activity.RESULT_OK)
				startPhotoZoom(Uri.fromFile(tempFile));

			break;

		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * For flag 1 it resolves a filesystem path and uploads to the album; otherwise it launches the
	 * crop activity. A camera file URI whose path ends in ".jpg" is used as is; a MediaStore
	 * content URI has no extension, so its DATA column is queried, with loadInBackground running
	 * synchronously on this thread.
	 */
	public void startPhotoZoom(Uri uri) {
		if (flag == 1) {
			String path = uri.getPath();
			if (path.trim().endsWith(".jpg") || path.trim().endsWith(".png")
					|| path.trim().endsWith(".JPEG")) {
				img_path = path;

			} else {

				getActivity().getContentResolver();
				try {
					String[] proj = { MediaStore.Images.Media.DATA };
					CursorLoader loader = new CursorLoader(getActivity(), uri,
							proj, null, null, null);
					Cursor cursor = loader.loadInBackground();
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					img_path = cursor.getString(column_index);
					cursor.close();

				} catch (Exception e) {

					e.printStackTrace();

				}
			}
			Log.i("r_p", img_path);
			// An empty path means nothing was resolved, so no upload is started.
			if (!img_path.equals(""))
				upPictures();
		} else {
			// Crop request: 1:1 aspect, 100 by 100 output, and return-data so the bitmap comes
			// back in the "data" extra that setPicToView reads under request code 3.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");

			intent.putExtra("crop", "true");
			// aspectX aspectY 是宽高的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// outputX outputY 是裁剪图片宽高
			intent.putExtra("outputX", 100);
			intent.putExtra("outputY", 100);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 3);

		}

	}

	/**
	 * Takes the cropped bitmap from the "data" extra, shows it in the header at once, writes it at
	 * quality 100 to head.png in external storage (replacing any previous file), then uploads that
	 * file as the new avatar.
	 */
	private void setPicToView(Intent picdata) throws Exception {
		Bundle extras = picdata.getExtras();

		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");

			if (photo != null) {

				headView.setImageBitmap(photo);
			}

			Bitmap bitmap = extras.get("data") != null ? (Bitmap) extras
					.get("data") : null;

			FileOutputStream outputStream = null;

			String filename = Environment.getExternalStorageDirectory()
					+ "/head.png";
			File file = new File(filename);
			Log.i("fle", filename);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			try {
				outputStream = new FileOutputStream(file);

				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					outputStream.flush();
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// Set only after the file is written, so upheadimg sends the new crop.
			headimgpath = filename;

			upheadimg();

		}
	}

	/**
	 * Multipart POST of the avatar file with the method name, token and encoded user id. On a "0"
	 * code, handler case 2 records the local path and broadcasts the change; any other code shows
	 * a toast.
	 */
	public void upheadimg() {
		RequestParams params = new RequestParams();
		params.put("method", "PT_USER_SHOWIMG");

		params.put("token", ParamsMapUtil.token);
		try {
			params.put("userid",
					DES.encode("12345678", MyApplication.LoginUserName));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			params.put("file", new File(headimgpath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		AsyHttpUtil.post(ParamsMapUtil.com_page, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(Throwable t, String strMsg) {

						System.out.println("---" + strMsg);
						super.onFailure(t, strMsg);
					}

					@Override
					public void onSuccess(String content) {

						try {
							String recode = JsonUtil.getReCodeFromJson(content);
							System.out.println("up---" + content);
							if (recode.equals("0")) {

								handler.sendEmptyMessage(2);
							} else {

								Toast.makeText(getActivity(), "修改失败", Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {

							e.printStackTrace();
						}

						super.onSuccess(content);
					}

				});
	}

	/**
	 * Uploads one album photo. The file sent is a downscaled copy made by PictureUtil and saved
	 * under a fresh timestamped name, not the original at img_path. On a "0" code, handler case 3
	 * clears and reloads the album so the new photo appears.
	 */
	public void upPictures() {

		RequestParams params = new RequestParams();
		params.put("method", "PT_CLASS_ALBUM");

		params.put("token", ParamsMapUtil.token);

		params.put("guid", "");
		// The album owner is the class id from MyApplication, with the school id sent alongside.
		params.put("owner", MyApplication.classid);
		try {
			params.put("userid",
					DES.encode("12345678", MyApplication.LoginUserName));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		params.put("schid", MyApplication.Schid);
		params.put("showimg", "");
		params.put("remark", "");
		params.put("filename", "");
		try {

			if (!img_path.equals("")) {
				Bitmap bitmap = PictureUtil.getSmallBitmap(img_path);
				File file = PictureUtil.saveMyBitmap(getPhotoFileName(),
						bitmap);
				params.put("file", file);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();

		}

		AsyHttpUtil.post(ParamsMapUtil.com_page, params,
				new AsyncHttpResponseHandler() {
					// The dialog's text view R.id.ti is relabelled before showing, because iDialog
					// is shared with the list loader, which shows it unchanged.
					@Override
					public void onStart() {
						((TextView) iDialog.findViewById(R.id.ti))
								.setText("正在上传图片，请稍等...");
						if (getActivity() != null) {
							iDialog.show();
						}
						super.onStart();
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						if (getActivity() != null) {
							iDialog.dismiss();
						}

						Toast.makeText(getActivity(), "上传图片失败", Toast.LENGTH_LONG).show();

						System.out.println("---" + strMsg);
						super.onFailure(t, strMsg);
					}

					@Override
					public void onSuccess(String content) {

						try {
							String recode = JsonUtil.getReCodeFromJson(content);
							System.out.println("up-----" + content);
							if (recode.equals("0")) {

								handler.sendEmptyMessage(3);
							}
						} catch (Exception e) {

							e.printStackTrace();
						}

						super.onSuccess(content);
					}

				});
	}

	/**
	 * Page order is fixed here as 0 posts, 1 album, 2 introduction; changeRadio and onPageSelected
	 * depend on these indices.
	 */
	private void initViewPager(View view) {
		listViews = new ArrayList<View>();
		LayoutInflater inflater = getActivity().getLayoutInflater();
		inforView = inflater.inflate(R.layout.per_js, null);
		picView = inflater.inflate(R.layout.per_xc, null);
		dtView = inflater.inflate(R.layout.per_dt, null);

		listViews.add(dtView);
		listViews.add(picView);
		listViews.add(inforView);

		mPager = (ViewPager) view.findViewById(R.id.pager);
		// With three pages, a limit of 2 keeps every page attached from any position, so
		// MyPagerAdapter never has to rebuild the stored views.
		mPager.setOffscreenPageLimit(2);
		mPager.setPageMargin(1);
		mPager.setPageMarginDrawable(R.drawable.divider_vertical);
		mPager.setOnPageChangeListener(mPagerListener);
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
	}

	/**
	 * Only two buttons are relabelled here; the text of i_radiobtn comes from the layout.
	 */
	private void initRadio(View view) {
		group = (RadioGroup) view.findViewById(R.id.tab_radioGroup);
		jsRadioButton = (RadioButton) view.findViewById(R.id.in_radiobtn);
		picRadioButton = (RadioButton) view.findViewById(R.id.out_radiobtn);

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
	 * Maps a radio id to its page and toolbar buttons, mirroring onPageSelected. The parameter is
	 * a radio id and hides the field flag, which is left alone. The two listeners do not loop,
	 * because RadioGroup.check ignores the id already checked and setCurrentItem on the current
	 * page does not fire onPageSelected again.
	 */
	public void changeRadio(int flag) {
		switch (flag) {
		case R.id.in_radiobtn:

			mPager.setCurrentItem(2, true);
			picButton.setVisibility(View.GONE);
			editButton.setVisibility(View.VISIBLE);
			fbButton.setVisibility(View.GONE);
			break;
		case R.id.out_radiobtn:

			mPager.setCurrentItem(1, true);
			picButton.setVisibility(View.VISIBLE);
			editButton.setVisibility(View.GONE);
			fbButton.setVisibility(View.GONE);
			break;

		case R.id.i_radiobtn:

			mPager.setCurrentItem(0, true);
			picButton.setVisibility(View.GONE);
			editButton.setVisibility(View.GONE);
			fbButton.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Looks up views inside the inflated pages, so it needs initViewPager first. Cell width is
	 * (pic_width - 40) / 3; for example, a 1080-pixel screen gives 1040 / 3 = 346 in integer
	 * division.
	 */
	public void initdetailView(View view) {
		tView = (TextView) inforView.findViewById(R.id.per_introduce);
		tView.setText("个人介绍:\n  "+MyApplication.remark);
		wLayout = (RelativeLayout) inforView.findViewById(R.id.w_rela);
		eText = (EditText) inforView.findViewById(R.id.per_intro_et);
		gridView = (MyGridView) picView.findViewById(R.id.gridViewPic);
		pic_emp_view = (TextView) picView.findViewById(R.id.gridView_emp);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setHorizontalSpacing(10);
		gridView.setVerticalSpacing(10);
		pictures = new ArrayList<PersonPicture>();
		adapter = new PhotoAdapter(getActivity(), pictures, (pic_width - 40) / 3);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				pic_pos = pos;
				createBigImgDialog();

			}
		});

	}

	Button close_Button;
	TextView pic_timeView;
	Dialog builder;
	private TextView pic_emp_view;

	/**
	 * Builds a new fullscreen dialog on each tap and stores it in builder so the close button
	 * dismisses the current one. The non-empty check uses getShowimg while the image loaded is
	 * getLargeImg, URL-encoded and decoded at up to 480 by 800.
	 */
	private void createBigImgDialog() {
		builder = new Dialog(getActivity(), R.style.dialog_Fullscreen);
		builder.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LayoutInflater inflater = getActivity()
				.getLayoutInflater();
		View pic_view = inflater.inflate(R.layout.pic_item, null);
		big_imageView = (ImageView) pic_view.findViewById(R.id.pho_rzxc_item);
		close_Button = (Button) pic_view.findViewById(R.id.pic_close);
		pic_timeView = (TextView) pic_view.findViewById(R.id.rzxc_name);

		if (!pictures.get(pic_pos).getShowimg().equals("")) {

			fb.display(big_imageView, AppUrl.picPage
					+ Uri.encode(pictures.get(pic_pos).getLargeImg()), 480,
					800,null,null);

		} else {
			big_imageView.setImageResource(R.drawable.hh);
		}
		

		builder.setContentView(pic_view);

		if (getActivity() != null) {
			builder.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}

		close_Button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				builder.dismiss();
			}
		});
		builder.show();

	}

	/**
	 * 为ViewPager提供数据
	 */
	public class MyPagerAdapter extends PagerAdapter {

		/**
		 * Pages are the same View objects for the whole life of the adapter; they are removed and
		 * re-added, never re-inflated.
		 */
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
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
			// Returning null means no pager state is saved or restored.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	/**
	 * UI updates posted from request callbacks: 0 applies fetched profile data, 2 records a
	 * finished avatar upload, 3 reloads the album after an upload, 4 commits a saved introduction,
	 * 5 leaves edit mode unchanged. The no-argument constructor binds it to the looper of the
	 * thread that creates the fragment.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				if (inforBeans.size() > 0) {

					// getRemark() and getUserimg() must be non-null because equals is called on
					// them; the remark is rendered as HTML.
					if (!inforBeans.get(0).getRemark().equals("")) {
						tView.setText(Html.fromHtml(inforBeans.get(0).getRemark()));
					} else {
						tView.setText("还没有个人介绍哦..");
					}
					nameView.setText(inforBeans.get(0).getUsername());
					classView.setText(inforBeans.get(0).getClassname());

					if (!inforBeans.get(0).getUserimg().equals("")) {
						finalbitmap.display(headView,
								AppUrl.picPage + inforBeans.get(0).getUserimg(), 80,
								80);
					} else {
						headView.setImageResource(R.drawable.hh);
					}

				}

				break;
			case 2:
				if(getActivity()!=null){
					MyApplication.local_headimg=headimgpath;
					Intent refresh_intent=new Intent("com.alvalor.xxt.CHANGE_HEADIMG");
					getActivity().sendBroadcast(refresh_intent);
				}
				
				break;
			case 3:
				try {
					// Cleared first because GetPerPicsAsyncTask appends its results, and the
					// reload starts again from page 1.
					pictures.clear();
					new GetPerPicsAsyncTask().execute(
							DES.encode("12345678", MyApplication.LoginUserName),
							"1", "");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 4:
				click = 1;
				// Storing the text in MyApplication.remark makes the next edit prefill and case 5
				// show the saved version.
				tView.setText("个人介绍:\n  "+eText.getText());
				MyApplication.remark = eText.getText().toString();
				eText.setText("");
				wLayout.setVisibility(View.GONE);
				tView.setVisibility(View.VISIBLE);
				editButton.setVisibility(View.VISIBLE);
				tjbtn.setVisibility(View.GONE);
				break;
			case 5:
				click = 1;
				tView.setText("个人介绍:\n  "+MyApplication.remark);
				eText.setText("");
				wLayout.setVisibility(View.GONE);
				tView.setVisibility(View.VISIBLE);
				editButton.setVisibility(View.VISIBLE);
				tjbtn.setVisibility(View.GONE);
				break;
			}
			super.handleMessage(msg);
		}
	};

	/** ViewPager切换监听方法 */
	private ViewPager.SimpleOnPageChangeListener mPagerListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageScrollStateChanged(int arg0) {
			super.onPageScrollStateChanged(arg0);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {
			case 0:
				group.check(R.id.i_radiobtn);
				picButton.setVisibility(View.GONE);
				editButton.setVisibility(View.GONE);
				fbButton.setVisibility(View.VISIBLE);
				break;

			case 1:
				group.check(R.id.out_radiobtn);
				picButton.setVisibility(View.VISIBLE);
				editButton.setVisibility(View.GONE);
				fbButton.setVisibility(View.GONE);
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

	private Dialog tjDialog;
	private NewListView iListView;
	private TextView nodata_tv;
	private View dtView;
	private ImageView back_titleback;
	Dialog musicDialog;
	private Dialog iDialog;
	private int visibleLastIndex = 0;
	private int visibleItemCount;
	/**
	 * One-based page number sent by loadmy_dt; load-more increments it, and refresh paths reset it
	 * to 1.
	 */
	private int pageIndex = 1;
	/**
	 * Shared by reference with dt_adapter, so it is changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private List<MyDongTaiItem> dongtaiList;
	private DongTai_I_Adapter dt_adapter;

	/**
	 * The list stays hidden until the first successful load. Load-more disables its button, waits
	 * two seconds, then requests the next page; the button is enabled again in loadmy_dt's success
	 * and failure callbacks.
	 */
	private void init_dt(View dtView) {
		nodata_tv = (TextView) dtView.findViewById(R.id.text_nodata_tea_lv);
		iListView = (NewListView) dtView.findViewById(R.id.listView_tea_lv);
		iListView.setCacheColorHint(Color.TRANSPARENT);
		loadMoreView = getActivity().getLayoutInflater().inflate(
				R.layout.loadmore, null);
		loadMoreButton = (Button) loadMoreView
				.findViewById(R.id.loadMoreButton);
		iListView.addFooterView(loadMoreView);
		iListView.setVisibility(View.GONE);
		loadMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMoreButton.setText("正在加载中...");
				loadMoreButton.setEnabled(false);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						pageIndex++;
						loadMoreData();
						loadMoreButton.setText("查看更多...");
					}
				}, 2000);
			}
		});
		dongtaiList = new ArrayList<MyDongTaiItem>();
		dt_adapter = new DongTai_I_Adapter(getActivity(), dongtaiList);
		iListView.setAdapter(dt_adapter);
		iListView.setonRefreshListener(listener2);

		// Positions are offset by one here: tapping position 1 opens dongtaiList element 0.
		iListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent().setClass(getActivity(),
						GRDongTaiXQActivity.class);

				intent.putExtra("guid", dongtaiList.get(position - 1)
						.getJxtcode());
				intent.putExtra("msgid", dongtaiList.get(position - 1)
						.getMsgid());
				intent.putExtra("name", dongtaiList.get(position - 1)
						.getUsername());
				intent.putExtra("content", dongtaiList.get(position - 1)
						.getContent());
				intent.putExtra("time", dongtaiList.get(position - 1)
						.getAddtime());
				intent.putExtra("img", dongtaiList.get(position - 1)
						.getUserimg());
				intent.putExtra("zan", dongtaiList.get(position - 1)
						.getLaudcount());
				intent.putExtra("pl", dongtaiList.get(position - 1)
						.getRepcount());
				// Holds up to three image URLs, filled in list order; unused slots stay empty
				// strings.
				String[] pics={"","",""};
				
				
				for (int i = 0; i < dongtaiList.get(position - 1).getImgList()
						.size(); i++) {

					pics[i] = dongtaiList.get(position - 1).getImgList().get(i);

				}

				intent.putExtra("pic", pics);
				intent.putExtra("limg", dongtaiList.get(position - 1)
						.getLshowimg());
				intent.putExtra("state", "0");

				intent.putExtra("sendid", dongtaiList.get(position - 1)
						.getFsendid());

				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.left_in,
						R.anim.left_out);

			}
		});
	}

	/**
	 * True only while a pull-to-refresh load is pending; it makes the success callback replace the
	 * list instead of appending, and is cleared after that.
	 */
	boolean refresh = false;

	public void loadMoreData() {
		// Marks the load as load-more so the success callback does not send the end-of-refresh
		// message.
		refresh_flag = 1;

		loadMoreButton.setEnabled(false);
		loadmy_dt();
	}

	private View loadMoreView;
	/**
	 * 0 means the next successful load should end the pull-to-refresh animation (message 0 to
	 * myHandler). It starts at 0, so the first load also sends it, and it stays 1 after a
	 * load-more until onRefresh sets it back.
	 */
	int refresh_flag = 0;

	/**
	 * Posts a request for page pageIndex of the user's posts and merges the result into
	 * dongtaiList. A transport failure or a non-"0" code swaps the pager for the error page.
	 */
	private void loadmy_dt() {
		Map<String, String> map = null;
		try {
			map = ParamsMapUtil.getMyDTParams(
					DES.encode("12345678", MyApplication.LoginUserName), pageIndex
							+ "");
		} catch (Exception e) {

			e.printStackTrace();
		}

		RequestParams paramMap = new RequestParams(map);

		AsyHttpUtil.post(ParamsMapUtil.com_page, paramMap,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(Throwable t, String strMsg) {
						if (getActivity() != null) {
							iDialog.dismiss();
						}

						loadMoreButton.setEnabled(true);
						errorpage.setVisibility(View.VISIBLE);
						mPager.setVisibility(View.GONE);
						super.onFailure(t, strMsg);
					}

					@Override
					public void onStart() {
						if (getActivity() != null) {
							iDialog.show();
						}

						super.onStart();
					}

					@Override
					public void onSuccess(String content) {

						try {

							iListView.setVisibility(View.VISIBLE);

							String recode = JsonUtil.getReCodeFromJson(content);
							System.out.println("+++" + content);
							if (getActivity() != null) {
								iDialog.dismiss();
							}

							loadMoreButton.setEnabled(true);
							if (recode.equals("0")) {
								errorpage.setVisibility(View.GONE);
								mPager.setVisibility(View.VISIBLE);
								List<MyDongTaiItem> temp = JsonUtil
										.getMyDongTList(content);

								dt_adapter.notifyDataSetChanged();
								// Clearing replaces the list on refresh; removing and re-adding
								// the footer leaves exactly one, even if an earlier short page had
								// removed it.
								if (refresh) {
									dongtaiList.clear();
									iListView.removeFooterView(loadMoreView);
									iListView.addFooterView(loadMoreView);
								}
								dongtaiList.addAll(temp);
								dt_adapter.notifyDataSetChanged();

								if (refresh_flag == 0)
									myHandler.sendEmptyMessage(0);

								refresh = false;
								// Twelve is the page size used to detect the last page. Example:
								// page 1 returns 7 items, the total 7 is below 12, so the footer
								// goes. Page 1 returns 12 and the footer stays; page 2 returns 5,
								// the total is 17 but that page held 5 of 12, so the footer goes.
								if (dongtaiList.size() == 0) {
									nodata_tv.setVisibility(View.VISIBLE);
									nodata_tv.setText("您近期还没有发布任何动态哦。。");
									iListView.setVisibility(View.GONE);
								} else {
									if (dongtaiList.size() < 12) {
										iListView.removeFooterView(loadMoreView);
										nodata_tv.setVisibility(View.GONE);
										iListView.setVisibility(View.VISIBLE);
									} else {
										if (temp.size() < 12) {
											iListView
													.removeFooterView(loadMoreView);
											nodata_tv.setVisibility(View.GONE);
											iListView
													.setVisibility(View.VISIBLE);
										}
									}
								}
							} else {
								errorpage.setVisibility(View.VISIBLE);
								mPager.setVisibility(View.GONE);
								Toast.makeText(getActivity(), "获取失败，请重试", Toast.LENGTH_LONG)
										.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						super.onSuccess(content);
					}

				});
	}

	/**
	 * Public entry that reloads from page 1 without the refresh flag, so the list is emptied here
	 * rather than in the success callback.
	 */
	public void refreshDT() {
		pageIndex = 1;
		dongtaiList.clear();
		dt_adapter.notifyDataSetChanged();
		loadmy_dt();
	}

	private NewListView.OnRefreshListener listener2 = new NewListView.OnRefreshListener() {

		@Override
		public void onRefresh() {

			// The worker thread only resets refresh_flag and posts message 1; the request itself
			// is started from myHandler's thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {

						refresh_flag = 0;
						myHandler.sendEmptyMessage(1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	};
	/**
	 * 0 ends the pull-to-refresh animation after a load; 1 restarts from page 1 with refresh set,
	 * so the next success replaces the list.
	 */
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			if (msg.what == 0) {

				iListView.onRefreshComplete();
			}

			if (msg.what == 1) {
				pageIndex = 1;
				refresh = true;
				loadmy_dt();

			}
		}
	};

	@Override
	public void onPause() {

		super.onPause();
	}

	/**
	 * Fetches profile data via ParamsMapUtil.getPerInforParams with three arguments, appends the
	 * parsed beans to inforBeans and sends message 0. The string "failed" is used as a sentinel
	 * for both errors and non-"0" codes.
	 */
	class GetPerInforAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {

			Map<String, String> paraMap = ParamsMapUtil.getPerInforParams(
					params[0], params[1], params[2]);

			String com_page = ParamsMapUtil.com_page;

			String response = null;
			try {
				response = HttpUtil.sendHttpRequestByPOST(com_page, paraMap,
						"UTF-8");
				Log.i("infor", "--->" + response);

				String recode = JsonUtil.getReCodeFromJson(response);

				// Folding a non-"0" code into the same sentinel as an exception lets onPostExecute
				// decide with one comparison.
				if (!"0".equals(recode))
					response = "failed";

			} catch (Exception e) {
				response = "failed";
				e.printStackTrace();
			}

			return response;
		}

		@Override
		protected void onPostExecute(String result) {

			if (!"failed".equals(result)) {

				try {
					List<PersonBean> temp = JsonUtil.getPersonInfor(result);
					inforBeans.addAll(temp);

				} catch (Exception e) {
					e.printStackTrace();
				}

				handler.sendEmptyMessage(0);

				super.onPostExecute(result);
			}
		}

	}

	/**
	 * Fetches album photos with the same sentinel pattern, then dismisses the shared dialog and
	 * either shows the error page or appends to pictures, choosing between the empty label and the
	 * grid from the total count.
	 */
	class GetPerPicsAsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {

			Map<String, String> paraMap = ParamsMapUtil.getPerPicsParams(
					params[0], params[1], params[2]);

			String com_page = ParamsMapUtil.com_page;

			String response = null;
			try {
				response = HttpUtil.sendHttpRequestByPOST(com_page, paraMap,
						"UTF-8");
				Log.i("pic", "--->" + response);

				String recode = JsonUtil.getReCodeFromJson(response);

				if (!"0".equals(recode))
					response = "failed";

			} catch (Exception e) {
				response = "failed";
				e.printStackTrace();
			}

			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			if (getActivity() != null) {
				iDialog.dismiss();
			}
			if ("failed".equals(result)) {
				errorpage.setVisibility(View.VISIBLE);
				mPager.setVisibility(View.GONE);
			} else {

				try {
					errorpage.setVisibility(View.GONE);
					mPager.setVisibility(View.VISIBLE);
					List<PersonPicture> temp = JsonUtil
							.getPersonPhotos(result);
					pictures.addAll(temp);
					adapter.notifyDataSetChanged();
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
	 * Saves the self-introduction from params[0] (encoded user) and params[1] (text). The dialog
	 * opens in onPreExecute; onPostExecute closes it, re-enables the submit button and, when the
	 * code is "0", sends message 4 to commit the text into the view.
	 */
	class TiJiaoInforAsyncTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {

			iDialog.show();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			Map<String, String> paraMap = ParamsMapUtil.getSelfInforParams(
					params[0], params[1]);

			String com_page = ParamsMapUtil.com_page;

			String response = null;
			try {
				response = HttpUtil.sendHttpRequestByPOST(com_page, paraMap,
						"UTF-8");
				Log.i("ii", "--->" + response);

				String recode = JsonUtil.getReCodeFromJson(response);

				if (!"0".equals(recode))
					response = "failed";

			} catch (Exception e) {
				response = "failed";
				e.printStackTrace();
			}

			return response;
		}

		@Override
		protected void onPostExecute(String result) {

			iDialog.dismiss();
			tjbtn.setEnabled(true);
			if ("failed".equals(result)) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "修改失败,请重试", Toast.LENGTH_LONG).show();
				}
			} else {
				try {
					if (JsonUtil.getReCodeFromJson(result).equals("0")) {
						handler.sendEmptyMessage(4);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				super.onPostExecute(result);
			}
		}

	}

}
