/*
 * Stand-in for the FBReaderJ reading engine (org.geometerplus.*), which no registry serves: only the
 * classes and members the app calls, with a plain paged text reader (see FBReader). Bookmarks, the
 * open book and the reading positions are kept in memory.
 */
package org.geometerplus.zlibrary.ui.android.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;

import de.greenrobot.event.EventBus;
import event.ShowControlsEvent;

/**
 * The page the reader shows: the current page's paragraphs. A tap on the left third turns back, on
 * the right third forward, in the middle asks the app to show its controls (ShowControlsEvent); a
 * horizontal fling turns the page too.
 */
public class ZLAndroidWidget extends TextView implements ZLViewWidget {
    private FBReaderApp application;
    private final GestureDetector gestures;

    public ZLAndroidWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (application != null && Math.abs(velocityX) > Math.abs(velocityY)) {
                    application.turnPage(velocityX < 0);
                    return true;
                }
                return false;
            }
        });
    }

    public void setApplication(FBReaderApp application) {
        this.application = application;
        repaint();
    }

    /** What a tap at x (pixels from the left) does. */
    public void onTap(float x) {
        if (application == null) {
            return;
        }
        int width = getWidth();
        if (x < width / 3f) {
            application.turnPage(false);
        } else if (x > width * 2 / 3f) {
            application.turnPage(true);
        } else {
            EventBus.getDefault().post(new ShowControlsEvent());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public void reset() {
    }

    @Override
    public void repaint() {
        setText(application == null ? "" : TextUtils.join("\n\n", application.getTextView().getPageParagraphs()));
    }
}
