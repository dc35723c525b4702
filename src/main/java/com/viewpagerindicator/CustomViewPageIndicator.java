/*
 * Keeps a scrollable row of tabs in step with a ViewPager. setViewPager registers the indicator as
 * the pager's page listener, which replaces any listener set before, so other code listens through
 * setOnPageChangeListener; every event is passed on. It then takes one view per page from the
 * adapter, which must be a CustomViewPagerAdapter, and makes each tap jump to its page; each newly
 * selected page's tab is marked and centred.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A tab strip whose tabs are the pager adapter's custom views; tapping a tab shows its page and the current
 * page's tab is marked as selected.
 */
public class CustomViewPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;

	public CustomViewPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabLayout = new LinearLayout(context);
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager view) {
		mViewPager = view;
		mViewPager.setOnPageChangeListener(this);
		CustomViewPagerAdapter adapter = (CustomViewPagerAdapter) mViewPager.getAdapter();
		mTabLayout.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int index = i;
			View tab = adapter.getCustomView(i);
			// A view can have only one parent, so a tab still attached to an earlier strip is
			// detached, or addView would throw.
			if (tab.getParent() != null) {
				((ViewGroup) tab.getParent()).removeView(tab);
			}
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(index);
				}
			});
			mTabLayout.addView(tab);
		}
		// Marks the starting page, for which no page-selected event has fired.
		markTab(mViewPager.getCurrentItem());
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	private void markTab(int position) {
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			mTabLayout.getChildAt(i).setSelected(i == position);
		}
		View tab = mTabLayout.getChildAt(position);
		if (tab != null) {
			// Centres the tab: its left edge minus half the spare width; a 100-pixel tab at x 400
			// in a 300-pixel strip scrolls to 400 - 100 = 300.
			smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		markTab(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}
