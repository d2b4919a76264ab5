/*
 * Popup that shows the list in R.layout.win_dow, sized to its content, focusable over a
 * transparent background, and closes itself when any row is tapped. The three-argument constructor
 * takes its context from the given fragment's activity and builds the views in init. init puts no
 * adapter on the list, so setAdatper has to be called on a window built this way before it shows
 * any rows.
 */
package com.alvalor.jxhd.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alvalor.jxhd.Adapter.MySpinerAdapter;
import com.alvalor.jxhd.activity.R;

public class NewSpinnerPopWindow  extends PopupWindow {


		private MySpinerAdapter mAdapter;
		private ListView mListView; 
		private Context mContext;
		private MyClassFragment myClassFragment;
		private int flag=1;
		public NewSpinnerPopWindow(Context context) {
			super(context);
		}
		/**
		 * The context argument is replaced by the fragment's activity, so the fragment must be
		 * attached when this runs.
		 */
		public NewSpinnerPopWindow(Context context, MyClassFragment main,int flag) {
			super(context);
			mContext = context;
			Log.i("King", "here11");
			myClassFragment = main;
			this.mContext=myClassFragment.getActivity();
			this.flag=flag;
			
			init();
		}

		private void init() {
			View view = LayoutInflater.from(mContext).inflate(R.layout.win_dow,null);
			
			View view2= LayoutInflater.from(mContext).inflate(R.layout.myclass2,null);
			tView=(TextView) view2.findViewById(R.id.category_title);
			setContentView(view);  
			setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			setFocusable(true);
			ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
			setBackgroundDrawable(dw);
			mListView = (ListView) view.findViewById(R.id.listview);
			
			mAdapter = new MySpinerAdapter(mContext);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {	
			
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
						NewSpinnerPopWindow.this.dismiss();
				}
			});
		}
		private TextView tView;
		/**
		 * Replaces the held adapter and attaches it to the list created in init.
		 */
		public void setAdatper(MySpinerAdapter adapter){ 
			mAdapter = adapter;
			mListView.setAdapter(mAdapter);
		}
}
