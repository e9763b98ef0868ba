/*
 * Shows version information in a VersionInfoFragment and drives its file-save flow through
 * activity results. A folder picked for the download returns under
 * VersionInfoFragment.REQUEST_DOWNLOAD_FOLDER and is turned into a file path for
 * StorageAccessHelper.runCreateDoc. The created document then returns under
 * StorageAccessHelper.REQUEST_CREATE_DOCUMENT; its Uri is saved and passed to the fragment's
 * downloadAndInstall. The drawer stays locked closed, and back closes it if open before finishing.
 */
package com.ixvotor.core.activity.setting;

import com.ixvotor.ixvotor.R;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ixvotor.core.activity.BaseActivity2;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.fragment.main.VersionInfoFragment;
import com.ixvotor.core.util.DownloadHelper;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;

import java.io.File;

import event.CloseDrawerEvent;
import storage.StorageAccessHelper;

/**
 * 
 * 버전정보 Activity Class
 * 
 */
public class VersionInfoACT extends BaseActivity2 {

	@inject.InjectView
	DrawerLayout drawerLayout;

	@inject.InjectView
	RelativeLayout rlContent;

	@inject.InjectView
	Toolbar tbAction;

	/**
	 * Kept so that the create-document result can hand its Uri to the same fragment instance that
	 * initViews rendered.
	 */
	private VersionInfoFragment versionFragment;

	private void initViews() {

		setDrawer(drawerLayout);
		actionBarInit(tbAction);

		View customView = getSupportActionBar().getCustomView();

		ImageButton searchButton = (ImageButton) customView.findViewById(R.id.ib_search);
		ImageView actionbarLogo = (ImageView) customView.findViewById(R.id.iv_img_logo);
		TextView title = (TextView) customView.findViewById(R.id.tv_title);

		ViewGroup drawerContainer = (ViewGroup) customView.findViewById(R.id.fl_drawer_toggler);
		ImageButton drawerToggler = (ImageButton) customView.findViewById(R.id.ib_drawer_toggler);

		ImageButton backButton = (ImageButton) customView.findViewById(R.id.ib_back);

		searchButton.setVisibility(View.GONE);
		actionbarLogo.setVisibility(View.GONE);
		title.setVisibility(View.VISIBLE);
		title.setText("버전 정보");

		backButton.setVisibility(View.VISIBLE);
		// Back goes through onBackPressed, so an open drawer is closed before the activity
		// finishes.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		drawerContainer.setVisibility(View.GONE);
		drawerToggler.setVisibility(View.GONE);
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		versionFragment = VersionInfoFragment.getInstance();
		renderFragment(versionFragment, rlContent);
	}

	/**
	 * 외부 Activity에 의해 그 결과를 받았을 때 호출된다.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		Logger.d("requestCode:" + requestCode + ", resultCode:" + resultCode + ", data");

		// StorageAccessHelper sees every result first, and this method goes on only when it
		// returns true.
		if (!StorageAccessHelper.onActivityResult(this, requestCode, resultCode, data)) {
			return;
		}

		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		// Any exception, including one from a null data intent or Uri, is logged and the result
		// ignored.
		try {

			if (requestCode == VersionInfoFragment.REQUEST_DOWNLOAD_FOLDER) {

				Uri treeUri = data.getData();

				// Joins the tree Uri's path and the download file name. For example,
				// "/tree/primary:Download" and "app.apk" give "/tree/primary:Download/app.apk".
				String path = String.format("%s%s%s",
						new Object[] {
								treeUri.getPath(),
								File.separator,
								new DownloadHelper(this).getDownloadFileName()
						}
				);

				if (!TextUtils.isEmpty(path)) {
					// The primary-volume prefix becomes the external storage root, so the example
					// becomes "<root>/Download/app.apk". A tree at the volume root gives "<root>/"
					// + "/" + name, and the next line collapses that double slash.
					path = path.replace("/tree/primary:", Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator);
					path = path.replaceAll("//", "/");
					path = IxvoTorUtil.appendSuffixFileName(path, 0);
					StorageAccessHelper.runCreateDoc(this, new File(path));
				}

			} else if (requestCode == StorageAccessHelper.REQUEST_CREATE_DOCUMENT) {

				Uri uri = data.getData();
				// The Uri is saved even when it is null, but the download starts only for a
				// non-null Uri and an existing fragment.
				MBApplication.saveApkDownloadUri(uri);

				if (versionFragment != null) {
					if (uri != null) {
						versionFragment.downloadAndInstall(uri);
					}

				}

			}
		} catch (Exception e) {
			Logger.e("VersionInfoACT", "onActivityResult() Occurred Exception! requestCode:" + requestCode, e);
		}
	}
	
	/**
	 * 사용자가 Android의 BACK key를 눌렀을 때 불러진다.
	 */
	@Override
	public void onBackPressed() {
		// An open end drawer is closed first; otherwise the default back handling finishes the
		// activity.
		if(drawerLayout.isDrawerOpen(GravityCompat.END)) {
			drawerLayout.closeDrawer(GravityCompat.END);
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Activity가 최초로 생성되었을 때 불러진다.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Built on every start: after recreation too, the toolbar and versionFragment (the 1012
		// result's download) are needed.
		initViews();

		de.greenrobot.event.EventBus.getDefault().register(this);
	}
	
	/**
	 * Activity가 완전히 종료되기 직전에 불러진다.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

	@Override
	public void onEvent(CloseDrawerEvent event) {
		// With no drawer recorded, nothing happens. Otherwise the event is kept in _event and the
		// drawers are closed.
		if(_drawer == null)
			return;

		_event = event;
		_drawer.closeDrawers();
	}

	/**
	 * Activity가 최초로 생성되었거나 멈춰있던 Activity가 재시작되면 불러진다.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		MBApplication.sendPageAnalytics("Android_%s_VersionInfoACT_버전정보");
		MBApplication.sendPageGADataLayer("Android_%s_VersionInfoACT_버전정보");
	}
}
