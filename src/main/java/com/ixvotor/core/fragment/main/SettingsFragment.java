package com.ixvotor.core.fragment.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.fcm.PushUtil;
import com.ixvotor.core.fragment.BaseFragment;
import com.ixvotor.ixvotor.R;

import inject.InjectView;

/**
 * The settings: event and benefit notifications (sent to the app server, kept when it accepts
 * them) and the warning before downloads over the mobile network (kept in the app settings).
 */
public class SettingsFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    @InjectView
    SwitchCompat swPush;
    @InjectView
    SwitchCompat swAlertNetwork;

    public static Fragment getInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setContentView(inflater, R.layout.frg_settings, container, savedInstanceState, true);
        swPush.setChecked(PushUtil.getSharedPreferencesPushOnOff(getContext()));
        swAlertNetwork.setChecked(MBApplication.currentSettings.isAlertNetwork());
        swPush.setOnCheckedChangeListener(this);
        swAlertNetwork.setOnCheckedChangeListener(this);
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == swPush) {
            // The switch shows what the server accepted: it flips back when the change fails.
            PushUtil.savePushConfiguration(getContext().getApplicationContext(), isChecked, new PushUtil.UpdateListener() {
                @Override
                public void onUpdate(boolean enabled) {
                    showPushState(enabled);
                }
            });
        } else if (buttonView == swAlertNetwork) {
            MBApplication.currentSettings.setAlertNetwork(isChecked);
            MBApplication.setSettings();
        }
    }

    private void showPushState(boolean enabled) {
        if (swPush == null || swPush.isChecked() == enabled) {
            return;
        }
        swPush.setOnCheckedChangeListener(null);
        swPush.setChecked(enabled);
        swPush.setOnCheckedChangeListener(this);
    }
}
