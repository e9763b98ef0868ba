/*
 * Screen orientation choices, each storing an int code in _value.
 */
package com.ixvotor.core.model;

public enum OrientationType {

    SYSTEM(0),
    AUTO(1),
    PORTRAIT(11),
    LANDSCAPE(21);

    int _value;

    OrientationType(int value) {
        this._value = value;
    }
}
