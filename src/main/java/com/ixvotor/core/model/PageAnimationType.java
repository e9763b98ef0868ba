/*
 * Page-turn animation choices, each keeping its int code in _value.
 */
package com.ixvotor.core.model;

public enum PageAnimationType {

    NONE(0),
    SLIDE(11),
    PAPER(21);

    int _value;

    PageAnimationType(int value) {
        this._value = value;
    }
}
