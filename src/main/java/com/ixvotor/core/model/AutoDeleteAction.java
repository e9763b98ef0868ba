/*
 * Enumerates auto-delete choices, each carrying a fixed int code.
 */
package com.ixvotor.core.model;

public enum AutoDeleteAction {

    NONE(0),
    AFTER_ONE_DAY(1),
    AFTER_SEVEN_DAYS(7),
    AFTER_MONTH(30),
    ALWAYS(99);

    int value;

    AutoDeleteAction(int value) {
        this.value = value;
    }
}
