/*
 * Shows a drop-down popup list for either a notification fragment or a class fragment, taking its
 * context from that fragment's activity. Each fragment constructor runs init, which inflates the
 * list layout, makes the window focusable with a transparent background and installs a click
 * listener. Tapping an entry always dismisses the window. Only when the window was built for the
 * notification fragment does it also pass the tapped position to that fragment's
 * changeTeacherGroup. Rows appear once setAdatper is called.
 */
package com.alvalor.jxhd.fragment.upgrade;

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
import com.alvalor.jxhd.fragment.MyClassFragment;

public class MySpinnerPopWindow extends PopupWindow
{
	private Context mContext;
	private ListView mListView;
	private MySpinerAdapter mAdapter;
	private Fragment_Notification notificationFragment;
	private MyClassFragment myClassFragment;
	private TextView tView;

	public MySpinnerPopWindow(Context context)
	{
		super(context);
	}

	/**
	 * The string argument is not read. Each fragment constructor sets just one of the two fragment
	 * fields, and that choice decides what a tap does.
	 */
	public MySpinnerPopWindow(Context context, Fragment_Notification main, String single)
	{
		super(context);

		this.notificationFragment = main;// 老师公告中更换组的弹框初始化
		this.mContext = notificationFragment.getActivity();
		init();
	}

	// 重新构建
	public MySpinnerPopWindow(Context context,
			MyClassFragment main, String signle)
	{
		super(context);
		this.myClassFragment = main;
		this.mContext = myClassFragment.getActivity();
		init();
	}

	private void init()
	{
		View view = LayoutInflater.from(mContext).inflate(R.layout.win_dow, null);
		tView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.notifycation_main, null).findViewById(R.id.teacher_group_name);
		setContentView(view);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		setBackgroundDrawable(dw);
		mListView = (ListView) view.findViewById(R.id.listview);
		mAdapter = new MySpinerAdapter(mContext);
		// 设置item点击事件
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
			{

					dismiss();
					// 仅在公告页面创建时才有组可切换
					if (notificationFragment != null) {
						// pos is the zero-based row index in the adapter given to setAdatper, so
						// the fragment has to read it against that same list order.
						notificationFragment.changeTeacherGroup(pos);
					}
			}
		});
	}

	

    /**
     * 数据适配
     * 
     * @param adapter
     */
    public void setAdatper(MySpinerAdapter adapter)
    {
        // This replaces the adapter built in init. mListView exists only when one of the fragment
        // constructors ran init.
        mAdapter = adapter;
        mListView.setAdapter(mAdapter);
    }
}
