/*
 * Wraps a ListView to report scrolling and to ask for more rows. It registers itself as its own
 * scroll listener and forwards state changes, vertical offsets and next-page requests to one
 * Callbacks object, when one is set. setNextPage switches paging on or off.
 */
package com.valrobex.sklistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that asks for the next page when it is scrolled to its last row while a next page is announced.
 */
public class SKListView extends ListView implements AbsListView.OnScrollListener {

	public interface Callbacks {
		void onScrollChanged(int scrollY);

		void onNextPageRequest();

		void onScrollState(int scrollState);
	}

	private Callbacks mCallbacks;
	private boolean mNextPage;

	public SKListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public void setCallbacks(Callbacks callbacks) {
		mCallbacks = callbacks;
	}

	public void setNextPage(boolean nextPage) {
		mNextPage = nextPage;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires on every scroll callback while the last row is visible and paging is on, so only
		// the flag stops repeats. With 10 rows, first visible 6 and 4 visible, 6 + 4 >= 10 asks.
		// An empty list never asks.
		if (mNextPage && mCallbacks != null && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			mCallbacks.onNextPageRequest();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mCallbacks != null) {
			mCallbacks.onScrollState(scrollState);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mCallbacks != null) {
			// Only the vertical offset t is passed on.
			mCallbacks.onScrollChanged(t);
		}
	}
}
