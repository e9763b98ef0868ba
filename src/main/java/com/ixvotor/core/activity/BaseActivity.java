package com.ixvotor.core.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.ixvotor.core.activity.auth.LoginACT;
import com.ixvotor.core.activity.mylibrary.LibraryACT;
import com.ixvotor.core.activity.viewer.comic.ComicViewerACT;
import com.ixvotor.core.activity.viewer.novel.NovelViewerACT;
import com.ixvotor.core.activity.viewer.webtoon.WebtoonViewerACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.download.DownloadManager2;
import com.ixvotor.core.fragment.main.WebViewFragment;
import com.ixvotor.core.model.Book2;
import com.ixvotor.core.model.BookType;
import com.ixvotor.core.model.InstantRewardData;
import com.ixvotor.core.model.JumpingPassPriceData;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.core.util.StorageUtil;
import com.ixvotor.ixvotor.R;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import api.ApiRequest;
import callback.Action;
import event.CloseDrawerEvent;
import event.CloseEvent;
import inject.ViewInjector;

/**
 * Base of the app's screens: the layout with its {@link inject.InjectView} fields filled in by
 * name, the drawer and the action bar, fragments, login, the library and the viewers, page loads,
 * and the dialogs (progress and error in ProgressActivity).
 * Subclasses register themselves on the EventBus; the two handlers here are their defaults.
 */
public class BaseActivity extends ProgressActivity {

    protected DrawerLayout _drawer;
    /** The event that last closed the drawer. */
    protected Object _event;

    private AlertDialog volumeAlertDialog;

    /**
     * Sets the layout and, with inject, fills the InjectView fields from it by name (tbAction
     * from tb_action).
     */
    public void setContentView(int layoutResID, boolean inject) {
        super.setContentView(layoutResID);
        if (inject) {
            ViewInjector.inject(this, getWindow().getDecorView());
        }
    }

    public void setDrawer(DrawerLayout drawer) {
        _drawer = drawer;
    }

    /** The toolbar as action bar, with the default custom view v_action_bar. */
    public void actionBarInit(Toolbar toolbar) {
        actionBarInit(toolbar, R.layout.v_action_bar);
    }

    /** The toolbar as action bar, showing only the custom view customLayout. */
    public void actionBarInit(Toolbar toolbar, int customLayout) {
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(customLayout);
    }

    public void renderFragment(Fragment fragment, View container) {
        renderFragment(fragment, container, null);
    }

