package com.ixvotor.core.fragment.viewer;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixvotor.core.model.OrientationType;

/**
 * The rows of the viewers' settings views: a choice among labels, a slider and a check box, each
 * under its title, reporting every change.
 */
public final class SettingsRows {

    public interface OnValue {
        void onValue(int value);
    }

    /** The orientations the choice of viewer_settings_orientations offers, in its order. */
    public static final OrientationType[] ORIENTATIONS = {OrientationType.AUTO, OrientationType.PORTRAIT, OrientationType.LANDSCAPE};

    private SettingsRows() {
    }

    /** The index of the orientation in ORIENTATIONS; SYSTEM shows as AUTO. */
    public static int indexOf(OrientationType orientation) {
        for (int i = 0; i < ORIENTATIONS.length; i++) {
            if (ORIENTATIONS[i] == orientation) {
                return i;
            }
        }
        return 0;
    }

    public static LinearLayout base(Context context) {
        LinearLayout base = new LinearLayout(context);
        base.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        base.setPadding(padding, padding, padding, padding);
        return base;
    }

    private static void title(LinearLayout base, int titleRes) {
        TextView title = new TextView(base.getContext());
        title.setText(titleRes);
        base.addView(title);
    }

    /** One of the labels of labelsRes; listener gets the index chosen. */
    public static RadioGroup choice(LinearLayout base, int titleRes, int labelsRes, int checked, final OnValue listener) {
        title(base, titleRes);
        RadioGroup group = new RadioGroup(base.getContext());
        group.setOrientation(RadioGroup.HORIZONTAL);
        String[] labels = base.getResources().getStringArray(labelsRes);
        for (int i = 0; i < labels.length; i++) {
            RadioButton button = new RadioButton(base.getContext());
            button.setId(i + 1);
            button.setText(labels[i]);
            group.addView(button);
        }
        group.check(checked + 1);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                listener.onValue(checkedId - 1);
            }
        });
        base.addView(group);
        return group;
    }

    /** A value from 0 to max. */
    public static SeekBar slider(LinearLayout base, int titleRes, int max, int value, final OnValue listener) {
        title(base, titleRes);
        SeekBar bar = new SeekBar(base.getContext());
        bar.setMax(max);
        bar.setProgress(Math.max(0, value));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    listener.onValue(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        base.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return bar;
    }

    /** On (1) or off (0). */
    public static CheckBox toggle(LinearLayout base, int titleRes, boolean checked, final OnValue listener) {
        CheckBox box = new CheckBox(base.getContext());
        box.setText(titleRes);
        box.setChecked(checked);
        box.setOnCheckedChangeListener((button, isChecked) -> listener.onValue(isChecked ? 1 : 0));
        base.addView(box);
        return box;
    }
}
