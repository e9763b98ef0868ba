package com.ixvotor.core.model;

/**
 * A device registered to the user's account, as the server lists it when the device limit is
 * reached (the user picks one to replace).
 */
public class Device {
    private final int did;
    private final String name;

    public Device(int did, String name) {
        this.did = did;
        this.name = name;
    }

    public int getDid() {
        return did;
    }

    public String getName() {
        return name;
    }
}
