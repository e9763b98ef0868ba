/*
 * Reading layouts, page or scroll, each storing an int code in _value.
 */
package com.ixvotor.core.model;

public enum ReadingType {

    PAGE(0),
    SCROLL(1);

    int _value;

    ReadingType(int value) {
        this._value = value;
    }
}
