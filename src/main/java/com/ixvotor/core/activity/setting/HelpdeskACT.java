/*
 * Shows a help-desk web page in a WebViewFragment under a toolbar with a back button, a title area
 * and an optional action button, and lets that page drive the activity through EventBus events.
 * The start URL comes from the "url" extra in onCreate, and again in onNewIntent. Page title,
 * reload, login, network, URL and protocol events then update the toolbar or the loaded page.
 * Picking an image runs from an action sheet result to the camera or gallery, back through
 * onActivityResult, and on to ImageUploader. Protocol, network and URL events act only while
 * MBApplication.currentActivity, set in onStart, is this instance.
 */
package com.ixvotor.core.activity.setting;

import com.ixvotor.ixvotor.R;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ixvotor.core.activity.BaseActivity2;
import com.ixvotor.core.activity.detailprod.DetailWebViewACT;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.fragment.main.WebViewFragment;
import com.ixvotor.core.util.DestinationUtil;
import com.ixvotor.core.util.IxvoTorUtil;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import event.ActionSheetResultEvent;
import event.CloseEvent;
import event.LoginSuccessEvent;
import event.NetworkStateEvent;
import event.PageTitleEvent;
import event.ProtocolCallEvent;
import event.ReloadEvent;
import event.UrlEvent;
import event.CloseDrawerEvent;
import upload.ImageUploader;
import fileutils.MimeTypeUtil;

/**
 *
 * 고객센터 Activity Class
 *
 */
public class HelpdeskACT extends BaseActivity2 implements View.OnClickListener {

    /**
     * Request codes that tell a gallery pick and a camera capture apart when their results come
     * back in onActivityResult.
     */
    private final int galleryRequestCode = 30001;
    private final int cameraRequestCode = 30002;

