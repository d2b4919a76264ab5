/*
 * A fragment screen for posting a class update: the user writes text, ticks the target classes
 * (all ticked at first) and attaches up to three photos, then sends everything as one multipart
 * request. Class rows come from MyApplication.classList, and a Boolean array with one entry per
 * row holds the ticked state; the adapter reads it and the row click handler flips it. Photos are
 * chosen through a dialog that opens the gallery (request 1) or the camera (request 5), and
 * onActivityResult passes both results to startPhotoZoom, which fills the first free of three path
 * slots and shows thumbnails. On publish, getIDs and getClaNames turn the ticked rows into comma
 * lists, large photos are shrunk through PictureUtil, and the response handler either resets the
 * form or restores the button.
 */
package com.alvalor.jxhd.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.alvalor.jxhd.Adapter.DtAllClassAdapter;
import com.alvalor.jxhd.activity.FBdynamicActivity;
import com.alvalor.jxhd.activity.MyApplication;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.MyInfor;
import com.alvalor.jxhd.util.AppUrl;
import com.alvalor.jxhd.util.AsyHttpUtil;
import com.alvalor.jxhd.util.DES;
import com.alvalor.jxhd.util.JsonUtil;
import com.alvalor.jxhd.util.ParamsMapUtil;
import com.alvalor.jxhd.util.PictureUtil;
import com.alvalor.jxhd.widget.MyListView;
import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FB_All_fragment extends Fragment implements View.OnClickListener {

	private TextView title_text;
	/**
	 * Ticked state for each class row, in the same order as classList. It is only allocated when
	 * classList has rows, and it is passed to DtAllClassAdapter, so changing an entry and calling
	 * notifyDataSetChanged redraws that row's checkbox.
	 */
	private Boolean[] classCheckBox;
	private ImageView back_titleback;
	private MyListView iListView;
	private DtAllClassAdapter adapter;
	private EditText content_et;//发布内容
	private TextView commit_view, num_view;//提交loading，字数
	private Button but_fb;//发布按钮
	private RelativeLayout reLayout;
	private RelativeLayout img1_Layout, img2_Layout, img3_Layout;
	private ImageView img1, img2, img3;
	private Button img1_Button, img2_Button, img3_Button;
	private BitmapUtils bitmapUtils;
	private List<MyInfor> classList = new ArrayList<MyInfor>();
	/**
	 * An empty string marks a free photo slot. startPhotoZoom fills the slots in the order 1, 2,
	 * 3; the delete buttons and a successful post clear them.
	 */
	String img1_path = "", img2_path = "", img3_path = "";
	/**
	 * Number (1-3) of the slot that startPhotoZoom filled most recently; setPicToView uses it to
	 * choose which ImageView gets a returned bitmap.
	 */
	int flag = 1;
	String headimgpath = null;
	private String classid, classname;
	/**
	 * Output file given to the camera intent, kept here because the request 5 result is read back
	 * from this file rather than from the returned intent.
	 */
	private File tempFile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fbdt_all, container, false);

		back_titleback = (ImageView) view.findViewById(R.id.iv_left_icon);
		back_titleback.setOnClickListener(this);
		title_text = (TextView) view.findViewById(R.id.tv_title);
		title_text.setText("发布动态");

		if (getActivity() != null)
			bitmapUtils = new BitmapUtils(getActivity());

		iListView = (MyListView) view.findViewById(R.id.allclass_lv);
		// The list is shared with MyApplication, not copied. If it is empty, the adapter stays
		// null and setListViewHeightBasedOnChildren returns early.
		classList = MyApplication.classList;
		if (classList.size() > 0) {
			classCheckBox = new Boolean[classList.size()];
			for (int i = 0; i < classList.size(); i++) {
				classCheckBox[i] = true;
			}
			adapter = new DtAllClassAdapter(getActivity(), classList,
					classCheckBox);
		}

		iListView.setAdapter(adapter);
		// Sets the list's height to the total height of its rows, so all classes are shown at
		// once.
		setListViewHeightBasedOnChildren(iListView);
		iListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				CheckBox checkBox = (CheckBox) view
						.findViewById(R.id.class_checkbox);
				// The checkbox still shows the old state at this point, so the new state is its
				// negation. For example, tapping a ticked row at pos 2 sets classCheckBox[2] to
				// false, and the adapter redraws from the array.
				Boolean ifchecked = checkBox.isChecked();
				classCheckBox[pos] = !ifchecked;
				adapter.notifyDataSetChanged();
			}
		});

		iListView.setVisibility(View.VISIBLE);

		content_et = (EditText) view.findViewById(R.id.log_send_edit);

		reLayout = (RelativeLayout) view.findViewById(R.id.bq_rel);
		but_fb = (Button) view.findViewById(R.id.log_ok_btn);
		commit_view = (TextView) view.findViewById(R.id.fb_hint_up);
		num_view = (TextView) view.findViewById(R.id.tweet_pub_numberwords);
		AppUrl.addListener(content_et, num_view);

		but_fb.setOnClickListener(this);
		reLayout.setOnClickListener(this);

		img1_Layout = (RelativeLayout) view.findViewById(R.id.rel_img1);
		img2_Layout = (RelativeLayout) view.findViewById(R.id.rel_img2);
		img3_Layout = (RelativeLayout) view.findViewById(R.id.rel_img3);

		img1 = (ImageView) view.findViewById(R.id.up_img1);
		img2 = (ImageView) view.findViewById(R.id.up_img2);
		img3 = (ImageView) view.findViewById(R.id.up_img3);

		img1_Button = (Button) view.findViewById(R.id.up_img1_del);
		img2_Button = (Button) view.findViewById(R.id.up_img2_del);
		img3_Button = (Button) view.findViewById(R.id.up_img3_del);

		img1_Button.setOnClickListener(this);
		img2_Button.setOnClickListener(this);
		img3_Button.setOnClickListener(this);

		// All three thumbnail frames start hidden; a frame is shown only once its path slot is
		// filled.
		img1_Layout.setVisibility(View.GONE);
		img2_Layout.setVisibility(View.GONE);
		img3_Layout.setVisibility(View.GONE);

		return view;

	}
	
	// 各大统计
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

	StringBuilder sb;
	/**
	 * Appends the classid of each ticked row followed by a comma, then removes the last comma.
	 * With ids 11, 12 and 13 and the middle row unticked, the builder holds "11,13," and the
	 * method returns "11,13". It returns "" when there are no rows or none are ticked, and onClick
	 * treats "" as no class chosen.
	 */
	public String getIDs() {

		sb = new StringBuilder();

		if (classList.size() >= 1) {
			for (int i = 0; i < classList.size(); i++) {
				if (classCheckBox[i]) {
					sb.append(classList.get(i).getClassid()).append(",");
				}
			}
			// 删除最后一个，字符串的长度
			if (sb.length() > 0) {
				sb = sb.deleteCharAt(sb.lastIndexOf(","));
				Log.i("sb", sb.toString());
				return sb.toString();
			} else {
				return "";
			}
		} else {
			return "";
		}
	}

	StringBuilder nameBuilder;
	/**
	 * Same walk as getIDs but over class names, in the same row order, so recvname lines up item
	 * for item with recvid.
	 */
	public String getClaNames() {

		nameBuilder = new StringBuilder();

		if (classList.size() >= 1) {
			for (int i = 0; i < classList.size(); i++) {
				if (classCheckBox[i]) {
					nameBuilder.append(classList.get(i).getClassname()).append(
							",");
					;
				}
			}
			if (nameBuilder.length() > 0) {
				nameBuilder = nameBuilder.deleteCharAt(nameBuilder
						.lastIndexOf(","));
				Log.i("nameBuilder", nameBuilder.toString());
				return nameBuilder.toString();
			} else {
				return "";
			}

		} else {
			return "";
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left_icon:
			// The cast assumes the host activity is FBdynamicActivity.
			if (getActivity() != null)
				((FBdynamicActivity) getActivity()).toggle();
			break;
		case R.id.up_img1_del:// 删除图片
			// Deleting a photo frees its slot, puts the placeholder image back and hides its
			// frame. A later pick fills the lowest free slot, so after deleting slot 1 the next
			// photo goes there.
			img1_path = "";
			img1.setImageResource(R.drawable.hh);
			img1_Layout.setVisibility(View.GONE);
			break;
		case R.id.up_img2_del:
			img2_path = "";
			img2.setImageResource(R.drawable.hh);
			img2_Layout.setVisibility(View.GONE);
			break;
		case R.id.up_img3_del:
			img3_path = "";
			img3.setImageResource(R.drawable.hh);
			img3_Layout.setVisibility(View.GONE);
			break;
		case R.id.bq_rel:// 点击添加图片
			// The picker is offered only while at least one of the three slots is empty.
			if (img1_path.equals("") || img2_path.equals("")
					|| img3_path.equals("")) {
				ShowPickDialog();
			} else {
				if (getActivity() != null)
					Toast.makeText(getActivity(), "最多可以上传3张照片", Toast.LENGTH_LONG)
							.show();
			}
			break;
		case R.id.log_ok_btn:// 点击发布
			if (getActivity() != null) {
				if (content_et.getText().toString().trim().equals("")) {
					Toast.makeText(getActivity(), "请输入内容", Toast.LENGTH_LONG)
							.show();

				} else {
					// When offline, only a broadcast is sent; no request is built.
					if (!preCheckNetwork()) {
						Intent net_intent = new Intent(
								"com.alvalor.jxhd.CONNECT_INTERNET");
						getActivity().sendBroadcast(net_intent);
					} else {
						String ids = getIDs();
						String names = getClaNames();
						if (ids.equals("")) {
							Toast.makeText(getActivity(), "请选择班级",
									Toast.LENGTH_LONG).show();
						} else {
							// 点击发布
							but_fb.setEnabled(false);
							RequestParams paramMap = new RequestParams();
							try {
								paramMap.put("method", "PT_CLASS_DYN");
								paramMap.put("guid", "");
								try {
									// If encoding throws, userid is simply left out and the
									// request is still built and sent.
									paramMap.put("userid", DES.encode(
											"12345678",
											MyApplication.LoginUserName));
								} catch (Exception e1) {
									e1.printStackTrace();
								}

								paramMap.put("schid", MyApplication.Schid);
								paramMap.put("recvid", ids);
								paramMap.put("recvname", names);
								paramMap.put("content", content_et.getText()
										.toString());

								paramMap.put("ip", "");
								paramMap.put("token", ParamsMapUtil.token);
								// The photos go as "file", "file1" and "file2", in the order of the three slots; a
								// shrunk copy gets the part's number in its name, so two shrunk in the same second
								// stay apart.
								int fileCount = 0;
								for (String img_path : new String[] {img1_path, img2_path, img3_path})
								if (!img_path.equals("")) {
									String fileName = fileCount == 0 ? "file" : "file" + fileCount;
									fileCount++;
									FileInputStream fs = new FileInputStream(
											new File(img_path));
									try {
										// The byte count from available() is converted to
										// megabytes. For example, 3,145,728 bytes is 3.0 MB, which
										// is at or over 2.5, so that photo is shrunk before
										// sending; smaller files are sent unchanged.
										double size = (fs.available() / 1024.0 / 1024);
										Log.i("iii", size + "M    " + img_path);
										if (size < 2.5) {
											paramMap.put(fileName, new File(
													img_path));
											Log.i("pic", "----" + img_path);
										} else {
											Bitmap bitmap = PictureUtil
													.getSmallBitmap(img_path);
											File file = PictureUtil
													.saveMyBitmap(
															fileName.replace("file", "") + getPhotoFileName(),
															bitmap);
											paramMap.put(fileName, file);
											Log.i("pic",
													"----"
															+ file.getAbsolutePath());
										}
									} catch (IOException e) {
										e.printStackTrace();
									} finally {
										// An IOException while sizing skips only that photo. A
										// path that cannot be opened throws from the
										// FileInputStream constructor into the outer catch
										// instead, which ends the loop, so later photos are left
										// out while the post still goes ahead.
										fs.close();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

							commit_view.setVisibility(View.VISIBLE);
							num_view.setVisibility(View.GONE);
							// The loading text replaces the word count while the request runs;
							// both callbacks swap them back.
							AsyHttpUtil.post(ParamsMapUtil.com_page, paramMap,
									new AsyncHttpResponseHandler() {
										// On failure the button and word count come back. The
										// toast and the super call run only while the fragment is
										// still attached.
										public void onFailure(
												Throwable error, String content) {
											System.out.println("---" + content);
											but_fb.setEnabled(true);

											commit_view
													.setVisibility(View.GONE);
											num_view.setVisibility(View.VISIBLE);
											if (getActivity() != null) {
												Toast.makeText(getActivity(),
														"发布日志失败，请重试",
														Toast.LENGTH_LONG).show();
												super.onFailure(error, content);
											}
										};

										public void onSuccess(String response) {
											try {
												but_fb.setEnabled(true);
												String recode = JsonUtil
														.getReCodeFromJson(response);
												System.out.println("+++"
														+ response);
												commit_view
														.setVisibility(View.GONE);
												num_view.setVisibility(View.VISIBLE);
												// A return code of "0" counts as success: the text
												// and all three path slots are cleared and the
												// frames hidden before the activity is checked.
												if (recode.equals("0")) {
													content_et.setText("");
													img1_path = "";
													img2_path = "";
													img3_path = "";
													img1_Layout
															.setVisibility(View.GONE);
													img2_Layout
															.setVisibility(View.GONE);
													img3_Layout
															.setVisibility(View.GONE);

													// Returning here also skips the super.onSuccess call
													// at the end of the handler.
													if (getActivity() == null)
														return;

													Toast.makeText(
															getActivity(),
															"动态发布成功",
															Toast.LENGTH_LONG)
															.show();
													// Sends a broadcast that other screens can listen
													// for, then asks the host activity to close this
													// view.
													Intent refresh_intent = new Intent(
															"com.alvalor.xxt.REFRESH_MY");
													getActivity()
															.sendBroadcast(
																	refresh_intent);
													((FBdynamicActivity) getActivity())
															.closeview();
												} else {

													if (getActivity() == null)
														return;

													Toast.makeText(
															getActivity(),
															"发布日志失败，请重试",
															Toast.LENGTH_LONG)
															.show();
												}
											} catch (Exception e) {
												e.printStackTrace();
											}

											super.onSuccess(response);
										};
									});
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

	// 弹出对话框
	private void ShowPickDialog() {
		// The gallery uses request code 1; the camera uses request code 5 and first records its
		// output file in tempFile, since the result is read from that file.
		if (getActivity() != null)
			new AlertDialog.Builder(getActivity())
					.setTitle("上传照片...")
					.setNegativeButton("相册",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									Intent intent = new Intent(Intent.ACTION_PICK,
											null);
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
											"android.media.action.IMAGE_CAPTURE");
									// The file name is made from a timestamp with one-second
									// resolution and placed at the root of external storage.
									File currentFile = new File(Environment
											.getExternalStorageDirectory(),
											getPhotoFileName());
									tempFile = currentFile;
									intent.putExtra(
											MediaStore.EXTRA_OUTPUT,
											Uri.fromFile(currentFile));
									startActivityForResult(intent, 5);
								}
							}).show();
	}

	// 拍照及其从相册中获取返回图片 onActivityResult
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Requests 1 and 3 check only that data is present, not resultCode; requests 2 and 5 first
		// check that external storage is mounted.
		switch (requestCode) {
		case 1:
			if (data != null)
				startPhotoZoom(data.getData());
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK && data != null) {
				String sdStatus = Environment.getExternalStorageState();
				if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
					Log.i("sd", "没空间了");
					return;
				}
				startPhotoZoom(data.getData());
			}
			break;
		case 3:
			if (data != null) {
				try {
					setPicToView(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case 5:
			String sdStatus = Environment.getExternalStorageState();
			if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
				Log.i("sd", "手机没空间了");
				if (getActivity() != null)
					Toast.makeText(getActivity(), "手机没空间了", Toast.LENGTH_LONG)
							.show();
				return;
			}
			// A camera result is taken from tempFile only if the file exists, so a capture that
			// wrote nothing adds no photo. A null tempFile shows a retry toast instead.
			if (tempFile != null) {
				if (tempFile.exists()) {
					startPhotoZoom(Uri.fromFile(tempFile));
				}
			} else {
				if (getActivity() != null)
					Toast.makeText(getActivity(), "遇到点麻烦,请重试!",
							Toast.LENGTH_LONG).show();
				else
					return;
			}

			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 记录选中图片的路径并显示第一张
	public void startPhotoZoom(Uri uri) {
		// URIs whose path ends in .jpg, .png, .JPEG or .jpeg are used as file paths directly; any
		// other URI, for example a gallery content URI or one ending in ".JPG", is resolved to a
		// path through MediaStore's DATA column. The matching is case-sensitive, so ".JPG" and
		// ".PNG" take the query route.
		String p = uri.getPath();
		if (p.trim().endsWith(".jpg") || p.trim().endsWith(".png")
				|| p.trim().endsWith(".JPEG") || p.trim().endsWith(".jpeg")) {

			if (img1_path.equals("")) {
				img1_path = p;
				Log.i("r_p1", img1_path);
				flag = 1;
			} else if (!img1_path.equals("") && img2_path.equals("")) {
				img2_path = p;
				flag = 2;
				Log.i("r_p2", img2_path);
			} else if (!img1_path.equals("") && !img2_path.equals("")) {
				img3_path = p;
				flag = 3;
				Log.i("r_p3", img3_path);
			}

		} else {
			getActivity().getContentResolver();
			try {
				String[] proj = { MediaStore.Images.Media.DATA };
				CursorLoader loader = new CursorLoader(getActivity(), uri,
						proj, null, null, null);
				// The loader is run directly on the calling thread, so the cursor is read before
				// this method continues.
				Cursor cursor = loader.loadInBackground();
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();

				if (img1_path.equals("")) {
					img1_path = cursor.getString(column_index);
					flag = 1;
					Log.i("r_p1", img1_path);
				} else if (!img1_path.equals("") && img2_path.equals("")) {
					img2_path = cursor.getString(column_index);
					flag = 2;
					Log.i("r_p2", img2_path);
				} else if (!img1_path.equals("") && !img2_path.equals("")) {
					img3_path = cursor.getString(column_index);
					flag = 3;
					Log.i("r_p3", img3_path);
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Both bitmap caches are cleared before slot 1 is redrawn. After that, each filled slot is
		// displayed and its frame made visible, so one call can refresh all three thumbnails.
		if (!img1_path.equals("") && bitmapUtils != null) {
			bitmapUtils.clearCache();
			bitmapUtils.clearMemoryCache();
			bitmapUtils.display(img1, img1_path);
			Log.i("ii", img1_path);
			img1_Layout.setVisibility(View.VISIBLE);
		}
		if (!img2_path.equals("") && bitmapUtils != null) {
			bitmapUtils.display(img2, img2_path);
			img2_Layout.setVisibility(View.VISIBLE);
		}
		if (!img3_path.equals("") && bitmapUtils != null) {
			bitmapUtils.display(img3, img3_path);
			img3_Layout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Shows the "data" bitmap from the result extras in the slot given by flag. It changes only
	 * the preview; the path slots, and so what gets uploaded, stay the same.
	 */
	private void setPicToView(Intent picdata) throws Exception {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(photo);

			if (flag == 1) {
				img1.setImageDrawable(drawable);
				img1_Layout.setVisibility(View.VISIBLE);
			}
			if (flag == 2) {
				img2.setImageDrawable(drawable);
				img2_Layout.setVisibility(View.VISIBLE);
			}
			if (flag == 3) {
				img3.setImageDrawable(drawable);
				img3_Layout.setVisibility(View.VISIBLE);
			}

		}
	}

	public void OpenPic() {
		img1_Layout.setVisibility(View.VISIBLE);
	}

	/**
	 * Measures each row with no size limits, adds up their heights, and adds one divider height
	 * between each pair of rows. For example, 3 rows of 60 px with 2 px dividers give 180 + 2 × 2
	 * = 184. An empty adapter sets the height to 0.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		if (listAdapter.getCount() != 0) {
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		} else {
			params.height = 0;
			listView.setLayoutParams(params);
		}
	}

	// 生成照片文件名:IMG_Date.jpg
	private String getPhotoFileName() {
		// Two calls within the same second return the same name.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	// 网络判断
	private boolean preCheckNetwork() {
		// Returns true only when there is an active network that reports itself available. It
		// needs an attached activity, and onClick checks for one before calling.
		ConnectivityManager conManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();

		if (networkInfo != null) {
			return networkInfo.isAvailable();
		}
		return false;
	}

}
