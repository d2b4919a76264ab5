/*
 * Shows a focusable popup list sized to its content, whose rows come from an adapter the caller
 * passes to setAdatper. The three-argument constructor takes its context from the fragment's
 * activity, stores the mode flag and builds the view. Picking a row dismisses the popup and, when
 * the flag is 6, sends the row position to the fragment's changeClass.
 */
package com.alvalor.jxhd.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvalor.jxhd.Adapter.ClassSpinerAdapter;
import com.alvalor.jxhd.activity.R;
import com.alvalor.jxhd.fragment.BJKJFragment;

public class ClassSpinnerPopWindow extends PopupWindow {

	private ListView mListView;
	private ClassSpinerAdapter mAdapter;
	private Fragment fragment;
	private int flag = 0;
	
	private Context mContext;
	
	private TextView tView ;
	public ClassSpinnerPopWindow(Context context) {
		super(context);
	}
	
	/**
	 * f must already be attached to an activity, because that activity is the context used to
	 * inflate the layouts.
	 */
	public ClassSpinnerPopWindow(Context context, Fragment f, int one) {
		super(context);
		fragment = f;
		mContext = f.getActivity();
		flag = one;
		init();
	}
	
	private void init() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.win_dow, null);
		View v = null;
		if(flag == 6)
		{
			v = LayoutInflater.from(mContext).inflate(R.layout.class_dt, null);
			tView = (TextView) v.findViewById(R.id.class_name);
		}
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// A background drawable is set so the focusable popup can close on outside touches; making
		// it transparent keeps the layout's own look.
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		setBackgroundDrawable(dw);
		mListView = (ListView) view.findViewById(R.id.listview);
		mAdapter = new ClassSpinerAdapter(mContext);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ClassSpinnerPopWindow.this.dismiss();
				if(flag == 6)
				{
					((BJKJFragment)fragment).changeClass(position);
				}
			}
		});
	}

	/**
	 * Needs the mListView that init sets, so call this only on popups built with the
	 * three-argument constructor.
	 */
	public void setAdatper(ClassSpinerAdapter adapter) {
		mAdapter = adapter;
		mListView.setAdapter(mAdapter);
	}

}
