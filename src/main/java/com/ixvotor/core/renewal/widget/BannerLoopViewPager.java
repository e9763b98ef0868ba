/*
 * Extends ViewPager with a switch that turns off swipe paging, a measure pass that sizes an
 * unconstrained pager to its tallest child, and adapter setters that choose the first page shown.
 * The touch handlers read pagingEnabled. The setAdapter variants always call the superclass before
 * setCurrentItem, so the position is applied to the new adapter.
 */
package com.ixvotor.core.renewal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Banner용 ViewPager 클래스
 */
public class BannerLoopViewPager extends ViewPager {
    /**
     * When this is false, both touch handlers return false and swipes do not change the page;
     * setCurrentItem still moves the pager from code.
     */
    private boolean pagingEnabled = true;

    public BannerLoopViewPager(Context context) {
        super(context);
    }

    public BannerLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getCurrentItem() {
        return super.getCurrentItem();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here does not claim the gesture, so child views still receive the touch
        // events.
        if (pagingEnabled)
            return super.onInterceptTouchEvent(ev);
        else
            return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);
        // Unspecified means that the ViewPager is in a ScrollView WRAP_CONTENT.
        // At Most means that the ViewPager is not in a ScrollView WRAP_CONTENT.
        if (mode == View.MeasureSpec.UNSPECIFIED || mode == View.MeasureSpec.AT_MOST) {
            // super has to be called in the beginning so the child views can be initialized.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Each child is measured with an unspecified height so it reports its natural
                // height, not the pager's own constraint.
                child.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                if (h > height) height = h;
            }
            // The tallest child's height becomes an exact spec, so the second super call sizes the
            // pager to fit it.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pagingEnabled)
            return super.onTouchEvent(ev);
        else
            return false;
    }

    /**
     * 어댑터 설정 후 루프 시작 위치(1)로 이동
     */
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        setCurrentItem(1);
    }

    public void setAdapterWithoutLoop(PagerAdapter adapter) {
        super.setAdapter(adapter);
        setCurrentItem(0);
    }

    public void setPagingEnabled(boolean pagingEnabled) {
        this.pagingEnabled = pagingEnabled;
    }

    /**
     * When isStartPosition is false, no position is set, and the pager stays wherever ViewPager
     * puts it after the adapter changes.
     */
    public void setAdapter(PagerAdapter adapter, boolean isStartPosition) {
        super.setAdapter(adapter);
        if (isStartPosition)
            setCurrentItem(1);
    }
}
