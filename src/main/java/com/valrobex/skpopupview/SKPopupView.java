/*
 * Shows and hides an overlay view with a scale animation, and between uses shifts it right by the
 * display width. setViewLayoutParams must be called first: it adds the view to the activity, makes
 * a click on it hide the view, and queues the first shift. showAnimaton queues a grow from zero to
 * full size and a move back to x 0, while hideAnimation queues a shrink and, after the delay time,
 * the shift away again. Every view change runs as a message on one Handler, and the delay time is
 * also the animation length, so the shift waits out the shrink.
 */
package com.valrobex.skpopupview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

public class SKPopupView {
	
	/**
	 * The no-argument constructor binds it to the looper of the thread building this object, which
	 * must have one; posts run there in order.
	 */
	final Handler mHandler = new Handler();
	
	private View mView;
	private RelativeLayout.LayoutParams mLayoutParams;
	private int DelayTime = 500 ;
	
	/**
	 * Pivots from the last show, reused by the click-to-hide listener; both are 0, the top-left,
	 * until a first show.
	 */
	protected float pivotXValue;
	protected float pivotYValue;
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		
		public void onClick(View v) {
			hideAnimation(getPivotXValue(), getPivotYValue());
		}
	};
	
	protected Activity activity;
	private Display display;
	private Point size;
	/**
	 * Display size in pixels, read once; VWidth is the shift that moves the view aside.
	 */
	private int VWidth, VHeight;

	public SKPopupView(Activity activity) {
		this.activity = activity;
		
		display = activity.getWindowManager().getDefaultDisplay();
		size = getDisplaySize(display);
		VWidth = size.x;
		VHeight = size.y;
	}
	
	public void setViewLayoutParams(View view, RelativeLayout.LayoutParams params) {
		mView = view;
		mLayoutParams = params;
		activity.addContentView(mView, mLayoutParams);
		mView.setClickable(true);
		mView.setOnClickListener(clickListener);
		moveX(VWidth);
	}
	
	public void showAnimaton(final float pivotX, final float pivotY) {
		
		pivotXValue = pivotX;
		pivotYValue = pivotY;
		
		Runnable runnableShow = new Runnable() {
		
			public void run() {
			handleShow(pivotX, pivotY);
			}
		};
		
		mHandler.post(runnableShow);
		moveX(0);
	}
	
	public void hideAnimation(final float pivotX, final float pivotY) {
		Runnable runnableHide = new Runnable() {
			
			public void run() {
				handleHide(pivotX, pivotY);
			}
		};
		
		mHandler.post(runnableHide);
		// Example: with the default 500 ms, the shrink lasts 500 ms and the shift to VWidth runs
		// 500 ms after this call.
		moveX(VWidth, getDelayTime());
	}
	
	protected void handleShow(float pivotX, float pivotY) {
		if (mView == null && mLayoutParams == null) {
			throw new RuntimeException("View or LayoutParams is null...");
		}
		Animation showAnim = showAnim(pivotX, pivotY);
		mView.startAnimation(showAnim);
	}
	
	protected void handleHide(float pivotX, float pivotY) {
		if (mView == null && mLayoutParams == null) {
			throw new RuntimeException("View or LayoutParams is null...");
		}
		
		Animation hideAnim = hideAnim(pivotX, pivotY);
		mView.startAnimation(hideAnim);
	}
		
	
	protected Animation showAnim(float pivotXValue, float pivotYValue) {
		Animation scaleFace = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF,
			pivotXValue, Animation.RELATIVE_TO_SELF, pivotYValue);
		
		scaleFace.setDuration(getDelayTime());
		scaleFace.setFillAfter(true);
		scaleFace.setInterpolator(new AccelerateInterpolator());
		scaleFace.reset();
		return scaleFace;
	}
	
	protected Animation hideAnim(float pivotXValue, float pivotYValue) {
		Animation scaleFace = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF,
			pivotXValue, Animation.RELATIVE_TO_SELF, pivotYValue);
		
		scaleFace.setDuration(getDelayTime());
		// Holds the end state, so after a hide the view stays at scale 0 until the next show.
		scaleFace.setFillAfter(true);
		scaleFace.setInterpolator(new AccelerateInterpolator());
		scaleFace.reset();
		return scaleFace;
	}
	
	protected void moveY(final int y) {
		Runnable moveY = new Runnable() {
			
			public void run() {
				 handleY(y);
			}
		};
		mHandler.post(moveY);
	}

	protected void moveY(final int y, int delayTime) {
		Runnable moveY = new Runnable() {
			
			public void run() {
				 handleY(y);
			}
		};
		mHandler.postDelayed(moveY, delayTime);
	}
	
	protected void moveX(final int x) {
		Runnable moveX = new Runnable() {
			
			public void run() {
				 handleX(x);
			}
		};
		mHandler.post(moveX);
	}

	protected void moveX(final int x, int delayTime) {
		Runnable moveX = new Runnable() {
			
			public void run() {
				 handleX(x);
			}
		};
		mHandler.postDelayed(moveX, delayTime);
	}
	
	protected void handleX(final int x) {
		if (mView == null && mLayoutParams == null) {
			throw new RuntimeException("View or LayoutParams is null...");
		}
		// Where setTranslationX is missing, the catch offsets the view by its left margin instead;
		// that fallback writes all four margins, so it clears any top margin set by handleY, and
		// vice versa.
		try {
			mView.setTranslationX(x);
		} catch (NoSuchMethodError e) {
			mLayoutParams.setMargins(x, 0, 0, 0);
			mView.setLayoutParams(mLayoutParams);
		}
	}
	
	protected void handleY(final int y) {
		if (mView == null && mLayoutParams == null) {
			throw new RuntimeException("View or LayoutParams is null...");
		}
		try {
			mView.setTranslationY(y);
		} catch (NoSuchMethodError e) {
			mLayoutParams.setMargins(0, y, 0, 0);
			mView.setLayoutParams(mLayoutParams);
		}
		
	}
	
	protected int getDelayTime() {
		return DelayTime;
	}

	/**
	 * Read each time an animation or hide shift is built, so it affects only those created
	 * afterwards.
	 */
	protected void setDelayTime(int delayTime) {
		DelayTime = delayTime;
	}

	public int getVWidth() {
		return VWidth;
	}

	public void setVWidth(int vWidth) {
		VWidth = vWidth;
	}

	public int getVHeight() {
		return VHeight;
	}

	public void setVHeight(int vHeight) {
		VHeight = vHeight;
	}

	protected float getPivotXValue() {
		return pivotXValue;
	}

	protected void setPivotXValue(float pivotXValue) {
		this.pivotXValue = pivotXValue;
	}

	protected float getPivotYValue() {
		return pivotYValue;
	}

	protected void setPivotYValue(float pivotYValue) {
		this.pivotYValue = pivotYValue;
	}
	
	/**
	 * Display.getSize is absent on older platforms, so the catch falls back to the deprecated
	 * getters; the annotations silence the resulting warnings.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private Point getDisplaySize(final Display display){
	    final Point point = new Point();
	    try{
	        display.getSize(point);
	    } catch (java.lang.NoSuchMethodError ignore){ // Older device
	        point.x = display.getWidth();
	        point.y = display.getHeight();
	    }
	    return point;
	}
}
