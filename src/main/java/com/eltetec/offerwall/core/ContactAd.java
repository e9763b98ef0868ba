package com.eltetec.offerwall.core;

import java.io.Serializable;

/**
 * An offer the user took part in, which an inquiry can be about.
 */
public class ContactAd implements Serializable {
    private final String id;
    private final String name;

    public ContactAd(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
