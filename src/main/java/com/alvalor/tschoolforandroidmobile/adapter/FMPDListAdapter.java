/*
 * Renders board entries as rows with a name, intro, icon, click count and post count. The icon is
 * loaded from one of two image hosts, chosen by ISCMCC from the connection type and carrier code.
 * Some board names also get a fixed background drawable. An optional areaid, set after
 * construction, decides whether row 0 shows a fixed name.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.vo.FMPD;
import com.alvalor.utils.ImageLoaderOption;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FMPDListAdapter extends BaseAdapter {

	private Context context;
	ArrayList<FMPD> list;
	private LayoutInflater myInflater = null;

	/**
	 * Stays null until setAreaid is called. While it is null, row 0 keeps its entry's own name.
	 */
	private String areaid;
	ImageLoader imageLoader;
	
	private String mobtype;

	public FMPDListAdapter(Context context, ArrayList<FMPD> list,
			String mobtype) {
		this.context = context;
		this.list = list;
		this.mobtype = mobtype;
		myInflater = LayoutInflater.from(this.context);
		imageLoader = ImageLoader
				.getInstance();
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no image or
		// background carries over from another row.
		View view = myInflater.inflate(R.layout.item_fmpd_list, null);

		TextView fmpd_name = (TextView) view.findViewById(R.id.fmpd_title);
		// Row 0 (FMPDActivity's own-grade board, as only it calls setAreaid) gets a fixed name
		// unless areaid is "110205"; FMPDOtherActivity's rows keep their own names.
		if (position == 0 && areaid != null && !"110205".equals(areaid)) {
			fmpd_name.setText("同城家长论坛");
		} else {
			fmpd_name.setText(list.get(position).getQ_gradename());
		}

		TextView fmpd_title = (TextView) view.findViewById(R.id.fmpd_intro);
		fmpd_title.setText(list.get(position).getTitle());

		ImageView fmpd_image = (ImageView) view.findViewById(R.id.fmpd_image);
		// Only a non-null, non-empty q_image is loaded, and the file name is appended to the
		// host's image path. A row without one shows only whatever background is set below.
		if (list.get(position).getQ_image()!=null && 
				!list.get(position).getQ_image().isEmpty()) {
			// Off Wi-Fi with carrier code 'YD' or 'LT', ignoring letter case, the first host is
			// used; in every other case the second host is used.
			if(ISCMCC(context,mobtype)){
				imageLoader.displayImage(
						"http://img1.mobilehost.example/yerftinfobk/html/images/fmpdimg/"
								+ list.get(position).getQ_image(), fmpd_image,
						ImageLoaderOption.getOption());
			}else{
				imageLoader.displayImage(
						"http://api.schoolhost.example/yerftinfobk/html/images/fmpdimg/"
								+ list.get(position).getQ_image(), fmpd_image,
						ImageLoaderOption.getOption());
			}
		}
			
		// Each listed board name maps to its own background drawable, and every check is
		// independent. The check that uses contains matches any name holding its text and guards
		// against null, because contains is called on the name. The other checks call equals on
		// the constant, so a null name simply fails them.
		if ("专家服务".equals(list.get(position).getQ_gradename())) {
			fmpd_image.setBackgroundResource(R.drawable.fmpd_ywbd);
		}
		if ("校园资讯".equals(list.get(position).getQ_gradename())) {
			fmpd_image.setBackgroundResource(R.drawable.fmpd_xyzx);
		}
		if ("专家视频".equals(list.get(position).getQ_gradename())) {
			fmpd_image.setBackgroundResource(R.drawable.fmpd_zjsp);
		}
		if (list.get(position).getQ_gradename()!=null && list.get(position).getQ_gradename().contains("教育速递")) {
			fmpd_image.setBackgroundResource(R.drawable.fmpd_jysd);
		}
		if ("政策法规".equals(list.get(position).getQ_gradename())) {
			fmpd_image.setBackgroundResource(R.drawable.fmpd_zcfg);
		}
		if ("其他年级段同城家长论坛".equals(list.get(position).getQ_gradename())) {
			fmpd_image.setBackgroundResource(R.drawable.fmpd_other);
		}

		TextView fmpd_memcou = (TextView) view.findViewById(R.id.fmpd_memcou);
		fmpd_memcou.setText(list.get(position).getClicknum());

		TextView fmpd_postcou = (TextView) view.findViewById(R.id.fmpd_postcou);
		fmpd_postcou.setText(list.get(position).getPostcou());

		return view;
	}

	/**
	 * Same test as the detail list's ISCMCC: true only off Wi-Fi (including no active network)
	 * with mobtype 'YD' or 'LT' ignoring letter case. mobtype must be non-null.
	 */
	protected static boolean ISCMCC(Context mContext, String mobtype) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager
				.getActiveNetworkInfo();
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {// WIFI

			return false;

		} else {// 其他网络

			if ("YD".equals(mobtype.toUpperCase())
					|| "LT".equals(mobtype.toUpperCase())) {// 移动、联通
				return true;
			}
		}
		return false;
	}
}
