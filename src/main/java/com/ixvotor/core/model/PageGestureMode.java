/*
 * Page gesture modes, each constant keeping its int code in _value.
 */
package com.ixvotor.core.model;

public enum PageGestureMode {

    NOMAL(0),
    SENSITIVE(11);

    int _value;

    PageGestureMode(int value) {
        this._value = value;
    }
}
