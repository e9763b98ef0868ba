/*
 * Shows a single web page, whose address comes from the launching intent's "url" extra, inside a
 * WebViewFragment under a stripped-down action bar that keeps only a close button and a progress
 * wheel visible. initLayout builds the screen and must run before the EventBus registration in
 * onCreate, since the handlers use webFragment. The handlers share MBApplication.currentActivity,
 * which this screen sets in onCreate and onResume. A ProtocolCallEvent whose uri contains
 * "closePopup" closes the screen, a PageTitleEvent from this fragment's web view swaps the
 * progress wheel for a decoded page title, and a NetworkStateEvent shows or hides the fragment's
 * network error view.
 */
package com.ixvotor.core.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ixvotor.core.R;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.fragment.main.WebViewFragment;
import com.ixvotor.core.ui.widget.spinners.ExtAppCompatSpinner;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import event.NetworkStateEvent;
import event.PageTitleEvent;
import event.ProtocolCallEvent;
public class ZzimEditACT extends BaseActivity2 implements View.OnClickListener {


    @inject.InjectView RelativeLayout rlContent;
    @inject.InjectView Toolbar tbAction;

    private ImageButton drawerToggler;
    private ImageButton backButton;
    @inject.InjectView DrawerLayout drawerLayout;
    @inject.InjectView ImageButton ibSearch;

    private Button editButton;

    /**
     * Null when the intent carries no "url" extra; it is passed to the fragment unchanged either
     * way.
     */
    private String url;

    private ImageButton giftButton;

    private WebViewFragment webFragment;

    private ImageButton libraryButton;

    /**
     * Kept between PageTitleEvent calls, so if decoding throws, the title set by an earlier event
     * stays in place.
     */
    private String title;

    private ImageView logoImage;
    private ExtAppCompatSpinner categorySpinner;

    @inject.InjectView ImageButton ibRefresh;

    private View bottomBorder;

    private TextView titleText;

    private ProgressWheel progressWheel;

    private FrameLayout giftLayout;
    private ImageButton closeButton;
    private ViewGroup drawerTogglerLayout;

    private ImageView newBadge;

    /**
     * 레이이웃 설정
     */
    private void initLayout() {

        url = getIntent().getStringExtra("url");

        Logger.e("url :"+url);

        setContentView(R.layout.act_sub_base, true);
        setDrawer(drawerLayout);
        setSupportActionBar(tbAction);

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        // The custom view must be set here, before getCustomView below, or every findViewById on
        // it would fail.
        getSupportActionBar().setCustomView(R.layout.v_action_bar_complete_detail);

        View v = getSupportActionBar().getCustomView();

        drawerTogglerLayout = (ViewGroup)v.findViewById(R.id.fl_drawer_toggler);
        drawerToggler = (ImageButton)v.findViewById(R.id.ib_drawer_toggler);
        // The ibSearch and ibRefresh fields are reassigned to the action bar's buttons, so later
        // visibility changes act on those copies.
        ibSearch = (ImageButton)v.findViewById(R.id.ib_search);
        logoImage = (ImageView)v.findViewById(R.id.iv_img_logo);
        ibRefresh = (ImageButton)v.findViewById(R.id.ib_refresh);
        titleText = (TextView)v.findViewById(R.id.tv_title);
        editButton = (Button)v.findViewById(R.id.b_edit);
        progressWheel = (ProgressWheel)v.findViewById(R.id.progress_wheel);
        libraryButton = (ImageButton)v.findViewById(R.id.ib_ab_library);
        giftLayout = (FrameLayout)v.findViewById(R.id.fl_gift);
        giftButton = (ImageButton)v.findViewById(R.id.ib_gift);
        categorySpinner = (ExtAppCompatSpinner)v.findViewById(R.id.sp_category_menu);
        backButton = (ImageButton)v.findViewById(R.id.ib_back);
        newBadge = (ImageView)v.findViewById(R.id.iv_new);
        closeButton = (ImageButton)v.findViewById(R.id.ib_close);
        bottomBorder = v.findViewById(R.id.v_bottom_border);


        // Hides every action bar control except the close button and the progress wheel, and locks
        // the drawer closed so it cannot be swiped open.
        drawerTogglerLayout.setVisibility(View.GONE);
        drawerToggler.setVisibility(View.GONE);
        drawerToggler.setOnClickListener(this);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        logoImage.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
        editButton.setText("닫기");
        editButton.setOnClickListener(this);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(this);
        bottomBorder.setVisibility(View.GONE);
        progressWheel.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);
        categorySpinner.setVisibility(View.GONE);
        ibSearch.setVisibility(View.GONE);
        libraryButton.setVisibility(View.GONE);
        giftButton.setVisibility(View.GONE);

