/*
 * Builds an image carousel: a ViewFlipper filling the layout, with a dark 30-pixel strip of dot
 * indicators pinned along the bottom. Images passed to setSliderImage become flipper pages, each
 * paired with one dot. Pages change by auto flipping every 3000 ms or by a horizontal fling on the
 * flipper. Either way the flipper's in-animation starts, and its listener highlights the dot for
 * the shown page and calls the OnSliderChangedListener. Custom indicator drawables and animations
 * fall back to bundled resources when unset, meaning zero or null.
 */
package com.valrobex.skslider;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

public class SKSlider extends RelativeLayout {

	/**
	 * A fling changes page only if it covers more than 120 px horizontally and its horizontal
	 * speed exceeds SWIPE_THRESHOLD_VELOCITY.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private final GestureDetector detector = new GestureDetector(new SwipeGestureDetector());
	private static final int SWIPE_THRESHOLD_VELOCITY = 125;

	private ViewFlipper mViewFlipper;
	private Context mContext;
	private OnSliderChangedListener mSliderChangedListener;
	private List<ImageView> imageViews;

	private Animation SliderInAnimation, SliderOutAnimation;
	private int SliderInterval;
	private int SelectedIndicator, Indicator;

	private LinearLayout mLinearLayout;
	private LayoutParams lp;
	private View mViewIndicator;

	/**
	 * Pages and dots share indices: dot i in this list stands for page i in imageViews.
	 */
	private List<View> mViewIndicatorList;

	public interface OnSliderChangedListener {
		public void onSliderChanged(ImageView imageView, int position);
	}

	public ViewFlipper getmViewFlipper() {
		return mViewFlipper;
	}

	public void setmViewFlipper(ViewFlipper mViewFlipper) {
		this.mViewFlipper = mViewFlipper;
	}

	public List<ImageView> getSliderImage() {
		return imageViews;
	}

	public int getSliderCount() {
		return getSliderImage().size();
	}

	public ImageView getImageViewbyPosition(int positon) {
		return getSliderImage().get(positon);
	}

