/*
 * onCreate lays the intent extras over default values, binds the views and their click handlers,
 * shows the initial like and collect state, and then calls getData. A successful load overwrites
 * the title, banner, counts and the three state fields iszan, iscollect and zannum. giveZan and
 * collection read those same fields to choose between doing and undoing, and after a successful
 * request they update the fields locally instead of reloading. showState is the one place where
 * those fields are rendered.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.GridViewAdapter;
import com.alvalor.tschoolforandroidmobile.vo.ActivityDetailBean;
import com.alvalor.utils.ImageLoaderOption;
import com.alvalor.utils.JSONUtils;

import java.util.ArrayList;

/**
 * 活动详情: one theme activity of the activity zone, loaded by its id (B_Get_Theme_Detail into
 * ActivityDetailBean): title, banner, period, text, counts of posts / likes / reads, and its
 * pictures in a grid (GridViewAdapter; a tap opens ShowPictureActivity). It can be liked
 * (B_Parise_Theme) and collected (B_Shoucang_Theme; the saved list is SCHDFragment), type "0"
 * doing and "1" undoing either. HDZQActivity, SCHDFragment and SubjectActivityFragment pass
 * themeid, themetitle, banner, classid, classname, areaid and jxtcode; MainActivity's banner
 * passes the id as "themid" with classid.
 */
