/*
 * Adds pull-to-refresh to ListView by watching touches. ACTION_DOWN records the start Y only when
 * the list is at its top. ACTION_UP fires onRefresh if the finger moved down more than
 * PULL_DISTANCE and no refresh is already running. refreshing stays true until onRefreshComplete
 * is called, which blocks further refreshes until then.
 */
package com.alvalor.jxhd.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * ListView with pull-down refresh: pulling the list down from its top starts onRefresh, and
 * onRefreshComplete ends the refresh.
 */
public class NewListView extends ListView {

	public interface OnRefreshListener {
		public void onRefresh();
	}

	/** 下拉多少像素才刷新 */
	private static final int PULL_DISTANCE = 80;

	private OnRefreshListener refreshListener;
	private boolean refreshing;
	/**
	 * -1 means there is no valid start point, either because the list was not at the top on DOWN
	 * or because no gesture is in progress.
	 */
	private float startY = -1;

	public NewListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 只有列表在顶部时才记下起点
			startY = atTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// For example, a DOWN at y=100 and an UP at y=190 gives 90, which is over 80, so
			// onRefresh fires. An UP at y=180 gives exactly 80 and does not fire.
			if (startY >= 0 && ev.getY() - startY > PULL_DISTANCE && !refreshing
					&& refreshListener != null) {
				refreshing = true;
				refreshListener.onRefresh();
			}
			startY = -1;
			break;
		}
		// The event always reaches ListView as well, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	private boolean atTop() {
		// The list is at its top when row 0 is visible and not scrolled up. An empty list also
		// counts as being at the top.
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}
}
