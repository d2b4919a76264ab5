package com.alvalor.tschoolforandroidmobile.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.fragment.SCHDFragment;
import com.alvalor.tschoolforandroidmobile.fragment.SCTZFragment;
import com.alvalor.tschoolforandroidmobile.fragment.SCWZFragment;

/**
 * 我的收藏: the teacher's favourites in three tabs, theme activities (SCHDFragment), forum posts
 * (SCTZFragment) and articles (SCWZFragment). Opened from MainActivity's settings (first tab) and
 * from FMPDDetailActivity with comeFrom "fmpd" (posts tab).
 */
public class WDSCActivity extends BaseActivity {
	private TextView back_str;
	private TextView[] tabs;
	private Fragment[] fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.activity_wdsc);
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			fragments = new Fragment[] { new SCHDFragment(myApp), new SCTZFragment(myApp),
					new SCWZFragment(myApp) };
			tabs = new TextView[] { (TextView) findViewById(R.id.schd_tab), (TextView) findViewById(R.id.sctz_tab),
					(TextView) findViewById(R.id.scwz_tab) };
			String[] names = { "活动", "帖子", "文章" };
			for (int i = 0; i < tabs.length; i++) {
				final int index = i;
				tabs[i].setText(names[i]);
				tabs[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						select(index);
					}
				});
			}
			select("fmpd".equals(getIntent().getStringExtra("comeFrom")) ? 1 : 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows one tab's fragment (adding it on first use) and hides the others. The visible hint,
	 * which makes the tab fragments load (lazyLoad), is set in a posted message, so a fragment
	 * added while this screen is created has its views by then.
	 */
	private void select(final int index) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i == index) {
				if (fragments[i].isAdded()) {
					ft.show(fragments[i]);
				} else {
					ft.add(R.id.content_layout, fragments[i]);
				}
			} else if (fragments[i].isAdded()) {
				ft.hide(fragments[i]);
			}
			tabs[i].setSelected(i == index);
		}
		ft.commit();
		fm.executePendingTransactions();
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < fragments.length; i++) {
					fragments[i].setUserVisibleHint(i == index);
				}
			}
		});
	}
}
