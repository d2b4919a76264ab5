/*
 * Runs a feedback screen with two modes that the bottom buttons switch between: a form for a
 * question text plus attached photos, and a list of common questions loaded from the server.
 * Photos come from the camera or from a gallery chooser, both started for a result, and
 * onActivityResult appends their paths to photoPathList. That list is shared by the grid adapter,
 * the picture preview and the submit call. imageUrlTemp carries the camera output path across a
 * possible recreation of the activity through the saved instance state.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.CJQListAdapter;
import com.alvalor.tschoolforandroidmobile.adapter.PhotoGridviewAdapter;
import com.alvalor.tschoolforandroidmobile.vo.CJQInfo;
import com.alvalor.tschoolforandroidmobile.vo.Photo;
import com.alvalor.utils.JSONUtils;
import com.king.simplephotochoose.activity.PhotoFolderAndChooserActivity;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问题反馈
 */
public class WTFKActivity extends BaseActivity {
	private Button myquestion_button;
	private Button question_button;
	private TextView back_str;
	private TextView send_str;
	private EditText wenti_edit;
	private LinearLayout tijiao_layout, tijiao_button_layout, xianLayout;
	private ListView body_list;
	private ArrayList<CJQInfo> cjqInfos;
	private CJQListAdapter cjqListAdapter;
	private GridView gridView;
	private PhotoGridviewAdapter pga;
	/**
	 * Request code for the camera capture, matched in onActivityResult against the returned code.
	 */
	private static int RESULT_LEFT_TAKE_IMAGE = 1002;
	/**
	 * The grid adapter is built on this same list instance, so every add or remove here shows in
	 * the grid once notifyDataSetChanged is called.
	 */
	private ArrayList<String> photoPathList = new ArrayList<String>();// 图片集
	private TextView title_str;
	private ImageView leftAddImageButton;
	/**
	 * Target file of the pending camera capture, set before the camera starts and read when its
	 * result arrives.
	 */
	private String imageUrlTemp;
	private static final String TAG = "WTFKActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending capture path, so a result delivered to a recreated activity still
		// knows which file the camera wrote.
		if (savedInstanceState != null) {
			imageUrlTemp = savedInstanceState.getString("imageUrlTemp");
		}
		// Any exception during setup is only printed, which can leave later views unassigned and
		// their listeners unset.
		try {
			setContentView(R.layout.activity_wtfk);
			title_str = (TextView) findViewById(R.id.title_str);
			cjqInfos = new ArrayList<CJQInfo>();
			cjqListAdapter = new CJQListAdapter(this, cjqInfos);
			body_list = (ListView) findViewById(R.id.body_list);
			body_list.setAdapter(cjqListAdapter);
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});

			tijiao_button_layout = (LinearLayout) findViewById(R.id.tijiao_button_layout);
			wenti_edit = (EditText) findViewById(R.id.wenti_edit);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(wenti_edit.getWindowToken(), 0);
			tijiao_layout = (LinearLayout) findViewById(R.id.tijiao_layout);
			tijiao_layout.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					// Submitting needs trimmed, non-empty text; only whitespace counts as empty
					// and shows a toast instead of sending.
					for (int i = 0; i < photoPathList.size(); i++) {
						Log.i(TAG, photoPathList.get(i));
					}
					if (wenti_edit.getText().toString().trim().isEmpty()) {
						Toast.makeText(WTFKActivity.this, "请先输入问题内容",
								Toast.LENGTH_SHORT).show();
					} else {
						addQuestion(wenti_edit.getText().toString().trim());
					}
				}
			});
			photoPathList.clear();
			gridView = (GridView) findViewById(R.id.gridview);
			pga = new PhotoGridviewAdapter(this, photoPathList);
			gridView.setAdapter(pga);
			gridView.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, final View view,
						int position, long id) {
					// The preview receives every photo in grid order, and the tapped position is
					// passed as the index to start from.
					ArrayList<Photo> photoList = getPhotoList();
					Intent i = new Intent();
					i.setClass(WTFKActivity.this, ShowPictureActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("photoList", photoList);
					b.putInt("count", position);
					i.putExtras(b);
					startActivity(i);
				}
			});
			gridView.setOnItemLongClickListener(new OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View view, int position, long id) {
					// A long press removes that photo and recomputes the add button, e.g. removing
					// one of five leaves four and shows the button again.
					photoPathList.remove(position);
					pga.notifyDataSetChanged();
					if (photoPathList.size() >= 5) {
						leftAddImageButton.setVisibility(View.GONE);
					} else {
						leftAddImageButton.setVisibility(View.VISIBLE);
					}

					return true;
				}
			});

			// The grid listeners above read this field only when they fire, which is after this
			// assignment.
			leftAddImageButton = (ImageView) findViewById(R.id.leftAddImageButton);
			leftAddImageButton.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					showPhoto();
				}
			});
			send_str = (TextView) findViewById(R.id.send_str);
			send_str.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(WTFKActivity.this,
							HistroyQuestionActivity.class));
				}
			});
			xianLayout = (LinearLayout) findViewById(R.id.xianLayout);

			setBottomBar();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wires the two bottom tabs; the feedback tab starts selected, matching the initial layout.
	 * Each tab sets the same group of views to opposite visibility.
	 */
	private void setBottomBar() {

		myquestion_button = (Button) findViewById(R.id.myquestion_button);
		myquestion_button.setSelected(true);
		myquestion_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				myquestion_button.setSelected(true);
				question_button.setSelected(false);
				tijiao_button_layout.setVisibility(View.VISIBLE);
				wenti_edit.setVisibility(View.VISIBLE);
				body_list.setVisibility(View.GONE);
				title_str.setText("我要反馈");
				gridView.setVisibility(View.VISIBLE);
				// The add button stays hidden when the form reappears with five or more photos
				// already attached.
				leftAddImageButton.setVisibility(photoPathList.size() >= 5 ? View.GONE : View.VISIBLE);
				xianLayout.setVisibility(View.VISIBLE);
			}
		});

		question_button = (Button) findViewById(R.id.question_button);
		question_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				myquestion_button.setSelected(false);
				question_button.setSelected(true);
				// Called on every tap of this tab, but it only reaches the server while the
				// question list is still empty.
				getQusetion();
				tijiao_button_layout.setVisibility(View.GONE);
				wenti_edit.setVisibility(View.GONE);
				body_list.setVisibility(View.VISIBLE);
				title_str.setText("常见问题");
				gridView.setVisibility(View.GONE);
				leftAddImageButton.setVisibility(View.GONE);
				xianLayout.setVisibility(View.GONE);

			}
		});

	}

	/**
	 * Fetches common questions only when none are loaded, so repeated tab switches reuse the list.
	 * On success with retCode 0, each entry of retObj is parsed into a CJQInfo and appended. A
	 * JSON error is swallowed and leaves the list unchanged. An empty server reply also keeps the
	 * list empty, so the next tap fetches again.
	 */
	protected void getQusetion() {
		if (cjqInfos.size() == 0) {
			showProgressDialog();
			new Api(this, new CallBack() {

				public void onSuccess(String response) {
					Log.i("test", "response = " + response);
					dismissProgressDialog();
					try {
						JSONObject jsonObject = new JSONObject(response);
						if (jsonObject.has("retCode")) {
							if (jsonObject.getInt("retCode") == 0) {
								JSONArray jsonArray = jsonObject
										.getJSONArray("retObj");
								for (int i = 0; i < jsonArray.length(); i++) {
									CJQInfo cji = JSONUtils.fromJson(
											jsonArray.getString(i),
											CJQInfo.class);
									cjqInfos.add(cji);
								}
								if (!cjqInfos.isEmpty()) {
									Log.i("11111111111111", cjqInfos.get(0)
											.getAnswer());
								}
								cjqListAdapter.notifyDataSetChanged();
							}
						}
					} catch (JSONException e) {
					}
				}

				public void onFailure(String message) {
					Log.i("test", "message = " + message);
					dismissProgressDialog();
				}
			}).getQuestionList2(ISCMCC(this, myApp.getUserSchool().getMobtype()));
		}
	}

	private void addQuestion(String probcontext) {
		showProgressDialog();
		for (int j = 0; j < photoPathList.size(); j++) {
			Log.e("photoList=", photoPathList.get(j));
		}
		ArrayList<String> sendPhotoList = new ArrayList<String>();
		// Copies the paths in reverse order, e.g. [a, b, c] is sent as [c, b, a].
		for (int i = photoPathList.size() - 1; i >= 0; i--) {
			sendPhotoList.add(photoPathList.get(i));
		}
		// The upload takes the area and teacher ids from USERSCHOOL, the trimmed text, a fixed
		// client label, the reversed photo paths and the ISCMCC flag. Only retCode 0 resets the
		// form; a missing retCode, any other code or unparsable JSON each show a retry toast.
		new Api(this, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("test12", "response = " + responseInfo.result);
				dismissProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					if (jsonObject.has("retCode")) {
						if (jsonObject.getInt("retCode") == 0) {
							Toast.makeText(WTFKActivity.this, "提交成功",
									Toast.LENGTH_SHORT).show();
							wenti_edit.setText("");
							photoPathList.clear();
							// A fresh adapter over the now-empty list redraws the grid without the
							// sent photos.
							pga = new PhotoGridviewAdapter(WTFKActivity.this,
									photoPathList);
							gridView.setAdapter(pga);
							leftAddImageButton.setVisibility(View.VISIBLE);
							// peekDecorView can return null when the window has no decor view yet,
							// hence the check before hiding the keyboard.
							View view = getWindow().peekDecorView();
							if (view != null) {
								InputMethodManager inputmanger = (InputMethodManager) WTFKActivity.this
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								inputmanger.hideSoftInputFromWindow(
										view.getWindowToken(), 0);
							}
						} else {
							Toast.makeText(WTFKActivity.this, "提交失败，请重试",
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(WTFKActivity.this, "提交失败，请重试",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Toast.makeText(WTFKActivity.this, "提交失败，请重试",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				dismissProgressDialog();
				Toast.makeText(WTFKActivity.this, "操作失败，请重试",
						Toast.LENGTH_SHORT).show();
			}
		}).addAdvice_new(USERSCHOOL.getAreaid(), USERSCHOOL.getTeacherid(), probcontext, "android客户端",
				sendPhotoList, ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Shows the photo source menu as a non-cancelable dialog sized to the full display and
	 * anchored to the bottom. The inflated view covers the whole window, and releasing a touch
	 * above pop_layout dismisses the dialog.
	 */
	private void showPhoto() {
		int width = getWindowManager()
				.getDefaultDisplay().getWidth();
		int height = getWindowManager()
				.getDefaultDisplay().getHeight();
		final View view = LayoutInflater.from(this)
				.inflate(R.layout.alert_dialog, null);
		final AlertDialog dialog = new AlertDialog.Builder(this)
				.setCancelable(false).show();
		dialog.getWindow().setLayout(width, height);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.getWindow().setWindowAnimations(R.style.mystyle);
		dialog.getWindow().setContentView(view);
		view.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// popTop and y are both measured in the inflated view's coordinates, so y < popTop
				// means the touch ended in the area above the menu.
				int popTop = view.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < popTop) {
						dialog.dismiss();
					}
				}
				// Returning true consumes every touch on the backdrop, including the ones that do
				// not dismiss.
				return true;
			}
		});
		// 照相
		Button btn_take_photo = (Button) view
				.findViewById(R.id.btn_take_photo);
		btn_take_photo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				doTakePhotoViaCamera(RESULT_LEFT_TAKE_IMAGE);
				dialog.cancel();
			}
		});
		// 从相册中取
		Button btn_pick_photo = (Button) view
				.findViewById(R.id.btn_pick_photo);
		btn_pick_photo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(WTFKActivity.this,
						PhotoFolderAndChooserActivity.class);
				Bundle b = new Bundle();
				// Passes how many photos are already attached, so the chooser is told the current
				// count.
				b.putInt("count", photoPathList.size());
				i.putExtras(b);
				// Request code 0xca is matched in onActivityResult to read the chosen paths.
				startActivityForResult(i, 0xca);
				dialog.cancel();
			}
		});
		// 取消
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * Wraps each path in a Photo for the preview, using the path for two fields and empty strings
	 * for the other three.
	 */
	private ArrayList<Photo> getPhotoList() {
		ArrayList<Photo> list = new ArrayList<Photo>();
		for (int i = 0; i < photoPathList.size(); i++) {
			Photo p = new Photo("", photoPathList.get(i),
					photoPathList.get(i), "", "");
			list.add(p);
		}
		return list;
	}

	/**
	 * Creates the upload folder under external storage when it is absent and returns its absolute
	 * path.
	 */
	public String getUploadMediaPath() {
		File f = new File(Environment.getExternalStorageDirectory()
				+ "/eschool/uploadMedia/");
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}

	/**
	 * 调用系统相机拍照
	 */
	private void doTakePhotoViaCamera(int result) {
		File file = new File(getUploadMediaPath());
		if (!file.exists())
			file.mkdirs();

		// A millisecond timestamp in the file name gives each capture its own file.
		imageUrlTemp = file.getAbsolutePath() + "/tmp_upload_"
				+ System.currentTimeMillis() + ".jpg";

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to this file URI instead of returning it in the result
		// intent.
		Uri mImageCaptureUri = Uri.fromFile(new File(imageUrlTemp));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
		Log.i("test", "imageUrlTemp=" + imageUrlTemp);
		startActivityForResult(intent, result);
	}

	/**
	 * Handles the camera and gallery results, then recomputes the add button after every result,
	 * including cancelled ones.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESULT_LEFT_TAKE_IMAGE && resultCode == RESULT_OK) {// 拍照
			Log.i(TAG, "RESULT_OK=" + imageUrlTemp);
			photoPathList.add(imageUrlTemp);
			pga.notifyDataSetChanged();
		}
		if (requestCode == 0xca && resultCode == RESULT_OK) {// 从图库中选择
			// The gallery returns its picks in the "addList" extra, and a single batch can push
			// the count past five; the check below then hides the add button.
			photoPathList.addAll(data.getStringArrayListExtra("addList"));
			Log.i(TAG, "图册" + data.getStringArrayListExtra("addList"));
			pga.notifyDataSetChanged();
		}

		if (photoPathList.size() >= 5) {
			leftAddImageButton.setVisibility(View.GONE);
		} else {
			leftAddImageButton.setVisibility(View.VISIBLE);
		}

	}

	@Override
	// 保存临时地址，，临时拍照图片地址
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Stores the pending capture path so onCreate can restore it if the activity is destroyed
		// while the camera is open.
		savedInstanceState.putString("imageUrlTemp", imageUrlTemp);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only delegates to the superclass and makes no changes of its own on configuration
		// change.
		super.onConfigurationChanged(newConfig);
	}
}
