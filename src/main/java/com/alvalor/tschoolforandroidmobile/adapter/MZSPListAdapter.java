package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.activity.BaseActivity;
import com.alvalor.tschoolforandroidmobile.activity.JKYZActivity;
import com.alvalor.tschoolforandroidmobile.vo.MZSPInfo;
import com.alvalor.utils.ImageLoaderOption;
import com.alvalor.utils.PredicateLayout;

import java.util.ArrayList;

/**
 * Weekly menus: title, date, text and the menu's pictures. A picture tap opens the picture viewer
 * and the delete control asks to delete the menu, both through JKYZActivity. When opened from the
 * message centre (mFlag "fromMsg") the first mNum rows carry the new marker.
 */
public class MZSPListAdapter extends BaseAdapter {

	private Context context;
	ArrayList<MZSPInfo> list;
	private LayoutInflater myInflater = null;
	private int width;
	private String mFlag;
	private String mNum;
	private String mobtype;

	public MZSPListAdapter(Context context, ArrayList<MZSPInfo> list, int width, int height,
			String mFlag, String mNum, String mobtype) {
		this.context = context;
		this.list = list;
		this.width = width;
		this.mFlag = mFlag;
		this.mNum = mNum;
		this.mobtype = mobtype;
		myInflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row every time: pictures are appended with addView below.
		View view = myInflater.inflate(R.layout.item_mzsp, null);
		final MZSPInfo mi = list.get(position);

		ImageView new_image = (ImageView) view.findViewById(R.id.new_image);
		// mNum is parsed only for "fromMsg"; with mNum "2", rows 0 and 1 are marked.
		if ("fromMsg".equals(mFlag) && position < Integer.parseInt(mNum)) {
			new_image.setVisibility(View.VISIBLE);
		} else {
			new_image.setVisibility(View.GONE);
		}

		TextView title_str = (TextView) view.findViewById(R.id.title_str);
		title_str.setText(mi.getTitle());
		TextView date_str = (TextView) view.findViewById(R.id.date_str);
		date_str.setText("日期：" + mi.getSubmittime());
		TextView content_str = (TextView) view.findViewById(R.id.content_str);
		content_str.setText(mi.getContent());

		// imgurl is a comma-separated list of file names, as on the detail screen.
		if (mi.getImgurl() != null && mi.getImgurl().length() > 0) {
			final ArrayList<String> urls = getImageList(mi.getImgurl());
			PredicateLayout scroll_layout = (PredicateLayout) view.findViewById(R.id.scroll_layout);
			for (int i = 0; i < urls.size(); i++) {
				final int count = i;
				LinearLayout image_layout = (LinearLayout) myInflater.inflate(
						R.layout.item_mzsp_image, null);
				ImageView iv = (ImageView) image_layout.findViewById(R.id.picture);
				ViewGroup.LayoutParams params = iv.getLayoutParams();
				// Squares of 9/30 of the screen width, e.g. 324 px on a 1080 px screen.
				params.height = width * 9 / 30;
				params.width = width * 9 / 30;
				iv.setLayoutParams(params);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (context instanceof JKYZActivity) {
							((JKYZActivity) context).showPictures(urls, count);
						}
					}
				});
				ImageLoaderOption.imageLoader.displayImage(urls.get(i), iv, ImageLoaderOption.option);
				scroll_layout.addView(image_layout);
			}
		}

		LinearLayout del_layout = (LinearLayout) view.findViewById(R.id.del_layout);
		del_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (context instanceof JKYZActivity) {
					((JKYZActivity) context).showDelMZSPDialog(mi.getMsgid());
				}
			}
		});
		return view;
	}

	/**
	 * Full URLs of the file names in imgurl, on the host that ISCMCC picks for mobtype.
	 */
	private ArrayList<String> getImageList(String imgurl) {
		ArrayList<String> imageUrlList = new ArrayList<String>();
		String[] imageNames = imgurl.split(",");
		for (int i = 0; i < imageNames.length; i++) {
			if (BaseActivity.ISCMCC(context, mobtype)) {
				imageUrlList.add("http://fileserver1.example/jxtfile/jxtfamwebhtm5/" + imageNames[i]);
			} else {
				imageUrlList.add("http://fileserver2.example/jxtfile/jxtfamwebhtm5/" + imageNames[i]);
			}
		}
		return imageUrlList;
	}
}
