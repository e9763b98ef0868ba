/*
 * Gson model of a genre with a mutable selection flag.
 */
package com.ixvotor.core.renewal.model.data.genre

import com.ixvotor.core.type.GenreType
import com.google.gson.annotations.SerializedName

data class GenreData(
    @SerializedName("integratedGenreId")
    val integratedGenreId: String = "",
    @SerializedName("title")
    val title: String? = "",
    @SerializedName("isAdult")
    val isAdult: Boolean? = false,
    @SerializedName("isSelected")
    var isSelected: Boolean
) {
    /**
     * Gson calls this no-arg constructor, so absent fields default to the GenreType.UNKNOWN id and
     * a false selection.
     */
    constructor() : this(
        integratedGenreId = GenreType.UNKNOWN.integratedGenreId,
        isSelected = false
    )
}
