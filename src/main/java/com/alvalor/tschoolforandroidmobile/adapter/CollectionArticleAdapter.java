/*
 * Lists saved articles in rows built by row(), whose ViewHolder tag getView reads to bind each
 * row's delete control. A confirmed delete calls deleteData, which sends the article's keyid and
 * the teacher id through Api. On retCode 0 the item leaves the shared list and the rows redraw;
 * otherwise a failure toast shows.
 */
package com.alvalor.tschoolforandroidmobile.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvalor.client.Api;
import com.alvalor.client.CallBack;
import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.activity.BaseActivity;
import com.alvalor.tschoolforandroidmobile.vo.CollectionArticle;
import com.alvalor.utils.ImageLoaderOption;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saved articles in the saved-posts row layout: author avatar, name, time and title. Each row can
 * be removed from the favourites after a confirmation dialog (Api.deleteArticle).
 */
public class CollectionArticleAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater myInflater = null;
	/**
	 * This is the caller's list itself; deleteData removes entries from it, so the caller sees the
	 * removal too.
	 */
	private ArrayList<CollectionArticle> list;

	public CollectionArticleAdapter(Context mContext, ArrayList<CollectionArticle> list) {
		this.mContext = mContext;
		this.list = list;
		myInflater = LayoutInflater.from(mContext);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		CollectionArticle ca = list.get(position);
		convertView = row(myInflater, convertView, ca.getAuthorimg(), ca.getAuthorname(), ca.getSubmittime(),
				ca.getTitle());
		// row() sets the ViewHolder tag whenever it inflates a row and reuses it otherwise, so
		// this cast holds for any row this adapter built.
		ViewHolder vh = (ViewHolder) convertView.getTag();

		// Rebound on every call, so a recycled row deletes the item it now shows.
		vh.llDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cancel button (取消) has no listener and only closes the dialog; only the
				// positive button deletes.
				new AlertDialog.Builder(mContext).setMessage("您是否要删除该收藏？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								deleteData(position);
							}
						}).setNegativeButton("取消", null).show();
			}
		});
		return convertView;
	}

	/**
	 * An item_sctz row (convertView when given) showing img (the bundled avatar when there is none),
	 * name, time and title; ParentChannelAdapter's rows too. Its tag is the ViewHolder.
	 */
	static View row(LayoutInflater myInflater, View convertView, String img, String name, String time,
			String title) {
		ViewHolder vh;
		// On first use the views are looked up once and cached in the tag, so later reuse skips
		// findViewById.
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.item_sctz, null);
			vh = new ViewHolder();
			vh.ivPhoto = (ImageView) convertView.findViewById(R.id.ivPhoto);
			vh.tvName = (TextView) convertView.findViewById(R.id.tvName);
			vh.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			vh.llDelete = (LinearLayout) convertView.findViewById(R.id.llDelete);
			vh.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// A null or empty address falls back to the bundled avatar; setting it explicitly also
		// replaces a picture left over from a recycled row.
		if (img == null || "".equals(img)) {
			vh.ivPhoto.setImageResource(R.drawable.kaoqin_avatar);
		} else {
			ImageLoaderOption.imageLoader.displayImage(img, vh.ivPhoto, ImageLoaderOption.option);
		}
		vh.tvName.setText(name);
		vh.tvTime.setText(time);
		vh.tvTitle.setText(title);
		return convertView;
	}

	static class ViewHolder {
		ImageView ivPhoto;
		TextView tvName;
		TextView tvTime;
		LinearLayout llDelete;
		TextView tvTitle;
	}

	/**
	 * Cancels the saving of the article at position. Only retCode 0 removes the row.
	 */
	private void deleteData(final int position) {
		// The item is captured now and removed by identity in onSuccess, so the right entry goes
		// even if positions shift while the request is in flight.
		final CollectionArticle item = list.get(position);
		Api api = new Api(mContext, new CallBack() {

			@Override
			public void onSuccess(String response) {
				Log.i("response", response + "");
				try {
					JSONObject jsonObject = new JSONObject(response);
					// A reply without retCode, or with any non-zero code such as 1, counts as
					// failure; a reply that is not JSON throws and is only logged.
					if (jsonObject.has("retCode") && jsonObject.getInt("retCode") == 0) {
						Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
						list.remove(item);
						notifyDataSetChanged();
					} else {
						Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					Log.i("test", e.toString());
				}
			}

			@Override
			public void onFailure(String message) {
				// A failed request leaves the list and the rows unchanged and shows nothing to the
				// user.
				Log.i("test", "message = " + message);
			}
		});
		api.deleteArticle(list.get(position).getKeyid(), BaseActivity.USERSCHOOL.getTeacherid(),
				false);
	}
}
