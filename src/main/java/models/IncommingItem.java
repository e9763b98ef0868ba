package models;

import org.json.JSONObject;

/**
 * One app-money charge of the user's charge history: when, how it was paid, the price, the app
 * money (and bonus) it gives and its state. A bank-transfer charge ("no banking") waits for the
 * deposit and carries the account to pay into.
 */
public class IncommingItem {
    private String mid, date, method, status;
    private int price, amount, bonusAmount;
    private boolean noBanking;
    private String bank, account, holder, deadline;

    public IncommingItem(JSONObject json) {
        mid = json.optString("mid");
        date = json.optString("date");
        method = json.optString("method");
        status = json.optString("status");
        price = json.optInt("price");
        amount = json.optInt("amount");
        bonusAmount = json.optInt("bonus_amount");
        noBanking = json.optBoolean("no_banking");
        bank = json.optString("bank");
        account = json.optString("account");
        holder = json.optString("holder");
        deadline = json.optString("deadline");
    }

    public String getMid() {
        return mid;
    }

    public String getDate() {
        return date;
    }

    public String getMethod() {
        return method;
    }

    public String getStatus() {
        return status;
    }

    public int getPrice() {
        return price;
    }

    public int getAmount() {
        return amount;
    }

    public int getBonusAmount() {
        return bonusAmount;
    }

    public boolean isNoBanking() {
        return noBanking;
    }

    public String getBank() {
        return bank;
    }

    public String getAccount() {
        return account;
    }

    public String getHolder() {
        return holder;
    }

    public String getDeadline() {
        return deadline;
    }
}
