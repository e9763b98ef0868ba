package com.ixvotor.core.renewal.model.common.volume

import n4.c_2

data class Genre(
    @c_2("main")
    val _main: String? = "",

    @c_2("sub")
    val _sub: String? = "",
) {
    /**
     * Getters turn a null main or sub into an empty string.
     */
    val main: String get() = _main ?: ""
    val sub: String get() = _sub ?: ""
}
