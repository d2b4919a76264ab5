/*
 * Renders the posts of a board as rows showing an HTML-formatted title, sender, read count and
 * submit time, plus a delete control that appears only on the user's own posts. Pressing delete
 * passes the post's board id, post id and row position to the hosting FMPDDetailActivity's
 * showDelDialog. ISCMCC reports whether the device is off Wi-Fi and the carrier code is one of two
 * fixed values.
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
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.activity.FMPDDetailActivity;
import com.alvalor.tschoolforandroidmobile.vo.FMPDDetail;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FMPDDetailListAdapter extends BaseAdapter {

	private Context context;
	ArrayList<FMPDDetail> list;
	private LayoutInflater myInflater = null;
	private String userId;
	private int width, height;
	private String mobtype;
	private ImageLoader imageLoader;

	public FMPDDetailListAdapter(Context context, ArrayList<FMPDDetail> list,
			String userId, int width, int height, String mobtype) {
		this.context = context;
		this.list = list;
		this.userId = userId;
		this.width = width;
		this.height = height;
		this.mobtype = mobtype;
		myInflater = LayoutInflater.from(this.context);
		imageLoader = ImageLoader.getInstance();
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

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not used, so no state carries
		// over from one row to another.
		View view = myInflater.inflate(R.layout.item_fmpddetail_list_new, null);

		TextView content_tv = (TextView) view.findViewById(R.id.content_tv);
		// The title is parsed as HTML, so its tags are rendered instead of being shown as text.
		content_tv.setText(Html.fromHtml(list.get(position).getTitle()));

		TextView sendname = (TextView) view.findViewById(R.id.sendname);
		sendname.setText(list.get(position).getSendname());

		TextView readNum = (TextView) view.findViewById(R.id.read_num);
		readNum.setText(list.get(position).getViscou());

		TextView date_view = (TextView) view.findViewById(R.id.date_view);
		date_view.setText(list.get(position).getSubmittime());

		FrameLayout del_layout = (FrameLayout) view
				.findViewById(R.id.del_layout);

		// A post counts as the user's own only when userId is an exact string match for its sender
		// id. userId must be non-null.
		if (userId.equals(list.get(position).getSendid())) {
			del_layout.setVisibility(View.VISIBLE);
			del_layout.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// The context is cast without a check, so the adapter must be built with an
					// FMPDDetailActivity whenever one of the user's own posts can appear.
					FMPDDetailActivity fda = (FMPDDetailActivity) context;
					fda.showDelDialog(list.get(position).getPid_gradeid(),
							list.get(position).getPostid(), position);
				}
			});
		} else {
			del_layout.setVisibility(View.GONE);
		}

		return view;
	}

	/**
	 * Returns true only when the active network is not Wi-Fi, or there is no active network, and
	 * mobtype upper-cased is 'YD' or 'LT'. For example, mobile data with 'yd' gives true, while
	 * Wi-Fi with 'YD' gives false. mobtype must be non-null.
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
