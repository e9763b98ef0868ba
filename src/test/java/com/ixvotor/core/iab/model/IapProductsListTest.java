package com.ixvotor.core.iab.model;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IapProductsListTest {

    @Test
    public void flatTicketKeepsTheServersBillPeriod() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JSONObject ticket = new JSONObject().put("product_id", "comic_flat_30").put("name", "만화 30일 정액권")
                .put("price", "9900").put("amount", 9900).put("type", "C").put("isuse", true)
                .put("bill_discount", "10").put("bill_period", "30");
        JSONObject reply = new JSONObject().put("products", new JSONArray())
                .put("comic_tickets", new JSONArray().put(ticket)).put("novel_tickets", new JSONArray());

        IapProductsList.getInstance().setArray(context, reply);

        FlatTickets cached = IapProductsList.getInstance().getFlatTicketArray(context, IapProductsList.IapType.Comic_FlatTickets).get(0);
        assertEquals("30", cached.getBill_peroid());
        String stored = context.getSharedPreferences("com.ixvotor.pref", Context.MODE_PRIVATE).getString("pf_comictickets", "");
        assertTrue(stored, stored.contains("\"bill_period\":\"30\""));
    }
}
