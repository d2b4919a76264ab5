package com.alvalor.tschoolforandroidmobile.fragment;

import android.content.Context;

import com.alvalor.tschoolforandroidmobile.activity.BaseActivity;

/**
 * Base of the tab fragments (my posts / my favourites): isVisible follows the tab's visible hint,
 * and becoming visible once attached calls lazyLoad(). A fragment made visible before it is
 * attached (a pager's first tab) loads from its own onCreateView, as FMPD/SubjectActivity do.
 */
public abstract class BaseFragment1 extends BaseFragment {

	/** 当前是否对用户可见 */
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisible && isAdded()) {
			lazyLoad();
		}
	}

	/** 可见时加载数据 */
	protected abstract void lazyLoad();

	/** 选用的服务器，规则同BaseActivity.ISCMCC */
	protected boolean ISCMCC(Context mContext, String mobtype) {
		return BaseActivity.ISCMCC(mContext, mobtype);
	}
}
