package com.alvalor.tschoolforandroidmobile.activity;

import android.support.v4.app.Fragment;

import com.alvalor.jxhd.activity.R;
import com.alvalor.tschoolforandroidmobile.fragment.SCHDFragment;
import com.alvalor.tschoolforandroidmobile.fragment.SCTZFragment;
import com.alvalor.tschoolforandroidmobile.fragment.SCWZFragment;

/**
 * 我的收藏: the teacher's favourites in three tabs, theme activities (SCHDFragment), forum posts
 * (SCTZFragment) and articles (SCWZFragment). Opened from MainActivity's settings (first tab) and
 * from FMPDDetailActivity with comeFrom "fmpd" (posts tab). The tabs work as in WDDTActivity.
 */
public class WDSCActivity extends WDDTActivity {

	@Override
	protected int layoutId() {
		return R.layout.activity_wdsc;
	}

	@Override
	protected Fragment[] tabFragments() {
		return new Fragment[] { new SCHDFragment(myApp), new SCTZFragment(myApp), new SCWZFragment(myApp) };
	}

	@Override
	protected int[] tabIds() {
		return new int[] { R.id.schd_tab, R.id.sctz_tab, R.id.scwz_tab };
	}

	@Override
	protected String[] tabNames() {
		return new String[] { "活动", "帖子", "文章" };
	}

	@Override
	protected int fmpdTab() {
		return 1;
	}
}