        webFragment = new WebViewFragment();
        // The fragment gets its URL before it is rendered into rlContent.
        webFragment.setUrl(url);

        renderFragment(webFragment, rlContent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }




    @Override
    public void onBackPressed() {
        // The close button, the edit button and a "closePopup" call all end here, so each exit
        // tears down the web view before finishing.
        webFragment.destroyWebView();
        finish();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onClick(View v) {
        // Compares view references rather than ids, so only these two field instances close the
        // screen.
        if(v == closeButton || v == editButton) {
            onBackPressed();
        }
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        // Handlers gated on currentActivity ignore events while another activity holds it;
        // onResume sets it again when this screen returns to the front.
        MBApplication.currentActivity = this;
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus no longer delivers events to a finished activity.
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(ProtocolCallEvent event) {
        // onEvent is delivered on the posting thread; the check stops a background instance from
        // closing itself.
        if (MBApplication.currentActivity != this) return;

        // Substring match, so "closePopup" anywhere in the uri, path or query, closes the screen.
        if (event.uri.indexOf("closePopup") != -1) {
            onBackPressed();
        }
    }

    public void onEventMainThread(PageTitleEvent event) {

        // Titles from other web views, such as other screens' fragments, are ignored by identity
        // comparison.
        if(event.webView != webFragment.getWebView()) return;

        try {
            // The page URL may still be null before the first load.
            String webUrl = webFragment.getWebView().getUrl();
            if(webUrl != null && (webUrl.contains("webtoon") || webUrl.contains("comics") || webUrl.contains("novel") || webUrl.contains("comic"))) {
            }

            // Resets to the loading look; if the title is null or empty, the wheel stays visible
            // and no title is shown.
            progressWheel.setVisibility(View.VISIBLE);
            logoImage.setVisibility(View.GONE);
            titleText.setVisibility(View.GONE);
            ibSearch.setVisibility(View.GONE);
            String t = event.title;

            if(t != null && t.length() > 0) {

                // the title arrives as a query string, e.g. "title=...&..."
                String parts[] = event.title.split("&");
                Map<String, String> extras = new HashMap<String, String>();

                // Pieces without "=" are skipped and a later duplicate key wins; for example,
                // "title=My+Book&id=3=4&flag=" gives title="My+Book", id="3" (text after a second
                // "=" is dropped) and flag="".
                for (String p : parts) {
                    if (p.indexOf("=") != -1) {
                        String keyValue[] = p.split("=");
                        String v = "";
                        if (keyValue.length > 1) v = keyValue[1];
                        extras.put(keyValue[0], v);
                    }
                }

                try {
                    // Turns "+" into a space and %xx into characters, e.g. "Hello+World%21"
                    // becomes "Hello World!". With no "title" key an empty title is used.
                    title = URLDecoder.decode(extras.containsKey("title") ? extras.get("title") : "", "UTF-8");
                    // The decoded text is passed through IxvoTorUtil.getFromHtml before display.
                    title = IxvoTorUtil.getFromHtml(title);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }


                // Only reached with a non-empty title, even one that decodes to "".
                progressWheel.setVisibility(View.GONE);
                logoImage.setVisibility(View.GONE);
                bottomBorder.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
                categorySpinner.setVisibility(View.GONE);

                titleText.setText(title);
            }
        } catch(Exception e) {
            // Any failure is logged and leaves the loading state set above.
            Logger.e("PageTitleEvent :" + e);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        MBApplication.currentActivity = this;
    }

    public void onEventMainThread(NetworkStateEvent event) {
        if(MBApplication.currentActivity != this) return;
        if(event == null) return;
        if(webFragment != null) {
            // A false isNetworkOk shows the fragment's error view and a true one hides it.
            if(event.isNetworkOk) webFragment.toggleNetworkError(false);
            else
                webFragment.toggleNetworkError(true);
        }
    }



}
