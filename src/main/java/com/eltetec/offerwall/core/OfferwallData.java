/*
 * Serializable holder pairing the offer item list with a HistoryData event; the setters store
 * whatever they get, null included, and the getters return those same references.
 */
package com.eltetec.offerwall.core;

import java.io.Serializable;
import java.util.ArrayList;

public class OfferwallData implements Serializable {
    private ArrayList<OfferItem> items;
    private HistoryData event;

    public ArrayList<OfferItem> getItems() {
        return items;
    }

    public HistoryData getEvent() {
        return event;
    }

    public void setItems(ArrayList<OfferItem> items) {
        this.items = items;
    }

    public void setEvent(HistoryData event) {
        this.event = event;
    }
}
