/*
 * Holds one in-app purchase product (id, name, price, amount and bonus amount) that is parsed from
 * and written to JSON, so IapProductsList can cache it and mirror it into preferences. The index
 * field is set only through setIndex and stays outside the JSON round trip.
 */
package com.ixvotor.core.iab.model;

import com.ixvotor.core.model.JsonSerializable;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class IapProducts extends JsonSerializable {
    int index = 0;

    private String product_id, name, price;
    private int amount;
    private int bonus_amount;

    public IapProducts() {
        // The JSONObject constructor is the only one-argument overload, so an uncast null resolves
        // to it, and the result has null strings and zero amounts.
        this(null);
    }

    public IapProducts(JSONObject json) {
        // Missing keys give empty strings and 0, so a product parsed from {} does not equal one
        // made by the no-arg constructor.
        if(json != null) {
            product_id = json.optString("product_id");
            name = json.optString("name");
            price = json.optString("price");
            amount = json.optInt("amount");
            bonus_amount = json.optInt("bonus_amount");
        }
    }

    /**
     * Overwrites the five JSON fields and keeps index. json must be non-null, since nothing guards
     * it.
     */
    @Override
    public void fromJSON(JSONObject json) {
        product_id = json.optString("product_id");
        name = json.optString("name");
        price = json.optString("price");
        amount = json.optInt("amount");
        bonus_amount = json.optInt("bonus_amount");
    }

    /**
     * Null strings are dropped by put and come back as empty strings after a round trip. A
     * JSONException is only printed.
     */
    @Override
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("product_id", product_id);
            json.put("name", name);
            json.put("price", price);
            json.put("amount", amount);
            json.put("bonus_amount", bonus_amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public int hashCode() {
        return Objects.hash(index, product_id, name, price, amount, bonus_amount);
    }

    /**
     * The getClass check means subclasses never compare equal. IapProductsList.setArray uses this
     * method through containsAll to decide whether its cached product list must be replaced.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        IapProducts that = (IapProducts) obj;
        return index == that.index &&
                amount == that.amount &&
                bonus_amount == that.bonus_amount &&
                Objects.equals(name, that.name) &&
                Objects.equals(price, that.price);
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
}
