/*
 * Holds the main and sub genre, whose backing fields may be null after parsing; main and sub
 * return an empty string in that case.
 */
package com.ixvotor.core.renewal.model.common.volume

import com.google.gson.annotations.SerializedName

data class Genre(
    @SerializedName("main")
    val _main: String? = "",

    @SerializedName("sub")
    val _sub: String? = "",
) {
    val main: String get() = _main ?: ""
    val sub: String get() = _sub ?: ""
}