public class ActivityDetailActivity extends BaseActivity {
	private TextView back_str;
	private TextView title_str;
	private ImageView banner_image;
	private TextView time_str;
	private TextView content_str;
	private TextView dynnum_str, zannum_str, ydnum_str;
	private TextView zan_str, sc_str;
	private GridView gridview;
	private GridViewAdapter gridViewAdapter;
	private ArrayList<String> imageList = new ArrayList<String>();
	private ArrayList<String> lshowimgList = new ArrayList<String>();
	/**
	 * Remains "" if neither "themeid" nor "themid" is passed.
	 */
	private String themeid = "";
	private String areaid = "";
	private String themetitle = "";
	private String banner = "";
	/**
	 * "1" means liked, and any other value means not liked. iscollect follows the same rule.
	 */
	private String iszan = "0";
	private String iscollect = "0";
	private int zannum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is only printed, so the screen can stay partly bound.
		try {
			setContentView(R.layout.activity_activity_detail);
			// Defaults to the user's school area, and the "areaid" extra overrides it.
			areaid = myApp.getUserSchool().getAreaid();
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				// When both keys are present, "themeid" wins over "themid".
				if (bundle.getString("themeid") != null) {
					themeid = bundle.getString("themeid");
				} else if (bundle.getString("themid") != null) {
					themeid = bundle.getString("themid");
				}
				if (bundle.getString("areaid") != null) {
					areaid = bundle.getString("areaid");
				}
				if (bundle.getString("themetitle") != null) {
					themetitle = bundle.getString("themetitle");
				}
				if (bundle.getString("banner") != null) {
					banner = bundle.getString("banner");
				}
			}
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			title_str = (TextView) findViewById(R.id.title_str);
			title_str.setText(themetitle);
			banner_image = (ImageView) findViewById(R.id.banner_image);
			// The banner passed in is shown right away, before the detail response can replace it.
			if (banner.length() > 0) {
				ImageLoaderOption.imageLoader.displayImage(banner, banner_image, ImageLoaderOption.option);
			}
			time_str = (TextView) findViewById(R.id.time_str);
			content_str = (TextView) findViewById(R.id.content_str);
			dynnum_str = (TextView) findViewById(R.id.dynnum_str);
			zannum_str = (TextView) findViewById(R.id.zannum_str);
			ydnum_str = (TextView) findViewById(R.id.ydnum_str);
			gridview = (GridView) findViewById(R.id.gridview);
			gridViewAdapter = new GridViewAdapter(this, imageList);
			gridview.setAdapter(gridViewAdapter);
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Large images are used only when their count equals the grid's count, so a
					// position points to the same picture in both lists. For example, with 3 grid
					// images and 2 large ones, the grid list is used.
					showPictures(lshowimgList.size() == imageList.size() ? lshowimgList : imageList, position);
				}
			});
			zan_str = (TextView) findViewById(R.id.zan_str);
			zan_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					giveZan();
				}
			});
			sc_str = (TextView) findViewById(R.id.sc_str);
			sc_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					collection();
				}
			});
			// Called before loading, so the buttons read "赞" and "收藏" with a count of 0 until the
			// response arrives.
			showState();
			getData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showState() {
		zan_str.setText("1".equals(iszan) ? "取消赞" : "赞");
		sc_str.setText("1".equals(iscollect) ? "取消收藏" : "收藏");
		zannum_str.setText(zannum + "");
	}

	private void getData() {
		// The dialog is dismissed in both the success and failure paths.
		showProgressDialog();
		new Api(this, new CallBack() {
			@Override
			public void onSuccess(String response) {
				dismissProgressDialog();
				Log.i("test", "response = " + response);
				ActivityDetailBean bean;
				try {
					// On a parse error the screen keeps what onCreate showed.
					bean = JSONUtils.fromJson(response, ActivityDetailBean.class);
				} catch (Exception e) {
					return;
				}
				// Only a reCode of "0" with at least one entry is used, and only the first entry
				// is read.
				if (bean == null || !"0".equals(bean.getReCode()) || bean.getReObj() == null
						|| bean.getReObj().size() == 0) {
					return;
				}
				ActivityDetailBean.FirstArray detail = bean.getReObj().get(0);
				if (detail.getThemetitle() != null) {
					title_str.setText(detail.getThemetitle());
				}
				if (detail.getShowimg() != null && detail.getShowimg().length() > 0) {
					ImageLoaderOption.imageLoader.displayImage(detail.getShowimg(), banner_image,
							ImageLoaderOption.option);
				}
				// Missing times print as " - ".
				time_str.setText(text(detail.getBegintime()) + " - " + text(detail.getEndtime()));
				// The theme content is rendered as HTML.
				content_str.setText(Html.fromHtml(text(detail.getThemecontent())));
				dynnum_str.setText(text(detail.getDynnum()));
				ydnum_str.setText(text(detail.getYdnum()));
				try {
					// A null or non-numeric like count becomes 0, because Integer.parseInt(null)
					// also throws NumberFormatException.
					zannum = Integer.parseInt(detail.getZannum());
				} catch (NumberFormatException e) {
					zannum = 0;
				}
				iszan = text(detail.getIszan());
				iscollect = text(detail.getIscollect());
				showState();
				// The adapter holds this same imageList instance, so the lists are cleared and
				// refilled in place and then notified at the end.
				imageList.clear();
				lshowimgList.clear();
				if (detail.getImagelist() != null) {
					for (ActivityDetailBean.FirstArray.ThirdArray image : detail.getImagelist()) {
						// Empty URLs are skipped, which can leave the two lists with different
						// sizes.
						if (image.imgURL != null && image.imgURL.length() > 0) {
							imageList.add(image.imgURL);
						}
					}
				}
				if (detail.getLshowimg() != null) {
					for (ActivityDetailBean.FirstArray.SecondArray image : detail.getLshowimg()) {
						if (image.imgURL != null && image.imgURL.length() > 0) {
							lshowimgList.add(image.imgURL);
						}
					}
				}
				gridViewAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure(String message) {
				dismissProgressDialog();
				Log.i("test", "message = " + message);
			}
		}).activity_detail(myApp.getUserSchool().getTeacherid(), areaid, themeid,
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * Turns null into "", so missing values never print as "null".
	 */
	private static String text(String s) {
		return s == null ? "" : s;
	}

	/** Likes the theme (type "0"), or takes the like back (type "1") when it is liked. */
	private void giveZan() {
		// Captured before the request, so the result applies to the state shown when the user
		// tapped.
		final boolean cancel = "1".equals(iszan);
		showProgressDialog();
		new Api(this, actionCallBack("reCode", Toast.LENGTH_SHORT, new Runnable() {
			@Override
			public void run() {
				iszan = cancel ? "0" : "1";
				// For example, 5 likes while liked: cancel gives 4, and a new like gives 6.
				zannum = cancel ? zannum - 1 : zannum + 1;
				showState();
				Toast.makeText(ActivityDetailActivity.this, cancel ? "已取消赞" : "点赞成功",
						Toast.LENGTH_SHORT).show();
			}
		})).giveZan(myApp.getUserSchool().getTeacherid(), areaid, themeid, cancel ? "1" : "0",
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	/** Collects the theme (type "0"), or removes it from the collection (type "1"). */
	private void collection() {
		// Same do-or-undo choice as giveZan, but no count changes.
		final boolean cancel = "1".equals(iscollect);
		showProgressDialog();
		new Api(this, actionCallBack("reCode", Toast.LENGTH_SHORT, new Runnable() {
			@Override
			public void run() {
				iscollect = cancel ? "0" : "1";
				showState();
				Toast.makeText(ActivityDetailActivity.this, cancel ? "已取消收藏" : "收藏成功",
						Toast.LENGTH_SHORT).show();
			}
		})).collection_ZTHD(myApp.getUserSchool().getTeacherid(), areaid, themeid, cancel ? "1" : "0",
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}

	/**
	 * count is the index of the tapped picture, which the viewer starts from.
	 */
	public void showPictures(ArrayList<String> list, int count) {
		openPictures(this, list, count);
	}
}
