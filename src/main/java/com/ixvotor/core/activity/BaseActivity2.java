package com.ixvotor.core.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.presenter.sidemenu.INavigationDrawerRefresh;
import com.ixvotor.core.renewal.widget.ServerMaintenanceView;
import com.ixvotor.core.type.ServerMaintenanceType;
import com.ixvotor.ixvotor.R;

import java.io.File;

/**
 * Base of the screens that start with the default shell: onCreate lays out act_sub_base (drawer
 * drawer_layout, toolbar tb_action, content rl_content) and injects it, so a subclass that never
 * calls setContentView still has its views. The drawer tells the side menu when it opens or
 * closes.
 */
public class BaseActivity2 extends BaseActivity {

    /** The file a camera picture is written to. */
    protected File mTempFile;

    private INavigationDrawerRefresh navigationDrawerRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sub_base, true);
    }

    public void setINavigationDrawerRefresh(INavigationDrawerRefresh navigationDrawerRefresh) {
        this.navigationDrawerRefresh = navigationDrawerRefresh;
    }

    @Override
    public void setDrawer(DrawerLayout drawer) {
        super.setDrawer(drawer);
        if (drawer == null) {
            return;
        }
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                notifyDrawerState(INavigationDrawerRefresh.NavigationDrawerState.OPENED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                notifyDrawerState(INavigationDrawerRefresh.NavigationDrawerState.CLOSED);
            }
        });
    }

    private void notifyDrawerState(INavigationDrawerRefresh.NavigationDrawerState state) {
        if (navigationDrawerRefresh != null) {
            navigationDrawerRefresh.onNavigationDrawerState(state);
        }
    }

    /**
     * Shows the server maintenance screen over the content, with the time and text of a planned
     * maintenance.
     */
    public void setServerMaintenanceView() {
        ServerMaintenanceView view = new ServerMaintenanceView(this);
        if (MBApplication.maintenanceEvent != null) {
            ServerMaintenanceType type = MBApplication.maintenanceEvent.getType();
            view.setMode(type);
            if (type == ServerMaintenanceType.SM) {
                view.setSMInfo(MBApplication.maintenanceEvent.getTime(), MBApplication.maintenanceEvent.getContent());
            }
        }
        ViewGroup content = findViewById(R.id.rl_content);
        if (content == null) {
            content = findViewById(android.R.id.content);
        }
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
