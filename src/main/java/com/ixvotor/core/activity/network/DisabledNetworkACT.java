/*
 * Shows a screen for when the device has no network connection. The action bar shows only the back
 * button. The retry button closes the screen only once NetworkUtil.networkState reports a non-zero
 * state. Before closing, it clears the shared MBApplication.networkDisabled flag. Back closes the
 * screen at once and leaves that flag as it is.
 */
package com.ixvotor.core.activity.network;

import com.ixvotor.ixvotor.R;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.application.MBApplication;

import inject.InjectView;

import network.NetworkUtil;

public class DisabledNetworkACT extends BaseActivity {

    @InjectView
    Toolbar tbAction;
    @InjectView
    Button bRetry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.act_disabled_network, true);

        setSupportActionBar(tbAction);
        getSupportActionBar().setCustomView(R.layout.v_action_bar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setTitle("");

        View v = getSupportActionBar().getCustomView();
        ImageView ivImg = (ImageView) v.findViewById(R.id.iv_img_logo);
        ImageButton ibDrawerToggler = (ImageButton) v.findViewById(R.id.ib_drawer_toggler);
        ImageButton ibSearch = (ImageButton) v.findViewById(R.id.ib_search);
        ImageButton ibBack = (ImageButton) v.findViewById(R.id.ib_back);

        ivImg.setVisibility(View.GONE);
        ibDrawerToggler.setVisibility(View.INVISIBLE);
        ibSearch.setVisibility(View.INVISIBLE);

        // While the state is 0, a tap does nothing and the screen stays up, so the user can retry
        // as often as needed.
        bRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 means no network connection
                if (NetworkUtil.networkState(DisabledNetworkACT.this) != 0) {
                    // The shared flag is cleared only after a successful check, so it cannot
                    // report the network as restored while the state is still 0.
                    MBApplication.networkDisabled = false;
                    finish();

                    // This is called after finish() so the slide transition applies to this
                    // closing screen.
                    overridePendingTransition(R.anim.left_in, R.anim.right_out);
                }
            }
        });

        ibBack.setVisibility(View.VISIBLE);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back skips the network check and does not reset MBApplication.networkDisabled.
        finish();
    }
}
