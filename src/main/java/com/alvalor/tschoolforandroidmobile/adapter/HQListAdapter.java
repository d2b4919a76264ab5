/*
 * Builds rows for a history of asked questions. Each HQInfo row shows its submit and response
 * times, the question, the answer rendered from HTML, a status icon and a horizontal strip of
 * picture thumbnails. The row's comma-separated file path becomes a list of full URLs, with the
 * host chosen by ISCMCC from the current network and the mobtype given to the constructor. Tapping
 * a thumbnail hands that row's URL list and the tapped index to the hosting
 * HistroyQuestionActivity, so the context must be that activity. When mFlag is fromMsg, the first
 * mNum rows get a new marker.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.activity.HistroyQuestionActivity;
import com.alvalor.tschoolforandroidmobile.vo.HQInfo;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HQListAdapter extends BaseAdapter {

	private Context context;
	ArrayList<HQInfo> list;
	private LayoutInflater myInflater = null;
	private String mobtype;
	private int width;
	private int height;
	private String mFlag;
	private String mNum;
	private ImageLoader imageLoader;

	public HQListAdapter(Context context, ArrayList<HQInfo> list, int width,
			int height, String mobtype,String mFlag,String mNum) {
		this.context = context;
		this.list = list;
		this.mobtype = mobtype;
		myInflater = LayoutInflater.from(this.context);
		this.width = width;
		this.height = height;
		this.mFlag = mFlag;
		this.mNum = mNum;
		// displayImage in getView needs this singleton to be initialised already, for example by
		// HDZQListAdapter's constructor.
		this.imageLoader = ImageLoader.getInstance();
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

		View view = myInflater.inflate(R.layout.item_wdwt, null);
		final HQInfo hi = list.get(position);
		ImageView new_image = (ImageView) view.findViewById(R.id.new_image);
		// The marker shows only when the list was opened from messages and the row index is below
		// mNum. For example, mNum "3" marks rows 0 to 2. The && means mNum is parsed only in the
		// fromMsg case, where it must hold an integer.
		if ("fromMsg".equals(this.mFlag) && position < Integer.parseInt(this.mNum)) {
			new_image.setVisibility(View.VISIBLE);
		} else {
			new_image.setVisibility(View.GONE);
		}
		TextView asktimeTxt = (TextView) view.findViewById(R.id.asktimeTxt);
		asktimeTxt.setText(hi.getSubmittime());
		TextView restimeTxt = (TextView) view.findViewById(R.id.restimeTxt);
		restimeTxt.setText(hi.getResponsetime());
		TextView ask_str = (TextView) view.findViewById(R.id.ask_str);

		ask_str.setText(hi.getProbcontext());
		TextView answer_str = (TextView) view.findViewById(R.id.answer_str);
		answer_str.setText(Html.fromHtml(hi.getResultcontext()));
		ImageView statusimage = (ImageView) view
				.findViewById(R.id.statusimage);
		// Status "0", "1" and "2" each pick their own background drawable. Any other value sets no
		// background.
		if ("0".equals(hi.getStatus()))
			statusimage.setBackgroundResource(R.drawable.weichuli);
		else if ("1".equals(hi.getStatus()))
			statusimage.setBackgroundResource(R.drawable.chulizhong);
		else if ("2".equals(hi.getStatus()))
			statusimage.setBackgroundResource(R.drawable.yichuli);
		String filePath;
		String[] names;
		HorizontalScrollView hscrollview = (HorizontalScrollView) view
				.findViewById(R.id.hscrollview);
		filePath = list.get(position).getFilepath();
		// This row's own picture URLs: its thumbnails and their click read this list.
		final ArrayList<String> listFile = new ArrayList<String>();
		if (!"".equals(filePath) || filePath.length() != 0) {
			hscrollview.setVisibility(View.VISIBLE);
			// Splitting "a.jpg,b.jpg" gives two names. Each one gets the host prefix that ISCMCC
			// picks; ISCMCC is queried once per name.
			names = filePath.split("\\,");
			for (int i = 0; i < names.length; i++) {
				if (ISCMCC(context, mobtype))
					listFile.add("http://mobile-files.example/jxtfile/jxtfamwebhtm5/"
							+ names[i]);
				else
					listFile.add("http://files.example/jxtfile/jxtfamwebhtm5/"
							+ names[i]);
			}
			// A path made only of commas splits into no names, so the strip is hidden.
			if (listFile.size() > 0
					&& listFile.get(0).length() > 0) {
				hscrollview.setVisibility(View.VISIBLE);
				LinearLayout cameraLiner = (LinearLayout) view
						.findViewById(R.id.cameraLiner);
				LinearLayout image_layout;
				for (int i = 0; i < listFile.size(); i++) {
					// count holds a fixed copy of i, because the click listener cannot capture the
					// loop variable.
					final int count = i;
					image_layout = (LinearLayout) LayoutInflater.from(context)
							.inflate(R.layout.item_mzsp_image, null);
					ImageView iv = (ImageView) image_layout
							.findViewById(R.id.picture);
					ViewGroup.LayoutParams params = iv.getLayoutParams();
					// A lone picture is stretched to the row width minus 105 pixels; for example,
					// width 720 gives 615. Several pictures each get a 300 by 300 square in the
					// scrolling strip. The height is 300 in both cases.
					if (listFile.size() == 1) {
						params.height = 300;
						params.width = width - 105;
						iv.setLayoutParams(params);
					} else {
						params.height = 300;
						params.width = 300;
						iv.setLayoutParams(params);
					}
					iv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// If the constructor's context is not a HistroyQuestionActivity, this
							// cast throws ClassCastException on click.
							HistroyQuestionActivity hqActivity = (HistroyQuestionActivity) context;
							hqActivity.showPictures(listFile, count);
						}
					});

					this.imageLoader.displayImage(listFile.get(i), iv,
							ImageLoaderOption.getOption());

					cameraLiner.addView(image_layout);
				}

			} else
				hscrollview.setVisibility(View.GONE);
		} else {
			hscrollview.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Returns true only when the active network is not Wi-Fi and mobtype is YD or LT, in any
	 * letter case. With no active network at all, the mobtype test still decides. mobtype must be
	 * non-null whenever Wi-Fi is not active.
	 */
	protected static boolean ISCMCC(Context mContext,String mobtype) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return false;
		} else if ("YD".equals(mobtype.toUpperCase())
				|| "LT".equals(mobtype.toUpperCase()))
			return true;
		return false;
	}
}
