/*
 * Shows gallery photos grouped into rows, one row per inner list, each row holding a date label
 * and a flowing layout of thumbnails. Each photo is addressed by a flat index: the sizes of all
 * earlier groups added up, plus the photo's position in its own group. That index selects the
 * photo's entry in the shared check list and is the start position handed to the hosting
 * activity's picture viewer. Tapping a thumbnail opens the viewer in mode 0 and toggles its check
 * mark in mode 1. A long press while the activity is in mode 0 enters manage mode and toggles the
 * mark at once, and every toggle reports the new selectedPic count to the activity.
 */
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
import com.alvalor.tschoolforandroidmobile.activity.GalleryDetailActivity;
import com.alvalor.tschoolforandroidmobile.vo.GalleryPhoto;
import com.alvalor.utils.ImageLoaderOption;
import com.alvalor.utils.PredicateLayout2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DoubleAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The outer index is the row. Each inner list needs at least one photo, because the row's date
	 * is read from its first element.
	 */
	private ArrayList<ArrayList<GalleryPhoto>> doubleList;
	/**
	 * Handed unchanged to the viewer together with the flat index, so its entries are expected to
	 * follow the photos in flat order.
	 */
	private ArrayList<String> pathList;
	private ImageLoader imageLoader;
	/**
	 * Holds one flag per photo in flat order. It must be supplied through setCheckList before any
	 * row is drawn, because getView reads it for every thumbnail.
	 */
	private ArrayList<Boolean> checkList;
	private int mode = 0;// 0查看模式，1管理模式
	/**
	 * Running count of checked photos, raised and lowered by each toggle and seeded through
	 * setPicNum. It is never recounted from checkList.
	 */
	private int selectedPic = 0;

	public DoubleAdapter(Context context,
			ArrayList<ArrayList<GalleryPhoto>> doubleList,
			ArrayList<String> pathList) {
		this.context = context;
		this.doubleList = doubleList;
		imageLoader = ImageLoader.getInstance();
		this.pathList = pathList;
	}

	public int getCount() {
		return doubleList.size();
	}

	public Object getItem(int position) {
		return doubleList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {

			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_double_adapter, null);

			holder.dateTxt = (TextView) convertView.findViewById(R.id.date_txt);
			holder.picLayout = (PredicateLayout2) convertView
					.findViewById(R.id.pic_layout);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the part of the first photo's addtime before the first space is shown; for example,
		// a value 'A B' shows as 'A'.
		holder.dateTxt.setText(doubleList.get(position).get(0).getAddtime()
				.split(" ")[0]);

		// A recycled row still holds the thumbnails of the group it showed last, so they are
		// removed before this group's thumbnails are added.
		holder.picLayout.removeAllViews();

		for (int i = 0; i < doubleList.get(position).size(); i++) {

			// Copied to a final local so the click handlers below can rebuild this photo's flat
			// index.
			final int temp = i;
			LinearLayout imageLayout = (LinearLayout) LayoutInflater.from(
					context).inflate(R.layout.gallery_detail_pic, null);
			final ImageView iv = (ImageView) imageLayout
					.findViewById(R.id.image);
			final ImageView checkImage = (ImageView) imageLayout
					.findViewById(R.id.check_image);

			// Example: with groups of sizes 3 and 2, the second photo of row 1 gets flat index 3 +
			// 1 = 4.
			int flatIndex = temp;
			for (int j = 0; j < position; j++) {
				flatIndex += doubleList.get(j).size();
			}
			// The mark is restored from checkList on every bind, so a redrawn or recycled row
			// shows the current selection.
			checkImage.setVisibility(checkList.get(flatIndex) ? View.VISIBLE : View.GONE);

			imageLoader.displayImage(doubleList.get(position).get(i)
					.getImglist(), iv, ImageLoaderOption.getOption());

			iv.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					// Same flat index as flatIndex above, computed again when the click happens.
					int count = 0;
					
					for (int j = 0; j < position; j++) {
						count += doubleList.get(j).size();
					}
					
					count += temp;

					if (mode == 0) {

						if (context instanceof GalleryDetailActivity) {
							GalleryDetailActivity gda = (GalleryDetailActivity) context;
							gda.showPictures(pathList, count);
						}

					} else if (mode == 1) {

						// The mark's visibility serves as the toggle state, and checkList and
						// selectedPic follow it. The three stay in step only as long as every
						// change goes through these handlers.
						if (checkImage.getVisibility() == View.GONE) {
							checkImage.setVisibility(View.VISIBLE);
							checkList.set(count, true);
							selectedPic++;

							if (context instanceof GalleryDetailActivity) {
								GalleryDetailActivity gda = (GalleryDetailActivity) context;
								gda.changeBottomColor(selectedPic);
							}

						} else {
							checkImage.setVisibility(View.GONE);
							checkList.set(count, false);
							selectedPic--;

							if (context instanceof GalleryDetailActivity) {
								GalleryDetailActivity gda = (GalleryDetailActivity) context;
								gda.changeBottomColor(selectedPic);
							}
						}
					}
				}
			});

			iv.setOnLongClickListener(new View.OnLongClickListener() {

				public boolean onLongClick(View v) {
					if (context instanceof GalleryDetailActivity) {
						int count = 0;

						for (int j = 0; j < position; j++) {
							count += doubleList.get(j).size();
						}

						count += temp;

						GalleryDetailActivity gda = (GalleryDetailActivity) context;

						// A long press enters manage mode and checks the pressed photo only while
						// the activity is in mode 0. In any other mode it changes nothing but
						// still consumes the event.
						if (gda.getMode() == 0) {
							gda.enterManageMode();

							if (checkImage.getVisibility() == View.GONE) {
								checkImage.setVisibility(View.VISIBLE);
								checkList.set(count, true);
								selectedPic++;

								if (context instanceof GalleryDetailActivity) {
									gda.changeBottomColor(selectedPic);
								}

							} else {
								checkImage.setVisibility(View.GONE);
								checkList.set(count, false);
								selectedPic--;

								if (context instanceof GalleryDetailActivity) {
									gda.changeBottomColor(selectedPic);
								}
							}
						}
					}
					// Returning true consumes the long press, so the click listener does not also
					// run for it.
					return true;
				}
			});

			holder.picLayout.addView(imageLayout);
		}

		return convertView;
	}

	public void setCheckList(ArrayList<Boolean> checkList) {
		this.checkList = checkList;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Sets the count that later toggles add to and subtract from; this is the number reported to
	 * the activity.
	 */
	public void setPicNum(int num) {
		this.selectedPic = num;
	}

	private class ViewHolder {
		TextView dateTxt;
		PredicateLayout2 picLayout;
	}

}
