package models;

import org.json.JSONObject;

/**
 * One use of app money of the user's use history (a volume, a ticket, a flat pass), with the row's
 * checked state of the history's delete selection.
 */
public class OutgoingItem {
    private String mid, date, title;
    private int amount;
    private boolean isChecked;

    public OutgoingItem(JSONObject json) {
        mid = json.optString("mid");
        date = json.optString("date");
        title = json.optString("title");
        amount = json.optInt("amount");
    }

    public String getMid() {
        return mid;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public int getAmount() {
        return amount;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
