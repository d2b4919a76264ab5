/*
 * Shows a drop-down popup list, sized to its content, that closes itself when an entry is tapped.
 * The three-argument constructor takes its context from the given fragment's activity and runs
 * init, which inflates the list layout, makes the window focusable with a transparent background
 * and installs the click listener. The list shows nothing until setAdatper supplies an adapter.
 * Only the three-argument path assigns mListView, so setAdatper needs a window built that way.
 */
package com.alvalor.jxhd.fragment.upgrade;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvalor.jxhd.Adapter.MySpinerAdapter;
import com.alvalor.jxhd.activity.R;

public class MyNewSpinnerPopWindow extends PopupWindow
{
	private Context mContext;
	private ListView mListView;
	private MySpinerAdapter mAdapter;
	private TextView tView;
	private Fragment_MyClass myClassFragment;
	private int flag = 1;

	public MyNewSpinnerPopWindow(Context context)
	{
		super(context);
	}

	// 重新构建
	public MyNewSpinnerPopWindow(Context context,
			Fragment_MyClass main, int signle)
	{
		super(context);
		this.mContext = context;
		Log.i("King", "here11");
		this.myClassFragment = main;
		// The fragment's activity replaces the context passed in, so the fragment must already be
		// attached when this runs. init inflates its layouts with this context.
		this.mContext = myClassFragment.getActivity();
		this.flag = signle;
		init();
	}

	private void init()
	{
		View view = LayoutInflater.from(mContext).inflate(R.layout.win_dow, null);
		tView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.myclass2, null).findViewById(R.id.category_title);
		setContentView(view);
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// A focusable PopupWindow with a background drawable can be closed by a touch outside it
		// or by the back key.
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
					// The tapped position is not passed anywhere; the tap only closes the window.
					dismiss();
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
        // This replaces the adapter created in init, and the list gets its rows only from this
        // call.
        mAdapter = adapter;
        mListView.setAdapter(mAdapter);
    }
}
