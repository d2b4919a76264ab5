/*
 * Lets a teacher create a photo album, or edit an existing one, on a single form. onCreate first
 * looks up the views, then binds the listeners, then runs ensureUI. ensureUI reads the launching
 * intent, and only when it carries both "albumid" and "albumtitle" does it switch the shared tag
 * to edit mode and fill in the form. The confirm button checks the name and then calls newGallery
 * or alterGallery according to tag. Both requests send the trimmed name, the first class's id and
 * the isPublic flag chosen on the two rows, and on success they set RESULT_OK and close the
 * screen.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.UserClass;

/**
 * 新建相册
 */
public class NewGalleryActivity extends BaseActivity {

	/**
	 * 公开、不公开两个选项的父布局
	 */
	private RelativeLayout allSeeLayout, oneSeeLayout;
	/**
	 * 取消，新建,标题
	 */
	private TextView cancelTxt, newTxt, title;
	/**
	 * 名称
	 */
	private EditText nameEdit;
	/**
	 * 公开、不公开的勾选标记
	 */
	private ImageView imgGou1, imgGou2;
	/**
	 * 相册ID
	 */
	private String albumid;
	/**
	 * 区分创建相册还是编辑相册
	 */
	private int tag = 0;
	/**
	 * 是否公开
	 */
	private int isPublic = 1;

	/**
	 * 日志标签
	 */
	private final String TAG = NewGalleryActivity.class.getSimpleName();

	/**
	 * The order of these calls matters: bindListener and ensureUI both use the fields that
	 * findViews fills, and ensureUI's performClick only has an effect once the row listeners are
	 * bound.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_gallery);
		findViews();
		bindListener();
		ensureUI();
	}

	private void findViews() {
		nameEdit = (EditText) findViewById(R.id.name_edit);
		imgGou1 = (ImageView) findViewById(R.id.img_gou1);
		imgGou2 = (ImageView) findViewById(R.id.img_gou2);
		allSeeLayout = (RelativeLayout) findViewById(R.id.all_see_layout);
		oneSeeLayout = (RelativeLayout) findViewById(R.id.one_see_layout);
		cancelTxt = (TextView) findViewById(R.id.jzkt_backButton);
		newTxt = (TextView) findViewById(R.id.newmessageButton);
		title = (TextView) findViewById(R.id.title);
	}

	private void bindListener() {
		// 公开
		allSeeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only one check mark shows at a time; isPublic 1 is later sent as the string "1".
				imgGou1.setVisibility(View.VISIBLE);
				imgGou2.setVisibility(View.INVISIBLE);
				isPublic = 1;
			}
		});
		// 不公开
		oneSeeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				imgGou1.setVisibility(View.INVISIBLE);
				imgGou2.setVisibility(View.VISIBLE);
				isPublic = 0;
			}
		});
		// 取消
		cancelTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 修改或者创建
		newTxt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Because of trim, a name made only of spaces counts as empty and nothing is sent.
				if ("".equals(nameEdit.getText().toString().trim())) {
					Toast.makeText(NewGalleryActivity.this, "请输入相册名称！",
							Toast.LENGTH_LONG).show();
				} else {
					// tag 0 creates and tag 1 edits; any other value makes the button do nothing.
					if (tag == 0) {
						newGallery();
					} else if (tag == 1) {
						alterGallery();
					}
				}
			}
		});
	}

	private void ensureUI() {
		// 获取传递过来的值albumtitle
		albumid = getIntent().getStringExtra("albumid");
		String name = getIntent().getStringExtra("albumtitle");
		// If only one of the two extras is present, the screen stays in create mode with the
		// default public setting.
		if (albumid != null && name != null) {
			// 1编辑相册，0新增相册
			tag = 1;
			newTxt.setText("确定修改");
			nameEdit.setText(name);
			title.setText("编辑相册");
			// A private album keeps its privacy unless the public row is tapped.
			if ("0".equals(getIntent().getStringExtra("ispublic"))) {
				// performClick runs the listener bound in bindListener, so it hides the first
				// mark, shows the second and sets isPublic to 0. Any other "ispublic" value keeps
				// the default public state.
				oneSeeLayout.performClick();
			}
		}
	}

	/**
	 * 新建相册
	 */
	public void newGallery() {
		// Both callbacks dismiss this dialog, whether the request succeeds or fails.
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String json) {
				dismissProgressDialog();
				Log.i(TAG, json);
				Toast.makeText(NewGalleryActivity.this, "创建相册成功!",
						Toast.LENGTH_LONG).show();
				// The result intent carries no extras, so the caller only learns that an album was
				// created.
				setResult(RESULT_OK, new Intent(
						NewGalleryActivity.this, MyPhotoActivity.class));
				finish();
			}

			@Override
			public void onFailure(String message) {
				// On failure the form stays open with its input, so the user can try again.
				Log.i(TAG, message);
				dismissProgressDialog();
				Toast.makeText(NewGalleryActivity.this, "创建相册失败!",
						Toast.LENGTH_LONG).show();
			}
		}).newGallery(myApp.getUserSchool().getTeacherid(),
				myApp.getUserSchool().getSchid(),
				nameEdit.getText().toString().trim(), "",
				myApp.getClassList().get(0).getClassid(), isPublic + "",
				myApp.getUserSchool().getAreaid(),
				ISCMCC(NewGalleryActivity.this,myApp.getUserSchool().getMobtype()));
	}

	/**
	 * 编辑相册
	 */
	public void alterGallery() {
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String json) {
				Log.i(TAG, json);
				dismissProgressDialog();
				Toast.makeText(NewGalleryActivity.this, "相册编辑成功",
						Toast.LENGTH_LONG).show();
				// Unlike creation, the result carries the new trimmed name under "albumtitle", so
				// the caller can show it without reloading.
				Intent intent = new Intent(NewGalleryActivity.this,
						NewGalleryActivity.class);
				// 返回的相册名称
				intent.putExtra("albumtitle", nameEdit.getText().toString()
						.trim());
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public void onFailure(String message) {
				Log.i(TAG, message);
				dismissProgressDialog();
				Toast.makeText(NewGalleryActivity.this, "相册编辑失败",
						Toast.LENGTH_LONG).show();
			}
		}).alterGalleryName(myApp.getUserSchool().getTeacherid(),
				myApp.getUserSchool().getSchid(),
				myApp.getUserSchool().getAreaid(), albumid,
				nameEdit.getText().toString().trim(),
				"",
				// 默认新建到第一个班级上
				myApp.getClassList().get(0).getClassid(),
				// 是否公开: the album's own setting until a row is tapped
				isPublic + "",
				ISCMCC(NewGalleryActivity.this,
						myApp.getUserSchool().getMobtype()));
	}
}
