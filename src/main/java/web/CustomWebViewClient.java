package web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixvotor.core.activity.popup.PopupWebViewACT;
import com.ixvotor.core.type.ProtocolActionType;
import com.ixvotor.core.util.DestinationUtil;
import com.ixvotor.core.util.IxvoTorUtil;
import com.ixvotor.core.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

import de.greenrobot.event.EventBus;
import event.ActionAutoLoginEvent;
import event.ActionRewardEvent;
import event.AdultCertificateEvent;
import event.CertificationResultEvent;
import event.DetailEvent;
import event.LeaveActionEvent;
import event.LoadFinishedEvent;
import event.NetworkStateEvent;
import event.OpenRecentEditPopupEvent;
import event.PageFinishedEvent;
import event.PageTitleEvent;
import event.ProtocolCallEvent;
import event.RequestUrlEvent;
import event.ShowKeyboardEvent;
import event.ShowModalEvent;
import event.SnsLoginEvent;
import event.TargetEvent;
import event.ToastEvent;
import event.UrlEvent;
import event.WebViewProgressEvent;
import event.WebViewStatsEvent;
import link.ExternalLinkHandler;

/**
 * The app's URL router for its web pages. Page calls in the hybrid scheme
 * ({@code ixvotor://act=<action>&k=v...}, legacy {@code https://act=<action>^k=v}) become the events
 * the screens handle: the actions the screens and ProtocolReceiverACT run arrive as
 * {@link ProtocolCallEvent}, the others as their own events. Links to other apps (store, tel:,
 * intent:, ...) leave the app; web links load in place, or in control mode go to the screen
 * ({@link #handToScreen}). Page loads report their state (progress, finished, network error).
 */
public class CustomWebViewClient extends WebViewClient {
    private static final String TAG = "CustomWebViewClient";

    private final Activity activity;
    private final boolean control;
    private boolean receivedError;

    public CustomWebViewClient(Activity activity) {
        this(activity, false);
    }

    /**
     * With control, the page's links and its goPage and goDetail calls go to the screen.
     */
    public CustomWebViewClient(Activity activity, boolean control) {
        this.activity = activity;
        this.control = control;
    }

    public static boolean isProtocolUrl(String url) {
        return url != null && (url.startsWith("ixvotor:") || url.startsWith("https://act="));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return route(view, url, true);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // a redirect of a page load or a frame's navigation is no link of the page
        return route(view, request.getUrl().toString(), request.isForMainFrame() && !request.isRedirect());
    }

