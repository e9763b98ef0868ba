package com.ixvotor.core.ui.widget.spinners;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Selection listener of an {@link ExtAppCompatSpinner} that tells a selection the user made from
 * the opened spinner (userSelect true) from one the code made with setSelection. Set it as both
 * the spinner's item-selected listener and its spinner-events listener.
 */
public abstract class OnSpinnerEventsListener implements AdapterView.OnItemSelectedListener,
        ExtAppCompatSpinner.SpinnerEventsListener {
    private boolean userSelect;
    private int openedPosition;

    public abstract void onItemSelected(AdapterView<?> adapterView, View view, int position, long id, boolean userSelect);

    public abstract void onNothingSelected(AdapterView<?> adapterView, boolean userSelect);

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        boolean selectedByUser = userSelect;
        userSelect = false;
        onItemSelected(adapterView, view, position, id, selectedByUser);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
        boolean selectedByUser = userSelect;
        userSelect = false;
        onNothingSelected(adapterView, selectedByUser);
    }

    @Override
    public void onSpinnerOpened(AppCompatSpinner spinner) {
        openedPosition = spinner.getSelectedItemPosition();
        userSelect = true;
    }

    @Override
    public void onSpinnerClosed(AppCompatSpinner spinner) {
        if (spinner.getSelectedItemPosition() == openedPosition) {
            userSelect = false;
        }
    }
}
