/*
 * Shows a focusable popup menu sized to its content, whose list rows map by position to
 * broadcasts. Both constructors store the context and build the view in init, and the caller then
 * supplies the rows through setAdatper. Choosing row 0, 1 or 3 dismisses the popup and broadcasts
 * a fixed action string. Row 2 only dismisses, and any other row does nothing.
 */
package com.alvalor.jxhd.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alvalor.jxhd.Adapter.MenuAdapter;
import com.alvalor.jxhd.activity.R;

public class MenuPopWindow extends PopupWindow {

	private ListView mListView;
	private MenuAdapter mAdapter;

	private Context mContext;
	/**
	 * Defaults to 1, so the one-argument constructor takes the same branch in init as passing 1.
	 */
	private int flag = 1;
	private Button tView ;
	public MenuPopWindow(Context context) {
		super(context);
		mContext = context;
		init();
	}
	
	public MenuPopWindow(Context context,int one) {
		super(context);
		mContext = context;
		flag = one;
		init();
	}
	
	private void init() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.menu_win_dow, null);
		View v = null;
		if(flag == 1)
		{
			v = LayoutInflater.from(mContext).inflate(R.layout.bj_dt, null);
			tView = (Button) v.findViewById(R.id.bj_sel);
		}
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		setBackgroundDrawable(dw);
		mListView = (ListView) view.findViewById(R.id.m_listview);
		mAdapter = new MenuAdapter(mContext);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent use_intent;
				Intent check_intent;
				Intent intent;
				// Actions depend only on row position, so the adapter's item order must match
				// cases 0 to 3. For example, tapping the second row (position 1) sends the
				// CHECK_UPDATE action.
				switch (position) {
				case 0:
					MenuPopWindow.this.dismiss();
					use_intent = new Intent(
							"com.alvalor.qztbaby.USE_INFORMATION");
					mContext.sendBroadcast(use_intent);
					break;
				case 1:
					MenuPopWindow.this.dismiss();
					check_intent = new Intent(
							"com.alvalor.qztbaby.CHECK_UPDATE");
					mContext.sendBroadcast(check_intent);
					break;
				case 2:
					MenuPopWindow.this.dismiss();
					break;
				case 3:
					MenuPopWindow.this.dismiss();
					intent = new Intent(
							"com.alvalor.qztbaby.EEIT_APP");
					mContext.sendBroadcast(intent);
					break;

				default:
					break;
				}
			}
		});
	}

	/**
	 * The list gets its adapter only here; the adapter made in init is replaced.
	 */
	public void setAdatper(MenuAdapter adapter) {
		mAdapter = adapter;
		mListView.setAdapter(mAdapter);
	}

}