	/**
	 * Needs the views built by the constructor, so it works only outside edit mode. Indicator
	 * drawables are read here, so setSliderIndicator and setSliderSelectedIndicator must be called
	 * first to affect the initial dots.
	 */
	public void setSliderImage(List<ImageView> imageViews) {
		this.imageViews = imageViews;

		int i = 0;
		for (ImageView imageView : imageViews) {
			mViewFlipper.addView(imageView);

			lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);

			// Dots are fixed at 10 by 10 pixels.
			lp.width = 10;
			lp.height = 10;

			mViewIndicator = new View(mContext);
			mViewIndicator
					.setBackgroundResource(getSliderIndicator() != 0 ? getSliderIndicator()
							: R.drawable.btn_circle);
			mViewIndicatorList.add(mViewIndicator);
			// Dot 0 is marked as selected again on every pass, so the first page starts
			// highlighted before any animation runs.
			mViewIndicatorList.get(0).setBackgroundResource(
					getSliderSelectedIndicator() != 0 ? getSliderSelectedIndicator() : R.drawable.btn_circle_selected);

			// Indexing by i gets the dot just added, since the list and the counter grow together.
			mLinearLayout.addView(mViewIndicatorList.get(i), lp);
			i++;
		}
	}

	public int getSliderInterval() {
		return SliderInterval;
	}

	/**
	 * The value is in milliseconds and goes straight to the flipper.
	 */
	public void setSliderInterval(int sliderInterval) {
		SliderInterval = sliderInterval;
		mViewFlipper.setFlipInterval(SliderInterval);
	}

	public Animation getSliderInAnimation() {
		return SliderInAnimation;
	}

	/**
	 * No animation listener is attached here; onFling attaches it to this animation on the next
	 * swipe.
	 */
	public void setSliderInAnimation(Animation sliderInAnimation) {
		SliderInAnimation = sliderInAnimation;
		mViewFlipper.setInAnimation(SliderInAnimation);
	}

	public Animation getSliderOutAnimation() {
		return SliderOutAnimation;
	}

	public void setSliderOutAnimation(Animation sliderOutAnimation) {
		SliderOutAnimation = sliderOutAnimation;
		mViewFlipper.setOutAnimation(SliderOutAnimation);
	}

	public void setSliderAutoStart(boolean isAutoStart) {
		mViewFlipper.setAutoStart(isAutoStart);
	}

	public void setSliderIndicatorBackgroundResource(int resid) {
		mLinearLayout.setBackgroundResource(resid);
	}

	public void setSliderIndicatorBackgroundColor(int color) {
		mLinearLayout.setBackgroundColor(color);
	}

	public int getSliderIndex() {
		return sliderIndex;
	}

	public void setSliderIndex(int sliderIndex) {
		this.sliderIndex = sliderIndex;
	}

	public int getSliderSelectedIndicator() {
		return SelectedIndicator;
	}

	/**
	 * Zero means the bundled selected-dot drawable is used.
	 */
	public void setSliderSelectedIndicator(int selectedIndicator) {
		SelectedIndicator = selectedIndicator;
	}

	public int getSliderIndicator() {
		return Indicator;
	}

	public void setSliderIndicator(int indicator) {
		Indicator = indicator;
	}

	public void setOnSliderChangedListener(
			OnSliderChangedListener sliderChangedListener) {
		this.mSliderChangedListener = sliderChangedListener;
	}

	public SKSlider(Context context, AttributeSet attrs) {
		super(context, attrs);

		// In the layout editor nothing is built, so every field that holds a view stays null.
		if (!isInEditMode()) {
			mContext = context;
			mViewFlipper = new ViewFlipper(mContext);

			mViewFlipper.setFlipInterval(3000);

			mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.left_in));
			mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.left_out));
			mViewFlipper.setAutoStart(true);
			// Attaching the listener to the in-animation ties indicator updates to each page
			// change, whether automatic or swiped.
			mViewFlipper.getInAnimation().setAnimationListener(
					mAnimationListener);
			// Returning true consumes every touch, so the detector also receives the down event it
			// needs before it can report a fling.
			mViewFlipper.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					detector.onTouchEvent(event);
					return true;
				}
			});

			lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);
			addView(mViewFlipper, lp);

			mLinearLayout = new LinearLayout(mContext);
			lp = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			lp.addRule(ALIGN_PARENT_BOTTOM);
			lp.height = 30;
			mLinearLayout.setBackgroundColor(Color.parseColor("#99000000"));
			mLinearLayout.setGravity(Gravity.CENTER);

			addView(mLinearLayout, lp);

			mViewIndicatorList = new ArrayList<View>();

		}
	}

	/**
	 * e1 is where the gesture began and e2 where it ended. A drop in x of more than 120, for
	 * example 400 to 250, with speed above 125 goes to the next page with left-sliding defaults.
	 * The mirror case goes back with right-sliding ones.
	 */
	class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			try {
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					mViewFlipper
							.setInAnimation(getSliderInAnimation() != null ? getSliderInAnimation()
									: AnimationUtils.loadAnimation(mContext,
											R.anim.left_in));

					mViewFlipper
							.setOutAnimation(getSliderOutAnimation() != null ? getSliderOutAnimation()
									: AnimationUtils.loadAnimation(mContext,
											R.anim.left_out));
					// The listener is set again because the in-animation may just have been
					// swapped for a freshly loaded or custom one.
					mViewFlipper.getInAnimation().setAnimationListener(
							mAnimationListener);
					mViewFlipper.showNext();
					return true;
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {

					mViewFlipper
							.setInAnimation(getSliderInAnimation() != null ? getSliderInAnimation()
									: AnimationUtils.loadAnimation(mContext,
											R.anim.right_in));

					mViewFlipper
							.setOutAnimation(getSliderOutAnimation() != null ? getSliderOutAnimation()
									: AnimationUtils.loadAnimation(mContext,
											R.anim.right_out));
					mViewFlipper.getInAnimation().setAnimationListener(
							mAnimationListener);
					mViewFlipper.showPrevious();
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * Holds one past the page last shown: when page 2 starts, it becomes 3. It starts at 1 to
	 * match page 0 being shown first.
	 */
	protected int sliderIndex = 1;

	private Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {

		public void onAnimationStart(Animation animation) {
			// Reads the index of the child the flipper is moving to, since the in-animation starts
			// as that page comes in.
			sliderIndex = mViewFlipper.getDisplayedChild();
			if (sliderIndex == getSliderCount()) {
				sliderIndex = 0;
				for (int i = 0; i < getSliderCount(); i++) {
					mViewIndicatorList
							.get(i)
							.setBackgroundResource(
									getSliderIndicator() != 0 ? getSliderIndicator()
											: R.drawable.btn_circle);
				}
			}
			if (sliderIndex < getSliderCount()) {

				for (int i = 0; i < getSliderCount(); i++) {
					if (i == sliderIndex) {
						if (mSliderChangedListener != null)
							mSliderChangedListener.onSliderChanged(
									getImageViewbyPosition(sliderIndex),
									sliderIndex);

						mViewIndicatorList
								.get(sliderIndex)
								.setBackgroundResource(
										getSliderSelectedIndicator() != 0 ? getSliderSelectedIndicator()
												: R.drawable.btn_circle_selected);
					} else {
						mViewIndicatorList.get(i).setBackgroundResource(
								getSliderIndicator() != 0 ? getSliderIndicator() : R.drawable.btn_circle);
					}
				}

				sliderIndex++;
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {

		}
	};

}
