package com.ixvotor.core.fragment.main;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.fragment.BaseFragment;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.core.util.Logger;
import com.ixvotor.ixvotor.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import inject.InjectView;

/**
 * The version screen: the installed version against the latest one the app server announced.
 * When a newer one exists, the update button lets the user pick a download folder (request 1013);
 * VersionInfoACT turns it into the APK document (request 1012), which downloadAndInstall fills
 * from the announced download URL and hands to the package installer.
 */
public class VersionInfoFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "VersionInfoFragment";
    public static final int REQUEST_DOWNLOAD_FOLDER = 1013;

    @InjectView
    TextView tvCurrentVersion;
    @InjectView
    TextView tvLatestVersion;
    @InjectView
    Button btnUpdate;

    public static VersionInfoFragment getInstance() {
        return new VersionInfoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = setContentView(inflater, R.layout.frg_version_info, container, savedInstanceState, true);
        String current = IxvoTorUtil.getAppVersionName(getContext());
        String latest = MBApplication.versionInfo != null ? MBApplication.versionInfo.getVersion() : null;
        tvCurrentVersion.setText(getString(R.string.version_info_current, current));
        tvLatestVersion.setText(getString(R.string.version_info_latest, TextUtils.isEmpty(latest) ? current : latest));

        boolean updatable = !TextUtils.isEmpty(latest) && IxvoTorUtil.isUpdate(current, latest);
        btnUpdate.setEnabled(updatable);
        btnUpdate.setText(updatable ? R.string.version_info_update : R.string.version_info_up_to_date);
        btnUpdate.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == btnUpdate) {
            try {
                getActivity().startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_DOWNLOAD_FOLDER);
            } catch (ActivityNotFoundException e) {
                Logger.e(TAG, "onClick() no document picker", e);
            }
        }
    }

    /**
     * Downloads the announced APK into the chosen document, then opens it with the package
     * installer.
     */
    public void downloadAndInstall(final Uri uri) {
        final Activity activity = getActivity();
        final String downloadUrl = MBApplication.versionInfo != null ? MBApplication.versionInfo.getDownloadUrl() : null;
        if (activity == null || TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        btnUpdate.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean done = download(activity, downloadUrl, uri);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onDownloaded(activity, uri, done);
                    }
                });
            }
        }).start();
    }

    private static boolean download(Activity activity, String downloadUrl, Uri uri) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            try (InputStream in = connection.getInputStream();
                 OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            return true;
        } catch (Exception e) {
            Logger.e(TAG, "download() " + downloadUrl, e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void onDownloaded(Activity activity, Uri uri, boolean done) {
        if (btnUpdate != null) {
            btnUpdate.setEnabled(true);
        }
        if (!done) {
            Toast.makeText(activity, R.string.version_info_download_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(install);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.version_info_download_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
