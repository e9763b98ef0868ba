package com.ixvotor.core.model;

/**
 * One row of a filter spinner: its position and label.
 */
public class SpinnerItem {

    private final int index;
    private final String text;

    public SpinnerItem(int index, String text) {
        this.index = index;
        this.text = text;
    }

    public int getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
