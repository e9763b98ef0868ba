package com.ixvotor.core.activity.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.ixvotor.ixvotor.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import api.StandInServer;
import de.greenrobot.event.EventBus;
import event.ActionSheetResultEvent;

@RunWith(RobolectricTestRunner.class)
public class ArrayActionSheetACTTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    private ActionSheetResultEvent result;

    public void onEvent(ActionSheetResultEvent event) {
        result = event;
    }

    private ArrayActionSheetACT start() {
        Intent intent = new Intent(standIn.context, ArrayActionSheetACT.class)
                .putExtra("title", "기기 선택")
                .putStringArrayListExtra("items", new ArrayList<>(Arrays.asList("휴대폰 1", "휴대폰 2", "태블릿")))
                .putExtra("requestCode", 1002);
        return Robolectric.buildActivity(ArrayActionSheetACT.class, intent).setup().get();
    }

    @Test
    public void aTappedRowIsSentBackWithTheRequestCode() {
        EventBus.getDefault().register(this);
        try {
            ArrayActionSheetACT activity = start();
            LinearLayout items = activity.findViewById(R.id.ll_items);
            assertEquals(3, items.getChildCount());

            items.getChildAt(1).performClick();

            assertEquals(1, result.result);
            assertEquals(1002, result.requestCode);
            assertEquals("휴대폰 2", result.title);
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void cancelClosesWithoutAChoice() {
        ArrayActionSheetACT activity = start();
        activity.findViewById(R.id.b_cancel).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
