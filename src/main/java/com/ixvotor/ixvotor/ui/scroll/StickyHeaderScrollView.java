/*
 * A NestedScrollView that pins a header view to the top of the viewport once the content is
 * scrolled past the header's position, by shifting the header with translationY from
 * onScrollChanged and resetting it when scrolled back. Alongside normal scrolling, a touch
 * listener feeds events to a gesture detector whose upward-fling callback snaps the scroll to the
 * header when the view sits between the top and the header. That snap briefly turns scrollEnabled
 * off, which makes both touch entry points return false, and a delayed runnable turns it back on.
 * setHeaderView must be called before any pinning happens; until then scroll changes only reach
 * the superclass.
 */
package com.ixvotor.ixvotor.ui.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;

import com.ixvotor.core.util.Logger;
import handler.Disposable;

public class StickyHeaderScrollView extends NestedScrollView  {

    private Context context;

    /**
     * Posts the delayed re-enable of scrolling in scrollToHeader; dispose passes disposal on to
     * it.
     */
    private Disposable delayer;
    private View headerView;
    /**
     * Header's top in content pixels, taken at the previous scroll change; it stays 0 until a
     * scroll change has run with a header set, and while it is 0 the header is never pinned.
     */
    private Float stickyOffset = 0.0f;
    /**
     * When false, onInterceptTouchEvent and onTouchEvent return false, so the view ignores
     * touches.
     */
    private boolean scrollEnabled = true;
    /**
     * Turned off through setSticky to stop pinning; the header is then freed on the next scroll
     * change.
     */
    private boolean sticky = true;
    private GestureDetectorCompat flingDetector;
    /**
     * True while the header carries a pinning translation, so freeHeaderView resets it only once.
     */
    private boolean headerStuck = false;

    public StickyHeaderScrollView(Context context) {
        super(context);
        init(context);
    }

    public StickyHeaderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StickyHeaderScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The detector is built here and stored through setFlingDetector; handleTouch relies on it
        // being set before the first touch.
        GestureDetectorCompat flingDetector = new GestureDetectorCompat(
                context,
                new FlingUpDetector(
                        context,
                        new FlingUpDetector.FlingUpCallback() {
                            @Override
                            public void onFlingUp() {
                                Logger.d("StickyHeaderScrollView", "onFlingUp() called");

                                // Snaps only when the scroll is at or above the header:
                                // stickyOffset 300.4 rounds to 300, so scrollY 0 to 300 qualifies,
                                // and further down the fling is left to normal scrolling.
                                int offset = Math.round(stickyOffset);
                                if (getScrollY() >= 0 && getScrollY() <= offset ) {
                                    Logger.d("StickyHeaderScrollView", "onFlingUp() called");
                                    scrollToHeader();
                                    // Ends the non-touch (fling) nested scroll, so the
                                    // nested-scrolling parent stops receiving it.
                                    stopNestedScroll(ViewCompat.TYPE_NON_TOUCH);
                                }
                            }
                        }
                )
        );
        setFlingDetector(flingDetector);

