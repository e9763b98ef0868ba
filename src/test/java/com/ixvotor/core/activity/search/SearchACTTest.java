package com.ixvotor.core.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixvotor.core.application.MBApplication;
import com.ixvotor.ixvotor.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import api.StandInServer;
import data.KeywordRecord;

@RunWith(RobolectricTestRunner.class)
public class SearchACTTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private ActivityController<SearchACT> controller;
    private SearchACT activity;

    @Before
    public void setUp() {
        MBApplication.currentSettings.setAutoSaveKeyword(true);
        controller = Robolectric.buildActivity(SearchACT.class).setup();
        activity = controller.get();
    }

    private void search(String keyword) {
        View bar = activity.getSupportActionBar().getCustomView();
        ((EditText) bar.findViewById(R.id.et_keyword)).setText(keyword);
        bar.findViewById(R.id.ib_search).performClick();
    }

    private ListView keywordList() {
        return (ListView) activity.findViewById(R.id.lv_keyword);
    }

    @Test
    public void aSearchIsSavedListedAndOpensItsResults() {
        search("원피스");
        Intent results = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultACT.class.getName(), results.getComponent().getClassName());
        assertEquals("원피스", results.getStringExtra("keyword"));

        search("나루토");
        search("원피스");
        assertEquals(2, KeywordRecord.all().size());
        // the keyword searched again comes last
        assertEquals("원피스", KeywordRecord.all().get(1).title);

        controller.pause().resume();
        assertEquals(2, keywordList().getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_delete_all).getVisibility());
    }

    @Test
    public void deleteAllClearsTheHistoryAndAutoSaveOffKeepsNone() {
        search("원피스");
        controller.pause().resume();
        activity.findViewById(R.id.tv_delete_all).performClick();
        assertTrue(KeywordRecord.all().isEmpty());
        assertEquals(0, keywordList().getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_delete_all).getVisibility());

        ((android.widget.CheckBox) activity.findViewById(R.id.cb_auto_save)).setChecked(false);
        search("나루토");
        assertTrue(KeywordRecord.all().isEmpty());
    }

    @Test
    public void anEmptyKeywordIsRefused() {
        search("");
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("검색어를 입력하세요.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }
}
