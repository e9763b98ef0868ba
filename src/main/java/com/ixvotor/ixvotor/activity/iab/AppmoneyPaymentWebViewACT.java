/*
 * Shows a payment web page in a WebViewFragment under a toolbar that keeps only a title and a
 * close button, using the "url" and "postData" extras of the launching intent. EventBus events
 * drive the rest: progress events show or hide the loading bar (hiding is delayed 500 ms by a
 * Timer), title events set the toolbar text from a query string, and protocol events open
 * ProtocolReceiverACT. A repeat launch reaches onNewIntent, which loads either a result URL
 * carried in a custom-scheme URI (only under UrlConfig.URL_HOST) or a new "url" extra. onCreate
 * must set url and register with EventBus before setupToolbar builds the fragment, and onDestroy
 * unregisters and cancels the timer. Pressing back posts a PaymentEvent only when the page shown
 * is a "_result.asp" page.
 */
package com.ixvotor.ixvotor.activity.iab;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.ixvotor.core.activity.BaseActivity2;
import com.ixvotor.core.application.MBApplication;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.fragment.main.WebViewFragment;
import com.ixvotor.core.util.Logger;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.ixvotor.R;
import com.ixvotor.ixvotor.activity.ProtocolReceiverACT;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import de.greenrobot.event.EventBus;
import event.PageTitleEvent;
import event.ProtocolCallEvent;
import event.WebViewProgressEvent;
import event.PaymentEvent;

public class AppmoneyPaymentWebViewACT extends BaseActivity2 implements View.OnClickListener {

    /**
     * Created in setupToolbar and used by the back, dialog and new-intent handlers, so those
     * handlers rely on onCreate having run setupToolbar.
     */
    private WebViewFragment webFragment;
    private DrawerLayout drawerLayout;
    private TextView titleView;

    private AlertDialog installDialog;
    private String url;
    private String title;
    
    private ProgressBar progressBar;

    /**
     * Builds the toolbar and the web fragment; it reads the url field, so onCreate must assign url
     * before calling it.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_action);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        View renderTo = (RelativeLayout) findViewById(R.id.rl_content);

        progressBar = (ProgressBar) findViewById(R.id.pb_loading);
        setDrawer(drawerLayout);
        actionBarInit(toolbar);
        ActionBar actionBar = getSupportActionBar();
        View view = actionBar.getCustomView();

        // Strips the shared custom action bar down to a title and a close button by hiding the
        // border, logo and search views.
        view.findViewById(R.id.v_bottom_border).setVisibility(View.GONE);
        ((ImageView) view.findViewById(R.id.iv_img_logo)).setVisibility(View.GONE);
        ((ImageButton) view.findViewById(R.id.ib_search)).setVisibility(View.GONE);

        titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("");
        
        // The cast assumes rl_content sits in a RelativeLayout; the BELOW rule keeps the web
        // content from being drawn under the toolbar.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) renderTo.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, toolbar.getId());
        renderTo.setLayoutParams(params);

        final ImageButton drawerToggler = (ImageButton) view.findViewById(R.id.ib_drawer_toggler);
        ImageButton closeBtn = (ImageButton) view.findViewById(R.id.ib_close);

        closeBtn.setVisibility(View.VISIBLE);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Locking the drawer closed and hiding both toggle views means the drawer can't be opened
        // on this screen, by swipe or by button.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        view.findViewById(R.id.fl_drawer_toggler).setVisibility(View.GONE);
        drawerToggler.setVisibility(View.GONE);

        // The bar starts visible and stays visible until a WebViewProgressEvent with isVisible
        // false arrives.
        progressBar.setVisibility(View.VISIBLE);

        webFragment = new WebViewFragment();
        webFragment.setUrl(url);
        // The payment page is posted the chosen product, as the payment screen hands it on.
        webFragment.setPostData(getIntent().getStringExtra("postData"));

        this.renderFragment(webFragment, renderTo);
    }

    // Loads the AppMoney recharge result page
    private final Runnable resultUrlTask = new Runnable() {
        @Override
        public void run() {
            String url = UrlConfig.URL_HOST + "/payment/appmoney/appmoney_recharge_ini_result.asp";
            webFragment.requestUrl(url);
        }
    };
    /**
     * Holds at most one pending hide of the progress bar; it is replaced on each hide event and
     * cancelled on a show event and in onDestroy.
     */
    Timer timer = null;
    Handler handler = null;