    /** Puts fragment (with arguments, when given) into container, in place of what it held. */
    public void renderFragment(Fragment fragment, View container, Bundle arguments) {
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), fragment)
                .commitAllowingStateLoss();
    }

    public Fragment findFragmentById(int id) {
        return getSupportFragmentManager().findFragmentById(id);
    }

    public void onEvent(CloseDrawerEvent event) {
        if (_drawer == null) {
            return;
        }
        _event = event;
        _drawer.closeDrawers();
    }

    public void onEvent(CloseEvent event) {
    }

    /** Reloads the screen for the adult setting; screens that show adult content override it. */
    public void reloadAdultType(boolean isAdult) {
    }

    /** Drops what the screen holds; screens that hold helpers override it. */
    public void free() {
    }

    /** Login opened over the screen, as a modal. */
    public void loginModalButtonClicked(View v) {
        MBApplication.modaled = true;
        startLoginIntent();
        overridePendingTransition(R.anim.top_in, android.R.anim.fade_out);
    }

    /**
     * Login asked for by a page. The login screen has no way to skip it, so isJoin and
     * isForceLogin change nothing here.
     */
    public void loginModalButtonClicked(View v, boolean isJoin, boolean isForceLogin) {
        loginModalButtonClicked(v);
    }

    /** As above; after the login, destination is loaded (MBApplication.retUrl). */
    public void loginModalButtonClicked(View v, String destination, boolean isJoin, boolean isForceLogin) {
        MBApplication.retUrl = TextUtils.isEmpty(destination) ? null : destination;
        loginModalButtonClicked(v, isJoin, isForceLogin);
    }

    /** Login pushed like a page (from the side). */
    public void loginButtonClicked(View v) {
        MBApplication.modaled = false;
        startLoginIntent();
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public void startLoginIntent() {
        startActivity(new Intent(this, LoginACT.class));
    }

    /** Starts cls with extras, sliding in from the side; with finish, this screen closes. */
    public void pushActivity(Class<?> cls, Bundle extras, boolean finish) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
        if (finish) {
            finish();
        }
    }

    public void pushLibrary() {
        pushActivity(LibraryACT.class, null, false);
    }

    public void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void confirm(String message, String okButtonMsg, DialogInterface.OnClickListener okClickListener,
                        String cancelButtonMsg, DialogInterface.OnClickListener cancelClickListener) {
        IxvoTorUtil.confirm(this, message, okButtonMsg, okClickListener, cancelButtonMsg, cancelClickListener);
    }

    /**
     * Opens MBApplication.currentBook in its viewer: novels in the novel viewer, webtoons in the
     * webtoon viewer, the rest in the comic viewer. A novel not downloaded yet is downloaded
     * first, and opened on the DownloadCompleteEvent that tells its end.
     */
    public void openBook(JumpingPassPriceData jumpingPassData) {
        Book2 book = MBApplication.currentBook;
        if (book == null) {
            return;
        }
        if (book.isNovel() && !book.isDownloadComplete()) {
            DownloadManager2.getInstance(this).download(book);
            return;
        }
        Intent intent;
        if (book.isNovel()) {
            intent = new Intent(this, NovelViewerACT.class).setAction("android.fbreader.action.VIEW");
            intent.putExtra("file_path", book.epubFilePath());
        } else if (BookType.WEBTOON.getValue().equals(book.getProdMenu())) {
            openWebtoon(jumpingPassData, BookType.WEBTOON, null);
            return;
        } else {
            intent = new Intent(this, ComicViewerACT.class);
            intent.putExtra("intent_book_product_menu_data", BookType.COMICS);
        }
        intent.putExtra("intent_jumping_pass_price_data", jumpingPassData);
        startActivity(intent);
    }

    /** Opens MBApplication.currentBook in the webtoon viewer. */
    public void openWebtoon(JumpingPassPriceData jumpingPassData, BookType bookType, InstantRewardData rewardData) {
        Intent intent = new Intent(this, WebtoonViewerACT.class);
        intent.putExtra("intent_jumping_pass_price_data", jumpingPassData);
        intent.putExtra("intent_book_product_menu_data", bookType);
        intent.putExtra("instant_reward_data", rewardData);
        startActivity(intent);
    }

    /** The headers of the app's page loads: the device id the API requests send too. */
    @SuppressLint("HardwareIds")
    public Map<String, String> getIxvotorDefaultHeader() {
        Map<String, String> headers = new HashMap<>();
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(deviceId)) {
            headers.put(ApiRequest.HEADER_DEVICE_ID, deviceId);
        }
        return headers;
    }

    /**
     * Loads the app's page in a web view of the screen, readied as the web pages' fragment readies
     * its own (settings, the app's web client).
     */
    public void loadRequest(WebView webView, String url) {
        WebViewFragment.setupWebView(this, webView, null, false);
        webView.loadUrl(url, getIxvotorDefaultHeader());
    }

    /**
     * Calls the page's function with args (none when null; a string is passed quoted); callback
     * gets the result as JSON text.
     */
    public void executeScript(WebView webView, String function, Object args, ValueCallback<String> callback) {
        String argument = args == null ? "" : args instanceof String ? JSONObject.quote((String) args) : String.valueOf(args);
        webView.evaluateJavascript(function + "(" + argument + ")", callback);
    }

    public int getStatusBarHeight() {
        return IxvoTorUtil.getStatusBarHeight(this);
    }

    /**
     * The result of an adult certification: on success the user's flags are stored and
     * MBApplication.isTempAdultConfirm set; either way a toast tells it (msg, when the page gave
     * one). Closing (isCloseYN) is the caller's.
     */
    public static void execCertificateResult(android.app.Activity activity, boolean result, boolean isAdult,
                                             boolean isConfirm, String msg, boolean isCloseYN) {
        if (result) {
            MBApplication.currentUser.setConfirmReal(isConfirm);
            MBApplication.currentUser.setAdult(isAdult);
            MBApplication.isTempAdultConfirm = true;
        }
        String text = !TextUtils.isEmpty(msg) ? msg
                : activity.getString(result ? R.string.adult_confirm_success : R.string.adult_confirm_error);
        IxvoTorUtil.showSafetyToast(activity.getApplicationContext(), text, Toast.LENGTH_SHORT);
    }

    /**
     * Storage is full: confirm runs callback (with checkFlag, only once storage is free again,
     * else the dialog comes back), cancel runs dismissAction; notActivatedAction runs when the
     * screen cannot show a dialog.
     */
    public void showLimitStorageAlertDialog(final Action callback, final Action dismissAction,
                                            final Action notActivatedAction, final boolean checkFlag) {
        if (volumeAlertDialog != null && volumeAlertDialog.isShowing()) {
            volumeAlertDialog.dismiss();
        }
        if (isFinishing()) {
            run(notActivatedAction);
            return;
        }
        volumeAlertDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.lib_storage_full_error_alert_text)
                .setCancelable(false)
                .setPositiveButton(R.string.lib_storage_full_error_alert_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (checkFlag && StorageUtil.isLimitStorageSize(getApplicationContext())) {
                            showLimitStorageAlertDialog(callback, dismissAction, notActivatedAction, true);
                        } else {
                            run(callback);
                        }
                    }
                })
                .setNegativeButton(R.string.lib_storage_full_error_alert_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        run(dismissAction);
                    }
                })
                .show();
    }

    /**
     * A download failed: the user reports it (feedbackCmd), tries again (retryCmd) or leaves it
     * (cancelCmd). The same dialog serves every caller, whatever isFailureDownload says.
     */
    public void showFailedDownloadAlertDialog(final Action feedbackCmd, final Action retryCmd,
                                              final Action cancelCmd, boolean isFailureDownload) {
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setMessage(R.string.lib_download_failed_alert_text)
                .setCancelable(false)
                .setPositiveButton(R.string.lib_download_failed_alert_btn_retry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        run(retryCmd);
                    }
                })
                .setNeutralButton(R.string.lib_download_failed_alert_btn_feedback, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        run(feedbackCmd);
                    }
                })
                .setNegativeButton(R.string.lib_storage_full_error_alert_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        run(cancelCmd);
                    }
                })
                .show();
    }

    private static void run(Action action) {
        if (action != null) {
            action.execute();
        }
    }
}
