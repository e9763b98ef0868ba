package com.gaa.sdk.base;

/**
 * Stand-in for the ONE store IAP SDK: a failure of the purchase client, with its response code.
 */
public class InternalException extends Exception {

    public InternalException(int code) {
        super("ONE store IAP error " + code);
    }
}
