package com.ixvotor.ixvotor.activity.iab.myinfo.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvotor.ixvotor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import dialog.DialogHelper;
import models.IncommingItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The charge history: each charge is a row; a bank-transfer charge's button shows the account to
 * pay into; an empty history shows its message.
 */
@RunWith(RobolectricTestRunner.class)
public class IncommingListViewTest {

    private IncommingListView listIn(Activity activity) {
        IncommingListView list = new IncommingListView(activity, null);
        activity.setContentView(list);
        return list;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    @Test
    public void chargesAreListedAndABankTransferShowsItsAccount() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        Activity activity = controller.get();
        IncommingListView list = listIn(activity);
        ArrayList<IncommingItem> charges = new ArrayList<>();
        charges.add(new IncommingItem(new JSONObject().put("date", "2024.05.02 10:00").put("method", "무통장입금")
                .put("price", 5500).put("amount", 5000).put("bonus_amount", 500).put("status", "입금대기")
                .put("no_banking", true).put("bank", "입금은행").put("account", "000-00-7").put("holder", "앱머니 충전")
                .put("deadline", "2024.05.05 10:00")));
        charges.add(new IncommingItem(new JSONObject().put("date", "2024.05.01 09:00").put("method", "카드")
                .put("price", 1100).put("amount", 1000).put("status", "충전완료")));

        list.DataBinding(charges);
        layout(list);

        RecyclerView rows = list.findViewById(R.id.rv_list);
        assertEquals(2, rows.getChildCount());
        assertEquals("5,000 앱머니 (+500 보너스)", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_amount)).getText().toString());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.btn_no_banking).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.ll_empty).getVisibility());

        rows.getChildAt(0).findViewById(R.id.btn_no_banking).performClick();
        assertTrue(DialogHelper.imagedialog.isShowing());
        TextView account = DialogHelper.imagedialog.findViewById(R.id.tv_account);
        assertEquals("000-00-7", account.getText().toString());
        DialogHelper.imagedialog.findViewById(R.id.btn_confirm).performClick();
        assertTrue(!DialogHelper.imagedialog.isShowing());

        list.RemoveAllListItem();
        list.DataBinding(new ArrayList<>());
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_empty).getVisibility());
        assertEquals("앱머니 충전내역이 없습니다.", ((TextView) list.findViewById(R.id.tv_empty)).getText().toString());
        // a live AppCompat screen would take a later test's night mode change
        controller.pause().stop().destroy();
    }
}