    /**
     * Static, so the value is shared by every instance; onCreateDialog sets it from
     * MBApplication.dialogCardName for dialog id 3.
     */
    private static String cardName = "";

    /**
     * Builds the prompt from two tables keyed by the same card code: the message prefix comes from
     * cardNames, and the install button opens the store URI from cardUrls.
     */
    private AlertDialog createCardInstallDialog(String cardName) {

        Hashtable<String, String> cardNames = new Hashtable<String, String>();
        cardNames.put("HYUNDAE", "현대 앱카드");
        cardNames.put("SAMSUNG","삼성 앱카드");
        cardNames.put("LOTTE", "롯데 앱카드");
        cardNames.put("SHINHAN", "신한 앱카드");
        cardNames.put("KB", "국민 앱카드");
        cardNames.put("HANASK", "하나SK 통합안심클릭");
        
        final Hashtable<String, String> cardUrls = new Hashtable<String, String>();
        cardUrls.put("HYUNDAE", "market://details?id=com.hyundaicard.appcard");
        cardUrls.put("SAMSUNG","market://details?id=kr.co.samsungcard.mpocket");
        cardUrls.put("LOTTE", "market://details?id=com.lotte.lottesmartpay");
        cardUrls.put("LOTTEAPPCARD", "market://details?id=com.lcacApp");
        cardUrls.put("SHINHAN", "market://details?id=com.shcard.smartpay");
        cardUrls.put("KB", "market://details?id=com.kbcard.cxh.appcard");
        cardUrls.put("HANASK", "market://details?id=com.ilk.visa3d");

        String title = "알림";
        // With a null cardName the prefix is "", so the message begins with the fixed text alone.
        String msg = ((cardName != null) ? cardNames.get(cardName) : "") + " 어플리케이션이 설치되어 있지 않습니다. \n설치를 눌러 진행 해 주십시요.\n취소를 누르면 결제가 취소 됩니다.";
        String positiveBtn = "설치";
        String negativeBtn = "취소";

        return new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        String url = "";
                        if (cardName != null && cardUrls != null) {
                            url = cardUrls.get(cardName);
                        }
                        Uri uri = Uri.parse(url);
                        Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
                        // ActivityNotFoundException means no installed app handles the store URI;
                        // the user then gets a toast instead of a crash.
                        try {
                            startActivity(myIntent);
                        } catch(ActivityNotFoundException e ) {
                            try {
                                if (cardNames != null) {

                                    Context context = null;
                                    // The toast uses this activity's application context when
                                    // IxvoTorUtil.isActivatingActivity passes, otherwise
                                    // MBApplication's; if neither is available no toast is shown.
                                    if (IxvoTorUtil.isActivatingActivity(AppmoneyPaymentWebViewACT.this)) {
                                        context = getApplicationContext();
                                    } else if (MBApplication.context != null) {
                                        context = MBApplication.context.getApplicationContext();
                                    }

                                    if (context != null) {
                                        IxvoTorUtil.showSafetyToast(context, cardNames.get(cardName) + "설치 url이 올바르지 않습니다", Toast.LENGTH_SHORT);
                                    }
                                }
                            } catch (Exception e2) {

                            }
                        }
                    }

                }).setNegativeButton(negativeBtn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {

                            Context context = null;
                            if (IxvoTorUtil.isActivatingActivity(AppmoneyPaymentWebViewACT.this)) {
                                context = getApplicationContext();
                            } else if (MBApplication.context != null) {
                                context = MBApplication.context.getApplicationContext();
                            }

                            if (context != null) {
                                IxvoTorUtil.showSafetyToast(context, "(-1)결제를 취소 하셨습니다.", Toast.LENGTH_SHORT);
                            }
                        } catch (Exception e) {

                        }
                        // Runs after the try block, so cancelling always closes the payment screen
                        // even when showing the toast throws.
                        finish();
                    }
                }).create();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only logs the result; nothing here acts on activity results.
        Logger.d(requestCode + "/" + resultCode + "/" + data);
    }

    @Override
    public void onBackPressed() {
        // Null when the fragment has not created its WebView yet, in which case back just
        // finishes.
        String currentUrl = webFragment.getWebView() == null ? null : webFragment.getWebView().getUrl();
        // For example, a page ending in "/appmoney_recharge_ini_result.asp" posts a PaymentEvent
        // before finishing, while any other page finishes without one.
        if (currentUrl != null && currentUrl.endsWith("_result.asp")) {
            EventBus.getDefault().post(new PaymentEvent(this));
        }

        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before setupToolbar so events the fragment posts while loading are received;
        // it must be matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);

        this.url = getIntent().getStringExtra("url");
        handler = new Handler();
        setupToolbar();

        // The ProtocolCallEvent handler compares against this field, so only the most recently
        // created screen reacts to protocol calls.
        MBApplication.currentActivity = AppmoneyPaymentWebViewACT.this;
    }

    /**
     * Required by View.OnClickListener; clicks on the close button are handled by its own
     * listener.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Handles dialog ids 0 (loading), 2 (mobile ISP install prompt) and 3 (card app install
     * prompt), and passes every other id to the superclass.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                ProgressDialog loadingDialog = new ProgressDialog(this);
                loadingDialog.setMessage("로딩중입니다. \n잠시만 기다려주세요.");
                loadingDialog.setIndeterminate(true);
                loadingDialog.setCancelable(true);
                return loadingDialog;

            case 2:
                String title = "알림";
                String msg = "모바일 ISP 어플리케이션이 설치되어 있지 않습니다. \n설치를 눌러 진행 해 주십시요.\n취소를 누르면 결제가 취소 됩니다.";
                String positiveBtn = "설치";
                String negativeBtn = "취소";

                installDialog = new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(title)
                        .setMessage(msg)
                        .setPositiveButton(positiveBtn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Installation goes through a download page loaded in the WebView
                                // rather than through a store intent.
                                webFragment.requestUrl("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp");
                            }
                        }).setNegativeButton(negativeBtn, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {

                                    Context context = null;
                                    if (IxvoTorUtil.isActivatingActivity(AppmoneyPaymentWebViewACT.this)) {
                                        context = getApplicationContext();
                                    } else if (MBApplication.context != null) {
                                        context = MBApplication.context.getApplicationContext();
                                    }

                                    if (context != null) {
                                        IxvoTorUtil.showSafetyToast(context, "(-1)결제를 취소 하셨습니다.", Toast.LENGTH_SHORT);
                                    }
                                } catch (Exception e) {

                                }
                                finish();
                            }
                        }).create();
                return installDialog;
            case 3:

                // The card name is read only when the dialog is built; the managed-dialog API
                // reuses a built dialog for later calls with the same id.
                cardName = MBApplication.dialogCardName;
                return createCardInstallDialog(cardName);


        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // Cancelling here stops a pending hide task from touching the progress bar after the
        // activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Debounces hiding: each hide event cancels the previous timer and schedules a new hide 500 ms
     * later, and a show event cancels any pending hide. A hide at 0 ms followed by a show at 300
     * ms leaves the bar visible.
     */
    public void onEvent(WebViewProgressEvent progressEvent) {
        Logger.d("WebViewProgressEvent:" + progressEvent.isVisible);

        if (progressEvent.isVisible) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            progressBar.setVisibility(View.VISIBLE);
        } else {
            if (timer != null) timer.cancel();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {

                    // TimerTask runs on the Timer's background thread, so the view change is
                    // posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }
            }, 500);

        }
    }

    /**
     * The title view is hidden first and shown again only for a non-empty title, so an empty event
     * leaves no title visible.
     */
    public void onEventMainThread(PageTitleEvent event) {
        titleView.setVisibility(View.GONE);
        if (event.title != null && event.title.length() > 0) {
            titleView.setVisibility(View.VISIBLE);

            // The title arrives as a query string; its "title" parameter holds the URL-encoded text
            String[] pairs = event.title.split("&");

            // For example, "a=1&title=Hello%20World" gives {a=1, title=Hello%20World}, which
            // decodes to "Hello World". Parts without "=" are skipped, and split keeps only the
            // text before a second "=", so "title=a=b" stores "a".
            Map<String, String> map = new HashMap<String, String>();
            for (String str : pairs) {
                if(str.indexOf("=") != -1) {
                    String[] pair = str.split("=");
                    String value = pair.length > 1 ? pair[1] : "";
                    map.put(pair[0], value);
                }
            }

            try {
                // A missing title parameter decodes to "". If decoding throws, the title field
                // keeps its previous value, and that value is shown.
                title = URLDecoder.decode(map.get("title") != null ? map.get("title") : "", "UTF-8");

                title = IxvoTorUtil.getFromHtml(title);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            titleView.setText(title);
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        String scheme = "";
        String url = "";

        // 현재 상태에서 싱글톤으로 다시 들어온 경우
        // 결제 결과 처리
        Uri uri = intent.getData();
        if (uri != null) {
            scheme = uri.toString();

            if (scheme != null && scheme.startsWith("ixvotor_appmoney:")) {

                String[] results = scheme.split("\\^");
                String schemeKey = results[0].replace("ixvotor_appmoney://act=", "");

                if (schemeKey == null) {
                    return ;
                }

                if (schemeKey.equals("goPaymentResult")) {
                    if (results.length > 1) {
                        url = results[1].replace("url=", "");
                    }

                    try {
                        url = URLDecoder.decode(url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                        url = "";
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        url = "";
                    }

                    // Only URLs under UrlConfig.URL_HOST followed by "/" are loaded. A missing
                    // part or a decode failure leaves "" and returns without loading anything.
                    if (url.equals("") || !url.startsWith(UrlConfig.URL_HOST + "/")) {
                        return ;
                    }

                    handler.removeCallbacks(resultUrlTask);

                    webFragment.requestUrl(url);

                    return ;
                }

            }
        }


        // Reached for intents with no data URI, with a URI outside the ixvotor_appmoney scheme, or
        // with an act other than goPaymentResult. The title is cleared so the previous page's
        // title doesn't stay shown.
        this.url = intent.getStringExtra("url");

        ActionBar actionBar = getSupportActionBar();
        View view = actionBar.getCustomView();
        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText("");

        webFragment.requestUrl(this.url);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The login check runs on every resume, so a user who isn't logged in is sent through
        // loginButtonClicked each time the screen comes back.
        if (!MBApplication.currentUser.isLogin()) {
            loginButtonClicked(null);
        }

        MBApplication.sendPageAnalytics("Android_%s_AppmoneyPaymentWebViewACT_결제");
    }

    /**
     * Only the activity recorded as current forwards the call. It records itself as the base
     * context in MBApplication, then hands the URI and the hybrid flag to ProtocolReceiverACT.
     */
    public void onEventMainThread(ProtocolCallEvent event) {
        if (MBApplication.currentActivity == this) {
            MBApplication.ProtocolReceiverACT_Base_Context = this;

            Intent i = new Intent(this, ProtocolReceiverACT.class);
            i.setData(Uri.parse(event.uri));
            i.putExtra("hybrid", event.hybrid);
            startActivity(i);
        }
    }
}
