/*
 * Shows a list of SPTJInfo records that the calling screen passes under the "sptjlist" extra,
 * using an SPTJListAdapter that also gets the display size. Tapping a row opens SPTJDetailActivity
 * with that one record under "sptjinfo", and tapping the back text finishes the screen. Any
 * exception during setup is printed and swallowed.
 */
package com.alvalor.tschoolforandroidmobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.adapter.SPTJListAdapter;
import com.alvalor.tschoolforandroidmobile.vo.SPTJInfo;

import java.util.ArrayList;

public class SPTJListActivity extends BaseActivity
{
	private TextView back_str;										// 返回
	private ListView body_list;										// 表单
	private SPTJListAdapter sptjListAdapter;						// 表单Adapter

	/**
	 * Set only from the "sptjlist" extra; it stays null when the intent has no extras or no such
	 * entry, and the adapter is then built with null.
	 */
	private ArrayList<SPTJInfo> sptjInfos;							// 查询到的自评统计集合

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			this.setContentView(R.layout.activity_sptj_list);

			Bundle bundle = this.getIntent().getExtras();
			if(bundle!=null)
			{
				if(bundle.getSerializable("sptjlist")!=null)
				{
					// Unchecked cast: the sender must put an ArrayList of SPTJInfo, otherwise the
					// ClassCastException lands in the catch below and the screen stays empty.
					this.sptjInfos = (ArrayList<SPTJInfo>)bundle.getSerializable("sptjlist");
				}
			}

			// 返回
			back_str = (TextView) this.findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					SPTJListActivity.this.finish();
				}
			});

			// 判断屏幕尺寸
			WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			// Pixel width and height of the default display, passed to the adapter unchanged.
			int width = wm.getDefaultDisplay().getWidth();
			int height = wm.getDefaultDisplay().getHeight();

			body_list = (ListView) this.findViewById(R.id.body_list);
			sptjListAdapter = new SPTJListAdapter(this, this.sptjInfos, width, height);
			body_list.setAdapter(sptjListAdapter);
			body_list.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
										long id)
				{
					Intent intent = new Intent(SPTJListActivity.this,SPTJDetailActivity.class);
					Bundle bundle = new Bundle();
					// The row position indexes straight into sptjInfos, so the adapter must show
					// this same list in the same order.
					bundle.putSerializable("sptjinfo", SPTJListActivity.this.sptjInfos.get(position));
					intent.putExtras(bundle);
					SPTJListActivity.this.startActivity(intent);
				}
			});
		}
		catch (Exception e)
		{
			// Only printed; the activity stays open with whatever views were wired before the
			// failure.
			e.printStackTrace();
		}
	}
	
}
