/*
 * Shows a focusable popup with a transparent background holding a list; tapping an item closes the
 * popup and passes the item position to the owning NotificationFragment. The owner fragment's
 * activity serves as the inflation context, and init builds the content view and click handling.
 * The list gets an adapter only through setAdatper, so that call must follow construction.
 */
package com.alvalor.jxhd.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvalor.jxhd.Adapter.MySpinerAdapter;
import com.alvalor.jxhd.activity.R;

public class SpinnerPopWindow extends PopupWindow {

	private Context mContext;
	private ListView mListView;
	private MySpinerAdapter mAdapter;
	private NotificationFragment notificationFragment;
	private MyClassFragment myClassFragment;
	private TextView tView;

	/**
	 * Unlike the other constructors, this one does not call init, so no content view or list is
	 * set up.
	 */
	public SpinnerPopWindow(Context context) {
		super(context);
	}

	public SpinnerPopWindow(Context context, NotificationFragment Main,
			String str) {
		super(context);

		notificationFragment = Main;
		mContext = notificationFragment.getActivity();
		init();
	}

	/**
	 * When built for a MyClassFragment, item taps only dismiss the popup, because the click
	 * handler forwards positions to notificationFragment alone.
	 */
	public SpinnerPopWindow(Context context, MyClassFragment Main, String str) {
		super(context);
		myClassFragment = Main;
		mContext = myClassFragment.getActivity();
		init();
	}

	private void init() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.win_dow, null);
		View v = LayoutInflater.from(mContext).inflate(R.layout.notifycation_main, null);
		tView = (TextView) v.findViewById(R.id.teacher_group_name);

		// 设置弹出窗体的View
		this.setContentView(view);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		mListView = (ListView) view.findViewById(R.id.listview);
		// This default adapter is not attached to the list; setAdatper replaces it and attaches
		// the adapter it is given.
		mAdapter = new MySpinerAdapter(mContext);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int pos, long arg3) {
				dismiss();
				if (notificationFragment != null) {
					notificationFragment.changeTeacherGroup(pos);
				}

			}
		});
	}
	
	/**
	 * Replaces the adapter and attaches it to the list; mListView exists only after init has run.
	 */
	public void setAdatper(MySpinerAdapter adapter) {
		mAdapter = adapter;
		mListView.setAdapter(mAdapter);
	}
}
