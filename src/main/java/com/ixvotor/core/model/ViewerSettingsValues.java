package com.ixvotor.core.model;

import java.util.function.ToIntFunction;

/**
 * The viewer settings keep their enums by code (_value): this finds the constant of a code.
 */
final class ViewerSettingsValues {
    private ViewerSettingsValues() {
    }

    static <E extends Enum<E>> E of(E[] values, ToIntFunction<E> codeOf, int code, E fallback) {
        for (E value : values) {
            if (codeOf.applyAsInt(value) == code) {
                return value;
            }
        }
        return fallback;
    }
}
