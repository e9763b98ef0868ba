package com.ixvotor.core.activity.network;

import res.AnimRes;
import res.IdRes;
import res.LayoutRes;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.ixvotor.core.activity.BaseActivity;
import com.ixvotor.core.application.MBApplication;

import inject.InjectView;

import net.NetworkUtil;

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
        setContentView(LayoutRes.act_disabled_network, true);

        setSupportActionBar(tbAction);
        getSupportActionBar().setCustomView(LayoutRes.v_action_bar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setTitle("");

        View v = getSupportActionBar().getCustomView();
        ImageView ivImg = (ImageView) v.findViewById(IdRes.iv_img_logo);
        ImageButton ibDrawerToggler = (ImageButton) v.findViewById(IdRes.ib_drawer_toggler);
        ImageButton ibSearch = (ImageButton) v.findViewById(IdRes.ib_search);
        ImageButton ibBack = (ImageButton) v.findViewById(IdRes.ib_back);

        ivImg.setVisibility(View.GONE);
        ibDrawerToggler.setVisibility(View.INVISIBLE);
        ibSearch.setVisibility(View.INVISIBLE);

        bRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 means no network connection
                if (NetworkUtil.networkState(DisabledNetworkACT.this) != 0) {
                    MBApplication.networkDisabled = false;
                    finish();

                    overridePendingTransition(AnimRes.left_in, AnimRes.right_out);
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
        finish();
    }
}
