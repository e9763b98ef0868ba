package com.ixvotor.core.fcm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixvotor.core.activity.SubWebViewACT;
import com.ixvotor.core.activity.detailprod.DetailWebViewACT;
import com.ixvotor.core.activity.mylibrary.LibraryACT;
import com.ixvotor.core.activity.push.PushPopupWebViewACT;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.core.type.PushActType;
import com.ixvotor.core.util.ActivityNavigator;
import com.ixvotor.core.util.DestinationUtil;
import com.ixvotor.core.util.Logger;
import com.ixvotor.ixvotor.activity.iab.myinfo.MyInfoACT;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import link.ExternalLinkHandler;

/**
 * Where a tap on a push leads (the notification's intent, and PushUtil.ActionPush for a push the
 * main screen was started with): opens the screen that the push's action names and closes,
 * showing nothing itself. The action and its values come from the push's customPayload, in the
 * same "key=value&key=value" form that carries its image (values URL-encoded):
 * act (a PushActType), url, and for some actions pid, mypage_tab or isfullscreen.
 */
public class act_push extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            openPushDestination(extras);
        }
        finish();
    }

    private void openPushDestination(Bundle extras) {
        Map<String, String> params = parsePayload(extras.getString("customPayload"));
        PushActType actType = findActType(params.get("act"));
        if (actType == null) {
            Logger.d("act_push", "no action :: " + extras.getString("customPayload"));
            return;
        }
        String url = params.get("url");
        Intent intent = null;

        switch (actType) {
            case DETAIL:
                // As the goDetail protocol; the push's extras (pushKey) make an open detail page
                // load the new url.
                if (url != null) {
                    intent = new Intent(this, DetailWebViewACT.class);
                    intent.putExtras(extras);
                    intent.putExtra("url", url);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                break;
            case POP_UP:
                if (url != null) {
                    intent = new Intent(this, PushPopupWebViewACT.class);
                    intent.putExtra("url", url);
                    intent.putExtra("isfullscreen", "Y".equals(params.get("isfullscreen")) ? "Y" : "N");
                }
                break;
            case GIFT:
                ActivityNavigator.getInstance().moveToSubMainWebViewActivity(this, UrlConfig.URL_GIFT);
                break;
            case WAIT:
                ActivityNavigator.getInstance().moveToSubMainWebViewActivity(this, UrlConfig.URL_GIFT_WAIT);
                break;
            case OUTLINK:
                ExternalLinkHandler.handleExternalLink(this, url);
                break;
            case MYPAGE:
                intent = new Intent(this, MyInfoACT.class);
                intent.putExtra("pushed", true);
                intent.putExtra("mypage_tab", params.get("mypage_tab"));
                break;
            case MOVE:
                // The library's rental/purchase tab, opening the volume list of the work pid.
                intent = new Intent(this, LibraryACT.class);
                intent.putExtra("pushed", true);
                intent.putExtra("pid", params.get("pid"));
                break;
            case GO_PAGE:
                // As the main screen opens a page's url.
                if (url != null) {
                    intent = DestinationUtil.getDestinationIntent(this, url);
                    if (intent == null) {
                        intent = new Intent(this, SubWebViewACT.class);
                    }
                    intent.putExtra("url", url);
                }
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    private static PushActType findActType(String act) {
        for (PushActType type : PushActType.values()) {
            if (type.getActTypeStr().equals(act)) {
                return type;
            }
        }
        return null;
    }

    /**
     * The payload's fields, values URL-decoded; a field without "=" is skipped.
     */
    private static Map<String, String> parsePayload(String payload) {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(payload)) {
            return params;
        }
        for (String field : payload.split("&")) {
            int eq = field.indexOf('=');
            if (eq != -1) {
                String value = field.substring(eq + 1);
                try {
                    value = URLDecoder.decode(value, "UTF-8");
                } catch (Exception e) {
                    Logger.e("act_push", "parsePayload() :: " + field, e);
                }
                params.put(field.substring(0, eq), value);
            }
        }
        return params;
    }
}
