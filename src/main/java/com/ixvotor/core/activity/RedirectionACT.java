package com.ixvotor.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixvotor.core.util.DestinationUtil;
import com.ixvotor.core.util.IxvoTorUtil;

import link.ExternalLinkHandler;

/**
 * Opens a page's redirect (extra url) where it belongs and closes, showing nothing itself: a link
 * outside the service leaves the app, an app page opens its screen.
 */
public class RedirectionACT extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            if (IxvoTorUtil.isExternalUrl(url)) {
                ExternalLinkHandler.handleExternalLink(this, url);
            } else {
                Intent intent = DestinationUtil.getDestinationIntent(this, url);
                if (intent != null) {
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        }
        finish();
    }
}
