package com.alvalor.tschoolforandroidmobile.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.fragment.BJKJFragment;
import com.alvalor.tschoolforandroidmobile.fragment.FMPDFragment;
import com.alvalor.tschoolforandroidmobile.fragment.SubjectActivityFragment;

/**
 * 我的动态: the teacher's own posts in three tabs, class space (BJKJFragment), theme activities
 * (SubjectActivityFragment) and forum posts (FMPDFragment). Opened from MainActivity's settings
 * (first tab) and from FMPDDetailActivity with comeFrom "fmpd" (forum tab). WDSCActivity is the
 * same screen with other tabs.
 */
public class WDDTActivity extends BaseActivity {
	private TextView back_str;
	private TextView[] tabs;
	private Fragment[] fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(layoutId());
			back_str = (TextView) findViewById(R.id.back_str);
			back_str.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			fragments = tabFragments();
			int[] tabIds = tabIds();
			String[] names = tabNames();
			tabs = new TextView[tabIds.length];
			for (int i = 0; i < tabs.length; i++) {
				final int index = i;
				tabs[i] = (TextView) findViewById(tabIds[i]);
				tabs[i].setText(names[i]);
				tabs[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						select(index);
					}
				});
			}
			select("fmpd".equals(getIntent().getStringExtra("comeFrom")) ? fmpdTab() : 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected int layoutId() {
		return R.layout.activity_wddt;
	}

	/** The tabs' fragments, the ids of their tab views and their names, in the same order. */
	protected Fragment[] tabFragments() {
		return new Fragment[] { new BJKJFragment(myApp), new SubjectActivityFragment(myApp), new FMPDFragment(myApp) };
	}

	protected int[] tabIds() {
		return new int[] { R.id.bjkj_tab, R.id.zthd_tab, R.id.fmpd_tab };
	}

	protected String[] tabNames() {
		return new String[] { "班级空间", "主题活动", "帖子" };
	}

	/** The tab shown when opened with comeFrom "fmpd": the forum posts. */
	protected int fmpdTab() {
		return 2;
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
