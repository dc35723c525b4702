/*
 * Shows the filter screen: a five-page ViewPager of ArrayFragment pages with a custom indicator,
 * plus a swipeable ViewFlipper slideshow. onCreate builds the action bar and inflates one
 * indicator view per page into viewIndicator, which MyAdapter hands to the indicator through
 * getCustomView. It then fills the flipper with one ImageView per slide. Touches on the flipper go
 * to a GestureDetector whose SwipeGestureDetector turns horizontal flings into next or previous
 * slides with matching animations.
 */
package com.fenlemex.knmeazyshopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.actionbarsherlock.app.ActionBar;
import com.valrobex.custom.view.CustomTextView;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CustomViewPageIndicator;
import com.viewpagerindicator.CustomViewPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Covers the GestureDetector constructor that takes no Context.
 */
@SuppressWarnings("deprecation")
public class FilterActivity extends BaseSherlockFragmentActivity {

	/**
	 * Minimum horizontal travel in pixels, and below it the minimum horizontal speed in pixels per
	 * second, that a fling needs before it changes slide.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_THRESHOLD_VELOCITY = 125;
	private final GestureDetector detector = new GestureDetector(
			new SwipeGestureDetector());

	/**
	 * Page count used both for the indicator view array and by the adapter's getCount.
	 */
	public static int NUM_ITEMS = 5;
	private View[] viewIndicator;
	private MyAdapter mAdapter;
	private ViewPager mPager;
	private CustomViewPageIndicator mIndicator;
	private int Index = 0;

	private ViewFlipper mViewFlipper;
	private ActionBar actionBar;
	private ImageButton actionBarBack;
	private CustomTextView actionBarTitle;
	private ImageView actionBarSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* Set up custom action bar */
		actionBar = getSupportActionBar();
		actionBar.setCustomView(R.layout.action_bar);
		actionBarBack = (ImageButton) actionBar.getCustomView().findViewById(R.id.btn_back);		
		actionBarBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		actionBarTitle = (CustomTextView) actionBar.getCustomView().findViewById(R.id.txt_title);
		actionBarTitle.setText("Filters");		
		/** Default search click is set */
		actionBarSearch = (ImageView) actionBar.getCustomView().findViewById(R.id.imgv_search);
		actionBarSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent search = new Intent(getApplicationContext(), com.fenlemex.knmeazyshopping.SearchActivity.class);
				startActivity(search);
			}
		});
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		setContentView(R.layout.activity_filter);

		// One indicator view per page, indexed by page position for getCustomView.
		viewIndicator = new View[NUM_ITEMS];
		for (int i = 0; i < NUM_ITEMS; i++) {

			viewIndicator[i] = (LayoutInflater.from(FilterActivity.this)
					.inflate(R.layout.list_item_filter, null, false));

		}

		mAdapter = new MyAdapter(getSupportFragmentManager());

		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		// Index starts at 0, so the first page is shown.
		mPager.setCurrentItem(Index);

		mIndicator = (CustomViewPageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		/* Set listener for changes */
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				Toast.makeText(getApplicationContext(),
						"Changed to page " + position, Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		mViewFlipper = (ViewFlipper) this
				.findViewById(R.id.view_flipper_slide_show);

		mViewFlipper.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				detector.onTouchEvent(event);
				// Returning true also consumes the down event, which the detector needs so it
				// receives the rest of the gesture and can report a fling.
				return true;
			}
		});

		// One slide is created per entry in this list; each entry is the path handed to Picasso
		// for that slide.
		List<String> AdvertiseList = new ArrayList<String>();
		AdvertiseList.add(null);
		AdvertiseList.add(null);
		AdvertiseList.add(null);
		AdvertiseList.add(null);
		AdvertiseList.add(null);

		List<Integer> Placehoder = new ArrayList<Integer>();

		Placehoder.add(R.drawable.placeholder_01);
		Placehoder.add(R.drawable.placeholder_02);
		Placehoder.add(R.drawable.placeholder_03);
		Placehoder.add(R.drawable.placeholder_04);
		Placehoder.add(R.drawable.placeholder_05);

		for (int i = 0; i < AdvertiseList.size(); i++) {
			ImageView imageView = new ImageView(getApplicationContext());
			long seed = System.nanoTime();
			// A freshly seeded shuffle before each slide makes its placeholder a random pick from
			// the five drawables, so neighbouring slides may share one.
			Collections.shuffle(Placehoder, new Random(seed));
			// Images are resized to 220×250 and center-cropped to fill that box.
			Picasso.with(getApplicationContext()).load(AdvertiseList.get(i))
					.placeholder(Placehoder.get(0)).resize(220, 250)
					.centerCrop().into(imageView);

			mViewFlipper.addView(imageView);
		}

		// The flipper starts cycling on its own once it is attached to the window.
		mViewFlipper.setAutoStart(true);

	}

	/* List Fragment */

	public static class ArrayFragment extends Fragment {
		protected int mNum;
		private View rootView;

		static ArrayFragment newInstance(int num) {
			ArrayFragment f = new ArrayFragment();

			// Supply num input as an argument.
			Bundle args = new Bundle();
			args.putInt("num", num);
			f.setArguments(args);

			return f;
		}

		/**
		 * When creating, retrieve this instance's number from its arguments.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Falls back to 1 when created without arguments; newInstance always supplies the page
			// position.
			mNum = getArguments() != null ? getArguments().getInt("num") : 1;
		}

		/**
		 * Inflates the filter list layout.
		 */
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			rootView = inflater.inflate(R.layout.activity_filter_list,
					container, false);

			return rootView;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

	}

	/* ViewPager Adapter */

	public class MyAdapter extends FragmentPagerAdapter implements
			CustomViewPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return NUM_ITEMS;
		}

		@Override
		public Fragment getItem(int position) {
			// A new fragment per position; FragmentPagerAdapter calls this only when it holds no
			// fragment for that page yet.
			return ArrayFragment.newInstance(position);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public CharSequence getPageTitle(int position) {

			// No text title is supplied; indicator tabs are given as views by getCustomView.
			return null;

		}

		@Override
		public View getCustomView(int index) {
			return viewIndicator[index];
		}
	}

	class SwipeGestureDetector extends SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				// Swipe from right to left.
				// The swipe needs to exceed a certain distance (SWIPE_MIN_DISTANCE)
				// And it also needs to be fast enough (SWIPE_THRESHOLD_VELOCITY).
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					mViewFlipper
							.setInAnimation(AnimationUtils.loadAnimation(
									getApplicationContext(), R.anim.left_in));
					mViewFlipper
							.setOutAnimation(AnimationUtils.loadAnimation(
									getApplicationContext(), R.anim.left_out));
					// The listener is set on the animation object that was just loaded, so it has
					// to follow setInAnimation.
					mViewFlipper.getInAnimation().setAnimationListener(
							mAnimationListener);
					mViewFlipper.showNext();
					return true;
				}
				// Swipe from left to right.
				else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.right_in));
					mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.right_out));
					mViewFlipper.getInAnimation().setAnimationListener(
							mAnimationListener);
					mViewFlipper.showPrevious();
					return true;
				}
			} catch (Exception e) {
				// Any exception is printed and the fling is reported as not handled.
				e.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * Attached to the in-animation of every swipe; all three callbacks do nothing.
	 */
	private AnimationListener mAnimationListener = new AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
		}
	};
}
