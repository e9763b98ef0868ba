/*
 * Page movement directions NONE, NEXT and PREV, each carrying an int code.
 */
package com.ixvotor.core.model;

public enum PageControl {

    NONE(0),
    NEXT(11),
    PREV(21);

    int _value;

    PageControl(int value) {
        this._value = value;
    }
}
