package com.ixvotor.core.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.ixvotor.core.activity.WebScreensTest;
import com.ixvotor.core.activity.mylibrary.ArrayActionSheetACT;
import com.ixvotor.core.config.UrlConfig;
import com.ixvotor.ixvotor.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import api.StandInServer;
import de.greenrobot.event.EventBus;
import event.ActionSheetResultEvent;
import event.PageTitleEvent;
import event.ProtocolCallEvent;

@RunWith(RobolectricTestRunner.class)
public class HelpdeskACTTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private HelpdeskACT activity;
    private WebView webView;

    @Before
    public void setUp() {
        // the pictures' permission, which the Q&A page asks for on its start, is granted
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        activity = WebScreensTest.open(HelpdeskACT.class, WebScreensTest.start(HelpdeskACT.class, UrlConfig.URL_QNA));
        webView = WebScreensTest.webViewOf(activity);
    }

    @Test
    public void theTitleButtonOfThePageOpensItsPage() {
        assertEquals(UrlConfig.URL_QNA, shadowOf(webView).getLastLoadedUrl());

        EventBus.getDefault().post(new PageTitleEvent(webView, "title=1%3A1%20%EB%AC%B8%EC%9D%98&btntext=%EA%B8%80%EC%93%B0%EA%B8%B0&btnurl=https%3A%2F%2Fm.comicbook.example%2Fhelpdesk%2Fqna%2Fwrite", false));
        View button = activity.getSupportActionBar().getCustomView().findViewById(R.id.txt_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals("https://m.comicbook.example/helpdesk/qna/write", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void closePopupClosesWithoutTheProtocolScreen() {
        EventBus.getDefault().post(new ProtocolCallEvent("ixvotor://act=closePopup", true));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPicturePickedFromTheGalleryGoesToThePagesFileField() {
        final Uri[][] given = new Uri[1][];
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, value -> given[0] = value, null);
        Intent sheet = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArrayActionSheetACT.class.getName(), sheet.getComponent().getClassName());
        assertEquals(1005, sheet.getIntExtra("requestCode", 0));

        // the second item: the gallery
        EventBus.getDefault().post(new ActionSheetResultEvent(1, 1005, "사진 앨범"));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri picture = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picture));
        assertEquals(1, given[0].length);
        assertEquals(picture, given[0][0]);
    }
}
