/*
 * Binds a list of ZiXunBean records to rows showing a user name, a title, an add time and a
 * content body. Title and content are parsed as HTML, so their markup is shown as styled text
 * rather than raw tags. A new row is inflated only when no recycled view is given, and its four
 * TextViews are cached in a ViewHolder kept as the view's tag.
 */
package com.alvalor.jxhd.Adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.bean.ZiXunBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ZiXunAdapter extends BaseAdapter {

	private Context context;
	private List<ZiXunBean> list;
	private LayoutInflater myInflater = null;
	private LayoutInflater inflater;
	private FinalBitmap fb;

	public ZiXunAdapter(Context context, List<ZiXunBean> list) {
		super();
		this.context = context;
		// Only the context and list are kept; the inflater is fetched from the context inside
		// getView.
		this.list = list;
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
		ViewHolder holder;
		// Fetched again on every call, including calls that reuse convertView and never inflate.
		inflater = LayoutInflater.from(context);

		if (convertView == null) {
			holder = new ViewHolder();
			// Inflation and the findViewById lookups happen once per new row; later binds read the
			// holder from the tag.
			convertView = inflater.inflate(R.layout.zixun_item, null);

			holder.nameView = (TextView) convertView
					.findViewById(R.id.name_log);

			holder.titleView = (TextView) convertView
					.findViewById(R.id.title_log);

			holder.timeView = (TextView) convertView
					.findViewById(R.id.time_log);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.content_log);

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		holder.nameView.setText(list.get(position).getUsername());
		// Html.fromHtml turns markup into spans, so a title of "<b>News</b>" shows "News" in bold.
		holder.titleView.setText(Html.fromHtml(list.get(position).getTitle()));
		holder.timeView.setText(list.get(position).getAddtime());
		holder.contentView.setText(Html.fromHtml(list.get(position).getContent()));

		return convertView;
	}

	// 列表样式holder，用来优化listview
	static class ViewHolder {
		TextView nameView; // 姓名
		TextView timeView; // 时间
		TextView contentView; // 内容
		TextView titleView; // 标题
	}
}
