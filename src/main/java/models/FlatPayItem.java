package models;

import org.json.JSONObject;

/**
 * One flat pass the user bought: its name, the app money paid, its period and whether it is in use.
 */
public class FlatPayItem {
    private String mid, name, startDate, endDate, status;
    private int amount;

    public FlatPayItem(JSONObject json) {
        mid = json.optString("mid");
        name = json.optString("name");
        startDate = json.optString("start_date");
        endDate = json.optString("end_date");
        status = json.optString("status");
        amount = json.optInt("amount");
    }

    public String getMid() {
        return mid;
    }

    public String getName() {
        return name;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStatus() {
        return status;
    }

    public int getAmount() {
        return amount;
    }
}