        delayer = new Disposable();
        // The listener runs before the view's own onTouchEvent; since onFling returns false, a
        // fling is observed without consuming the event.
        setOnTouchListener((view, event) -> this.handleTouch(view, event));
        if (headerView != null){
            Logger.d("StickyHeaderScrollView", "init() called>>>>>>>>> HeaderView TranslationY :" + headerView.getTranslationY() + "/ ScrollY :" + headerView.getScrollY());
            Logger.d("StickyHeaderScrollView", "init() called >>>>>> ScrollView TranslationY :" + getTranslationY() + "/ ScrollY :" + getScrollY() );
        } else {
            Logger.d("StickyHeaderScrollView", "init() called >>>>>> ScrollView TranslationY :" + getTranslationY() + "/ ScrollY :" + getScrollY() );
        }
    }

    private boolean handleTouch(View view, MotionEvent event) {
        return flingDetector.onTouchEvent(event);
    }

    /**
     * Logs the header's and this view's translation and scroll values, prefixed with the caller's
     * tag.
     */
    public void checkScrollY(String callTag) {
        if (headerView != null){
            Logger.d("StickyHeaderScrollView", callTag + " called>>>>>>>>> HeaderView TranslationY :" + headerView.getTranslationY() + "/ ScrollY :" + headerView.getScrollY());
            Logger.d("StickyHeaderScrollView", callTag + " called >>>>>> ScrollView TranslationY :" + getTranslationY() + "/ ScrollY :" + getScrollY() );
        } else {
            Logger.d("StickyHeaderScrollView", callTag + " called >>>>>> ScrollView TranslationY :" + getTranslationY() + "/ ScrollY :" + getScrollY() );
        }
    }


    public void dispose() {
        if (delayer != null){
            delayer.dispose();
        }

    }

    public void freeHeaderView() {
        if (headerStuck) {
            if (headerView != null) {
                headerView.setTranslationY(0);
                headerStuck = false;
                Logger.d("StickyHeaderScrollView", "freeHeaderView called");
            }

        }

    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {

        super.onScrollChanged(x, y, oldx, oldy);
        if (headerView == null) {
            return;
        }
        // Keep the header pinned while scrolled past its last known top
        if (y > stickyOffset && stickyOffset != 0 && sticky) {
            // Translates by how far the scroll has passed the header: stickyOffset 300 and y 420
            // give 120, which puts the header back at the viewport top.
            stickHeaderView((Float) (y - stickyOffset));
        } else {
            freeHeaderView();
        }
        // Refreshed after the check, so the next scroll change compares against the header's top
        // as of this one.
        stickyOffset = headerView.getTop() * 1.0f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        }else{
            return false;
        }
    }


    public void scrollToHeader() {
        Logger.d("StickyHeaderScrollView", "scrollToHeader called" );
        // Scrolls over 700 ms to the header's top, which brings the header to the viewport's top
        // edge.
        smoothScrollTo(0, Math.round(stickyOffset), 700);
        // Touches are refused until the delayed runnable restores scrolling 100 ms later, well
        // before the 700 ms scroll ends.
        scrollEnabled = false;
        delayer.sendDelayRunnable(new Runnable() {
            @Override
            public void run() {
                scrollEnabled = true;
            }
        }, 100);
    }

    public void setFlingDetector(GestureDetectorCompat flingDetector) {
        this.flingDetector = flingDetector;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        headerView.setTranslationZ(0);
    }

    public void setSticky(boolean sticky) {
        this.sticky = sticky;

    }

    public void stickHeaderView(Float offset) {
        if (headerView == null) {
            return;
        }
        // Shifts the header offset pixels down from its laid-out place; freeHeaderView sets it
        // back to 0.
        headerView.setTranslationY(offset);
        headerStuck = true;
        Logger.d("StickyHeaderScrollView", "stickHeaderView called");

    }

    private static class FlingUpDetector extends GestureDetector.SimpleOnGestureListener {
        Context context;
        float minVelocity;
        FlingUpCallback callback;

        public FlingUpDetector(Context context,
                               FlingUpCallback callback) {

            this.context = context;
            // Platform minimum fling speed in pixels per second, scaled for screen density.
            minVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
            this.callback = callback;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Logger.d("StickyHeaderScrollView", "onFling called~~~~~~~ ***** velocityY : " + velocityY + " / minVelocity : " + minVelocity);

            // Accepts only flings that are fast enough, more vertical than horizontal and upward
            // (negative velocityY): velocityX 200 with velocityY -1500 passes, while velocityY
            // 1500 does not.
            if (Math.abs(velocityY) < minVelocity)
                return false;
            if (Math.abs(velocityX) > Math.abs(velocityY))
                return false;
            if (velocityY > 0)
                return false;
            callback.onFlingUp();

            // Returns false in every case, so the event is not reported as handled.
            return false;
        }


        private interface FlingUpCallback {
            public void onFlingUp();
        }
    }

}
