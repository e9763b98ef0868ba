/*
 * Classifies each app bar offset as fully expanded, fully collapsed or in between, and calls
 * onStateChanged only when that class changes, so subclasses react to transitions rather than to
 * every scroll step.
 */
package com.ixvotor.core.ui.listeners;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener
        implements AppBarLayout.OnOffsetChangedListener {

    public enum State {

        EXPANDED, COLLAPSED, IDLE
    }

    /**
     * Starts as IDLE, so a first offset that is partway through the scroll range fires no
     * callback.
     */
    private State currentState = State.IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            if (currentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED, i);
            }
            currentState = State.EXPANDED;

        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (currentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED, i);
            }
            currentState = State.COLLAPSED;

        } else {
            if (currentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE, i);
            }
            currentState = State.IDLE;

        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state, int i);
}
