/*
 * A ViewPager that turns touch gestures into page turns on the hosting comic viewer activity.
 * dispatchTouchEvent follows each gesture from DOWN to UP with a VelocityTracker; on UP, the
 * gesture mode picks the action. NOMAL mode treats more than 80 px of horizontal travel as a
 * swipe, and SENSITIVE mode treats a fast horizontal velocity as a flip. On tablets, a short tap
 * selects an action by screen third. When swiping is disabled, onInterceptTouchEvent passes events
 * to a GestureDetector whose fling handler turns pages. In reverse mode, getCurrentItem and
 * setCurrentItem mirror the index with the same formula, and the context must be a ComicViewerACT
 * because every page action casts it.
 */
package com.ixvotor.core.activity.viewer.comic.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.ixvotor.core.activity.viewer.comic.ComicViewerACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.model.PageGestureMode;
import com.ixvotor.core.ui.widget.DisableTouchViewPager;
import com.ixvotor.core.util.IxvoTorUtil;

import display.ScreenSize;

public class ComicViewPager extends DisableTouchViewPager{
	
	/**
	 * Starts from the screen's width and height and is updated by onConfigurationChanged; only in
	 * landscape on phones does the vertical velocity survive to limit flips.
	 */
	private boolean portrait;
	private boolean reverse;
	private int totalCount;
	private GestureDetector gestureDetector;
	private VelocityTracker velocityTracker;
	private float downX;
	private float lastX;
	private Context context;
	
	public ComicViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		portrait = true;
		
		this.context = context;
		gestureDetector = new GestureDetector(context, new SwipeGestureListener());
		
