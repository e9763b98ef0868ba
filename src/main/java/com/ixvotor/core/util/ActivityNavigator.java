package com.ixvotor.core.util;

import android.app.Activity;
import android.content.Intent;

import com.ixvotor.core.activity.SubMainWebViewACT;
import com.ixvotor.core.renewal.activity.SearchNewACT;
import com.ixvotor.ixvotor.R;

/**
 * Opens the screens that several web-view screens lead to: the category main page of a URL and
 * the search.
 */
public class ActivityNavigator {
    private static final ActivityNavigator INSTANCE = new ActivityNavigator();

    private ActivityNavigator() {
    }

    public static ActivityNavigator getInstance() {
        return INSTANCE;
    }

    public void moveToSubMainWebViewActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, SubMainWebViewACT.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public void moveToSearchNewActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SearchNewACT.class));
        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }
}