    private String url;
    /**
     * Title-button state parsed from PageTitleEvent. buttonUrl is kept URL-encoded and is only
     * decoded when the button is clicked.
     */
    private String pageTitle,buttonText, buttonUrl;

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private RelativeLayout contentLayout;
    private WebViewFragment webFragment;
    private ImageButton backButton;
    private TextView titleText, actionButton;
    private ProgressWheel progressWheel;

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.tb_action);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);

        setDrawer(drawerLayout);
        actionBarInit(toolbar);

        View customView = getSupportActionBar().getCustomView();
        View border = customView.findViewById(R.id.v_bottom_border);
        border.setVisibility(View.VISIBLE);

        ViewGroup drawerContainer = (ViewGroup) customView.findViewById(R.id.fl_drawer_toggler);
        ImageButton drawerToggler = (ImageButton) customView.findViewById(R.id.ib_drawer_toggler);
        backButton = (ImageButton) customView.findViewById(R.id.ib_back);
        ImageView actionbarLogo = (ImageView) customView.findViewById(R.id.iv_img_logo);

        // The drawer is locked closed and its toggler hidden, and the back button takes its place
        // in the header.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerContainer.setVisibility(View.GONE);
        drawerToggler.setVisibility(View.GONE);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        actionbarLogo.setVisibility(View.GONE);

        ImageButton searchButton = (ImageButton) customView.findViewById(R.id.ib_search);
        searchButton.setVisibility(View.GONE);

        titleText = (TextView) customView.findViewById(R.id.tv_title);
        progressWheel = (ProgressWheel) customView.findViewById(R.id.progress_wheel);
        actionButton = (TextView) customView.findViewById(R.id.txt_button);

        // Places the content area below the toolbar before the fragment is rendered into it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, toolbar.getId());
        contentLayout.setLayoutParams(params);

        // url must already be set here, because the fragment is created with it; onCreate reads
        // the extra before calling this method.
        webFragment = new WebViewFragment();
        webFragment.setUrl(url);
        renderFragment(webFragment, contentLayout);

        // The storage check runs only for URLs under UrlConfig.URL_QNA, and only when
        // IxvoTorUtil.isAllComplete is false.
        if(!IxvoTorUtil.isAllComplete(this) && url.startsWith(UrlConfig.URL_QNA)) {
            IxvoTorUtil.checkVerifyReadStorage(this);
        }

        // The wheel stays visible until a PageTitleEvent with a non-empty title replaces it with
        // the title text.
        progressWheel.setVisibility(View.VISIBLE);
    }

    /**
     * 외부 Activity에 의해 그 결과를 받았을 때 호출된다.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored. A gallery result may arrive with no data, and
        // then a null Uri is handed to ImageUploader. A camera result carries nothing here, so
        // updateContent reads the photo from mTempFile.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case galleryRequestCode:
                    Uri selectedImageUri = data == null ? null : data.getData();
                    ImageUploader.getInstance(this).updateContent(selectedImageUri);
                    break;

                case cameraRequestCode:
                    updateContent();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open end drawer first, then steps back through the web page's history,
        // and leaves the activity only when neither applies.
        if(drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else if(webFragment.canGoBack()) {
            webFragment.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if(v == backButton) {
            finish();
        } else if(v == actionButton && !TextUtils.isEmpty(buttonUrl)) {
            // The page's title button (setTitle btntext/btnurl) opens its page here.
            try {
                // btnurl is stored encoded, so it is decoded here. If UTF-8 were unsupported, the
                // raw value would be requested instead.
                webFragment.requestUrl(URLDecoder.decode(buttonUrl, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                webFragment.requestUrl(buttonUrl);
            }
        }
    }

    /**
     * Activity가 최초로 생성되었을 때 불러진다.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        url = intent.getStringExtra("url");

        initViews();

        // Registering after initViews means the handlers that use webFragment, titleText or the
        // progress wheel find them already built.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    /**
     * Activity가 완전히 종료되기 직전에 불러진다.
     */
    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no further events reach the activity while it is
        // torn down.
        de.greenrobot.event.EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public void onEvent(CloseEvent event) {
        finish();
    }

    /**
     * After a login, the current page is reloaded in place.
     */
    public void onEventMainThread(LoginSuccessEvent loginSuccessEvent) {
        if(webFragment != null) {
            webFragment.reload();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reuses the existing fragment: the title is cleared and the new URL is
        // loaded into it. The action button keeps its previous state until the next
        // PageTitleEvent.
        url = intent.getStringExtra("url");

        TextView titleView = (TextView)getSupportActionBar().getCustomView().findViewById(R.id.tv_title);
        titleView.setText("");
        webFragment.requestUrl(url);
    }

    /**
     * 요청한 권한에 대해 선택한 결과를 구현한다.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 1 is handled, by running IxvoTorUtil.PermissionCheck again; other
        // codes only reach super.
        switch (requestCode) {
            case 1:
                IxvoTorUtil.PermissionCheck(this);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        MBApplication.sendPageAnalytics("Android_%s_HelpdeskACT_고객센터");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Marks this instance as the current activity. The protocol, network and URL handlers
        // compare against this value to ignore events once another activity has started.
        MBApplication.currentActivity = this;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The capture time in milliseconds names each shot, giving a name such as
        // photo_<millis>.jpg.
        long time = new Date().getTime();

        // The app's own pictures folder: the camera writes there through the app's file provider.
        File imageRoot = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        if(!imageRoot.exists()) {
            imageRoot.mkdir();
        }

        // mTempFile is remembered so that updateContent can find the photo once the camera returns
        // with cameraRequestCode.
        mTempFile = new File(imageRoot, "photo_" + time + ".jpg");

        // The authority is the package name plus ".provider", which must match a FileProvider
        // declared for the app whose paths cover this folder. The write grant lets the camera app
        // write to that content Uri.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".provider", mTempFile));
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(cameraIntent, cameraRequestCode);
    }

    public void openGallery() {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_PICK);
        i.setType("image/*");
        // The chooser wraps the image pick, and its result returns to onActivityResult under
        // galleryRequestCode.
        startActivityForResult(Intent.createChooser(i, "파일 선택"), galleryRequestCode);
    }

    public void updateContent() {
        // Reads the photo the camera wrote to mTempFile, so openCamera must have run earlier on
        // this same instance.
        Uri uri = Uri.fromFile(mTempFile);

        //사진을 갤러리에서도 노출시킴
        Intent intentBroadcast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        sendBroadcast(intentBroadcast);

        File file = mTempFile;
        // The MIME type is worked out from the file Uri and passed to ImageUploader.updateImage
        // together with the file.
        String mimeType = MimeTypeUtil.getMimeType(this, Uri.fromFile(file));

        ImageUploader.getInstance(this).updateImage(file, mimeType);
    }

    public void onEvent(ActionSheetResultEvent event) {
        switch(event.requestCode) {
            // Only ImageUploader's action sheet request is handled. Result 0 opens the camera and
            // 1 opens the gallery; any other result does nothing.
            case ImageUploader.REQUEST_ACTION_SHEET:

                // Action sheet results are shared through EventBus, so this one is acted on only
                // when MBApplication.actionSheetContext is a HelpdeskACT. A sheet opened from
                // another screen leaves this one untouched.
                if(MBApplication.actionSheetContext.getClass() != HelpdeskACT.class)
                    return;

                switch(event.result) {
                    case 0:
                        this.openCamera();
                        break;

                    case 1:
                        this.openGallery();
                        break;
                }
                break;
        }
    }

    /**
     * Reloads on any ReloadEvent. Unlike protocol events, this is not limited to the current
     * activity.
     */
    public void onEventMainThread(ReloadEvent event) {
        if(webFragment != null) {
            webFragment.reload();
        }
    }

    public void onEventMainThread(final ProtocolCallEvent event) {
        // Ignored unless this is the current activity, so a single protocol call is not handled by
        // several open screens.
        if(MBApplication.currentActivity != this)
            return;

        // closePopup runs the back handling only; other calls go to the protocol activity.
        if(event.uri.contains("closePopup")) {
            onBackPressed();
            return;
        }

        // The base context is recorded before the protocol activity starts, and the hybrid flag
        // travels with the URI as an extra.
        MBApplication.ProtocolReceiverACT_Base_Context = this;
        Intent intent = new Intent(this, IxvoTorUtil.getProtocolAct(this));
        intent.setData(Uri.parse(event.uri));
        intent.putExtra("hybrid", event.hybrid);
        startActivity(intent);
    }

    @Override
    public void onEvent(CloseDrawerEvent event) {
        // The event is kept in _event before the drawers close.
        this._event = event;
        this.drawerLayout.closeDrawers();
    }

    public void onEventMainThread(PageTitleEvent event) {
        // Titles from any other web view are ignored.
        if(event.webView != webFragment.getWebView())
            return;

        // The title is hidden first. A null or empty title returns here, leaving the title hidden
        // and the button as it was.
        titleText.setVisibility(View.GONE);

        if(event.title == null || event.title.length() <= 0){
            return;
        }

        titleText.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);

        // The title is a query string. For example, "title=Help&btntext=Ask&btnurl=%2Fqna&x" maps
        // title to Help, btntext to Ask and btnurl to %2Fqna. "x" has no '=' and is skipped, and
        // "a=" would map a to an empty string.
        String[] params = event.title.split("&");
        Map<String, String> map = new HashMap<>();

        for (String param : params){
            if(param.indexOf("=") == -1)
                continue;

            String name = param.split("=")[0];
            String value = "";
            String[] pair = param.split("=");
            if(pair.length > 1)
                value = pair[1];

            map.put(name, value);
        }

        try {
            // Missing or empty keys become null. title is URL-decoded and then passed through
            // IxvoTorUtil.getFromHtml, btntext is only decoded, and btnurl stays encoded for
            // onClick.
            pageTitle = TextUtils.isEmpty(map.get("title")) ? null : IxvoTorUtil.getFromHtml(URLDecoder.decode(map.get("title"), "UTF-8"));
            buttonText = TextUtils.isEmpty(map.get("btntext")) ? null : URLDecoder.decode(map.get("btntext"), "UTF-8");
            buttonUrl = TextUtils.isEmpty(map.get("btnurl")) ? null : map.get("btnurl");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The wheel gives way to the title text even when no title key was given; in that case the
        // title shown is empty.
        titleText.setText(TextUtils.isEmpty(pageTitle) == false ? pageTitle : "");
        progressWheel.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);

        if(actionButton != null) {
            // The button is shown, with this activity as its listener, only when both text and URL
            // are present. Otherwise it is cleared, unhooked and hidden, so an earlier page's URL
            // cannot be clicked.
            if(!TextUtils.isEmpty(buttonText) && !TextUtils.isEmpty(buttonUrl)) {
                actionButton.setText(buttonText);
                actionButton.setOnClickListener(this);
                actionButton.setVisibility(View.VISIBLE);
            } else {
                actionButton.setText("");
                actionButton.setOnClickListener(null);
                actionButton.setVisibility(View.GONE);
            }
        }
    }



    public void onEventMainThread(NetworkStateEvent event) {
        if(MBApplication.currentActivity != this || event == null)
            return;

        if(webFragment != null) {
            // The error view is shown exactly when the network is reported down.
            if(event.isNetworkOk) webFragment.toggleNetworkError(false);
            else webFragment.toggleNetworkError(true);
        }
    }

    public void onEventMainThread(UrlEvent event) {
        if(MBApplication.currentActivity != this || event == null)
            return;

        // Product detail URLs open in DetailWebViewACT with a slide-in animation.
        if(DestinationUtil.isProdDetailPage(event.url)) {
            Intent intent = new Intent(this, DetailWebViewACT.class);
            intent.putExtra("url", event.url);
            this.startActivity(intent);
            this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }

        // This is tested independently of the detail check, so a URL matching both also loads
        // here. URLs containing "conversation" are loaded straight into the fragment's web view.
        if(event.url != null && !event.url.isEmpty() && event.url.contains("conversation"))
            webFragment.getWebView().loadUrl(event.url);
    }
}
