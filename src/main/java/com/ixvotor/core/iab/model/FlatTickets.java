/*
 * Holds one comic or novel ticket product as a value object that can be built from JSON or copied
 * from a NovelTicket or ComicTicket. It is written back with toJSON, and all three paths carry the
 * same eleven fields under the same keys. The index and payType fields sit outside that JSON round
 * trip but are part of equals and hashCode. IapProductsList relies on those through containsAll
 * when it decides whether to replace its cached ticket lists.
 */
package com.ixvotor.core.iab.model;

import com.ixvotor.core.model.JsonSerializable;
import com.ixvotor.core.renewal.model.data.iapproduct.NovelTicket;
import com.ixvotor.core.renewal.model.data.useinfo.ComicTicket;
import com.ixvotor.core.util.Logger;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class FlatTickets extends JsonSerializable {
    /**
     * Position value set only through setIndex. It is never written to or read from JSON, so a
     * ticket rebuilt from stored JSON has index 0, yet it counts in equals and hashCode.
     */
    int index = 0;
    private String product_id, name, price;
    private int amount;
    private String type;
    private boolean isUse;
    private int bonus_amount;
    private boolean isDefault = false;
    private String bill_discount, bill_peroid;
    private boolean isBilling = false;
    /**
     * Payment kind set through setPayType. Like index, it is left out of toJSON and fromJSON but
     * is compared in equals.
     */
    int payType = 0;

    public FlatTickets() {
        // The cast selects the JSONObject constructor; a bare null would also match the
        // NovelTicket and ComicTicket overloads, and the call would not compile.
        this((JSONObject) null);
    }

    public FlatTickets(JSONObject json) {
        // Null json leaves strings null, ints 0 and booleans false, and IapProductsList passes
        // optJSONObject results here, so a non-object array entry becomes such a blank ticket.
        // Missing keys give empty strings instead, so a blank ticket and one parsed from {} are
        // not equal.
        if(json != null) {
            product_id = json.optString("product_id");
            name = json.optString("name");
            price = json.optString("price");
            amount = json.optInt("amount");
            type = json.optString("type");
            isUse = json.optBoolean("isuse");
            bonus_amount = json.optInt("bonus_amount");
            isDefault = json.optBoolean("default");
            bill_discount = json.optString("bill_discount");
            // The key is "bill_period" (the server's spelling) here, in fromJSON and in toJSON. All
            // three must change together or stored tickets lose the value.
            bill_peroid = json.optString("bill_period");
            isBilling = json.optBoolean("is_billing");
        }
    }

    /**
     * Copies the eleven JSON fields, while index and payType stay 0. The item must be non-null
     * because its getters are called directly.
     */
    public FlatTickets(NovelTicket item) {
        this.product_id = item.getProductId();
        this.name = item.getName();
        this.price = item.getPrice();
        this.amount = item.getAmount();
        this.type = item.getType();
        this.isUse = item.isUse();
        this.bonus_amount = item.getBonusAmount();
        this.isDefault = item.getDefault();
        this.bill_discount = item.getBillDiscount();
        this.bill_peroid = item.getBillPeriod();
        this.isBilling = item.isBilling();
    }

    /**
     * Same field-for-field copy and non-null requirement as the NovelTicket constructor.
     */
    public FlatTickets(ComicTicket item) {
        this.product_id = item.getProductId();
        this.name = item.getName();
        this.price = item.getPrice();
        this.amount = item.getAmount();
        this.type = item.getType();
        this.isUse = item.isUse();
        this.bonus_amount = item.getBonusAmount();
        this.isDefault = item.getDefault();
        this.bill_discount = item.getBillDiscount();
        this.bill_peroid = item.getBillPeriod();
        this.isBilling = item.isBilling();
    }

    /**
     * Overwrites the eleven JSON fields in place and leaves index and payType untouched. There is
     * no null check here, so json must be non-null. Absent keys reset fields to an empty string, 0
     * or false rather than keeping the old values.
     */
    @Override
    public void fromJSON(JSONObject json) {
        product_id = json.optString("product_id");
        name = json.optString("name");
        price = json.optString("price");
        amount = json.optInt("amount");
        type = json.optString("type");
        isUse = json.optBoolean("isuse");
        bonus_amount = json.optInt("bonus_amount");
        isDefault = json.optBoolean("default");
        bill_discount = json.optString("bill_discount");
        bill_peroid = json.optString("bill_period");
        isBilling = json.optBoolean("is_billing");
    }

    /**
     * put with a null value removes the key, so a blank ticket's null name is omitted and reads
     * back as an empty string. A JSONException is only printed, and the partly filled object is
     * returned.
     */
    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();

        try {
            json.put("product_id", product_id);
            json.put("name", name);
            json.put("price", price);
            json.put("amount", amount);
            json.put("type", type);
            json.put("isuse", isUse);
            json.put("bonus_amount", bonus_amount);
            json.put("default", isDefault);
            json.put("bill_discount", bill_discount);
            json.put("bill_period", bill_peroid);
            json.put("is_billing", isBilling);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Hashes the same thirteen fields that equals compares and logs every computed hash through
     * Logger.d.
     */
    @Override
    public int hashCode() {
        int hash = Objects.hash(index, payType, product_id, name, price, amount, type, isUse, bonus_amount, isDefault, bill_discount, bill_peroid, isBilling);
        Logger.d("FlatTickets", "hashCode() :: hashCode - " + hash);
        return hash;
    }

    /**
     * Requires the exact same class, so subclasses never match, and all thirteen fields must be
     * equal, with null strings matching only null. The result is logged, and containsAll in
     * IapProductsList.setArray can call this for every cached-by-new pair, so 3 by 3 tickets can
     * log up to 9 lines.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        FlatTickets that = (FlatTickets) obj;

        boolean isEquals = index == that.index &&
                           payType == that.payType &&
                           Objects.equals(product_id, that.product_id) &&
                           Objects.equals(name, that.name) &&
                           Objects.equals(price, that.price) &&
                           amount == that.amount &&
                           Objects.equals(type, that.type) &&
                           isUse == that.isUse &&
                           bonus_amount == that.bonus_amount &&
                           isDefault == that.isDefault &&
                           Objects.equals(bill_discount, that.bill_discount) &&
                           Objects.equals(bill_peroid, that.bill_peroid) &&
                           isBilling == that.isBilling;
        Logger.d("FlatTickets", "equals() :: isEquals - " + isEquals);
        return isEquals;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isUse() {
        return isUse;
    }

    public void setUse(boolean use) {
        isUse = use;
    }

    public int getBonus_amount() {
        return bonus_amount;
    }

    public void setBonus_amount(int bonus_amount) {
        this.bonus_amount = bonus_amount;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getBill_discount() {
        return bill_discount;
    }

    public void setBill_discount(String bill_discount) {
        this.bill_discount = bill_discount;
    }

    public String getBill_peroid() {
        return bill_peroid;
    }

    public void setBill_peroid(String bill_peroid) {
        this.bill_peroid = bill_peroid;
    }

    public boolean isBilling() {
        return isBilling;
    }

    public void setBilling(boolean billing) {
        isBilling = billing;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}