    private boolean route(WebView view, String url, boolean link) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (isProtocolUrl(url)) {
            handleProtocol(view, url);
            return true;
        }
        if (IxvoTorUtil.isGooglePlayStoreLink(url) || !URLUtil.isNetworkUrl(url)) {
            if (url.startsWith("javascript:") || url.startsWith("about:")) {
                return false;
            }
            openOtherApp(url);
            return true;
        }
        return control && link && handToScreen(url);
    }

    /**
     * Control mode: a link to a page that another screen of the app shows goes to the page's own
     * screen (the screens behind it take these events too) as the first of these events that the
     * screen takes: the recent list's edit page, a detail page, a page the screen opens where its
     * destination lies, a page to load. False when it takes none, and for a page of this screen or
     * of another site: the link then loads in place.
     */
    private boolean handToScreen(String url) {
        Intent destination = DestinationUtil.getDestinationIntent(activity, url);
        if (destination == null || destination.getComponent() == null
                || destination.getComponent().getClassName().equals(activity.getClass().getName())
                || !EventBus.getDefault().isRegistered(activity)) {
            return false;
        }
        EventBus screen = new EventBus();
        screen.register(activity);
        try {
            for (Object event : new Object[]{url.contains("recent/edit") ? new OpenRecentEditPopupEvent(url) : null,
                    DestinationUtil.isProdDetailPage(url) ? new DetailEvent(url) : null, new UrlEvent(url), new RequestUrlEvent(url)}) {
                if (event != null && screen.hasSubscriberForEvent(event.getClass())) {
                    screen.post(event);
                    return true;
                }
            }
            return false;
        } finally {
            screen.unregister(activity);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        receivedError = false;
        EventBus.getDefault().post(new WebViewProgressEvent(true));
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        EventBus bus = EventBus.getDefault();
        bus.post(new WebViewProgressEvent(false));
        if (!receivedError) {
            bus.post(new NetworkStateEvent(true));
        }
        bus.post(new LoadFinishedEvent(true));
        bus.post(new PageFinishedEvent(true, url));
        bus.post(new WebViewStatsEvent(true));
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.e(TAG, "onReceivedError() " + errorCode + " " + description + " - " + failingUrl);
        onMainFrameError();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            Logger.e(TAG, "onReceivedError() " + error.getErrorCode() + " - " + request.getUrl());
            onMainFrameError();
        }
    }

    private void onMainFrameError() {
        receivedError = true;
        EventBus.getDefault().post(new NetworkStateEvent(false));
    }

    /**
     * Runs one page call. The actions the page expects an answer to from the screen or from
     * ProtocolReceiverACT go out as ProtocolCallEvent; the others become their own events.
     */
    public void handleProtocol(WebView view, String uri) {
        Logger.d(TAG, "handleProtocol() " + uri);
        Map<String, String> params = IxvoTorUtil.getLegacyIxvotorSchemes(uri);
        String act = params.get("act");
        ProtocolActionType action = ProtocolActionType.getProtocolAction(act);
        EventBus bus = EventBus.getDefault();

        if (action == null) {
            action = ProtocolActionType.INVALID_ProtocolAction;
        }
        if (control && (action == ProtocolActionType.GO_PAGE_ProtocolAction || action == ProtocolActionType.GO_DETAIL_ProtocolAction)
                && !TextUtils.isEmpty(params.get("url")) && handToScreen(decode(params.get("url")))) {
            return;
        }
        switch (action) {
            case SET_TITLE_ProtocolAction:
                // the call from its action on, as the screens read it: "setTitle&title=..&btntext=.."
                bus.post(new PageTitleEvent(view, "setTitle&" + queryAfterAction(uri), false));
                break;
            case SNS_LOGIN_ProtocolAction:
                bus.post(new SnsLoginEvent(params.get("type")));
                break;
            case AUTO_LOGIN_ProtocolAction:
                bus.post(new ActionAutoLoginEvent(isYes(params.get("isClosePage")), params.get("login_type")));
                break;
            case REWARD_ProtocolAction:
                bus.post(new ActionRewardEvent(params.get("kind")));
                break;
            case CERTIFY_NOTI_ProtocolAction:
                bus.post(new CertificationResultEvent(params));
                break;
            case CERTIFY_ADULT_ProtocolAction:
                bus.post(new AdultCertificateEvent(isYes(params.get("result")), isYes(params.get("isAdult")),
                        isYes(params.get("isConfirm")), decode(params.get("msg")), isYes(params.get("isClose"))));
                break;
            case MEMBER_LEAVE_ProtocolAction:
                bus.post(new LeaveActionEvent());
                break;
            case SHOW_TOAST_ProtocolAction:
                bus.post(new ToastEvent(decode(params.get("msg"))));
                break;
            case SHOW_MODAL_ProtocolAction:
                bus.post(new TargetEvent(params.get("target")));
                bus.post(new ShowModalEvent(params.get("target")));
                break;
            case SHOW_KEYBOARD_ProtocolAction:
                bus.post(new ShowKeyboardEvent());
                break;
            case OPEN_BROWSER_ProtocolAction:
                ExternalLinkHandler.handleExternalLink(activity, decode(params.get("url")));
                break;
            case OPEN_POPUP_ProtocolAction:
                openPopup(params);
                break;
            default:
                bus.post(new ProtocolCallEvent(uri, true));
                break;
        }
    }

    private void openPopup(Map<String, String> params) {
        String url = decode(params.get("url"));
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, PopupWebViewACT.class);
        intent.putExtra("url", url);
        intent.putExtra("isfullscreen", isYes(params.get("isfullscreen")) ? "Y" : "N");
        activity.startActivity(intent);
    }

    private void openOtherApp(String url) {
        if (url.startsWith("intent:")) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                if (activity != null && intent.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent);
                    return;
                }
                String fallback = intent.getStringExtra("browser_fallback_url");
                if (fallback != null) {
                    ExternalLinkHandler.handleExternalLink(activity, fallback);
                } else if (intent.getPackage() != null) {
                    ExternalLinkHandler.handleExternalLink(activity, "market://details?id=" + intent.getPackage());
                }
            } catch (Exception e) {
                Logger.e(TAG, "openOtherApp() " + url, e);
            }
            return;
        }
        ExternalLinkHandler.handleExternalLink(activity, url);
    }

    /**
     * The part of a page call after its action: "ixvotor://act=setTitle&title=A&btntext=B" gives
     * "title=A&btntext=B".
     */
    static String queryAfterAction(String uri) {
        String separator = uri.startsWith("https://act=") ? "^" : "&";
        int idx = uri.indexOf(separator);
        return idx < 0 ? "" : uri.substring(idx + 1).replace("^", "&");
    }

    private static boolean isYes(String value) {
        return "Y".equalsIgnoreCase(value) || "true".equalsIgnoreCase(value);
    }

    private static String decode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }
}
