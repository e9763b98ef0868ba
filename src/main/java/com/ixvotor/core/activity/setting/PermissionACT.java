/*
 * Asks for runtime permissions as a chain and then finishes with RESULT_OK. When
 * IxvoTorUtil.isAllComplete is true, it asks only for image or storage access; otherwise it asks
 * for phone state and then accounts. Each step either requests its permission or, when it is
 * already granted, moves on. onRequestPermissionsResult advances on the request code alone,
 * whatever the user chose. Back does nothing, so the activity closes only through
 * finishWithResult.
 */
package com.ixvotor.core.activity.setting;

import com.ixvotor.ixvotor.R;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvotor.core.util.IxvoTorUtil;

public class PermissionACT extends AppCompatActivity {
	
	/**
	 * Each request code selects the next step in onRequestPermissionsResult: 2 leads to the
	 * accounts request, and 1, 3 and 4 finish.
	 */
	private final int storageRequestCode = 1;
	private final int phoneStateRequestCode = 2;
	private final int accountsRequestCode = 3;
	private final int mediaRequestCode = 4;
	
	public PermissionACT() {
	}
	
	/**
	 * 사용자가 Android의 BACK key를 눌렀을 때 불러진다.
	 */
	@Override
	public void onBackPressed() {

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_permission);

		if(IxvoTorUtil.isAllComplete(this))
			requestStoragePermission();
		else
			requestPhoneStatePermission();
	}

	private void requestAccountsPermission() {
		// 사용자가 이전에 요청을 거부한 경우 사용자에게 설명이 필요할 수 있습니다
		if (checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
			// 필요한 권한과 요청 코드를 매개 변수로 하여 권한 요청 사용자에게
			// 대화 상자를 표시합니다
			shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS);
			requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS}, accountsRequestCode);
		} else
			finishWithResult();
	}

	/**
	 * 요청한 권한에 대해 선택한 결과를 구현한다.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (requestCode == storageRequestCode) {
			finishWithResult();
		} else if (requestCode == phoneStateRequestCode) {
			requestAccountsPermission();
		} else if (requestCode == accountsRequestCode) {
			finishWithResult();
		} else if (requestCode == mediaRequestCode) {
			finishWithResult();
		}
	}

	private void requestPhoneStatePermission() {
		// 사용자가 이전에 요청을 거부한 경우 사용자에게 설명이 필요할 수 있습니다
		if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			// 필요한 권한과 요청 코드를 매개 변수로 하여 권한 요청 사용자에게
			// 대화 상자를 표시합니다
			shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE);
			requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, phoneStateRequestCode);
		} else
			requestAccountsPermission();
	}

	private void requestStoragePermission() {
		// From Android 13, only READ_MEDIA_IMAGES is requested, under code 4. Earlier versions ask
		// for both external storage permissions together under code 1, even when only one of them
		// is missing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			String[] perm = {Manifest.permission.READ_MEDIA_IMAGES};
			if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
				requestPermissions(perm, mediaRequestCode);
			} else
				finishWithResult();
		} else if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
				checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// 사용자가 이전에 요청을 거부한 경우 사용자에게 설명이 필요할 수 있습니다
			shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			String[] perm = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
			requestPermissions(perm, storageRequestCode);
		} else
			finishWithResult();
	}

	private void finishWithResult() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if (IxvoTorUtil.isAllComplete(this))
				if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
					if (isFinishing()) {
					}
				}
		} else {
			if (IxvoTorUtil.isAllComplete(this))
				if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
						checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

					if (isFinishing()) {
					}
				}
		}
		// The result is RESULT_OK whether or not the permissions were granted, and the fade
		// animation replaces the default exit transition.
		setResult(RESULT_OK);
		finish();
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
