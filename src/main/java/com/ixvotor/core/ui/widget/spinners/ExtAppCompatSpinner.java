/*
 * Extends the AppCompat spinner so a single listener hears when its dropdown opens and when it
 * closes. A click marks the spinner as opened and reports the open. The next window focus gain
 * while that mark is set is taken as the close: it is reported and the mark is cleared. Either
 * setter replaces the one listener slot.
 */
package com.ixvotor.core.ui.widget.spinners;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

public class ExtAppCompatSpinner extends AppCompatSpinner {

  /**
   * Both callbacks receive the spinner itself, so one listener can serve several spinners.
   */
  public interface SpinnerEventsListener {

    void onSpinnerOpened(AppCompatSpinner extAppCompatSpinner);

    void onSpinnerClosed(AppCompatSpinner extAppCompatSpinner);
  }

  private SpinnerEventsListener listener;
  /**
   * Set by performClick and cleared by performClosedEvent; its only use is to gate the close
   * report.
   */
  private boolean opened = false;

  public ExtAppCompatSpinner(Context context) {
    super(context);
  }

  public ExtAppCompatSpinner(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ExtAppCompatSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }


  public ExtAppCompatSpinner(Context context, int mode) {
    super(context, mode);
  }

  public boolean hasBeenOpened() {
    return opened;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();

  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    // A focus gain without an earlier click, or any focus loss, reports nothing, so each close
    // report follows one open.
    if (hasBeenOpened() && hasFocus) {
      performClosedEvent();
    }
  }

  @Override
  public boolean performClick() {
    // register that the Spinner was opened so a later window focus gain
    // can be reported as the spinner closing
    opened = true;
    if (listener != null) {
      listener.onSpinnerOpened(this);
    }
    return super.performClick();
  }

  /**
   * Public, so it can also be called directly; clearing the flag first stops a later focus gain
   * from reporting a second close.
   */
  public void performClosedEvent() {
    opened = false;
    if (listener != null) {
      listener.onSpinnerClosed(this);
    }
  }


  public void removeOnSpinnerEventsListener() {
    listener = null;
  }

  public void setOnSpinnerEventsListener(SpinnerEventsListener listener) {
    this.listener = listener;
  }

  /**
   * Same effect as setOnSpinnerEventsListener: whichever is called last wins.
   */
  public void setSpinnerEventsListener(SpinnerEventsListener onSpinnerEventsListener) {
    this.listener = onSpinnerEventsListener;
  }
}
