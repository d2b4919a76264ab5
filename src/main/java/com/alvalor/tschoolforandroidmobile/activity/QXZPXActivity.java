package com.alvalor.tschoolforandroidmobile.activity;

import com.alvalor.client.Api;
import com.alvalor.jxhd.activity.R;

/**
 * 全校作品秀: the works-show posts of the whole school (A_T_GET_BabyShow_LIST_BySchid, pages of
 * 10), with the list, likes (with the post's class), deleting and sharing of ZPXListActivity.
 * BBZPXActivity is the same list for one class.
 */
public class QXZPXActivity extends ZPXListActivity {

	@Override
	protected int layoutId() {
		return R.layout.activity_qxzpx;
	}

	@Override
	protected void start() {
		getData(true);
	}

	@Override
	protected void request(Api api, String pageSize, String pageNo) {
		api.getBBZPXForSchool(USERSCHOOL.getTeacherid(), USERSCHOOL.getAreaid(), USERSCHOOL.getSchid(),
				pageSize, pageNo,
				ISCMCC(this, myApp.getUserSchool().getMobtype()));
	}
}