		ScreenSize size = new ScreenSize(context);
		if(size.getWidth() > size.getHeight()){
			portrait = false;
		}else{
			portrait = true;
		}
	}
	
	/**
	 * Velocities in pixels per millisecond from the latest MOVE; they are reset on DOWN so a tap
	 * with no MOVE cannot reuse the previous gesture's speed.
	 */
	float velocityX = 0;
	float velocityY = 0;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final int action=ev.getAction();
		switch(action){
		case MotionEvent.ACTION_DOWN:
			velocityX = 0;
			velocityY = 0;
			if(velocityTracker == null){
				velocityTracker = VelocityTracker.obtain();
			} else {
				velocityTracker.clear();
			}
			
			velocityTracker.addMovement(ev);
			downX = ev.getX();
			break;
		
		case MotionEvent.ACTION_MOVE:
			velocityTracker.addMovement(ev);
			// Units of 1 give pixels per millisecond, so the 0.4f flip threshold below means 400
			// px per second.
			velocityTracker.computeCurrentVelocity(1);
			velocityX = velocityTracker.getXVelocity();
			velocityY = velocityTracker.getYVelocity();
			
			// A zero vertical velocity always passes the flip check's limit of under 1.0f.
			if(portrait || IxvoTorUtil.isTablet(context)){
				velocityY = 0;
			}
			break;
			
		case MotionEvent.ACTION_UP:
			velocityTracker.addMovement(ev);
			lastX = ev.getX();
			
			final float upX = lastX;
			// Positive when the finger moved left: down at 500 and up at 350 give 150, which is
			// over 80, so swipeLeft runs.
			final float dValue = downX - upX;
			
			// Recycling here is possible because the flip check uses the velocities copied at the
			// last MOVE, not the UP itself.
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			
			// 손가락 swipe 반응.
			if(MBApplication.comicViewerSettings.getGestureMode() == PageGestureMode.NOMAL && Math.abs(dValue) > 80){
				if(dValue > 0){
					((ComicViewerACT)context).swipeLeft();
					((ComicViewerACT)context).stopViewPagerAutoPlay(false);
				}
				if(dValue < 0){
					((ComicViewerACT)context).swipeRight();
					((ComicViewerACT)context).stopViewPagerAutoPlay(false);
				}
			}
			
			// 손가락 flip 반응.
			if(MBApplication.comicViewerSettings.getGestureMode() == PageGestureMode.SENSITIVE && Math.abs(velocityX) > 0.4f && Math.abs(velocityY) < 1.0f
					&& ((ComicViewerACT)context).isCurrentPhotoView_Expand() == false){ 
				// A negative velocity means the finger moved left: -0.6 px/ms exceeds 0.4, so the
				// next page opens.
				if(velocityX < 0){
					((ComicViewerACT)context).nextPage();
					((ComicViewerACT)context).stopViewPagerAutoPlay(false);
				}

				if(velocityX > 0){
					((ComicViewerACT)context).prevPage();
					((ComicViewerACT)context).stopViewPagerAutoPlay(false);
				}
				// After a flip the UP is passed on as a cancel, so the pager and its children end
				// their drag or press without acting on it.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				// Returning here keeps the real UP from reaching the superclass and skips the
				// tablet tap branch.
				return false;
			}else if(IxvoTorUtil.isTablet(context) && Math.abs(dValue) < 80){
				// tap on the left or right third turns the page, the middle toggles the controls
				ScreenSize size = new ScreenSize(context);
				// With a width of 1200, the thirds split at 400 and 800 by integer division: x=300
				// goes back, x=900 goes forward, and x=600 toggles the controls.
				if(size.getWidth()/3 > lastX){
					((ComicViewerACT)context).prevPage();
					((ComicViewerACT)context).stopViewPagerAutoPlay(false);
				}else if(size.getWidth()/3*2 < lastX){
					((ComicViewerACT)context).nextPage();
					((ComicViewerACT)context).stopViewPagerAutoPlay(false);
				}else
					((ComicViewerACT)context).toggleControl();
			}
			break;
		
		// Falls through into default after releasing the tracker.
		case MotionEvent.ACTION_CANCEL:
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			default:
			break;
		}
		// Every event except the UP of a flip reaches the pager.
		return  super.dispatchTouchEvent(ev);
	}
	
	@Override
	public int getCurrentItem() {
		int currentIndex = super.getCurrentItem();

		if(reverse){
			float spanCount = 1;
			if( IxvoTorUtil.isLandscape(context) && IxvoTorUtil.isTablet(context))
				spanCount = 2;
			// The mapping is its own inverse, so setCurrentItem uses the same formula. With 10
			// pages and a span of 1, index 0 maps to 9. With a span of 2, 9 pages give
			// 4.5+0.5-0-1=4, rounding an odd count up to 5 spreads. totalCount must be set first.
			currentIndex = (int) ((float)totalCount/spanCount+0.5f - currentIndex - 1.0f);
		}
		
		return currentIndex;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			portrait = true;
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			portrait = false;
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// When swiping is off, events are only watched by the detector and never intercepted, so
		// child views keep receiving them while flings still turn pages.
		if(enableSwipe){
			return super.onInterceptTouchEvent(ev);
		}else {
			gestureDetector.onTouchEvent(ev);
			return false;
		}
	}
	
	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}
	
	/**
	 * A leftward fling opens the next page, but only while swiping is disabled.
	 */
	public void onSwipeLeft() {
		if(enableSwipe == false)
			((ComicViewerACT)context).nextPage();
	}

	public void onSwipeRight() {
		if(enableSwipe == false)
			((ComicViewerACT)context).prevPage();

	}
	
	@Override
	public void setCurrentItem(int item) {
		setCurrentItem(item, false);
	}

	public void setReverse(boolean reverse) {
		this.reverse = reverse;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		if(reverse){
			float spanCount = 1;
			if( IxvoTorUtil.isLandscape(context) && IxvoTorUtil.isTablet(context))
				spanCount = 2;
			item = (int) ((float)totalCount/spanCount+0.5f - item - 1.0f);
		}
		
		super.setCurrentItem(item, smoothScroll);
	}

	public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if(enableSwipe == true)
				return false;
			
			boolean result = false;
			try {
				
				float diffY = e2.getY() - e1.getY();
				float diffX = e2.getX() - e1.getX();
				
				// The fling must be mostly horizontal, with over 100 px of travel and over 100
				// px/s of speed. For example, diffX -150 at -800 px/s calls onSwipeLeft.
				if (Math.abs(diffX) > Math.abs(diffY)) {
					if (Math.abs(diffX) > 100 && Math.abs(velocityX) > 100) {
						if (diffX > 0) {
							onSwipeRight();
							((ComicViewerACT)context).stopViewPagerAutoPlay(false);
						} else {
							onSwipeLeft();
							((ComicViewerACT)context).stopViewPagerAutoPlay(false);
						}
					}
					// The fling is always reported as unhandled.
					result = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
	}
}
